/*
 * Stands in for the device's display and recorder output in Robolectric tests. The Texture shadow
 * gives a TextureView its surface after its first layout with a nonzero width, and reports a new
 * frame on each later draw. The Recorder shadow times a recording from start to stop, then writes
 * an MP4 to the recorder's output path. The MP4 is built as nested boxes by box and ints, and
 * carries the picture size and the duration but no samples.
 */
package com.elrovel.dev;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.TextureView;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part in video recording, played by the host (registered in robolectric.properties; AppDriver.camera()
 * adds the camera itself): a TextureView gets its surface once laid out and a frame each time it is drawn, as the
 * device's compositor gives them, and a MediaRecorder writes its output file when stopped. Robolectric's camera
 * delivers no picture and its microphone no sound, so the file is an MP4 of the recording's picture size and length
 * that holds no frames.
 */
public final class HostCamera {
    private HostCamera() { }

    @Implements(TextureView.class)
    public static class Texture extends ShadowTextureView {
        /**
         * This is the real TextureView that the shadow backs; its surface, size and listener are
         * read from it.
         */
        @RealObject private TextureView view;

        @Override
        @Implementation
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // A view that already has a surface is skipped, so the surface and its callback come
            // only once. A view with zero width is also skipped until a later layout gives it a
            // size.
            if (view.getSurfaceTexture() != null || view.getWidth() == 0) return;
            SurfaceTexture surface = new SurfaceTexture(0);
            view.setSurfaceTexture(surface);
            // The callback is posted rather than called at once, so the listener hears of the
            // surface after layout finishes. It gets the width and height the view has when the
            // post runs.
            view.post(() -> listener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight()));
        }

        @Override
        @Implementation
        protected void draw(Canvas canvas) {
            // Each draw of a view that has a surface counts as one new frame. Draws made before
            // the surface exists report nothing.
            if (view.getSurfaceTexture() != null) listener().onSurfaceTextureUpdated(view.getSurfaceTexture());
        }

        private TextureView.SurfaceTextureListener listener() {
            // Reads the listener the app set straight from TextureView's private field.
            return ReflectionHelpers.getField(view, "mListener");
        }
    }

    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        /**
         * Uptime when recording started; stop subtracts it to get the recording's length in
         * milliseconds.
         */
        private long startedAt;

        @Override
        @Implementation
        protected void start() {
            super.start();
            startedAt = SystemClock.uptimeMillis();
        }

        @Override
        @Implementation
        protected void stop() {
            super.stop();
            // For example, starting at uptime 5000 and stopping at 8250 gives ms = 3250. That
            // value is written as the duration in the movie, track and media headers.
            int ms = (int) (SystemClock.uptimeMillis() - startedAt);
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // The file is three boxes in order: a file type box, a movie box describing one
                // video track, and an empty media data box.
                out.write(box("ftyp", "isom".getBytes(), ints(0x200), "isommp41".getBytes()));
                // The track header holds the picture size shifted left 16 bits, as 16.16
                // fixed-point values. Every sample table has zero entries, so no frames are
                // described.
                out.write(box("moov", box("mvhd", ints(0, 0, 0, 1000, ms, 0x10000, 0x1000000, 0, 0), matrix(), ints(0, 0, 0, 0, 0, 0, 2)),
                        box("trak", box("tkhd", ints(3, 0, 0, 1, 0, ms, 0, 0, 0, 0), matrix(), ints(getVideoWidth() << 16, getVideoHeight() << 16)),
                                box("mdia", box("mdhd", ints(0, 0, 0, 1000, ms, 0x55c40000)),
                                        box("hdlr", ints(0, 0), "vide".getBytes(), ints(0, 0, 0), "Video\0".getBytes()),
                                        box("minf", box("vmhd", ints(1, 0, 0)),
                                                box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))),
                                                box("stbl", box("stsd", ints(0, 0)), box("stts", ints(0, 0)), box("stsc", ints(0, 0)),
                                                        box("stsz", ints(0, 0, 0)), box("stco", ints(0, 0))))))));
                // With no parts, the box is just its 8-byte header: size 8 and type mdat.
                out.write(box("mdat"));
            } catch (IOException e) {
                // A write failure surfaces as an unchecked exception, because stop cannot declare
                // IOException.
                throw new UncheckedIOException(e);
            }
        }

        private static byte[] matrix() {
            return ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        }

        private static byte[] ints(int... values) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Each int becomes four bytes, most significant first, so ints(1) gives 00 00 00 01.
            for (int v : values) bytes.write(new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v}, 0, 4);
            return bytes.toByteArray();
        }

        private static byte[] box(String type, byte[]... parts) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // A box's size counts its own 8-byte header, the size int plus the four-character
            // type, as well as all its parts. So box("url ", ints(1)) is 12 bytes.
            int size = 8;
            for (byte[] part : parts) size += part.length;
            out.writeInt(size);
            // writeBytes keeps only the low byte of each char. The type must therefore be four
            // ASCII characters for the header to stay 8 bytes.
            out.writeBytes(type);
            for (byte[] part : parts) out.write(part);
            return bytes.toByteArray();
        }
    }
}
