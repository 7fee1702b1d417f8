/*
 * Form for creating or editing one bound sales person. initData fills the fields when a SaleBean
 * extra is present, splits its comma-separated authority into the shared permissions list, and
 * starts loadCompany, which stores the member's company for later. The permission dialog rewrites
 * that list. submit validates the fields, needs company to be loaded, and sends the encrypted form
 * to the save endpoint. On success it posts a SaleBean on "refreshBoundSalesPersonList" and closes
 * the screen.
 */
package net.fenrelio.salesgod.mine.activity.boundsaleperson;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.bean.SaleBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppUtils;
import unnamed.ActivityStack;
import unnamed.CollectionUtils;
import unnamed.CommonDialog;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.InputFilters;
import unnamed.KeyboardUtils;
import unnamed.AutoDisposeConverter;

//新增或编辑绑定销售人员

public class AddOrModifySalePersonActivity extends AppBaseActivity {

    @BindView(R.id.et_name)
    public EditText mEtName;
    @BindView(R.id.et_position)
    public EditText mEtPosition;
    @BindView(R.id.et_phone)
    public EditText mEtPhone;
    @BindView(R.id.tv_persission)
    public TextView mTvPersission;
    @BindView(R.id.ll_add_permission)
    public LinearLayout mLlAddPermission;
    /**
     * Permission codes currently chosen. initData fills it from the edited SaleBean, the dialog's
     * OK button replaces it, and submit joins it into the authority parameter.
     */
    public List<String> permissions = new ArrayList<>();//保存选择的权限
    /**
     * Stays null until the member detail request succeeds with a company; submit refuses to send
     * while it is null.
     */
    public CompanyBean company;

    /**
     * Display labels read in initData; indexes 0, 1 and 2 are used for view_visit_log,
     * view_browse_log and set_tags, so the array needs at least three entries.
     */
    public String[] permissionLabels;
    /**
     * Non-null only in edit mode. Its id is sent as memberId, and on success it is updated in
     * place and posted back to the list.
     */
    public SaleBean saleBean;


    @Override
    public Object getLayoutId() {
        return R.layout.activity_add_or_modify_sale_person;

    }


    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        // Filters from InputFilters.maxLengthFilters with limits 6, 10 and 11 for name, position
        // and phone.
        mEtName.setFilters(InputFilters.getInstance(activity).maxLengthFilters(6));
        mEtPosition.setFilters(InputFilters.getInstance(activity).maxLengthFilters(10));
        mEtPhone.setFilters(InputFilters.getInstance(activity).maxLengthFilters(11));
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("绑定销售人员");
        permissionLabels = getResources().getStringArray(R.array.company_permission);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without a "saleBean" extra the form stays empty and the screen works in create mode.
            saleBean = (SaleBean) extras.getSerializable("saleBean");
            if (saleBean != null) {
                mEtName.setText(saleBean.getName());
                mEtPosition.setText(saleBean.getTitle());
                mEtPhone.setText(saleBean.getPhone());

                String authority = saleBean.getAuthority();
                if (!TextUtils.isEmpty(authority)) {
                    // Authority is a comma-separated code list, e.g. "view_visit_log,set_tags"
                    // gives two entries and the label text of entries 0 and 2, each followed by a
                    // full-width semicolon. Codes other than the three known ones are kept in
                    // permissions but not shown.
                    String[] split = authority.split(",");
                    for (String s : split) {
                        permissions.add(s);
                    }

                    String showAuthority = "";
                    for (String permission : permissions) {
                        if (TextUtils.equals(permission, "view_visit_log")) {
                            showAuthority = showAuthority + permissionLabels[0] + "；";
                        } else if (TextUtils.equals(permission, "view_browse_log")) {
                            showAuthority = showAuthority + permissionLabels[1] + "；";
                        } else if (TextUtils.equals(permission, "set_tags")) {
                            showAuthority = showAuthority + permissionLabels[2] + "；";
                        }
                    }


                    mTvPersission.setText(showAuthority);
                }
            }
        }
        // Runs in both modes because submit needs company.
        loadCompany();
    }


    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    /**
     * Both the submit button and the permission row route here; the view id picks the action.
     */
    @OnClick({R.id.btn_submit, R.id.ll_add_permission})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.ll_add_permission:
                showPermissionPicker();
                break;
        }
    }

    /**
     * Shows a dialog with three check boxes, pre-checked from permissions. Cancel leaves the list
     * unchanged, while OK rebuilds it from the boxes and refreshes the label text.
     */
    private void showPermissionPicker() {
        final CommonDialog commonDialog = new CommonDialog(R.layout.dialog_sales_person_permission_select, activity);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        final CheckBox checkBox0 = commonDialog.findViewById(R.id.cb_0);
        final CheckBox checkBox1 = commonDialog.findViewById(R.id.cb_1);
        final CheckBox checkBox2 = commonDialog.findViewById(R.id.cb_2);
        if (CollectionUtils.isNotEmpty(permissions)) {
            for (String permission : permissions) {
                if (TextUtils.equals(permission, "view_visit_log")) {
                    checkBox0.setChecked(true);
                } else if (TextUtils.equals(permission, "view_browse_log")) {

                    checkBox1.setChecked(true);
                } else if (TextUtils.equals(permission, "set_tags")) {
                    checkBox2.setChecked(true);
                }
            }

        }

        commonDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                commonDialog.dismiss();
            }
        });
        commonDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
                // Clearing first means the list is rebuilt only from the boxes, always in the
                // order visit, browse, tags. Any unknown code loaded from the server is dropped
                // here.
                permissions.clear();

                if (checkBox0.isChecked()) {
                    permissions.add("view_visit_log");

                }

                if (checkBox1.isChecked()) {
                    permissions.add("view_browse_log");
                }


                if (checkBox2.isChecked()) {
                    permissions.add("set_tags");
                }


                // With nothing checked the label is cleared, and submit will then send no
                // authority key.
                if (CollectionUtils.isNotEmpty(permissions)) {
                    String showAuthority = "";
                    for (String permission : permissions) {
                        if (TextUtils.equals(permission, "view_visit_log")) {
                            showAuthority = showAuthority + permissionLabels[0] + "；";
                        } else if (TextUtils.equals(permission, "view_browse_log")) {
                            showAuthority = showAuthority + permissionLabels[1] + "；";
                        } else if (TextUtils.equals(permission, "set_tags")) {
                            showAuthority = showAuthority + permissionLabels[2] + "；";
                        }
                    }


                    mTvPersission.setText(showAuthority);
                } else {
                    mTvPersission.setText("");
                }
            }
        });
    }

    /**
     * Asks for the member detail and keeps its company; an error only shows a toast and leaves
     * company null.
     */
    private void loadCompany() {

        RxHttp.postJson("/member/detail")
                .asResponse(MemberBean.class)

                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> result) {
                        MemberBean memberBean = result.getData();
                        if (memberBean != null && memberBean.getCompany() != null) {
                            company = memberBean.getCompany();

                        }
                    }

                    @Override
                    public void onError(Throwable e, String message) {
                        ToastUtils.show(message);
                    }

                });


    }

    /**
     * Checks, in this order: non-empty name, position and phone, the phone format via
     * AppUtils.isMobilePhone, and a loaded company. It stops with a toast at the first failure,
     * before any request is built.
     */
    private void submit() {

        final String name = mEtName.getText().toString().trim();
        final String position = mEtPosition.getText().toString().trim();
        final String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入销售人员姓名");
            return;
        }

        if (TextUtils.isEmpty(position)) {
            ToastUtils.show("请输入销售人员职位");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入销售人员手机号");
            return;
        }

        if (!AppUtils.isMobilePhone(phone)) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }


        if (company == null) {
            ToastUtils.show("你还未认领公司，请先去认领吧");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // "0" is sent for a new sales person; in edit mode the existing id is sent.
        params.put("memberId", saleBean == null ? "0" : saleBean.getId());
        params.put("companyId", company.getId());
        params.put("name", name);
        params.put("phone", phone);
        params.put("title", position);

        // Codes are joined with commas and the trailing comma removed, e.g. [view_visit_log,
        // set_tags] gives "view_visit_log,set_tags". With no codes the authority key is left out.
        if (CollectionUtils.isNotEmpty(permissions)) {
            String permissionString = "";
            for (String permission : permissions) {
                permissionString = permissionString + permission + ",";
            }
            params.put("authority", permissionString.substring(0, permissionString.length() - 1));
        }
        // The parameter map is serialized to JSON and encrypted by CryptoUtils into a single
        // request_data field.
        RxHttp.postJson("/company/sales/save")
                .add("request_data", CryptoUtils.encrypt("YOUR_REQUEST_KEY", GsonUtils.toJson(params) ))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<Object> result) {
                        // In edit mode the same bean is updated with the submitted values so the
                        // list can replace its row by id. Authority falls back to "" when no
                        // permission was chosen.
                        if (saleBean != null) {
                            saleBean.setName(name);
                            saleBean.setTitle(position);
                            saleBean.setPhone(phone);
                            if (CollectionUtils.isNotEmpty(permissions)) {
                                saleBean.setAuthority((String) params.get("authority"));
                            } else {
                                saleBean.setAuthority("");
                            }
                        } else {
                            // In create mode a new SaleBean is posted. The list screen reloads
                            // from page 0 when the posted id is empty, and otherwise replaces the
                            // row with the same id.
                            saleBean = new SaleBean();
                        }
                        LiveEventBus.get("refreshBoundSalesPersonList").post(saleBean);
                        // The screen closes only on success; on error it stays open with the
                        // entered values after the toast.
                        ActivityStack.getInstance().finishActivity(activity);
                    }

                    @Override
                    public void onError(Throwable e, String message) {
                        ToastUtils.show(message);
                    }

                });





    }
}
