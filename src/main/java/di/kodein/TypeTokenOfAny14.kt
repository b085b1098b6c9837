/*
 * Captures Any through a TypeReference subclass and adds no members.
 */
package di.kodein

import org.kodein.type.TypeReference

class TypeTokenOfAny14 : TypeReference<Any>()
