package app.di.types3

import game.bot.SingleCardChecker
import org.kodein.type.TypeReference

// Kodein type token for SingleCardChecker
class TrickTypeToken : TypeReference<SingleCardChecker>()
