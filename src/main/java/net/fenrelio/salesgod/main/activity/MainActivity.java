/*
 * Main tabbed screen: it builds a three-tab bottom navigation of fragments, checks the server for
 * a newer app version and keeps location access going. initData calls checkVersion, which may open
 * showUpdateDialog; that dialog either records an ignored version in LoginAccountStore, opens a
 * non-APK link in a browser, or downloads an APK to storage behind a progress bar. Each onResume
 * checks GPS and the location permissions and calls requestLocation while App.location is null, or
 * shows a dialog leading to location settings, whose return is handled in onActivityResult under
 * code 166. Two back presses within three seconds exit the app.
 */
package net.fenrelio.salesgod.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.next.easynavigation.constant.Anim;
import com.next.easynavigation.view.EasyNavigationBar;
import com.bridenix.androidlibrary.ui.widget.NumberProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.App;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.main.fragment.MineFragment;
import net.fenrelio.salesgod.main.fragment.MyContactsFragment;
import net.fenrelio.salesgod.main.fragment.NearbyCustomersFragment;
import net.fenrelio.salesgod.network.bean.VersionBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.AutoDisposeConverter;
import unnamed.CommonDialog;
import unnamed.DeviceUtils;
import unnamed.DownloadObserver;
import unnamed.GpsChecker;
import unnamed.HttpObserver;
import unnamed.KeyboardUtils;
import unnamed.LoginAccountStore;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import unnamed.StorageUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MainActivity extends AppBaseActivity {

    @BindView(R.id.navigationBar)
    public EasyNavigationBar navigationBar;

    /**
     * Starts at 0, so the first back press always counts as a first press: the current time minus
     * 0 is far above 3000 ms.
     */
    public long lastBackPressTime; //记录上次按下Back键的时间戳

    /**
     * tabTitles, unselectedIcons, selectedIcons and fragments are matched by index, so index 0 is
     * the nearby-customers tab in every array. A new tab must go into all four at the same
     * position.
     */
    public String[] tabTitles = new String[]{"附近客户", "我的人脉", "个人中心"};
    //图标数组
    public int[] unselectedIcons = new int[]{R.drawable.sl_main_nearby_customers_unselect, R.drawable.sl_main_my_contacts_unselect, R.drawable.sl_main_mine_unselect};
    //选中时图标
    public int[] selectedIcons = new int[]{R.drawable.sl_main_nearby_customers_select, R.drawable.sl_main_my_contacts_select, R.drawable.sl_main_mine_select};

    /**
     * Both location permissions are requested and checked together; if either one is missing, the
     * pair counts as not granted.
     */
    public String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Target file of the APK download. It is set once storage permission is granted and is the
     * storage root, then sgDownload, then the file name taken from the URL.
     */
    public String downloadPath;

    private void checkVersion(){
        Map<String,Object> params = new HashMap<>();
        // The server is sent type android and vid, which is the installed version name from
        // AppUtils.getVersionName.
        params.put("type","android");
        params.put("vid",AppUtils.getVersionName(activity));
         RxHttp.postJson("/lastVersion")
                 .addAll(params)
                 .asResponse(VersionBean.class)
                 .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                 .subscribe(new HttpObserver<BaseResponse<VersionBean>>(activity) {
                     @Override
                     public void onSuccess(BaseResponse<VersionBean> responseData) {
                         VersionBean data = responseData.getData();
                         if (data != null) {
                             String androidVersion = data.getAndroid_version();
                             // A dialog is considered only when isVersionOlder reports the
                             // installed version as older than androidVersion; otherwise a
                             // successful check does nothing.
                             if (AppUtils.isVersionOlder(String.valueOf(AppUtils.getVersionName(activity)), androidVersion)) {
                                 // 是否强制更新，0不强制，1强制
                                 if (TextUtils.equals(data.getAndroid_is_must(), "1")) {
                                     // An android_is_must of 1 shows the dialog every time and
                                     // ignores any stored ignore state.
                                     showUpdateDialog(data);
                                 } else {
                                     // For an optional update the dialog is skipped only when the
                                     // stored ignoreVersionName equals this server version and
                                     // versionUpdateState is true. Example: the user ignored 2.1
                                     // and the server still offers 2.1, so nothing shows; once it
                                     // offers 2.2 the names differ and the dialog appears again.
                                     if (TextUtils.equals(data.getAndroid_version(), (String) LoginAccountStore.getInstance(activity).get("ignoreVersionName",""))) {
                                         if (!(Boolean) LoginAccountStore.getInstance(activity).get("versionUpdateState",false)) {
                                             showUpdateDialog(data);
                                         }
                                     } else {
                                         showUpdateDialog(data);
                                     }
                                 }
                             }
                         }
                     }

                     @Override
                     public void onError(Throwable throwable, String errorMsg) {
                         // A failed version check only shows the error text in a toast.
                         ToastUtils.show(errorMsg);
                     }
                 });
    }


    private void requestLocation(){
        // Runtime request for both location permissions through AndPermission. Granting calls
        // startLocation and denial calls showPermissionDialog.
        AndPermission.with(activity)
                .runtime()
                .permission(locationPermissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        startLocation();
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        showPermissionDialog();
                    }
                }).start();
    }

    @Override
    public void initData() {
        super.initData();
        // The version check runs from initData, not on each resume.
        checkVersion();
    }


    /**
     * 设置沉浸式
     */
    @Override
    public void setupWindow() {
        KeyboardUtils.setStatusBarAlpha(activity,0, null);
        KeyboardUtils.setLightStatusBar(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 166 is the code used to open location settings from the GPS dialog in onResume. On
        // return, granted permissions lead to requestLocation; otherwise the system permission
        // prompt is shown with code 0x00a5.
        if (requestCode == 166) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            }else{
                ActivityCompat.requestPermissions(this, locationPermissions, 0x00a5);
            }
        }
    }



    @Override
    public boolean onKeyDown(int keyCode,  KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Example: the last press was at 10000 ms and a new one comes at 11500 ms, a gap of
            // 1500, which is within 3000, so the app exits. A press at 14000 instead gives 4000,
            // which only resets the timer and shows the hint.
            if(System.currentTimeMillis() - lastBackPressTime > 3 * 1000L){//大于3秒算作初次按
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.show("再按一次退出");
            }else{//短时间内按过一次
                ActivityStack.getInstance().exitApp();
            }
            // Every back press is consumed here, so default back handling never finishes this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from settings, so the GPS dialog comes back
        // until location is switched on or the user cancels.
        if(GpsChecker.get(activity).isGpsEnabled()){
            if(DeviceUtils.needsRuntimePermission()){
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Location is requested only while App.location is null; resumes after a
                    // location has been stored skip the request.
                    if(App.location == null) {
                        requestLocation();
                    }
                }else{
                    ActivityCompat.requestPermissions(this, locationPermissions, 0x00a5);
                }
            }else{
                // When DeviceUtils reports that no runtime permission step is needed,
                // requestLocation is called without the manual permission check.
                if(App.location == null) {
                    requestLocation();
                }
            }
        }else{
            final CommonDialog dialog = new CommonDialog(R.layout.dialog_common, activity);
            // Tapping outside does not close this dialog. Cancel finishes this activity, and the
            // settings button opens the system location settings.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            TextView tvTips = dialog.findViewById(R.id.tv_tips);
            TextView tvContent = dialog.findViewById(R.id.tv_content);
            TextView tvOK = dialog.findViewById(R.id.tv_ok);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(R.string.notifyTitle);
            tvContent.setText(R.string.gpsNotifyMsg);
            tvOK.setText(R.string.setting);
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ActivityStack.getInstance().finishActivity(activity);
                }
            });
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 166 matches the check in onActivityResult, which looks at the
                    // permissions again on return.
                    startActivityForResult(intent, 166);
                }
            });
        }
    }


    /**
     * 首页
     */
    @Override
    public Object getLayoutId() {
        return R.layout.activity_main;
    }



    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        // Fragments are added in the same order as tabTitles and both icon arrays.
        fragments.add(new NearbyCustomersFragment());
        fragments.add(new MyContactsFragment());
        fragments.add(new MineFragment());
        // One builder chain configures titles, icons, fragments, sizes and colours, then build()
        // applies it. canScroll(false) and smoothScroll(false) set how pages switch, and the tab
        // click listener returns false for every position.
        navigationBar.fragmentManager(getSupportFragmentManager())
                .titleItems(tabTitles)
                .normalIconItems(unselectedIcons).selectIconItems(selectedIcons).fragmentList(fragments).fragmentManager(getSupportFragmentManager())
                .iconSize(25).tabTextSize(10).tabTextTop(2).normalTextColor(getResources().getColor(R.color.color_333333)).selectTextColor(
                getResources().getColor(R.color.color_app_basic)).navigationBackground(ContextCompat.getColor(activity,
                R.color.color_white)).lineColor(ContextCompat.getColor(activity, R.color.color_dedede))
                .onTabClickListener((v, position) -> {
                    return false;
                }).smoothScroll(false).canScroll(false)
                .anim(Anim.ZoomIn)
                .build();
    }



    @SuppressLint("WrongConstant")
    private void showUpdateDialog(final VersionBean data){
        final CommonDialog updateDialog = new CommonDialog(R.layout.dialog_update_version,activity);
        // Back and outside touches cannot cancel the update dialog. The code here dismisses it
        // only through the ignore action or the browser path.
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
        updateDialog.setOnKeyListener((dialog,code,event) -> {
            // Only the first back event, with a repeat count of 0, is swallowed; repeat events
            // fall through, and setCancelable(false) already keeps them from closing the dialog.
            if (code == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true; // 不执行父类点击事件 (不退出)
            }
            return false; // 继续执行父类其他点击事件
        });
        TextView tvVersionName = updateDialog.findViewById(R.id.tv_version_name);
        TextView tvUpdateContent = updateDialog.findViewById(R.id.tv_update_content);
        tvUpdateContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        View dividingLine = updateDialog.findViewById(R.id.dividing_line);
        NumberProgressBar pbProgress = updateDialog.findViewById(R.id.pbProgress);
        LinearLayout llIgnore = updateDialog.findViewById(R.id.ll_ignore);
        TextView tvUpdate = updateDialog.findViewById(R.id.tv_update);
        // Appends to the layout's existing label text; for server version 2.1.0 the label gets
        // V2.1.0 added after it.
        tvVersionName.setText(tvVersionName.getText().toString()+"V"+data.getAndroid_version());
        // Turns each literal backslash-and-n pair sent by the server into a real line break, so
        // first\nsecond written as those characters shows as two lines.
        tvUpdateContent.setText(tvUpdateContent.getText().toString()+"\n"+data.getAndroid_update_content().replace("\\n","\n"));
        // The ignore row shows only when android_is_must is 0. Any other value, including null,
        // hides it, so such an update cannot be skipped from this dialog.
        if (TextUtils.equals(data.getAndroid_is_must(), "0")) {
            //可忽略
            llIgnore.setVisibility(View.VISIBLE);
        } else {
            llIgnore.setVisibility(View.GONE);
        }
        llIgnore.setOnClickListener(v->{
            //表示版本更新可忽略
            updateDialog.dismiss();
            // Storing both the flag and the version name makes checkVersion skip only this exact
            // version later.
            LoginAccountStore.getInstance(activity).put("versionUpdateState",true);
            LoginAccountStore.getInstance(activity).put("ignoreVersionName",data.getAndroid_version());
        });

        tvUpdate.setOnClickListener(v->{
            String downloadUrl = data.getAndroid_download();
            if (TextUtils.isEmpty(downloadUrl)) {
                ToastUtils.show("下载链接为空");
                return;
            }
            // The case-insensitive http prefix also accepts https; any other scheme only gets an
            // error toast.
            if(downloadUrl.toLowerCase().startsWith("http")){
                // Starting an update clears any earlier ignore, so later checks show the optional
                // dialog for this version again while it is still newer than the installed one.
                LoginAccountStore.getInstance(activity).put("versionUpdateState",false);
                LoginAccountStore.getInstance(activity).put("ignoreVersionName","");
                // Only URLs ending in .apk are downloaded inside the app; a link ending in
                // /setup.zip, for example, is opened in a browser.
                if (downloadUrl.toLowerCase().endsWith(".apk")) {
                    AndPermission.with(activity)
                            .runtime().permission(Permission.Group.STORAGE)
                            .onGranted(p -> {
                                //创建指定目录的文件夹
                                StorageUtils.getInstance().createDir("sgDownload");
                                //检查是否创建成功
                                if (!StorageUtils.getInstance().exists("sgDownload")) {
                                    ToastUtils.show("文件夹创建失败");
                                    return;
                                }
                                // The file name is everything after the last slash, so a URL
                                // ending in /files/app.apk is saved as app.apk.
                                String apkName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                                //存储文件系统路径
                                downloadPath = StorageUtils.getInstance().getRootPath() + "sgDownload" + File.separator + apkName;
                                //删除原来的下载文件
                                File file = new File(downloadPath);
                                // Any earlier file with the same name is removed before the
                                // download starts.
                                if (file.exists())
                                    file.delete();
                                RxHttp.get(downloadUrl)
                                        .asDownload(downloadPath, progress -> {
                                            //这里已是主线程
                                            dividingLine.setVisibility(View.GONE);
                                            pbProgress.setVisibility(View.VISIBLE);
                                            llIgnore.setEnabled(false);
                                            tvUpdate.setEnabled(false);
                                            pbProgress.setProgress(progress.getProgress());
                                        }, AndroidSchedulers.mainThread())
                                        .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                                        .subscribe(new DownloadObserver(this,activity,false,updateDialog,llIgnore,tvUpdate));
                            }).onDenied(deniedPermissions -> {
                        ToastUtils.show("未获取到权限");
                    }).start();
                } else {
                    //其他额外的文件形式下载
                    //外部浏览器打开下载链接
                    updateDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(downloadUrl));
                    startActivity(intent);
                }
            }else{
                ToastUtils.show("下载链接错误");
            }
        });
    }
}
