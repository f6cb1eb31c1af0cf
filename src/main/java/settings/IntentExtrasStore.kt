package settings

/**
 * The article that a deep link or an opened push asked for, kept until the home screen opens it.
 */
class IntentExtrasStore {
    /**
     * Null means no article is waiting; the values stay strings as received.
     */
    var articleId: String? = null
    var articleTitle: String? = null
    var articleIsAudio: String? = null
}
