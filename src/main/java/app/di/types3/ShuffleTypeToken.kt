package app.di.types3

import org.kodein.type.TypeReference
import scenes.SceneSelector

// Kodein type token for SceneSelector
class ShuffleTypeToken : TypeReference<SceneSelector>()
