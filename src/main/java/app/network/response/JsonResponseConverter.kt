package app.network.response

import Bc.o_2
import le.A_2
import qe.c_2
import qe.f_2
import qe.w_2
import ue.C_2
import java.io.IOException

@PublishedApi
internal class JsonResponseConverter<out E : Any?> @PublishedApi internal constructor(
    private val kType: o_2
) : ResponseConverter<C_2?, E?> {

    @Throws(IOException::class)
    override fun convert(responseBody: C_2?): E? = responseBody?.use { body ->
        val responseString = body.string() ?: return null
        // The cast to E is unchecked, so a mismatch between kType and E only fails later, where
        // the value is used.
        return json.e(
            A_2.c(c_2.d.a(), kType),
            responseString
        ) as E
    }

    private object JsonConfigurator : (f_2) -> Unit {
        override fun invoke(builder: f_2) {
            builder.g(true)
            builder.e(true)
            builder.f(false)
            builder.d(true)
        }
    }

    companion object {
        /**
         * Built once and shared by every converter instance.
         */
        private val json = w_2.b(c_2.d, JsonConfigurator)
    }
}
