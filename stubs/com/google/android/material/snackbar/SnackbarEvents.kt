// Stands for Material's own call of BaseTransientBottomBar.dispatchDismiss (protected, so only its
// package reaches it), which Snackbar's action button makes: the bar goes away with the given event.
package com.google.android.material.snackbar

fun Snackbar.dismissWithEvent(event: Int) = dispatchDismiss(event)
