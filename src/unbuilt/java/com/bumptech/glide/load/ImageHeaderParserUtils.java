/*
 * Runs a list of ImageHeaderParser instances over one image source to find either its orientation
 * or its image type, returning the first answer that some parser recognizes. Each public method
 * wraps one kind of source, a ParcelFileDescriptorRewinder, an InputStream or a ByteBuffer, in a
 * small callback. runOrientationParsers or runTypeParsers then calls that callback once per
 * parser, in list order. Between parsers, the stream path resets the stream to its mark and the
 * buffer path calls ByteBuffers.rewind. The descriptor path opens a new stream for each parser.
 */
package com.bumptech.glide.load;

import pool.ByteArrayPool;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import util.ByteBuffers;

public abstract class ImageHeaderParserUtils {

    /**
     * Each parser gets its own RecyclableBufferedInputStream over the file descriptor taken from
     * the rewinder's a(). Whether parsing returns or throws, f() is called on that stream and then
     * a() is called again, before the result is returned or the exception is rethrown.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ByteArrayPool byteArrayPool) throws IOException {
        return runOrientationParsers(parsers, new OrientationParser() {
            @Override
            public int parse(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream is = null;
                int orientation;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.a().getFileDescriptor()), byteArrayPool);
                    orientation = parser.getOrientation(is, byteArrayPool);
                } catch (Throwable th) {
                    // The variable is stays null if opening the stream threw, and in that case
                    // only a() runs before the rethrow.
                    if (is != null) {
                        is.f();
                    }
                    parcelFileDescriptorRewinder.a();
                    throw th;
                }
                is.f();
                parcelFileDescriptorRewinder.a();
                return orientation;
            }
        });
    }

    /**
     * A null stream returns -1 without consulting any parser.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, ByteArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        // A stream without mark support is wrapped in a buffering stream, so that the mark and
        // reset below can be used.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // The callback captures this final copy because the variable is may have been reassigned
        // to the wrapper, and an anonymous class can only use effectively final locals.
        final InputStream stream = is;
        // 5242880 is 5 × 1024 × 1024 bytes. Under the InputStream contract, reset is only
        // guaranteed to work if a parser reads no more than that many bytes past the mark.
        is.mark(5242880);
        return runOrientationParsers(parsers, new OrientationParser() {
            @Override
            public int parse(ImageHeaderParser parser) throws IOException {
                try {
                    int orientation = parser.getOrientation(stream, byteArrayPool);
                    return orientation;
                } finally {
                    // The reset sits in finally so that it also runs when a parser throws; the
                    // exception still ends the loop in runOrientationParsers.
                    stream.reset();
                }
            }
        });
    }

    public static int getOrientation(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer, final ByteArrayPool byteArrayPool) throws IOException {
        // A null buffer returns -1 without consulting any parser.
        if (byteBuffer == null) {
            return -1;
        }
        return runOrientationParsers(parsers, new OrientationParser() {
            @Override
            public int parse(ImageHeaderParser parser) throws IOException {
                try {
                    int orientation = parser.getOrientation(byteBuffer, byteArrayPool);
                    return orientation;
                } finally {
                    // This runs after each parser, whether the parser returns or throws.
                    ByteBuffers.rewind(byteBuffer);
                }
            }
        });
    }

    private interface OrientationParser {
        int parse(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    // Returns the first result other than -1, trying the parsers in list order.
    private static int runOrientationParsers(List<ImageHeaderParser> parsers, OrientationParser parser) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            // An exception from any parser propagates at once, and the remaining parsers are not
            // tried.
            int orientation = parser.parse(parsers.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }
        // An empty list, or a list in which every parser returns -1, ends here. Example: if the
        // parsers return -1 and then 6, the result is 6 and any third parser is never called.
        return -1;
    }

    /**
     * Same lifecycle as the descriptor overload of getOrientation, except that the parser only
     * needs the stream, not the pool.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ByteArrayPool byteArrayPool) throws IOException {
        return runTypeParsers(parsers, new TypeParser() {
            @Override
            public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream is = null;
                ImageHeaderParser.ImageType type;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.a().getFileDescriptor()), byteArrayPool);
                    type = parser.getType(is);
                } catch (Throwable th) {
                    if (is != null) {
                        is.f();
                    }
                    parcelFileDescriptorRewinder.a();
                    throw th;
                }
                is.f();
                parcelFileDescriptorRewinder.a();
                return type;
            }
        });
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, ByteArrayPool byteArrayPool) throws IOException {
        // A null stream gives UNKNOWN without consulting any parser.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        final InputStream stream = is;
        // Uses the same 5242880-byte mark limit as getOrientation, so the reset after each parser
        // is covered by the same bound.
        is.mark(5242880);
        return runTypeParsers(parsers, new TypeParser() {
            @Override
            public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
                try {
                    ImageHeaderParser.ImageType type = parser.getType(stream);
                    return type;
                } finally {
                    stream.reset();
                }
            }
        });
    }

    /**
     * Unlike the other overloads this one takes no ByteArrayPool, because parser.getType on a
     * buffer is called without one.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return runTypeParsers(parsers, new TypeParser() {
            @Override
            public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
                try {
                    ImageHeaderParser.ImageType type = parser.getType(byteBuffer);
                    return type;
                } finally {
                    ByteBuffers.rewind(byteBuffer);
                }
            }
        });
    }

    private interface TypeParser {
        ImageHeaderParser.ImageType parse(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    // Returns the first known type, trying the parsers in list order.
    private static ImageHeaderParser.ImageType runTypeParsers(List<ImageHeaderParser> parsers, TypeParser parser) throws IOException {
        // Example: if the parsers return UNKNOWN and then a known type, that second result is
        // returned; an empty list returns UNKNOWN.
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = parser.parse(parsers.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
