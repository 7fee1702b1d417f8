/*
 * The picType read from the activity decides which image view shows the local file and which
 * setter receives the uploaded address. In either case the activity's picture chooser is cleared
 * afterwards.
 */
package unnamed;

import android.view.View;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.mine.activity.card.CompanyCardEditActivity;
import net.fenrelio.salesgod.utils.PicChooseHelper;

/**
 * 企业名片编辑: 选好的图片按 picType 作为 logo（0）或画册（1）显示并上传，保存时提交服务器返回的地址
 */
public class PicChooseCallback implements PicChooseHelper.OnPicChooseListener {
    public CompanyCardEditActivity activity;

    public PicChooseCallback(CompanyCardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicChoose(String filePath) {
        // Any picType other than 0 takes the album branch.
        if (CompanyCardEditActivity.getPicType(activity) == 0) {
            PicChooseHelper.upload(activity, filePath, url -> CompanyCardEditActivity.setLogoUrl(activity, url));
            activity.imageLoader.loadImage(activity, filePath, activity.mRivCompanyLogo, R.mipmap.default_img);
        } else {
            PicChooseHelper.upload(activity, filePath, url -> CompanyCardEditActivity.setAlbumUrl(activity, url));
            // Only the album view is made visible here before the picture loads into it.
            activity.mIvCompanyAlbum.setVisibility(View.VISIBLE);
            activity.imageLoader.loadImage(activity, filePath, activity.mIvCompanyAlbum, R.mipmap.default_img);
        }
        //释放图片选择器
        CompanyCardEditActivity.setPicChooseHelper(activity, null);
    }
}
