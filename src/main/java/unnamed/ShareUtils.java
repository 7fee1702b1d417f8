/*
 * Shares a UMWeb link through the system chooser as plain text: the subject is the title, and the
 * body is the title, a space and the URL; no UMeng share call is made.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.media.UMWeb;

/**
 * 分享: 分享目标由宿主程序提供，这里以系统分享面板发送链接的标题和地址
 */
public class ShareUtils {

    public static void share(Activity activity, UMWeb web) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, web.getTitle() + " " + web.toUrl());
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
