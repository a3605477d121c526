/*
 * Configures a ConvenientBanner of image strings in one chained call, pairing it with
 * HolderCreator so each page is drawn through Glide. setDefault fixes the indicator drawables, a
 * 3000 ms turn interval and looping. setBanner takes those values as arguments and also registers
 * a page-change listener and makes the indicator points visible.
 */
package com.dallaria.corelibrary.ui.banner;

import android.content.Context;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.dallaria.corelibrary.R;

import java.util.ArrayList;
import java.util.List;

public class BannerCreator {

    public static void setDefault(ConvenientBanner<String> convenientBanner, Context context, ArrayList<String> banners, OnItemClickListener listener) {
        // Each setter returns the banner, so the calls chain; startTurning(3000) advances one page
        // every 3000 milliseconds, with looping switched on at the end.
        convenientBanner.setPages
                (new HolderCreator(context), banners)
                //设置指示器图片
                .setPageIndicator(new int[]{R.drawable.banner_line_normal, R.drawable.banner_line_focus})
                //设置指示器的位置
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(listener)
                .startTurning(3000).setCanLoop(true);

    }

    /**
     * @param convenientBanner
     * @param context
     * @param data
     * @param isCanLoop        是否循环播放
     * @param pageIndicatorRes 指示器图片
     * @param turningMillis    轮播时间
     * @param listener         item 点击监听
     * @param changeListener   轮播变化监听
     */
    public static void setBanner(ConvenientBanner<String> convenientBanner, Context context, List<String> data, boolean isCanLoop, int[] pageIndicatorRes, int turningMillis, OnItemClickListener listener, OnPageChangeListener changeListener) {

        // pageIndicatorRes is passed straight through, so it is expected in the same order as in
        // setDefault: the unfocused drawable first, then the focused one.
        convenientBanner.setPages
                (new HolderCreator(context), data)
                //设置指示器图片
                .setPageIndicator(pageIndicatorRes)
                //设置指示器的位置
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                //设置点击监听事件
                .setOnItemClickListener(listener)
                .setPointViewVisible(true)
                //设置自动轮播
                .startTurning(turningMillis)
                .setOnPageChangeListener(changeListener)
                .setCanLoop(isCanLoop);

    }
}
