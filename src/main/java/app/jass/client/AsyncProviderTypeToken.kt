package app.jass.client

import com.zenvevan.data.providers.AsyncProvider
import org.kodein.type.TypeReference

/**
 * Captures the same AsyncProvider type as AsyncProviderToken, as a separate class.
 */
class AsyncProviderTypeToken : TypeReference<AsyncProvider>()
