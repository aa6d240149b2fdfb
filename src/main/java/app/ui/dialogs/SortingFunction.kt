/*
 * A single two-argument function whose behaviour is picked by priority, so one class serves as an
 * image loader, comparator, list merger, Compose content and coroutine-context fold step. Each
 * priority casts its arguments to the types it expects, so a mismatched pair fails at the cast.
 * Priorities 2, 17 and any unlisted value order tracks by descending sortWeight, 4 to 6 order list
 * items by ascending title, and 8 to 16 take an accumulator and a CoroutineContext.Element,
 * matching the shape of a CoroutineContext.fold operation.
 */
package app.ui.dialogs

import android.widget.ImageView
import app.ui.BaseActivity as ComponentContext
import app.compose.ComposeContent
import app.core3.FilterKeys
import app.core3.GenreCatalog2
import kotlin.random.Random as RandomSource
import track.resolve.Track as ResultItem
import app.ui.dialogs.ListItem as TitleData
import com.bumptech.glide.Glide
import coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext
import track.resolve.Track

class SortingFunction : (Any?, Any?) -> Any? {
    @JvmField
    val priority: Int

    /**
     * The marker byte is not read; only priority is kept.
     */
    constructor(marker: Byte, priority: Int) {
        this.priority = priority
    }

    // Always builds the variant with priority 7, whatever the argument.
    constructor(ignored: Int) {
        priority = 7
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (priority) {
            // Checks the argument types and does nothing else.
            0 -> {
                p1 as ComponentContext
                p2 as ImageView
                return Unit
            }
            1 -> {
                val activity = p1 as ComponentContext
                val view = p2 as ImageView
                // Appends one of "1" to "4", chosen at random, to imageBaseUrl, so repeated calls
                // can show different images. DiskCacheStrategy.NONE skips Glide's disk cache, and
                // the application context keeps the request off the activity's lifecycle.
                val value = GenreCatalog2.imageBaseUrl.value
                Glide.with(
                    activity.applicationContext
                ).load(
                    value +
                        (
                            arrayOf("1", "2", "3", "4")).random(
                            RandomSource.Default,
                        )
                ).diskCacheStrategy(
                    com.bumptech.glide.load.engine.DiskCacheStrategy.NONE
                ).placeholder(
                    com.at.R.drawable.info_dialog_placeholder
                ).dontAnimate().into(
                    view
                )
                return Unit
            }
            2 -> {
                val track = p1 as Track
                val track1 = p2 as Track
                // The receiver is reversed: weights 5 and 2 give 2.compareTo(5) = -1, so the
                // heavier track sorts first.
                return track1.sortWeight.compareTo(track.sortWeight)
            }
            3 -> {
                var list = p1 as List<*>?
                val list1 = p2 as List<*>?
                if (list != null && list1 != null) {
                    // An odd, non-empty list1 gives 1 and keeps the result in order; an even or
                    // empty one gives 0 and reverses it. For example, [a, b, c] gives 1 and [a, b]
                    // gives 0.
                    val i = if (!list1.isEmpty() && list1.size % 2 == 1) 1 else 0
                    // Mode -1 only puts list1 in front of list: list1 [a, b] and list [x] give [b,
                    // a, x].
                    if (FilterKeys.currentMode() == -1) {
                        list = (
                            if (i == 0) list1.reversed() else list1).plus(
                            list,
                        )
                    } else {
                        val arrayList = ArrayList<Any?>(list)
                        for (item in list1 as List<ResultItem>) {
                            val mode = FilterKeys.currentMode()
                            val keyword: String
                            val altKeyword: String
                            val secondAltKeyword: String
                            when (mode) {
                                1 -> {
                                    altKeyword = FilterKeys.firstAltKeyword
                                    secondAltKeyword = FilterKeys.firstSecondAltKeyword
                                    keyword = FilterKeys.firstKeyword
                                }
                                2 -> {
                                    keyword = FilterKeys.secondKeyword
                                    secondAltKeyword = ""
                                    altKeyword = ""
                                }
                                3 -> {
                                    keyword = FilterKeys.thirdKeyword
                                    secondAltKeyword = ""
                                    altKeyword = ""
                                }
                                4 -> {
                                    keyword = FilterKeys.fourthKeyword
                                    secondAltKeyword = ""
                                    altKeyword = ""
                                }
                                5 -> {
                                    keyword = FilterKeys.fifthKeyword
                                    secondAltKeyword = ""
                                    altKeyword = ""
                                }
                                else -> {
                                    // An empty keyword makes contains true for every title, so in
                                    // these modes every item takes the matching path.
                                    keyword = ""
                                    altKeyword = ""
                                    secondAltKeyword = ""
                                }
                            }
                            val b = item.title
                            // Matching items go to position 3, all others right before the last element
                            if (b.contains(keyword, false) ||
                                (altKeyword.length > 0 && b.contains(altKeyword, false)) ||
                                (secondAltKeyword.length > 0 && b.contains(secondAltKeyword, false))
                            ) {
                                // Only a copy longer than three takes the index-3 insert; a
                                // matching item in a shorter copy falls through to the insert
                                // before the last element. For example, [p, q, r, s] plus a match
                                // m gives [p, q, r, m, s].
                                if (arrayList.size > 3) {
                                    arrayList.add(3, item)
                                    continue
                                }
                            }
                            // On an empty copy the item goes first.
                            arrayList.add((arrayList.size - 1).coerceAtLeast(0), item)
                        }
                        // Same parity rule as mode -1: an even list1 reverses the merged copy.
                        list = if (i != 0) arrayList else arrayList.reversed()
                    }
                } else if (list == null) {
                    // When only list is null, list1 is returned; when both are null, an empty
                    // list; when only list1 is null, list comes back unchanged.
                    list = if (list1 == null) emptyList<Any?>() else list1
                }
                return list
            }
            4 -> {
                val title = p1 as TitleData
                val title1 = p2 as TitleData
                // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zed"
                // sorts before "abc".
                return title.title.compareTo(title1.title)
            }
            5 -> {
                val title2 = p1 as TitleData
                val title3 = p2 as TitleData
                return title2.title.compareTo(title3.title)
            }
            6 -> {
                val title4 = p1 as TitleData
                val title5 = p2 as TitleData
                return title4.title.compareTo(title5.title)
            }
            7 -> {
                // Passes R.d_2.J(1) and the given composer to ComposeContent.draw.
                val composer = p1 as androidx.compose.runtime.Composer
                p2 as Int
                ComposeContent.draw(R.d_2.J(1), composer)
                return Unit
            }
            8 -> {
                // Returns the Boolean accumulator untouched for every element.
                val value = p1 as Boolean
                p2 as CoroutineContext.Element
                return value
            }
            9 -> {
                val context = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                // Adds the element onto the accumulated context; priorities 10 and 12 do the same.
                return context.plus(element)
            }
            10 -> {
                val context1 = p1 as CoroutineContext
                val element1 = p2 as CoroutineContext.Element
                return context1.plus(element1)
            }
            11 -> {
                return CombinedContext.c(p1 as String, p2 as CoroutineContext.Element)
            }
            12 -> {
                return (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
            }
            13 -> {
                val count = p1 as Int
                p2 as CoroutineContext.Element
                // Counts elements: each call adds one, so folding from 0 over three elements gives
                // 3.
                return count + 1
            }
            14 -> {
                var parcelable = p1
                val element4 = p2 as CoroutineContext.Element
                // Only a ThreadContextElement changes the accumulator, and a non-Int accumulator
                // counts as 1. Starting from 0, the first such element is returned as itself, the
                // second gives 2 and the third gives 3.
                if (element4 is kotlinx.coroutines.ThreadContextElement<*>) {
                    val integer = parcelable as? Int
                    val intValue = integer ?: 1
                    parcelable = if (intValue == 0) element4 else intValue + 1
                }
                return parcelable
            }
            15 -> {
                val found = p1 as kotlinx.coroutines.ThreadContextElement<*>?
                val element5 = p2 as CoroutineContext.Element
                // Keeps the first ThreadContextElement found; until one is found, each element is
                // kept only if it is one, and null is returned otherwise.
                return found ?: element5 as? kotlinx.coroutines.ThreadContextElement<*>
            }
            16 -> {
                val state = p1 as ob.u_2
                p2 as CoroutineContext.Element
                return state
            }
            // Priority 17 and the fallback below repeat priority 2's descending-weight order.
            17 -> {
                val track3 = p1 as Track
                val track4 = p2 as Track
                return track4.sortWeight.compareTo(track3.sortWeight)
            }
            else -> {
                val track5 = p1 as Track
                val track6 = p2 as Track
                return track6.sortWeight.compareTo(track5.sortWeight)
            }
        }
    }
}
