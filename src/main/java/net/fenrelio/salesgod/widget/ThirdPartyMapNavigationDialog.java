/*
 * Offers navigation to a stored location through whichever of three map apps are installed.
 * initView shows a row for each installed app and reads the location from the arguments. Tapping a
 * row starts navigation in that app and closes the dialog.
 */
package net.fenrelio.salesgod.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.bridenix.androidlibrary.utils.ThirdPartyMapNavigationUtils;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseDialogFragment;
import net.fenrelio.salesgod.network.bean.LocationBean;

/**
 * 第三方地图导航组件
 */
public class ThirdPartyMapNavigationDialog extends AppBaseDialogFragment {
    @BindView(R.id.rl_baidu)
    public RelativeLayout mRlBaidu;
    @BindView(R.id.tv_gaode)
    public RelativeLayout mTvGaode;
    @BindView(R.id.rl_tencent)
    public RelativeLayout mRlTencent;
    /**
     * This is read from the locationBean argument and stays null without arguments; while it is
     * null, tapping an app row does nothing and the dialog stays open.
     */
    public LocationBean location;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_third_party_ma_navigation;
    }

    // 检测是否安装了对应的地图App
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Each row is only made visible here; rows for apps that are not installed keep the
        // visibility set in the layout.
        boolean baiduInstall = ThirdPartyMapNavigationUtils.isInstalled(activity, ThirdPartyMapNavigationUtils.MapType.BAIDU.getPackageName());
        boolean gaodeInstall = ThirdPartyMapNavigationUtils.isInstalled(activity, ThirdPartyMapNavigationUtils.MapType.GAODE.getPackageName());
        boolean tencentInstall = ThirdPartyMapNavigationUtils.isInstalled(activity, ThirdPartyMapNavigationUtils.MapType.TENCENT.getPackageName());
        if (baiduInstall) {
            mRlBaidu.setVisibility(View.VISIBLE);
        }
        if (gaodeInstall) {
            mTvGaode.setVisibility(View.VISIBLE);
        }
        if (tencentInstall) {
            mRlTencent.setVisibility(View.VISIBLE);
        }
        // The dialog is not closed when no app is found; the toast only informs.
        if (!baiduInstall && !gaodeInstall && !tencentInstall) {
            ToastUtils.show("你还未安装地图软件");
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.location = (LocationBean) bundle.getSerializable("locationBean");
        }
    }

    @OnClick({
            R.id.rl_baidu,
            R.id.tv_gaode,
            R.id.rl_tencent,
            R.id.tv_cancel
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_baidu: {
                if (location != null) {
                    // Longitude is passed before latitude. Both are stored as strings and must
                    // parse as numbers, since Double.parseDouble throws on null or non-numeric
                    // text. The dialog closes only after navigation has been started.
                    ThirdPartyMapNavigationUtils.startNavigation(activity, ThirdPartyMapNavigationUtils.MapType.BAIDU, Double.parseDouble(location.getLon()), Double.parseDouble(location.getLat()));
                    dismiss();
                }
                break;
            }

            case R.id.tv_gaode: {
                if (location != null) {
                    ThirdPartyMapNavigationUtils.startNavigation(activity, ThirdPartyMapNavigationUtils.MapType.GAODE, Double.parseDouble(location.getLon()), Double.parseDouble(location.getLat()));
                    dismiss();
                }
                break;
            }

            case R.id.rl_tencent: {
                if (location != null) {
                    ThirdPartyMapNavigationUtils.startNavigation(activity, ThirdPartyMapNavigationUtils.MapType.TENCENT, Double.parseDouble(location.getLon()), Double.parseDouble(location.getLat()));
                    dismiss();
                }
                break;
            }

            case R.id.tv_cancel: {
                // Cancel is the only path that closes the dialog when no location is set.
                dismiss();
                break;
            }

            default:
                break;
        }
    }
}
