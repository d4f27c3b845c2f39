/*
 * Edits the palette of PNG image bytes in place. swapColors recolours palette entries that match
 * one RGB value, and toGrayscale replaces each entry with the average of its three channels. Both
 * methods find the PLTE chunk by scanning for its four-letter type and read its length from the
 * four bytes before it. They check whether a tRNS chunk follows directly, and finally recompute
 * the PLTE CRC so the edited chunk still validates. A static table of 360 packed colours is also
 * built at class load, as a hue wheel of six 60-step ramps between red, yellow, green, cyan, blue
 * and magenta.
 */
package unnamed;

public final class PngTools
{

    /**
     * Filled once by the static block below; index h holds the packed colour for hue step h.
     */
    private static int[] palette = new int[360];

   /**
    * Each ramp computes (h * 255) / 60, so h = 30 gives 127. The first five loops run h up to 60
    * inclusive, and their last write is overwritten by the next loop's h = 0. The last loop stops
    * at 59 so that it stays inside the 360 entries.
    */
   static
   {
      for (int h = 0; h <= 60; ++h)
      {
         // The byte cast makes 0xFF the int -1, and packRgb's byte parameters turn it back into
         // the same 8-bit value.
         int r = (byte)(0xFF);
         int g = (byte)(((h * 255) / 60) & 0xFF);
         int b = (byte)(0);
         palette[0 + h] = PngTools.packRgb((byte)r, (byte)g, (byte)b);
      }

      for (int h = 0; h <= 60; ++h)
      {
         int r = (byte)(0xFF - (((h * 255) / 60) & 0xFF));
         int g = (byte)(0xFF);
         int b = (byte)(0);
         palette[60 + h] = PngTools.packRgb((byte)r, (byte)g, (byte)b);
      }

      for (int h = 0; h <= 60; ++h)
      {
         int r = (byte)(0);
         int g = (byte)(0xFF);
         int b = (byte)(((h * 255) / 60) & 0xFF);
         palette[120 + h] = PngTools.packRgb((byte)r, (byte)g, (byte)b);
      }

      for (int h = 0; h <= 60; ++h)
      {
         int r = (byte)(0);
         int g = (byte)(0xFF - (((h * 255) / 60) & 0xFF));
         int b = (byte)(0xFF);
         palette[180 + h] = PngTools.packRgb((byte)r, (byte)g, (byte)b);
      }

      for (int h = 0; h <= 60; ++h)
      {
         int r = (byte)(((h * 255) / 60) & 0xFF);
         int g = (byte)(0);
         int b = (byte)(0xFF);
         palette[240 + h] = PngTools.packRgb((byte)r, (byte)g, (byte)b);
      }

      for (int h = 0; h < 60; ++h)
      {
         int r = (byte)(0xFF);
         int g = (byte)(0);
         int b = (byte)(0xFF - (((h * 255) / 60) & 0xFF));
         palette[300 + h] = PngTools.packRgb((byte)r, (byte)g, (byte)b);
      }
   }

   private static int hCenterFlag = 1 << 0;
   private static int vCenterFlag = 1 << 1;
   private static int leftFlag = 1 << 2;
   private static int rightFlag = 1 << 3;
   private static int topFlag = 1 << 4;
   private static int bottomFlag = 1 << 5;

   /**
    * Places r, g and b in bytes 1 to 3 of a four-byte array, with byte 0 left zero, and lets
    * ByteUtil.readInt combine them. toGrayscale reads the result back as red in bits 16-23, green
    * in 8-15 and blue in 0-7.
    */
   private static int packRgb(byte r, byte g, byte b)
   {
      byte[] rgb = new byte[4];

      rgb[1] = r;
      rgb[2] = g;
      rgb[3] = b;

      return ByteUtil.readInt(rgb);
   }

   /**
    * Colours are 0xRRGGBB ints. Returns true only when at least one palette entry was rewritten.
    * It returns false when the first pair is identical, when no PLTE chunk is found, or when any
    * exception occurs; in that last case it first prints the stack trace, and some bytes may
    * already have been changed.
    */
   public static boolean swapColors(byte[] p_buffer,
        int[] p_colorsToReplace, int[] p_replacementColors)
   {
      int itemCount = 0;

      // only the first color pair is taken into account
      if (p_colorsToReplace[0] != p_replacementColors[0])
      {
         itemCount = 1;
      }

      if (itemCount == 0)
      {
         return false;
      }

      boolean replacedAtLeastOne = false;
      int pltePos = 0;
      int dataSize = 0;

      try
      {
         // Stopping four bytes short keeps the four-byte type comparison inside the array.
         final int bigLoop = p_buffer.length - 4 ;

         for (int i = 0; i < bigLoop; ++i)
         {
            if ((p_buffer[i] == 'P') && (p_buffer[i + 1] == 'L') &&
                    (p_buffer[i + 2] == 'T') && (p_buffer[i + 3] == 'E'))
            {
               pltePos = i;
               // The four bytes before the type are the chunk's length field, combined here into
               // dataSize, the count of palette bytes at three per entry.
               dataSize = ByteUtil.combineBytes(p_buffer[i - 4], p_buffer[i - 3],
                      p_buffer[i - 2], p_buffer[i - 1]);

               break;
            }
         }
         // no palette: nothing to recolour, and no CRC to rewrite
         if (pltePos == 0)
            return false;

         int tRNS_Item = -1;

         try
         {
            // pltePos points at the type. Skipping the type (4), the palette data (dataSize), the
            // CRC (4) and the next chunk's length (4) lands on the next chunk's type. For example,
            // after the 8-byte signature and a 25-byte IHDR chunk, PLTE's type is at 37, and with
            // 16 entries (dataSize 48) the next type is checked at 97.
            int chunkPos = pltePos + 12 + dataSize;

            if ((p_buffer[chunkPos] == 't') && (p_buffer[chunkPos + 1] == 'R') &&
                    (p_buffer[chunkPos + 2] == 'N') && (p_buffer[chunkPos + 3] == 'S'))
            {
               // The tRNS length minus one is the index of its last alpha entry, the palette entry
               // that may be skipped below. Reading past the array end lands in the catch and
               // counts as no tRNS.
               tRNS_Item = ByteUtil.combineBytes(p_buffer[chunkPos - 4],
                      p_buffer[chunkPos - 3], p_buffer[chunkPos - 2],
                      p_buffer[chunkPos - 1]) - 1;
            }
         }
         catch (Exception ignored)
         {
            tRNS_Item = -1;
         }

         if (tRNS_Item >= 0)
         {
            int goodTransp = 0;
            int tempEnd = pltePos + 4 + dataSize;

            // The last tRNS entry is kept from recolouring only when two or more entries are white.
            for (int ind = pltePos + 4; ind < tempEnd; ind += 3)
               if ((p_buffer[ind] == (byte)0xff) &&
                       (p_buffer[ind + 1] == (byte)0xff) &&
                       (p_buffer[ind + 2] == (byte)0xff))
               {
                  ++goodTransp;
            }

            if (goodTransp < 2)
               tRNS_Item = -1;
         }

         // One flag per palette entry. An entry rewritten by one colour pair is not matched again
         // by a later pair, so a replacement equal to a later target is not replaced twice.
         boolean[] match = new boolean[ dataSize / 3];

         for (int u = 0; u < match.length; match[u] = true, ++u)
            ;
         for (int repIndex = 0; repIndex < itemCount; ++repIndex)
         {
            byte whichR = (byte)((p_colorsToReplace[repIndex] >> 16) & 0xFF);
            byte whichG = (byte)((p_colorsToReplace[repIndex] >> 8) & 0xFF);
            byte whichB = (byte)(p_colorsToReplace[repIndex]);

            // The palette entry index is (_cpos - pltePos - 4) / 3. An entry is rewritten only
            // when all three bytes equal the target colour.
            for (int _cpos = pltePos + 4; _cpos < pltePos + 4 + dataSize;
                    _cpos += 3)
            {
               if ((_cpos - pltePos - 4) / 3 == tRNS_Item)
               {
                  continue;
               }

               if ((match[ (_cpos - pltePos - 4) / 3]) == false)
                  continue;

               if ((p_buffer[_cpos] == whichR) &&
                       (p_buffer[_cpos + 1] == whichG) &&
                       (p_buffer[_cpos + 2] == whichB))
               {
                   p_buffer[_cpos + 0] =
                             (byte)((p_replacementColors[repIndex] >> 16) & 0xFF);
                   p_buffer[_cpos + 1] =
                             (byte)((p_replacementColors[repIndex] >> 8) & 0xFF);
                   p_buffer[_cpos + 2] =
                             (byte)(p_replacementColors[repIndex]);
                   match[ (_cpos - pltePos - 4) / 3] = false;
                   replacedAtLeastOne = true;
               }
            }
         }

         // The PNG CRC covers the chunk type and data but not the length, so the copy is the
         // dataSize + 4 bytes starting at the type.
         final byte[] buffer2 = new byte[dataSize + 4];

         for (int k = 0; k < (dataSize + 4); ++k)
            buffer2[k] = p_buffer[pltePos + k];
         Crc32.reset();

         long crc = Crc32.update(buffer2);

         // Writes the CRC most significant byte first into the four bytes right after the palette
         // data: k = 3 lands at pltePos + 4 + dataSize and k = 0 at pltePos + 7 + dataSize. This
         // runs even when nothing was replaced.
         for (int k = 3; k >= 0; --k)
         {
            p_buffer[pltePos + 4 + dataSize + 4 - 1 - k] =
                     (byte)((crc >> (k * 8)) & 0xFF);
         }
      }
      catch (Exception ex)
      {
         ex.printStackTrace();

         return false;
      }

      return replacedAtLeastOne;
   }

   /**
    * Greys each palette entry in place and rewrites the PLTE CRC. It returns nothing, so the
    * caller cannot tell that a palette was missing or that the work failed. Any exception prints a
    * message and the stack trace.
    */
   public static void toGrayscale(byte[] p_buffer)
   {
      int pltePos = 0;
      int dataSize = 0;

      try
      {
         final int bigLoop = p_buffer.length - 4 ;

         for (int i = 0; i < bigLoop; ++i)
         {
            if ((p_buffer[i] == 'P') && (p_buffer[i + 1] == 'L') &&
                    (p_buffer[i + 2] == 'T') && (p_buffer[i + 3] == 'E'))
            {
               pltePos = i;
               dataSize = ByteUtil.combineBytes(p_buffer[i - 4], p_buffer[i - 3],
                      p_buffer[i - 2], p_buffer[i - 1]);

               break;
            }
         }
         // no palette: nothing to grey, and no CRC to rewrite
         if (pltePos == 0)
            return;


         int tRNS_Item = -1;

         try
         {
            int chunkPos = pltePos + 12 + dataSize;

            if ((p_buffer[chunkPos] == 't') && (p_buffer[chunkPos + 1] == 'R') &&
                    (p_buffer[chunkPos + 2] == 'N') && (p_buffer[chunkPos + 3] == 'S'))
            {
               tRNS_Item = ByteUtil.combineBytes(p_buffer[chunkPos - 4],
                      p_buffer[chunkPos - 3], p_buffer[chunkPos - 2],
                      p_buffer[chunkPos - 1]) - 1;
            }
         }
         catch (Exception ignored)
         {
            tRNS_Item = -1;
         }


         // Same rule as in swapColors: the tRNS entry is kept as it is only when two or more
         // entries are pure white.
         if (tRNS_Item >= 0)
         {
            int goodTransp = 0;
            int tempEnd = pltePos + 4 + dataSize;

            for (int ind = pltePos + 4; ind < tempEnd; ind += 3)
            {
              if ((p_buffer[ind] == (byte)0xff) &&
                      (p_buffer[ind + 1] == (byte)0xff) &&
                      (p_buffer[ind + 2] == (byte)0xff))
              {
                 ++goodTransp;
              }
            }

            if (goodTransp < 2)
            {
               tRNS_Item = -1;
            }
         }

         for (int _cpos = pltePos + 4; _cpos < (pltePos + 4 + dataSize);
                 _cpos += 3)
         {
            // The kept transparent entry is left as it is.
            if (tRNS_Item != (_cpos - pltePos - 4) / 3)
            {
               int p = PngTools.packRgb(p_buffer[_cpos],
                         p_buffer[_cpos + 1], p_buffer[_cpos + 2]);

               // Integer average of the three channels: (255, 128, 0) gives 383 / 3 = 127, written
               // back as (127, 127, 127). The masks recover each channel as 0 to 255 even though
               // the buffer bytes are signed.
               int gray = (((p >> 16) & 0xFF) + ((p >> 8) & 0xFF) +
                            (p & 0xFF)) / 3;

               p = 0;
               p |= (gray) << 16;

               p |= (gray) << 8;
               p |= (gray);

               byte[] results = new byte[3];

               results[0] = (byte)((p >> 16) & 0xFF);
               results[1] = (byte)((p >> 8) & 0xFF);
               results[2] = (byte)(p);
               p_buffer[_cpos] = results[0];
               p_buffer[_cpos + 1] = results[1];
               p_buffer[_cpos + 2] = results[2];
            }
         }


         // Same CRC rewrite as in swapColors, computed over the type and the data.
         final byte[] buffer2 = new byte[dataSize + 4];

         for (int k = 0; k < (dataSize + 4); ++k)
            buffer2[k] = p_buffer[pltePos + k];
         Crc32.reset();

         long crc = Crc32.update(buffer2);


         for (int k = 3; k >= 0; --k)
         {
            p_buffer[pltePos + 4 + dataSize + 4 - 1 - k] =
                     (byte)((crc >> (k * 8)) & 0xFF);
         }
      }
      catch (Exception ex)
      {
         System.out.println("Co loi trong qua trinh GRAY 1 file PNG");
         ex.printStackTrace();
      }
   }

}
