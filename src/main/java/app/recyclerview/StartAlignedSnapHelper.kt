package app.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

class StartAlignedSnapHelper : LinearSnapHelper()
{
    // Snaps the target view's left edge to the layout manager's left padding; no vertical snapping.
    override fun calculateDistanceToFinalSnap (layoutManager:RecyclerView.LayoutManager, targetView:View):IntArray
    {
        // A view already at the padding edge yields zero; a view left of it yields a negative
        // scroll distance.
        return intArrayOf(layoutManager.getDecoratedLeft(targetView) - layoutManager.paddingLeft,0)
    }
}
