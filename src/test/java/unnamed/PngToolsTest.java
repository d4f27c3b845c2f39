/*
 * Builds a tiny palette PNG in memory, lets PngTools.swapColors and toGrayscale rewrite it in
 * place, and checks the decoded pixels through ImageIO along with the PLTE chunk's stored CRC.
 * palettePng frames each chunk through chunk, which writes the standard length, type, body and
 * CRC32 layout. assertPlteCrcValid depends on PLTE following IHDR directly at byte 33.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;

import org.junit.Test;

/** The font and the muted speaker are recoloured by rewriting a palette PNG's PLTE chunk in place. */
public class PngToolsTest {

    /** A 2x1 palette PNG: pixel 0 uses entry 0 (white), pixel 1 entry 1 (red). */
    static byte[] palettePng() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        // The fixed eight-byte PNG signature.
        data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // IHDR: width 2, height 1, bit depth 8, colour type 3 for indexed colour, then
        // compression, filter and interlace all 0.
        chunk(data, "IHDR", new byte[] {0, 0, 0, 2, 0, 0, 0, 1, 8, 3, 0, 0, 0});
        chunk(data, "PLTE", new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0, 0});
        Deflater deflater = new Deflater();
        // One scanline: filter byte 0 (none), then palette indices 0 and 1.
        deflater.setInput(new byte[] {0, 0, 1});
        deflater.finish();
        // 64 bytes hold the deflated three bytes, and the result is trimmed to the n bytes
        // produced.
        byte[] idat = new byte[64];
        int n = deflater.deflate(idat);
        byte[] packed = new byte[n];
        System.arraycopy(idat, 0, packed, 0, n);
        chunk(data, "IDAT", packed);
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream data, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        // The CRC covers the type and the body, not the length.
        crc.update(type.getBytes("ISO-8859-1"));
        crc.update(body);
        data.writeInt(body.length);
        data.writeBytes(type);
        data.write(body);
        data.writeInt((int) crc.getValue());
    }

    private static BufferedImage decode(byte[] png) throws IOException {
        return ImageIO.read(new ByteArrayInputStream(png));
    }

    /** The PLTE chunk's CRC must match its new content, or a strict decoder rejects the image. */
    private static void assertPlteCrcValid(byte[] png) {
        // IHDR takes 4 length + 4 type + 13 data + 4 CRC = 25 bytes after the signature.
        int at = 33; // signature 8 + IHDR 25
        int length = ((png[at] & 0xFF) << 24) | ((png[at + 1] & 0xFF) << 16) | ((png[at + 2] & 0xFF) << 8) | (png[at + 3] & 0xFF);
        CRC32 crc = new CRC32();
        // Recomputes the CRC from the type field at at+4 over 4 + length bytes; the stored CRC
        // follows the body at at+8+length.
        crc.update(png, at + 4, 4 + length);
        int stored = ((png[at + 8 + length] & 0xFF) << 24) | ((png[at + 9 + length] & 0xFF) << 16)
                | ((png[at + 10 + length] & 0xFF) << 8) | (png[at + 11 + length] & 0xFF);
        assertEquals((int) crc.getValue(), stored);
    }

    @Test
    public void swapRecoloursOnlyTheMatchingEntryAndKeepsThePngValid() throws IOException {
        byte[] png = palettePng();
        // Returns true because entry 0 matches and changes; entry 1 keeps red.
        assertTrue(PngTools.swapColors(png, new int[] {0xFFFFFF}, new int[] {0xFFFF68}));
        assertPlteCrcValid(png);
        BufferedImage image = decode(png);
        assertEquals(0xFFFF68, image.getRGB(0, 0) & 0xFFFFFF);
        assertEquals(0xFF0000, image.getRGB(1, 0) & 0xFFFFFF);
    }

    @Test
    public void swapOfEqualColoursLeavesTheBufferAlone() throws IOException {
        byte[] png = palettePng();
        byte[] before = (byte[]) png.clone();
        // Equal source and target colours change nothing, so the call returns false and the bytes
        // stay identical.
        assertFalse(PngTools.swapColors(png, new int[] {0xFFFFFF}, new int[] {0xFFFFFF}));
        assertTrue(java.util.Arrays.equals(before, png));
    }

    @Test
    public void grayscaleAveragesEachEntry() throws IOException {
        byte[] png = palettePng();
        PngTools.toGrayscale(png);
        assertPlteCrcValid(png);
        BufferedImage image = decode(png);
        assertEquals(0xFFFFFF, image.getRGB(0, 0) & 0xFFFFFF);
        // Red averages to (255 + 0 + 0) / 3 = 85 = 0x55 per channel, while white stays 0xFFFFFF.
        assertEquals(0x555555, image.getRGB(1, 0) & 0xFFFFFF);
    }
}
