/*
 * A TypeReference subclass that fixes the type argument to Any.
 */
package di.kodein

import org.kodein.type.TypeReference

class TypeTokenOfAny7 : TypeReference<Any>()
