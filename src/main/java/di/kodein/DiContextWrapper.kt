/*
 * Wraps an existing DI so that it reports its own context while container lookups go to the base.
 * The trigger argument is taken but discarded.
 */
package di.kodein

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContainer
import org.kodein.di.DIContext
import org.kodein.di.DITrigger

class DiContextWrapper(val _base: DI, override val diContext: DIContext<*>, @Suppress("UNUSED_PARAMETER") diTrigger: DiTrigger?) : DI {
    /**
     * Unwraps the DIAware to its di, then delegates to the primary constructor.
     */
    constructor(base: DIAware, diContext: DIContext<*>, trigger: DiTrigger?) : this(base.di, diContext, trigger)

    /**
     * Returns the wrapper itself, so its own diContext stays in effect.
     */
    override val di: DI get() = this
    /**
     * Always null, whatever trigger was given. The container comes from the base.
     */
    override val diTrigger: DITrigger? get() = null
    override val container: DIContainer get() = _base.container
}
