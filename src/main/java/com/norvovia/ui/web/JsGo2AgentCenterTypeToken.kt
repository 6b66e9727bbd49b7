/*
 * Gson TypeToken capturing JsGo2AgentCenterBean so JSON can be parsed into it.
 */
package com.norvovia.ui.web

import com.google.gson.reflect.TypeToken
import com.norvovia.bean.JsGo2AgentCenterBean

class JsGo2AgentCenterTypeToken:TypeToken<JsGo2AgentCenterBean>(){
}
