package app.feed2

/**
 * The screen that opens what a feed row asks for: the article itself, or the login when the user
 * has no subscription (with the article to open after it).
 */
interface ArticleHost {
    fun openArticle(targetArticle: TargetArticle)
    /**
     * pendingArticle may be null, while openArticle always gets a target.
     */
    fun openLogin(pendingArticle: TargetArticle?)
}
