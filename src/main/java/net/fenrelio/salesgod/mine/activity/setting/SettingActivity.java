/*
 * Runs the settings screen. On start the cache row shows the total size of the app's cache
 * directory. Each tap is dispatched by view id: clearing the cache deletes everything under that
 * directory and shows the new size, two rows open other setting screens, two rows open
 * AgentWebActivity with a title and a page address, and the exit button logs out. Logout clears
 * push notifications, the push alias and tags, removes the stored login and member records, and
 * then returns to LoginActivity.
 */
package net.fenrelio.salesgod.mine.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bridenix.androidlibrary.ui.widget.SettingItemView;
import com.hjq.toast.ToastUtils;

import java.io.File;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AgentWebActivity;
import net.fenrelio.salesgod.common.base.App;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.loginregister.LoginActivity;

import unnamed.ActivityStack;
import unnamed.KeyboardUtils;
import unnamed.LoginAccountStore;
import unnamed.LoginManager;

/**
 * 设置: 清除缓存、更换手机号、修改密码、关于我们、用户协议、退出登录
 */
public class SettingActivity extends AppBaseActivity {

    @BindView(R.id.siv_clear_cache)
    public SettingItemView mSivClearCache;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_setting;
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
        titleBar.setLeftText("设置");
        // The size is recomputed by walking the directory each time this screen starts.
        mSivClearCache.setRightTextContent(Formatter.formatFileSize(activity, sizeOf(getCacheDir())));
    }

    @OnClick({R.id.siv_clear_cache, R.id.siv_account_setting, R.id.siv_update_password, R.id.siv_about,
            R.id.siv_user_agreement, R.id.btn_exit})
    public void onViewClicked(View view) {
        // A new bundle is made for each click, and only the two web-page rows fill it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.siv_clear_cache:
                deleteFiles(getCacheDir());
                // The size is measured again after deleting rather than set to zero, because files
                // whose delete failed still count.
                mSivClearCache.setRightTextContent(Formatter.formatFileSize(activity, sizeOf(getCacheDir())));
                ToastUtils.show("缓存已清除");
                break;
            case R.id.siv_account_setting:
                openActivity(UpdatePhoneActivity.class);
                break;
            case R.id.siv_update_password:
                openActivity(UpdatePasswordActivity.class);
                break;
            case R.id.siv_about:
                bundle.putString("articleTitle", "关于我们");
                bundle.putString("url", "https://cdn.app.example/files/about.html");
                openActivity(bundle, AgentWebActivity.class);
                break;
            case R.id.siv_user_agreement:
                bundle.putString("articleTitle", "用户协议");
                bundle.putString("url", "https://cdn.app.example/files/user-agreement.html");
                openActivity(bundle, AgentWebActivity.class);
                break;
            case R.id.btn_exit:
                logout();
                break;
        }
    }

    /**
     * 退出登录: 清除推送别名、标签和登录信息，回到登录页
     */
    private void logout() {
        JPushInterface.clearAllNotifications(activity);
        JPushInterface.deleteAlias(activity, 1);
        // This check runs before memberBean is removed below; after that removal it would always
        // skip deleting the tags.
        if (LoginAccountStore.getInstance(activity).getMemberBean() != null) {
            JPushInterface.deleteTags(activity, 2, LoginManager.getInstance().getPushTags(activity));
        }
        LoginAccountStore.getInstance(activity).remove("loginAccount");
        LoginAccountStore.getInstance(activity).remove("memberBean");
        App.location = null;
        // Activities tracked by ActivityStack are finished before LoginActivity starts, so the
        // login screen has nothing behind it to go back to.
        ActivityStack.getInstance().finishAll();
        startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * Sums file lengths recursively: a file counts its own length, and a directory counts 0 plus
     * the sizes of its children. A plain file or an unreadable directory gets null from listFiles
     * and adds no children. Example: a directory holding files of 100 and 50 bytes returns 150.
     */
    private long sizeOf(File file) {
        long size = file.isFile() ? file.length() : 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes children depth-first, so each subdirectory is emptied before its own delete, since
     * File.delete fails on a non-empty directory. dir itself is kept, so the cache directory
     * survives clearing.
     */
    private void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteFiles(child);
                child.delete();
            }
        }
    }
}
