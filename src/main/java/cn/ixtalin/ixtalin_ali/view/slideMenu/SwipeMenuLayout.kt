package cn.ixtalin.ixtalin_ali.view.slideMenu

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

/**
 * A list row: the first child is the content, the next children are menu buttons laid out to its
 * right and revealed by a left swipe. On the content, a tap reports onMacClick, two taps within
 * the double-tap timeout onMacDoubleClick, and a long press onPowLongPress.
 */
class SwipeMenuLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    private var onMenuClickListener: OnMenuClickListener? = null
    private var onLayoutTouchListener: OnLayoutTouchListener? = null
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private val mainHandler = Handler(Looper.getMainLooper())
    private var menuWidth = 0
    private var downX = 0f
    private var downY = 0f
    private var startScrollX = 0
    private var onContent = false
    private var moved = false
    private var dragging = false
    private var longPressed = false
    private var tapPending = false

    private val singleTap = Runnable {
        tapPending = false
        onLayoutTouchListener?.onMacClick()
    }
    private val longPress = Runnable {
        longPressed = true
        onLayoutTouchListener?.onPowLongPress()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 1 until childCount) {
            getChildAt(i).setOnClickListener {
                scrollTo(0, 0)
                onMenuClickListener?.onMenuClick(true, i - 1)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val content = getChildAt(0)
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
        val height = content.measuredHeight
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            menu.measure(
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, menu.layoutParams.width),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
        setMeasuredDimension(resolveSize(content.measuredWidth, widthMeasureSpec), height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val w = if (i == 0) width else child.measuredWidth
            child.layout(x, 0, x + w, child.measuredHeight)
            x += w
        }
        menuWidth = x - width
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val dx = ev.x - downX
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                startScrollX = scrollX
                onContent = ev.x + scrollX < width
                moved = false
                dragging = false
                longPressed = false
                if (onContent) mainHandler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout().toLong())
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(dx) > slop || abs(ev.y - downY) > slop) {
                    moved = true
                    mainHandler.removeCallbacks(longPress)
                }
                // A mainly horizontal move takes the gesture from the children and the list.
                if (!dragging && abs(dx) > slop && abs(dx) > abs(ev.y - downY)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    val cancel = MotionEvent.obtain(ev)
                    cancel.action = MotionEvent.ACTION_CANCEL
                    super.dispatchTouchEvent(cancel)
                    cancel.recycle()
                }
                if (dragging) {
                    scrollTo((startScrollX - dx).toInt().coerceIn(0, menuWidth), 0)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mainHandler.removeCallbacks(longPress)
                if (dragging) {
                    dragging = false
                    if (scrollX > menuWidth / 2) {
                        scrollTo(menuWidth, 0)
                        onLayoutTouchListener?.onSwipeOver()
                    } else {
                        scrollTo(0, 0)
                    }
                    return true
                }
                if (ev.actionMasked == MotionEvent.ACTION_UP && onContent && !moved && !longPressed) {
                    // A tap on the content closes an open menu; otherwise it counts as a click.
                    if (scrollX != 0) scrollTo(0, 0) else tap()
                }
            }
        }
        super.dispatchTouchEvent(ev)
        return true
    }

    private fun tap() {
        if (tapPending) {
            mainHandler.removeCallbacks(singleTap)
            tapPending = false
            onLayoutTouchListener?.onMacDoubleClick()
        } else {
            tapPending = true
            mainHandler.postDelayed(singleTap, ViewConfiguration.getDoubleTapTimeout().toLong())
        }
    }

    fun setOnMenuClickListener(onMenuClickListener: OnMenuClickListener?) {
        this.onMenuClickListener = onMenuClickListener
    }

    fun setOnLayoutTouchListener(onLayoutTouchListener: OnLayoutTouchListener?) {
        this.onLayoutTouchListener = onLayoutTouchListener
    }

    interface OnMenuClickListener {
        fun onMenuClick(isComplete: Boolean, menuIndex: Int)
    }

    interface OnLayoutTouchListener {
        fun onMacClick()
        fun onMacDoubleClick()
        fun onPowLongPress()
        fun onSwipeOver()
    }
}
