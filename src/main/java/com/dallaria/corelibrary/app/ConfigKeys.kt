/*
 * Enum keys naming each entry Configurator stores in its shared configuration map.
 */
package com.dallaria.corelibrary.app

enum class ConfigKeys {
    API_HOST,
    TOKEN,  // Token
    USER_PROFILE,  //  用户数据

    APPLICATION_CONTEXT,
    CONFIG_READ,
    INTERCEPTOR,

    WE_CHAT_APP_ID,
    WE_CHAT_APP_SECRET,

    ACTIVITY,

    WEIXINUSERNAME
}
