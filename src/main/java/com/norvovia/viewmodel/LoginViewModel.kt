/*
 * Drives the login screens. It picks which login UI to show from stored app settings, starts
 * WeChat authorization, and launches coroutines for the code exchange, phone and SMS steps,
 * one-click token login and invite steps. Most public methods show a loading indicator first, then
 * run their work on viewModelScope, so that work is cancelled along with the ViewModel. Results
 * reach the pages through SharedFlows that replay nothing, so a page must already be collecting or
 * the value is dropped. The chosen style is kept in a StateFlow that replays its latest value, and
 * authCode with loginJob keeps one token exchange per code.
 */
package com.norvovia.viewmodel

import android.net.Uri

import androidx.lifecycle.viewModelScope

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.SendReqCallback
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.base.BaseViewModel
import com.vellevik.lib_base.bean.CookieBean
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import com.norvovia.bean.LoginInfoEntity
import com.norvovia.bean.LoginUIStyleBean
import com.norvovia.utils.LoginUtils

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class LoginViewModel : BaseViewModel() {
    /**
     * Prefix passed to every LogUtils2.info and debug call in this class.
     */
    val logTag = "LoginViewModel ==>"

    // 微信 API 实例
    val wxApi: IWXAPI? by lazy {
        // Built lazily on first access. Kotlin's default lazy is synchronized, so registerApp runs
        // once per ViewModel instance. The true argument asks the SDK to check the app signature.
        WXAPIFactory.createWXAPI(AppContextHolder.getContext(), "YOUR_WECHAT_APP_ID", true).also {
            it.registerApp("YOUR_WECHAT_APP_ID")
        }
    }

    val entityFlow by lazy { MutableSharedFlow<LoginInfoEntity>() }
    val inviteFlow by lazy { MutableSharedFlow<Boolean>() }


    // Cookie
    internal val cookieFlow by lazy { MutableSharedFlow<CookieBean>() }
    /**
     * Read-only view of cookieFlow, so code outside this module can collect cookies but cannot
     * emit them.
     */
    val cookieState: SharedFlow<CookieBean> by lazy { cookieFlow.asSharedFlow() }
    val checkFlow by lazy { MutableSharedFlow<Boolean>() }

    // 通用错误消息
    val messageFlow by lazy { MutableSharedFlow<String>() }
    // 登录信息
    val loginInfoFlow by lazy { MutableSharedFlow<LoginInfoEntity>() }
    /**
     * These flows use the default replay of 0. An emit suspends until the current collectors
     * receive it, and is lost when there are none.
     */
    val flagFlow by lazy { MutableSharedFlow<Boolean>() }
    val integerFlow by lazy { MutableSharedFlow<Int>() }
    val stateFlow by lazy { MutableSharedFlow<Boolean>() }
    // 手机号登录结果 0 失败 1 成功 2 多账号（the login pages read it as integerFlow）；验证码是否已发送
    val loginState get() = integerFlow
    // (the pages read them as stateFlow and flagFlow)
    val accountCodeSent get() = stateFlow
    val smsCodeSent get() = flagFlow

    // 风格配置
    private val loginStyleFlow by lazy { MutableStateFlow<LoginUIStyleBean?>(null) }
    /**
     * Exposed as a SharedFlow, but it keeps StateFlow behaviour: new collectors get the current
     * value (null until a style is set), and assigning an equal value emits nothing.
     */
    val loginStyleState: SharedFlow<LoginUIStyleBean?> by lazy { loginStyleFlow.asSharedFlow() }


    /**
     * Starts as true; the guidance screen turns it off.
     */
    @set:JvmName("updateAutoLoginEnabled")
    var isAutoLoginEnabled = true

    /**
     * The setter of isAutoLoginEnabled is renamed on the JVM because its default name would clash
     * with this function's JVM signature.
     */
    fun setAutoLoginEnabled(enabled: Boolean) {
        isAutoLoginEnabled = enabled
    }
    /** 微信授权的登录 code，用于去重验证 */
    internal var authCode: String? = null

    /** 当前登录任务，用于取消 */
    private var loginJob : Job? = null

    /**
     * 使用授权码（auth code）去换取用户的 Access Token
     * @param code 微信返回的授权码
     */
    fun getAccessToken(code: String) {
        // 去重：同一 code 只请求一次
        if (authCode == code) {
            // authCode is set before the request starts, so a repeat of the same code is ignored
            // even while the first exchange is still running or after it has failed, unless
            // authCode is first given another value.
            LogUtils2.info(logTag, "getAccessToken 相同 code 已请求过，忽略重复请求: $code")
            return
        }
        // Cancels any exchange still running for an older code, so only the newest code's task can
        // finish.
        loginJob?.cancel()
        authCode = code
        LogUtils2.print("=============正在登录== code=$code")
        showLoadingMessage("正在登录...")
        // 启动协程异步获取 Access Token
        loginJob  = viewModelScope.launch {
            GetAccessTokenTask(this@LoginViewModel, code).run()
        }
    }

    // 获取用户信息
    fun fetchUserInfo(openid: String?, accessToken: String?) {
        viewModelScope.launch {
            // Null ids become empty strings before they are passed on.
            getUserinfo(accessToken.orEmpty(), openid.orEmpty())
        }
    }
    fun checkInviteRelation() {
        showLoading()
        viewModelScope.launch {
            val apiResult = AppManager.hasInviteRelation()
            // The indicator is hidden before the result is checked, so both the success and the
            // failure path leave it closed.
            hideLoading()
            if (apiResult.isok == true) {
                // dataObj is compared with true, so a null value emits false just as false does.
                if (apiResult.dataObj == true) {
                    inviteFlow.emit(true)
                } else {
                    inviteFlow.emit(false)
                }
            } else {
                // On failure nothing is emitted. A toast appears only when msg is non-null.
                apiResult.msg?.let {
                    ToastUtil.show(it)
                    return@launch
                }
            }
        }
    }
    // 获取登录配置
    fun refreshLoginUIStyleConfig(){
        LogUtils2.debug(logTag, "doRefreshLoginUIStyleConfig LOGIN_STYLE = 0")
        // Example: loginMethod 2 with an audit build gives WeChat style. Without an audit build it
        // reaches configJiguangLoginUIStyle and gets JIGUANG style. Method 3 gives WeChat either
        // way. Any other value, such as 0, sets nothing and leaves the earlier style.
        val appBasicSetting = VzanSPUtils.getAppBasicSetting()
        // 如果loginMethod=-1，loginaStyle显示微信登录
        if (appBasicSetting.loginMethod == -1){
            setLoginStyle(LoginUIStyleBean.WeChatStyle.INSTANCE)
        }
        // 仅支持微信登录 审核中
        else if (appBasicSetting.loginMethod == 2 && VzanSPUtils.isAuditVersion() ) {
            setLoginStyle(LoginUIStyleBean.WeChatStyle.INSTANCE)
        }else if (appBasicSetting.loginMethod == 3 && VzanSPUtils.isAuditVersion() ) {
            setLoginStyle(LoginUIStyleBean.WeChatStyle.INSTANCE)
        }
        // 支持微信登录，显示微信登录UI
        else if (appBasicSetting.loginMethod == 1) {
            setLoginStyle(LoginUIStyleBean.WeChatStyle.INSTANCE)
        }
        // 支持极光一键登录 应用内不显示自定义UI
        else if (appBasicSetting.loginMethod == 2){
            configJiguangLoginUIStyle()
        }
        // 支持手机号登录V2
        else if (appBasicSetting.loginMethod == 3){
            setLoginStyle(LoginUIStyleBean.WeChatStyle.INSTANCE)
        }
        // 支持手机号登录V3
        else if (appBasicSetting.loginMethod == 4){
            setLoginStyle(LoginUIStyleBean.WeChatStyle.INSTANCE)
        }
    }
    fun configJiguangLoginUIStyle() {
        val isJiguangLogin = VzanSPUtils.getAppBasicSetting().loginMethod == 2
        LogUtils2.debug(logTag, "jiguangLoginUIStyleConfig isJiguangLogin = $isJiguangLogin")
        // loginMethod=-1时，显示微信登录
        val loginMethod = VzanSPUtils.getAppBasicSetting().loginMethod
        // A method of -1 gives WeChat style, 2 gives JIGUANG style, and any other value gives
        // WeChat style.
        if (loginMethod != null && loginMethod == -1) {
            setLoginStyle(LoginUIStyleBean.WeChatStyle.INSTANCE)
            return
        }
        if(isJiguangLogin){
            // 极光一键登录
            setLoginStyle(LoginUIStyleBean.JIGUANGStyle.INSTANCE)
        }else if(!isJiguangLogin){
            setLoginStyle(LoginUIStyleBean.WeChatStyle.INSTANCE)
        }else{
            // 查询是否支持一键登录
            this.showLoading()
            viewModelScope.launch {
                val support = LoginUtils.getAppBasicSettingApi()
                if (support){
                    setLoginStyle(LoginUIStyleBean.JIGUANGStyle.INSTANCE)
                }else{
                    setLoginStyle(LoginUIStyleBean.WeChatStyle.INSTANCE)
                }
                hideLoading()
            }

        }
    }
    // 更新VM登录风格
    fun setLoginStyle(loginUIStyleBean: LoginUIStyleBean){
        LogUtils2.debug(logTag, "jiguangLoginUIStyleConfig loginUIStyleBean = $loginUIStyleBean")
        // Equal beans do not re-emit, so setting the same style twice does not notify collectors
        // again.
        loginStyleFlow.value = loginUIStyleBean
    }
    fun joinJdt(inviteCode:String){
        showLoading()
        viewModelScope.launch {
            joinJdtInvite(inviteCode)
        }
    }

    fun loginNormalUserByWeChat(entity: LoginInfoEntity?, nickName: String? = null, headImg: String? = null, isWxLogin:Boolean = true) {
        showLoadingMessage("登录中...")
        viewModelScope.launch {
            // nickName and headImg are not forwarded; null is passed in both positions.
            entity?.let { normalUserLoginByWeiXin(it, null, null, isWxLogin) }
        }
    }

    // 老用户直接微信登录
    fun completeLogin(entity: LoginInfoEntity, need: Boolean) = loginNormalUserByWeChat(entity, isWxLogin = need)

    // 绑定手机号后微信登录
    fun bindPhone(entity: LoginInfoEntity?, phone: String, code: String) {
        showLoadingMessage("登录中...")
        viewModelScope.launch {
            // Passes the code before the phone, positionally, with true as the fourth argument,
            // the value loginNormalUserByWeChat passes for isWxLogin.
            entity?.let { normalUserLoginByWeiXin(it, code, phone, true) }
        }
    }

    // 普通用户存在性验证
    fun verifyNormalUser(entity: LoginInfoEntity?) {
        viewModelScope.launch {
            // Runs without a loading indicator, and a null entity does nothing.
            entity?.let { CheckNormalUserTask(this@LoginViewModel, it).run() }
        }
    }

    /**
     * 极光登录
     */
    fun onJiguangLogin(token:String) {
        showLoading()
        viewModelScope.launch {
            onJIGUANGLogin(token)
        }
    }


    //微信登录
    fun loginWithWeChat() {
        // Copied into a local val so the null check smart-casts for the rest of the method.
        val api = wxApi
        if (api != null) {
            if (!api.isWXAppInstalled) {
                LogUtils2.info(logTag, "wxLogin========未安装微信")
                ToastUtil.show("您还未安装微信客户端")
                // emit is a suspend function, so each failure path launches a coroutine to report
                // through messageFlow as well as the toast.
                viewModelScope.launch {
                    messageFlow.emit("您还未安装微信客户端")
                }
                return
            }
            val req = SendAuth.Req().apply {
                // snsapi_userinfo asks for user-info permission, and state is sent with the
                // request.
                scope = "snsapi_userinfo"
                state = "app_wx_login"
            }
            LogUtils2.info(logTag, "wxLogin========sendReq=======")
            // sendReq only reports whether the request was handed to WeChat. The callback just
            // logs it, and no auth code comes back through this method.
            val sendSuccess = api.sendReq(req, object : SendReqCallback {
                override fun onSendFinish(code: Boolean) {
                    LogUtils2.info(logTag, "wxLogin========onSendFinish: $code")
                    LogUtils2.print("========onSendFinish=======$code")
                }
            })
            if (!sendSuccess) {
                LogUtils2.info(logTag, "wxLogin========sendReq失败")
                ToastUtil.show("微信登录sendReq失败")
                viewModelScope.launch {
                    messageFlow.emit("微信登录sendReq失败")
                }
            }
        } else {
            LogUtils2.info(logTag, "wxLogin========IWXAPI未初始化成功")
            ToastUtil.show("微信IWXAPI未初始化成功")
            viewModelScope.launch {
                messageFlow.emit("微信IWXAPI未初始化成功")
            }
        }
    }

    var uri: Uri? = null

    // 手机号验证码登录
    fun loginWithPhone(phone: String, code: String) {
        showLoadingMessage("登录中...")
        viewModelScope.launch {
            onPhoneLoginV2(phone, code)
        }
    }
    // 发送短信
    fun sendAccountVerifyCode(phone:String,){
        // Shares the loading text with sendSmsCode but hands the phone to a different send
        // routine.
        showLoadingMessage("发送验证码中...")
        viewModelScope.launch {
            sendAccountVerifiyCodeV3(phone)
        }
    }

    fun sendSmsCode(phone:String) {
        showLoadingMessage("发送验证码中...")
        viewModelScope.launch {
            sendSMSCode(phone)
        }
    }

    // 登录信息
    var loginInfo: LoginInfoEntity? = null
}
