/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface. Each method ends in a kotlin
 * Continuation and returns Object, which is the shape Retrofit runs as a Kotlin suspend call; it
 * resumes the coroutine with the parsed body. Parameters are sent in one of three ways: as form
 * fields (@FieldMap with @FormUrlEncoded), as a request body (@Body), or as query strings
 * (@QueryMap). Most paths are absolute and override the base URL, but getBroadcastReminderSwitch
 * is resolved against it, and getSinkConfigInfo and postToUrl take their URL per call. Only the
 * two api.weixin.qq.com calls return a bean without the BaseResponse wrapper.
 */
package com.norvovia.api;

import android.webkit.WebSettings;

import com.vellevik.lib_base.base.AppContextHolder;
import com.vellevik.lib_base.bean.AppBasicSettingBean;
import com.vellevik.lib_base.bean.BottomNaviGaSettingBean;
import com.vellevik.lib_base.bean.CookieBean;
import com.vellevik.lib_base.bean.LiveItemBean;
import com.vellevik.lib_base.bean.MsgSettingBean;
import com.vellevik.lib_base.bean.ShopSwitchBean;
import com.vellevik.lib_base.network.BaseResponse;
import com.norvovia.bean.AppMatchLinkBean;
import com.norvovia.bean.BroadcastReminderSwitchBean;
import com.norvovia.bean.BusinessManagerInfoBean;
import com.norvovia.bean.HistoryTopicBean;
import com.norvovia.bean.IsNewLoginBean;
import com.norvovia.bean.JdtAreaBean;
import com.norvovia.bean.JdtCategoryBean;
import com.norvovia.bean.JdtProjectListBean;
import com.norvovia.bean.JdtShopLinkBean;
import com.norvovia.bean.JoinJdtBean;
import com.norvovia.bean.LoginInfoEntity;
import com.norvovia.bean.NewUserBean;
import com.norvovia.bean.TinkerUpdateInfo;
import com.norvovia.bean.TopicAttrBean;
import com.norvovia.bean.UpdateVersionEntity;
import com.norvovia.bean.WxAccessTokenBean;
import com.norvovia.bean.WxTokenBean;
import com.norvovia.uploadtool.SinkConfigInfoUrlBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 直播房间相关接口
 */
public interface LiveApiService {
    /**
     * 发送账号验证码
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/SendAccountVerifiyCodeV3")
    Object sendAccountVerifyCode(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<? extends Object>> continuation);

    /**
     * 获取微信token
     */
    @POST("https://auth.example/api/v1/login/get_wx_token")
    Object getWxToken(@Body @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<WxTokenBean>> continuation);


    /**
     * 获取微信用户信息
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Object getWxUserInfo(@QueryMap @NotNull Map<String, String> params, @NotNull Continuation<? super LoginInfoEntity> continuation);

    /**
     * 获取域名
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/GetDomain")
    Object getDomain(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<String>> continuation);

    /**
     * 获取SinkConfig信息
     */
    @GET
    Object getSinkConfigInfo(@Url @NotNull String url, @QueryMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<SinkConfigInfoUrlBean>> continuation);

    /**
     * 请求APP升级信息
     */
    @GET("https://update.example/upgrade_version")
    Object getUpgradeVersion(@QueryMap @NotNull HashMap<String, String> params, @NotNull Continuation<? super BaseResponse<UpdateVersionEntity>> continuation);

    /**
     * 获取TopicAttr信息
     */
    @GET("https://play.example/api/topic/get_topic_attr_by_types")
    Object getTopicAttrByTypes(@QueryMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<? extends List<TopicAttrBean>>> continuation);

    /**
     * 检查 全屏开关
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/IsFullscreen")
    Object isFullscreen(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<Boolean>> continuation);

    /**
     * 检查 灰度开关
     */
    @GET("https://play.example/api/topic/get_native_app_gray")
    Object isNativeAppGray(@QueryMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<Boolean>> continuation);

    /**
     * 是否新登录
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/IsNewLogin")
    Object isNewLogin(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<IsNewLoginBean>> continuation);

    /**
     * 查看消息设置
     */
    @POST("https://settings.example/v1/app-msg-setting/view")
    Object viewMsgSetting(@Body @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<MsgSettingBean>> continuation);

    /**
     * 保存消息设置
     */
    @POST("https://settings.example/v1/app-msg-setting/save")
    Object saveMsgSetting(@Body @NotNull RequestBody body, @NotNull Continuation<? super BaseResponse<MsgSettingBean>> continuation);

    /**
     * 是否开启商城
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/IsAppMallOpen")
    Object isAppMallOpen(@FieldMap @NotNull Map<String, String> liveParams, @NotNull Continuation<? super BaseResponse<ShopSwitchBean>> continuation);

    /**
     * 获取app匹配跳转链接
     *
     * @param option 请求参数
     */
    @POST("https://api.example/VNLive/AppMatchLink")
    Object getAppMatchLink(@Body @NotNull Map<String, String> option, @NotNull Continuation<? super BaseResponse<AppMatchLinkBean>> continuation);


    /**
     * 扫描App码
     */
    @POST("https://gateway.example/health/v1/h5/agent/scanAppCode")
    Object scanAppCode(@Body @NotNull Map<String, String> option, @NotNull Continuation<? super BaseResponse<MsgSettingBean>> continuation);

    /**
     * 查询用户有没有邀请关系
     */
    @GET("https://gateway.example/health/v1/h5/jdt/user/hasInviteRelation")
    Object hasInviteRelation(@NotNull Continuation<? super BaseResponse<Boolean>> continuation);

    /**
     * 手机号登录
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/NormalUserLoginByPhone")
    Object loginByPhone(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<CookieBean>> continuation);

    /**
     * 手机号一键登录
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/NormalUserOneClickLoginByPhone")
    Object oneClickLogin(@FieldMap @NotNull HashMap<String, String> params, @NotNull Continuation<? super BaseResponse<CookieBean>> continuation);

    /**
     * 发送登录验证码
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/SendNormalUserLoginVerifiyCode")
    Object sendLoginVerifyCode(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<String>> continuation);

    /**
     * 手机号登录V2
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/NormalUserLoginByPhoneV2")
    Object loginByPhoneV2(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<CookieBean>> continuation);


    /**
     * 口令识别
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/CommandRecognize")
    Object recognizeCommand(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<HistoryTopicBean>> continuation);

    /**
     * 帐号变动
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/AccountChanged")
    Object accountChanged(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<CookieBean>> continuation);


    /**
     * 微信登录授权
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/WechatAuth")
    Object wechatAuth(@FieldMap @NotNull HashMap<String, String> params, @NotNull Continuation<? super BaseResponse<CookieBean>> continuation);

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/NormalUserLoginByWeiXin")
    Object loginByWeixin(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<CookieBean>> continuation);

    /**
     * 底部导航开关
     */
    @GET("https://gateway.example/generic/v1/wx/indexTemplate/bottomnaviga")
    Object checkBottomNaviga(@QueryMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<Boolean>> continuation);

    /**
     * 获取Topic列表
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/GetTopicByVouch")
    Object getTopicByVouch(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<? extends List<HistoryTopicBean>>> continuation);

    /**
     * 最近访问
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/GetTopicViewingHistory")
    Object getTopicViewingHistory(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<? extends List<HistoryTopicBean>>> continuation);

    /**
     * 获取开播提醒的开关
     */
    @FormUrlEncoded
    @POST("/VNLive/GetAppBroadcastReminderSwitch")
    Object getBroadcastReminderSwitch(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<BroadcastReminderSwitchBean>> continuation);

    /**
     * 最近观看
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/getRecentWatchedLiveRooms")
    Object getRecentWatchedLiveRooms(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<? extends List<LiveItemBean>>> continuation);

    /**
     * 根据直播链接获取直播间信息
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/GetTopicInfoByLiveUrl")
    Object getTopicInfoByLiveUrl(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<HistoryTopicBean>> continuation);

    /**
     * 获取微信access_token
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Object getWxAccessToken(@QueryMap @NotNull Map<String, String> params, @NotNull Continuation<? super WxAccessTokenBean> continuation);


    /**
     * 底部导航设置
     */
    @GET("https://gateway.example/generic/v1/wx/indexTemplate/get_bottomnaviga_setting")
    Object getBottomNavigaSetting(@QueryMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<BottomNaviGaSettingBean>> continuation);


    /**
     * 检查热更新
     */
    @POST("https://update.example/hotfix_open/version_check")
    Object checkHotfixVersion(@Body @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<TinkerUpdateInfo>> continuation);

    /**
     * 获取Jdt商城链接
     */
    @GET("https://gateway.example/health/v1/h5/jdt/shopLink")
    Object getJdtShopLink(@NotNull Continuation<? super BaseResponse<JdtShopLinkBean>> continuation);

    /**
     * 加入Jdt
     */
    @POST("https://gateway.example/health/v1/h5/jdt/user/join")
    Object joinJdt(@Body @NotNull HashMap<String, String> option, @NotNull Continuation<? super BaseResponse<JoinJdtBean>> continuation);

    /**
     * Jdt-项目分类列表
     */
    @GET("https://gateway.example/health/v1/h5/jdt/project/category/list")
    Object getJdtCategoryList(@NotNull Continuation<? super BaseResponse<? extends List<JdtCategoryBean>>> continuation);

    /**
     * Jdt-区域列表
     */
    @POST("https://gateway.example/health/v1/h5/jdt/getCommonAreaList")
    Object getCommonAreaList(@NotNull Continuation<? super BaseResponse<? extends List<JdtAreaBean>>> continuation);

    /**
     * Jdt-项目列表
     */
    @POST("https://gateway.example/health/v1/h5/jdt/project/pageList")
    Object getJdtProjectPage(@Body @NotNull HashMap<String, String> option, @NotNull Continuation<? super BaseResponse<JdtProjectListBean>> continuation);

    /**
     * 查询用户是否是新用户
     */
    @FormUrlEncoded
    @POST("https://api.example/VNLive/CheckNormalUser")
    Object checkNormalUser(@FieldMap @NotNull Map<String, String> params, @NotNull Continuation<? super BaseResponse<NewUserBean>> continuation);

    /**
     * 获取生意管家信息
     */
    @GET("https://gateway.example/health/v1/h5/jdt/user/businessManagerInfo")
    Object getBusinessManagerInfo(@NotNull Continuation<? super BaseResponse<BusinessManagerInfoBean>> continuation);

    /**
     * get_video_app_config
     */
    @GET("https://play.example/api/topic/video_app_config")
    Object getTopicInfo(@QueryMap @NotNull Map<String, String> params, @Header("User-Agent") @NotNull String agent, @NotNull Continuation<? super BaseResponse<? extends Object>> continuation);

    /**
     * getTopicInfo 的默认参数调用，mask 第2位置位时 User-Agent 取 WebView 默认值
     */
    static Object getTopicInfo$default(LiveApiService service, Map params, String agent, Continuation continuation, int mask, Object handler) {
        // The trailing handler argument belongs to the default-argument calling convention, and
        // ordinary callers pass null. Any non-null value ends the call with
        // UnsupportedOperationException before a request is built, so defaults are never applied
        // on that path.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTopicInfo");
        }
        // The bit with value 2 in mask marks the second parameter, agent, as omitted. In that case
        // the User-Agent header comes from WebSettings.getDefaultUserAgent, using the context held
        // by AppContextHolder, and String.valueOf turns a null result into the text "null", so the
        // @NotNull header is never given null. No other bit is examined, so params is always
        // passed through as given. Example: mask 2 or 3 sends the WebView default agent and
        // ignores the agent argument, while mask 0 or 1 sends the agent argument unchanged.
        return service.getTopicInfo(params, (mask & 2) != 0 ? String.valueOf(WebSettings.getDefaultUserAgent(AppContextHolder.getContext())) : agent, continuation);
    }

    /**
     * getAppBasicSetting
     */
    @GET("https://gateway.example/generic/open/appSetting/getAppBasicSetting")
    Object getAppBasicSetting(@NotNull Continuation<? super BaseResponse<AppBasicSettingBean>> continuation);

    /**
     * 向指定url提交请求
     */
    @POST
    Object postToUrl(@Url @NotNull String url, @Body @NotNull RequestBody paramBody, @NotNull Continuation<? super BaseResponse<String>> continuation);

    /**
     * Places the same default-argument entry point under the nested DefaultImpls class, the name
     * used by Kotlin's convention for defaulted interface parameters. The class holds no state.
     */
    final class DefaultImpls {
        /**
         * Forwards every argument unchanged, so the interface helper's rules still apply: a
         * non-null handler throws, and mask bit 2 selects the WebView default agent.
         */
        public static Object getTopicInfo$default(LiveApiService service, Map params, String agent, Continuation continuation, int mask, Object handler) {
            return LiveApiService.getTopicInfo$default(service, params, agent, continuation, mask, handler);
        }
    }
}
