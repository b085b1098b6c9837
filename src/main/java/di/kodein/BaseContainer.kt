package di.kodein

/**
 * Adds no members of its own beyond those inherited from DIAware.
 */
interface BaseContainer : DIAware
