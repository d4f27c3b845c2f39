package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Reader of an ".opl" frame animation. The file is read big-endian (DataInputStream) in this order:
 * <pre>
 * int   pngLength;  byte[pngLength] png;            the frame image, a PNG file
 * int   rectCount;  rectCount x { short x, y, w, h } the source rectangle of each frame
 * int   offsetCount; offsetCount x { short dx, dy }  the draw offset of each frame
 * </pre>
 * Bytes after the last offset are ignored. The three parts are read by readImage, readRects and
 * readOffsets, called in that order. A part that cannot be read (null bytes or a short file)
 * comes back as null.
 */
public final class ResourceStream {

    private DataInputStream in;

    public ResourceStream(byte[] data) {
        in = new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data));
    }

    public final Image readImage() {
        try {
            byte[] png = new byte[in.readInt()];
            // A file shorter than the stated length throws EOFException and gives a null image,
            // never a partial one.
            in.readFully(png);
            return ResourceLoader.createImage(png);
        } catch (IOException e) {
            return null;
        }
    }

    public final Rect[] readRects() {
        try {
            Rect[] rects = new Rect[in.readInt()];
            for (int i = 0; i < rects.length; i++) {
                // Java evaluates arguments left to right, so the four shorts land in x, y, w, h in
                // file order.
                rects[i] = new Rect(in.readShort(), in.readShort(), in.readShort(), in.readShort());
            }
            return rects;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns one row {dx, dy} per frame.
     */
    public final short[][] readOffsets() {
        try {
            short[][] offsets = new short[in.readInt()][2];
            for (int i = 0; i < offsets.length; i++) {
                // Offsets are signed: bytes FF FE 00 03 read as dx -2, dy 3.
                offsets[i][0] = in.readShort();
                offsets[i][1] = in.readShort();
            }
            return offsets;
        } catch (IOException e) {
            return null;
        }
    }
}
