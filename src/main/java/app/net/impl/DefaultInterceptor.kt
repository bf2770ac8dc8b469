package app.net.impl

import app.net.Interceptor
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers an authentication challenge with the JVM's java.net.Authenticator credentials.
 */
class DefaultInterceptor : Interceptor {
    /**
     * A null result leaves the challenge unanswered, and the challenged response is returned as it
     * is.
     */
    override fun intercept(route: Route?, response: Response): Request? =
        Authenticator.JAVA_NET_AUTHENTICATOR.authenticate(route, response)
}
