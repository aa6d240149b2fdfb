/*
 * Makes a floating action button slide off screen in step with an AppBarLayout as it scrolls away.
 * The coordinator layout calls onDependentViewChanged whenever the app bar moves, and
 * translateForAppBar turns the bar's y offset into a vertical translation of the button.
 */
package com.at.components.tabgroup

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.at.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

class TabHideScrollBehavior(context: Context, attrs: AttributeSet?) :
        FloatingActionButton.Behavior() {
    /**
     * Read once at construction as the theme's action bar size in pixels, with 0 if the attribute
     * is absent; the typed array is recycled right after the read.
     */
    private val scrollDistance: Int = context.theme.obtainStyledAttributes(intArrayOf(R.attr.actionBarSize)).run {
        getDimension(0, 0f).toInt().also { recycle() }
    }

    override fun layoutDependsOn(
            parent: CoordinatorLayout,
            child: FloatingActionButton,
            dependency: View
    ): Boolean {
        // Declaring the dependency is what makes the coordinator layout call
        // onDependentViewChanged on each app bar move.
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(
            parent: CoordinatorLayout,
            child: FloatingActionButton,
            dependency: View
    ): Boolean {
        translateForAppBar(parent, child, dependency)
        // False tells the coordinator layout that the button's layout is unchanged; only
        // translationY is touched.
        return false
    }

    // Slides the button out by the same fraction the app bar has scrolled away
    private fun translateForAppBar(
            parent: CoordinatorLayout,
            child: FloatingActionButton,
            dependency: View
    ) {
        super.onDependentViewChanged(parent, child, dependency)
        if (dependency is AppBarLayout) {
            val lp = child.layoutParams as CoordinatorLayout.LayoutParams
            val bottomMargin = lp.bottomMargin
            // For example, height 56, margin 16, scrollDistance 56 and bar y -28 give -(72) ×
            // (-0.5) = +36, moving the button 36 px down.
            child.translationY = -(child.height + bottomMargin) * (dependency.getY() / scrollDistance)
        }
    }
}
