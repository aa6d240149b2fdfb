/*
 * One grid cell: viewType picks the holder, and title and image fill it.
 */
package browse.grid

class GridItem(
  val viewType: Int,
  val title: String?,
  val image: String
)
