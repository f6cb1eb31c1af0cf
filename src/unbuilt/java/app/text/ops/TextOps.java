/*
 * Declares first and last character access, sequence comparison, capacity and copying a range
 * between two TextBuffer instances, with no behaviour defined here.
 */
package app.text.ops;

import buffer.TextBuffer;

public interface TextOps {
    char lastChar();

    char firstChar();

    int compare(CharSeq seq0, CharSeq seq1);

    int getCapacity();

    void copyRange(final TextBuffer fromBuffer, final TextBuffer toBuffer, int length);
}
