/*
 * Static helpers for an Android app: clipboard and phone intents, HTML image sizing, text masking
 * and regex checks, number and date formatting and parsing, dp and px conversion, device, package
 * and network queries, and elapsed-time text. Each method works alone and shares no state with the
 * others. Methods that need the system read it through the Context or Activity passed in. Most
 * date helpers use fixed patterns in the zh_CN locale. The parsing helpers return the current
 * time, 0 or null on a parse error instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.EditText;

import com.bridenix.androidlibrary.ui.activity.TaskBigImgActivity;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AppUtils {

    /**
     * Replaces the device's current primary clip with a plain-text clip. label is the user-facing
     * description of the clip.
     */
    public static void copyToClipboard(Context context, String label, String text){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Jsoup parses the input as a full document, so a bare fragment comes back wrapped in html,
     * head and body tags. Each img gets width 100% and height auto. If parsing or serialising
     * throws, the input is returned unchanged.
     */
    public static String fitImagesToWidth(String content){

        String returnWebHtml = content;
        try {
            Document htmlDoc = Jsoup.parse(content);
            Elements es = htmlDoc.select("img");
            for (Element element : es) {
                element.attr("width", "100%").attr("height", "auto");
            }
            return htmlDoc.toString();

        }catch (Exception ex)
        {
        }
        return returnWebHtml;
    }

    /**
     * ACTION_CALL places the call at once and needs the CALL_PHONE permission; without it
     * startActivity throws SecurityException. The number is appended after "tel:" as given, with
     * no cleanup.
     */
    public static void callNumber(Context context, String str) {
        Intent localIntent = new Intent();
        localIntent.setAction(Intent.ACTION_CALL);
        String phone = "tel:" + str;
        localIntent.setData(Uri.parse(phone));
        context.startActivity(localIntent);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed.
     */
    public static void dialNumber(Context context,String str){
        Intent localIntent = new Intent();
        localIntent.setAction(Intent.ACTION_DIAL);
        String phone = "tel:" + str;
        localIntent.setData(Uri.parse(phone));
        context.startActivity(localIntent);
    }

    /**
     * Maps both null and "" to "", so callers never get null back.
     */
    public static String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Only the first vararg is used, as the scale; without one the scale is 2. ROUND_DOWN
     * truncates toward zero, so 1.239 gives "1.23" and -1.239 gives "-1.23". A null value is
     * treated as 0 and gives "0.00".
     */
    public static String formatDecimal(BigDecimal decimal, int... decimals) {
        if(decimal == null){
            decimal = new BigDecimal("0");
        }
        return decimal.setScale(decimals.length > 0 ? decimals[0] : 2, BigDecimal.ROUND_DOWN).toString();
    }

    /**
     * Null and empty count as shorter even when i is 0 or negative, so isShorterThan(null, 0) is
     * true.
     */
    public static boolean isShorterThan(String str, int i) {
        return TextUtils.isEmpty(str) || str.length() < i;
    }


    /**
     * A null date means now. Only the first vararg is used, as the pattern, and an invalid pattern
     * throws IllegalArgumentException from SimpleDateFormat.
     */
    public static String formatDate(Date date, String... format) {
        String pattern = "yyyy/MM/dd HH:mm:ss";
        if (format.length > 0) {
            pattern = format[0];
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, new Locale("zh", "CN"));
        if (null == date) {
            date = new Date();
        }
        return dateFormat.format(date);
    }

    /**
     * The extra keys "paths" and "position" must match what TaskBigImgActivity reads.
     */
    public static void openBigImage(Context context, ArrayList<String> paths, int position){
        Intent intent = new Intent(context, TaskBigImgActivity.class);
        intent.putStringArrayListExtra("paths", paths);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Only SIM_STATE_ABSENT and SIM_STATE_UNKNOWN give false. Every other state counts as present,
     * including a PIN-locked or not-ready card.
     */
    public static boolean hasSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                return false;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                return false;
        }
        return true;
    }


    /**
     * Returns {width, height} in pixels for the current orientation, so the two values swap when
     * the device rotates.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        return new int[]{w, h};
    }

    /**
     * The http or https prefix is optional. After it come dot-separated word parts and an optional
     * path of word characters and - . / ? % & =. A host with no dot fails, and so does any other
     * character, such as a space or #.
     */
    public static boolean isUrl(String url) {
        String reg = "((^https?://([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?$)" +
                "|(^([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?$))";
        Pattern p = Pattern.compile(reg);
        Matcher matcher = p.matcher(url);
        return matcher.matches();
    }

    // Prefixes the base URL unless the address already starts with "http".
    public static String toAbsoluteUrl(String url, String baseUrl) {
        // A null or empty url returns baseUrl alone. The prefix check is case-insensitive, so an
        // upper-case scheme passes through unchanged.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        return !url.toLowerCase().startsWith("http") ? baseUrl + url : url;
    }


    /**
     * On a ParseException the stack trace is printed and the current time is returned, so callers
     * cannot tell a failure from now.
     */
    public static Date parseSlashDate(String content) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", new Locale("zh", "CN"));
        Date date = new Date();
        try {
            date = sdf.parse(content);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Same as parseSlashDate, but with dashes between the date parts.
     */
    public static Date parseDashDate(String content) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("zh", "CN"));
        Date date = new Date();
        try {
            date = sdf.parse(content);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Only 11-character digit strings change: the middle four digits become " **** ", so
     * "12345678901" gives "123 **** 8901". Any other length, null or empty comes back as given.
     */
    public static String maskMiddlePhone(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (str.length() != 11) {
            return str;
        }
        return str.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1 **** $2");
    }

    /**
     * Also limited to 11 characters, but keeps only the last two digits: "12345678901" gives "***
     * **** **01". Non-digit input fails the regex and is returned unchanged.
     */
    public static String maskIdTail(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (str.length() != 11) {
            return str;
        }
        return str.replaceAll("(\\d{3})\\d{6}(\\d{2})", "*** **** **$2");
    }

    /**
     * The whole string must match: word parts joined by -, + or ., then an @, then a domain with
     * at least one dot. A null email throws NullPointerException from the matcher.
     */
    public static boolean isEmail(String email) {
        String str = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();

    }

    /**
     * Compiles the regex on every call and needs a full match. An invalid regex throws
     * PatternSyntaxException.
     */
    public static boolean matchesRegex(String text, String regex) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        return m.matches();
    }

    /**
     * Same as matchesRegex with the arguments swapped, except that a null or empty value returns
     * false before compiling.
     */
    public static boolean matchesPattern(String pstr, String value) {
        if (TextUtils.isEmpty(value)) return false;
        Pattern pattern = Pattern.compile(pstr);
        Matcher matcher = pattern.matcher(value);

        return matcher.matches();
    }


    /**
     * TextUtils.equals treats two nulls as equal and a single null as unequal.
     */
    public static boolean isTextEqual(String str1, String str2) {
        if (TextUtils.equals(str2, str1)) {
            return true;
        }
        return false;
    }

    /**
     * Needs exactly 11 digits: a 1, then 3 to 9, then nine more digits.
     */
    public static boolean isMobilePhone(String mobiles) {
        String regex = "^(1[3-9])\\d{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Accepts a mobile number as in isMobilePhone, or a landline: 0 plus two or three digits, an
     * optional hyphen, then seven or eight digits. For example "010-12345678" passes and
     * "10-12345678" fails.
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        String regex = "^(1[3-9])\\d{9}|[0]{1}[0-9]{2,3}-[0-9]{7,8}$|[0]{1}[0-9]{2,3}[0-9]{7,8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    public static String formatTwoDecimals(Object d) {
        // d must be a Float, Double or BigDecimal; an Integer throws
        // IllegalFormatConversionException. The decimal separator follows the default locale.
        return String.format("%.2f", d);
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Math.ceil rounds up: 10.2 dp at density 1.5 is 15.3, which gives 16 px.
        return (int) Math.ceil(dp * scale);
    }


    public static int pxToDp(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest whole number: 16 px
        // at density 1.5 is 10.67, which gives 11 dp.
        return (int) (px / scale + 0.5f);
    }

    public static void focusEditText(Activity activity, EditText editText) {
        // Focusability is turned on first because requestFocus fails on a view that is not
        // focusable. The keyboard is shown only after focus is taken.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyboardUtils.showKeyboard(editText);
    }


    /**
     * month is 1-based. Returns {first day, last day} as yyyy-MM-dd, so month 2 of a leap year
     * ends on the 29th.
     */
    public static String[] getMonthRange(int year, int month) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String monthStartDate = "";
        String monthEndDate = "";
        Calendar cal = Calendar.getInstance();
        // 设置年份
        cal.set(Calendar.YEAR, year);
        // 设置月份
        cal.set(Calendar.MONTH, month - 1);
        // 获取某月最小天数
        int firstDay = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
        // 设置日历中月份的最小天数
        cal.set(Calendar.DAY_OF_MONTH, firstDay);
        // 格式化日期
        monthStartDate = sdf.format(cal.getTime());

        // 获取某月最大天数
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 设置日历中月份的最大天数
        cal.set(Calendar.DAY_OF_MONTH, lastDay);
        // 格式化日期
        monthEndDate = sdf.format(cal.getTime());

        return new String[]{monthStartDate, monthEndDate};
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. When needRecycle is true, the
     * bitmap is recycled after compressing and must not be drawn again.
     */
    public static byte[] bitmapToPng(Bitmap src, boolean needRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (needRecycle) {
            src.recycle();
        }
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the status_bar_height resource id from an internal dimen class by reflection and
     * converts it to pixels. If any step throws, the fixed fallback of 70 px is returned.
     */
    public static int getStatusBarHeight(Activity activity) {
        Class<?> dimenClass = null;
        Object dimens = null;
        Field heightField = null;
        int resourceId = 0;
        int statusBarHeight = 70;
        try {
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimens = dimenClass.newInstance();
            heightField = dimenClass.getField("status_bar_height");
            resourceId = Integer.parseInt(heightField.get(dimens).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Compares dot-separated numeric parts from left to right and returns true when the local
     * version is lower. Null or empty input counts as older, and equal versions return false.
     * Example: 1.2.3 against 1.3.0 gives true. A part the shorter version lacks counts as 0, so
     * 1.0 against 1.0.1 gives true.
     */
    public static boolean isVersionOlder(String localVersionName,String serviceVersionName){
        if(localVersionName == null || serviceVersionName == null
                || localVersionName.equals("") || serviceVersionName.equals("")) return true;
        // Parts go through Integer.parseInt, so a part such as "2-beta" throws
        // NumberFormatException out of this method. "1..2" yields an empty part and returns true.
        String[] localVersions = localVersionName.split("\\.");
        String[] serviceVersions = serviceVersionName.split("\\.");
        for (int i = 0; i < Math.max(localVersions.length, serviceVersions.length); i++) {
            String localPart = i < localVersions.length ? localVersions[i] : "0";
            String servicePart = i < serviceVersions.length ? serviceVersions[i] : "0";
            if(localPart.equals("") || servicePart.equals("")) return true;
            if(Integer.parseInt(localPart) <Integer.parseInt(servicePart)){
                return true;
            }else if(Integer.parseInt(localPart) == Integer.parseInt(servicePart)){
                continue;
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     * Builds "35" plus twelve digits, each the length of a Build field modulo 10. The hashCode of
     * that string and the hashCode of Build.SERIAL become the two halves of the UUID. Devices with
     * equal build fields and serials get the same ID.
     */
    public static String getDeviceId() {

        String buildDigits = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
                + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
                + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);

        String serial;
        serial = android.os.Build.SERIAL;

        return new UUID(buildDigits.hashCode(), serial.hashCode()).toString();
    }



    /**
     * The fallback "1.0.0" is returned only when the package lookup throws NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        String version = "1.0.0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Checks each installed package name in turn. A null list gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName){
        PackageManager packageManager=context.getPackageManager();
        List<PackageInfo> packageInfos=packageManager.getInstalledPackages(0);
        if(packageInfos != null){
            for (int i = 0; i < packageInfos.size(); i++) {
                if(packageInfos.get(i).packageName.equals(packageName))
                    return true;
            }
        }
        return false;
    }

    /**
     * The label is read through its string resource. A label set as raw text has labelRes 0, so
     * getString throws, and "" is returned because every Throwable is caught.
     */
    public static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Throwable e) {
                e.printStackTrace();
        }
        return appName;
    }

    public static final String INSTALLED_APP_DETAILS = "com.android.settings.InstalledAppDetails";
    public static final String SCHEME_PACKAGE = "package";
    public static final String EXTRA_APP_PKG_NAME = "com.android.settings.ApplicationPkgName";
    public static final String SETTINGS_PACKAGE = "com.android.settings";
    public static final String EXTRA_PKG = "pkg";

    /**
     * Measures how long before date1 date2 was, in whole days if any, else whole hours, else whole
     * minutes. A 90-minute gap gives "1小时前". A gap under a minute, or a date2 later than date1,
     * gives "1分钟内". A null date1 throws NullPointerException.
     */
    public static String formatRelativeTime(Date date1, Date date2) {
        if (date2 == null) {
            return "";
        }
        long mss = (date1.getTime() - date2.getTime());
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss / (1000 * 60 * 60)) - (days * 24);
        long minutes = (mss / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
        long seconds = mss / 1000;
        if (days >= 0 && hours >= 0 && minutes >= 0 && minutes >= 0) {
            if (days != 0) {
                return days + "天前";
            } else if (hours != 0) {
                return hours + "小时前";
            } else if (minutes != 0) {
                return minutes + "分钟前";
            }
        }
        return "1分钟内";
    }

    /**
     * Returns {hours, minutes, seconds, hundredths} as two-digit padded text, with days folded
     * into hours. For example 90061010 ms gives {"25","01","01","01"}. Hundredths drop the last
     * millisecond digit, so 10 ms becomes "01". Hours above 99 print three digits.
     */
    public static String[] formatDuration(long currentPosition) {

        Integer ONE_DAY_IN_MILLI = 1000 * 60 * 60 * 24;
        Integer ONE_HOUR_IN_MILLI = 1000 * 60 * 60;
        Integer ONE_MINUTE_IN_MILLI = 1000 * 60;
        Integer ONE_SECOND_IN_MILLI = 1000;
        Long days = currentPosition / ONE_DAY_IN_MILLI;
        Long hours = (currentPosition - (days * ONE_DAY_IN_MILLI)) / ONE_HOUR_IN_MILLI;
        Long minutes = (currentPosition - (days * ONE_DAY_IN_MILLI) - (hours * ONE_HOUR_IN_MILLI))
                / ONE_MINUTE_IN_MILLI;
        Long seconds = (currentPosition - (days * ONE_DAY_IN_MILLI) - (hours * ONE_HOUR_IN_MILLI) - (minutes * ONE_MINUTE_IN_MILLI))
                / ONE_SECOND_IN_MILLI;
        Long millSeconds = (currentPosition - (days * ONE_DAY_IN_MILLI) - (hours * ONE_HOUR_IN_MILLI) - (minutes * ONE_MINUTE_IN_MILLI) - (seconds * ONE_SECOND_IN_MILLI));
        String[] result = new String[4];
        if (days > 0) {
            result[0] = days + "天";
        } else {
            result[0] = "0天";
        }
        if (hours > 0 || days > 0) {
            hours += days * 24;
            if (hours < 10) {
                result[0] = "0" + hours;
            } else {
                result[0] = hours + "";
            }
        } else {
            result[0] = "00";
        }
        if (minutes > 0) {
            if (minutes < 10) {
                result[1] = "0" + (minutes);
            } else {
                result[1] = minutes + "";
            }
        } else {
            result[1] = "00";
        }
        if (seconds > 0) {
            if (seconds < 10) {
                result[2] = "0" + seconds;
            } else {
                result[2] = seconds + "";
            }

        } else {
            result[2] = "00";
        }
        if (millSeconds > 0) {
            millSeconds = millSeconds / 10;
            if (millSeconds < 10) {
                result[3] = "0" + millSeconds;
            } else {
                result[3] = millSeconds + "";
            }
        } else {
            result[3] = "00";
        }

        return result;
    }

    /**
     * A null context gives false. Returns true only when an active network exists and reports
     * isAvailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取网络连接管理的对象
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                //判断当前网络是否连接
                if (info.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any failure, including null input or a bad pattern, returns 0. The pattern uses the default
     * locale.
     */
    public static Long parseToMillis(String data, String format){
        try {
            SimpleDateFormat sf = new SimpleDateFormat(format);
            return sf.parse(data).getTime();
        }catch (Exception ex){
            return 0L;
        }
    }

    /**
     * Expects a colon before the milliseconds, as in yyyy-MM-dd HH:mm:ss:SSS. Returns null when
     * parsing fails.
     */
    public static Calendar parseCalendar(String data){
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", new Locale("zh","CN"));
        Calendar calendar = null;
        try {
            calendar = Calendar.getInstance();
            calendar.setTime(sf.parse(data));

        } catch (ParseException e) {
            e.printStackTrace();
            calendar = null;
        }

        return calendar;
    }



}
