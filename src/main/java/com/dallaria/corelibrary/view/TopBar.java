/*
 * Builds a title bar in code from the TopBar styled attributes: a left icon-capable button, a
 * centred bold title and a right icon button, all added as children of this ConstraintLayout. Each
 * child is constrained to the bar's own id and given a top margin equal to the status bar height,
 * so they sit below that strip. Taps on either button are forwarded to one optional
 * topbarClickLinstener. The public setters change the child views directly, so they work only
 * after the constructor has created them.
 */
package com.dallaria.corelibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.joanzapata.iconify.widget.IconTextView;
import com.dallaria.corelibrary.R;
import com.dallaria.corelibrary.utils.CommonUtil;
import com.dallaria.corelibrary.utils.DimenUtil;

public class TopBar extends ConstraintLayout {
    private static final int paddingPx = 20;
    private int leftTextColor;
    private CharSequence iconText;
    private int leftTextSizeSp;
    private Drawable leftBackground;

    private int rightTextColor;
    private CharSequence rightText;
    private int rightTextSizeSp;
    private Drawable rightBackground;

    private String title;
    private int titleTextColor;
    private int titleTextSizeSp;
    private Drawable titleBackground;

    private TextView leftButon;
    private IconTextView rightButon;
    private TextView tvTitle;
    /**
     * Starts at 20 but is replaced in the constructor by CommonUtil's status bar value before it
     * is used as the children's top margin.
     */
    private Integer statusBar = 20;


    /**
     * Replaces any earlier listener; passing null makes both buttons ignore taps.
     */
    public void setOnTopbarClickListenter(topbarClickLinstener linstener) {
        this.linstener = linstener;
    }

    private topbarClickLinstener linstener = null;

    /**
     * Width and height are in dp and are converted to pixels through DimenUtil before being
     * applied.
     */
    public void setRightSize(Context context, int width, int height) {
        rightButon.setWidth(DimenUtil.INSTANCE.dip2px(context, width));
        rightButon.setHeight(DimenUtil.INSTANCE.dip2px(context, height));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRight(String right) {
        rightButon.setText(right);
    }

    /**
     * Takes a drawable resource id, not a color.
     */
    public void setRightBackground(int product) {
        rightButon.setBackgroundResource(product);
    }

    /**
     * Takes a resolved color int, not a resource id.
     */
    public void setRightTextColor(int product) {
        rightButon.setTextColor(product);
    }

    public interface topbarClickLinstener {
        void leftClick();

        void rightClick();
    }

    /* 初始化参数 */
    private ConstraintLayout.LayoutParams leftParams;
    private ConstraintLayout.LayoutParams titleParams;
    private ConstraintLayout.LayoutParams rightParams;


    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBar);

        // A missing color attribute yields 0, which is fully transparent ARGB, so text would be
        // invisible unless the color is set later.
        leftTextColor = typedArray.getColor(R.styleable.TopBar_leftTextColor, 0);
        iconText = typedArray.getString(R.styleable.TopBar_leftText);
        // Sizes are plain integers read as sp; for example, with no attribute the left text is 18
        // sp.
        leftTextSizeSp = typedArray.getInteger(R.styleable.TopBar_leftTextSizeSp, 18);
        leftBackground = typedArray.getDrawable(R.styleable.TopBar_leftBackground);

        rightTextColor = typedArray.getColor(R.styleable.TopBar_rightTextColor, 0);
        rightText = typedArray.getString(R.styleable.TopBar_rightText);
        rightTextSizeSp = typedArray.getInteger(R.styleable.TopBar_rightTextSizeSp, 12);
        rightBackground = typedArray.getDrawable(R.styleable.TopBar_rightBackground);


        title = typedArray.getString(R.styleable.TopBar_title);
        titleTextColor = typedArray.getColor(R.styleable.TopBar_titleTextColor, 0);
        titleTextSizeSp = typedArray.getInteger(R.styleable.TopBar_titleTextSizeSp, 16);
        titleBackground = typedArray.getDrawable(R.styleable.TopBar_titleBackground);

        // Must come after every attribute read, since the TypedArray cannot be used once recycled.
        typedArray.recycle();

        // 创建组件并设置属性
        leftButon = new IconTextView(context);
        rightButon = new IconTextView(context);
        // ids for the buttons, so that one drawn as a picture alone (e.g. the details screens' "more") can be named
        leftButon.setId(R.id.top_bar_left);
        rightButon.setId(R.id.top_bar_right);
        tvTitle = new TextView(context);

        leftButon.setTextColor(leftTextColor);
        leftButon.setText(iconText);
        leftButon.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftTextSizeSp);
        leftButon.setBackground(leftBackground);

        rightButon.setTextColor(rightTextColor);
        rightButon.setText(rightText);
        rightButon.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSizeSp);
        rightButon.setBackground(rightBackground);

        tvTitle.setTextColor(titleTextColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSizeSp);
        tvTitle.setText(title);

        // 根据背景颜色来设置背景
        if (titleBackground != null) {
            setBackground(titleBackground);
        } else {
            setBackgroundColor(Color.WHITE);
        }

        // 适配状态栏
        setTop(getStateBar());
        leftButon.setGravity(Gravity.CENTER_VERTICAL);
        leftButon.setGravity(Gravity.LEFT);
        rightButon.setGravity(Gravity.CENTER);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.getPaint().setFakeBoldText(true);

        // 设置约束
        int topbarViewId = getId();
        statusBar = CommonUtil.INSTANCE.getStateBar(context);
        int margin = statusBar;

        leftParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With both top and bottom constraints, a child is centred in the space below the margin;
        // for example, a 200 px bar, a 60 px margin and a 40 px child put the child's top at 60 +
        // (140 − 40) / 2 = 110 px.
        leftParams.topMargin = margin;
        leftParams.startToStart = topbarViewId;
        leftParams.topToTop = topbarViewId;
        leftParams.bottomToBottom = topbarViewId;
        leftButon.setWidth(DimenUtil.INSTANCE.dip2px(context, 200f));//设置宽
        leftButon.setHeight(DimenUtil.INSTANCE.dip2px(context, 200f));//设置高
        // This call sets the left button's final gravity.
        leftButon.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // This replaces the color applied earlier from leftTextColor, so the left button always
        // ends up as #333333.
        leftButon.setTextColor(Color.parseColor("#333333"));
        addView(leftButon, leftParams);

        titleParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = margin;
        titleParams.bottomToBottom = topbarViewId;
        titleParams.topToTop = topbarViewId;
        titleParams.startToStart = topbarViewId;
        // Constraining both start and end to the parent centres the title horizontally.
        titleParams.endToEnd = topbarViewId;
        addView(tvTitle, titleParams);

        rightParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.topMargin = margin;
        rightParams.bottomToBottom = topbarViewId;
        rightParams.topToTop = topbarViewId;
        rightParams.endToEnd = topbarViewId;
        addView(rightButon, rightParams);

        // 设置监听
        leftButon.setOnClickListener(v -> {
            // The listener field is read when the tap happens, so a listener set after
            // construction still receives it.
            if (linstener != null) {
                linstener.leftClick();
            }
        });

        rightButon.setOnClickListener(v -> {
            if (linstener != null) {
                linstener.rightClick();
            }
        });
    }

    /**
     * 获取状态栏高度
     */
    private Integer getStateBar() {
        // getIdentifier returns 0 when the platform has no such dimen; in that case the method
        // falls back to 20 px.
        int stateid = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return stateid > 0 ? getResources().getDimensionPixelSize(stateid) : 20;
    }
}
