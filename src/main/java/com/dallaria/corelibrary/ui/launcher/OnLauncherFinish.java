/*
 * The two outcomes passed to ILauncherListener when the launcher finishes.
 */
package com.dallaria.corelibrary.ui.launcher;

public enum OnLauncherFinish {

    SIGNED,
    NOT_SIGNED
}
