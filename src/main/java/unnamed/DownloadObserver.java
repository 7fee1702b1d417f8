/*
 * The fields give the callbacks access to the update dialog and its two buttons. HttpObserver
 * shows and hides the loading dialog and turns a failure into a readable message before
 * onError(Throwable, String) runs. The path passed to onSuccess is the downloaded APK file.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

import net.fenrelio.salesgod.main.activity.MainActivity;

import java.io.File;

/**
 * Ends the update download of MainActivity's update dialog: a finished download closes the dialog
 * and hands the APK to the installer; a failed one gives the dialog's buttons back.
 */
public class DownloadObserver extends HttpObserver<String> {

    public MainActivity mainActivity;
    public Activity activity;
    public CommonDialog dialog;
    public LinearLayout llIgnore;
    public TextView tvUpdate;

    public DownloadObserver(MainActivity mainActivity, Activity activity, boolean showLoading, CommonDialog dialog,
                            LinearLayout llIgnore, TextView tvUpdate) {
        super(activity, showLoading);
        this.mainActivity = mainActivity;
        this.activity = activity;
        this.dialog = dialog;
        this.llIgnore = llIgnore;
        this.tvUpdate = tvUpdate;
    }

    @Override
    public void onSuccess(String path) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The Uri of the downloaded file comes from AndPermission, and the read-grant flag lets
        // the installer open it from this app.
        intent.setDataAndType(AndPermission.getFileUri(activity, new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    @Override
    public void onError(Throwable throwable, String errorMsg) {
        ToastUtils.show(errorMsg);
        // Both buttons are enabled again so the user can retry or ignore the update; the dialog
        // itself stays open after a failure.
        llIgnore.setEnabled(true);
        tvUpdate.setEnabled(true);
    }
}
