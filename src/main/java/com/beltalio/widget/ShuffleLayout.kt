package com.beltalio.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import com.beltalio.R
import com.beltalio.mvvm.model.entity.main.Diamond
import java.lang.ref.WeakReference
import java.util.Random

class ShuffleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ViewGroup(context, attrs, defStyleAttr) {
    private val TAG = "ShuffleLayout"
    private val itemSpace = 20
    private val random = Random()
    private val views = arrayListOf<ItemView>()

    var datas = arrayListOf<Diamond>()

    private var rest = arrayListOf<Diamond>()
    private var maxCount = 6
    private var isLooping = false
    private var hintView: ItemView? = null
    private val mHandler: FloatHandler = FloatHandler(this)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShuffleLayout)
        maxCount = typedArray.getInt(R.styleable.ShuffleLayout_shuffleMaxCount, 6)
        typedArray.recycle()
    }

    /**
     * call out
     */
    fun expel(v: View) {
        // The removal tag makes the float loop in FloatHandler skip this view while it flies out.
        v.tag = removalTag
        // Duration scales with how far the item must travel: top 275 in a 550 px layout gives 275
        // ms, and anything under 200 ms is raised to 200.
        val time = Math.max((v.top.toFloat() / measuredHeight * 550).toLong(), 200)
        // Dropped from views at once, so isEmpty counts only the items that stay or wait in rest,
        // and positionView no longer keeps clear of this one.
        views.remove(v)
        v.animate()
                .translationY(-(v.top + v.height).toFloat())
                .alpha(0f)
                .setDuration(time)
                .setInterpolator(AccelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        removeView(v)
                        // When no item is shown or queued, the hint replaces everything;
                        // otherwise one queued item takes the freed slot.
                        if (isEmpty()) {
                            setHintDiamond("趣钻正在生长")
                        } else {
                            reload()
                        }
                    }
                })
                .start()
    }

    // True when no item is shown and none is queued to take a freed slot.
    fun isEmpty(): Boolean {
        return views.isEmpty() && rest.isEmpty()
    }

    /**
     * call in
     */
    private fun reload() {
        // Nothing is queued, so the freed slot stays empty.
        if (rest.isEmpty()) {
            return
        }
        val diamond = rest.removeAt(0)
        val itemView = ItemView(context)
        addView(itemView)
        bindViewData(itemView, datas.indexOf(diamond), diamond)
        measureChild(itemView, 0, 0)
        positionView(itemView)
        showView(itemView)

    }

    private fun showView(itemView: ItemView) {
        itemView.alpha = 0f
        itemView.animate().alpha(1f).setDuration(350).start()
    }

    fun setData(items: List<Diamond>) {
        // Posted so the work runs after this layout has been measured; positionView needs
        // measuredWidth and measuredHeight.
        post {
            if (items.isEmpty()) return@post
            // A hint left from an earlier empty state is removed before real items arrive.
            hintView?.let {
                //remove hint view
                removeView(it)
                views.remove(it)
            }
            // Items already in datas, by equals, are dropped, so repeated calls never show the
            // same item twice.
            val filter = filter(items)
            if (filter.isEmpty()) {
                return@post
            }
            datas.addAll(filter)
            if (views.size >= maxCount) {
                rest.addAll(filter)
            } else {
                // With maxCount 6, 4 items shown and 5 new, 2 are placed now and 3 are queued in
                // rest.
                val sublistCount = Math.min(maxCount - views.size, filter.size)
                addItemView(filter.subList(0, sublistCount))
                // The upper bound is always filter.size, since sublistCount never exceeds it.
                rest.addAll(filter.subList(sublistCount, Math.max(filter.size, sublistCount)))
            }
            triggerLoop()
        }
    }

    private fun addItemView(subList: List<Diamond>) {
        subList.forEach {
            addItem(it)
        }
    }

    fun filter(items: List<Diamond>): List<Diamond> {
        val listDiamonds = arrayListOf<Diamond>()
        for (item in items) {
            if (!datas.contains(item)) {
                listDiamonds.add(item)
            }
        }
        return listDiamonds
    }

    fun addItem(diamond: Diamond) {
        val itemView = ItemView(context)
        addView(itemView)
        bindViewData(itemView, datas.indexOf(diamond), diamond)
        measureChild(itemView, 0, 0)
        positionView(itemView)
    }

    private fun proceed() {
        datas.forEachIndexed { index, diamond ->
            if (index >= maxCount) return
            val itemView = ItemView(context)
            addView(itemView)
            bindViewData(itemView, index, diamond)
            measureChild(itemView, 0, 0)
            positionView(itemView)
        }
    }

    private fun bindViewData(itemView: ItemView, i: Int, diamond: Diamond) {
        itemView.setDiamondProfit(diamond.carat)
        itemView.setTag(R.string.KEY_ID, diamond.id)
        // Speed is 0.2 to under 1.2 px per tick; direction 0 drifts up and 1 drifts down.
        itemView.setTag(R.string.KEY_SPEED, Random().nextFloat() + 0.2f)
        itemView.setTag(R.string.KEY_DIRECTION, Random().nextInt(2))
        itemView.setTag(R.string.KEY_YPOSITION, itemView.y)
        itemView.setOnClickListener(ViewClick())
    }

    private fun positionView(itemView: ItemView) {
        val myWidth = itemView.measuredWidth
        val myHeight = itemView.measuredHeight
        // Draws random spots until one clears the edges and keeps itemSpace from every shown item;
        // in a layout too small or too full for that, the last of MAX_TRIES spots is taken as it
        // is. nextInt requires the layout to be wider and taller than the item.
        var tries = 0
        while (true) {
            val l = random.nextInt(measuredWidth - myWidth)
            val t = random.nextInt(measuredHeight - myHeight)
            val r = l + myWidth
            val b = t + myHeight
            val lastTry = ++tries >= MAX_TRIES
            if (intersectEdge(l, t, r, b) && !lastTry) continue
            // True while no shown item is too close, so the spot is accepted.
            var isClear = true
            for (v in views) {
                if (hasCollided(l - itemSpace, t - itemSpace, r + itemSpace, b + itemSpace, v)) {
                    isClear = false
                    break
                }
            }
            if (!isClear && !lastTry) {
                continue
            }
            itemView.layout(l, t, r, b)
            views.add(itemView)
            break
        }
    }


    /**
     * whether collide from the Layout edge
     *
     */
    private fun intersectEdge(l: Int, t: Int, r: Int, b: Int): Boolean {
        if (l < EDGE || t < EDGE || r > width - EDGE || b > height - EDGE) {
            return true
        }
        return false
    }

    private fun hasCollided(l: Int, t: Int, r: Int, b: Int, itemView: ItemView): Boolean {
        val main = Rect(l, t, r, b)
        val sub = Rect(itemView.left, itemView.top, itemView.right, itemView.bottom)
        return main.intersect(sub)
    }

    /**
     * Children are placed once by positionView; layout passes leave them where they are.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

    }

    override fun onSaveInstanceState(): Parcelable? {
        return super.onSaveInstanceState()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
    }

    // The float loop stops with the view's window and starts again when it comes back.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacksAndMessages(null)
        isLooping = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (childCount > 0) triggerLoop()
    }

    private fun triggerLoop() {
        // Only one loop may run; it reposts itself until the view leaves its window.
        if (isLooping) {
            return
        }
        mHandler.sendEmptyMessage(0)
        isLooping = true
    }

    /**
     * no diamond profit to show. will show like"趣钻正在生长".
     */
    fun setHintDiamond(hint: String) {
        post {
            removeAllViews()
            datas.clear()
            rest.clear()
            views.clear()

            val itemView = ItemView(context)
            hintView = itemView
            addView(itemView)
            bindViewData(itemView, 0, Diamond("", "", hint, ""))
            measureChild(itemView, 0, 0)
            val myWidth = itemView.measuredWidth
            val myHeight = itemView.measuredHeight
            // Centred: a 600 px wide layout and a 100 px item give l = 250.
            val l = measuredWidth / 2 - myWidth / 2
            val t = measuredHeight / 2 - itemView.measuredHeight / 2
            val r = l + myWidth
            val b = t + myHeight
            itemView.layout(l, t, r, b)
            views.add(itemView)
            triggerLoop()
        }

    }


    lateinit var listener: OnDiamondClickListener

    interface OnDiamondClickListener {
        fun onDiamondClick(shuffleLayout: ShuffleLayout, id: String, diamondView: View)
    }

    private inner class ViewClick : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View) {
            // listener is lateinit, so a click before it is assigned throws.
            listener.onDiamondClick(this@ShuffleLayout, v.getTag(R.string.KEY_ID).toString(), v)
        }

    }

    private class FloatHandler(shuffleLayout: ShuffleLayout)
        : Handler() {
        private val INTERVAL: Long = 70

        /**
         * Held weakly so pending messages do not keep the layout reachable.
         */
        private val weakRef: WeakReference<ShuffleLayout> = WeakReference(shuffleLayout)
        override fun handleMessage(msg: Message?) {
            // A layout already collected ends the loop.
            val shuffleLayout = weakRef.get() ?: return
            update(shuffleLayout)
            // Reposts itself, so the float animation ticks every 70 ms while the layout lives.
            this.sendEmptyMessageDelayed(0, INTERVAL)
        }

        private fun update(shuffleLayout: ShuffleLayout) {
            val childCount = shuffleLayout.childCount
            (0..(childCount - 1))
                    .forEach {
                        val childAt = shuffleLayout.getChildAt(it)
                        if (childAt.tag == removalTag) return@forEach
                        val speed = childAt.getTag(R.string.KEY_SPEED) as Float
                        val originY = childAt.getTag(R.string.KEY_YPOSITION) as Float
                        val dir = childAt.getTag(R.string.KEY_DIRECTION) as Int
                        val up = dir == 0
                        if (up) {
                            childAt.y = childAt.y - speed
                        } else {
                            childAt.y = childAt.y + speed
                        }

                        // The distance is the drift from the layout top. At 0.5 px per tick it
                        // passes 6 px after 13 ticks and turns back.
                        val distance = Math.abs(childAt.y - childAt.top)
                        if (distance > AMPLITUDE) {
                            reverseDirection(childAt, up)
                        }
                    }

        }

        private fun reverseDirection(childView: View, up: Boolean) {
            if (up) {
                childView.setTag(R.string.KEY_DIRECTION, 1)
            } else {
                childView.setTag(R.string.KEY_DIRECTION, 0)
            }
        }

    }

}
