/*
 * Shows browse-history rows whose target is either a company or a member. Each row shows a logo or
 * a round head picked by target type, and only the date part of the latest time. Tapping the row
 * opens the browse detail, and the card button opens the company or personal card for the target
 * id. The call button first asks the server for the current member's details. The call path then
 * checks VIP grade, SIM presence and the target's phone in that order, and shows a toast at the
 * first check that fails.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.toast.ToastUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.mine.activity.browse.BrowseDetailActivity;
import net.fenrelio.salesgod.mine.activity.card.CompanyCardActivity;
import net.fenrelio.salesgod.mine.activity.card.PersonalCardActivity;
import net.fenrelio.salesgod.network.bean.BrowseCompanyBean;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.widget.CallPhoneDialog;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppUtils;
import unnamed.AutoDisposeConverter;
import unnamed.HttpObserver;

public class BrowseCompanyAdapter extends RvCommonAdapter<BrowseCompanyBean> {
    public BrowseCompanyAdapter(Context context, int layoutId, List<BrowseCompanyBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, BrowseCompanyBean bean, int position) {
        // A target type other than "company" or "member" changes neither image view, so a recycled
        // row keeps whatever visibility it had before.
        if (TextUtils.equals(bean.getTargetType(), "company")) {
            holder.getView(R.id.riv_personal_head).setVisibility(View.GONE);
            holder.getView(R.id.ll_company_logo).setVisibility(View.VISIBLE);
            imageLoader.loadImage(mContext, bean.getTargetAvatar(), holder.getView(R.id.riv_company_logo), R.mipmap.default_img);
        } else if (TextUtils.equals(bean.getTargetType(), "member")) {
            holder.getView(R.id.riv_personal_head).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_company_logo).setVisibility(View.GONE);
            imageLoader.loadImage(mContext, bean.getTargetAvatar(), holder.getView(R.id.riv_personal_head), R.mipmap.default_img);
        }
        holder.setText(R.id.tv_target_name, bean.getTargetName());
        // Keeps only the text before the first space; for example a value of the form "day time"
        // shows just "day".
        holder.setText(R.id.tv_max_time, bean.getMaxTime().split(" ")[0]);
        //整个item
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("browseCompanyBean", bean);
                startActivity(bundle, BrowseDetailActivity.class);
            }
        });
        //呼叫
        holder.getView(R.id.ll_call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog(bean);
            }
        });
        //名片
        holder.getView(R.id.ll_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // A company target gets a CompanyBean that carries only the target id. A member
                // target gets the id as the "memberId" string. Any other type starts no activity.
                if (TextUtils.equals(bean.getTargetType(), "company")) {
                    CompanyBean companyBean = new CompanyBean();
                    companyBean.setId(bean.getTargetId());
                    bundle.putSerializable("companyBean", companyBean);
                    startActivity(bundle, CompanyCardActivity.class);
                } else if (TextUtils.equals(bean.getTargetType(), "member")) {
                    bundle.putString("memberId", bean.getTargetId());
                    startActivity(bundle, PersonalCardActivity.class);
                }
            }
        });
    }

    /**
     * Each tap sends a fresh request to /member/detail. The subscription is bound to mContext's
     * lifecycle, so mContext must be a LifecycleOwner. Showing the dialog also needs it to be a
     * FragmentActivity, otherwise the casts throw ClassCastException.
     */
    private void showCallDialog(final BrowseCompanyBean bean) {
        //查询用户状态是否为VIP
        RxHttp.postJson("/member/detail")
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) mContext))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(mContext) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> t) {
                        MemberBean data = t.getData();
                        // Null response data ends the flow with no toast and no dialog.
                        if (data != null) {
                            // An empty or null VIP grade counts as not VIP and stops before the
                            // SIM and phone checks.
                            if (TextUtils.isEmpty(data.getVipGrade()))
                                ToastUtils.show(BrowseCompanyAdapter.this.mContext.getResources().getString(R.string.tips_not_vip));
                            else {
                                //判断SIM卡是否存在
                                if (!AppUtils.hasSim(BrowseCompanyAdapter.this.mContext))
                                    ToastUtils.show(BrowseCompanyAdapter.this.mContext.getResources().getString(R.string.tips_no_SIM_card_installed));
                                else {
                                    if (TextUtils.isEmpty(bean.getPhone()))
                                        ToastUtils.show(BrowseCompanyAdapter.this.mContext.getResources().getString(R.string.tips_not_phone));
                                    else {
                                        // The dialog receives the origin BROWSE and the whole
                                        // browse bean. It is shown through the activity's support
                                        // fragment manager under the tag "callPhoneDialog".
                                        CallPhoneDialog callPhoneDialog = new CallPhoneDialog();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("callDataOrigin", CallPhoneDialog.CallDataOrigin.BROWSE);
                                        bundle.putSerializable("browseCompanyBean", bean);
                                        callPhoneDialog.setArguments(bundle);
                                        callPhoneDialog.show(((FragmentActivity) BrowseCompanyAdapter.this.mContext).getSupportFragmentManager(), "callPhoneDialog");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        // Network or server failures show the message passed in by HttpObserver as
                        // a toast.
                        ToastUtils.show(errorMsg);
                    }
                });
    }
}
