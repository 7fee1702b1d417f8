/*
 * Binds rows of saved companies in a RecyclerView list and gives each row four actions: tapping
 * the row opens the company detail screen, and the card button opens the company card screen. The
 * call button checks membership before it offers a call. The delete button goes through a confirm
 * dialog and a server request. Both network paths post through RxHttp, bind their subscription to
 * mContext's lifecycle and show dialogs on it, so mContext must be an activity that is both a
 * LifecycleOwner and a FragmentActivity, or the casts throw ClassCastException. A successful
 * delete removes the bean from the inherited mDatas list and notifies the RecyclerView.
 */
package net.fenrelio.salesgod.contacts.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.toast.ToastUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.mine.activity.card.CompanyCardActivity;
import net.fenrelio.salesgod.nearbycustomers.activity.CompanyDetailActivity;
import net.fenrelio.salesgod.network.bean.CollectionCompanyBean;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.ContactsOriginType;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.widget.CallPhoneDialog;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppUtils;
import unnamed.AutoDisposeConverter;
import unnamed.CommonDialog;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.RoundOutlineProvider;

public class CompanyContactsAdapter extends RvCommonAdapter<CollectionCompanyBean> {

    /**
     * Passes the context, row layout and data list to the base adapter, which supplies the
     * mContext, mDatas and imageLoader fields used below.
     */
    public CompanyContactsAdapter(Context context, int layoutId, List<CollectionCompanyBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, CollectionCompanyBean bean, int position) {

        // setOutlineProvider exists only from API 21, so older devices skip the rounded outline.
        // The 10 dp radius is converted to pixels for the screen density.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //判断当前版本是否大于>=安卓5.0
            holder.getView(R.id.rootView).setOutlineProvider(new RoundOutlineProvider(AppUtils.dpToPx(mContext, 10.0F)));
        }

        // Loads the company logo into the round image view and passes default_img as the default
        // image.
        imageLoader.loadImage(mContext, bean.getLogo(), holder.getView(R.id.riv_company_logo),R.mipmap.default_img);
        holder.setText(R.id.tv_company_name, bean.getName());
        // TextUtils.equals accepts null, so a null or unrecognised origin falls to the last
        // branch. Each branch sets visibility explicitly so a recycled row never keeps the
        // previous row's marker.
        if (TextUtils.equals(bean.getOrigin(), ContactsOriginType.QRCODE.getOrigin())) {
            holder.getView(R.id.iv_origin).setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.iv_origin, R.drawable.icon_scan_marker);
        } else if(TextUtils.equals(bean.getOrigin(), ContactsOriginType.SHARE.getOrigin())) {
            holder.getView(R.id.iv_origin).setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.iv_origin, R.drawable.icon_share_marker);
        } else {
            holder.getView(R.id.iv_origin).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_card, "企业名片");

        // Each listener captures this bind's bean, so a recycled holder's actions always point at
        // its current item.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen is keyed by getCompanyId, while delete sends getId; these are
                // separate fields of the bean.
                bundle.putString("companyId", bean.getCompanyId());
                startActivity(bundle, CompanyDetailActivity.class);
            }
        });

        // position is the index at bind time; the delete callback removes the bean from mDatas
        // wherever it stands by then.
        holder.getView(R.id.ll_delete).setOnClickListener(new DeleteClickListener(this, bean, position));

        holder.getView(R.id.ll_call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCallPhone(bean);
            }
        });

        holder.getView(R.id.ll_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The card screen gets a CompanyBean with only the company id set.
                CompanyBean companyBean = new CompanyBean();
                companyBean.setId(bean.getCompanyId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("companyBean", companyBean);
                startActivity(bundle, CompanyCardActivity.class);
            }
        });
    }

    /**
     * The tap itself only sends the request; whether a dialog or a toast appears is decided when
     * the response arrives.
     */
    private void requestCallPhone(CollectionCompanyBean bean) {

        RxHttp.postJson("/member/detail")
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner)mContext))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(mContext) {

                    @Override
                    public void onSuccess(BaseResponse<MemberBean> response) {
                        MemberBean memberBean = response.getData();
                        // A response without data ends the flow with no message.
                        if (memberBean == null) {
                            return;
                        }

                        // The checks run in the order VIP grade, SIM card, phone number, and the
                        // first failing one shows its toast and stops. For example, a non-VIP
                        // member on a device without a SIM sees only the VIP tip.
                        if (TextUtils.isEmpty(memberBean.getVipGrade())) { //非vip
                            ToastUtils.show(mContext.getResources().getString(R.string.tips_not_vip));
                            return;
                        }

                        if (!AppUtils.hasSim(mContext)) {
                            ToastUtils.show(mContext.getResources().getString(R.string.tips_no_SIM_card_installed));
                            return;
                        }

                        if (TextUtils.isEmpty(bean.getPhone())) {
                            ToastUtils.show(mContext.getResources().getString(R.string.tips_not_phone));
                            return;
                        }
                        // The dialog gets the company bean and the COMPANY_CONTACT origin tag
                        // through its arguments and is added under the tag callPhoneDialog.
                        CallPhoneDialog dialog = new CallPhoneDialog();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("callDataOrigin", CallPhoneDialog.CallDataOrigin.COMPANY_CONTACT);
                        bundle.putSerializable("collectionCompanyBean", bean);
                        dialog.setArguments(bundle);
                        dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "callPhoneDialog");
                    }

                    @Override
                    public void onError(Throwable t, String msg) {
                        // Errors show the message passed by HttpObserver and leave the row as it
                        // was.
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Handles a delete tap for one bound bean. It keeps the adapter so the later callback can
     * reach mContext and mDatas.
     */
    private static class DeleteClickListener implements View.OnClickListener {

        private final CompanyContactsAdapter adapter;
        private final CollectionCompanyBean bean;
        private final int position;

        DeleteClickListener(CompanyContactsAdapter adapter, CollectionCompanyBean bean, int position) {
            this.adapter = adapter;
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The dialog is shown first and its views are looked up afterwards. The prompt and
            // button colours are then set on the dialog_common layout.
            CommonDialog cd = new CommonDialog(R.layout.dialog_common, adapter.mContext);
            cd.show();
            TextView tvContent = cd.findViewById(R.id.tv_content);
            TextView tvCancel = cd.findViewById(R.id.tv_cancel);
            TextView tvOk = cd.findViewById(R.id.tv_ok);

            tvContent.setText("确定删除" + "企业人脉" + "?");
            tvCancel.setTextColor(ContextCompat.getColor(adapter.mContext, R.color.color_app_basic));
            tvOk.setTextColor(ContextCompat.getColor(adapter.mContext, R.color.color_666666));
            tvOk.setText("删除");
            // Cancel only dismisses the dialog, and no request is sent.
            tvCancel.setOnClickListener(new CancelDialogClickListener(this, cd));
            // Confirm does not close the dialog. It stays open until the delete succeeds, so after
            // an error the user can retry or cancel.
            tvOk.setOnClickListener(new ConfirmDeleteClickListener(this, cd));
        }

        private static class CancelDialogClickListener implements View.OnClickListener {

            private final DeleteClickListener listener;
            private final CommonDialog dialog;

            CancelDialogClickListener(DeleteClickListener listener, CommonDialog dialog) {
                this.listener = listener;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }

        private static class ConfirmDeleteClickListener implements View.OnClickListener {

            private final DeleteClickListener listener;
            private final CommonDialog dialog;

            ConfirmDeleteClickListener(DeleteClickListener listener, CommonDialog dialog) {
                this.listener = listener;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                // The request carries a single field, request_data, which holds the JSON of the
                // ids map encrypted by CryptoUtils. The id is the saved record's getId.
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("ids", listener.bean.getId());
                RxHttp.postJson("/member/mark/company/delete")
                        .add("request_data", CryptoUtils.encrypt("YOUR_ENCRYPTION_KEY", GsonUtils.toJson(paramsMap)))
                        .asResponse(Object.class)
                        .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner)listener.adapter.mContext))
                        .subscribe(new DeleteCompanyCallback(this, listener.adapter.mContext));
            }

            /**
             * Keeps the confirm listener so onSuccess can reach the dialog, the adapter and the
             * bean through the listener chain.
             */
            private static class DeleteCompanyCallback extends HttpObserver<BaseResponse<Object>> {

                private final ConfirmDeleteClickListener confirmListener;

                DeleteCompanyCallback(ConfirmDeleteClickListener confirmListener, Context context) {
                    super(context);
                    this.confirmListener = confirmListener;
                }

                @Override
                public void onSuccess(BaseResponse<Object> response) {
                    // Removes the bean where it stands now (nothing when a repeated confirm
                    // already removed it), then rebinds the rows after it so their listeners pick
                    // up the shifted positions. Example: with 5 items, deleting index 1 leaves 4,
                    // and rows 1 to 3 are rebound (start 1, count 4 - 1 = 3).
                    int position = confirmListener.listener.adapter.mDatas.indexOf(confirmListener.listener.bean);
                    if (position >= 0) {
                        confirmListener.listener.adapter.mDatas.remove(position);
                        confirmListener.listener.adapter.notifyItemRemoved(position);
                        confirmListener.listener.adapter.notifyItemRangeChanged(
                                position, confirmListener.listener.adapter.mDatas.size() - position
                        );
                    }
                    // The dialog is dismissed even when the bean was no longer in the list.
                    confirmListener.dialog.dismiss();
                }

                @Override
                public void onError(Throwable t, String msg) {
                    // On failure the list is left as it was and the dialog stays open behind the
                    // toast.
                    ToastUtils.show(msg);
                }
            }
        }
    }
}
