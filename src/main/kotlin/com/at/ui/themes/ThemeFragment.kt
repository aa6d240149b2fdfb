package com.at.ui.themes

import androidx.fragment.app.Fragment

/**
 * The theme picker page. Placeholder for RunnableDispatcher 17 (which finishes its activity once
 * a theme is applied); the page itself comes with the theme screen's files.
 */
open class ThemeFragment : Fragment()
