/*
 * Declares length, position, emptiness and whether more characters remain, for implementations to
 * define.
 */
package app.text.ops;

public interface CharSeq {
    int length();

    int position();

    boolean isEmpty();

    boolean hasNext();

}
