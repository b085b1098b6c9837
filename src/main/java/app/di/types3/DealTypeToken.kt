package app.di.types3

import app.config.EngineBotConfig
import org.kodein.type.TypeReference

// Kodein type token for EngineBotConfig
class DealTypeToken : TypeReference<EngineBotConfig>()
