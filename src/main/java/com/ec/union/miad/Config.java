/*
 * Holds the constants for the miad platform: its declared permissions, name and version, and the
 * SDK class name used to check that the SDK is on the classpath. It also holds the keys read from
 * init and show parameters and the texts of error messages. Entry reads the name, version,
 * permissions, class name and init keys.
 */
package com.ec.union.miad;

import android.Manifest;

/**
 * @ Class  : Config
 */
public class Config {

    /**
     * Given to the base entry as sdkPermission; an Android 10+ request made through PermissionTool
     * leaves out READ_PHONE_STATE.
     */
    public static final String PLATFORM_PERMISSION[] = new String[] {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    public static final String PLATFORM_NAME = "miad";
    public static final String PLATFORM_VER  = "1.5.8";

    //jar包类名
    public static final String CLS_NM = "com.xiaomi.ad.mediation.mimonew.MiMoNewSdk";
    /**
     * Keys that Entry.onApplicationCreate looks up in the init parameters JSON.
     */
    public static final String APP_ID = "appId";
    public static final String IS_DEBUG = "isDebug";
    public static final String IS_TEST_AD = "isTestAd";      // 测试环境

    /**
     * Added after name:version in init failure messages, giving "miad:1.5.8" followed by this
     * text.
     */
    public static final String PARAM_EMPTY = "参数未初始化...";
    public static final String MAIN_CLS_NOT_EXIST = "找不到jar关键类...";

    //广告标签分隔符
    public static final String AD_SPLIT_FLAG = ":";

    //banner 参数定义
    public static final String Y_OFFSET_PERCENT = "YOffsetPercent";
    public static final String WIDTH_SIZE_PERCENT = "widthSizePercent";

    // feed广告参数
    public static final String FEED_WIDTH_PERCENT = "feedWidthPercent";
    public static final String FEED_ASPECT_RATIO = "feedAspectRatio";
    public static final String IS_SHOW_FEED_BG_COLOR = "isShowFeedBgColor";
    public static final String IS_SELF_RENDERING = "isSelfRendering";
    public static final String IS_TEMPLATE_RENDERING = "isTemplateRendering";

    public static final String ASPECT_RATIO =  "aspectRatio";

}
