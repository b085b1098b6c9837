package app.window

import android.app.Activity
import app.flow.FlowConsumerRegistry
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.Flow
import pool.Callback
import java.util.concurrent.Executor

/**
 * Wraps a [WindowInfoTracker] so that its layout updates can also be received through callbacks.
 */
class WindowLayoutAdapter internal constructor(
    private val tracker: WindowInfoTracker,
    private val callbackToFlowAdapter: FlowConsumerRegistry
) : WindowInfoTracker {

  @Suppress("unused") // Public API.
  constructor(tracker: WindowInfoTracker) : this(tracker, FlowConsumerRegistry())

  /**
   * Delegates directly, so flow collectors and callback listeners read the same source.
   */
  override fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo> =
      tracker.windowLayoutInfo(activity)

  /**
   * Method that starts collecting the [Flow] associated with [activity] and sends the
   * corresponding event to the [consumer].
   */
  fun addListener(activity: Activity, executor: Executor, consumer: Callback<WindowLayoutInfo>) {
    // Each call starts a new collection of the tracker's flow for this activity, and the consumer
    // is the key that removeListener later uses to cancel it.
    callbackToFlowAdapter.connect(executor, consumer, tracker.windowLayoutInfo(activity))
  }

  /** Cancels collection of the flow pointed to by [consumer].  */
  fun removeListener(consumer: Callback<WindowLayoutInfo>) {
    callbackToFlowAdapter.disconnect(consumer)
  }
}
