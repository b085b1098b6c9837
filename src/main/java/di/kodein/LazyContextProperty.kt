package di.kodein

import org.kodein.di.AnyDIContext
import org.kodein.di.DIContext
import org.kodein.di.LazyDelegate
import org.kodein.type.TypeToken
import org.kodein.type.erasedOf
import kotlin.reflect.KProperty

class LazyContextProperty<out V>(
    @Suppress("UNUSED_PARAMETER") trigger: DiTrigger?,
    val originalContext: DIContext<*>,
    val get: DIContext<*>.(key: String) -> V
) : LazyDelegate<V> {
    /**
     * The getter runs on first read only. Later reads return the cached value from Kotlin's
     * synchronized lazy.
     */
    override fun provideDelegate(receiver: Any?, prop: KProperty<Any?>) = lazy { invokeGetter(receiver, prop) }

    // With the default context, a non-null receiver gets a context typed by its own runtime class.
    private fun invokeGetter(receiver: Any?, prop: KProperty<*>): V =
        get(if (receiver != null && originalContext === AnyDIContext) DIContext(erasedOf(receiver) as TypeToken<in Any>, receiver) else originalContext, prop.name)
}
