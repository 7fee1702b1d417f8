/*
 * Clears the local sign-in as soon as the screen is set up: push notifications, the push alias
 * and, while a member is still stored, that member's push tags are removed, then the stored login
 * account, member record and App.location. Outside touches and the back key cannot close it. Its
 * only exit is the report button, which closes the tracked activities and opens the login screen.
 */
package net.fenrelio.salesgod.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;


import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.App;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.loginregister.LoginActivity;
import net.fenrelio.salesgod.network.bean.MemberBean;

import unnamed.ActivityStack;
import unnamed.LoginAccountStore;
import unnamed.LoginManager;

public class SingleSignOnDialog extends AppBaseActivity {

    @Override
    public Object getLayoutId() {
        return R.layout.dialog_kick_off;
    }

    @Override
    public void initBase() {
        super.initBase();

        // 禁止点外面关闭弹出框
        setFinishOnTouchOutside(false);
    }

    @Override
    public void initTitleBar(Bundle bundle) {
        super.initTitleBar(bundle);
        JPushInterface.clearAllNotifications(activity);
        JPushInterface.deleteAlias(activity, 1);
        MemberBean memberBean = LoginAccountStore.getInstance(activity).getMemberBean();
        // This check has to come before the member record is removed below, because after that
        // getMemberBean would no longer find the member whose tags are deleted here.
        if (memberBean != null) {
            JPushInterface.deleteTags(activity, 2, LoginManager.getInstance().getPushTags(activity));
        }
        LoginAccountStore.getInstance(activity).remove("loginAccount");
        LoginAccountStore.getInstance(activity).remove("memberBean");
        App.location = null;
    }

    /**
     * 禁止返回键
     */
    @Override
    public void onBackPressed() {
    }

    @OnClick(R.id.report)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.report) {
            backToLogin();
        }
    }

    private void backToLogin() {
        // The tracked activities, this one included, are finished before the login screen is
        // started, so nothing is left behind it to go back to.
        ActivityStack.getInstance().finishAll();
        // 重新进入登录页面
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
    }

}
