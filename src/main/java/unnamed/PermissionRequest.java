/*
 * Builds a runtime permission request for an Activity or Fragment and reports the outcome through
 * PermissionUtils.onGranted or onDenied. execute asks the system only for the permissions
 * PermissionUtils finds denied. It calls onGranted at once when none are denied or when no runtime
 * check is needed. After the system answers, the host is expected to pass the result to
 * dispatchResult, which checks the denied list again and picks onGranted or onDenied.
 */
package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.List;

public class PermissionRequest {

  /**
   * Held as Object so one request can carry either host type; execute branches on its runtime
   * class.
   */
  public Object target;
  public int requestCode;
  public String[] permissions;

  public PermissionRequest(Object obj) {
    this.target = obj;
  }

  /**
   * Shortcut for from(activity), the setters and execute in one call; requestPermissions2 does the
   * same for a Fragment.
   */
  public static void requestPermissions3(Activity object, int requestCode, String[] permissions) {
    PermissionRequest.from(object).setRequestCode(requestCode).setPermissions(permissions).execute();
  }

  public static void requestPermissions2(Fragment object, int requestCode, String[] permissions) {
    PermissionRequest.from(object).setRequestCode(requestCode).setPermissions(permissions).execute();
  }

  public static PermissionRequest from(Activity obj) {
    return new PermissionRequest(obj);
  }

  public static PermissionRequest from(Fragment fragment) {
    return new PermissionRequest(fragment);
  }

  public PermissionRequest setRequestCode(int requestCode) {
    this.requestCode = requestCode;
    return this;
  }
  public PermissionRequest setPermissions(String... permissions) {
    this.permissions = permissions;
    return this;
  }

  public void execute() {
    if (!PermissionUtils.isRuntimeCheckNeeded()) {
      PermissionUtils.onGranted(target,requestCode);
    } else {
      List mRequestPermissionsList = PermissionUtils.findDeniedPermissions(target,permissions);
      String  x="准备申请"+mRequestPermissionsList.size();
      if (mRequestPermissionsList.size() == 0) {
        PermissionUtils.onGranted(target,requestCode);
      } else {
        // A target that is neither an Activity nor a Fragment gets no system request and no
        // callback.
        if (target instanceof Activity) {
          ActivityCompat.requestPermissions(PermissionUtils.getActivity(target), (String[]) mRequestPermissionsList
              .toArray(new String[mRequestPermissionsList.size()]), requestCode);
        } else if (target instanceof Fragment) {
          ((Fragment) target)
              .requestPermissions((String[]) mRequestPermissionsList.toArray(new String[mRequestPermissionsList.size()]),
                  requestCode);
        }
      }
    }
  }

  /**
   * The outcome comes from checking the permissions again, not from grant results, so any one
   * still denied yields onDenied for the whole requestCode.
   */
  public static void dispatchResult(Object target, int requestCode, String[] permissions) {
    List mRequestPermissionsList = PermissionUtils.findDeniedPermissions(target,permissions);
    String x="申请hui调===="+mRequestPermissionsList.size();

    if (mRequestPermissionsList.size() == 0) {
      String  y="申请hui调===成"+"="+mRequestPermissionsList.size();
      PermissionUtils.onGranted(target,requestCode);

    } else {
      String  y="申请hui调===失败"+"="+mRequestPermissionsList.size();
      PermissionUtils.onDenied(target,requestCode);
    }
  }
}
