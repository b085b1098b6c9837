package app.di.types3

import app.config.EngineLogicConfig
import org.kodein.type.TypeReference

// Kodein type token for EngineLogicConfig
class CardTypeToken : TypeReference<EngineLogicConfig>()
