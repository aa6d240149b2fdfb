package app.images

import androidx.fragment.app.Fragment

/**
 * The page that shows image tiles (`MultiTypeAdapter` priority 1, whose `source` it is): the tiles'
 * pictures load in its lifetime, and a tapped tile opens the search suggestions over its activity.
 */
open class ImageAdapterSource : Fragment()
