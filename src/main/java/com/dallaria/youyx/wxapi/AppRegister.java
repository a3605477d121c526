/*
 * An empty subclass that takes all of its behaviour from AppRegisterTemplate.
 */
package com.dallaria.youyx.wxapi;

import com.dallaria.ktbaselibrary.weChat.template.AppRegisterTemplate;

public class AppRegister extends AppRegisterTemplate{
}
