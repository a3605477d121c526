/*
 * A single key constant, documented as marking the app's first launch.
 */
package com.dallaria.corelibrary.ui.launcher;

public enum ScrollLauncherTage {
    /**
     * 是否第一次启动app
     */
    HAS_FIRST_LAUNCHER_APP
}
