/*
 * A RelativeLayout title bar that inflates a fixed layout and exposes setters that show, label,
 * size and wire its back, home, wifi, collect, pause, power, left-text and right-text controls. On
 * construction it registers itself with the ErrorObserver singleton, and onDestroy is the only
 * place that unregisters it. setActivity should be called before the pause, power, right-text and
 * error-icon click handlers are used, since they read the stored activity and BleHelper. Error
 * codes from the observer are ignored until setErrorImagePosition stores a nonzero position; after
 * that a non-empty code shows the error icon, whose click passes the latest code on.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.observer.ErrorObserver;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.DensityUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.widget.alertDialog.AlertDialogError;

public class TitleBar extends RelativeLayout implements ErrorObserver.OnErrorListener {

    private static final String TAG = "TitleBar";

    // 左侧为wifi标识
    public static final int LEFT_IS_WIFI = 1;
    // 左侧为返回
    public static final int LEFT_IS_BACK = 2;
    // 左侧为Home键
    public static final int LEFT_IS_HOME = 3;
    // 左按键
    public static final int LEFT_IS_LEFT_TV = 4;
    // 左侧为收藏
    public static final int LEFT_IS_COLLECT = 5;

    private ImageView ivBack, ivHome, ivWifi, ivCollect, ivError, ivPause, ivPower;
    private TextView tvLeft, tvTitle, tvRight;
    /**
     * Stays null until setActivity is called; the click handlers check it before using it.
     */
    private BaseActivity activity = null;
    private BleHelper bleHelper = null;
    private Resources mResources;
    private Context mContext;
    private AlertDialogError dialogError;
    /**
     * Latest code accepted by getError, read when the error icon is clicked; it is null until the
     * first accepted error.
     */
    private String mErrorCode;
    /**
     * Zero until setErrorImagePosition runs, and getError does nothing while it is zero.
     */
    private int curErrorPosition;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so initView runs exactly once per instance.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout's views as children, which is what
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_titlebar, this);
        mResources = context.getResources();

        ivBack = findViewById(R.id.iv_back);
        ivHome = findViewById(R.id.iv_home);
        ivWifi = findViewById(R.id.iv_wifi);
        // Called as soon as ivWifi is found, because isShowWifi needs the view.
        isShowWifi();
        ivError = findViewById(R.id.iv_error);
        ivCollect = findViewById(R.id.iv_collect);
        ivPause = findViewById(R.id.iv_pause);
        ivPower = findViewById(R.id.iv_power);
        tvLeft = findViewById(R.id.tv_left);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);

        // The click reads activity and mErrorCode when it fires, not when it is set up, so later
        // setActivity and getError calls are seen.
        ivError.setOnClickListener(v -> AppUtil.toWebViewActivity(activity, -1, mErrorCode, 3));

        // Registered for every instance; only onDestroy removes it.
        ErrorObserver.getInstance().registerObserver(this);
    }

    // 香港地区不显示wifi图标
    private void isShowWifi() {
        // An empty default means a missing preference leaves the icon as laid out.
        String areaCode2 = PreferenceUtil.newInstance().getStringValue("country_areaCode2", "");
        // The match ignores case, so "HK" also hides it. This only ever hides, so callers that
        // show the icon must call it again afterwards.
        if ("hk".equalsIgnoreCase(areaCode2)) {
            ivWifi.setVisibility(GONE);
        }
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
        // The pause and power handlers skip their action when this helper is null.
        bleHelper = BleHelper.getInstance(activity);
    }

    /**
     * 设置标题文本
     */
    public void setTitleText(int title) {
        tvTitle.setText(title);
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置标题文本颜色
     */
    public void setTitleText(int title, int colorId) {
        tvTitle.setText(title);
        // colorId is a color resource id, resolved through Resources rather than used as a color
        // value.
        tvTitle.setTextColor(mResources.getColor(colorId));
    }

    /**
     * 获取标题文本
     */
    public String getTitleText() {
        return tvTitle.getText().toString().trim();
    }

    /**
     * 获取左侧按钮
     */
    public TextView getLeftView() {
        return tvLeft;
    }

    /**
     * 获取左按钮的文本内容
     */
    public String getLeftContent() {
        return tvLeft.getText().toString().trim();
    }

    private void setLeftPosition(boolean isShowImg) {
        // The cast holds because tvLeft is inflated into this RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) tvLeft.getLayoutParams();
        //设置左按钮位置
        int leftMargin = isShowImg ? 80 : 64;
        // 80dp with the background image, 64dp without; at a density of 2 that is 160px or 128px.
        layoutParams.leftMargin = DensityUtil.dip2px(mContext, leftMargin);
        tvLeft.setLayoutParams(layoutParams);
        //设置左按钮背景样式
        tvLeft.setBackgroundResource(isShowImg ? R.drawable.ic_title_btn_left : 0);
        //设置左按钮左右内边距
        tvLeft.setPadding(10, 0, 10, 0);
        //显示左按钮
        tvLeft.setVisibility(VISIBLE);
    }

    /**
     * 设置左侧文本
     */
    public void setLeftText(String left, boolean isNeedBg) {
        /*
         * 1.设置位置
         * 2.设置背景
         * 3.设置文本
         */
        setLeftPosition(isNeedBg);
        tvLeft.setText(left);
    }

    /**
     * 设置左侧文本
     */
    public void setLeftText(int left, boolean isNeedBg) {
        /*
         * 1.设置位置
         * 2.设置背景
         * 3.设置文本
         */
        setLeftPosition(isNeedBg);
        tvLeft.setText(left);
    }

    /**
     * 设置左侧TextView隐藏
     */
    public void setLeftTextGone() {
        tvLeft.setVisibility(GONE);
    }

    /**
     * 设置左侧文本颜色
     */
    public void setLeftTextColor(String left, int colorId, boolean isNeedBg) {
        // setLeftText runs first so position, background and visibility are set before the color
        // is applied.
        setLeftText(left, isNeedBg);
        tvLeft.setTextColor(mResources.getColor(colorId));
    }

    /**
     * 设置左侧文本颜色
     */
    public void setLeftTextColor(int left, int colorId, boolean isNeedBg) {
        setLeftText(left, isNeedBg);
        tvLeft.setTextColor(mResources.getColor(colorId));
    }

    /**
     * 左按钮响应设置
     */
    public void setLeftTextListener(OnClickListener listener) {
        tvLeft.setOnClickListener(listener);
    }

    /**
     * 获取右侧按钮
     */
    public TextView getRightView() {
        return tvRight;
    }

    /**
     * 设置右侧文本并重新排版
     */
    public void refreshRight(String content) {
        // String concatenation turns a null argument into the text "null". The background variant
        // is always used here.
        tvRight.setText("" + content);
        refreshRight(true);
    }

    /**
     * Unlike refreshRight, this sizes the button from the measured text width, and only after the
     * next layout pass.
     */
    private void setRightPosition(boolean isNeedBg) {
        //右按钮背景资源
        tvRight.setBackground(isNeedBg ? mResources.getDrawable(R.drawable.ic_title_btn_right) : null);

        // Deferred so the measurement and the ivPause visibility check happen after layout. Each
        // call adds another one-shot listener.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //根据右侧文本的内容来设置对应位置,右按钮宽度限制在最小值与最大值之间
                        final Paint textPaint = tvRight.getPaint();
                        // Measured text width in pixels plus the start padding and the total end
                        // padding, which also counts any end compound drawable.
                        int rightTextWidth = (int) textPaint.measureText(tvRight.getText().toString());
                        rightTextWidth += tvRight.getPaddingStart();
                        rightTextWidth += tvRight.getTotalPaddingEnd();
                        LogUtils.i(TAG, "onGlobalLayout ---  dp2px(193) = " + dp2px(193));
                        LogUtils.i(TAG, "onGlobalLayout ---  dp2px(90) = " + dp2px(90));
                        LogUtils.i(TAG, "onGlobalLayout ---1--- rightTextWidth = " + rightTextWidth);
                        // Clamped to the range 90dp to 193dp; e.g. at density 2, text of 100px
                        // plus 20px plus 20px padding gives 140px, which is raised to 180px.
                        if (rightTextWidth > dp2px(193)) {
                            rightTextWidth = dp2px(193);
                        } else if (rightTextWidth < dp2px(90)) {
                            rightTextWidth = dp2px(90);
                        }
                        LogUtils.i(TAG, "onGlobalLayout ---2--- rightTextWidth = " + rightTextWidth);

                        //设置右按钮大小,位置,显示
                        final int rightMargin;
                        // The margin depends on pause-icon visibility at layout time: 80dp when it
                        // is gone, otherwise 155dp with the background or 140dp without.
                        if (ivPause.getVisibility() == View.GONE) {
                            rightMargin = dp2px(80);
                        } else if (isNeedBg) {
                            rightMargin = dp2px(155);
                        } else {
                            rightMargin = dp2px(140);
                        }
                        LayoutParams layoutParams = (LayoutParams) tvRight.getLayoutParams();
                        layoutParams.rightMargin = rightMargin;
                        layoutParams.width = rightTextWidth;
                        tvRight.setVisibility(VISIBLE);
                        tvRight.setLayoutParams(layoutParams);
                        // Removing the listener makes it run once, so later layouts don't resize
                        // the button again.
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

        //设置文本默认居中
        tvRight.setGravity(Gravity.CENTER);
        //设置右按钮左右内边距
        tvRight.setPadding(dp2px(10), 0, dp2px(10), 0);
    }

    /**
     * Estimates width from the character count and applies it immediately, without waiting for
     * layout; unlike setRightPosition it never changes visibility.
     */
    private void refreshRight(boolean isNeedBg) {
        //右按钮背景资源
        tvRight.setBackground(isNeedBg ? mResources.getDrawable(R.drawable.ic_title_btn_right) : null);

        //设置右按钮大小,位置,显示
        final int rightMargin;
        if (ivPause.getVisibility() == View.GONE) {
            rightMargin = 80;
        } else if (isNeedBg) {
            rightMargin = 155;
        } else {
            rightMargin = 140;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRight.getLayoutParams();

        //按字符数估算宽度
        String currentInputContent = tvRight.getText().toString().trim();
        int len = 0;
        if (!TextUtils.isEmpty(currentInputContent)) {
            len = currentInputContent.length();
        }
        // 20dp plus 22dp per character: 5 characters give 130dp, which is kept; 9 give 218dp, cut
        // to 193dp; empty text gives 20dp, raised to 90dp.
        int rightTextWidth = DensityUtil.dip2px(mContext, 20 + len * 22);
        if (rightTextWidth > dp2px(193)) {
            rightTextWidth = dp2px(193);
        } else if (rightTextWidth < dp2px(90)) {
            rightTextWidth = dp2px(90);
        }
        // The margins above are in dp and are converted to pixels here.
        layoutParams.rightMargin = dp2px(rightMargin);
        layoutParams.width = rightTextWidth;
        tvRight.setLayoutParams(layoutParams);

        //设置文本默认居中
        tvRight.setGravity(Gravity.CENTER);
        //设置右按钮左右内边距
        tvRight.setPadding(dp2px(10), 0, dp2px(10), 0);
    }

    /**
     * 设置右侧文本
     */
    public void setRightText(String right, boolean isNeedBg) {
        /*
         * 1.设置文本
         * 2.设置位置
         * 3.设置背景
         * 4.设置内边距
         */
        tvRight.setText(right);
        // The text is set first so the deferred measurement reads the new text.
        setRightPosition(isNeedBg);
    }

    /**
     * 设置右侧文本
     */
    public void setRightText(int right, boolean isNeedBg) {
        /*
         * 1.设置文本
         * 2.设置位置
         * 3.设置背景
         * 4.设置内边距
         */
        tvRight.setText(right);
        setRightPosition(isNeedBg);
    }

    /**
     * 设置右侧文本颜色
     */
    public void setRightText(String right, int colorId, boolean isNeedBg) {
        setRightText(right, isNeedBg);
        tvRight.setTextColor(mResources.getColor(colorId));
    }

    /**
     * 设置右侧文本颜色
     */
    public void setRightText(int right, int colorId, boolean isNeedBg) {
        setRightText(right, isNeedBg);
        tvRight.setTextColor(mResources.getColor(colorId));
    }

    /**
     * Setting a click listener on a view makes it clickable again, so calling setRightTextListener
     * afterward undoes a false passed here.
     */
    public void setRightClick(boolean canCLicked) {
        tvRight.setClickable(canCLicked);
    }

    /**
     * 右侧按钮响应
     */
    public void setRightTextListener() {
        // Opens the history account view on the stored activity; nothing happens if setActivity
        // was never called.
        tvRight.setOnClickListener(v -> {
            if (activity != null) {
                activity.showHistoryAccount();
            }
        });
    }

    public void hideRightText() {
        tvRight.setVisibility(GONE);
    }

    /**
     * 设置返回事件
     */
    public void setBackListener(final Activity activity) {
        ivBack.setVisibility(VISIBLE);
        // Finishes the activity passed here, which need not be the one given to setActivity.
        ivBack.setOnClickListener(v -> activity.finish());
    }

    public void setBackOnListener(OnClickListener listener) {
        ivBack.setVisibility(VISIBLE);
        ivBack.setOnClickListener(listener);
    }

    public void setBackVisibility(boolean visibility) {
        ivBack.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 设置Home事件
     */
    public void setHomeListener(final Activity activity) {
        ivHome.setVisibility(VISIBLE);
        ivHome.setOnClickListener(v -> activity.finish());
    }

    public void setHomeOnListener(OnClickListener listener) {
        ivHome.setVisibility(VISIBLE);
        ivHome.setOnClickListener(listener);
    }

    public void setHomeVisibility(boolean visibility) {
        ivHome.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 设置wifi图标是否被选中
     */
    public void setWifiState(boolean select) {
        // Made visible and then rechecked, so the region rule still hides the icon.
        ivWifi.setSelected(select);
        ivWifi.setVisibility(VISIBLE);
        isShowWifi();
    }

    public void setWifiListener(OnClickListener listener) {
        ivWifi.setVisibility(VISIBLE);
        isShowWifi();
        ivWifi.setOnClickListener(listener);
    }

    /**
     * 获取收藏按钮
     */
    public ImageView getCollectView() {
        return ivCollect;
    }

    /**
     * 设置收藏图标是否被选中
     */
    public void setCollectState(boolean select) {
        // Only swaps the image; visibility is set by setCollectListener.
        ivCollect.setImageResource(select ? R.mipmap.ic_title_collect_s : R.mipmap.ic_title_collect_n);
    }

    public void setCollectListener(OnClickListener listener) {
        ivCollect.setVisibility(VISIBLE);
        ivCollect.setOnClickListener(listener);
    }


    /**
     * 设置错误提示位置
     */
    public void setErrorImagePosition(int position) {
        // Stored even when it matches no case; any nonzero value enables getError without moving
        // the icon.
        curErrorPosition = position;
        switch (position) {
            case LEFT_IS_WIFI:
                setParams(R.id.iv_wifi);
                break;
            case LEFT_IS_BACK:
                setParams(R.id.iv_back);
                break;
            case LEFT_IS_HOME:
                setParams(R.id.iv_home);
                break;
            case LEFT_IS_LEFT_TV:
                setParams(R.id.tv_left);
                break;
            case LEFT_IS_COLLECT:
                setParams(R.id.iv_collect);
                break;

        }
    }

    private void setParams(int id) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) ivError.getLayoutParams();
        // Anchors the error icon just right of the chosen control, centered vertically, with a
        // 12dp left margin; RIGHT_OF on the same params is replaced by each call.
        layoutParams.addRule(RIGHT_OF, id);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(LEFT_OF);
        layoutParams.setMargins(dp2px(12), 0, 0, 0);
    }

    /**
     * 暂停按键响应
     */
    public void setPauseListener() {
        ivPause.setVisibility(VISIBLE);

        ivPause.setOnClickListener(v -> {
            if (activity != null) {
                if (bleHelper != null) {
                    // The pause request goes through BleHelper with the stored activity.
                    bleHelper.doPause(activity);
                }
            }
        });
    }

    /**
     * 设置暂停图片
     */
    public void setPauseState(boolean isPause) {
        // true shows the start image, false the stop image.
        ivPause.setImageResource(isPause ? R.drawable.ic_title_start : R.drawable.ic_title_stop);
    }

    /**
     * 电源按键响应
     */
    public void setPowerListener() {
        LogUtils.i(TAG, "setPowerListener --- activity.getPowerState() = " + activity.getPowerState());
        ivPower.setVisibility(VISIBLE);
        ivPower.setOnClickListener(v -> {
            if (activity != null) {
                if (bleHelper != null) {
                    // Passes the current power state from the MassageArmchair singleton, leaving
                    // BleHelper to act on it.
                    bleHelper.doPower(activity, MassageArmchair.getInstance().isPowerState());
                }
            }
        });
    }

    public void hidePower() {
        ivPower.setVisibility(GONE);
    }

    public void hidePause() {
        ivPause.setVisibility(GONE);
    }

    /**
     * 设置电源图标是否被选中
     */
    public void setPowerState(boolean select) {
        ivPower.setSelected(select);
    }

    public void onDestroy() {
        ErrorObserver.getInstance().removeObserver(this);
    }

    @Override
    public void getError(String errorCode) {
        // A non-empty code shows the icon and an empty or null code hides it; the code is stored
        // in both cases.
        if (curErrorPosition != 0) {
            mErrorCode = errorCode;
            ivError.setVisibility(TextUtils.isEmpty(errorCode) ? GONE : VISIBLE);
        }
    }

    @Override
    public void hideError() {
        // Hides the icon but keeps mErrorCode.
        ivError.setVisibility(GONE);
    }


    /**
     * Converts dp to pixels for this view's context; all size constants in this class pass through
     * it or DensityUtil.
     */
    private int dp2px(int dipValue) {
        int dp2px = DensityUtil.dip2px(mContext, dipValue);
        return dp2px;
    }
}
