package app.dto4

object JsonHolder {
    /**
     * Built once, when JsonHolder is first accessed, and shared by every caller.
     */
    val json: se.e_2 = se.f_2().f()
}
