package app.bridge

data class MethodResult(val result: Any?) {
    companion object {
        /**
         * Called with no argument, the result is null.
         */
        fun success(result: Any? = null): MethodResult = MethodResult(result)
    }
}
