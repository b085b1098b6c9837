/*
 * Bridges a coroutine Deferred to a Guava ListenableFuture through CallbackToFutureAdapter. The
 * future settles once the Deferred completes.
 */
package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred

fun <T : Any> Deferred<T>.asListenableFuture(tag: Any? = "Deferred.asListenableFuture"): ListenableFuture<T> =
    CallbackToFutureAdapter.getFuture { completer ->
        this@asListenableFuture.attachCompleter(completer)
        // The lambda's return value becomes the adapter's debug tag for the future.
        tag
    }

private fun <T> Deferred<T>.attachCompleter(completer: CallbackToFutureAdapter.Completer<T>) {
    // A null cause means normal completion, so getCompleted is safe to read; a
    // CancellationException cancels the future and any other cause fails it.
    invokeOnCompletion { cause ->
        when {
            cause != null -> {
                when (cause) {
                    is CancellationException -> completer.setCancelled()
                    else -> completer.setException(cause)
                }
            }

            else -> completer.set(getCompleted())
        }
    }
}
