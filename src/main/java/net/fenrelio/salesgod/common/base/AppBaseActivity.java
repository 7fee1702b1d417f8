/*
 * Runs a fixed setup sequence in onCreate, which subclasses join by overriding empty hooks, and
 * keeps each screen registered in ActivityStack while it lives. It also offers shared helpers:
 * opening screens with a slide animation, a one-shot device location published to App.location and
 * LiveEventBus, and a dialog that sends the user to the settings for refused permissions.
 * initTitleBar, initData and initListener run after the content view is set and bound, so they can
 * use bound views. titleBar is null when the layout has no title_bar.
 */
package net.fenrelio.salesgod.common.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.bridenix.androidlibrary.ui.widget.CustomTitleBar;
import com.jeremyliao.liveeventbus.LiveEventBus;

import net.fenrelio.salesgod.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import unnamed.ActivityStack;
import unnamed.CommonDialog;
import unnamed.ImageLoader;

/**
 * Base of the app's screens. onCreate runs initBase, setupWindow, the content view of
 * getLayoutId, the ButterKnife binding and the title bar (id title_bar, optional), then
 * initTitleBar, initData and initListener.
 */
public abstract class AppBaseActivity extends AppCompatActivity {

    /**
     * This activity held as a field, for use inside lambdas and listeners that need an Activity or
     * Context.
     */
    public Activity activity = this;
    public CustomTitleBar titleBar;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set in onCreate and released in onDestroy.
     */
    public Unbinder unbinder;

    /**
     * The layout resource id of the screen.
     */
    public abstract Object getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so the stack holds the screen for the rest of setup; onDestroy removes
        // it.
        ActivityStack.getInstance().addActivity(this);
        initBase();
        setupWindow();
        // getLayoutId is declared as Object but cast to Integer here, so a subclass must return a
        // layout resource id, or a ClassCastException is thrown.
        setContentView((Integer) getLayoutId());
        // Binding must come after setContentView, because ButterKnife looks up views in the
        // content view.
        unbinder = ButterKnife.bind(this);
        titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            // The back button goes through onBack, so a subclass can change what back does by
            // overriding one method.
            titleBar.setOnLeftClickListener(v -> onBack());
        }
        initTitleBar(savedInstanceState);
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        if (unbinder != null) {
            // Unbinding clears the views ButterKnife bound in onCreate.
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * The hooks below are empty by default; initBase and setupWindow run before the content view
     * exists, so they must not look up views.
     */
    public void initBase() {
    }

    public void setupWindow() {
    }

    public void initTitleBar(Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * The title bar's back: closes the screen.
     */
    public void onBack() {
        // Closing goes through ActivityStack rather than calling finish here.
        ActivityStack.getInstance().finishActivity(this);
    }

    public void openActivity(Class<?> cls) {
        openActivity(null, cls);
    }

    public void openActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // The transition is set right after startActivity, which is when overridePendingTransition
        // applies to it.
        overridePendingTransition(com.bridenix.androidlibrary.R.anim.in_left, com.bridenix.androidlibrary.R.anim.out_left);
    }

    /**
     * Takes the device's location (the last fix, else the next one) into App.location and posts it
     * on LiveEventBus "currentLocation".
     */
    @SuppressLint("MissingPermission")
    public void startLocation() {
        // Either location permission is enough; with neither, the method returns without posting
        // anything.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // The cached fix is tried first, GPS before network; the first non-null last location is
        // used and no update is requested.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location last = manager.isProviderEnabled(provider) ? manager.getLastKnownLocation(provider) : null;
            if (last != null) {
                onLocation(last);
                return;
            }
        }
        // Otherwise one single update is requested from the first enabled provider, GPS first.
        // With no provider enabled, nothing is requested or posted. The callback runs on the main
        // looper.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        onLocation(location);
                    }

                    @Override
                    public void onStatusChanged(String p, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String p) {
                    }

                    @Override
                    public void onProviderDisabled(String p) {
                    }
                }, getMainLooper());
                return;
            }
        }
    }

    private static void onLocation(Location location) {
        // The value is stored globally before it is posted, so observers and later readers of
        // App.location see the same object.
        App.location = new AMapLocation(location);
        LiveEventBus.get("currentLocation").post(App.location);
    }

    /**
     * Tells the user a needed permission was refused and offers the app's settings page.
     */
    public void showPermissionDialog() {
        final CommonDialog dialog = new CommonDialog(R.layout.dialog_common, activity);
        ((TextView) dialog.findViewById(R.id.tv_content)).setText("缺少必要的权限，部分功能无法使用，请在设置中开启权限");
        ((TextView) dialog.findViewById(R.id.tv_ok)).setText("去设置");
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        // OK closes the dialog, then opens the system details page for this package, where the
        // user can grant permissions; cancel only closes the dialog.
        dialog.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
        });
        dialog.show();
    }
}
