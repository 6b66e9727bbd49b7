// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (v2 is not served; v3 has
// another API): one item layout, an empty view shown when there is no data, a load-more footer
// that asks for the next page when it comes into view, and item clicks. The one-letter methods are
// the names the app calls (setLoadMoreView n1, setOnItemClickListener t1, setEmptyView a1,
// setNewData U0, addData j, loadMoreEnd B0, loadMoreComplete A0).
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Works as a single-layout adapter without the library's header views, added footer views or item
 * animations, so each position maps straight to an mData index, and the empty view or the
 * load-more footer is the only extra row.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 0x555;
    private static final int TYPE_FOOTER = 0x666;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private View emptyView;
    private LoadMoreView loadMoreView = new SimpleLoadMoreView();
    private RequestLoadMoreListener loadMoreListener;
    private OnItemClickListener onItemClickListener;
    private boolean loading;
    private boolean loadMoreEnabled;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    private boolean showEmpty() {
        return emptyView != null && mData.isEmpty();
    }

    private boolean showFooter() {
        return loadMoreListener != null && loadMoreEnabled && !mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) return 1;
        return mData.size() + (showFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) return TYPE_EMPTY;
        if (position == mData.size()) return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == TYPE_EMPTY) {
            FrameLayout box = new FrameLayout(mContext);
            box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view = box;
        } else if (viewType == TYPE_FOOTER) {
            view = loadMoreView.createView(mContext);
        } else {
            view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        }
        K holder = (K) new BaseViewHolder(view);
        // Only item rows get a click handler. In the library, tapping the footer in its failed
        // state starts loading again; this footer has no such handler.
        if (viewType == TYPE_ITEM) {
            view.setOnClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(this, v, pos);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_EMPTY) {
            FrameLayout box = (FrameLayout) holder.itemView;
            box.removeAllViews();
            if (emptyView.getParent() instanceof ViewGroup) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            box.addView(emptyView);
        } else if (type == TYPE_FOOTER) {
            loadMoreView.convert(holder.itemView);
            if (!loading && loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT) {
                loading = true;
                loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                loadMoreView.convert(holder.itemView);
                holder.itemView.post(() -> loadMoreListener.onLoadMoreRequested());
            }
        } else {
            convert(holder, mData.get(position));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_ITEM ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
        if (recyclerView.getAdapter() == null) recyclerView.setAdapter(this);
    }

    public void setLoadMoreView(LoadMoreView view) {
        loadMoreView = view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public void setNewData(List<T> data) {
        // Copies the given list, while the library keeps the caller's list as its data, so changes
        // the caller later makes to its own list don't reach this adapter.
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
        loading = false;
        loadMoreEnabled = true;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        mData.addAll(data);
        // Redraws the whole list, while the library notifies only the inserted range.
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        loading = false;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        loading = false;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        notifyDataSetChanged();
    }

    public void n1(LoadMoreView view) { setLoadMoreView(view); }
    public void t1(OnItemClickListener listener) { setOnItemClickListener(listener); }
    public void a1(View view) { setEmptyView(view); }
    public void U0(List<T> data) { setNewData(data); }
    public void j(Collection<? extends T> data) { addData(data); }
    public void B0() { loadMoreEnd(); }
    public void A0() { loadMoreComplete(); }
}
