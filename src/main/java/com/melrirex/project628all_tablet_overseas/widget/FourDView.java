/*
 * A composite view that shows a four-dimension gear image and turns taps into device commands.
 * Construction inflates the layout and reads the device type code once. setGearPosition swaps the
 * image for gears 0 to 5. onTouchEvent maps a tap to one of five regions and posts the matching
 * command string through EventBus as a MessageEvent of type 1, which a command subscriber handles.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.MessageEvent;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 自定义View - 4D
 */

public class FourDView extends ConstraintLayout {

    private static final String TAG = "FourDView";

    private Context mContext;
    private ImageView ivFourD;

    /**
     * Set once in initView from the type code and used only to pick the command prefix in
     * onTouchEvent.
     */
    private boolean is628X = false;

    public FourDView(Context context) {
        this(context, null);
    }

    public FourDView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FourDView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_four_d, this);
        ivFourD = findViewById(R.id.iv_four_d);

        String typeCode = AppUtil.getTypeCode();
        //Note: 628x的部分四维指令不一样，需要注意
        boolean is628X_04 = typeCode.equals("EC-628X-04");
        boolean is628X_OGJ = typeCode.equals("EC-628X-OGJ");
        // Only the two listed type codes count as 628X; any other code gets the default prefix. A
        // later change of type code is not picked up.
        is628X = is628X_04 || is628X_OGJ;
    }

    /**
     * Gears outside 0 to 5 leave imageRes at -1, so the current image stays as is. The method
     * returns this so calls can be chained.
     */
    public FourDView setGearPosition(int gear) {
        int imageRes = -1;
        switch (gear) {
            case 0:
                imageRes = R.mipmap.ic_massage_4d_0;
                break;
            case 1:
                imageRes = R.mipmap.ic_massage_4d_1;
                break;
            case 2:
                imageRes = R.mipmap.ic_massage_4d_2;
                break;
            case 3:
                imageRes = R.mipmap.ic_massage_4d_3;
                break;
            case 4:
                imageRes = R.mipmap.ic_massage_4d_4;
                break;
            case 5:
                imageRes = R.mipmap.ic_massage_4d_5;
                break;
            default:
                break;
        }
        if (-1 != imageRes) {
            GlideImageLoadUtils.loadLocalImage2(mContext, imageRes, ivFourD);
        }
        return this;
    }

    /**
     * @desc 通过EventBus发送指令事件
     * @param command 指令
     */
    public void postCommandMessageEvent(String command) {
        LogUtils.i(TAG, "postCommandMessageEvent --- command = " + command);
        MessageEvent event = new MessageEvent(command);
        event.setType(1);
        EventBus.getDefault().post(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Region bounds are fixed pixel values and do not scale with the view size: the left
        // column ends at x 262, the middle column at 562, and the middle only covers y up to 312.
        int viewWidthSum = 562;
        int leftViewWidth = 262;
        // Half the height, by right shift, splits the left and right columns into upper and lower
        // cells; for example, height 400 gives 200.
        int otherViewHeight = viewHeight >> 1;
        LogUtils.i(TAG, "onTouchEvent --- width = " + viewWidth);
        LogUtils.i(TAG, "onTouchEvent --- height = " + viewHeight);
        LogUtils.i(TAG, "onTouchEvent --- otherViewHeight = " + otherViewHeight);
        LogUtils.i(TAG, "onTouchEvent --- viewWidthSum = " + viewWidthSum);

        int direction = -1;

        // Only the initial press sends a command; moves and releases only go to super.
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            float x = event.getX();
            float y = event.getY();
            LogUtils.i(TAG, "onTouchEvent --- x = " + x);
            LogUtils.i(TAG, "onTouchEvent --- y = " + y);

            // Branches are tested in order, so a point on a shared edge takes the first match: x
            // 562 with y up to 312 is middle, not right. In the left column, y exactly 0 matches
            // neither branch. With height 400, a tap at (100, 300) is lower left, direction 1.
            if (x >= 0f && x < leftViewWidth && y > otherViewHeight && y <= viewHeight) {
                //左下 - 1
                direction = 1;
            } else if (x >= 0 && x < leftViewWidth && y > 0 && y <= otherViewHeight) {
                //左上 - 2
                direction = 2;
            } else if (x >= leftViewWidth && x <= viewWidthSum && y >= 0 && y <= 312) {
                //中间 - 3
                direction = 3;
            } else if (x >= viewWidthSum && x <= viewWidth && y >= 0 && y <= otherViewHeight) {
                //右上 - 4
                direction = 4;
            } else if (x >= viewWidthSum && x <= viewWidth && y > otherViewHeight && y <= viewHeight) {
                //右下 - 5
                direction = 5;
            } else {
                direction = -1;
            }

            if (-1 != direction) {
                // The command is the prefix, a 0, then the direction digit: a 628X tap in the
                // upper left gives 1D02, and other devices give 4302.
                final String CMD_PREFIX = is628X ? "1D" : "43";
                StringBuilder sb = new StringBuilder();
                sb.append(CMD_PREFIX).append("0");
                sb.append(direction);
                postCommandMessageEvent(sb.toString());
            }
        }
        // If the view is not clickable, super returns false and the rest of the gesture is not
        // delivered here; sending commands is unaffected because it only needs the down event.
        return super.onTouchEvent(event);
    }
}
