/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): ItemDragAndSwipeCallback, the ItemTouchHelper.Callback that
 * lets a BaseItemDraggableAdapter's rows be dragged up and down (no swipe) and tells the adapter of start, moves and end. */
package com.chad.library.adapter.base.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {

    private final BaseItemDraggableAdapter mAdapter;
    private RecyclerView.ViewHolder mDragging;

    /** adapter may be null (the app passes a nullable value); then nothing can be dragged. */
    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Always false here; the library's callback turns on long-press drag when the adapter is
        // draggable and has no toggle view.
        return false; // drags start from the adapter's toggle view
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Always false, so a swipe never starts; the library reads the adapter's swipe setting.
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (mAdapter == null || !mAdapter.isItemDraggable() || viewHolder.getItemViewType() == BaseQuickAdapter.EMPTY_VIEW) {
            return makeMovementFlags(0, 0);
        }
        // Only up and down, plus sideways for grids; the library's default drag flags allow all
        // four directions for any layout.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        if (mAdapter == null || source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        mAdapter.onItemDragMoving(source, target);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null && mAdapter != null) {
            mDragging = viewHolder;
            mAdapter.onItemDragStart(viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (mDragging == viewHolder && mAdapter != null) {
            mDragging = null;
            mAdapter.onItemDragEnd(viewHolder);
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
