/*
 * Draws a camera focus frame as four corner brackets. Each draw fits a rectangle with the paper
 * format's aspect ratio into the zoomed view area, centres it, shifts it by the density-scaled
 * offsets and records the result in size. The setters redraw only when a value changes.
 * showFeedback colours the frame for success or error and posts a FocusShowTask or FocusHideTask
 * 500 ms later; the companion functions let outside code set the private states.
 */
package ru.brirolor.scanner.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import app.scanner.camera.FocusHideTask
import app.scanner.camera.FocusShowTask

class CameraFocusView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    View(context, attrs) {

    /**
     * Horizontal shift in density-independent units; onDraw multiplies it by density, so 10 on a
     * 3.0-density screen moves the frame 30 px.
     */
    var offsetX = 0
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    var offsetY = 0
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    private var errorState = false
    private var successState = false
    private val path = Path()
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the view.
     */
    private val handler = Handler()
    /**
     * Last centred, unshifted frame; size holds the same frame after the offsets are applied.
     */
    private val previewRect = Rectangle()
    private val density: Float
    val cornerLength: Float
    val strokeWidth: Float
    private val errorPaint: Paint
    private val successPaint: Paint
    private val defaultPaint: Paint
    /**
     * Fraction of the view's width and height the frame may use before aspect fitting; the setter
     * rejects values outside 0..1, but only when the value changes.
     */
    var zoom = 0.7f
        set(zoom) {
            if (field != zoom) {
                if (zoom < 0f || zoom > 1f) {
                    throw IllegalArgumentException("Zoom must be in range 0..1")
                }
                field = zoom
                invalidate()
            }
        }
    var format = PaperFormat.Square
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    /**
     * Pixel frame from the last onDraw, including the offset shift; all zero until the first draw.
     */
    val size = Rectangle()

    private fun setErrorState(state: Boolean) {
        if (errorState != state) {
            errorState = state
            invalidate()
        }
    }

    private fun setSuccessState(state: Boolean) {
        if (successState != state) {
            successState = state
            invalidate()
        }
    }

    private fun createPaint(strokeWidth: Float, alpha: Int, r: Int, g: Int, b: Int) =
        Paint().apply {
            color = Color.argb(alpha, r, g, b)
            style = Paint.Style.STROKE
            isAntiAlias = false
            this.strokeWidth = strokeWidth
        }

    /**
     * Only ever sets a state to true; the posted task receives this view and runs on handler after
     * 500 ms.
     */
    fun showFeedback(success: Boolean) {
        if (success) {
            setSuccessState(true)
            handler.postDelayed(FocusShowTask(this), 500L)
        } else {
            setErrorState(true)
            handler.postDelayed(FocusHideTask(this), 500L)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val preview = previewRect
        val w = width
        val h = height
        val zoom = zoom
        val format = format
        var width = (w * zoom).toInt()
        var height = (h * zoom).toInt()
        // Fit the frame with the format's aspect ratio into the zoomed area
        val scaledHeight = (width * format.height / format.width).toInt()
        if (scaledHeight > height) {
            width = (format.width / format.height * height).toInt()
        } else {
            height = scaledHeight
        }
        val left = (w - width) / 2
        val top = (h - height) / 2
        preview.apply {
            this.left = left
            this.top = top
            this.width = width
            this.height = height
        }
        val px = width.toFloat()
        val py = height.toFloat()
        val x = left + offsetX * density
        val y = top + offsetY * density
        size.apply {
            this.left = x.toInt()
            this.top = y.toInt()
            this.width = width
            this.height = height
        }
        val path = path
        path.reset()
        // Each moveTo starts one bracket of two cornerLength strokes meeting at a corner,
        // clockwise from top-left; the edges between brackets stay undrawn.
        path.moveTo(x + cornerLength, y)
        path.lineTo(x, y)
        path.lineTo(x, y + cornerLength)
        path.moveTo(x + px - cornerLength, y)
        path.lineTo(x + px, y)
        path.lineTo(x + px, y + cornerLength)
        path.moveTo(x + px - cornerLength, y + py)
        path.lineTo(x + px, y + py)
        path.lineTo(x + px, y + py - cornerLength)
        path.moveTo(x + cornerLength, y + py)
        path.lineTo(x, y + py)
        path.lineTo(x, y + py - cornerLength)
        // Success wins over error when both flags are set.
        val paint = if (successState) {
            successPaint
        } else if (errorState) {
            errorPaint
        } else {
            defaultPaint
        }
        canvas?.drawPath(path, paint)
    }

    class Rectangle(var left: Int = 0, var top: Int = 0, var width: Int = 0, var height: Int = 0) {

        override fun hashCode() =
            ((((31 * left) + top) * 31 + width) * 31) + height

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (
                other !is Rectangle ||
                left != other.left ||
                top != other.top ||
                width != other.width ||
                height != other.height
            ) {
                return false
            }
            return true
        }

        override fun toString() = "Rectangle(x=$left, y=$top, width=$width, height=$height)"

    }

    /**
     * Aspect ratios as width and height; A4 uses its dimensions in inches, Square is 1:1.
     */
    enum class PaperFormat(val width: Float, val height: Float) {

        A4(8.27f, 11.7f), Square(1f, 1f)

    }

    companion object {
        /**
         * Give code outside the view access to the private state setters
         */
        @JvmStatic
        fun applyErrorState(view: CameraFocusView, state: Boolean) {
            view.setErrorState(state)
        }

        @JvmStatic
        fun applySuccessState(view: CameraFocusView, state: Boolean) {
            view.setSuccessState(state)
        }
    }

    init {
        val display = resources.displayMetrics
        density = display.density
        // Sizes are given in dp and scaled to pixels: on a 3.0-density screen corners are 210 px
        // long and strokes 9 px wide.
        cornerLength = 70 * density
        strokeWidth = 3 * density
        // Red and green frames use alpha 192, the idle white frame is fainter at 128.
        errorPaint = createPaint(strokeWidth, 192, 255, 0, 0)
        successPaint = createPaint(strokeWidth, 192, 87, 172, 104)
        defaultPaint = createPaint(strokeWidth, 128, 255, 255, 255)
    }
}
