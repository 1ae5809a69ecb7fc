// Stand-in for OkHttp: a call runs over java.net's HttpURLConnection and reports to the client's event listener.
package okhttp3

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class Request(val method: String, val url: String, val headers: Map<String, String> = emptyMap()) {
    class Builder {
        @JvmField var body: Any? = null
        @JvmField var url: Any? = null
        @JvmField var method: Any? = null
        @JvmField var headers: Any? = null
    }
}

class Response(val code: Int, val body: ByteArray)

interface Call {
    fun request(): Request
    fun execute(): Response

    fun interface Factory {
        fun newCall(request: Request): Call
    }
}

open class EventListener {
    open fun callStart(call: Call) {}
    open fun callEnd(call: Call) {}
    open fun callFailed(call: Call, ioe: IOException) {}

    fun interface Factory {
        fun create(call: Call): EventListener
    }
}

class OkHttpClient(private val eventListenerFactory: EventListener.Factory? = null) : Call.Factory {
    class Builder(private var eventListenerFactory: EventListener.Factory?) {
        fun eventListenerFactory(factory: EventListener.Factory) = apply { eventListenerFactory = factory }
        fun build() = OkHttpClient(eventListenerFactory)
    }

    fun newBuilder() = Builder(eventListenerFactory)

    override fun newCall(request: Request): Call = object : Call {
        override fun request() = request

        // Can run again; OkHttp throws IllegalStateException on a second execute.
        override fun execute(): Response {
            val listener = eventListenerFactory?.create(this) ?: EventListener()
            listener.callStart(this)
            try {
                val connection = URL(request.url).openConnection() as HttpURLConnection
                connection.requestMethod = request.method
                request.headers.forEach(connection::setRequestProperty)
                val code = connection.responseCode
                // Reads the whole body at once; OkHttp returns a streaming body.
                val body = (if (code < 400) connection.inputStream else connection.errorStream)?.use { it.readBytes() }
                listener.callEnd(this)
                return Response(code, body ?: ByteArray(0))
            } catch (e: IOException) {
                listener.callFailed(this, e)
                throw e
            }
        }
    }
}
