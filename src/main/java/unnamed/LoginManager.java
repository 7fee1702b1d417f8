/*
 * handleLogin runs the login steps in a fixed order. The member is saved first because getPushTags
 * reads it back from LoginAccountStore. Then the alias and tags go to JPush, MainActivity is
 * launched, and the activity stack is cleared. The on...Result methods receive JPush's answers and
 * only log them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.network.bean.MemberBean;

import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Logging in: the member is stored, the device is tagged for pushes to that member (alias
 * memberId, tags memberId and phone), and the main screen replaces every open screen.
 */
public class LoginManager {

    public static final String TAG = "LoginManager";
    public static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void handleLogin(Activity activity, MemberBean memberBean) {
        LoginAccountStore.getInstance(activity).saveMember(memberBean);
        // Sequence numbers 1 (alias) and 2 (tags) are passed to JPush so its answers can be told
        // apart.
        JPushInterface.setAlias(activity, 1, memberBean.getMemberId());
        JPushInterface.setTags(activity, 2, getPushTags(activity));
        // The main screen is requested before finishAll, so the launch still comes from a live
        // activity.
        activity.startActivity(new Intent(activity, MainActivity.class));
        ActivityStack.getInstance().finishAll();
    }

    /**
     * The stored member's push tags: memberId and, when known, the phone number.
     */
    public Set<String> getPushTags(Context context) {
        // LinkedHashSet keeps memberId before the phone and merges equal values, so a phone equal
        // to the memberId yields one tag; with no stored member the set is empty.
        Set<String> tags = new LinkedHashSet<>();
        MemberBean memberBean = LoginAccountStore.getInstance(context).getMemberBean();
        if (memberBean != null) {
            tags.add(memberBean.getMemberId());
            if (!TextUtils.isEmpty(memberBean.getPhone())) {
                tags.add(memberBean.getPhone());
            }
        }
        return tags;
    }

    /**
     * These JPush result handlers only write the outcome to the debug log; nothing is retried or
     * shown to the user.
     */
    public void onMobileNumberResult(Context context, JPushMessage message) {
        LogUtils.log(TAG, "mobile number: " + message.getErrorCode());
    }

    public void onTagResult(Context context, JPushMessage message) {
        LogUtils.log(TAG, "tags " + message.getTags() + ": " + message.getErrorCode());
    }

    public void onCheckTagResult(Context context, JPushMessage message) {
        LogUtils.log(TAG, "check tag " + message.getCheckTag() + ": " + message.getTagCheckStateResult());
    }

    public void onAliasResult(Context context, JPushMessage message) {
        LogUtils.log(TAG, "alias " + message.getAlias() + ": " + message.getErrorCode());
    }
}
