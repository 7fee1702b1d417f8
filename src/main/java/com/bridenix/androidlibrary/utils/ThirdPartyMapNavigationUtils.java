package com.bridenix.androidlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 第三方地图导航: whether a map app is installed, and its navigation to a point (GCJ-02 longitude and
 * latitude, as the AMap location gives them).
 */
public class ThirdPartyMapNavigationUtils {

    public enum MapType {
        BAIDU("com.baidu.BaiduMap"),
        GAODE("com.autonavi.minimap"),
        TENCENT("com.tencent.map");

        public String packageName;

        MapType(String packageName) {
            this.packageName = packageName;
        }

        /**
         * The map app's package name.
         */
        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * True when the package manager knows the package.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the map app's navigation (driving) to the point.
     */
    public static void startNavigation(Activity activity, MapType type, double lon, double lat) {
        String app = activity.getPackageName();
        String uri;
        if (type == MapType.BAIDU) {
            uri = "baidumap://map/navi?location=" + lat + "," + lon + "&coord_type=gcj02&src=" + app;
        } else if (type == MapType.GAODE) {
            uri = "androidamap://navi?sourceApplication=" + app + "&lat=" + lat + "&lon=" + lon + "&dev=0&style=2";
        } else {
            uri = "qqmap://map/routeplan?type=drive&tocoord=" + lat + "," + lon + "&referer=" + app;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(type.getPackageName());
        activity.startActivity(intent);
    }
}
