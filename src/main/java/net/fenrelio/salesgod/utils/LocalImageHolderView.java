/*
 * Shows one guide-page picture inside a ConvenientBanner. initView finds the ImageView once for
 * each item view, and updateUI asks Glide to load the given address into it.
 */
package net.fenrelio.salesgod.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

import net.fenrelio.salesgod.R;

/**
 * 引导页图片（网络地址或 android.resource:// 地址）
 */
public class LocalImageHolderView extends Holder<String> {

    /**
     * Passed to Glide.with, so image loads follow this activity's lifecycle.
     */
    public Activity activity;
    public ImageView imageView;

    public LocalImageHolderView(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.iv_local_image);
    }

    @Override
    public void updateUI(String data) {
        Glide.with(activity).load(data).into(imageView);
    }
}
