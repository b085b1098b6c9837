// Stand-in for the Flutter engine's plug-in interface (the embedding is not served on Maven Central).
package io.flutter.embedding.engine.plugins

import io.flutter.plugin.common.BinaryMessenger

interface FlutterPlugin {
    fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding)

    fun onDetachedFromEngine(binding: FlutterPluginBinding)

    /** What the engine hands a plug-in when it attaches: here only the messenger. */
    class FlutterPluginBinding(val binaryMessenger: BinaryMessenger)
}
