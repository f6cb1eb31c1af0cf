/*
 * Running counters of a paged sync.
 */
package app.article

data class SynchProgress(
    val page: Int,
    val pageSize: Int,
    val inserted: Int,
    val deleted: Int
) {
    /**
     * Takes page and pageSize from the increment and sums the counts, so
     * (1,50,10,2).add((2,50,5,1)) gives (2,50,15,3).
     */
    fun add(increment: SynchProgress): SynchProgress =
        SynchProgress(increment.page, increment.pageSize, this.inserted + increment.inserted, this.deleted + increment.deleted)

    companion object {
        val zero = SynchProgress(0, 0, 0, 0)
    }
}
