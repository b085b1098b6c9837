package app.bridge

data class MethodResult(val result: Any?) {
    companion object {
        /**
         * Called with no argument, the result is null.
         */
        fun success(result: Any? = null): MethodResult = MethodResult(result)

        fun create(result: Any?): MethodResult = MethodResult(result)

        /**
         * The answer is the JSON text itself.
         */
        fun ofJson(json: String): MethodResult = MethodResult(json)
    }
}
