/*
 * Callback that receives the launcher's end state as an OnLauncherFinish value.
 */
package com.dallaria.corelibrary.ui.launcher;

public interface ILauncherListener {

    void onLauncherFinish(OnLauncherFinish onLauncherFinish);

}
