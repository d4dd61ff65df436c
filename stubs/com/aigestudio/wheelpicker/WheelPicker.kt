// Stand-in for the AigeStudio WheelPicker library: a scrolling list picker, backed here by the platform NumberPicker.
package com.aigestudio.wheelpicker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.NumberPicker

class WheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun interface OnItemSelectedListener {
        fun onItemSelected(picker: WheelPicker, data: Any?, position: Int)
    }

    private val picker = NumberPicker(context)
    private var data: List<*> = emptyList<Any?>()
    private var listener: OnItemSelectedListener? = null

    val currentItemPosition: Int
        get() = picker.value

    init {
        picker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        picker.wrapSelectorWheel = false
        // Fires only for changes made by the user, not for setSelectedItemPosition.
        picker.setOnValueChangedListener { _, _, newVal ->
            listener?.onItemSelected(this, data.getOrNull(newVal), newVal)
        }
        addView(picker, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** Shows each item's toString; the selection goes back to the first item. */
    fun setData(list: List<*>) {
        data = list.toList()
        // Displayed values are cleared first, since NumberPicker rejects a range longer than them.
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = maxOf(data.size - 1, 0)
        if (data.isNotEmpty()) {
            picker.displayedValues = data.map { it.toString() }.toTypedArray()
        }
        picker.value = 0
    }

    /** Out-of-range positions are clamped, so -1 selects the first item. */
    fun setSelectedItemPosition(position: Int) {
        picker.value = position.coerceIn(0, maxOf(data.size - 1, 0))
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }
}
