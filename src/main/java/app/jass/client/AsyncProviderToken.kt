package app.jass.client

import com.zenvevan.data.providers.AsyncProvider
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the AsyncProvider type argument available at runtime.
 */
class AsyncProviderToken : TypeReference<AsyncProvider>()
