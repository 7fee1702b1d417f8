/*
 * Shows a centered dialog where the user picks an intent grade from A to E, types a visit remark,
 * and saves a visit record to the server. The chosen letter is kept in the grade field, which both
 * the radio group listener and the prefill in initView update; the remark is read only when
 * saving. The request's identity fields come from whichever argument bean was passed in. On
 * success an edited record is updated in place and broadcast before the dialog closes.
 */
package net.fenrelio.salesgod.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseDialogFragment;
import net.fenrelio.salesgod.network.bean.CollectionCompanyBean;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.VisitRecordBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.AppUtils;

public class SaveVisiRecordDialog extends AppBaseDialogFragment {
    @BindView(R.id.rg_grade)
    public RadioGroup mRgGrade;
    @BindView(R.id.et_remark)
    public EditText mEtRemark;
    /**
     * Holds one of "A" to "E" and is the value sent as grade; it starts as "A" to match the radio
     * button that initView checks first.
     */
    public String grade = "A";// 意向等级
    public VisitRecordBean visitRecord;
    public CompanyBean company;
    public CollectionCompanyBean collectionCompany;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_visit_recrd;
    }

    @Override
    public void initListener() {
        super.initListener();
        // Maps each radio button id to its letter; an unknown id leaves grade unchanged.
        mRgGrade.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_grade_0:
                    grade = "A";
                    break;

                case R.id.rb_grade_1:
                    grade = "B";
                    break;

                case R.id.rb_grade_2:
                    grade = "C";
                    break;

                case R.id.rb_grade_3:
                    grade = "D";
                    break;

                case R.id.rb_grade_4:
                    grade = "E";
                    break;

                default:
                    break;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The transparent window background lets only the layout's own drawing show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);// 设置窗口弹出动画
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is fixed at 270 dp, converted to pixels for the device density; the height
        // keeps the window's current value.
        params.width = AppUtils.dpToPx(activity, 270.0F);
        window.setAttributes(params);
    }

    @OnClick({
            R.id.tv_cancel,
            R.id.tv_ok
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_ok:// 保存拜访记录
                saveVisitRecord();
                break;

            default:
                break;
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // This is the default selection; a passed-in record whose grade is one of A to E replaces
        // it, and otherwise A stays checked.
        mRgGrade.check(R.id.rb_grade_0);// A
        Bundle bundle = getArguments();
        if (bundle != null) {
            company = (CompanyBean) bundle.getSerializable("companyBean");
            collectionCompany = (CollectionCompanyBean) bundle.getSerializable("collectionCompanyBean");
            visitRecord = (VisitRecordBean) bundle.getSerializable("visitRecordBean");
            // When editing an existing record, its grade and remark prefill the form. grade is
            // assigned directly as well as checked, so it stays correct whether or not the change
            // listener is attached yet.
            if (visitRecord != null) {
                if (TextUtils.equals(visitRecord.getGrade(), "A")) {
                    mRgGrade.check(R.id.rb_grade_0);
                    grade = "A";
                } else if (TextUtils.equals(visitRecord.getGrade(), "B")) {
                    mRgGrade.check(R.id.rb_grade_1);
                    grade = "B";
                } else if (TextUtils.equals(visitRecord.getGrade(), "C")) {
                    mRgGrade.check(R.id.rb_grade_2);
                    grade = "C";
                } else if (TextUtils.equals(visitRecord.getGrade(), "D")) {
                    mRgGrade.check(R.id.rb_grade_3);
                    grade = "D";
                } else if (TextUtils.equals(visitRecord.getGrade(), "E")) {
                    mRgGrade.check(R.id.rb_grade_4);
                    grade = "E";
                }
                mEtRemark.setText(visitRecord.getRemark());
                // Places the cursor after the prefilled text.
                mEtRemark.setSelection(mEtRemark.getText().toString().length());
            }
        }
    }

    private void saveVisitRecord() {
        // The remark is trimmed, so one made only of spaces counts as empty and blocks the save.
        String remark = mEtRemark.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            ToastUtils.show("拜访内容不能为空");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("grade", grade);
        params.put("remark", remark);
        // visitTime is taken at save time, not from an edited record, and the same string is
        // copied into that record on success.
        params.put("visitTime", AppUtils.formatDate(new Date()));// 拜访时间

        // Only the first non-null source supplies the identity fields, checked in the order
        // company, collectionCompany, visitRecord. The two company sources send an id of "0" and
        // use the legal person as name, while an edit sends the record's own id. With no source,
        // the request carries only grade, remark and visitTime.
        if (company != null) {
            params.put("id", "0");
            params.put("name", company.getLegalPerson());
            params.put("companyId", company.getId());
            params.put("companyName", company.getName());
        } else if (collectionCompany != null) {
            params.put("id", "0");
            params.put("name", collectionCompany.getLegalPerson());
            // The id sent here comes from getCompanyId, where the company branch uses getId.
            params.put("companyId", collectionCompany.getCompanyId());
            params.put("companyName", collectionCompany.getName());
        } else if (visitRecord != null) {
            params.put("id", visitRecord.getId());
            params.put("name", visitRecord.getName());
            params.put("companyId", visitRecord.getCompanyId());
            params.put("companyName", visitRecord.getCompanyName());
        }
        // The params map is serialized to JSON, encrypted with CryptoUtils, and sent as the single
        // request_data field. The subscription is bound to the host activity, which is cast to
        // LifecycleOwner and so must implement it.
        RxHttp.postJson("/member/visit/save")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                        // When a record was passed in, its copy gets the values just sent and is
                        // posted on the refreshVisitRecord channel, so observers can refresh it
                        // without reloading.
                        if (visitRecord != null) {
                            visitRecord.setGrade(grade);
                            visitRecord.setRemark(remark);
                            visitRecord.setVisitTime((String) params.get("visitTime"));
                            LiveEventBus.get("refreshVisitRecord").post(visitRecord);
                        }
                        ToastUtils.show(objectBaseResponse.getMsg());
                        SaveVisiRecordDialog.this.dismiss();
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        // Only the error is shown; the dialog stays open with its input so the
                        // user can try again.
                        ToastUtils.show(errorMsg);
                    }
                });
    }
}
