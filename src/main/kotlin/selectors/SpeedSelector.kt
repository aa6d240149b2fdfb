package selectors

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The themes list of [fragment] (shown in [activity]): the object a theme row's click
 * (ActionClickListener kind 11) belongs to.
 */
class SpeedSelector(@JvmField val fragment: Fragment, @JvmField val activity: FragmentActivity)
