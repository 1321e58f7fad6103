/*
 * Sets up app-wide state when the process starts. onCreate stores this object in static fields,
 * then initializes the image loader, the chat helper and the red-packet SDK with that same
 * context. Other code reads the current user through public static fields and reaches this object
 * through getInstance. Group names and pictures come from a private preferences file keyed by chat
 * ID, and version info comes from the package manager.
 */
package com.daltelio.zx;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.easemob.redpacketsdk.RedPacket;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import im.fir.sdk.FIR;

/**
 * 全局变量，全局数据。
 */
public class ZzwApplication extends Application {
    /**
     * Runs before onCreate. It fills the final PREF_USERNAME and allocates the two-slot array that
     * getGroupIMGandName refills.
     */
    public ZzwApplication() {
        PREF_USERNAME = "username";
        this.group_info = new String[2];
        this.user_info = new String[2];
    }

    public static boolean FriendRedPot = false;
    public static int TITLE_HEIGHT;
    public static int BOTTOM_HEIGHT;
    private static ZzwApplication instance;
    /*
     * 全局上下文
     */
    public static Context applicationContext;

    public static String currentUserID = "";
    public static String currentUserNick = "";
    public static String currentUserHeadPic = "";
    public static boolean hasSettingLockPwd = false;
    public static boolean LockIsShow = false;
    public static boolean LockScreen = false;
    public static boolean WebPersonInfoLogin = false;
    private String[] group_info;
    private String[] user_info;

    public final String PREF_USERNAME;

    @Override
    public void onCreate() {
        super.onCreate();
        FIR.init(this);
        MultiDex.install(this);
        applicationContext = this;
        // Both statics are set before the SDK inits below. getInstance returns null until this
        // line has run.
        instance = this;
        //初始化ImageLoader
        ImageLoaderConfiguration imageLoaderConfiguration = ImageLoaderConfiguration.createDefault(this);
        // The loader must be initialized before any displayImage call, such as the ones that build
        // friend request rows, or it throws.
        ImageLoader.getInstance().init(imageLoaderConfiguration);
        // 初始化环信SDK
        DemoHelper.getInstance().init(applicationContext);
        //初始化红包上下文
        RedPacket.getInstance().initContext(applicationContext);
        RedPacket.getInstance().setDebugMode(true);
    }

    /**
     * 获取当前主application实例
     */
    public static ZzwApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Reads chatId + "_name" into slot 0 and chatId + "_img" into slot 1, each defaulting to an
     * empty string. It returns the same array object on every call, so a later call overwrites
     * what earlier callers hold.
     */
    public String[] getGroupIMGandName(String chatId) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("group_imgandnick", Context.MODE_PRIVATE);
        group_info[0] = pref.getString(chatId + "_name", "");
        group_info[1] = pref.getString(chatId + "_img", "");

        return group_info;
    }


    /**
     * 获取内部版本号
     */
    public static int getVerCode(Context ctx) {
        // Stays -1 when package com.zzwIM is not found; the exception is only logged.
        int verCode = -1;
        try {
            verCode = ctx.getPackageManager().getPackageInfo(
                    "com.zzwIM", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("xl", e.getMessage());
        }
        return verCode;
    }

    /**
     * 获取版本名称
     */
    public static String getVerName(Context ctx) {
        // An empty string comes back when the package lookup fails.
        String verName = "";
        try {
            verName = ctx.getPackageManager().getPackageInfo("com.zzwIM", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("xl", e.getMessage());
        }
        return verName;
    }
}
