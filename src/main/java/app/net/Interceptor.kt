/*
 * Declares a hook that receives an OkHttp route and response and may return a new request to send,
 * or null. It offers two shared instances.
 */
package app.net

import app.net.impl.DefaultInterceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.io.IOException

interface Interceptor {

    /**
     * This may throw IOException while it builds the follow-up request.
     */
    @Throws(IOException::class)
    fun intercept(route: Route?, response: Response): Request?

    companion object {
        @JvmField
        val DEFAULT: Interceptor = DefaultInterceptor()

        /**
         * An interceptor that always returns null.
         */
        @JvmField
        val EMPTY: Interceptor = NoOpInterceptor()

        class NoOpInterceptor : Interceptor {
            override fun intercept(route: Route?, response: Response): Request? = null
        }
    }
}
