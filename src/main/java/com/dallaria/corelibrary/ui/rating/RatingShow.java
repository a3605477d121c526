/*
 * Displays a read-only star rating as a row of ImageViews. The constructor reads the score, star
 * size and right margin from XML attributes and converts the sizes from dip to pixels. The
 * constructor and setView both round the score to whole or half stars through initStar. startCount
 * then clears the row and adds full stars, an optional half star and empty stars up to five.
 */
package com.dallaria.corelibrary.ui.rating;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.dallaria.corelibrary.R;
import com.dallaria.corelibrary.utils.DimenUtil;

public class RatingShow extends LinearLayoutCompat {

    private final int ICON_UN_SELECT = R.drawable.start_un_select;
    private final int ICON_HALF_SELECTED = R.drawable.start_half_select;
    private final int ICON_SELECTED = R.drawable.start_select;

    private int marginRight;
    private int wh;
    private static final int MAX = 5;

    public RatingShow(Context context) {
        this(context, null);
    }

    public RatingShow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingShow);

        float score = typedArray.getFloat(R.styleable.RatingShow_score, 0);
        float marginRt = typedArray.getInt(R.styleable.RatingShow_marginRight, 0);
        // Star width and height default to 11 dip when the attribute is absent, and DimenUtil then
        // turns that into pixels.
        float wh1 = typedArray.getInt(R.styleable.RatingShow_wh, 11);
        wh = DimenUtil.INSTANCE.dip2px(getContext(), wh1);
        // A zero or missing margin falls back to half the star size in pixels; for example, if
        // dip2px yields 22 px stars, they are spaced 11 px apart.
        if (marginRt == 0) {
            marginRight = (int) (wh / 2);
        } else {
            marginRight = DimenUtil.INSTANCE.dip2px(getContext(), marginRt);
        }

        typedArray.recycle();

        initStar(score);
    }

    public void setView(float score) {
        initStar(score);
    }

    /**
     * Each band around a whole number gives that many full stars, and each band around a half
     * gives a half star; for example, 3.5 falls between 3.2 and 3.8, giving three full, one half
     * and one empty star, while any score below 0.2 shows five empty stars.
     */
    private void initStar(float net) {

        if (net < 0.2) {
            startCount(0);
        }
        if (net > 0.2 && net < 0.8) {
            startCount(0, true);
        }
        if (net > 0.8 && net < 1.2) {
            startCount(1);
        }
        if (net > 1.2 && net < 1.8) {
            startCount(1, true);
        }
        if (net > 1.8 && net < 2.2) {
            startCount(2);
        }
        if (net > 2.2 && net < 2.8) {
            startCount(2, true);
        }
        if (net > 2.8 && net < 3.2) {
            startCount(3);
        }
        if (net > 3.2 && net < 3.8) {
            startCount(3, true);
        }
        if (net > 3.8 && net < 4.2) {
            startCount(4);
        }
        if (net > 4.2 && net < 4.8) {
            startCount(4, true);
        }
        if (net > 4.8) {
            startCount(5);
        }
    }

    public void startCount(int count) {
        startCount(count, false);
    }

    /**
     * Full stars fill slots 0 to count-1. A half star takes one slot by lowering max, so the
     * empty-star loop from count to max still brings the total to five; count 2 with half set
     * gives two full, one half and two empty stars.
     */
    public void startCount(int count, boolean half) {
        Integer max = MAX;

        // Clearing first means setView can be called repeatedly without stars piling up.
        removeAllViews();

        for (int i = 0; i < count; i++) {
            final ImageView imageView = new ImageView(getContext());

            final LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(wh, wh);
            params.setMargins(0, 0, marginRight, 0);
            imageView.setLayoutParams(params);
            imageView.setImageResource(ICON_SELECTED);
            addView(imageView);
        }

        if (half) {
            max--;

            final ImageView imageView = new ImageView(getContext());

            final LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(wh, wh);
            params.setMargins(0, 0, marginRight, 0);
            imageView.setLayoutParams(params);
            imageView.setImageResource(ICON_HALF_SELECTED);
            addView(imageView);
        }

        for (int i = count; i < max; i++) {
            final ImageView imageView = new ImageView(getContext());

            final LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(wh, wh);
            params.setMargins(0, 0, marginRight, 0);
            imageView.setLayoutParams(params);
            imageView.setImageResource(ICON_UN_SELECT);
            addView(imageView);
        }
    }
}
