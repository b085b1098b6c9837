/*
 * Kodein type token capturing nullable Any as the bound generic type.
 */
package app.di.types2

import org.kodein.type.TypeReference

class TypeToken15 : TypeReference<Any?>()
