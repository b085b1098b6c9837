// Stand-in for androidx.window's WindowLayoutInfo (served only as an Android AAR): its callers pass it on and read no
// member, so it has none.
package androidx.window.layout

class WindowLayoutInfo
