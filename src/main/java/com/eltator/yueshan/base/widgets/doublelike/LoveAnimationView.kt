package com.eltator.yueshan.base.widgets.doublelike

import android.content.Context
import android.graphics.Color
import android.graphics.Path
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView

import kotlin.random.Random

/**
 * Shows a heart where a double tap lands: it pops in, then rises, grows and fades out, and is
 * removed. It only watches touches passing through and never consumes them, so it can lie over
 * the player (or hold it) and the player still gets every tap. Two presses count as a double tap
 * when the second comes within the double-tap timeout and slop of the first; each further quick
 * press adds another heart.
 */
class LoveAnimationView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val heartSize = (80 * resources.displayMetrics.density).toInt()
    private val doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout().toLong()
    private val doubleTapSlop = ViewConfiguration.get(context).scaledDoubleTapSlop
    // The last press, null before the first.
    private var lastDownTime: Long? = null
    private var lastDownX = 0f
    private var lastDownY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            val dx = ev.x - lastDownX
            val dy = ev.y - lastDownY
            val last = lastDownTime
            if (last != null && ev.eventTime - last <= doubleTapTimeout
                    && dx * dx + dy * dy <= doubleTapSlop.toFloat() * doubleTapSlop) {
                showHeart(ev.x, ev.y)
            }
            lastDownTime = ev.eventTime
            lastDownX = ev.x
            lastDownY = ev.y
        }
        // The hearts are not clickable, so without other children nothing here takes the touch.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Adds a heart centred on (x, y), in this view's coordinates, tilted a little at random.
     */
    private fun showHeart(x: Float, y: Float) {
        val heart = ImageView(context)
        heart.setImageDrawable(ShapeDrawable(PathShape(heartPath(), 100f, 100f)).apply {
            paint.color = Color.parseColor("#FFF04638")
            intrinsicWidth = heartSize
            intrinsicHeight = heartSize
        })
        addView(heart, LayoutParams(heartSize, heartSize))
        heart.translationX = x - heartSize / 2f
        heart.translationY = y - heartSize / 2f
        heart.rotation = Random.nextInt(-25, 26).toFloat()
        heart.scaleX = 1.4f
        heart.scaleY = 1.4f
        heart.animate().scaleX(1f).scaleY(1f).setDuration(120).withEndAction {
            heart.animate().scaleX(1.8f).scaleY(1.8f).alpha(0f)
                    .translationYBy(-heartSize.toFloat())
                    .setStartDelay(300).setDuration(500)
                    .withEndAction { removeView(heart) }
                    .start()
        }.start()
    }

    /** A heart in a 100 x 100 box. */
    private fun heartPath(): Path = Path().apply {
        moveTo(50f, 92f)
        cubicTo(20f, 70f, 0f, 52f, 0f, 30f)
        cubicTo(0f, 14f, 12f, 4f, 26f, 4f)
        cubicTo(37f, 4f, 45f, 10f, 50f, 20f)
        cubicTo(55f, 10f, 63f, 4f, 74f, 4f)
        cubicTo(88f, 4f, 100f, 14f, 100f, 30f)
        cubicTo(100f, 52f, 80f, 70f, 50f, 92f)
        close()
    }
}
