// Stand-in server (test sources): answers, on this machine, the calls the app makes to the content
// API (WordPress-style wp-json), the favourites API and the video metadata API, from the JSON data
// files in stubs/server/data. It pages, filters by `after`, reports deletions, searches its own
// articles, keeps favourites per user, and draws the images and sounds its data points at.
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/** The port the app's resources point at (values/services.xml). */
const val DEFAULT_PORT = 8089

/**
 * Starts the stand-in server, and the stand-in identity server beside it:
 * `stubserver.StubServerKt [port] [data dir]`.
 */
fun main(args: Array<String>) {
    // Both arguments are optional: the first is the port, the second the data folder, which is
    // resolved against the working directory. A port that is not a number throws
    // NumberFormatException before anything starts.
    val server = StubServer(args.getOrNull(0)?.toInt() ?: DEFAULT_PORT, File(args.getOrNull(1) ?: StubServer.DEFAULT_DATA_DIR))
    server.start()
    println("Stand-in server on port ${server.port}, data from ${server.dataDir}")
    // The identity server starts on its own default port (IDENTITY_PORT), not on one derived from
    // this server's port.
    println("Stand-in identity server at ${IdentityServer().start().issuer}")
}

/**
 * The data files are read by the constructor (through reset), so making a StubServer already fails
 * if a file is missing or malformed.
 */
class StubServer(private val requestedPort: Int = DEFAULT_PORT, val dataDir: File = File(DEFAULT_DATA_DIR)) {

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private val composites = mutableListOf<MutableMap<String, Any?>>()
    private var menu: Any? = null
    private var videos: Map<String, Any?> = emptyMap()
    /** userId -> (brandCode, lang) -> favourite ids */
    private val favorites = mutableMapOf<String, MutableMap<Pair<String, String>, LinkedHashSet<String>>>()

    /** "METHOD path?query" of every request answered, oldest first. */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    /**
     * Before start, or after stop, this is the requested port. While running, it is the port
     * actually bound, which differs only when 0 was requested and the system picked one.
     */
    val port: Int get() = server?.address?.port ?: requestedPort

    /**
     * Loading here means the data can be queried and changed by tests before start is called.
     */
    init {
        reset()
    }

    /**
     * Binds to the loopback address only. Each exchange runs on a daemon thread of the cached
     * pool. An exception becomes a 500 carrying its text; runCatching covers the case where
     * headers were already sent, in which a second send throws. The exchange is closed in every
     * case.
     */
    fun start(): StubServer {
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0)
        executor = Executors.newCachedThreadPool { Thread(it, "stub-server").apply { isDaemon = true } }
        httpServer.executor = executor
        httpServer.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                runCatching { text(exchange, 500, "text/plain", e.toString()) }
            } finally {
                exchange.close()
            }
        }
        httpServer.start()
        server = httpServer
        return this
    }

    /**
     * Stops at once without waiting for open exchanges. Data and favourites are kept, and start
     * can be called again, which makes a new executor.
     */
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    // region Data, and changes for tests

    /** Reloads the data files and forgets the favourites and the request log. */
    @Synchronized
    fun reset() {
        // Clears before parsing, so a parse failure leaves no composites at all. @Synchronized
        // locks the same monitor as handle's block, so a reset never lands in the middle of an
        // answer.
        composites.clear()
        // The `!!` throws unless composites.json is an array of objects.
        Json.parse(File(dataDir, "composites.json").readText()).list()!!.forEach { composites.add(it.obj()!!) }
        menu = Json.parse(File(dataDir, "menu.json").readText())
        // vimeo.json must be an object keyed by video id, which is how the video route looks
        // entries up.
        videos = Json.parse(File(dataDir, "vimeo.json").readText()).obj()!!
        favorites.clear()
        requests.clear()
    }

    /** Sets fields of a composite (e.g. "title") and marks it updated now. */
    @Synchronized
    fun update(id: Long, changes: Map<String, Any?>) {
        // Throws NoSuchElementException when no composite has this id. Ids are compared as Long,
        // so a JSON 42.0 matches 42.
        val composite = composites.first { it.long("id") == id }
        composite.putAll(changes)
        // Sets updated_at in the same {"date": …} form as the data files, so an `after` query
        // picks the change up.
        composite["updated_at"] = timestamp(LocalDateTime.now())
    }

    /** Moves a composite to the trash now, so the next sync deletes it. */
    fun delete(id: Long) = update(id, mapOf("status" to "trash"))

    /** Adds a composite (in the form of composites.json), published and updated now. */
    @Synchronized
    fun add(composite: Map<String, Any?>) {
        // putIfAbsent keeps a published_at the caller gave, but updated_at is always overwritten
        // with now. The caller's map is copied into a new LinkedHashMap and is not altered.
        val now = timestamp(LocalDateTime.now())
        composites.add(LinkedHashMap(composite).apply { putIfAbsent("published_at", now); put("updated_at", now) })
    }

    /**
     * The union of the ids over every brand and locale group of the user; an unknown user gives an
     * empty set.
     */
    @Synchronized
    fun favoritesOf(userId: String): Set<String> = favorites[userId]?.values?.flatten()?.toSet() ?: emptySet()

    // endregion

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val query = parseQuery(exchange.requestURI.rawQuery)
        requests.add("${exchange.requestMethod} ${exchange.requestURI}")
        val base = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "localhost:$port")
        val post = exchange.requestMethod == "POST"
        // Only POST bodies are parsed, and outside the lock. A blank body counts as {}, JSON that
        // is not an object gives an empty map, and invalid JSON throws, giving a 500.
        val body = if (post) Json.parse(exchange.requestBody.readBytes().decodeToString().ifBlank { "{}" }).obj() ?: mutableMapOf() else null
        val segments = path.trim('/').split('/')
        // The whole dispatch holds the same lock as reset, update and add, so a test's change is
        // seen either fully or not at all by a response.
        synchronized(this) {
            // The exact composites path is tested before the prefix. "/wp-json/wp/v2/composites/"
            // with a trailing slash takes the prefix branch, whose last segment "composites" is
            // not a number, giving a 404.
            when {
                path == "/wp-json/wp/v2/composites" -> json(exchange, 200, listComposites(query), base)
                path.startsWith("/wp-json/wp/v2/composites/") -> {
                    // Looks up by id whatever the status, so a trashed composite is still returned
                    // here.
                    val composite = segments.last().toLongOrNull()?.let { id -> composites.firstOrNull { it.long("id") == id } }
                    if (composite == null) json(exchange, 404, wpError("rest_post_invalid_id", "Invalid post ID."), base)
                    else json(exchange, 200, mapOf("data" to render(composite, with(query))), base)
                }
                path == "/wp-json/app/menus/app-primary" -> json(exchange, 200, menu, base)
                path == "/wp-json/app/search" && post -> json(exchange, 200, search(body!!), base)
                // The last path segment names the call (addfavorite, deletefavorites,
                // getfavorites).
                path.startsWith("/api/usersettings/") && post -> favoritesCall(exchange, segments.last(), body!!, base)
                // "/api/v2/video/123.json" looks up key "123" and answers a one-element list.
                path.startsWith("/api/v2/video/") && path.endsWith(".json") -> {
                    val video = videos[segments.last().removeSuffix(".json")]
                    if (video == null) text(exchange, 404, "text/plain", "${segments.last()} not found.")
                    else json(exchange, 200, listOf(video), base)
                }
                // A request carrying any fm parameter skips this branch and ends in page, which
                // answers 404 unless a menu entry has that exact path.
                path.startsWith("/images/") && query["fm"]?.firstOrNull() == null -> image(exchange, segments.last(), query)
                // Every audio path gets the same two seconds of silence.
                path.startsWith("/audio/") -> bytes(exchange, 200, "audio/wav", silence(2))
                else -> page(exchange, path)
            }
        }
    }

    // region Content API

    /**
     * GET wp-json/wp/v2/composites: status (default publish), include, after (on updated_at),
     * orderby=date/order, page/per_page, with=... (comma-joined or repeated), format=teaser.
     */
    private fun listComposites(query: Map<String, List<String>>): List<Any?> {
        // Comma lists and repeated parameters both work. The default is publish only, so trashed
        // composites appear only when a status that includes trash is asked for.
        val statuses = query["status"]?.flatMap { it.split(',') } ?: listOf("publish")
        // Entries that are not numbers are dropped. If none remain, the list is empty but not
        // null, so nothing matches.
        val include = query["include"]?.flatMap { it.split(',') }?.mapNotNull { it.trim().toLongOrNull() }
        // Compared as text with the first 19 characters of updated_at, so it orders correctly only
        // in the same "yyyy-MM-dd HH:mm:ss" layout. A composite without updated_at gives "" and is
        // left out whenever `after` is given.
        val after = query["after"]?.firstOrNull()
        val page = query["page"]?.firstOrNull()?.toIntOrNull() ?: 1
        val perPage = query["per_page"]?.firstOrNull()?.toIntOrNull() ?: 10
        // orderby is not read: sorting is always by published_at, newest first unless order=asc.
        val ascending = query["order"]?.firstOrNull() == "asc"
        val found = composites
            .filter { it.str("status") in statuses }
            .filter { include == null || it.long("id") in include }
            .filter { after == null || date(it, "updated_at") > after }
            .sortedBy { date(it, "published_at") }
            .let { if (ascending) it else it.reversed() }
        // page=2, per_page=10 skips 10 and takes 10. page=0 makes drop(-10), which throws and so
        // gives a 500.
        return found.drop((page - 1) * perPage).take(perPage).map {
            if (query["format"]?.firstOrNull() == "teaser") mapOf("data" to mapOf("id" to it["id"]))
            else mapOf("data" to render(it, with(query)))
        }
    }

    /**
     * "with=contents,teasers" and "with=contents&with=teasers" give the same set.
     */
    private fun with(query: Map<String, List<String>>) = query["with"].orEmpty().flatMap { it.split(',') }.toSet()

    /** A composite as the API gives it: contents, teasers, vocabularies and related only when asked. */
    private fun render(composite: Map<String, Any?>, with: Set<String>): Map<String, Any?> {
        // The expansion keys, related_ids included, are removed first and only added back when
        // asked for.
        val out = LinkedHashMap(composite.filterKeys { it !in EXPANSIONS })
        if ("contents" in with) out["contents"] = mapOf("data" to (composite["contents"] ?: emptyList<Any>()))
        if ("teasers" in with) out["teasers"] = mapOf("data" to (composite["teasers"] ?: emptyList<Any>()))
        // Asking for related brings vocabularies with it.
        if ("vocabularies" in with || "related" in with) out["vocabularies"] = mapOf("data" to (composite["vocabularies"] ?: emptyList<Any>()))
        if ("related" in with) {
            // Only ids of published composites are resolved; unknown ids are dropped. A
            // non-numeric id throws ClassCastException. Related items are rendered with
            // vocabularies only, so they carry no related of their own and nesting stops there.
            val related = composite["related_ids"].list().orEmpty().mapNotNull { id ->
                composites.firstOrNull { it.long("id") == (id as Number).toLong() && it.str("status") == "publish" }
            }
            out["related"] = mapOf("data" to related.map { render(it, setOf("vocabularies")) })
        }
        return out
    }

    /** POST wp-json/app/search: query over title and description, facets.category, sorting by time. */
    private fun search(param: Map<String, Any?>): Map<String, Any?> {
        // A case-insensitive substring match on title or description. An empty or missing query
        // matches every published composite.
        val text = param.str("query")?.trim()?.lowercase().orEmpty()
        // Matched against category.data.name, lowercased. An empty list filters nothing, the same
        // as a missing one.
        val categories = param["facets"].obj()?.get("category").list()?.map { it.toString().lowercase() }
        val page = param.long("page")?.toInt() ?: 1
        val perPage = param.long("per_page")?.toInt() ?: 20
        // Newest first unless sorting.order is exactly "ascending".
        val ascending = param["sorting"].obj()?.str("order") == "ascending"
        val found = composites
            .filter { it.str("status") == "publish" }
            .filter { text.isEmpty() || listOf("title", "description").any { key -> it.str(key)?.lowercase()?.contains(text) == true } }
            .filter { categories.isNullOrEmpty() || it["category"].obj()?.get("data").obj()?.str("name")?.lowercase() in categories }
            .sortedBy { date(it, "published_at") }
            .let { if (ascending) it else it.reversed() }
        return mapOf("data" to found.drop((page - 1) * perPage).take(perPage).map {
            // The image is lead_image when present, otherwise image.
            mapOf("id" to it["id"], "title" to it["title"], "image" to (it["lead_image"] ?: it["image"]),
                "description" to it["description"], "published_at" to it["published_at"],
                "estimated_reading_time" to it["estimated_reading_time"])
        })
    }

    // endregion

    // region Favourites API

    private fun favoritesCall(exchange: HttpExchange, call: String, body: Map<String, Any?>, base: String) {
        val userId = body.str("userId")
        // A missing or empty userId answers 400 before any state is touched.
        if (userId.isNullOrEmpty()) return json(exchange, 400, mapOf("error" to "userId is required"), base)
        // Even getfavorites creates an empty entry for an unknown user.
        val groups = favorites.getOrPut(userId) { mutableMapOf() }
        // Groups are keyed by brandCode and locale; a missing value counts as "".
        val group = Pair(body.str("brandCode").orEmpty(), body.str("locale").orEmpty())
        when (call) {
            "addfavorite" -> groups.getOrPut(group) { LinkedHashSet() }.addAll(body.str("ids").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() })
            "deletefavorites" -> groups[group]?.remove(body.str("id"))
            "getfavorites" -> {}
            else -> return json(exchange, 404, mapOf("error" to "unknown call $call"), base)
        }
        // Groups left empty are omitted from the answer, and a group's locale is reported as
        // "lang".
        json(exchange, 200, mapOf("data" to mapOf(
            "userId" to userId, "context" to (body.str("context") ?: "bp"), "updated" to null, "created" to null,
            "userSettings" to mapOf("favoriteArticles" to groups.filterValues { it.isNotEmpty() }.map { (key, ids) ->
                mapOf("ids" to ids.toList(), "lang" to key.second, "brandCode" to key.first)
            }))), base)
    }

    // endregion

    // region Answers

    /** JSON answer; "{{base}}" in the data stands for this server's own address. */
    private fun json(exchange: HttpExchange, status: Int, value: Any?, base: String) =
        text(exchange, status, "application/json; charset=utf-8", Json.write(value).replace("{{base}}", base))

    private fun text(exchange: HttpExchange, status: Int, type: String, text: String) =
        bytes(exchange, status, type, text.toByteArray())

    private fun bytes(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        // For an empty body, -1 tells HttpServer there is no body; otherwise it sends a fixed
        // length.
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    /**
     * The status inside "data" is always 404, whatever HTTP status the answer is sent with.
     */
    private fun wpError(code: String, message: String) = mapOf("code" to code, "message" to message, "data" to mapOf("status" to 404))

    /** A picture of the asked size (w, h), in a colour of its own name. */
    private fun image(exchange: HttpExchange, name: String, query: Map<String, List<String>>) {
        // A missing or non-numeric w gives 800; the result is clamped, so w=5000 gives 2000.
        val width = (query["w"]?.firstOrNull()?.toIntOrNull() ?: 800).coerceIn(1, 2000)
        val height = (query["h"]?.firstOrNull()?.toIntOrNull() ?: 450).coerceIn(1, 2000)
        val picture = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val graphics = picture.createGraphics()
        // The hue comes from the low 16 bits of the name's hashCode, so the same file name always
        // gets the same colour.
        graphics.color = Color.getHSBColor((name.hashCode() and 0xffff) / 65535f, 0.45f, 0.75f)
        graphics.fillRect(0, 0, width, height)
        graphics.color = graphics.color.darker()
        // A darker oval of half the width and height, centred.
        graphics.fillOval(width / 4, height / 4, width / 2, height / 2)
        graphics.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(picture, "png", out)
        bytes(exchange, 200, "image/png", out.toByteArray())
    }

    /** Seconds of silence as a WAV file (8 kHz, 16 bit, mono). */
    private fun silence(seconds: Int): ByteArray {
        // 8000 samples a second at 2 bytes each, so 2 seconds give 32000 data bytes after a
        // 44-byte header. ByteBuffer.allocate zero-fills, and zero samples are silence.
        val data = 8000 * 2 * seconds
        return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size is the file length minus 8, which is 36 plus the data length.
            put("RIFF".toByteArray()); putInt(36 + data); put("WAVEfmt ".toByteArray()); putInt(16)
            // Format 1 (PCM), 1 channel, 8000 Hz, byte rate 16000 (8000 × 2), block align 2, 16
            // bits.
            putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(data)
        }.array()
    }

    /** The web pages the burger menu links to; anything else is not found. */
    private fun page(exchange: HttpExchange, path: String) {
        // Needs menu.json to hold a "data" list of objects whose "url" equals the request path
        // exactly.
        val item = menu.obj()?.get("data").list()?.map { it.obj() }?.firstOrNull { it?.str("url") == path }
        if (item == null) text(exchange, 404, "text/plain", "Not found: $path")
        else text(exchange, 200, "text/html; charset=utf-8", "<html><head><title>${item.str("title")}</title></head><body><h1>${item.str("title")}</h1></body></html>")
    }

    // endregion

    companion object {
        /**
         * Relative to the working directory the server is started from.
         */
        const val DEFAULT_DATA_DIR = "stubs/server/data"
        private val EXPANSIONS = setOf("contents", "teasers", "vocabularies", "related", "related_ids")
        /**
         * Microseconds are written, but date keeps only the first 19 characters, so comparisons
         * work to the second.
         */
        private val DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSSSS")

        /**
         * Public so tests can build dates in the data files' form.
         */
        fun timestamp(time: LocalDateTime) = mapOf("date" to DATE.format(time))

        /** "yyyy-MM-dd HH:mm:ss" of a composite date, comparable with the `after` query as text. */
        private fun date(composite: Map<String, Any?>, key: String) = composite[key].obj()?.str("date").orEmpty().take(19)
    }
}
