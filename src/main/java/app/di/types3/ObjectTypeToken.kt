package app.di.types3

import org.kodein.type.TypeReference

// Kodein type token for Any
class ObjectTypeToken : TypeReference<Any>()
