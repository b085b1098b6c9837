// Stand-in for androidx.window's WindowInfoTracker (androidx.window is served only as an Android AAR): only the member
// app/window/WindowLayoutAdapter implements and calls.
package androidx.window.layout

import android.app.Activity
import kotlinx.coroutines.flow.Flow

interface WindowInfoTracker {
    /** The layout of the activity's window, a new value each time it changes. */
    fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo>
}
