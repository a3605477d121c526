/*
 * Empty model class that declares no fields or methods of its own.
 */
package com.netease.nim.uikit.api.model;

public class ShareActivityVo {
}
