package app.di.types3

import app.concurrency.IdGenerator
import org.kodein.type.TypeReference

// Kodein type token for IdGenerator
class ScoreTypeToken : TypeReference<IdGenerator>()
