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

import mg.k;
import mg.l;

import okhttp3.RequestBody;

import pg.a_2;
import pg.d;
import pg.e;
import pg.f;
import pg.i;
import pg.o;
import pg.u_2;
import pg.y_2;

/**
 * 直播房间相关接口
 */
public interface LiveApiService {
    /**
     * 发送账号验证码
     */
    @e
    @o("https://api.example/VNLive/SendAccountVerifiyCodeV3")
    @l
    Object sendAccountVerifyCode(@d @k Map<String, String> params, @k Continuation<? super BaseResponse<? extends Object>> continuation);

    /**
     * 获取微信token
     */
    @o("https://auth.example/api/v1/login/get_wx_token")
    @l
    Object getWxToken(@a_2 @k Map<String, String> params, @k Continuation<? super BaseResponse<WxTokenBean>> continuation);


    /**
     * 获取微信用户信息
     */
    @f("https://api.weixin.qq.com/sns/userinfo")
    @l
    Object getWxUserInfo(@u_2 @k Map<String, String> params, @k Continuation<? super LoginInfoEntity> continuation);

    /**
     * 获取域名
     */
    @e
    @o("https://api.example/VNLive/GetDomain")
    @l
    Object getDomain(@d @k Map<String, String> params, @k Continuation<? super BaseResponse<String>> continuation);

    /**
     * 获取SinkConfig信息
     */
    @f
    @l
    Object getSinkConfigInfo(@y_2 @k String url, @u_2 @k Map<String, String> params, @k Continuation<? super BaseResponse<SinkConfigInfoUrlBean>> continuation);

    /**
     * 请求APP升级信息
     */
    @f("https://update.example/upgrade_version")
    @l
    Object getUpgradeVersion(@u_2 @k HashMap<String, String> params, @k Continuation<? super BaseResponse<UpdateVersionEntity>> continuation);

    /**
     * 获取TopicAttr信息
     */
    @f("https://play.example/api/topic/get_topic_attr_by_types")
    @l
    Object getTopicAttrByTypes(@u_2 @k Map<String, String> params, @k Continuation<? super BaseResponse<? extends List<TopicAttrBean>>> continuation);

    /**
     * 检查 全屏开关
     */
    @e
    @o("https://api.example/VNLive/IsFullscreen")
    @l
    Object isFullscreen(@d @k Map<String, String> params, @k Continuation<? super BaseResponse<Boolean>> continuation);

    /**
     * 检查 灰度开关
     */
    @f("https://play.example/api/topic/get_native_app_gray")
    @l
    Object isNativeAppGray(@u_2 @k Map<String, String> params, @k Continuation<? super BaseResponse<Boolean>> continuation);

    /**
     * 是否新登录
     */
    @e
    @o("https://api.example/VNLive/IsNewLogin")
    @l
    Object isNewLogin(@d @k Map<String, String> params, @k Continuation<? super BaseResponse<IsNewLoginBean>> continuation);

    /**
     * 查看消息设置
     */
    @o("https://settings.example/v1/app-msg-setting/view")
    @l
    Object viewMsgSetting(@a_2 @k Map<String, String> params, @k Continuation<? super BaseResponse<MsgSettingBean>> continuation);

    /**
     * 保存消息设置
     */
    @o("https://settings.example/v1/app-msg-setting/save")
    @l
    Object saveMsgSetting(@a_2 @k RequestBody body, @k Continuation<? super BaseResponse<MsgSettingBean>> continuation);

    /**
     * 是否开启商城
     */
    @e
    @o("https://api.example/VNLive/IsAppMallOpen")
    @l
    Object isAppMallOpen(@d @k Map<String, String> liveParams, @k Continuation<? super BaseResponse<ShopSwitchBean>> continuation);

    /**
     * 获取app匹配跳转链接
     *
     * @param option 请求参数
     */
    @o("https://api.example/VNLive/AppMatchLink")
    @l
    Object getAppMatchLink(@a_2 @k Map<String, String> option, @k Continuation<? super BaseResponse<AppMatchLinkBean>> continuation);


    /**
     * 扫描App码
     */
    @o("https://gateway.example/health/v1/h5/agent/scanAppCode")
    @l
    Object scanAppCode(@a_2 @k Map<String, String> option, @k Continuation<? super BaseResponse<MsgSettingBean>> continuation);

    /**
     * 查询用户有没有邀请关系
     */
    @f("https://gateway.example/health/v1/h5/jdt/user/hasInviteRelation")
    @l
    Object hasInviteRelation(@k Continuation<? super BaseResponse<Boolean>> continuation);

    /**
     * 手机号登录
     */
    @e
    @o("https://api.example/VNLive/NormalUserLoginByPhone")
    @l
    Object loginByPhone(@d @k Map<String, String> params, @k Continuation<? super BaseResponse<CookieBean>> continuation);

    /**
     * 手机号一键登录
     */
    @e
    @o("https://api.example/VNLive/NormalUserOneClickLoginByPhone")
    @l
    Object oneClickLogin(@d @k HashMap<String, String> params, @k Continuation<? super BaseResponse<CookieBean>> continuation);

    /**
     * 发送登录验证码
     */
    @e
    @o("https://api.example/VNLive/SendNormalUserLoginVerifiyCode")
    @l
    Object sendLoginVerifyCode(@d @k Map<String, String> params, @k Continuation<? super BaseResponse<String>> continuation);

    /**
     * 手机号登录V2
     */
    @e
    @o("https://api.example/VNLive/NormalUserLoginByPhoneV2")
    @l
    Object loginByPhoneV2(@d @k Map<String, String> params, @k Continuation<? super BaseResponse<CookieBean>> continuation);


    /**
     * 口令识别
     */
    @e
    @o("https://api.example/VNLive/CommandRecognize")
    @l
    Object recognizeCommand(@d @k Map<String, String> params, @k Continuation<? super BaseResponse<HistoryTopicBean>> continuation);

    /**
     * 帐号变动
     */
    @e
    @o("https://api.example/VNLive/AccountChanged")
    @l
    Object accountChanged(@d @k Map<String, String> params, @k Continuation<? super BaseResponse<CookieBean>> continuation);


    /**
     * 微信登录授权
     */
    @e
    @o("https://api.example/VNLive/WechatAuth")
    @l
    Object wechatAuth(@d @k HashMap<String, String> params, @k Continuation<? super BaseResponse<CookieBean>> continuation);

    /**
     * 微信登录
     */
    @e
    @o("https://api.example/VNLive/NormalUserLoginByWeiXin")
    @l
    Object loginByWeixin(@d @k Map<String, String> params, @k Continuation<? super BaseResponse<CookieBean>> continuation);

    /**
     * 底部导航开关
     */
    @f("https://gateway.example/generic/v1/wx/indexTemplate/bottomnaviga")
    @l
    Object checkBottomNaviga(@u_2 @k Map<String, String> params, @k Continuation<? super BaseResponse<Boolean>> continuation);

    /**
     * 获取Topic列表
     */
    @e
    @o("https://api.example/VNLive/GetTopicByVouch")
    @l
    Object getTopicByVouch(@d @k Map<String, String> params, @k Continuation<? super BaseResponse<? extends List<HistoryTopicBean>>> continuation);

    /**
     * 最近访问
     */
    @e
    @o("https://api.example/VNLive/GetTopicViewingHistory")
    @l
    Object getTopicViewingHistory(@d @k Map<String, String> params, @k Continuation<? super BaseResponse<? extends List<HistoryTopicBean>>> continuation);

    /**
     * 获取开播提醒的开关
     */
    @e
    @o("/VNLive/GetAppBroadcastReminderSwitch")
    @l
    Object getBroadcastReminderSwitch(@d @k Map<String, String> params, @k Continuation<? super BaseResponse<BroadcastReminderSwitchBean>> continuation);

    /**
     * 最近观看
     */
    @e
    @o("https://api.example/VNLive/getRecentWatchedLiveRooms")
    @l
    Object getRecentWatchedLiveRooms(@d @k Map<String, String> params, @k Continuation<? super BaseResponse<? extends List<LiveItemBean>>> continuation);

    /**
     * 根据直播链接获取直播间信息
     */
    @e
    @o("https://api.example/VNLive/GetTopicInfoByLiveUrl")
    @l
    Object getTopicInfoByLiveUrl(@d @k Map<String, String> params, @k Continuation<? super BaseResponse<HistoryTopicBean>> continuation);

    /**
     * 获取微信access_token
     */
    @f("https://api.weixin.qq.com/sns/oauth2/access_token")
    @l
    Object getWxAccessToken(@u_2 @k Map<String, String> params, @k Continuation<? super WxAccessTokenBean> continuation);


    /**
     * 底部导航设置
     */
    @f("https://gateway.example/generic/v1/wx/indexTemplate/get_bottomnaviga_setting")
    @l
    Object getBottomNavigaSetting(@u_2 @k Map<String, String> params, @k Continuation<? super BaseResponse<BottomNaviGaSettingBean>> continuation);


    /**
     * 检查热更新
     */
    @o("https://update.example/hotfix_open/version_check")
    @l
    Object checkHotfixVersion(@a_2 @k Map<String, String> params, @k Continuation<? super BaseResponse<TinkerUpdateInfo>> continuation);

    /**
     * 获取Jdt商城链接
     */
    @f("https://gateway.example/health/v1/h5/jdt/shopLink")
    @l
    Object getJdtShopLink(@k Continuation<? super BaseResponse<JdtShopLinkBean>> continuation);

    /**
     * 加入Jdt
     */
    @o("https://gateway.example/health/v1/h5/jdt/user/join")
    @l
    Object joinJdt(@a_2 @k HashMap<String, String> option, @k Continuation<? super BaseResponse<JoinJdtBean>> continuation);

    /**
     * Jdt-项目分类列表
     */
    @f("https://gateway.example/health/v1/h5/jdt/project/category/list")
    @l
    Object getJdtCategoryList(@k Continuation<? super BaseResponse<? extends List<JdtCategoryBean>>> continuation);

    /**
     * Jdt-区域列表
     */
    @o("https://gateway.example/health/v1/h5/jdt/getCommonAreaList")
    @l
    Object getCommonAreaList(@k Continuation<? super BaseResponse<? extends List<JdtAreaBean>>> continuation);

    /**
     * Jdt-项目列表
     */
    @o("https://gateway.example/health/v1/h5/jdt/project/pageList")
    @l
    Object getJdtProjectPage(@a_2 @k HashMap<String, String> option, @k Continuation<? super BaseResponse<JdtProjectListBean>> continuation);

    /**
     * 查询用户是否是新用户
     */
    @e
    @o("https://api.example/VNLive/CheckNormalUser")
    @l
    Object checkNormalUser(@d @k Map<String, String> params, @k Continuation<? super BaseResponse<NewUserBean>> continuation);

    /**
     * 获取生意管家信息
     */
    @f("https://gateway.example/health/v1/h5/jdt/user/businessManagerInfo")
    @l
    Object getBusinessManagerInfo(@k Continuation<? super BaseResponse<BusinessManagerInfoBean>> continuation);

    /**
     * get_video_app_config
     */
    @f("https://play.example/api/topic/video_app_config")
    @l
    Object getTopicInfo(@u_2 @k Map<String, String> params, @i("User-Agent") @k String agent, @k Continuation<? super BaseResponse<? extends Object>> continuation);

    /**
     * getTopicInfo 的默认参数调用，mask 第2位置位时 User-Agent 取 WebView 默认值
     */
    static Object getTopicInfo$default(LiveApiService service, Map params, String agent, Continuation continuation, int mask, Object handler) {
        // A non-null handler marks a super call with default arguments. That is rejected here.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTopicInfo");
        }
        // Bit 2 of mask marks the second argument, agent, as omitted. The User-Agent header then
        // takes the WebView default for the application context. String.valueOf turns a null
        // result into the text "null". The params and continuation arguments are always passed
        // through unchanged.
        return service.getTopicInfo(params, (mask & 2) != 0 ? String.valueOf(WebSettings.getDefaultUserAgent(AppContextHolder.getContext())) : agent, continuation);
    }

    /**
     * getAppBasicSetting
     */
    @f("https://gateway.example/generic/open/appSetting/getAppBasicSetting")
    @l
    Object getAppBasicSetting(@k Continuation<? super BaseResponse<AppBasicSettingBean>> continuation);

    /**
     * 向指定url提交请求
     */
    @o
    @l
    Object postToUrl(@y_2 @k String url, @a_2 @k RequestBody paramBody, @k Continuation<? super BaseResponse<String>> continuation);

    /**
     * DefaultImpls exposes the same default-argument entry for callers that look it up on this
     * nested class. It adds no behaviour of its own.
     */
    final class DefaultImpls {
        public static Object getTopicInfo$default(LiveApiService service, Map params, String agent, Continuation continuation, int mask, Object handler) {
            // Delegates unchanged, so both entry points apply the same mask and handler rules.
            return LiveApiService.getTopicInfo$default(service, params, agent, continuation, mask, handler);
        }
    }
}
