/*
 * Binds each MessageBean to a list row showing title, time, content and an unread marker, with a
 * checkbox that is visible only in select mode. The check state lives on the beans themselves, so
 * setAllChecked and getCheckedItems read and write the same flags that convert displays and the
 * checkbox listener updates. Each checkbox change notifies the registered OnSelectListener, and
 * tapping a row opens MessageDetailActivity with that row's bean.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.mine.activity.message.MessageDetailActivity;
import net.fenrelio.salesgod.network.bean.MessageBean;

import unnamed.CollectionUtils;

/**
 * 消息页面的Adapter
 */

public class MessageAdapter extends RvCommonAdapter<MessageBean> {
    /**
     * Because selectMode is public, assigning it directly skips the redraw that setSelectMode
     * triggers.
     */
    public boolean selectMode = false;         // 是否需要选择状态(用于编辑)
    public OnSelectListener listener;

    public MessageAdapter(Context context, int layoutId, List<MessageBean> datas) {
        super(context, layoutId, datas);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Rebinds every visible row so that convert applies the new checkbox visibility.
        notifyDataSetChanged();
    }
    /**
     * Always returns a new list, which is empty when mDatas is empty or nothing is checked.
     */
    public List<MessageBean> getCheckedItems() {
        List<MessageBean> result = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(mDatas)) {
            for (MessageBean data : mDatas) {
                if (data.isChecked()) {
                    result.add(data);
                }
            }
        }

        return result;
    }

    /**
     * Nothing is redrawn when mDatas is empty.
     */
    public void setAllChecked(boolean checked) {
        if (CollectionUtils.isNotEmpty(mDatas)) {
            for (MessageBean data : mDatas) {
                data.setChecked(checked);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void convert(ViewHolder holder, final MessageBean item, int position) {
        final CheckBox checkBox = holder.getView(R.id.cb_message);
        checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // A recycled view still holds the listener of its previous item
        checkBox.setOnCheckedChangeListener(null);
        // The state is set while no listener is attached, so rebinding neither writes back into
        // the bean nor fires onSelectionChanged.
        checkBox.setChecked(item.isChecked());
        holder.setChecked(R.id.cb_message, item.isChecked());
        // The unread dot shows only when getReaded equals "0"; a null or any other value hides it,
        // and TextUtils.equals accepts null without throwing.
        holder.setVisible(R.id.v_readed_state, TextUtils.equals(item.getReaded(), "0"));
        holder.setText(R.id.tv_message_title, item.getTitle());
        holder.setText(R.id.tv_message_time, item.getCreateAt());
        holder.setText(R.id.tv_message_content, item.getContent());
        // The listener captures this row's item, so it must be attached again on every bind.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);

                // Listeners get the whole list mDatas, not just the checked items, and must filter it
                // themselves.
                if(listener != null)
                    listener.onSelectionChanged(mDatas);
            }
        });

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The bean is stored under the key "messageBean", so the receiving screen has to
                // read it with that key.
                bundle.putSerializable("messageBean", item);
                startActivity(bundle, MessageDetailActivity.class);
            }
        });
    }

    public interface OnSelectListener {
        void onSelectionChanged(List<MessageBean> items);
    }

    /**
     * Only one listener is held: a new one replaces the old, and null stops notifications.
     */
    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
