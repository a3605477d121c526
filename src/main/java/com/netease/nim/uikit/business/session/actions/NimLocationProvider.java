/*
 * Handles location picking and map navigation. requestLocation first checks whether location
 * services are on. If they are off, it shows a dialog whose Settings button opens the system
 * location settings; if they are on, it starts LocationAmapActivity with the caller's callback.
 * openMap starts route planning in a map app found by its package name, or shows a toast when that
 * app is not installed.
 */
package com.netease.nim.uikit.business.session.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dallaria.corelibrary.util.ToastUtil;
import com.dallaria.corelibrary.utils.DimenUtil;

/**
 * 地址选择提供类，负责实现地址选择具体业务逻辑
 */

public class NimLocationProvider implements LocationProvider {


    public NimLocationProvider(){

    }

    /**
     * 第三方地图地址选择
     *
     * @param context
     * @param callback
     */
    @Override
    public void requestLocation(Context context, final Callback callback) {
        boolean flag = NimLocationManager.isLocationEnable(context);
        if (!flag){
            final EasyAlertDialog alertDialog = new EasyAlertDialog(context);
            alertDialog.setMessage("位置服务未开启");
            alertDialog.addNegativeButton("取消", -99999999, -100000000, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.addPositiveButton("设置", -99999999, -100000000, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    try {
                        // Starting the settings screen can throw, for example when no activity
                        // handles that action; the error is logged instead of crashing.
                        context.startActivity(intent);
                    }catch (Exception e){
                        com.netease.nim.uikit.common.util.log.LogUtil.e("LOC","start ACTION_LOCATION_SOURCE_SETTINGS error");
                    }
                }
            });
            alertDialog.show();
            // No location request starts on this path, so the caller must ask again after location
            // services are turned on.
            return;
        }else{
            LocationAmapActivity.Companion.start(context,callback);
        }

    }

    /**
     * 第三方地图导航
     * @param goLongitude
     * @param goLatitude
     * @param name
     */
    @Override
    public void openMap(Context context, double goLongitude, double goLatitude, String name) {
        if(DimenUtil.INSTANCE.isAvilible(context,"com.autonavi.minimap")){//传入指定应用包名
            try{
                // The destination name is URI-encoded so spaces or Chinese characters stay inside
                // dname; coordinates are appended as plain doubles, so 30.5 and 120.1 become
                // dlat=30.5&dlon=120.1.
                Uri uri = Uri.parse("amapuri://route/plan/?dlat="+goLatitude+"&dlon="+goLongitude+"&dname="+Uri.encode(name)+"&dev=0&t=0");
                Intent intent = new Intent("android.intent.action.VIEW",uri);
                context.startActivity(intent); //启动调用
            }catch (Exception e){

            }
        }else{//未安装
            //提示未安装该地图应用
            ToastUtil.INSTANCE.showToast("您还没有安装高德地图");
        }
    }
}
