package app.di.types3

import app.concurrency.CoroutineLauncher
import org.kodein.type.TypeReference

// Kodein type token for CoroutineLauncher
class RoundResultTypeToken : TypeReference<CoroutineLauncher>()
