/*
 * Kodein type token capturing RandomProviderType for type-keyed dependency lookup.
 */
package app.di.types2

import org.kodein.type.TypeReference
import random.RandomProviderType

class TypeToken13 : TypeReference<RandomProviderType>()
