package app.jass.client

import app.concurrency.CoroutineLauncher
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the CoroutineLauncher type argument available at runtime.
 */
class AsyncProviderToken : TypeReference<CoroutineLauncher>()
