/*
 * Builds the log records that the upload helpers pass on. The companion's event codes identify
 * what happened. Its two factories fill a bean with event type, live status, an identity string of
 * user id, name and topic, room id, IP, Android marker 1, a cached device description and the
 * current time. The statistic factory also fills user id, statistic flag, play type, stream id,
 * topic id and app version, while the plain factory leaves those at their defaults.
 */
package com.norvovia.uploadtool

import android.os.Build
import com.efs.sdk.base.core.util.PackageUtil
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.utils.AppInitUtils
import com.norvovia.utils.TimeUtils

/**
 * The constructor is private, so instances come only from createDataBean or createStaticDataBean.
 */
class VZanSDKLogBean private constructor(
  val eventType: Int? = null, // 2001视频事件 2002 SOCKET 7001
  // 该事件发生时的直播状态
  val liveStatus: String? = null,
  val nickname: String? = null, // http的接口，需要
  val zbId: Long? = null, // 直播间id
  val ip: String? = null,
  val os: Int? = 1, // Int 1	是	1表示Android系统
  val device: String? = null, // String		设备登录信息
  val addTime: String? = null, // String		日志生成时间
  // 视频传json
  // 视频 直播回播通用
  val info: VZanSDKLogInfoVideoBean? = null,
  // 统计字段 用于区分统计事件
  // 用户id
  val uuserId: String = "",
  // 统计状态标识:0:正常 1:异常
  val isTopic: Int = -1,
  // 直播播放  Int (0=视频直播,1=视频回播,2=vzLive直播,3=vzLive回放,4=h5直播,5=h5回放) 传-1不传
  val playType: Int = -1,
  // 直播流id 传空字符串不传
  val streamId: String = "",
  // 直播间Id　　　可选 传空不传
  val vztopicId: String = "",
  // APP版本号
  val appVersion: String = "",
) {

  /**
   * These codes are passed as eventType, but the factories below accept any Int, so the values are
   * not checked against this list.
   */
  companion object {
    // 视频播放
    const val EVENT_TYPE_VIDEO = 2001
    const val EVENT_TYPE_SOCKET = 2002
    const val EVENT_TYPE_LIVE_PUSH = 6001
    // 应用初始化
    const val EVENT_TYPE_JPUSH_TAG = 7101
    const val EVENT_TYPE_APP_TOPIC_INFO = 7102
    const val EVENT_TYPE_APP_TOPIC_INFO_FAILED = 71021
    // 其他
    const val EVENT_TYPE_APP_PLAYER_INIT = 7103
    const val EVENT_TYPE_APP_PLAYER_EVENT_ERROR = 7104
    const val EVENT_TYPE_APP_PLAYER_EVENT_CUSTOM = 7105
    const val EVENT_TYPE_APP_PLAYER_EVENT_CONSOLE = 7106
    const val EVENT_TYPE_APP_PLAYER_EVENT_CONSOLE_ERROR = 7107
    const val EVENT_TYPE_APP_PLAYER_EVENT_CONSOLE_CALLBACK = 7108
    // 游戏列表课堂数据获取失败日志
    const val EVENT_TYPE_APP_PLAYER_EVENT_LIST_LOG = 7109
    const val EVENT_TYPE_APP_PLAYER_GRAY = 7110
    const val EVENT_TYPE_APP_PAY = 7111
    const val EVENT_TYPE_APP_MINI_PROGRAM_RESP = 7112

    // 请求异常
    const val EVENT_TYPE_HOSTNAME_ERROR = 7011
    // DRM初始化是否成功
    const val EVENT_TYPE_DRM_ERROR = 7012
    // H5启动
    const val EVENT_TYPE_WEB_VIEW_EVENT = 7003
    // TBS X5监听
    const val EVENT_TYPE_WEB_VIEW_COOKIE_INFO = 7001
    const val EVENT_TYPE_WEB_VIEW_COOKIE_UPDATE = 7002
    const val EVENT_TYPE_TBS_WEB_VIEW_EVENT = 7004
    const val EVENT_TYPE_WEB_QRSCAN = 7009
    const val EVENT_TYPE_WEB_NO_SUPPORT_TBS_EVENT = 7005
    // 手机系统禁止掉不支持X5
    // 直接打开域名链接
    const val EVENT_TYPE_OPEN_APP_HOME_URI = 7006
    // 自定义指令
    const val EVENT_TYPE_COMMAND_REC = 7007
    // 登录日志
    const val EVENT_TYPE_LOGIN_LOG = 7008
    // Tinker相关
    const val EVENT_TYPE_TINKER_DOWNLOAD = 7200
    const val EVENT_TYPE_TINKER_INSTALL = 7201
    const val EVENT_TYPE_TINKER_LOAD = 7202
    const val EVENT_TYPE_TINKER_ERROR = 7204
    // 统计
    const val EVENT_TYPE_H5_PLAYER_STATIST = 7134
    const val EVENT_TYPE_H5_OTHER_STATIST = 7135
    const val EVENT_TYPE_APP_PLAYER_STATIST = 7133
    // 字段上报
    // 日志上报接口上传失败时，服务器生成新的字段上报
    const val EVENT_TYPE_UPLOAD_LOG_FILE = 7301
    // 崩溃日志上报
    const val EVENT_TYPE_UPLOAD_CRASH_LOG = 7400

    /**
     * Built once on first access and then reused, so uid, uname, uphone and SystemTime keep the
     * values of that moment even if the stored user changes later; each entry is an &key=value
     * pair ended by a newline.
     */
    val deviceInfo: String by lazy {
      var params = ""
      params += "&Brand=$brand" + "\n"
      params += "&SubBrand=$subBrand" + "\n"
      params += "&Model=$model" + "\n"
      // Produces text such as Android13(33): the release string followed by the SDK level in
      // parentheses.
      params += "&System=Android" + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")\n"
      params +=
              "&AppVersion=${PackageUtil.getAppVersionCode(AppContextHolder.getContext())}" + "\n"
      params += "&PatchVersion=26.09.14.144222\n"
      params += "&AppName=${PackageUtil.getPackageName(AppContextHolder.getContext())}" + "\n"
      params += "&uid=${VzanSPUtils.getUserId()}" + "\n"
      params += "&uname=${VzanSPUtils.getNickname()}" + "\n"
      params += "&uphone=${VzanSPUtils.getPhone()}" + "\n"
      params += "&isAuditVersion=${VzanSPUtils.isAuditVersion()}" + "\n"
      params += "&ChannelName=${AppInitUtils.getUMChannelName()}" + "\n"
      params += "&SystemTime=${TimeUtils.getNowTime()}" + "\n"
      params += "&platform=Android" + "\n"
      params
    }

    /**
     * The nickname field receives a composite string, e.g. userId "42", userName "a" and tpId "0"
     * give "userId=42&userName=a&tpId=0". Meanwhile uuserId, isTopic, playType, streamId,
     * vztopicId and appVersion stay at their defaults of "" or -1.
     */
    fun createDataBean(
      eventType: Int,
      liveStatus: String,
      info: VZanSDKLogInfoVideoBean,
      userName: String,
      userId: String,
      ip: String,
      tpId: String,
      zbId: Long,
    ) =
      VZanSDKLogBean(
        eventType,
        liveStatus,
        "userId=${userId}&userName=${userName}&tpId=${tpId}",
        zbId,
        ip,
        // -1 android 1
        1,
        deviceInfo,
        TimeUtils.getNowTime(),
        info
      )

    /**
     * Takes the same leading fields as createDataBean plus the statistic ones. tpId appears twice,
     * inside the nickname string and as vztopicId, and appVersion is read from the package on each
     * call rather than from the cached deviceInfo.
     */
    fun createStaticDataBean(
      eventType: Int,
      liveStatus: String,
      info: VZanSDKLogInfoVideoBean,
      userName: String,
      userId: String,
      ip: String,
      tpId: String,
      zbId: Long,
      isTopic: Int,
      playType: Int,
      streamId: String,
    ) =
      VZanSDKLogBean(
        eventType,
        liveStatus,
        "userId=${userId}&userName=${userName}&tpId=${tpId}",
        zbId,
        ip,
        // -1 android 1
        1,
        deviceInfo,
        TimeUtils.getNowTime(),
        info,
        userId,
        isTopic,
        playType,
        streamId,
        tpId,
        PackageUtil.getAppVersionCode(AppContextHolder.getContext())
      )

    /**
     * Read from Build on every access and trimmed; a blank value becomes "Unknown", and deviceInfo
     * copies the result only once.
     */
    val model: String
      get() {
        val model = Build.MODEL.trim()
        return if (model.isBlank()) "Unknown" else model
      }

    /**
     * Uses the manufacturer, which deviceInfo labels Brand.
     */
    val brand: String
      get() {
        val brand = Build.MANUFACTURER.trim()
        return if (brand.isBlank()) "Unknown" else brand
      }

    /**
     * Uses Build.BRAND, which deviceInfo labels SubBrand.
     */
    val subBrand: String
      get() {
        val subBrand = Build.BRAND.trim()
        return if (subBrand.isBlank()) "Unknown" else subBrand
      }
  }
}
