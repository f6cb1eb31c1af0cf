/*
 * Holds small UTF-8 and hex helpers. The main one walks a byte array as UTF-8, counting code
 * points and UTF-16 chars, and stops at the requested code point. It fails with -1 on malformed or
 * control input that comes before that point.
 */
package app.bytes

import app.bytes.Buffer
import okio.ByteString

public fun ByteArray.utf8CharIndex(codePointIndex: Int): Int = utf8CodePointIndexToCharIndex(this, codePointIndex)

/**
 * '7' gives 7, and both 'c' and 'C' give 12. Any other character throws IllegalArgumentException.
 */
public fun Char.hexDigitValue(): Int = parseHexDigit(this)

/**
 * Lowercase digits indexed by nibble value from 0 to 15.
 */
@PublishedApi
internal val HEX_DIGIT_CHARS = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
)

fun ByteString.writeTo(buffer: Buffer, offset: Int, len: Int) {
    buffer.write(o(), offset, len)
}

/** Returns the value of a single hexadecimal digit. */
private fun parseHexDigit(c: Char): Int {
    return when (c) {
        in '0'..'9' -> c - '0'
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }
}

/**
 * Decodes [array] as UTF-8 and returns the number of UTF-16 chars before code point
 * [codePointIndex], or -1 if a control character or malformed input comes first.
 */
private fun utf8CodePointIndexToCharIndex(array: ByteArray, codePointIndex: Int): Int {
    // i is the byte position, c counts code points seen so far, and j counts UTF-16 chars before
    // the current code point.
    var i = 0
    var size = array.size
    var c = 0
    var j = 0

    while (i < size) {
        val byteA = array[i].toInt()

        // Sign extension makes every byte with its top bit set negative, so a non-negative value
        // is a one-byte ASCII code point.
        if (byteA >= 0) {
            // Reaching the requested code point stops the scan before any checks, so only code
            // points before it can cause -1.
            if (c++ == codePointIndex) break

            when (byteA) {
                // Newline and carriage return are allowed. Other C0 controls and DEL fail.
                0x000a, 0x000d -> {}
                in 0x0000..0x001f,
                in 0x007f..0x009f,
                0xfffd,
                    -> return -1
            }

            j += if (byteA < 0x10000) 1 else 2
            i++

            while (i < size) {
                val byteB = array[i].toInt()
                if (byteB < 0) break

                i++

                if (c++ == codePointIndex) return j

                when (byteB) {
                    0x000a, 0x000d -> {}
                    in 0x0000..0x001f,
                    in 0x007f..0x009f,
                    0xfffd,
                        -> return -1
                }

                j += if (byteB < 0x10000) 1 else 2
            }

            continue
        }

        when {
            // A sign-extended 110xxxxx lead byte shifted right by 5 gives -2. For example, 0xC3
            // becomes -61, and -61 shr 5 is -2.
            byteA shr 5 == -2 -> {
                val byteB = when {
                    // A sequence cut off at the end of the array is still fine if it is the target
                    // code point. Otherwise it fails.
                    size <= i + 1
                        -> if (c++ == codePointIndex) break else return -1

                    else -> array[i + 1].toInt()
                }

                // A continuation byte must match 10xxxxxx.
                if (byteB and 0xc0 != 0x80) {
                    if (c++ == codePointIndex) break
                    return -1
                }

                // The XOR with 0xf80 clears the marker bits. For example, C3 A9 gives 0xE9.
                val codePoint = (byteA shl 6 xor byteB xor 0x00000f80)
                // A value below 0x80 is an overlong encoding.
                if (codePoint < 0x80) {
                    if (c++ == codePointIndex) break
                    return -1
                }

                if (c++ == codePointIndex) break

                when (codePoint) {
                    0x000a, 0x000d -> {}
                    in 0x0000..0x001f,
                    in 0x007f..0x009f,
                    0xfffd,
                        -> return -1
                }

                j += if (codePoint < 0x10000) 1 else 2
                i += 2
            }
            // The lead byte 1110xxxx starts a three-byte sequence.
            byteA shr 4 == -2 -> {
                val byteB = when {
                    size <= i + 2
                        -> if (c++ == codePointIndex) break else return -1

                    else -> array[i + 1].toInt()
                }

                if (byteB and 0xc0 != 0x80) {
                    if (c++ == codePointIndex) break
                    return -1
                }

                val byteC = when {
                    size <= i + 2
                        -> if (c++ == codePointIndex) break else return -1

                    else -> array[i + 2].toInt()
                }

                if (byteC and 0xc0 != 0x80) {
                    if (c++ == codePointIndex) break
                    return -1
                }

                // The XOR with -0x1e080 removes every marker bit. For example, E2 82 AC decodes to
                // 0x20AC.
                val codePoint = (byteA shl 12 xor (byteB shl 6) xor byteC xor -0x1e080)
                when {
                    // Values below 0x800 are overlong, and 0xD800 to 0xDFFF are surrogates, not
                    // code points.
                    codePoint < 0x800 -> {
                        if (c++ == codePointIndex) break
                        return -1
                    }

                    codePoint in 0xd800..0xdfff -> {
                        if (c++ == codePointIndex) break
                        return -1
                    }
                }

                if (c++ == codePointIndex) break

                when (codePoint) {
                    0x000a, 0x000d -> {}
                    in 0x0000..0x001f,
                    in 0x007f..0x009f,
                    0xfffd,
                        -> return -1
                }

                j += if (codePoint < 0x10000) 1 else 2
                i += 3
            }
            // The lead byte 11110xxx starts a four-byte sequence.
            byteA shr 3 == -2 -> {
                val byteB = when {
                    size <= i + 3 -> {
                        if (c++ == codePointIndex) break else return -1
                    }
                    else -> array[i + 1].toInt()
                }
                if (byteB and 0xc0 != 0x80) {
                    if (c++ == codePointIndex) break
                    return -1
                }
                val byteC = when {
                    size <= i + 3 -> {
                        if (c++ == codePointIndex) break else return -1
                    }
                    else -> array[i + 2].toInt()
                }
                if (byteC and 0xc0 != 0x80) {
                    if (c++ == codePointIndex) break
                    return -1
                }
                val byteD = when {
                    size <= i + 3 -> {
                        if (c++ == codePointIndex) break else return -1
                    }
                    else -> array[i + 3].toInt()
                }
                if (byteD and 0xc0 != 0x80) {
                    if (c++ == codePointIndex) break
                    return -1
                }
                val codePoint = (byteA shl 18
                        xor (byteB shl 12)
                        xor (byteC shl 6)
                        xor byteD
                        xor 0x381f80)
                when {
                    // A code point must not exceed 0x10FFFF, must not be a surrogate, and must
                    // need four bytes, so values below 0x10000 are overlong.
                    codePoint > 0x10ffff -> {
                        if (c++ == codePointIndex) break else return -1
                    }

                    codePoint in 0xd800..0xdfff -> {
                        if (c++ == codePointIndex) break else return -1
                    }

                    codePoint < 0x10000 -> {
                        if (c++ == codePointIndex) break else return -1
                    }
                }

                if (c++ == codePointIndex) break

                when (codePoint) {
                    0x000a, 0x000d -> {}
                    in 0x0000..0x001f,
                    in 0x007f..0x009f,
                    0xfffd,
                        -> return -1
                }

                // Code points from 0x10000 up take a surrogate pair, which is two UTF-16 chars.
                j += if (codePoint < 0x10000) 1 else 2
                i += 4
            }
            else -> {
                // A stray continuation byte or a lead byte of the form 11111xxx is malformed.
                if (c++ == codePointIndex) break
                return -1
            }
        }
    }

    // If the input ends before the requested index, this is the UTF-16 length of the whole array.
    return j
}
