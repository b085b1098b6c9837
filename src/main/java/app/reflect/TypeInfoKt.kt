/*
 * Helpers linking Kotlin reflection to Java reflection and building TypeInfo values.
 */
package app.reflect

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.javaType

@OptIn(ExperimentalStdlibApi::class)
fun KType.platformType(): Type = javaType

fun Any.isInstanceOf(type: KClass<*>): Boolean =
    type.java.isInstance(this)

/**
 * Arguments are reordered into TypeInfo's class, type, kotlinType order.
 */
fun createTypeInfo(reifiedType: Type, kClass: KClass<*>, kType: KType?): TypeInfo =
    TypeInfo(kClass, reifiedType, kType)
