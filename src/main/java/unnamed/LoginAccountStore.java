package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import net.fenrelio.salesgod.network.bean.LoginAccountBean;
import net.fenrelio.salesgod.network.bean.MemberBean;

/**
 * The app's stored state (SharedPreferences): flags such as isFirst, privacyProtocol,
 * ignoreVersionName and versionUpdateState, the logged-in member under "memberBean" and the login
 * account under "loginAccount" (both as JSON).
 */
public class LoginAccountStore {

    public SharedPreferences preferences;

    public LoginAccountStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("salesgod", Context.MODE_PRIVATE);
    }

    /**
     * A view of the application's store; every instance reads and writes the same preferences.
     */
    public static LoginAccountStore getInstance(Context context) {
        return new LoginAccountStore(context);
    }

    /**
     * The stored value, read as the type of def; def when the key is absent.
     */
    public Object get(String key, Object def) {
        if (!preferences.contains(key)) {
            return def;
        }
        if (def instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) def);
        }
        if (def instanceof Integer) {
            return preferences.getInt(key, (Integer) def);
        }
        if (def instanceof Long) {
            return preferences.getLong(key, (Long) def);
        }
        return preferences.getString(key, null);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, GsonUtils.toJson(value));
        }
        editor.apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public MemberBean getMemberBean() {
        String json = preferences.getString("memberBean", null);
        return json == null ? null : GsonUtils.fromJson(json, MemberBean.class);
    }

    public void saveMember(MemberBean memberBean) {
        put("memberBean", memberBean);
    }

    public LoginAccountBean getLoginAccount() {
        String json = preferences.getString("loginAccount", null);
        return json == null ? null : GsonUtils.fromJson(json, LoginAccountBean.class);
    }

    public void saveLoginAccount(LoginAccountBean loginAccountBean) {
        put("loginAccount", loginAccountBean);
    }
}
