/*
 * Kodein type token capturing Any through TypeReference subclassing.
 */
package app.di.types

import org.kodein.type.TypeReference

internal class AnyTypeToken : TypeReference<Any>()
