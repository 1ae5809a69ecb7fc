// Stand-in for the app's API server (devotions, short links, chapter audio), which can't be had. It serves what a
// folder holds, over HTTPS with the certificate of a key store: devotion/get?name=N&date=D answers the file
// devotion/N/D, or "NG" when there is none (400 when the date is not yyyymmdd); shorturl?url=U answers the link after
// U on its line of shorturl.txt, or nothing; any other path answers its file, or 404.
package standin

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class ApiServer(private val folder: File, keyStore: File, password: String, port: Int = 443) : AutoCloseable {
    private val server = HttpsServer.create(InetSocketAddress(port), 0)

    init {
        val keys = KeyStore.getInstance("PKCS12")
        keyStore.inputStream().use { keys.load(it, password.toCharArray()) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keyManagers.init(keys, password.toCharArray())
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, null, null) })
        server.createContext("/") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').associate {
                it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8")
            }
            val (code, body) = answer(exchange.requestURI.path, query)
            exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    private fun answer(path: String, query: Map<String, String>): Pair<Int, ByteArray> {
        val file = when (path) {
            "/devotion/get" -> {
                val date = query["date"].orEmpty()
                if (!date.matches(Regex("\\d{8}"))) return 400 to "bad date".toByteArray()
                File(folder, "devotion/${query["name"]}/$date").takeIf { it.isFile } ?: return 200 to "NG".toByteArray()
            }
            "/shorturl" -> {
                val line = File(folder, "shorturl.txt").takeIf { it.isFile }?.readLines()?.firstOrNull { it.substringBefore(' ') == query["url"] }
                return 200 to line?.substringAfter(' ').orEmpty().toByteArray()
            }
            else -> File(folder, path)
        }
        return if (file.isFile) 200 to file.readBytes() else 404 to ByteArray(0)
    }

    override fun close() = server.stop(0)
}
