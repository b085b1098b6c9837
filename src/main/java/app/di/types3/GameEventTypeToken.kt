package app.di.types3

import org.kodein.type.TypeReference
import logging.Logger2

// Kodein type token for Logger2
class GameEventTypeToken : TypeReference<Logger2>()
