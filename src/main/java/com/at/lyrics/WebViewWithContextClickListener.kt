/*
 * WebView subclass built only from XML attributes that wraps every action mode callback in an
 * ActionModeCallbackWrapper with this view. It also holds contextItemClickCallback, a no-op by
 * default, which LyricsActivity sets to finish itself.
 */
package com.at.lyrics

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.webkit.WebView

import webview.ActionModeCallbackWrapper

class WebViewWithContextClickListener : WebView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    var contextItemClickCallback: () -> Unit = {}

    companion object {
        const val defaultValue = 0
    }

    override fun startActionMode(callback: ActionMode.Callback, type: Int): ActionMode? {
        return super.startActionMode(ActionModeCallbackWrapper(this, callback), type)
    }
}
