/* Stand-in for ConvenientBanner 2.1.x (AndroidX, not served): ConvenientBanner, a banner that pages through its items in a
 * horizontal RecyclerView snapped one page at a time, shows page dots from the given drawables, auto-advances with a Handler
 * after startTurning(ms) (wrapping to the first page when it may loop), reports taps by position and page changes. */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final LinearLayout indicatorLayout;
    private final List<ImageView> dots = new ArrayList<>();
    private int[] indicatorRes;

    private CBViewHolderCreator creator;
    private List<T> datas = new ArrayList<>();
    private int currentPage = 0;
    private boolean canLoop = true;

    private OnItemClickListener onItemClickListener;
    private OnPageChangeListener onPageChangeListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean turning = false;
    private long autoTurningTime;
    /**
     * Unlike the library's banner, which stops auto-turning while a finger is down and starts it
     * again when the finger lifts, this stub has no touch handling, so this task keeps firing on
     * schedule during a user's drag.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning) {
                return;
            }
            if (datas.size() > 1) {
                int next = currentPage + 1;
                if (next >= datas.size()) {
                    next = canLoop ? 0 : -1;
                }
                if (next == 0) {
                    pager.scrollToPosition(0);
                    selectPage(0);
                } else if (next > 0) {
                    pager.smoothScrollToPosition(next);
                    selectPage(next);
                }
            }
            handler.postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapped = snapHelper.findSnapView(layoutManager);
                    if (snapped != null) {
                        selectPage(layoutManager.getPosition(snapped));
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(indicatorLayout, lp);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.creator = holderCreator;
        this.datas = datas == null ? new ArrayList<T>() : datas;
        this.currentPage = 0;
        pager.setAdapter(new PageAdapter());
        if (indicatorRes != null) {
            setPageIndicator(indicatorRes);
        }
        return this;
    }

    /** page_indicator[0] is drawn for the other pages, page_indicator[1] for the current one. */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicator) {
        indicatorRes = pageIndicator;
        indicatorLayout.removeAllViews();
        dots.clear();
        if (pageIndicator == null || pageIndicator.length < 2) {
            return this;
        }
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(5), 0, dp(5), 0);
            dot.setImageResource(i == currentPage ? pageIndicator[1] : pageIndicator[0]);
            dots.add(dot);
            indicatorLayout.addView(dot);
        }
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicatorLayout.getLayoutParams();
        lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        switch (align) {
            case ALIGN_PARENT_LEFT:
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case ALIGN_PARENT_RIGHT:
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            default:
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
        }
        indicatorLayout.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    /** Moves to the next page every autoTurningTime ms while the banner is attached to a window. */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        turning = true;
        handler.removeCallbacks(turnTask);
        handler.postDelayed(turnTask, autoTurningTime);
        return this;
    }

    private void selectPage(int position) {
        if (position == currentPage || position < 0 || position >= datas.size()) {
            return;
        }
        currentPage = position;
        if (indicatorRes != null) {
            for (int i = 0; i < dots.size(); i++) {
                dots.get(i).setImageResource(i == position ? indicatorRes[1] : indicatorRes[0]);
            }
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            handler.removeCallbacks(turnTask);
            handler.postDelayed(turnTask, autoTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return creator.createHolder(view);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            holder.updateUI(datas.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(pos);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Unlike the library, which in loop mode gives its RecyclerView several copies of the
            // items so it can scroll past either end, this stub lists each item once: a swipe
            // stops at the first and last page, and looping is only turnTask's jump from the last
            // page straight to position 0.
            return creator == null ? 0 : datas.size();
        }
    }
}
