/*
 * Displays one message passed in as the extra messageBean and reports it as read. After the title,
 * time and content are shown, markRead posts the message id with type "read" to the notification
 * endpoint without a loading indicator. On success it sets the bean's readed flag to "1" and posts
 * that same bean on refreshMessageReadedState. With no extra, nothing is shown and no request is
 * sent.
 */
package net.fenrelio.salesgod.mine.activity.message;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.network.bean.MessageBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.KeyboardUtils;

/**
 * 消息详情: 显示 "messageBean"，并标记为已读
 */
public class MessageDetailActivity extends AppBaseActivity {
    @BindView(R.id.tv_message_title)
    public TextView mTvMessageTitle;
    @BindView(R.id.tv_message_time)
    public TextView mTvMessageTime;
    @BindView(R.id.tv_message_content)
    public TextView mTvMessageContent;

    public MessageBean messageBean;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("消息详情");
        messageBean = (MessageBean) getIntent().getSerializableExtra("messageBean");
        // markRead dereferences messageBean, so it runs only inside this null check.
        if (messageBean != null) {
            mTvMessageTitle.setText(messageBean.getTitle());
            mTvMessageTime.setText(messageBean.getCreateAt());
            mTvMessageContent.setText(messageBean.getContent());
            markRead();
        }
    }

    /**
     * 标记已读，通知消息列表刷新该条的已读状态
     */
    private void markRead() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "read");
        // A single id goes under ids, and the type value "read" selects the action.
        map.put("ids", messageBean.getId());
        RxHttp.postJson("/notification/handle")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(map)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<Object>>(activity, false) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // The flag is set only after the server accepts the call, and then the
                        // changed bean itself is posted, so listeners get the read state and the
                        // id together.
                        messageBean.setReaded("1");
                        LiveEventBus.get("refreshMessageReadedState").post(messageBean);
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        // A failed mark only shows a toast; the message stays on screen and no
                        // retry is made.
                        ToastUtils.show(errorMsg);
                    }
                });
    }
}
