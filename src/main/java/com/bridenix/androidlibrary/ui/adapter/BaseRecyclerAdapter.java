/*
 * Holds a list of items for a RecyclerView and leaves holder creation and binding to subclasses
 * through createItemViewHolder and bindItem. Each created item view is tagged with its holder and
 * gets the one shared clickHandler. On a click, the handler reads the holder back from the tag and
 * passes its adapter position and item id to itemClickListener. The add, remove and clear methods
 * change items and then send the matching insert, remove or full-change notification.
 */
package com.bridenix.androidlibrary.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerViewAdapter基类
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * Changing this list directly sends no notification; the add, remove and clear methods below
     * keep the list and the RecyclerView in step.
     */
    public List<T> items = new ArrayList<>();

    public LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // The handler reads itemClickListener at click time, so a listener set after views exist
        // still receives clicks.
        clickHandler = new ItemClickHandler() {

            @Override
            public void onItemClick(int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, id);
                }

            }
        };
    }

    public final List<T> getItems() {
        return items;
    }

    /**
     * Returns null for a position outside 0 to size minus one instead of throwing.
     */
    public final T getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, items.get(position), position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = createItemViewHolder(parent, viewType);
        if (holder != null) {
            // The tag is what ItemClickHandler.onClick casts back to a holder; a holder returned
            // as null gets neither the tag nor the click handler.
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(clickHandler);
        }
        return holder;
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItem(RecyclerView.ViewHolder holder, T item, int position);

    /**
     * 点击事件处理器
     */
    public ItemClickHandler clickHandler;

    public OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 点击事件监听回调
     */
    public interface OnItemClickListener {

        /**
         * 条目点击事件回调
         *
         * @param position
         *         当前点击位置
         * @param id
         *         当前点击位置的条目ID
         */
        void onItemClick(int position, long id);
    }

    public abstract static class ItemClickHandler implements View.OnClickListener {

        public abstract void onItemClick(int position, long id);

        @Override public void onClick(View v) {
            final RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            // The item id is RecyclerView.NO_ID unless the adapter reports stable ids.
            onItemClick(holder.getAdapterPosition(), holder.getItemId());
        }
    }

    /**
     * 删除一条
     */
    public final void removeItem(T item) {
        if (items.contains(item)) {
            // The index is read before removal so the notification reports the removed item's old
            // position; only the first equal element is removed.
            final int position = items.indexOf(item);
            items.remove(item);
            notifyItemRemoved(position);
        }
    }


    /**
     * 加载一批数据
     */
    public void addItems(List<T> newItems) {
        if (newItems != null && newItems.size() > 0) {
            items.addAll(newItems);
            // The start index is the old size: with 3 items and 2 added, size becomes 5 and the
            // range starts at 3 with count 2.
            notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
        }
    }

    /**
     * 添加一条数据
     */
    public final void addItem(T item) {
        if (item != null) {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * 删除指定索引位置的数据
     */
    public final void removeItemAt(int position) {
        // Positions at or past the count are ignored, e.g. position 3 with 3 items.
        if (getItemCount() > position) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * 清空所有
     */
    public final void clear(){
        items.clear();
        notifyDataSetChanged();
    }

}
