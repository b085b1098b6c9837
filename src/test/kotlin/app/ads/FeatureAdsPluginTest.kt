/*
 * Attaches the ads plug-in to a LocalBinaryMessenger under Robolectric, sends it two method calls
 * on one channel and checks what the Result received, in call order.
 */
package app.ads

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.LocalBinaryMessenger
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 19: the ads plug-in answers getPlatformVersion on its own channel, and nothing else. */
@RunWith(RobolectricTestRunner::class)
class FeatureAdsPluginTest {
    @Test
    fun answersPlatformVersionOnly() {
        // Only this messenger links the test channel to the plug-in, so both must use the same
        // one.
        val messenger = LocalBinaryMessenger()
        FeatureAdsPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(messenger))
        val answers = mutableListOf<Any?>()
        // Success values, error codes and "notImplemented" all go into one list, so a single
        // assertion checks both the kind of each answer and its order.
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { answers += result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answers += errorCode }
            override fun notImplemented() { answers += "notImplemented" }
        }
        val channel = MethodChannel(messenger.host, "feature_ads_impl")
        channel.invokeMethod("getPlatformVersion", null, result)
        channel.invokeMethod("showAd", null, result)
        // This runs straight after the calls with no wait, so it holds only if replies arrive
        // during invokeMethod.
        assertEquals(listOf("Android ${Build.VERSION.RELEASE}", "notImplemented"), answers)
    }
}
