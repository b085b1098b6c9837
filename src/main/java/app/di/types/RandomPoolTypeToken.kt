/*
 * Kodein type token capturing RandomPoolProvider through TypeReference subclassing.
 */
package app.di.types

import org.kodein.type.TypeReference
import card.random.pool.RandomPoolProvider

internal class RandomPoolTypeToken : TypeReference<RandomPoolProvider>()
