/* Stand-in for ZoomPreviewPicture 1.5.x (not served): collects the images and opens GPreviewActivity on them. */
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {
    public enum IndicatorType {
        Dot,
        Number
    }

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    /** The images to page through; only their URLs are passed on. */
    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> imgUrls) {
        ArrayList<String> urls = new ArrayList<>();
        for (T info : imgUrls) urls.add(info.getUrl());
        intent.putStringArrayListExtra(GPreviewActivity.EXTRA_URLS, urls);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        intent.putExtra(GPreviewActivity.EXTRA_POSITION, currentIndex);
        return this;
    }

    /** Whether a tap on the image closes the preview. */
    public GPreviewBuilder setSingleFling(boolean isSingleFling) {
        intent.putExtra(GPreviewActivity.EXTRA_SINGLE_FLING, isSingleFling);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(GPreviewActivity.EXTRA_TYPE, type.name());
        return this;
    }

    public void start() {
        activity.startActivity(intent);
    }
}
