package app.reflect

import types.KotlinType
import java.lang.reflect.Type
import kotlin.reflect.KClass

/**
 * kotlinType may be null; type and reifiedType are always present.
 */
data class TypeInfo(
    val type: KClass<*>,
    val reifiedType: Type,
    val kotlinType: KotlinType?,
)
