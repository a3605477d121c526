/*
 * An empty subclass that takes all of its behaviour from WXPayEntryTemplate.
 */
package com.dallaria.youyx.wxapi;

import com.dallaria.ktbaselibrary.weChat.template.WXPayEntryTemplate;

public class WXPayEntryActivity extends WXPayEntryTemplate {
}
