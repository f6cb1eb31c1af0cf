/*
 * Finds which segment of a SegmentedByteString holds a byte, by binary-searching the segment
 * directory.
 */
package app.bytes

import okio.SegmentedByteString

@PublishedApi
internal fun IntArray.binarySearchInts(value: Int, fromIndex: Int, toIndex: Int): Int {
    var low = fromIndex
    var high = toIndex - 1
    while (low <= high) {
        val mid = (low + high).ushr(1)
        val midVal = this[mid]
        if (midVal < value) low = mid + 1
        else if (midVal <= value) return mid
        else high = mid - 1
    }
    // When the value is missing, this encodes the insertion point as -(low) - 1.
    return -low - 1
}

/** Returns the index of the segment that holds the byte at [position]. */
@PublishedApi
internal fun SegmentedByteString.segmentIndexOf(position: Int): Int {
    // For directory entries [3, 7], position 3 searches for 4 and misses with -2. Inverting -2
    // gives segment 1.
    val index = directory.binarySearchInts(position + 1, 0, segments.size)
    return if (index < 0) index.inv() else index
}
