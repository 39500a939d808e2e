/*
 * Parses one PGS subtitle sample into cues. k installs the bytes in inputBuffer, inflates them
 * into decodedBuffer when they start like a zlib stream, then calls readNextSection while
 * inputBuffer.a() is at least 3. Palette, bitmap and identifier sections only fill the shared
 * PgsState; an end section turns that state into a bitmap cue and resets it. A cue therefore
 * appears only if earlier sections in the same call supplied a palette, both sizes and complete
 * object data.
 */
package subtitle.decoder;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import e9.r_2;
import e9.z_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.Inflater;

import r8.a_2;
import r8.b_2;
import r8.d_2;

import s8.e_2;

/**
 * Decoder for PGS subtitles.
 */
public final class PgsSubtitleDecoder extends b_2 {

  private static final int SECTION_TYPE_PALETTE = 0x14;
  private static final int SECTION_TYPE_BITMAP_PICTURE = 0x15;
  private static final int SECTION_TYPE_IDENTIFIER = 0x16;
  private static final int SECTION_TYPE_END = 0x80;

  public final r_2 inputBuffer;
  public final r_2 decodedBuffer;
  /**
   * Shared by every section of one call; reset at the start of k and after each end section.
   */
  public final PgsState state;

  @Nullable public Inflater inflater;

  public PgsSubtitleDecoder() {
    super("PgsDecoder");
    inputBuffer = new r_2();
    decodedBuffer = new r_2();
    state = new PgsState();
  }

  @Override
  public d_2 k(byte[] data, int limit, boolean reset) {
    inputBuffer.a = data;
    inputBuffer.c = limit;
    inputBuffer.b = 0;

    // Input starting with 0x78 is zlib-compressed.
    if (inputBuffer.a() > 0 && inputBuffer.c() == 0x78) {
      if (inflater == null) {
        inflater = new Inflater();
      }
      // When z_2.w returns false, inputBuffer is left as installed and sections are parsed from
      // the original bytes.
      if (z_2.w(inputBuffer, decodedBuffer, inflater)) {
        inputBuffer.B(decodedBuffer.a, decodedBuffer.c);
      }
    }

    // reset leaves the palette array's contents, but clears hasPalette, so a new palette section
    // is needed before any cue.
    state.reset();
    List<a_2> cues = new ArrayList<>();
    while (inputBuffer.a() >= 3) {
      @Nullable a_2 cue = readNextSection(inputBuffer, state);
      if (cue != null) {
        cues.add(cue);
      }
    }
    return new e_2(Collections.unmodifiableList(cues), 2);
  }

  @Nullable
  private static a_2 readNextSection(r_2 buffer, PgsState state) {
    final int limit = buffer.c;
    final int sectionType = buffer.s();
    final int sectionLength = buffer.x();
    final int nextSectionPosition = buffer.b + sectionLength;
    @Nullable a_2 cue = null;

    // A section whose declared end passes the limit is dropped: D receives the limit rather than
    // the section end, and no cue is returned.
    if (nextSectionPosition > limit) {
      buffer.D(limit);
      return null;
    }
    int[] palette;
    switch (sectionType) {
      case SECTION_TYPE_PALETTE:
        // A valid length is five per entry plus two: 12 passes (12 % 5 == 2) and gives two
        // entries, while 10 or 13 are skipped without touching the palette.
        if (sectionLength % 5 != 2) {
          break;
        }

        buffer.E(2);

        Arrays.fill(state.palette, 0);

        int entryCount = sectionLength / 5;

        for (int i = 0; i < entryCount; i++) {

          int entryIndex = buffer.s();
          int valueY = buffer.s();
          int valueCr = buffer.s();
          int valueCb = buffer.s();
          int a = buffer.s();

          // Standard YCbCr-to-RGB coefficients. With Y 128, Cr 200, Cb 128: cr is 72 and cb is 0,
          // giving r 228, g 76, b 128 before z_2.h is called with bounds 0 and 255.
          double y = valueY;
          double cr = valueCr - 128;
          double cb = valueCb - 128;

          palette = state.palette;

          int r = (int) (1.402 * cr + y);
          int g = (int) (y - (0.344_140 * cb) - (0.714_140 * cr));
          int b = (int) (y + (1.772 * cb));

          // Alpha lands in bits 24–31, matching the ARGB_8888 ints given to Bitmap.createBitmap; a
          // repeated entryIndex keeps its last value.
          palette[entryIndex] =
                  (a << 24)
                          | (z_2.h(r, 0, 255) << 16)
                          | (z_2.h(g, 0, 255) << 8)
                          | (z_2.h(b, 0, 255));
        }
        state.hasPalette = true;
        break;
      case SECTION_TYPE_BITMAP_PICTURE:
        if (sectionLength < 4) {
          break;
        }

        buffer.E(3);

        final int sequenceInfo = buffer.s();
        // Only the segment flagged with 0x80 carries the header; later segments keep filling
        // objectData from its current b, so one object can span several sections.
        final boolean isFirstSegment = (sequenceInfo & 0x80) != 0;
        int remainingBytes = sectionLength - 4;

        if (isFirstSegment) {

          // Header
          if (remainingBytes < 7) {
            break;
          }

          final int totalBytes = buffer.u();
          if (totalBytes < 4) {
            break;
          }

          state.objectWidth = buffer.x();
          state.objectHeight = buffer.x();
          state.objectData.z(totalBytes - 4);
          remainingBytes -= 7;
        }

        int idatPosition = state.objectData.b;
        final int idatLength = state.objectData.c;

        if (idatPosition < idatLength && remainingBytes > 0) {

          // Capped at c − b, so bytes beyond the declared total are not copied. Example: a first
          // segment of length 20 leaves 16, then 9 after the header.
          int bytesToRead = Math.min(remainingBytes, idatLength - idatPosition);

          buffer.e(state.objectData.a, idatPosition, bytesToRead);
          idatPosition += bytesToRead;
          state.objectData.D(idatPosition);
        }

        break;

      case SECTION_TYPE_IDENTIFIER:
        if (sectionLength < 19) {
          break;
        }

        state.videoWidth = buffer.x();
        state.videoHeight = buffer.x();

        buffer.E(11);

        state.windowX = buffer.x();
        state.windowY = buffer.x();
        break;

      case SECTION_TYPE_END:
        // The product is taken as long so that, for example, 50000 × 50000 = 2.5 billion is
        // rejected rather than wrapping in int. b equal to c means every expected object byte was
        // copied.
        if (state.videoWidth != 0
                && state.videoHeight != 0
                && state.objectWidth != 0
                && state.objectHeight != 0
                && state.objectData.c != 0
                && state.objectData.b == state.objectData.c && state.hasPalette
                && (long) state.objectWidth * state.objectHeight <= Integer.MAX_VALUE) {

          // Run-length encoded pixel data, decoded into an ARGB_8888 bitmap.
          final r_2 data = state.objectData;
          data.D(0);
          palette = state.palette;

          final int width = state.objectWidth;
          final int height = state.objectHeight;
          final int totalPixels = width * height;
          final int[] pixels = new int[totalPixels];
          int pixelPos = 0;
          while (pixelPos < totalPixels && data.a() > 0) {
            int color;
            int run;
            int num = data.s();
            if (num != 0) {
              color = palette[num];
              run = 1;
            } else {
              if (data.a() == 0) {
                break;
              }
              int bits = data.s();
              if (bits == 0) {
                continue;
              } else {
                // One extra value per flag: 0x40 adds a length byte, 0x80 a colour index. Codes
                // 0x00 0x85 0x07 give five pixels of palette[7]; 0x00 0x41 0x2C give (1 << 8) |
                // 0x2C = 300 pixels of colour 0.
                int extraBytes = ((bits & 0x40) != 0 ? 1 : 0) + ((bits & 0x80) != 0 ? 1 : 0);
                if (data.a() < extraBytes) {
                  break;
                }
                int size;
                if ((bits & 0x40) == 0) {
                  // 6-bit run length
                  size = bits & 0x3F;
                } else {
                  // 14-bit run length
                  size = ((bits & 0x3F) << 8) | data.s();
                }
                color = 0;
                if ((bits & 0x80) != 0) {
                  color = palette[data.s()];
                }
                run = size;
              }
            }
            // Clamping keeps an overlong run inside the array; pixels never reached stay 0.
            run = Math.min(run, totalPixels - pixelPos);
            Arrays.fill(pixels, pixelPos, pixelPos + run, color);
            pixelPos += run;
          }
          final Bitmap b = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

          // Sizes go to a_2 as fractions of the video: a 960 × 120 bitmap at 480, 900 in 1920 ×
          // 1080 gives 0.25, about 0.833, 0.5 and about 0.111.
          final float x = state.windowX;
          final float videoWidth = state.videoWidth;
          final float y = state.windowY;
          final float videoHeight = state.videoHeight;

          cue = new a_2(
                  null,
                  null,
                  null,
                  b,
                  y / videoHeight,
                  0,
                  0,
                  x / videoWidth,
                  0,
                  Integer.MIN_VALUE,
                  -3.4028235E38F,
                  width / videoWidth,
                  height / videoHeight,
                  false,
                  -16777216,
                  Integer.MIN_VALUE,
                  0.0F,
                  null);
        }

        // Runs whether or not a cue was built, so each display set needs its own sections.
        state.reset();

        break;
    }
    // Reached on every path past the bounds check, so a rejected or partly read section is still
    // skipped to its declared end.
    buffer.D(nextSectionPosition);
    return cue;
  }

  /**
   * Section state collected while decoding. Use {@link #reset()} to reset the state.
   */
  public static final class PgsState {

    public final r_2 objectData;

    public final int[] palette;

    public boolean hasPalette;

    public int videoWidth;

    public int videoHeight;

    public int windowX;

    public int windowY;

    public int objectWidth;

    public int objectHeight;

    public PgsState() {
      objectData = new r_2();
      palette = new int[256];
    }

    public void reset() {
      videoWidth = 0;
      videoHeight = 0;
      windowX = 0;
      windowY = 0;
      objectWidth = 0;
      objectHeight = 0;
      objectData.z(0);
      hasPalette = false;
    }

  }
}
