/*
 * Draws a dim layer over a camera preview with a clear window cut in it, either an oval (mode 0)
 * or a rectangle (mode 1), and strokes a border around that window. onSizeChanged creates an
 * offscreen bitmap the size of the view. Each onDraw clears that bitmap, fills it with the dim
 * paint, erases the window shape, copies the bitmap onto the view and then strokes the border. The
 * window geometry is recomputed on every draw from the measured size, offset by the left and top
 * passed to setBorderRect. setBorderMode and setBorderRect both request a redraw with
 * postInvalidate.
 */
package elrovel.ui.userVerification.videoVerification

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.math.max
import kotlin.math.min

class UserVideoVerificationCameraOverlayView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    /**
     * Stays null until the first onSizeChanged. Before that, the layer drawing is skipped and only
     * the border is drawn.
     */
    private var mBitmapDarkness: Bitmap? = null
    private var mCanvasDarkness: Canvas? = null
    /**
     * Any value other than 0 or 1 makes onDraw draw nothing beyond the base View.
     */
    private var mode: Int = 0

    private val innerRectangle = RectF()
    private val maskedRectangle = RectF()

    fun setBorderMode(mode: Int) {
        this.mode = mode
        postInvalidate()
    }

    private val overlayRect: RectF
    private val borderPaint: Paint
    private val clearPaint: Paint
    private val mInnerFieldPaint: Paint
    private val mMaskedFieldPaint: Paint
    private val dimPaint: Paint

    init {
        mInnerFieldPaint = Paint()
        mMaskedFieldPaint = Paint()
        dimPaint = Paint()

        overlayRect = RectF(0f, 0f, 0f, 0f)

        borderPaint = Paint()
        borderPaint.isAntiAlias = true
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, context.resources.displayMetrics)
        borderPaint.color = -0xff4c2e

        clearPaint = Paint()
        clearPaint.isAntiAlias = true
        clearPaint.color = 0x00000000
        // CLEAR sets every covered pixel to fully transparent whatever the paint color, which is
        // how the window is punched out of the layer.
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        dimPaint.color = -0x67000000

        mInnerFieldPaint.isAntiAlias = true
        mInnerFieldPaint.color = Color.WHITE

        mMaskedFieldPaint.isAntiAlias = true
        mMaskedFieldPaint.style = Paint.Style.STROKE
        mMaskedFieldPaint.strokeWidth =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, context.resources.displayMetrics)
        mMaskedFieldPaint.color = Color.WHITE
    }

    /**
     * Fits a 312x385 box into the view and shrinks it to 70% of the largest fit. For a 1080x1920
     * view the scale is min(3.46, 4.99) * 0.7 ≈ 2.42, giving about 756x933. Then left =
     * (1080-756)/2 = 162 and top = (1920-933)/4 ≈ 247, before the offsets are added.
     */
    private fun getBorderOvalRect(): RectF {
        val w = measuredWidth.toFloat()
        val h = measuredHeight.toFloat()

        // Negative offsets are clamped to 0. The right and bottom of overlayRect play no part in
        // the geometry.
        val paddingTop = max(0.0f, overlayRect.left)
        val paddingRight = max(0.0f, overlayRect.top)

        var defaultImgWidth = 312.0f
        var defaultImgHeight = 385.0f
        // Taking the smaller ratio keeps the 312:385 aspect ratio and keeps the box within both
        // width and height.
        val warpImgScaling = min(w / defaultImgWidth, h / defaultImgHeight) * 0.7f
        defaultImgWidth *= warpImgScaling
        defaultImgHeight *= warpImgScaling

        val result = RectF()
        result.left = paddingTop + (w - defaultImgWidth) / 2
        result.right = result.left + defaultImgWidth
        // Only a quarter of the spare height goes above the shape, so the window sits in the upper
        // part of the view.
        result.top = paddingRight + (h - defaultImgHeight) / 4
        result.bottom = result.top + defaultImgHeight

        return result
    }

    /**
     * Uses 90% of the width and two thirds of the height. A 1080x1920 view gives 972x1280, with
     * left 54 and top (1920-1280)/4 = 160.
     */
    private fun getBorderRectangleRect(): RectF {
        val w = measuredWidth.toFloat()
        val h = measuredHeight.toFloat()

        val paddingTop = max(0.0f, overlayRect.left)
        val paddingRight = max(0.0f, overlayRect.top)

        val defaultImgWidth = w * 9 / 10
        val defaultImgHeight = h * 2 / 3

        val result = RectF()
        result.left = paddingTop + (w - defaultImgWidth) / 2
        result.right = result.left + defaultImgWidth
        result.top = paddingRight + (h - defaultImgHeight) / 4
        result.bottom = result.top + defaultImgHeight

        return result
    }

    // the left and top of this area offset the drawn border
    fun setBorderRect(left: Float, top: Float, right: Float, bottom: Float) {
        overlayRect.left = left
        overlayRect.top = top
        overlayRect.right = right
        overlayRect.bottom = bottom

        getBorderOvalRect()
        getBorderRectangleRect()
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Starting from a fully transparent layer stops the translucent dim fill from stacking
        // over earlier frames.
        mCanvasDarkness?.drawPaint(clearPaint)

        //fill outer rectangle with transparent black
        mCanvasDarkness?.drawPaint(dimPaint)

        if (mode == 0) {
            val rectFOval = getBorderOvalRect()
            // cut the oval out of the dimmed layer
            mCanvasDarkness?.drawOval(rectFOval, clearPaint)
            // The bitmap matches the view size, so drawing it at 0,0 covers the whole view.
            mBitmapDarkness?.let {
            //draw that bitmap onto the canvas
                canvas.drawBitmap(it, 0f, 0f, null)
            }
            // The border is drawn after the layer so it lies on top of the dim edge.
            canvas.drawOval(rectFOval, borderPaint)

        } else if (mode == 1) {
            val rectFRect = getBorderRectangleRect()
            // cut the rectangle out of the dimmed layer
            mCanvasDarkness?.drawRect(rectFRect, clearPaint)

            mBitmapDarkness?.let {
                //draw that bitmap onto the canvas
                canvas.drawBitmap(it, 0f, 0f, null)
            }
            canvas.drawRect(rectFRect, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        //recreate bitmap with the new size
        mBitmapDarkness = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // The canvas draws into the new bitmap, so later onDraw calls work at the new size.
        mCanvasDarkness = Canvas(mBitmapDarkness!!)
        super.onSizeChanged(w, h, oldw, oldh)

        getBorderOvalRect()
        getBorderRectangleRect()
    }
}
