/*
 * Marks a container type as DIAware, so it exposes a DI instance.
 */
package di.kodein

import org.kodein.di.DIAware

interface BaseContainer : DIAware
