/*
 * Holds one build flavor's settings (build identity, the debug flag, many base URLs and the appUA
 * string) as an immutable value, and flattens them into a map keyed by property name through
 * toMap. Nothing else in the class reads or changes the values.
 */
package com.norvovia.flutter.model

/**
 * Every constructor parameter is required and has no default. All are non-null Strings except
 * debug, which is a Boolean. As a data class it gets equals, hashCode, copy and componentN from
 * these properties.
 */
data class FlutterFlavorConfig(
    val flavorName: String,
    val buildType: String,
    val applicationId: String,
    val versionName: String,
    val debug: Boolean,
    val jpushHost: String,
    val mainApiBaseUrl: String,
    val sliderVerificationUrl: String,
    val feedbackBaseUrl: String,
    val updateBaseUrl: String,
    val liveGatewayBaseUrl: String,
    val authBaseUrl: String,
    val liveApiBaseUrl: String,
    val wechatBaseUrl: String,
    val legacyWebBaseUrl: String,
    val chainBaseUrl: String,
    val shopBaseUrl: String,
    val scrmBaseUrl: String,
    val imBaseUrl: String,
    val imLiveBaseUrl: String,
    val livePlayBaseUrl: String,
    val nativePlayerBaseUrl: String,
    val billBaseUrl: String,
    val liveInterfaceBaseUrl: String,
    val couponMarketingBaseUrl: String,
    val marketingBaseUrl: String,
    val liveGatewayRetryBaseUrl: String,
    val appUA: String,
) {
    /**
     * Each key is spelled exactly like its property. A property added to the constructor must also
     * get a pair here, or it will be missing from the map without any error.
     */
    fun toMap(): Map<String, Any?> {
        // mapOf returns a read-only map whose iteration follows the pair order written below.
        return mapOf(
            "flavorName" to flavorName,
            "buildType" to buildType,
            "applicationId" to applicationId,
            "versionName" to versionName,
            "debug" to debug,
            "jpushHost" to jpushHost,
            "mainApiBaseUrl" to mainApiBaseUrl,
            "sliderVerificationUrl" to sliderVerificationUrl,
            "feedbackBaseUrl" to feedbackBaseUrl,
            "updateBaseUrl" to updateBaseUrl,
            "liveGatewayBaseUrl" to liveGatewayBaseUrl,
            "authBaseUrl" to authBaseUrl,
            "liveApiBaseUrl" to liveApiBaseUrl,
            "wechatBaseUrl" to wechatBaseUrl,
            "legacyWebBaseUrl" to legacyWebBaseUrl,
            "chainBaseUrl" to chainBaseUrl,
            "shopBaseUrl" to shopBaseUrl,
            "scrmBaseUrl" to scrmBaseUrl,
            "imBaseUrl" to imBaseUrl,
            "imLiveBaseUrl" to imLiveBaseUrl,
            "livePlayBaseUrl" to livePlayBaseUrl,
            "nativePlayerBaseUrl" to nativePlayerBaseUrl,
            "billBaseUrl" to billBaseUrl,
            "liveInterfaceBaseUrl" to liveInterfaceBaseUrl,
            "couponMarketingBaseUrl" to couponMarketingBaseUrl,
            "marketingBaseUrl" to marketingBaseUrl,
            "liveGatewayRetryBaseUrl" to liveGatewayRetryBaseUrl,
            "appUA" to appUA,
        )
    }
}
