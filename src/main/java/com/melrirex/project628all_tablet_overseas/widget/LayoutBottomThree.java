/*
 * A bottom navigation bar with three entries, each of which opens a screen and may close the
 * current one. Child views are bound in onFinishInflate, so the bar must be inflated from XML that
 * contains the listed IDs. setData must supply the hosting activity before any tap, because
 * onClick starts activities from it and may finish it. setSelect tracks the highlighted entry, and
 * the host stays open only when it is HomeActivity.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.collect.CollectActivity;
import com.melrirex.project628all_tablet_overseas.ui.data.DataMainActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity;
import com.melrirex.project628all_tablet_overseas.ui.user.UserMainActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.DensityUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

/**
 * @desc 布局 - 底部导航栏（程序收藏、健康模块、用户中心模块）
 */
public class LayoutBottomThree extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "LayoutBottomThree";

    private Context mContext;
    private LinearLayout mLlCollect;
    private LinearLayout mLlHealth;
    private LinearLayout mLlUser;
    /**
     * The host used to start the next screen and to decide whether it gets finished; it is null
     * until setData is called.
     */
    private BaseActivity activity;

    public LayoutBottomThree(Context context) {
        this(context, null);
    }

    public LayoutBottomThree(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutBottomThree(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * 设置数据
     */
    public void setData(BaseActivity activity, int select) {
        this.activity = activity;
        setSelect(select, true);
    }

    /**
     * Does nothing on HomeActivity, so no entry is highlighted there. 0 clears all highlights, 1
     * to 3 highlight collect, health and user, and other values change nothing. It can only
     * disable clicking, never re-enable it.
     */
    private void setSelect(int select, boolean clickable) {
        if (this.activity instanceof HomeActivity) {
            return;
        }

        switch (select) {
            case 0:
                mLlCollect.setSelected(false);
                mLlHealth.setSelected(false);
                mLlUser.setSelected(false);
                break;
            case 1:
                mLlCollect.setSelected(true);
                mLlHealth.setSelected(false);
                mLlUser.setSelected(false);
                if (clickable) mLlCollect.setClickable(false);

                break;
            case 2:
                mLlCollect.setSelected(false);
                mLlHealth.setSelected(true);
                mLlUser.setSelected(false);
                if (clickable) mLlHealth.setClickable(false);
                break;
            case 3:
                mLlCollect.setSelected(false);
                mLlHealth.setSelected(false);
                mLlUser.setSelected(true);
                if (clickable) mLlUser.setClickable(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only once inflation finishes, so these lookups cannot be done in the
        // constructor, which inflates nothing.
        super.onFinishInflate();

        mLlCollect = (LinearLayout) findViewById(R.id.ll_collect);
        mLlHealth = (LinearLayout) findViewById(R.id.ll_health);
        mLlUser = (LinearLayout) findViewById(R.id.ll_user);
        mLlCollect.setOnClickListener(this);
        mLlHealth.setOnClickListener(this);
        mLlUser.setOnClickListener(this);

        setBottomTextView((TextView) findViewById(R.id.tv_collect));
        setBottomTextView((TextView) findViewById(R.id.tv_health));
        setBottomTextView((TextView) findViewById(R.id.tv_user));

    }

    /**
     * 设置底部导航栏TextView
     */
    private void setBottomTextView(TextView textView) {
        // The line count is only known after layout, so the check waits for the first pre-draw
        // pass.
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int lineCount = textView.getLineCount();
                LogUtils.i(TAG, "onFinishInflate --- lineCount = " + lineCount);
                // A one-line label, or one not yet laid out with count 0, gets a 13dp top margin;
                // two or more lines keep the XML margin. The cast requires the TextView's parent
                // to be a LinearLayout.
                if (lineCount < 2) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.topMargin = DensityUtil.dip2px(mContext, 13);
                    textView.setLayoutParams(layoutParams);
                }
                // Removing the listener makes the adjustment run once; returning false cancels
                // this frame so the next draw uses the new margin.
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_collect:
                LogUtils.i(TAG, "onClick --- 程序收藏");
                // Passing false highlights the tapped entry without disabling its click.
                setSelect(1, false);
                AppUtil.toActivity(this.activity, CollectActivity.class);
                // HomeActivity stays in the back stack; any other host is finished, so switching
                // between these screens does not stack them up.
                if (!(this.activity instanceof HomeActivity)) {
                    this.activity.finish();
                }
                break;
            case R.id.ll_health:
                LogUtils.i(TAG, "onClick --- 健康管理");
                setSelect(2, false);
                AppUtil.toActivity(this.activity, DataMainActivity.class);
                if (!(this.activity instanceof HomeActivity)) {
                    this.activity.finish();
                }
                break;
            case R.id.ll_user:
                LogUtils.i(TAG, "onClick --- 用户中心");
                setSelect(3, false);
                AppUtil.toActivity(this.activity, UserMainActivity.class);
                if (!(this.activity instanceof HomeActivity)) {
                    this.activity.finish();
                }
                break;
            default:
                break;
        }
    }
}
