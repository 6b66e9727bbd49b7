/*
 * Holds the app's build-time settings as public static final constants: identity names, build
 * flavor and type, the debug flag, addresses of legal, feedback and guide pages, the API base
 * address, names of bundled config files, feature switches, and a block of id and key fields.
 * Every field is a primitive or String set to a constant expression, so the compiler copies each
 * value into the classes that read it. A changed value therefore only takes effect once those
 * readers are recompiled as well. There is no mutable state and no required call order.
 */
package app.config;

/**
 * Declared final and holding only static constants, so it is read through the class name and never
 * extended.
 */
public final class AppConfig {
    /**
     * Has the same text as appName and appCode, but each is its own constant, so editing one
     * leaves the others unchanged.
     */
    public static final String packageName = "sampleapp";

    /**
     * 应用名称
     */
    public static final String appName = "sampleapp";

    /**
     * 版本渠道
     */
    public static final String flavorName = "sampleappProd";

    /**
     * 构建类型
     */
    public static final String buildType = "release";

    /**
     * 调试模式
     */
    public static final boolean debugMode = false;

    /**
     * 用户协议链接
     */
    public static final String userAgreementUrl = "https://app.vendor.example/live/page/protocol?id=com.sampleapp.tool&type=userAgreement";

    /**
     * 隐私政策链接
     */
    public static final String privacyPolicyUrl = "https://app.vendor.example/live/page/protocol?id=com.sampleapp.tool&type=privacyAgreement";

    /**
     * Address of the feedback page; unlike the two agreement addresses above, it carries no type
     * query parameter to pick a page.
     */
    public static final String feedbackUrl = "https://tracker.example/story/detail/1000000000000000000";

    /**
     * ICP备案信息链接
     */
    public static final String icpRecordUrl = "https://beian.miit.gov.cn";

    /**
     * Kept apart from packageName and appName, so code that compares against it is unaffected when
     * either of those is renamed.
     */
    public static final String appCode = "sampleapp";

    /**
     * 环境前缀
     */
    public static final String envPrefix = "prod_";

    /**
     * A plain string constant; anything that reads it compares by exact text, so case and spelling
     * matter.
     */
    public static final String campaignName = "samplevendor";

    /**
     * A text value rather than an enum, so readers can only match it by string comparison and a
     * typo would not fail at compile time.
     */
    public static final String legacyMode = "OLD";

    /**
     * 接口基础地址
     */
    public static final String apiBaseUrl = "https://live-interface.platform.example";

    /**
     * 上架市场
     */
    public static final String marketChannels = "vivo\u3001oppo\u3001xiaomi\u3001yingyongbao\u3001honor";

    /**
     * 站点配置文件
     */
    public static final String siteConfigName = "site_config_5852728";

    /**
     * SDK 配置文件
     */
    public static final String sdkSettingFile = "SDK_Setting_5852728.json";

    /**
     * An int constant, so it is inlined as the literal 0 wherever it is read.
     */
    public static final int defaultCount = 0;

    /**
     * 订阅消息渠道ID
     */
    public static final String subscribeChannelId = "SubscribeNoticeChannelId";

    /**
     * 指南页面链接
     */
    public static final String liveGuideUrl = "https://live.guide.example/guide_pages/live_pages/slidingBlock/index.html?app=platformlive&phone=";

    /**
     * A text value matched by exact string comparison in any code that reads it.
     */
    public static final String audienceScope = "all";

    //-- reserved config

    public static final boolean screenCastEnabled = true;
    /**
     * These switches are constant booleans, so javac may drop a reader's if-block whose condition
     * is a switch set to false; flipping one needs those readers rebuilt.
     */
    public static final boolean reusableGuideEnabled = true;
    public static final boolean builtInBeautyEnabled = false;
    public static final boolean resolutionSwitchEnabled = true;
    public static final boolean multiLanguageEnabled = true;
    public static final boolean customBackgroundEnabled = true;
    public static final boolean liveGuideEnabled = true;
    public static final boolean giftEnabled = false;
    public static final boolean giftEffectEnabled = false;
    public static final boolean personalCenterEnabled = false;

    /**
     * The id, key, secret and token fields from here on are compile-time constants like the rest,
     * so setting any of them means recompiling every class that reads it.
     */
    public static final String ugCallbackUrl = "";
    public static final String trackingAccount = "";
    public static final String fbConversionId = "";
    public static final String beautyLicenseKey = "";
    public static final String customAppName = "";
    public static final String ugAppId = "";
    public static final String chatFilterAppId = "";
    public static final String chatFilterSecret = "";
    public static final String barrageAppId = "";
    public static final String barrageAppKey = "";
    public static final String barrageSecret = "";
    public static final String formFixedFields = "";
    public static final String randomCountField = "";
    public static final String randomCountMin = "";
    public static final String randomCountMax = "";
    public static final String rtcAppId = "";
    public static final String saasAppId = "";
    public static final String saasAppKey = "";
    public static final String saasSecret = "";
    public static final String saasToken = "";
    public static final String saasClientId = "";
    public static final String saasClientSecret = "";

    /**
     * The region and user pairs are separate constants; nothing in this class ties a key to its
     * id, so each must be set on its own.
     */
    public static final String saasRegion = "";
    public static final String saasRegionKey = "";
    public static final String saasUserId = "";
    public static final String saasUserKey = "";

    /**
     * Project id and key are paired by name only.
     */
    public static final String saasProjectId = "";
    public static final String saasProjectKey = "";

    /**
     * Tenant and scene values are independent constants.
     */
    public static final String saasTenantId = "";
    public static final String saasSceneId = "";
    public static final String saasSceneKey = "";

    /**
     * Id and key are kept as two separate fields.
     */
    public static final String ugSdkId = "";
    public static final String ugSdkKey = "";

    /**
     * Channel id and key are kept as two separate fields.
     */
    public static final String ugChannelId = "";
    public static final String ugChannelKey = "";

    /**
     * These six values form one group that is set together.
     */
    public static final String devAppId = "";
    public static final String devAppKey = "";
    public static final String devSecret = "";
    public static final String devToken = "";
    public static final String devAccount = "";
    public static final String devRegion = "";

    /**
     * Shared app and user credentials, held apart from the product-specific groups above.
     */
    public static final String commonSdkAppId = "";
    public static final String commonSdkAppKey = "";
    public static final String commonSdkSecret = "";
    public static final String commonUserId = "";
    public static final String commonUserKey = "";

    /**
     * Id and key for the video-on-demand group.
     */
    public static final String vodAppId = "";
    public static final String vodAppKey = "";

    /**
     * A separate id and key pair, kept apart from the vodAppId pair above.
     */
    public static final String vodDeleteAppId = "";
    public static final String vodDeleteAppKey = "";
}
