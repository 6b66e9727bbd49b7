package app.utils

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.vellevik.lib_base.base.AppContextHolder

//<editor-fold desc="默认显示、隐藏与可见性控制">
/**
 * 将视图设置为可见状态。
 *
 * 说明：直接设置为 `VISIBLE`，适用于明确将视图显示的场景。
 * @receiver View? 目标视图
 */
fun View?.setVisible() {
    if (this == null) return
    visibility = View.VISIBLE
}

/**
 * 将视图设置为不可见状态（但保留布局空间）。
 *
 * 说明：直接设置为 `INVISIBLE`，保留占位但不渲染内容。
 * @receiver View? 目标视图
 */
fun View?.setInvisible() {
    if (this == null) return
    visibility = View.INVISIBLE
}

/**
 * 将视图设置为隐藏状态（不占据布局空间）。
 *
 * 说明：直接设置为 `GONE`，适用于从布局中移除占位的场景。
 * @receiver View? 目标视图
 */
fun View?.setGone() {
    if (this == null) return
    visibility = View.GONE
}

/**
 * 是否为隐藏状态（`GONE`）。
 *
 * 说明：当且仅当 `visibility == View.GONE` 时返回 true。
 * @return Boolean
 */
val View?.isGone: Boolean
    get() = this?.visibility == View.GONE

/**
 * 是否为不可见状态（`INVISIBLE`）。
 *
 * 说明：不可见时依然占据布局空间但不进行渲染。
 * @return Boolean
 */
val View?.isInvisible: Boolean
    get() = this?.visibility == View.INVISIBLE

/**
 * 是否为可见状态（`VISIBLE`）。
 *
 * 说明：视图为 null 时返回 false，否则等于 `visibility == View.VISIBLE`。
 * @return Boolean
 */
val View?.isVisible: Boolean
    get() = this?.visibility == View.VISIBLE
//</editor-fold>

//<editor-fold desc="兼容性 setGone（视图扩展）">
/**
 * 将视图设置为隐藏（`GONE`）。
 *
 * @return Unit
 */
fun View?.setGoneCompat() {
    if (this == null) return
    visibility = View.GONE
}
//</editor-fold>

//<editor-fold desc="布尔可见性切换">
/**
 * 设置视图可见性（布尔别名）。
 *
 * 说明：若 [visible] 为 `true` 则调用 [setVisible]，否则调用 [setGone]。
 * @param visible Boolean 是否可见
 * @return Unit
 */
fun View?.setVisibleOrGone(visible: Boolean) {
    if (visible) {
        this.setVisible()
    } else {
        this.setGone()
    }
}
//</editor-fold>

//<editor-fold desc="防抖点击">
/**
 * 设置连续点击防抖处理。
 *
 * 说明：在设定的时间间隔内仅响应第一次点击，避免短时间内重复触发。
 * @param delayMillis Long 允许的最小点击间隔（毫秒），默认 500
 * @param onClick (View) -> Unit 点击回调
 * @return Unit
 */
fun View.setDebouncedClickListener(delayMillis: Long = 500L, onClick: (View) -> Unit) {
    // Each call captures its own timer, and starting at 0 lets the first click through.
    var lastClickTime: Long = 0
    setOnClickListener { view ->
        val now = System.currentTimeMillis()
        // Strictly greater, so a click exactly delayMillis after the last is dropped. Uses
        // wall-clock time, so a clock change shifts the window.
        if (now - lastClickTime > delayMillis) {
            lastClickTime = now
            onClick(view)
        }
    }
}
//</editor-fold>

//<editor-fold desc="多次点击触发">
/**
 * 设置在指定时间窗口内达到指定次数的连续点击后触发回调。
 *
 * 说明：当在 [windowMillis] 毫秒内累计到 [clickCount] 次点击，触发 [onTrigger]，触发后清空点击记录。
 * @param clickCount Int 触发所需的点击次数（>0），默认 5
 * @param windowMillis Long 时间窗口（毫秒），默认 2000
 * @param onTrigger () -> Unit 达到次数后的回调
 * @return Unit
 */
fun View.setMultiClickListener(
    clickCount: Int = 5,
    windowMillis: Long = 2_000,
    onTrigger: () -> Unit,
) {
    // Holds the last clickCount click times with the oldest at index 0; 0 marks an empty slot.
    // clickCount must be at least 1.
    val clicks = LongArray(clickCount)
    setOnClickListener {
        // Shift left by one, dropping the oldest time before recording the newest.
        System.arraycopy(clicks, 1, clicks, 0, clicks.size - 1)
        clicks[clicks.size - 1] = SystemClock.uptimeMillis()

        // Fires when the oldest of the last clickCount clicks is within windowMillis. With
        // clickCount 5 and clicks at 1000, 1400, 1800, 2200 and 2600, the span is 1600, which is
        // at most 2000, so it fires.
        if (clicks[clicks.size - 1] - clicks[0] <= windowMillis) {
            onTrigger()
            // After a trigger, the next one needs a full new set of clicks.
            clicks.fill(0L)
        }
    }
}
//</editor-fold>

//<editor-fold desc="隐藏键盘">
/**
 * 隐藏软键盘。
 *
 * 说明：调用 InputMethodManager 隐藏绑定到当前视图窗口的输入法。
 * @receiver View 目标视图（用于获取 windowToken）
 */
fun View.hideKeyboard() {
    val imm = AppContextHolder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses this view's window token, so the view must belong to the window showing the keyboard.
    imm.hideSoftInputFromWindow(windowToken, 0)
}
//</editor-fold>

//<editor-fold desc="聚焦 EditText 并弹出软键盘">
/**
 * 请求该 [EditText] 获取焦点并主动弹出软键盘。
 *
 * 说明：流程 -> requestFocus() -> InputMethodManager.showSoftInput()。
 */
fun EditText.focusAndShowKeyboard() {
    // Focus comes first so the keyboard opens for this field.
    requestFocus()
    val imm = AppContextHolder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
}
//</editor-fold>

/** The same helpers with the view as the first argument. */
@JvmName("setVisibleOrGoneOf")
fun setVisibleOrGone(view: View?, visible: Boolean) = view.setVisibleOrGone(visible)

@JvmName("setVisibleOf")
fun setVisible(view: View?) = view.setVisible()

@JvmName("setGoneCompatOf")
fun setGoneCompat(view: View?) = view.setGoneCompat()
