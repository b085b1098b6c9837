// Stand-in for the Flutter engine's method call: a name and an argument.
package io.flutter.plugin.common

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)
