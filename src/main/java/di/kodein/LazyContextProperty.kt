package di.kodein

import org.kodein.type.TypeToken
import org.kodein.type.v_2
import kotlin.reflect.KProperty

class LazyContextProperty<out V>(
    @Suppress("UNUSED_PARAMETER") trigger: DiTrigger?,
    val originalContext: DiContext<*>,
    val get: DiContext<*>.(key: String) -> V
) : LazyDiProperty<V> {
    /**
     * The getter runs on first read only. Later reads return the cached value from Kotlin's
     * synchronized lazy.
     */
    override fun provideDelegate(receiver: Any?, prop: KProperty<Any?>) = lazy { invokeGetter(receiver, prop) }

    // With the default context, a non-null receiver gets a context typed by its own runtime class.
    private fun invokeGetter(receiver: Any?, prop: KProperty<*>): V =
        get(if (receiver != null && originalContext === defaultDiContext()) DiContext(v_2.b(receiver) as TypeToken<in Any>, receiver) else originalContext, prop.name)
}
