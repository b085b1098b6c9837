/*
 * Kodein type token capturing RandomSourceType through TypeReference subclassing.
 */
package app.di.types

import org.kodein.type.TypeReference
import randomsource.RandomSourceType

internal class RandomSourceTypeToken : TypeReference<RandomSourceType>()
