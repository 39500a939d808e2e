/*
 * A camera preview TextureView that registers itself as the base class's SurfaceTextureListener,
 * records the surface size and forwards each callback to an optional outer listener. onMeasure
 * picks the view size, shrinking a non-exact side in FIT mode to match the surface's aspect ratio.
 * updateTransform then scales and aligns the content with a matrix, stores the covered area in
 * textureRect and reports it through onTextureRectListener. Surface callbacks and listener
 * replacement lock the guard that surfaceLock exposes before touching the shared size fields.
 */
package elrovel.ui.userVerification.videoVerification

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.renderscript.Float2
import android.util.AttributeSet
import android.view.TextureView
import elrovel.util.sync.LockGuard
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class UserVideoVerificationCameraTextureView(
    context: Context,
    attrs: AttributeSet?
) : TextureView(context, attrs, 0, 0), TextureView.SurfaceTextureListener {
    /**
     * The outer listener; getSurfaceTextureListener returns it, while the base class keeps this
     * view as its real listener.
     */
    private var surfaceTextureListener: SurfaceTextureListener? = null
    /**
     * Set when the texture becomes available or resizes and cleared on destroy; a null value means
     * no content size, so no scaling is applied.
     */
    var surfaceWidth: Int? = null
    var surfaceHeight: Int? = null
    private val mutex = LockGuard()
    val surfaceLock get() = mutex

    enum class ScalingMode { FIT, CROP }

    enum class Alignment { CENTER, START, END }

    /**
     * Receives the same textureRect instance on every call, so a receiver that keeps it must copy
     * it.
     */
    var onTextureRectListener: ((RectF) -> Unit)? = null

    var scaling: ScalingMode = ScalingMode.CROP

    var horizontalAlignment: Alignment = Alignment.CENTER

    var verticalAlignment: Alignment = Alignment.CENTER

    override fun getSurfaceTextureListener() = surfaceTextureListener

    /**
     * Content area in view pixels; it keeps its old values whenever updateTransform falls back to
     * the identity matrix.
     */
    val textureRect = RectF()

    /**
     * TextureView stretches the texture to the view bounds, so each axis scale is the chosen
     * uniform scale divided by that axis's own stretch.
     */
    private fun updateTransform(viewWidth: Float, viewHeight: Float, contentWidth: Float?, contentHeight: Float?) {
        // Any non-positive or missing size resets to the identity matrix and returns without
        // notifying onTextureRectListener.
        if(viewWidth <= 0 || viewHeight <= 0) {
            setTransform(Matrix())
            return
        }
        if(contentWidth == null || contentHeight == null) {
            setTransform(Matrix())
            return
        }
        if(contentWidth <= 0 || contentHeight <= 0) {
            setTransform(Matrix())
            return
        }

        val matrix = Matrix()
        val scale = when(scaling) {
            ScalingMode.FIT -> {
                val x = viewWidth / contentWidth
                val y = viewHeight / contentHeight
                val lowerScale = min(x, y)
                // Example: a 1000x500 view with 640x480 content gives x=1.5625 and y=1.0417, so
                // scale=(0.667, 1) and the content is drawn at 667x500.
                Float2(lowerScale / x, lowerScale / y)
            }
            ScalingMode.CROP -> {
                val x = viewWidth / contentWidth
                val y = viewHeight / contentHeight
                val upperScale = max(x, y)
                // Same example: the larger scale 1.5625 gives scale=(1, 1.5), drawing 1000x750;
                // the overflowing rows fall outside the view.
                Float2(upperScale / x, upperScale / y)
            }
        }
        val transX = when(horizontalAlignment) {
            // Splits the leftover width evenly, e.g. (1000 - 667) * 0.5 ≈ 167 in the FIT example.
            Alignment.CENTER -> (viewWidth - scale.x * viewWidth) * 0.5f
            Alignment.START -> 0f
            Alignment.END -> viewWidth - scale.x * viewWidth
        }
        val transY = when(verticalAlignment) {
            Alignment.CENTER -> (viewHeight - scale.y * viewHeight) * 0.5f
            Alignment.START -> 0f
            Alignment.END -> viewHeight - scale.y * viewHeight
        }
        textureRect.left = transX
        textureRect.top = transY
        textureRect.right = transX + viewWidth * scale.x
        textureRect.bottom = transY + viewHeight * scale.y

        // Scaling comes before translating so the offsets stay in unscaled view pixels.
        matrix.postScale(scale.x, scale.y)
        matrix.postTranslate(transX, transY)
        setTransform(matrix)

        onTextureRectListener?.invoke(textureRect)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val childWidthSize = widthSize - (paddingLeft + paddingRight)
        val childHeightSize = heightSize - (paddingTop + paddingBottom)
        val childWidthMeasureSpec = widthMeasureSpec - (paddingLeft + paddingRight)
        val childHeightMeasureSpec = heightMeasureSpec - (paddingTop + paddingBottom)

        // A side measured UNSPECIFIED makes measuring fail with an exception instead of picking a
        // size.
        if(
            widthMode == MeasureSpec.UNSPECIFIED ||
            heightMode == MeasureSpec.UNSPECIFIED
        )
            throw Exception("Wrong MeasureSpec mode")

        var bestWidth = widthSize
        var bestHeight = heightSize

        surfaceWidth?.let { sw ->
            surfaceHeight?.let { sh ->
                if(sw > 0 && sh > 0) {
                    if (
                        widthMode != MeasureSpec.EXACTLY ||
                        heightMode != MeasureSpec.EXACTLY
                    ) {
                        when (scaling) {
                            // shrink the non-exact side so the view keeps the surface's aspect ratio
                            ScalingMode.FIT -> {
                                val requestedAspectRatio = sw.toFloat() / sh.toFloat()
                                val byHeightWidth = requestedAspectRatio * bestHeight.toFloat()
                                val byWidthHeight = bestWidth.toFloat() / requestedAspectRatio
                                // Example: width AT_MOST 1000, height EXACTLY 500, surface
                                // 640x480: the else branch runs and bestWidth = min(667, 1000) =
                                // 667.
                                if (widthMode == MeasureSpec.EXACTLY || (heightMode != MeasureSpec.EXACTLY && byWidthHeight <= bestHeight))
                                    bestHeight = min(byWidthHeight.roundToInt(), bestHeight)
                                else
                                    if (heightMode == MeasureSpec.EXACTLY || byHeightWidth <= bestWidth.toFloat())
                                        bestWidth = min(byHeightWidth.roundToInt(), bestWidth)
                            }
                            // CROP keeps the full offered size and relies on the transform to fill
                            // it.
                            ScalingMode.CROP -> {}
                            else -> throw Exception("Wrong MeasureSpec mode")
                        }
                    }
                }
            }
        }

        // The transform uses the size chosen here before super.onMeasure records it.
        updateTransform(
            bestWidth.toFloat(),
            bestHeight.toFloat(),
            surfaceWidth?.toFloat(),
            surfaceHeight?.toFloat()
        )
        // Both sides are forwarded as EXACTLY, so the base class keeps the size chosen above.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(bestWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(bestHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        mutex.lock.lock()
        mutex.use {
            // The size is stored before forwarding, so the outer listener can read it at once.
            surfaceWidth = width
            surfaceHeight = height
            surfaceTextureListener?.onSurfaceTextureAvailable(surface, width, height)
        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        mutex.lock.lock()
        return mutex.use {
            surfaceWidth = null
            surfaceHeight = null
            // Without an outer listener it returns true, which tells TextureView to release the
            // SurfaceTexture.
            surfaceTextureListener?.onSurfaceTextureDestroyed(surface) ?: true
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        mutex.lock.lock()
        mutex.use {
            surfaceWidth = width
            surfaceHeight = height
            // Applies the new size against the current measurement at once; requestLayout then
            // lets onMeasure resize the view for FIT.
            updateTransform(
                measuredWidth.toFloat(),
                measuredHeight.toFloat(),
                surfaceWidth!!.toFloat(),
                surfaceHeight!!.toFloat()
            )
            surfaceTextureListener?.onSurfaceTextureSizeChanged(surface, width, height)

            requestLayout()
        }
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        mutex.lock.lock()
        mutex.use {
            surfaceTextureListener?.onSurfaceTextureUpdated(surface)
        }
    }

    override fun setSurfaceTextureListener(listener: SurfaceTextureListener?) {
        mutex.lock.lock()
        mutex.use {
            surfaceTextureListener = listener
            // A listener set after the surface exists gets an immediate onSurfaceTextureAvailable
            // with the stored size, but only when both dimensions are known.
            surfaceTexture?.also { is_ ->
                surfaceWidth?.also { isw ->
                    surfaceHeight?.also { ish ->
                        surfaceTextureListener?.onSurfaceTextureAvailable(is_, isw, ish)
                    }
                }
            }
        }
    }

    init {
        // Calls super because the overridden setter would store this view as its own outer
        // listener.
        super.setSurfaceTextureListener(this)
    }
}
