/*
 * Declares Retrofit endpoints for loading index templates, site information, products, topics,
 * channels, categories, member info and points activities, plus a few writes such as saving a
 * focus, binding an agent or checking an integral activity. Each method takes a Kotlin
 * Continuation, so Kotlin callers invoke it as a suspend function and receive the reply wrapped in
 * BaseResponse. Fixed endpoints carry absolute URLs, which Retrofit uses in place of the
 * instance's base URL, so one interface spans several hosts. The ByUrl methods instead take the
 * full address at call time. Parameters arrive as maps and are sent as a query string, form fields
 * or a converted body, depending on each method's annotations.
 */
package com.norvovia.api;

import com.google.gson.JsonObject;
import com.vellevik.lib_base.network.BaseResponse;
import com.norvovia.bean.CategoryBean;
import com.norvovia.bean.ChannelBean;
import com.norvovia.bean.FollowInfoBean;
import com.norvovia.bean.GeneralizeruleBean;
import com.norvovia.bean.IntegralBasicBean;
import com.norvovia.bean.InuseTemplateBean;
import com.norvovia.bean.LiveRoomInfoBean;
import com.norvovia.bean.MainBottomMenuListBean;
import com.norvovia.bean.MemberInfoBean;
import com.norvovia.bean.MiniVideoBean;
import com.norvovia.bean.NativeUserInfoBean;
import com.norvovia.bean.PointsMallBean;
import com.norvovia.bean.PrivateDomainTrafficSettingBean;
import com.norvovia.bean.ShopBean;
import com.norvovia.bean.SiteAttributeValueCacheBean;
import com.norvovia.bean.SiteInfoBean;
import com.norvovia.bean.SiteInfoModuleBean;
import com.norvovia.bean.StoreSettingBean;
import com.norvovia.bean.TopicBean;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit generates the implementation from these annotations; the interface keeps no state, so
 * calls share only the Retrofit and HTTP client configuration behind it.
 */
public interface LiveHomeApi {

    /**
     * The declared Object return only carries suspension for Kotlin, whose callers simply get
     * BaseResponse<InuseTemplateBean>. Each map entry becomes a query parameter, and Retrofit
     * rejects a null key or value with IllegalArgumentException, so absent values must be left out
     * of the map rather than stored as null.
     */
    @GET("https://gw.example/generic/v1/wx/indexTemplate/get_inusetemplate")
    Object getInUseTemplate(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<InuseTemplateBean>> continuation);

    // 新人礼活动信息
    @GET("https://gw.example/health/v1/h5/newcomer/gift/activity/info")
    Object getNewcomerGiftActivityInfo(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<JsonObject>> continuation);

    @GET("https://play.example/api/live/get_site_info")
    Object getSiteInfo(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<SiteInfoBean>> continuation);

    /**
     * The wildcard lets a Kotlin List<ShopBean> result fit this signature; the product list is the
     * response data.
     */
    @GET("https://store.example/api/v2/product/getproductlistbyindex")
    Object getProductListByIndex(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends List<ShopBean>>> continuation);

    @GET("https://gw.example/integral/v1/h5/basic/getIntegralBasic")
    Object getIntegralBasic(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<IntegralBasicBean>> continuation);

    /**
     * FormUrlEncoded writes the map as an application/x-www-form-urlencoded body. Retrofit needs
     * at least one field parameter for that mode, which the FieldMap satisfies, and a null key or
     * value fails the call before any request is sent.
     */
    @FormUrlEncoded
    @POST("https://web.example/liveajax/savefocus")
    Object saveFocus(@FieldMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends Object>> continuation);

    /**
     * POST has no path here, so Retrofit takes the whole address from the url argument: an
     * absolute url is used as given, and a relative one is resolved against the base URL.
     * getMiniVideoListByUrl, getTopicListByUrl, getCategoryListByUrl and postDynamicUrl follow the
     * same pattern and differ only in how the reply data is typed.
     */
    @FormUrlEncoded
    @POST
    Object getChannelListByUrl(@Url @NotNull String url, @FieldMap @NotNull Map<String, String> params,
            @NotNull Continuation<? super BaseResponse<? extends List<ChannelBean>>> continuation);

    @GET("https://content.example/api/v1/wx/topic/get_topic_category")
    Object getTopicCategory(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends List<CategoryBean>>> continuation);

    /**
     * The data stays a Gson JsonObject, so the caller reads fields by name with no bean mapping;
     * getUseIndexTemplateData is typed the same way.
     */
    @GET("https://gw.example/generic/v1/wx/indexTemplate/get_use_indextemplate_data_pv")
    Object getUseIndexTemplateDataPv(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<JsonObject>> continuation);

    /**
     * Unlike the form endpoints, Body hands the whole map to the Retrofit instance's converter,
     * which writes the request body. The matching activity-info path under newcomer/gift/activity
     * is fetched by GET in getNewcomerGiftActivityInfo instead.
     */
    @POST("https://gw.example/health/v1/h5/newcomer/gift/activity/userState")
    Object getNewcomerGiftUserState(@Body @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<JsonObject>> continuation);

    /**
     * The data is a plain list of id strings; getShowTpIds and getMainPageProductIds return the
     * same shape.
     */
    @GET("https://gw.example/health/v1/h5/livePage/getCategoryVisibleTpIds")
    Object getCategoryVisibleTpIds(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends List<String>>> continuation);

    @FormUrlEncoded
    @POST
    Object getMiniVideoListByUrl(@Url @NotNull String url, @FieldMap @NotNull Map<String, String> params,
            @NotNull Continuation<? super BaseResponse<? extends List<MiniVideoBean>>> continuation);

    @GET("https://gw.example/health/v1/h5/customer/getFollowInfo")
    Object getFollowInfo(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<FollowInfoBean>> continuation);

    /**
     * The body map holds Object values rather than strings, so an entry can be a list or a number,
     * which the converter serializes in its own form instead of as text.
     */
    @POST("https://gw.example/marketing/api/MemberLevel/CheckMemberInfoByIds")
    Object checkMemberInfoByIds(@Body @NotNull Map<String, Object> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends List<MemberInfoBean>>> continuation);

    @GET("https://promo.example/home/api/Generalize/SiteInfoById")
    Object getSiteInfoById(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<LiveRoomInfoBean>> continuation);

    @FormUrlEncoded
    @POST
    Object getTopicListByUrl(@Url @NotNull String url, @FieldMap @NotNull Map<String, String> params,
            @NotNull Continuation<? super BaseResponse<? extends List<TopicBean>>> continuation);

    /**
     * 获取私域流量配置详情
     */
    @POST("https://web.example/marketing/wx/v1/public/private_domain/drainage/detail")
    Object getPrivateDomainTrafficDetail(@Body @NotNull Map<String, String> params,
            @NotNull Continuation<? super BaseResponse<PrivateDomainTrafficSettingBean>> continuation);

    @FormUrlEncoded
    @POST
    Object getCategoryListByUrl(@Url @NotNull String url, @FieldMap @NotNull Map<String, String> params,
            @NotNull Continuation<? super BaseResponse<? extends List<CategoryBean>>> continuation);

    @GET("https://content.example/api/v1/wx/indextemplate/get_siteinfomodule_data")
    Object getSiteInfoModuleData(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<SiteInfoModuleBean>> continuation);

    /**
     * 通用 POST 请求，动态传入 URL
     */
    @FormUrlEncoded
    @POST
    Object postDynamicUrl(@Url @NotNull String url, @FieldMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends Object>> continuation);

    /**
     * This returns TopicBean lists, as getMicroPageTopics and getTopicListByUrl do, so the same
     * item type can be filled from any of the three sources.
     */
    @GET("https://gw.example/health/v1/h5/livePage/getAgentTp")
    Object getAgentTopics(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends List<TopicBean>>> continuation);

    /**
     * 绑定代理
     */
    @POST("https://gw.example/health/v1/h5/customer/bindAgent")
    Object bindAgent(@Body @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends Object>> continuation);

    @GET("https://gw.example/health/v1/h5/livePage/getShowTpIds")
    Object getShowTpIds(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends List<String>>> continuation);

    @GET("https://gw.example/generic/v1/wx/indexTemplate/bottomnaviga_info")
    Object getBottomNavigationInfo(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<MainBottomMenuListBean>> continuation);

    @GET("https://gw.example/shop/v3/H5/shop/product/getStoreSetting")
    Object getStoreSetting(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<StoreSettingBean>> continuation);

    /**
     * 获取可用的积分活动列表
     */
    @GET("https://gw.example/integral/v1/h5/activity/getMainIntegralActivityList")
    Object getMainIntegralActivityList(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends List<PointsMallBean>>> continuation);

    @GET("https://gw.example/shop/v3/H5/shop/product/getMainPageProductIds")
    Object getMainPageProductIds(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends List<String>>> continuation);

    /**
     * The data is typed only as Object. When the converter is Gson, a JSON object arrives as a
     * map, an array as a list and a number as a Double, so any caller that reads it must cast for
     * that.
     */
    @POST("https://gw.example/integral/v1/h5/activity/checkIntegralActivity")
    Object checkIntegralActivity(@Body @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends Object>> continuation);

    @GET("https://gw.example/generic/v1/wx/indexTemplate/get_use_indextemplate_data")
    Object getUseIndexTemplateData(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<JsonObject>> continuation);

    @GET("https://promo.example/home/api/Generalize/Generalizerule")
    Object getGeneralizeRule(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<GeneralizeruleBean>> continuation);

    @GET("https://gw.example/health/v1/h5/livePage/getMicroPageTp")
    Object getMicroPageTopics(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends List<TopicBean>>> continuation);

    /**
     * This uses the same URL as PersonalCenterApi.getUserInfo, which leaves the reply as a
     * JsonElement instead of binding it to NativeUserInfoBean.
     */
    @GET("https://content.example/api/v1/wx/indextemplate/get_user_info")
    Object getNativeUserInfo(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<NativeUserInfoBean>> continuation);

    @GET("https://content.example/api/v1/siteinfo/get_site_attribute_value_cache")
    Object getSiteAttributeValueCache(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<SiteAttributeValueCacheBean>> continuation);
}
