package app.di.types3

import random.RandomProviderType
import org.kodein.type.TypeReference

// Kodein type token for RandomProviderType
class PlayerTypeToken : TypeReference<RandomProviderType>()
