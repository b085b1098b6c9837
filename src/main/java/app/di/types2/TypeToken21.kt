/*
 * Kodein type token whose captured supertype argument is nullable Any.
 */
package app.di.types2

import org.kodein.type.TypeReference

class TypeToken21 : TypeReference<Any?>()
