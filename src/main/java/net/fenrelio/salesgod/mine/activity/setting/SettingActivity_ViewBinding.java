/*
 * Connects a SettingActivity to its layout. The constructor looks up six views by id and stores
 * the clear-cache item in the activity's mSivClearCache field as a SettingItemView. It sends
 * clicks on all six views to the activity's single onViewClicked(View) handler through debounced
 * listeners. Each view is also kept in a field here, so unbind can later detach its listener.
 * Construction and unbind are a one-time pair: once unbind has cleared target, a second call
 * throws.
 */
package net.fenrelio.salesgod.mine.activity.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bridenix.androidlibrary.ui.widget.SettingItemView;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity target;

  public View viewClearCache;

  public View viewAccountSetting;

  public View viewUpdatePassword;

  public View viewAbout;

  public View viewUserAgreement;

  public View viewExit;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs; otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is missing, so every listed id
    // must exist in the layout. The one local variable view is reused for each lookup in turn.
    view = Utils.findRequiredView(source, R.id.siv_clear_cache, "field 'mSivClearCache' and method 'onViewClicked'");
    target.mSivClearCache = Utils.castView(view, R.id.siv_clear_cache, "field 'mSivClearCache'", SettingItemView.class);
    viewClearCache = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onViewClicked
    // once. The handler tells the six items apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_account_setting, "method 'onViewClicked'");
    viewAccountSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_update_password, "method 'onViewClicked'");
    viewUpdatePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_about, "method 'onViewClicked'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_user_agreement, "method 'onViewClicked'");
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onViewClicked'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against a second unbind: target is read into a local and this.target is then nulled,
    // so the check fails on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The clear-cache item is the only view written into the activity, so it is the only activity
    // field to reset. The other five are listened to but never stored there.
    target.mSivClearCache = null;

    // Removing each listener drops the anonymous listener's reference to target, so the view no
    // longer reaches the activity.
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewAccountSetting.setOnClickListener(null);
    viewAccountSetting = null;
    viewUpdatePassword.setOnClickListener(null);
    viewUpdatePassword = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
  }
}
