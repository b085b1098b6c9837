/*
 * Stateless class taken as the trigger argument, which DiContextWrapper and LazyContextProperty
 * ignore.
 */
package di.kodein

class DiTrigger
