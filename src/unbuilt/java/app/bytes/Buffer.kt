package app.bytes

import app.bytes.Buffer
import okio.Options
import okio.Segment

@PublishedApi
internal val HEX_DIGIT_BYTES = "0123456789abcdef".toByteArray()

/**
 * Compares the bytes from [pos] in [segment] onwards, following the segment links, with
 * `bytes[bytesOffset until bytesLimit]`.
 */
fun rangeEquals(segment: Segment, pos: Int, bytes: ByteArray, bytesOffset: Int, bytesLimit: Int): Boolean {
    // The walk never checks for the end of the segment chain, so the caller must ensure at least
    // `bytesLimit - bytesOffset` bytes follow [pos]. An empty range returns true without reading
    // anything.
    var seg = segment
    var data = seg.data
    var segmentPos = pos
    var segmentLimit = seg.limit
    var j = bytesOffset
    while (j < bytesLimit) {
        // A segment's readable bytes end at its `limit`, so crossing it moves to the next
        // segment's `pos`.
        if (segmentPos == segmentLimit) {
            seg = seg.next!!
            data = seg.data
            segmentPos = seg.pos
            segmentLimit = seg.limit
        }
        if (data[segmentPos] != bytes[j]) return false
        segmentPos++
        j++
    }
    return true
}

/**
 * Reads [byteCount] bytes as a line that ends at a `\n`, dropping a `\r` right before it, and
 * consumes the line delimiter.
 */
internal fun readUtf8Line(source: Buffer, byteCount: Long): String {
    // [byteCount] is the offset of the `\n`. A `\r` is dropped only when it sits directly before
    // it. With 0 the line is empty and only the `\n` is skipped.
    if (byteCount > 0 && source[byteCount - 1] == '\r'.code.toByte()) {
        // Read everything until '\r\n', then skip the '\r\n'.
        val text = source.readUtf8(byteCount - 1)
        // Skips both the `\r` and the `\n`.
        source.skip(2)
        return text
    } else {
        // Read everything until '\n', then skip the '\n'.
        val text = source.readUtf8(byteCount)
        source.skip(1) // Skip '\n'.
        return text
    }
}

/**
 * Walks the trie of [options] over the bytes of [source] and returns the index of the matched
 * option, or the last prefix index seen. Returns -2 if [selectTruncated] and the buffer ends
 * before the trie does.
 */
internal fun selectPrefix(
    source: Buffer,
    options: Options,
    selectTruncated: Boolean = false,
): Int {
    // An empty buffer matches nothing, or counts as truncated when the caller asks for that.
    val head = source.head
        ?: if (selectTruncated) return -2 else return -1

    var data = head.data
    var pos = head.pos
    var limit = head.limit

    var triePos = 0
    var prefixIndex = -1

    var node: Segment? = head

    navigateTrie@ while (true) {
        // Each trie node starts with a count and a prefix index. A negative count means a scan of
        // that many literal bytes; a non-negative one means a choice among that many bytes.
        val scanOrSelect = options.trie[triePos++]
        val possiblePrefixIndex = options.trie[triePos++]
        if (possiblePrefixIndex != -1) {
            prefixIndex = possiblePrefixIndex
        }

        if (node == null) break

        var nextStep: Int

        // Scan for a prefix of the remaining bytes.
        if (scanOrSelect < 0) {
            val scanByteCount = -1 * scanOrSelect
            val trieLimit = triePos + scanByteCount
            while (true) {
                val byte = data[pos++].toInt() and 0xff
                if (byte != options.trie[triePos++]) return prefixIndex
                val scanComplete = triePos == trieLimit
                if (pos == limit) {
                    node = node!!.next!!
                    pos = node.pos
                    data = node.data
                    limit = node.limit
                    // The segments form a ring, so returning to head means every byte has been
                    // consumed.
                    if (node === head) {
                        // The buffer ended before the scan was complete.
                        if (!scanComplete) break@navigateTrie
                        node = null // No more steps!
                    }
                }
                if (scanComplete) {
                    nextStep = options.trie[triePos]
                    break
                }
            }
        } else {
            // Select the next steps by finding a byte in a byte set row of the trie.
            val selectChoiceCount = scanOrSelect
            val byte = data[pos++].toInt() and 0xff
            val selectLimit = triePos + selectChoiceCount
            while (true) {
                if (triePos == selectLimit) return prefixIndex
                if (byte == options.trie[triePos]) {
                    // The list of next steps follows the list of bytes, so a step sits
                    // `selectChoiceCount` entries past its byte.
                    nextStep = options.trie[triePos + selectChoiceCount]
                    break
                }
                triePos++
            }

            // Switch to the next node.
            if (pos == limit) {
                node = node.next!!
                pos = node.pos
                data = node.data
                limit = node.limit
                if (node === head) {
                    node = null // No more steps!
                }
            }
        }

        // A non-negative step is an option index. A negative step is the negated trie position of
        // the next node.
        if (nextStep >= 0) return nextStep
        triePos = -nextStep
    }

    return when {
        // Reached only when the buffer ran out before the trie reached an answer.
        selectTruncated -> -2
        else -> prefixIndex
    }
}
