/*
 * Lets the user edit the avatar, display name and position on their card, and submits them to the
 * account update endpoint. initData fills the fields from a MemberBean passed as the "memberBean"
 * intent extra, and the phone field is shown but disabled. Tapping the avatar requests camera and
 * storage permissions, then a PicChooseHelper runs the picker and reports to an
 * AvatarChooseListener that is handed this activity; the static accessors at the end expose avatar
 * and picChooseHelper. Saving encrypts the three values as JSON and posts them, and on success it
 * broadcasts "refreshMemberInfo" and closes the screen.
 */
package net.fenrelio.salesgod.mine.activity.card;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.utils.PicChooseHelper;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AvatarChooseListener;
import unnamed.CryptoUtils;
import unnamed.ActivityStack;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.InputFilters;
import unnamed.KeyboardUtils;
import com.yanzhenjie.permission.AndPermission;
import unnamed.AutoDisposeConverter;

/**
 * @说明 个人名片编辑
 */
public class PersonalCardEditActivity extends AppBaseActivity {
  @BindView(R.id.riv_personal_head)
  public RoundedImageView mRivPersonalHead;
  @BindView(R.id.et_personal_name)
  public EditText mEtPersonalName;
  @BindView(R.id.et_sale_person_phone)
  public EditText mEtSalePersonPhone;
  @BindView(R.id.et_sale_person_position)
  public EditText mEtSalePersonPosition;


  /**
   * All three are requested on every avatar tap; the picker starts from onGranted, and the denial
   * path shows the permission dialog instead.
   */
  public String[] permissions = {
          Manifest.permission.CAMERA,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_EXTERNAL_STORAGE
  };

  /**
   * Created on the first granted avatar tap; until then onActivityResult falls through to super.
   */
  public PicChooseHelper picChooseHelper;

  /**
   * Sent as the "avatar" value. It starts as the member's current avatar and stays null if no
   * member was passed.
   */
  public String avatar;

  public MemberBean memberBean;


  @Override
  public void initTitleBar(Bundle savedInstanceState) {
    super.initTitleBar(savedInstanceState);
    titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
    titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
    // InputFilters applies length limits of 11 to the name and 10 to the position.
    mEtPersonalName.setFilters(InputFilters.getInstance(activity).maxLengthFilters(11));
    // The phone is display-only, and saveCard never reads or sends it.
    mEtSalePersonPhone.setEnabled(false);
    mEtSalePersonPosition.setFilters(InputFilters.getInstance(activity).maxLengthFilters(10));
  }

  @Override
  public void initData() {
    super.initData();
    titleBar.setLeftImage(R.drawable.icon_back_black);
    titleBar.setLeftText("编辑名片");

    Bundle bundle = getIntent().getExtras();
    // With no extras at all, the head image is not loaded; only a bundle without a member reaches
    // the default-image branch.
    if (bundle != null) {
      memberBean = (MemberBean) bundle.getSerializable("memberBean");
      if (this.memberBean != null) {
        avatar = memberBean.getAvatar();
        imageLoader.loadImage(activity, avatar, mRivPersonalHead, R.mipmap.default_img);
        mEtPersonalName.setText(memberBean.getUserName());
        mEtSalePersonPhone.setText(memberBean.getPhone());
        mEtSalePersonPosition.setText(memberBean.getTitle());
      } else {
        imageLoader.loadImage(activity, "", mRivPersonalHead, R.mipmap.default_img);
      }
    }
  }

  @Override
  public void setupWindow() {
    super.setupWindow();
    // 设置状态栏颜色
    KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Once the picker exists, every activity result goes to it and super is skipped, including
    // results for unrelated request codes.
    if (this.picChooseHelper != null) {
      this.picChooseHelper.onActivityResult(requestCode, resultCode, data);
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @OnClick({R.id.riv_personal_head, R.id.btn_save}
  )
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.riv_personal_head:
        chooseAvatar();
        break;

      case R.id.btn_save:
        saveCard();
        break;
    }
  }

  /**
   * 保存个人信息
   */
  private void saveCard() {
    // Both values are trimmed, so input made only of spaces counts as empty.
    String userName = mEtPersonalName.getText().toString().trim();
    String title = mEtSalePersonPosition.getText().toString().trim();

    Map map = new HashMap();
    map.put("avatar", avatar);
    map.put("nickName", userName);
    map.put("title", title);

    // The save is rejected only when all three values are empty; if any one has content, the
    // request is sent with the others as empty strings or a null avatar.
    if (TextUtils.isEmpty(avatar) && TextUtils.isEmpty(userName) && TextUtils.isEmpty(title)) {
      ToastUtils.show("请添加个人信息");
      return;
    }
    // The map is serialized to JSON, encrypted and sent as the single request_data field, and the
    // subscription is bound to the activity's lifecycle.
    RxHttp.postJson("/account/update")
            .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY",GsonUtils.toJson(map)))
            .asResponse(Object.class)
            .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
            .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
              @Override
              public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                // Observers of "refreshMemberInfo" are told to reload member data before this
                // screen is finished.
                LiveEventBus.get("refreshMemberInfo").post("refreshMemberInfo");
                ActivityStack.getInstance().finishActivity(activity);
              }

              @Override
              public void onError(Throwable throwable, String error) {
                ToastUtils.show(error);
              }
            });
  }

  /**
   * 选择头像
   */
  private void chooseAvatar() {
    AndPermission.with(activity)
            .runtime()
            .permission(permissions)
            .onGranted(granted -> {
              // Each granted tap builds a fresh helper and replaces any earlier one.
              picChooseHelper = new PicChooseHelper(activity, PicChooseHelper.PicType.Avatar);
              picChooseHelper.setOnPicChooseListener(new AvatarChooseListener(PersonalCardEditActivity.this));
              picChooseHelper.choose();
            })
            .onDenied(denied -> {
              showPermissionDialog();
            })
            .start();
  }

  @Override
  public Object getLayoutId() {
    return R.layout.activity_person_card_edit;
  }

  /**
   * Static accessors for the avatar and picker fields; both setters return the value they stored.
   */
  public static String getAvatar(PersonalCardEditActivity activity) {
    return activity.avatar;
  }

  public static String setAvatar(PersonalCardEditActivity activity, String avatar) {
    activity.avatar = avatar;
    return avatar;
  }

  public static PicChooseHelper setPicChooseHelper(PersonalCardEditActivity activity, PicChooseHelper picChooseHelper) {
    activity.picChooseHelper = picChooseHelper;
    return picChooseHelper;
  }
}
