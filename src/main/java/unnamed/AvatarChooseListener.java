/*
 * The picked file is shown right away from its local path, but the address kept for saving only
 * arrives when the upload callback passes it to setAvatar; afterwards the activity's picture
 * chooser is set to null so it can be released.
 */
package unnamed;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.mine.activity.card.PersonalCardEditActivity;
import net.fenrelio.salesgod.utils.PicChooseHelper;

/**
 * 个人名片编辑: 选好的图片作为头像显示并上传，保存时随 avatar 提交服务器返回的地址
 */
public class AvatarChooseListener implements PicChooseHelper.OnPicChooseListener {
    public PersonalCardEditActivity activity;

    public AvatarChooseListener(PersonalCardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicChoose(String filePath) {
        PicChooseHelper.upload(activity, filePath, url -> PersonalCardEditActivity.setAvatar(activity, url));
        activity.imageLoader.loadImage(activity, filePath, activity.mRivPersonalHead, R.mipmap.default_img);
        //释放图片选择器
        PersonalCardEditActivity.setPicChooseHelper(activity, null);
    }
}
