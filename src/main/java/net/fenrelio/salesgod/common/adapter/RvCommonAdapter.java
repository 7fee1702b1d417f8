/*
 * Extends CommonAdapter so callers can replace or append to its list mDatas, and shows one
 * placeholder row while emptyViewEnabled is set and the list is empty. The placeholder depends on
 * four overrides, for count, view type, holder creation and binding, and each checks the same
 * isEmptyRow condition. The four must stay in step, or the adapter would bind a data item that
 * does not exist.
 */
package net.fenrelio.salesgod.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import net.fenrelio.salesgod.R;

import java.util.List;

import unnamed.ImageLoader;

/**
 * 列表 Adapter 基类：数据增删、空数据占位行、带参数跳转
 */
public abstract class RvCommonAdapter<T> extends CommonAdapter<T> {
    /** 空数据占位行的类型 */
    public static final int TYPE_EMPTY = -1;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /** 为 true 且没有数据时，显示一行“暂无数据” */
    public boolean emptyViewEnabled;

    public RvCommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    public List<T> getData() {
        return mDatas;
    }

    /**
     * 刷新时替换原有数据，否则追加到末尾
     */
    public void setData(List<T> datas, boolean isRefresh) {
        if (isRefresh) {
            // On a refresh the list is cleared in place before adding, so the adapter keeps the
            // same list object.
            mDatas.clear();
        }
        mDatas.addAll(datas);
        // Every change reports a full data-set change, so no per-item animation runs.
        notifyDataSetChanged();
    }

    public void setData(List<T> datas) {
        // The one-argument form always replaces the list.
        setData(datas, true);
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void setEmptyViewEnabled(boolean enabled) {
        emptyViewEnabled = enabled;
        notifyDataSetChanged();
    }

    public void startActivity(Bundle bundle, Class<?> clazz) {
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }

    public boolean isEmptyRow() {
        // For example, with the placeholder enabled and 0 items, the count is 1 and the type is
        // TYPE_EMPTY; after setData with 3 items, the count is 3 and the normal types return.
        return emptyViewEnabled && mDatas.isEmpty();
    }

    @Override
    public int getItemCount() {
        return isEmptyRow() ? 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // While the placeholder shows, only position 0 exists, and it reports TYPE_EMPTY.
        return isEmptyRow() ? TYPE_EMPTY : super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // Inflated against the parent without being attached, so the RecyclerView can lay it
            // out itself.
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.rv_empty_view, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The placeholder row has no data item, so the base binding, which reads mDatas by
        // position, is skipped.
        if (holder.getItemViewType() != TYPE_EMPTY) {
            super.onBindViewHolder(holder, position);
        }
    }
}
