// Stand-in plumbing for the app's three servers (REST API, sync server, image host): request
// parsing (form-style query, headers, session cookie, multipart/form-data) and replies, on top of
// com.sun.net.httpserver.
package standin.backend

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.Json
import java.net.URLDecoder

/**
 * Req reads the whole body and parses the query when it is constructed. Its helpers throw
 * HttpError 400 for a missing header or parameter, bad JSON or a malformed multipart body, which
 * the server turns into a text reply.
 */
class Part(val name: String, val filename: String?, val bytes: ByteArray) {
    val text get() = String(bytes, Charsets.UTF_8)
}

class Reply(val status: Int, val contentType: String, val body: ByteArray) {
    companion object {
        fun ok() = text(200, "OK")
        fun text(status: Int, s: String) = Reply(status, "text/plain; charset=utf-8", s.toByteArray())
        fun json(el: JsonElement, status: Int = 200) = Reply(status, "application/json", el.toString().toByteArray())
    }
}

class Req(private val ex: HttpExchange) {
    val method: String = ex.requestMethod.uppercase()
    val path: String = ex.requestURI.rawPath
    val query: Map<String, String> = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
        decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
    }
    val body: ByteArray = ex.requestBody.readBytes()

    fun header(name: String): String? = ex.requestHeaders.getFirst(name)

    fun need(name: String): String = header(name) ?: query[name] ?: throw HttpError(400, "missing $name")

    fun q(name: String): String = query[name] ?: throw HttpError(400, "missing query $name")

    fun json(): JsonElement = try {
        Json.parseToJsonElement(String(body, Charsets.UTF_8))
    } catch (e: Exception) {
        throw HttpError(400, "bad JSON body: ${e.message}")
    }

    /** The `SyncGatewaySession` cookie value, if any. */
    val sessionId: String? = header("Cookie")?.let { Regex("SyncGatewaySession=([^;\\s]+)").find(it)?.groupValues?.get(1) }

    /** Parts of a multipart/form-data body by name (quoted or bare parameter values). */
    fun parts(): Map<String, Part> {
        val type = header("Content-Type") ?: throw HttpError(400, "no Content-Type")
        val boundary = Regex("boundary=\"?([^\";]+)\"?").find(type)?.groupValues?.get(1)?.trim()
            ?: throw HttpError(400, "not multipart: $type")
        val data = "\r\n".toByteArray() + body
        val delim = "\r\n--$boundary".toByteArray(Charsets.ISO_8859_1)
        val crlf2 = "\r\n\r\n".toByteArray()
        val parts = LinkedHashMap<String, Part>()
        var pos = indexOf(data, delim, 0)
        while (pos >= 0) {
            val start = pos + delim.size
            if (start + 1 < data.size && data[start] == '-'.code.toByte() && data[start + 1] == '-'.code.toByte()) break
            val headerEnd = indexOf(data, crlf2, start)
            val next = if (headerEnd < 0) -1 else indexOf(data, delim, headerEnd + 4)
            if (next < 0) throw HttpError(400, "truncated multipart body")
            val headers = String(data, start, headerEnd - start, Charsets.ISO_8859_1).split("\r\n")
            val disposition = headers.firstOrNull { it.startsWith("content-disposition", ignoreCase = true) }
                ?.substringAfter(':')?.split(';')?.map { it.trim() } ?: emptyList()
            fun param(n: String) = disposition.firstOrNull { it.startsWith("$n=", ignoreCase = true) }
                ?.substringAfter('=')?.trim()?.removeSurrounding("\"")
            val name = param("name")
            if (name != null) parts[name] = Part(name, param("filename"), data.copyOfRange(headerEnd + 4, next))
            pos = next
        }
        return parts
    }

    companion object {
        fun decode(s: String): String = URLDecoder.decode(s, Charsets.UTF_8)

        private fun indexOf(data: ByteArray, pat: ByteArray, from: Int): Int {
            outer@ for (i in from..data.size - pat.size) {
                for (j in pat.indices) if (data[i + j] != pat[j]) continue@outer
                return i
            }
            return -1
        }
    }
}

fun send(ex: HttpExchange, r: Reply) {
    ex.responseHeaders.set("Content-Type", r.contentType)
    if (ex.requestMethod.equals("HEAD", true)) {
        ex.sendResponseHeaders(r.status, -1)
    } else {
        // A length of -1 tells HttpExchange that no body follows; a HEAD reply above sends none
        // even when the Reply carries bytes.
        ex.sendResponseHeaders(r.status, if (r.body.isEmpty()) -1 else r.body.size.toLong())
        if (r.body.isNotEmpty()) ex.responseBody.use { it.write(r.body) }
    }
    ex.close()
}
