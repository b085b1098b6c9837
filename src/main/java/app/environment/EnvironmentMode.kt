/*
 * Names the two modes AppEnvironment can hold; DEVELOPMENT is its default.
 */
package app.environment

enum class EnvironmentMode {
    PRODUCTION,
    DEVELOPMENT,
}
