// Stand in for MaterialDatePicker's private members that its header toggle lambda uses (material
// 1.4.0 keeps them private): the confirm button (A), the header toggle (y), the input mode (n), the
// date selector (e()), the toggle's description update (i) and the picker restart (h). Only the
// merged library lambda ClickActionHandler 10 calls them; they are not reachable from outside.
package com.google.android.material.datepicker

import android.widget.Button
import com.google.android.material.internal.CheckableImageButton

private fun hidden(): Nothing = throw UnsupportedOperationException("MaterialDatePicker internals")

val MaterialDatePicker<*>.A: Button get() = hidden()
val MaterialDatePicker<*>.y: CheckableImageButton get() = hidden()
var MaterialDatePicker<*>.n: Int
    get() = hidden()
    set(value) = hidden()
fun MaterialDatePicker<*>.e(): DateSelector<*> = hidden()
fun MaterialDatePicker<*>.i(toggle: CheckableImageButton): Unit = hidden()
fun MaterialDatePicker<*>.h(): Unit = hidden()
