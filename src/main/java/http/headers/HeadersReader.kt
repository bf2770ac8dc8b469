/*
 * Reads header lines from a buffered source into okhttp Headers and stops at the first empty line.
 */
package http.headers

import okhttp3.Headers
import okio.BufferedSource

internal class HeadersReader(
    private val source: BufferedSource
) {
    private var headerLimit = HEADER_LIMIT.toLong()

    fun readHeaders(): Headers {
        val result = Headers.Builder()
        while (true) {
            val line = readLine()
            if (line.isEmpty()) break
            result.add(line)
        }
        return result.build()
    }

    fun readLine(): String {
        val line = source.readUtf8LineStrict(headerLimit)
        // The limit shrinks with every line, so all lines together share one 256 KiB budget.
        headerLimit -= line.length.toLong()
        return line
    }

    companion object {
        const val HEADER_LIMIT = 256 * 1024
    }
}
