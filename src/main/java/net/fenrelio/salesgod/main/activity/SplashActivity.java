/*
 * onResume checks the runtime permissions on every resume, and a full grant calls
 * startAfterConsent, which the started flag lets through only once. Without stored consent it
 * shows the privacy dialog first; with consent it calls loadAdvert and requestStartPermissions.
 * loadAdvert starts a handler fallback countdown and fetches adverts, and the first advert
 * replaces that fallback with the skip button's own countdown. The handler, the skip button, the
 * button's countdown finishing and any unhandled touch all call enterApp. The entered flag makes
 * only the first of these navigate: either LoginManager.handleLogin for a stored member, or the
 * login or guide screen.
 */
package net.fenrelio.salesgod.main.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.bridenix.androidlibrary.ui.widget.CountDownButton;

import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AgentWebActivity;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.loginregister.LoginActivity;
import net.fenrelio.salesgod.network.bean.AdvertiseBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CollectionUtils;
import unnamed.CommonDialog;
import unnamed.HttpObserver;
import unnamed.KeyboardUtils;
import unnamed.LoginAccountStore;
import unnamed.LoginManager;
import unnamed.ActivityStack;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

/**
 * Launch screen. It asks for privacy consent once, requests permissions, shows an optional advert
 * with a skip countdown, then enters the app exactly once through enterApp.
 */
public class SplashActivity extends AppBaseActivity {

    @BindView(R.id.iv_advert)
    public ImageView mIvAdvert;
    /**
     * unbind sets this to null, which is why the countdown callbacks check it before use.
     */
    @BindView(R.id.cdb_count_down)
    public CountDownButton mCountDownButton;

    /**
     * Becomes true once the first advert starts the skip countdown, and is never reset.
     */
    public boolean advertShown;//广告展示显示
    /**
     * Loaded in initData from the "isFirst" key. When true, goTo opens GuideActivity whatever
     * destination it is given.
     */
    public boolean firstLaunch = false;
    /**
     * Set by enterApp so navigation happens only once, whichever trigger fires first.
     */
    public boolean entered = false;
    /**
     * Set by startAfterConsent so the consent dialog or loadAdvert starts only once, however
     * often the splash resumes (back from the privacy page or a permission dialog).
     */
    public boolean started = false;
    /**
     * Seconds to wait when no advert arrives. The handler ticks once per second, 3 → 2 → 1 → 0, so
     * it enters the app about 3 s after loadAdvert.
     */
    public int countDown = 3;
    /**
     * The handler message code; removeMessages uses it to cancel the pending fallback tick.
     */
    public final int countDownMessage = 0x1;
    /**
     * The handler is created with the activity on the main thread, so its ticks run on the UI
     * thread. If enterApp is reached some other way first, ticks keep coming until zero, but that
     * final enterApp call then returns at once.
     */
    public final Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countDown--;
            if (countDown == 0) {
                enterApp();
            } else {
                countDownHandler.sendEmptyMessageDelayed(countDownMessage, 1000);
            }
        }
    };

    /**
     * The same set is checked on every resume and requested again after consent.
     */
    public String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    @Override
    public Object getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void setupWindow() {
        KeyboardUtils.hideSoftInput(activity, null);
    }

    @Override
    public void initData() {
        super.initData();
        // The store returns an Object, so it is cast. Because the default is true, a missing key
        // counts as a first launch.
        firstLaunch = (boolean) LoginAccountStore.getInstance(activity).get("isFirst", true);
    }

    @Override
    public void initListener() {
        super.initListener();
        mCountDownButton.setonCountDownTimeListener(new CountDownButton.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mCountDownButton != null) {
                    // Integer division drops the fraction: 2,500 ms left shows "2s".
                    mCountDownButton.setText("跳过(" + millisUntilFinished / 1000 + "s)");
                }
            }

            @Override
            public void onClick(View view) {
                // Skipping and the countdown finishing both go through enterApp, so the entered
                // flag decides which of them navigates.
                enterApp();
            }

            @Override
            public void onFinish() {
                if (mCountDownButton != null) {
                    mCountDownButton.setText("跳过");
                }
                enterApp();
            }
        });
    }

    /**
     * 动态权限处理
     *
     */
    public void requestStartPermissions() {
        // This runs after loadAdvert has started, so the fallback countdown and the advert request
        // are already under way while the permission prompt is up. A grant goes on to
        // startLocation; a denial goes to showPermissionDialog.
        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> result) {
                        startLocation();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> result) {
                        showPermissionDialog();
                    }
                })
                .start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume. Only a full grant continues into startAfterConsent; a denial
        // does nothing until the next resume.
        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> result) {
                        startAfterConsent();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> result) {

                    }
                })
                .start();
    }

    /**
     * 点击页面事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Android calls this only for touches that no child view consumed. The several events of a
        // single gesture are harmless because enterApp acts only once.
        enterApp();
        return super.onTouchEvent(event);
    }

    private void startAfterConsent() {
        if (started)
            return;
        started = true;
        // The stored value defaults to false, so a missing key shows the consent dialog.
        boolean privacyProtocol = (boolean) LoginAccountStore.getInstance(activity).get("privacyProtocol", false);
        if (!privacyProtocol) {

            final CommonDialog dialog = new CommonDialog(R.layout.dialog_privacy_protocol, activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            TextView textView = dialog.findViewById(R.id.tv_content);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(activity.getResources().getString(R.string.privacy_protocol));
            // Offsets 82 to 90 must lie within the privacy_protocol string; setSpan throws if that
            // text is shorter. The colour span below must use the same range.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("articleTitle", "隐私服务协议");
                    bundle.putString("url", "https://cdn.app.example/files/private-protocol.html");
                    openActivity(bundle, AgentWebActivity.class);
                }
            }, 82, 90, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_app_basic)), 82, 90,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(builder);

            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining saves nothing, so the dialog appears again on the next launch.
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Consent is saved first, so the next launch goes straight to loadAdvert.
                    LoginAccountStore.getInstance(activity)
                            .put("privacyProtocol", true);
                    loadAdvert();
                    requestStartPermissions();
                }
            });
        } else {
            loadAdvert();
            requestStartPermissions();
        }

    }

    private void enterApp() {
        if (entered)
            return;
        entered = true;
        // Stops the skip countdown, whose onFinish would otherwise call enterApp again only to be
        // ignored.
        if (mCountDownButton != null) {
            mCountDownButton.cancelCountDown();
        }
        // A stored member lets handleLogin pick the next screen. Without one, goTo sends the user
        // to login, or to the guide on a first launch.
        MemberBean memberBean = LoginAccountStore.getInstance(activity).getMemberBean();

        if (memberBean != null) {
            LoginManager.getInstance().handleLogin(activity, memberBean);
        } else {
            goTo(LoginActivity.class);
        }
    }

    private void loadAdvert() {
        // The fallback tick is scheduled before the request, so the app is still entered about 3 s
        // later if the request fails or returns no advert.
        countDownHandler.sendEmptyMessageDelayed(countDownMessage, 1000);

        RxHttp.postJson("/startup/advertise")
                .asResponseList(AdvertiseBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<List<AdvertiseBean>>>(activity, false) {
                    @Override
                    public void onSuccess(BaseResponse<List<AdvertiseBean>> data) {
                        List<AdvertiseBean> advertList = data.getData();
                        // Only the first advert is used; a null or empty list leaves the fallback
                        // countdown running.
                        if (CollectionUtils.isNotEmpty(advertList)) {
                            AdvertiseBean advertiseBean = advertList.get(0);
                            if (advertiseBean != null) {
                                imageLoader.loadImage(activity, advertiseBean.getImage(), mIvAdvert);
                                // Keeps a repeated success from restarting the countdown.
                                if (!advertShown) {
                                    // Removing the pending tick stops the handler from entering
                                    // the app while the skip countdown is still running.
                                    countDownHandler.removeMessages(countDownMessage);
                                    mCountDownButton.setVisibility(View.VISIBLE);
                                    mCountDownButton.startCountDown();
                                    advertShown = true;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, String error) {
                        // A failed request only shows a toast; the fallback countdown still enters
                        // the app.
                        ToastUtils.show(error);
                    }
                });

    }

    public void goTo(Class<?> clz) {
        if (firstLaunch) {
            openActivity(GuideActivity.class);
        } else {
            openActivity(clz);
        }
        // The target screen is opened first, then the activities tracked by ActivityStack are
        // finished so the user cannot go back to them.
        ActivityStack.getInstance().finishAll();
    }

}
