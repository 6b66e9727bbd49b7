/*
 * Static helpers that read device, screen, battery, package, network and identifier facts for the
 * SDK, and most turn any failure into a fixed fallback value instead of throwing. Each identifier
 * getter (MAC, Android ID, IMEI, IMSI, serial, SSID, OAID) first asks the controller from
 * AdCustomControllerHolder whether it may read the system value; if not, it returns the value the
 * host supplied through that controller when that value is non-empty. Values that are read are
 * kept in static fields or in SharedPreferences, so later calls skip the system query. OAID and
 * user agent also share state with static fields of AdEventReporter, and switchMainThread runs a
 * callback on the main looper.
 */
package com.torrotra.sdk.ling.rmb.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.torrotra.sdk.ling.rmb.helper.AdLogger;
import com.torrotra.sdk.ling.rmb.util.oaid.helpers.OaidHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class RichUtils {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static String uuid = "";
    /**
     * Cached subscriber id; getIMSI also returns it unchanged when the phone-state permission is
     * missing, so it can outlive a revoked permission for the life of the process.
     */
    private static String imsi = "";
    private static String ssid = "";
    /**
     * Starts as null; every check uses TextUtils.isEmpty, which treats null and "" alike, so both
     * mean nothing is cached yet.
     */
    private static String imei;
    private static String serial;
    /**
     * Cached MAC text; once non-empty, getAdresseMAC returns it without checking the SSID flag
     * again.
     */
    private static String adresseMAC = "";
    /**
     * Coordinates are only stored through setLon and setLat and stay 0.0 until then.
     */
    private static double lon;
    private static double lat;

    /**
     * Checks whether this activity's own fully qualified class is the top activity of the most
     * recent running task.
     */
    public static boolean isForeground(Activity context) {
        return isForeground(context, context.getClass().getName());
    }

    public static boolean isForeground(Activity context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for one task only, so only the front task's top activity is compared; an empty or
        // null list means false.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses an APK file on disk without installing it and returns its package name, or "" when
     * the archive cannot be parsed or any exception occurs.
     */
    public static String GetApkInfoPackageName(Context context, String fileinfo) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageArchiveInfo(fileinfo, PackageManager.GET_ACTIVITIES);

            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                return appInfo.packageName;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Reads the whole stream as UTF-8 text in 2048-char chunks and closes it in the finally block;
     * read errors are swallowed, so a failed read returns whatever text was gathered before the
     * failure, and a null stream yields the literal "No Contents".
     */
    static private String crunchifyGetStringFromStream(InputStream crunchifyStream) {
        String crunchifyLog = "";
        // If Stream not null
        if (crunchifyStream != null) {
            Writer crunchifyWriter = new StringWriter();
            char[] crunchifyBuffer = new char[2048];
            try {
                // Read the stream chunk by chunk into the buffer and append it to the writer
                Reader crunchifyReader = new BufferedReader(new InputStreamReader(crunchifyStream, "UTF-8"));
                int counter;
                while ((counter = crunchifyReader.read(crunchifyBuffer)) != -1) {
                    crunchifyWriter.write(crunchifyBuffer, 0, counter);
                }
            } catch (Throwable t) {
            } finally {
                try {
                    // Close the Stream
                    crunchifyStream.close();
                } catch (Exception e) {
                }
            }
            // Return String value
            crunchifyLog = crunchifyWriter.toString();
        } else {
            crunchifyLog = "No Contents";
        }
        return crunchifyLog;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Version code of the com.huawei.appmarket package as decimal text, or "" when it is not
     * installed or cannot be read.
     */
    public static String directGetAgVersionCode(Context context) {
        String versionCode = getVersionCodeHM(context, "com.huawei.appmarket");
        if (versionCode == null) {
            return "";
        }
        return versionCode;
    }

    /**
     * Same lookup for the com.huawei.hwid package; getVersionCodeHM returns null for a missing
     * package, which is turned into "".
     */
    public static String directGetHmsVersionCode(Context context) {
        String versionCode = getVersionCodeHM(context, "com.huawei.hwid");
        if (versionCode == null) {
            return "";
        }
        return versionCode;
    }

    /**
     * Reads the wlan0 address file as raw text with no trimming, so any line ending in the file is
     * kept; the WifiManager argument is not used, and any failure gives "".
     */
    private static String getAddressMacByFile(WifiManager wifiMan) {
        String ret = "";
        try {
            String fileAddressMac = "/sys/class/net/wlan0/address";
            File fl = new File(fileAddressMac);
            FileInputStream fin = new FileInputStream(fl);
            ret = crunchifyGetStringFromStream(fin);
            fin.close();
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Finds the interface named wlan0, ignoring case, and formats its hardware address as
     * uppercase hex pairs joined by colons. It returns "" when that interface has no hardware
     * address, and null when no wlan0 exists or enumeration throws, which is the only case in
     * which getAdresseMAC falls back to the file.
     */
    private static String getAdressMacByInterface() {
        String wifiInterfaceName = "wlan0";
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.getName().equalsIgnoreCase(wifiInterfaceName)) {
                    byte[] addr = networkInterface.getHardwareAddress();
                    if (addr == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        // Formatter prints a negative byte as its unsigned value, so byte -1
                        // becomes "FF:" and not a sign-extended string.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        // Drops the trailing colon, so bytes 0x0A, 0x1B give "0A:1B".
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns the fixed placeholder "02:00:00:00:00:00" when the wifi-state permission is missing,
     * the SSID flag is off, there is no connection info, or anything throws. When the controller
     * forbids wifi state, the host's MAC is returned if non-empty, otherwise the same placeholder.
     */
    public static String getAdresseMAC(Context context) {
        try {
            final String marshmallowMacAddress = "02:00:00:00:00:00";

            AdCustomController adCustomController = AdCustomControllerHolder.getInstance().getController();
            if (adCustomController.isCanUseWifiState()) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return marshmallowMacAddress;
                }

                // The cache is consulted only after the permission check, so a revoked permission
                // still yields the placeholder even when an address was cached before.
                if (TextUtils.isEmpty(adresseMAC)) {
                    if (!adCustomController.isCanUseWifiSsid()) {
                        return marshmallowMacAddress;
                    }
                    WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                    if (wifiInfo == null) {
                        return marshmallowMacAddress;
                    }
                    String addressMac = wifiInfo.getMacAddress();

                    // A platform address other than the placeholder is cached and returned; an
                    // empty one returns "" without caching, so the next call queries again.
                    if (!marshmallowMacAddress.equals(addressMac)) {
                        if (!TextUtils.isEmpty(addressMac)) {
                            adresseMAC = addressMac;
                            return adresseMAC;
                        }
                        return "";
                    }

                    // Reached only when the platform reported the placeholder; an interface result
                    // of "" is kept as is and does not trigger the file read, only null does.
                    adresseMAC = getAdressMacByInterface();
                    if (adresseMAC == null) {
                        adresseMAC = getAddressMacByFile(wifiMan);
                    }
                }
                return adresseMAC;
            } else {
                String mac = adCustomController.getMacAddress();
                if (!TextUtils.isEmpty(mac)) {
                    return mac;
                }
            }
        } catch (Exception e) {
        }
        return marshmallowMacAddress;
    }

    /**
     * Returns the system Android ID, or the host's value when the controller forbids reading it,
     * and "" on null or any exception.
     */
    public static String getAndroidId(Context context) {
        try {
            String androidId;
            AdCustomController adCustomController = AdCustomControllerHolder.getInstance().getController();
            if (adCustomController.isCanUseAndroidId()) {
                // After the first read the value is taken from preferences, so it survives
                // restarts and Settings is not queried again while the saved flag is true.
                if (SharedPreferencesHelper.getInstance(context).getPreferencesBoolean("SDK_ANDROIDID_SAVED", false)) {
                    androidId = SharedPreferencesHelper.getInstance(context).getPreferencesString("SDK_ANDROIDID");
                } else {
                    androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // The value is saved even when it is null or empty, and the saved flag then
                    // stops any later re-read.
                    SharedPreferencesHelper.getInstance(context).savePreferencesString("SDK_ANDROIDID", androidId);
                    SharedPreferencesHelper.getInstance(context).savePreferencesBoolean("SDK_ANDROIDID_SAVED", true);
                }
                // This one fixed value is treated as no id and mapped to "" on every call,
                // including calls that load it from preferences.
                if ("9774d56d682e549c".equals(androidId)) {
                    androidId = "";
                }
            } else {
                // The host's value is returned only when non-empty; otherwise the null-to-empty
                // check below turns a null into "".
                androidId = adCustomController.getAndroidId();
                if (!TextUtils.isEmpty(androidId)) {
                    return androidId;
                }
            }
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns the application's label from its string resource using the SDK's stored application
     * context; a label without a resource id (labelRes 0) or any failure gives "".
     */
    public static String getAppName() {
        String appName = "";
        try {
            Context context = RichMobSdk.application;
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            final int arLabelRes = packageInfo.applicationInfo.labelRes;
            if (arLabelRes != 0) {
                Resources packageResources = context.getResources();
                appName += packageResources.getString(arLabelRes);
            }
        } catch (Throwable ignored) {
        }
        return appName;
    }

    @SuppressWarnings("squid:S2664")
    public static int getBatteryPower(Context context) {
        try {
            BatteryManager batteryMgr = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // Battery charge as a percentage; negative property values are clamped to 0, and a
            // failure also gives 0.
            final int battery = batteryMgr.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            return Math.max(battery, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * @return 0:error 1:other 2:charging 3:full;
     */
    @SuppressWarnings("squid:S2664")
    public static int getBatteryStatus(Context context) {
        // Starts at 1 ("other"), so discharging, not charging and unknown statuses all map to 1;
        // only full and charging change it.
        try {
            int status = 1;
            BatteryManager batteryMgr = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            final int batteryStatus = batteryMgr.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
            if (batteryStatus == BatteryManager.BATTERY_STATUS_FULL) {
                status = 3;
            } else if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                status = 2;
            }
            return status;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads the kernel boot id, which changes on each boot, from the proc file.
     */
    public static String getBootMark() {
        try {
            File f = new File("/proc/sys/kernel/random/boot_id");
            if (f.exists()) {
                try (
                        FileReader fr = new FileReader(f);
                        BufferedReader reader = new BufferedReader(fr)
                ) {
                    // An empty file makes readLine return null and trim throw a
                    // NullPointerException, which the outer catch turns into "".
                    String bootId = reader.readLine().trim();
                    // Caps the text at 36 characters, the length of a hyphenated UUID string, so
                    // extra trailing text is dropped.
                    if (bootId.length() > 36) {
                        bootId = bootId.substring(0, 36);
                    }
                    return bootId;
                } catch (IOException e) {
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Boot time is wall-clock time minus time elapsed since boot, in nanoseconds, printed as
     * seconds.nanoseconds. Example: wall 10,500 ms and elapsed 2,000 ms give 8,500 ms, that is
     * 8,500,000,000 ns, printed "8.500000000"; inputs are milliseconds, so the last six digits are
     * always zero.
     */
    public static String getBootTimeNanoSec() {
        try {
            long wallTimeNs = System.currentTimeMillis() * 1000000L;
            long elapesTimeNs = SystemClock.elapsedRealtime() * 1000000L;
            long bootTimeNs = wallTimeNs - elapesTimeNs;
            return String.format("%d.%09d", bootTimeNs / 1000000000, bootTimeNs % 1000000000);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same difference in whole seconds, truncated and cast to int: 10,500 ms minus 2,000 ms gives
     * 8,500 ms, so 8.
     */
    public static int getBootTimeSec() {
        try {
            long wallTimeMs = System.currentTimeMillis();
            long elapesTimeMs = SystemClock.elapsedRealtime();
            long bootTimeMs = wallTimeMs - elapesTimeMs;
            return (int) (bootTimeMs / 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the connected network's SSID as the platform reports it, caching it in the ssid
     * field, or the host's SSID when the controller forbids reading it.
     */
    public static String getConnectWifiSsid(Context context) {
        try {
            AdCustomController adCustomController = AdCustomControllerHolder.getInstance().getController();
            if (adCustomController.isCanUseWifiSsid()) {
                if (!TextUtils.isEmpty(ssid)) {
                    return ssid;
                }
                WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                final WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                ssid = wifiInfo.getSSID();
                String ssid_unknown = "<unknown ssid>";
                // The platform's placeholder for an unavailable SSID becomes "", which leaves the
                // cache empty so the next call queries WifiManager again.
                if (TextUtils.equals(ssid_unknown, ssid)) {
                    ssid = "";
                }
            } else {
                String wifiSsid = adCustomController.getWifiSsid();
                if (!TextUtils.isEmpty(wifiSsid)) {
                    return wifiSsid;
                }
            }
            return ssid;
        } catch (Exception e) {
            // On an exception, for example no wifi service, it returns whatever is cached, which
            // may be the value just assigned before the failure.
            return ssid;
        }
    }

    /**
     * Reads cpu0's current frequency in kHz and converts it to GHz rounded to two decimals; it
     * returns 0.0 when the file is missing or not a number.
     */
    public static double getCpuFrequency() {
        double mFrequency = 0.0;
        try {
            final String cpuMaxFreq = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
            BufferedReader reader = new BufferedReader(new FileReader(cpuMaxFreq));
            String maxFrequency = reader.readLine();
            reader.close();
            if (maxFrequency != null) {
                // Example: "1804800" kHz gives 1.8048 GHz; times 100 is 180.48, rounded to 180,
                // divided by 100 is 1.8.
                mFrequency = Math.round((Integer.parseInt(maxFrequency) / 1000000.0f) * 100.0) / 100.0;
            }
        } catch (Exception e) {

        }
        return mFrequency;
    }

    public static int getCpuNum() {
        try {
            return Runtime.getRuntime().availableProcessors();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Raw UTC offset in seconds, excluding daylight saving: a zone at UTC+8 gives 28,800,000 ms /
     * 1000 = "28800".
     */
    public static String getCurrentTimeZone() {
        try {
            TimeZone tz = TimeZone.getDefault();
            return String.valueOf((tz.getRawOffset() / 1000));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Screen density as text, for example "2.75"; "3.0" is returned when the stored application
     * context is unavailable or anything throws.
     */
    public static String getDensity() {
        try {
            return RichMobSdk.application.getResources().getDisplayMetrics().density + "";
        } catch (Exception e) {
            return "3.0";
        }
    }

    public static String getDensityDpi(Context context) {
        // Multiplying by a float turns the integer dpi into float text, so 480 becomes "480.0".
        return context.getResources().getDisplayMetrics().densityDpi * 1.0000f + "";
    }

    /**
     * Uses the same large-screen test as isPad but without a null check, so a null context throws
     * here.
     */
    public static String getDeveicType(Context context) {
        //1表示phone,2表示pad
        boolean isLarge = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return isLarge ? "2" : "1";
    }

    /**
     * Absolute paths of the direct children of a directory, not recursive; null when the path is
     * not a listable directory.
     */
    public static List<String> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            return null;
        }
        List<String> s = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            String highMobileInfo = files[i].getAbsolutePath();
            s.add(highMobileInfo);
        }
        return s;
    }

    /**
     * Version code of the named package, or 0 when it is not installed or the lookup fails.
     */
    public static int getHuaweiPackageInfo(Context context, String packagename) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packagename,
                    16384);
            return packageInfo.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns "" on API 29 and above or without the phone-state permission; otherwise reads the
     * device ids of slots 0 and 1 through reflection, and a missing method or any other Throwable
     * gives "".
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        try {
            AdCustomController adCustomController = AdCustomControllerHolder.getInstance().getController();
            if (adCustomController.isCanUsePhoneState()) {
                if (Build.VERSION.SDK_INT >= 29) {
                    return "";
                }
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                if (TextUtils.isEmpty(imei)) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                    if (telephonyManager == null)
                        return "";

                    Class<?> telephonyClass = telephonyManager.getClass();
                    Method method = telephonyClass.getMethod("getImei", int.class);

                    String imei0 = (String) method.invoke(telephonyManager, 0);
                    String imei1 = (String) method.invoke(telephonyManager, 1);
                    // With no slot-1 id, the slot-0 value is cached and returned as is, even when
                    // it is empty.
                    if (TextUtils.isEmpty(imei1)) {
                        imei = imei0;
                        return imei0;
                    } else {
                        // Slot 1 present but slot 0 empty returns "" without caching, so the next
                        // call tries again.
                        if (TextUtils.isEmpty(imei0)) {
                            return "";
                        }
                        // With both present the lexicographically smaller string is kept, so the
                        // chosen id does not depend on slot order: "8634..." and "8612..." keep
                        // "8612...".
                        if (imei0.compareTo(imei1) <= 0) {
                            imei = imei0;
                        } else {
                            imei = imei1;
                        }
                    }
                }
                return imei;
            } else {
                String devImei = adCustomController.getDevImei();
                if (!TextUtils.isEmpty(devImei)) {
                    // The host's id is written into the same cache, so a later call in the
                    // permitted branch returns it without querying the telephony service.
                    imei = devImei;
                    return devImei;
                }
            }

        } catch (Throwable t) {

        }
        return "";
    }

    @SuppressLint("MissingPermission")
    public static String getIMSI(Context context) {
        try {
            AdCustomController adCustomController = AdCustomControllerHolder.getInstance().getController();
            if (adCustomController.isCanUseImsi()) {
                // A missing permission returns the cached value, which is "" unless an earlier
                // permitted call stored an id.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return imsi;
                }
                if (TextUtils.isEmpty(imsi)) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    imsi = telephonyManager.getSubscriberId();
                    // An empty subscriber id returns "" and leaves the field empty, so the next
                    // call queries again.
                    if (TextUtils.isEmpty(imsi)) {
                        return "";
                    }
                }
            } else {
                // The host's IMSI is returned but not cached, unlike getIMEI.
                String tempIMSI = adCustomController.getImsi();
                if (!TextUtils.isEmpty(tempIMSI)) {
                    return tempIMSI;
                }
            }
            return imsi;
        } catch (Exception e) {
            return imsi;
        }
    }

    /**
     * Lists the packages that own launcher activities, one entry per activity, so a package with
     * several launcher entries appears several times. The list is saved as JSON under
     * PACKAGES_JSON for getInstalledPackagesCache; on failure the partly filled list is returned
     * and the saved copy is left as it was.
     */
    public static List<String> getInstalledPackages(Context context) {
        List<String> infos = new ArrayList<String>();
        try {
            Intent mainIntent = new Intent();
            mainIntent.setAction(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(mainIntent, PackageManager.MATCH_ALL);

            for (int i = 0; i < resolves.size(); i++) {
                infos.add(resolves.get(i).activityInfo.packageName);
            }
            String packagesJson = JsonParser2.toJson(infos);
            SharedPreferencesHelper.getInstance(context).savePreferencesString("PACKAGES_JSON", packagesJson);
        } catch (Exception e) {
        }
        return infos;
    }

    /**
     * Reads the list saved by getInstalledPackages; null when nothing is saved or parsing throws.
     */
    public static List<String> getInstalledPackagesCache(Context context) {
        List<String> infos = null;
        try {
            String packagesJson = SharedPreferencesHelper.getInstance(context).getPreferencesString("PACKAGES_JSON");
            if (TextUtils.isEmpty(packagesJson)) {
                return null;
            }
            infos = JsonParser2.parseStringList(packagesJson);
        } catch (Exception e) {
        }
        return infos;
    }

    public static double getLat() {
        return lat;
    }

    public static void setLat(double lat) {
        RichUtils.lat = lat;
    }

    public static double getLon() {
        return lon;
    }

    public static void setLon(double lon) {
        RichUtils.lon = lon;
    }

    /**
     * OPPO devices on Android P or earlier always get "". Otherwise the lookup order is the value
     * in AdEventReporter, then the preference "ar_ef_oid", then an asynchronous OaidHelper
     * request. The request fills the shared fields only in its callback, so this call returns
     * miitOaid as it stood, often "", unless the callback runs before requestOaid returns.
     */
    public static String getOaid(final Context context) {
        try {
            AdCustomController adCustomController = AdCustomControllerHolder.getInstance().getController();
            if (adCustomController.isCanUseOaid()) {
                boolean noLockStage = Build.MANUFACTURER.toUpperCase().equals("OPPO") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
                if (noLockStage) {
                    return "";
                }
                if (!TextUtils.isEmpty(AdEventReporter.oaid)) {
                    return AdEventReporter.oaid;
                }
                String mOaid = SharedPreferencesHelper.getInstance(context).getPreferencesString("ar_ef_oid");
                if (TextUtils.isEmpty(mOaid)) {
                    OaidHelper aidHelper = new OaidHelper(new OaidHelper.OaidCallback() {
                        @Override
                        public void onOaid(String oaid) {
                            // Even an empty result overwrites miitOaid, but only a non-empty one
                            // is copied to AdEventReporter and saved, so later calls find it in
                            // memory or in preferences.
                            RichUtils.miitOaid = oaid;
                            if (!TextUtils.isEmpty(RichUtils.miitOaid)) {
                                AdEventReporter.oaid = RichUtils.miitOaid;
                                SharedPreferencesHelper.getInstance(context).savePreferencesString(
                                        "ar_ef_oid", RichUtils.miitOaid);
                            }
                        }
                    });
                    aidHelper.requestOaid(context);
                } else {
                    // A saved value is copied into both static fields so later calls return it
                    // from AdEventReporter without reading preferences.
                    miitOaid = mOaid;
                    AdEventReporter.oaid = mOaid;
                }
            } else {
                String devOaid = adCustomController.getDevOaid();
                if (!TextUtils.isEmpty(devOaid)) {
                    // The host's OAID is copied into both fields; when it is empty, the previous
                    // miitOaid is returned unchanged.
                    miitOaid = devOaid;
                    AdEventReporter.oaid = devOaid;
                }
            }

            return miitOaid;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Package info with meta-data for the named package; null for an empty name, a null context or
     * package manager, or a package that is not installed.
     */
    public static PackageInfo getPackageInfoHM(Context context, String packagename) {
        if (TextUtils.isEmpty(packagename))
            return null;
        try {
            if (context != null) {
                final PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    return packageManager.getPackageInfo(packagename,
                            PackageManager.GET_META_DATA);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Version code of the named package, or -1 when it is not installed; other exceptions
     * propagate.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Diagonal size in inches from pixel counts and per-axis dpi, rounded half-up to one decimal.
     * Example: 1080 x 2340 at 400 dpi on both axes gives 2.7 and 5.85 inches; squares sum to
     * 41.5125, whose root is about 6.443, so 6.4.
     */
    public static double getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        // The value is narrowed to float first, so rounding works on the float's exact binary
        // value rather than on the double.
        BigDecimal bg = new BigDecimal((float) screenInches);
        screenInches = bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        return screenInches;
    }

    /**
     * Permission is checked before the API level, and both failures return ""; below API 29 the
     * serial is read once and cached.
     */
    @SuppressLint("MissingPermission")
    public static String getSerial(Context context) {
        try {
            AdCustomController adCustomController = AdCustomControllerHolder.getInstance().getController();
            if (adCustomController.isCanUseSerial()) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                if (Build.VERSION.SDK_INT >= 29) {
                    return "";
                }
                if (TextUtils.isEmpty(serial)) {
                    serial = Build.getSerial();
                }
            } else {
                // The host's serial is returned but not cached; if it is empty, the cached field
                // is returned, which is null until a permitted read has happened.
                String devSerial = adCustomController.getSerial();
                if (!TextUtils.isEmpty(devSerial)) {
                    return devSerial;
                }
            }
            return serial;
        } catch (Exception e) {
            return serial;
        }
    }

    /**
     * Build.TIME, the system build time in milliseconds, as decimal text.
     */
    public static String getSysComplingTime() {
        try {
            return String.valueOf(Build.TIME);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Takes the first line of /proc/meminfo, for example "MemTotal: 3809432 kB", and divides the
     * kB figure by 1,048,576 to get whole GB, truncated: 3,809,432 gives 3.
     */
    public static int getTotalMemory() {
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String text = br.readLine();
            String[] array = text.split("\\s+");
            br.close();
            return (int) (Long.parseLong(array[1]) / 1048576L);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Size of the data partition in whole GB, truncated: 4,096-byte blocks times 30,000,000 blocks
     * is 122,880,000,000 bytes, about 114.44 GB, so 114.
     */
    public static int getTotalStorage() {
        try {
            File path = Environment.getDataDirectory();
            StatFs statfs = new StatFs(path.getPath());
            long blockSize = statfs.getBlockSizeLong();
            long blockCount = statfs.getBlockCountLong();
            return (int) (blockSize * blockCount / 1024.0 / 1024.0 / 1024.0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the WebView default user agent and caches it in AdEventReporter; a failed lookup
     * stores "", which the emptiness check treats as not cached, so the next call tries again.
     */
    public static String getUserAgent(Context context) {
        try {
            if (!TextUtils.isEmpty(AdEventReporter.userAgent)) {
                return AdEventReporter.userAgent;
            }
        } catch (Throwable t) {
            return "";
        }
        String ua = "";
        try {
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable t) {

        }
        AdEventReporter.userAgent = ua;
        return ua;
    }

    /**
     * Returns only what setUuid stored; nothing in this class generates it.
     */
    public static String getUuid() {
        return uuid;
    }

    public static void setUuid(String uuid) {
        RichUtils.uuid = uuid;
    }

    /**
     * Own app's version code as text; "1" when the package cannot be found.
     */
    public static String getVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            return versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            return "1";
        }
    }

    /**
     * Version code of the named package as text, or null when getPackageInfoHM finds nothing.
     */
    public static String getVersionCodeHM(Context context, String packagename) {
        String res = null;
        try {
            final PackageInfo packageInfo = getPackageInfoHM(context, packagename);
            if (packageInfo == null) {
                return null;
            }
            res = String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Own app's version name from the stored application context; "1.0" on any exception, though a
     * present but null version name is returned as null.
     */
    public static String getVersionName() {
        try {
            Context context = RichMobSdk.application;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "1.0";
        }
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * Screen height in pixels as text, "0" when the context is null or anything throws.
     */
    public static String getWindowHeights(Context context) {
        int height = 0;
        try {
            //链式调用
            height = context.getResources().getDisplayMetrics().heightPixels;
        } catch (Throwable ignored) {
        }
        return height + "";
    }

    /**
     * Screen width in pixels; a null context or any exception gives 1080.
     */
    public static int getWindowWidth(Context context) {
        if (context != null) {
            try {
                return context.getResources().getDisplayMetrics().widthPixels;
            } catch (Exception e) {

            }
        }
        return 1080;
    }

    /**
     * Screen width in pixels as text, "0" when the context is null or anything throws.
     */
    public static String getWindowWith(Context context) {
        int width = 0;
        try {
            //链式调用
            width = context.getResources().getDisplayMetrics().widthPixels;
        } catch (Throwable ignored) {
        }
        return width + "";
    }

    /**
     * Width reported by the activity's default display; 0 on any failure.
     */
    public static int getWindowWithIntage(Activity activity) {
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size.x;
        } catch (Throwable t) {
        }
        return 0;
    }

    /**
     * True when the global ADB_ENABLED setting (USB debugging) is non-zero; false when unset or
     * unreadable.
     */
    public static boolean isDeveloperModeEnabled(Context context) {
        try {
            return Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.ADB_ENABLED, 0) != 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Only a missing package is caught; any other exception from the package manager propagates to
     * the caller.
     */
    public static boolean isInstallApp(Context context, String packagename) {
        try {
            PackageManager manager = context.getPackageManager();
            manager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same large-screen test as getDeveicType but returns false for a null context or any
     * exception.
     */
    public static boolean isPad(Context context) {
        if (context != null) {
            try {
                return (context.getResources().getConfiguration()
                        .screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK)
                        >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * Lowercase 32-character hex MD5 of the UTF-8 bytes; null or empty input gives "", and a
     * missing algorithm or charset becomes an unchecked exception.
     */
    public static String md5Decode(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        byte[] mHash = null;
        try {
            mHash = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder hex = new StringBuilder(mHash.length * 2);
        for (byte b : mHash) {
            // Pads single-digit bytes so each byte takes two characters: 0x0A gives "0a" rather
            // than "a".
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Splits Build.TIME into seconds and nanoseconds: 1,234,567 ms gives "1234.567000000".
     */
    public static String osUpdateTimeNanoSec() {
        try {
            long updateTimeMs = Build.TIME;
            long updateTimeSec = updateTimeMs / 1000;
            long updateTimeNs = (updateTimeMs % 1000) * 1000000;
            return String.format("%d.%09d", updateTimeSec, updateTimeNs);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Build.TIME in whole seconds, truncated and cast to int.
     */
    public static int osUpdateTimeSec() {
        try {
            long updateTimeMs = Build.TIME;
            return (int) (updateTimeMs / 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        //根据 density 得到分辨率
        AdLogger.log("clickEvent--", "px2dip==" + scale + "---" + pxValue);
        // Adding 0.5 rounds to the nearest dp: 100 px at density 3.0 is 33.33 + 0.5, truncated to
        // 33; every call also logs the density and input.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Runs the task at once when already on the main looper, otherwise posts it there; exceptions
     * are swallowed in both paths, so the caller never sees a failure, and in the posted case the
     * task runs after this method returns.
     */
    public static void switchMainThread(final MainThreadTask task) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.execute();
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.execute();
                        } catch (Throwable ignored) {
                        }
                    }
                });
            }
        } catch (Throwable ignored) {
        }
    }




    /**
     * Callback type run by switchMainThread on the main thread.
     */
    public interface MainThreadTask {
        void execute();
    }

    private static final String fileAddressMac = "/sys/class/net/wlan0/address";
    private static final String marshmallowMacAddress = "02:00:00:00:00:00";
    /**
     * Last OAID set by getOaid or its asynchronous callback; public and shared, and returned by
     * getOaid as the result of each call.
     */
    public static String miitOaid = "";
}
