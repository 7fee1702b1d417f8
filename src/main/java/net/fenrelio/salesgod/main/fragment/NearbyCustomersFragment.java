/*
 * Shows the nearby customers screen: a read-only search box that opens the search screen, a
 * scrolling notice strip, and two tab pages. It also offers a QR scanner. Views are bound first,
 * then initView builds the two pages, each a CompanyFragment told by a numeric flag which tab it
 * serves. lazyLoad sizes the status bar placeholder and fetches notices from the server into the
 * marquee. A scan asks for camera and storage permission, then starts the capture screen; its
 * result comes back through onActivityResult into handleScanResult. That method opens links, shows
 * a toast, or confirms and then posts an encrypted request that saves a personal or company
 * contact.
 */
package net.fenrelio.salesgod.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sunfusheng.marqueeview.MarqueeView;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.bridenix.androidlibrary.ui.adapter.CommonPagerAdapter;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseFragment;
import net.fenrelio.salesgod.main.activity.SearchActivity;
import net.fenrelio.salesgod.mine.activity.message.MessageActivity;
import net.fenrelio.salesgod.nearbycustomers.fragment.CompanyFragment;
import net.fenrelio.salesgod.network.bean.MessageBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ClickGuard;
import unnamed.AppUtils;
import unnamed.AutoDisposeConverter;
import unnamed.CollectionUtils;
import unnamed.CommonDialog;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

public class NearbyCustomersFragment extends AppBaseFragment {
    @BindView(R.id.view_status)
    public View mStatusBar;
    @BindView(R.id.et_search)
    public EditText mEtSearch;
    @BindView(R.id.marqueeView)
    public MarqueeView mMarqueeView;
    @BindView(R.id.ll_notice)
    public LinearLayout mLlNotice;
    @BindView(R.id.slidingtablayout)
    public SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    public NoScrollViewPager mNoScrollViewPager;

    public CommonPagerAdapter pagerAdapter;
    /**
     * The length of this array sets how many pages initView creates. The index of each title
     * becomes that page's flag argument: 0 for the first tab, 1 for the second.
     */
    public String[] tabTitles = {"附近客户", "我的收藏"};
    /**
     * Filled once in initView, in the same order as tabTitles, so page i and title i match in the
     * adapter.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nearby_customers;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Turning off cursor, focus and selection stops the keyboard from opening. A tap on the
        // box then acts only as a button that starts the search screen.
        mEtSearch.setCursorVisible(false);
        mEtSearch.setFocusable(false);
        mEtSearch.setTextIsSelectable(false);

        for (int i = 0; i < tabTitles.length; i++) {
            Fragment fragment = new CompanyFragment();
            Bundle args = new Bundle();
            args.putInt("flag", i);
            fragment.setArguments(args);
            fragments.add(fragment);
        }

        pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        mNoScrollViewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, which is 2 here, so both CompanyFragment pages stay
        // alive when the user switches tabs.
        mNoScrollViewPager.setOffscreenPageLimit(fragments.size());
        mSlidingTabLayout.setViewPager(mNoScrollViewPager);
    }

    @Override
    public void onReady() {
        super.onReady();
        // Clicking any notice, whatever its position, opens the message screen; the clicked item's
        // text is not used.
        mMarqueeView.setOnItemClickListener((position, textView) -> {
            navigateTo(MessageActivity.class);
        });
    }

    /**
     * The request code that ties the capture screen's result to the check in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN_DATA = 167;

    /**
     * The only handler for clicks on the search box, the scanner icon and the notice close icon.
     * The binding routes all three here.
     */
    @OnClick({R.id.et_search, R.id.iv_scanner, R.id.iv_close_notice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                Bundle bundle = new Bundle();
                bundle.putSerializable("SearchType", SearchActivity.SearchType.HOME);
                navigateWithExtras(bundle, SearchActivity.class);
                break;
            case R.id.iv_scanner:
                // Both the camera and the storage permission groups must be granted before the
                // capture screen starts. On denial nothing happens and no message is shown.
                AndPermission.with(activity).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE).onGranted(grantedList -> {
                    navigateForResult(CaptureActivity.class, REQUEST_CODE_SCAN_DATA);
                }).onDenied(deniedList -> {
                    //权限申请失败回调。
                }).start();
                break;
            case R.id.iv_close_notice:
                // Hides only the strip on screen. A later notice fetch with a non-empty result
                // makes it visible again.
                mLlNotice.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理扫描结果
        if (requestCode == REQUEST_CODE_SCAN_DATA) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The capture screen returns the decoded text under the "codedContent" extra.
                    // A scan reaches handleScanResult only when the request code matches, the
                    // result is OK, the intent is present and this text is non-empty.
                    String result = data.getStringExtra("codedContent");
                    if (!TextUtils.isEmpty(result)) {
                        handleScanResult(result);
                    }
                }
            }
        }
    }

    /**
     * 处理扫码结果
     *
     * @param content 结果
     */
    private void handleScanResult(String content) {
        // Nothing at all happens for this scan when ClickGuard.isValidClick() returns false.
        if (!ClickGuard.isValidClick()) return;

        //若是网址则跳转浏览器
        if (content.toLowerCase().startsWith("http")) {
            Uri uri = Uri.parse(content);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } else if (content.contains("memberId") || content.contains("companyId")) {
            // The dialog only asks the user to confirm. Nothing is saved until the OK button is
            // tapped, and tapping outside does not close it.
            CommonDialog dialog = new CommonDialog(R.layout.dialog_common, activity);

            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            TextView tvContent = dialog.findViewById(R.id.tv_content);
            // "memberId" is checked first, so text containing both keys gets the personal card
            // prompt.
            if (content.contains("memberId")) {
                tvContent.setText("确定将该个人名片添加至我的人脉？");
            } else if (content.contains("companyId")) {
                tvContent.setText("确定将该企业名片添加至我的人脉？");
            }

            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only text of exactly the form key=value is saved. For example,
                    // "memberId=123" splits into ["memberId", "123"] and saves member 123.
                    // "memberId=1=2" gives three parts, and "memberId=" gives just one because
                    // Java drops trailing empty strings. In both cases, and whenever the key has a
                    // prefix such as "id:memberId", the dialog closes and nothing is sent.
                    String[] parts = content.split("=");
                    if (parts != null && parts.length == 2) {
                        String key = parts[0];
                        if (TextUtils.equals("memberId", key)) {
                            saveMemberContact(parts[1]);
                        } else if (TextUtils.equals("companyId", key)) {
                            saveCompanyContact(parts[1]);
                        }
                    }
                    dialog.dismiss();
                }
            });
        } else {
            // Scanned text that is neither a link nor a contact code is shown to the user as is.
            ToastUtils.show(content);
        }
    }

    /**
     * Replaced by each successful fetch with the server's list; the marquee shows the content of
     * each item.
     */
    public List<MessageBean> notices;

    @Override
    public void lazyLoad() {
        super.lazyLoad();

        // Sizes the status bar placeholder to the device's status bar height so the content below
        // starts under it.
        mStatusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(activity)));

        fetchNotices();
    }

    private void fetchNotices() {
        // A GET of /notice whose subscription is bound to the activity's lifecycle, so it is
        // disposed when the activity ends.
        RxHttp.get("/notice").asResponseList(MessageBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<List<MessageBean>>>(activity, false) {
                    @Override
                    public void onSuccess(BaseResponse<List<MessageBean>> baseResponse) {
                        notices = baseResponse.getData();
                        // With at least one notice, the strip is shown and the marquee cycles
                        // through each notice's content in list order. Otherwise the strip is
                        // hidden.
                        if (CollectionUtils.isNotEmpty(notices)) {
                            mLlNotice.setVisibility(View.VISIBLE);

                            List<String> messages = new ArrayList<>();
                            for (MessageBean message : notices) {
                                messages.add(message.getContent());
                            }
                            mMarqueeView.startWithList(messages, R.anim.anim_bottom_in, R.anim.anim_top_out);
                        } else {
                            mLlNotice.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorPrompt) {
                        // A failed fetch leaves the strip as it was and shows the prompt text
                        // supplied by HttpObserver.
                        ToastUtils.show(errorPrompt);
                    }
                });
    }

    /**
     * 添加为个人联系人
     */
    private void saveMemberContact(String memberId) {
        // The body sent is the JSON of these three fields, passed through CryptoUtils.encrypt and
        // sent as the single field request_data. "qrcode" records the contact's origin, and the
        // remark is left empty.
        Map<String, String> params = new HashMap<>();
        params.put("origin", "qrcode");
        params.put("memberId", memberId);
        params.put("remark", "");
        RxHttp.postJson("/member/mark/contact/save")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse) {
                        ToastUtils.show("添加成功");
                        // Posts on the "addPersonalContacts" key so any observer of that key can
                        // react, for example by reloading a contact list. Nothing is posted when
                        // the request fails.
                        LiveEventBus.get("addPersonalContacts").post("addPersonalContacts");
                    }

                    @Override
                    public void onError(Throwable e, String errorPrompt) {
                        ToastUtils.show(errorPrompt);
                    }
                });
    }

    /**
     * 添加为企业联系人
     */
    private void saveCompanyContact(String companyId) {
        // Same request shape as saveMemberContact, but with companyId, the company save endpoint
        // and a different event key.
        Map<String, String> params = new HashMap<>();
        params.put("origin", "qrcode");
        params.put("companyId", companyId);
        params.put("remark", "");
        RxHttp.postJson("/member/mark/company/save")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse) {
                        ToastUtils.show("添加成功");
                        // Observers of the "addCompanyContacts" key are notified only after the
                        // server reports success.
                        LiveEventBus.get("addCompanyContacts").post("addCompanyContacts");
                    }

                    @Override
                    public void onError(Throwable e, String errorPrompt) {
                        ToastUtils.show(errorPrompt);
                    }
                });
    }
}
