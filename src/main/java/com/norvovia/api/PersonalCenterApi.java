/*
 * Declares Retrofit endpoints for personal-center data: gray-release flags, user and member-level
 * info, agent and store cards, integral statistics, coupons, after-sale phone numbers and order
 * badges. As in LiveHomeApi, each method takes a Kotlin Continuation, so it is called as a suspend
 * function and yields a BaseResponse. Most replies stay as Gson JsonElement trees for the caller
 * to read, and a few are bound to beans. Request bodies come either as maps for the converter or
 * as ready-built OkHttp RequestBody objects.
 */
package com.norvovia.api;

import com.google.gson.JsonElement;
import com.vellevik.lib_base.network.BaseResponse;
import com.norvovia.bean.AgentCardResponseBean;
import com.norvovia.bean.AgentCenterGrayStatusBean;
import com.norvovia.bean.CheckPhoneAuthDataBean;
import com.norvovia.bean.MineAfterSalePhoneByIpBean;
import com.norvovia.bean.MineAfterSalePhonePageBean;
import com.norvovia.bean.MineMemberPayRecordPageBean;
import com.norvovia.bean.MineOrderBadgeBean;

import java.util.Map;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface PersonalCenterApi {

    /**
     * JsonElement data may be an object, array, primitive or JSON null, so the caller must check
     * its kind before reading it.
     */
    @GET("https://gw.example/generic/common/isGray")
    Object isGray(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends JsonElement>> continuation);

    @GET("https://content.example/api/v1/wx/indextemplate/get_user_info")
    Object getUserInfo(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends JsonElement>> continuation);

    /**
     * 获取代理名片信息
     */
    @POST("https://gw.example/health/v1/h5/agentCard/getByAgentUserId")
    Object getAgentCardByAgentUserId(@Body @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<AgentCardResponseBean>> continuation);

    /**
     * The data is a boxed Integer, so check it for null before unboxing to an int;
     * getUserLiveFocus has the same type.
     */
    @POST("https://web.example/liveajax/getappraisenum")
    Object getAppraiseNum(@Body @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<Integer>> continuation);

    @POST("https://gw.example/generic/v1/homepage/personal/getUserLiveFocus")
    Object getUserLiveFocus(@Body @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<Integer>> continuation);

    /**
     * A RequestBody argument is sent exactly as built and skips the converter, so the caller sets
     * its content type and encoding. getAfterSalePhonePage and getUserCouponBaseInfo work the same
     * way.
     */
    @POST("https://play.example/api/live/get_site_attrs")
    Object getSiteAttrs(@Body @NotNull RequestBody paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends Map<String, String>>> continuation);

    /**
     * Unlike LiveHomeApi.postDynamicUrl, which form-encodes its map, this method passes the map to
     * the converter as the request body.
     */
    @POST
    Object postDynamicUrl(@Url @NotNull String url, @Body @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends JsonElement>> continuation);

    /**
     * The Headers annotation adds this fixed sign header to every call of this method only.
     */
    @GET("https://gw.example/health/gray/openAgentCenterAccountLogin")
    @Headers("sign: YOUR_SIGN")
    Object openAgentCenterAccountLogin(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<AgentCenterGrayStatusBean>> continuation);

    /**
     * 获取的订单代办的数量
     */
    @POST
    Object getOrderBadgeByUrl(@Url @NotNull String url, @Body @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<MineOrderBadgeBean>> continuation);

    /**
     * 获取店铺名片信息
     */
    @GET("https://promo.example/home/api/Generalize/SalesManByCenter")
    Object getSalesManByCenter(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends JsonElement>> continuation);

    /**
     * Because the values are of any type, nested lists or numbers reach the converter as they are
     * instead of being turned into strings first.
     */
    @POST
    Object postDynamicUrlMap(@Url @NotNull String url, @Body @NotNull Map<String, ? extends Object> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends JsonElement>> continuation);

    @POST("https://gw.example/integral/v1/h5/userDetail/getUserIntegralStatistics")
    Object getUserIntegralStatistics(@Body @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends JsonElement>> continuation);

    @GET("https://gw.example/health/v1/client/afterSalePhone/getPhoneByIp")
    Object getAfterSalePhoneByIp(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<MineAfterSalePhoneByIpBean>> continuation);

    @POST("https://gw.example/marketing/api/MemberLevel/getMemberPayRecord")
    Object getMemberPayRecord(@Body @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<MineMemberPayRecordPageBean>> continuation);

    /**
     * 获取会员信息
     */
    @GET("https://gw.example/marketing/api/MemberLevel/GetUserMemberLevelInfo")
    Object getUserMemberLevelInfo(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends JsonElement>> continuation);

    @POST("https://gw.example/health/v1/client/afterSalePhone/page")
    Object getAfterSalePhonePage(@Body @NotNull RequestBody paramsMap,
            @NotNull Continuation<? super BaseResponse<MineAfterSalePhonePageBean>> continuation);

    /**
     * This is a generic GET. The url argument supplies the address and the map's pairs are added
     * as query parameters; if the url already has a query string, that query is kept and the new
     * pairs follow it.
     */
    @GET
    Object getByUrl(@Url @NotNull String url, @QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends JsonElement>> continuation);

    /**
     * 个人中心配置
     */
    @GET("https://gw.example/generic/v1/homepage/personal/getConfig")
    Object getPersonalConfig(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends JsonElement>> continuation);

    /**
     * 会员等级详情
     */
    @GET("https://gw.example/marketing/api/MemberLevel/GetMemberLevelDetail")
    Object getMemberLevelDetail(@QueryMap @NotNull Map<String, String> paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends JsonElement>> continuation);

    /**
     * 获取优惠券信息
     */
    @POST("https://promo.example/yxapi/api/v1/coupon/getusercouponbaseinfo")
    Object getUserCouponBaseInfo(@Body @NotNull RequestBody paramsMap,
            @NotNull Continuation<? super BaseResponse<? extends JsonElement>> continuation);

    /**
     * This is the only form-encoded call in this interface. Its other POST methods send a
     * converter-built or prebuilt body, so a change of encoding here changes what the server
     * receives.
     */
    @FormUrlEncoded
    @POST("https://web.example/liveajax/CheckPhoneAuthSceneNonLive")
    Object checkPhoneAuthSceneNonLive(@FieldMap @NotNull Map<String, String> params,
            @NotNull Continuation<? super BaseResponse<CheckPhoneAuthDataBean>> continuation);
}
