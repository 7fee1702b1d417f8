/*
 * Handles the member detail reply behind the visit registration button. A member with a VIP grade
 * gets SaveVisiRecordDialog, opened with the row's bean passed as collectionCompanyBean. A member
 * without a grade gets the not-VIP toast, and a reply with no data does nothing. The listener it
 * was built with supplies both the adapter and the bean. The adapter's context is cast to
 * FragmentActivity to show the dialog.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.hjq.toast.ToastUtils;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.widget.SaveVisiRecordDialog;

import unnamed.HttpObserver;

public class VisitRegistrationCallback extends HttpObserver<BaseResponse<MemberBean>> {

    private final VisitRegistrationListener listener;

    public VisitRegistrationCallback(VisitRegistrationListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onSuccess(BaseResponse<MemberBean> response) {
        MemberBean memberBean = response.getData();
        if (memberBean != null) {
            if (TextUtils.isEmpty(memberBean.getVipGrade())) {
                ToastUtils.show(MyCollectionAdapter.getContext(listener.adapter).getResources().getString(R.string.tips_not_vip));
            } else {
                SaveVisiRecordDialog saveVisiRecordDialog = new SaveVisiRecordDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("collectionCompanyBean", listener.bean);
                saveVisiRecordDialog.setArguments(bundle);
                saveVisiRecordDialog.show(((FragmentActivity) MyCollectionAdapter.getContext(listener.adapter)).getSupportFragmentManager(), "saveVisiRecordDialog");
            }
        }
    }

    @Override
    public void onError(Throwable e, String errorMsg) {
        // A failed request only shows its error message; no dialog opens.
        ToastUtils.show(errorMsg);
    }
}
