package net.fenrelio.salesgod.common.base;

import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.hjq.toast.ToastUtils;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.network.bean.MemberBean;

import cn.jpush.android.api.JPushInterface;
import com.umeng.socialize.utils.ContextUtil;
import rxhttp.wrapper.param.RxHttp;
import unnamed.LoginAccountStore;

/**
 * The application: points the network layer at the server (the system property salesgod.server,
 * else the string resource server_url), sends the stored member's token as header "token" on every
 * request, and starts the toasts and JPush.
 */
public class App extends Application {

    /**
     * The device's last known location; set by AppBaseActivity.startLocation.
     */
    public static AMapLocation location;

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        RxHttp.setDefaultDomain(System.getProperty("salesgod.server", getString(R.string.server_url)));
        RxHttp.setOnParamAssembly(param -> {
            MemberBean member = LoginAccountStore.getInstance(this).getMemberBean();
            return member != null && member.getToken() != null ? param.addHeader("token", member.getToken()) : param;
        });
        JPushInterface.init(this);
        // Umeng share: its media classes (UMImage) read the context UMShareAPI sets on a device
        ContextUtil.setContext(this);
    }
}
