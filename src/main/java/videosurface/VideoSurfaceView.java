package videosurface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A GL view that renders video into its own SurfaceTexture; DispatchRunnable kind 9 releases that
 * texture and surface after telling the listeners.
 */
public class VideoSurfaceView extends GLSurfaceView {
    public final List<SurfaceListener> surfaceListeners = new CopyOnWriteArrayList<>();
    public SurfaceTexture surfaceTexture;
    public Surface surface;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public interface SurfaceListener {
        void onSurfaceDestroyed(Surface surface);
    }
}
