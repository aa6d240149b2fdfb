// Stands for Glide's LifecycleRequestManagerRetriever.SupportRequestManagerTreeNode (private to
// the library), which collects the RequestManagers of child fragments. This stand-in has none.
package o6

import androidx.fragment.app.FragmentManager
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.RequestManagerTreeNode

class G_2(@JvmField val retriever: Any, @JvmField val fragmentManager: FragmentManager) : RequestManagerTreeNode {
    override fun getDescendants(): Set<RequestManager> = emptySet()
}
