package di.kodein

class DiContextWrapper(val _base: DependencyContainer, override val diContext: DiContext<*>, @Suppress("UNUSED_PARAMETER") diTrigger: DiTrigger?) : DependencyContainer {
    constructor(base: DIBase, diContext: DiContext<*>, trigger: DiTrigger?) : this(base.asBase(), diContext, trigger)

    override fun asBase(): DependencyContainer = this
    /**
     * Always null, whatever trigger was given. Scope comes from the base.
     */
    override val trigger: DiTrigger? get() = null
    override val scope: Scope get() = _base.scope
}
