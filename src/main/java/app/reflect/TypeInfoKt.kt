package app.reflect

import types.KotlinType
import types.TypeUtils
import java.lang.reflect.Type
import kotlin.reflect.KClass
import classmapping.ClassLookup

fun KotlinType.platformType(): Type = TypeUtils.toJavaType(this)

/**
 * Checked against the Java class, so subclass instances also match.
 */
fun Any.isInstanceOf(type: KClass<*>): Boolean =
    ClassLookup.toJavaClass(type).isInstance(this)

/**
 * Parameter order differs from the TypeInfo constructor, which takes the KClass first.
 */
fun createTypeInfo(reifiedType: Type, kClass: KClass<*>, kType: KotlinType?): TypeInfo =
    TypeInfo(kClass, reifiedType, kType)
