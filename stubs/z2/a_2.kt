// Stand-in for flutter_image_compress's plug-in class (a Flutter plug-in, not served; z2.a_2 is its obfuscated name):
// only its companion's "show log" switch, which app/debuglog reads through c.a().
package z2

class a_2 {
    object c {
        /** Whether the plug-in writes its debug lines to the Android log; off unless the host turns it on. */
        @Volatile
        var showLog = false

        fun a(): Boolean = showLog
    }
}
