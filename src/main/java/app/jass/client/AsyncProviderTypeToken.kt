package app.jass.client

import app.concurrency.CoroutineLauncher
import org.kodein.type.TypeReference

/**
 * Captures the same CoroutineLauncher type as AsyncProviderToken, as a separate class.
 */
class AsyncProviderTypeToken : TypeReference<CoroutineLauncher>()
