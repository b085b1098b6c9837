// Stand-in for kotlinx-datetime's internal FormatterStructure (kotlinx-datetime serves it only as a Kotlin-internal
// API), under the name the app/format classes name as their supertype. They override nothing and nothing calls a
// member, so it has none.
package app.format

interface Formatter<in T>
