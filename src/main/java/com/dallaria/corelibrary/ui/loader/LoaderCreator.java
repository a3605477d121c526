package com.dallaria.corelibrary.ui.loader;

import android.content.Context;

import com.wang.avi.AVLoadingIndicatorView;
import com.wang.avi.Indicator;

import java.util.WeakHashMap;

public class LoaderCreator {


    /**
     * Holds one prototype Indicator per type name; every view created for a type gets its own
     * new instance of that class. Weak keys let entries drop once the name string is unreferenced, which only costs
     * another reflective lookup.
     */
    private final static WeakHashMap<String, Indicator> LOADING_MAP = new WeakHashMap<String, Indicator>();

    static AVLoadingIndicatorView cerate(String type, Context context) {
        final AVLoadingIndicatorView avLoadingIndicatorView = new AVLoadingIndicatorView(context);

        // A failed lookup stores null, and get then returns null again, so failing names are
        // retried on every call.
        if (LOADING_MAP.get(type) == null) {
            final Indicator indicator = getIndicator(type);
            LOADING_MAP.put(type, indicator);
        }
        final Indicator prototype = LOADING_MAP.get(type);
        avLoadingIndicatorView.setIndicator(prototype == null ? null : newIndicatorLike(prototype));
        return avLoadingIndicatorView;
    }

    private static Indicator newIndicatorLike(Indicator prototype) {
        try {
            return prototype.getClass().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 按类名创建指示器，不带包名时使用库自带的 indicators 包
     *
     * @param name
     * @return
     */
    private static Indicator getIndicator(String name) {

        // Null or empty names yield null without any reflection.
        if (name == null || name.isEmpty()) {
            return null;
        }

        final StringBuilder drawableClassName = new StringBuilder();

        // A name without a dot is resolved in the indicators subpackage of
        // AVLoadingIndicatorView's package. A dotted name is taken as fully qualified.
        if (!name.contains(".")) {
            final String defaultPackageName = AVLoadingIndicatorView.class.getPackage().getName();
            drawableClassName.append(defaultPackageName)
                    .append(".indicators")
                    .append(".");
        }

        drawableClassName.append(name);

        try {
            final Class<?> drawableClass = Class.forName(drawableClassName.toString());
            return (Indicator) drawableClass.newInstance();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
