/*
 * Strength picker inflated from view_strength, with five gear buttons, a pointer image, a value
 * image and a text label. Taps on a gear are reported through OnGearListener as a number from 1 to
 * 5. The view does not change its own display on a tap: gears, pointer and value images change
 * only when setGearPosition is called. The setters return this for chaining.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrirex.project628all_tablet_overseas.R;

/**
 * 强度档位选择
 */
public class StrengthView extends ConstraintLayout implements View.OnClickListener {
    private Context mContext;

    private TextView tvContent;
    private ImageView ivPointer;
    private ImageView ivValue;
    private ImageView ivGear1;
    private ImageView ivGear2;
    private ImageView ivGear3;
    private ImageView ivGear4;
    private ImageView ivGear5;
    private OnGearListener onGearListener;

    public StrengthView(Context context) {
        this(context, null);
    }

    public StrengthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrengthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Registers this view as the click handler for all five gears. onClick tells them apart by
     * view id.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_strength, this);
        tvContent = findViewById(R.id.tv_strength_content);
        ivPointer = findViewById(R.id.iv_strength_pointer);
        ivValue = findViewById(R.id.iv_strength_value);

        ivGear1 = findViewById(R.id.iv_strength_gear_1);
        ivGear1.setOnClickListener(this);
        ivGear2 = findViewById(R.id.iv_strength_gear_2);
        ivGear2.setOnClickListener(this);
        ivGear3 = findViewById(R.id.iv_strength_gear_3);
        ivGear3.setOnClickListener(this);
        ivGear4 = findViewById(R.id.iv_strength_gear_4);
        ivGear4.setOnClickListener(this);
        ivGear5 = findViewById(R.id.iv_strength_gear_5);
        ivGear5.setOnClickListener(this);
    }


    public String getTextContent() {
        return tvContent.getText().toString().trim();
    }

    public StrengthView setTextContent(int resId) {
        tvContent.setText(resId);
        return this;
    }


    /**
     * Every gear numbered up to the position is selected. For example, 3 selects gears 1 to 3 and
     * clears 4 and 5, and 0 clears all.
     */
    public StrengthView setGearPosition(int position) {
        ivGear1.setSelected(position >= 1);
        ivGear2.setSelected(position >= 2);
        ivGear3.setSelected(position >= 3);
        ivGear4.setSelected(position >= 4);
        ivGear5.setSelected(position >= 5);

        int valueId = -1, pointerId = -1;
        // Horizontal bias for the pointer: 0.5 by default, shifted to 0.35 for position 1 and 0.65
        // for position 4.
        float bias = 0.5f;
        switch (position) {
            case 0:
                pointerId = R.mipmap.ic_strength_pointer_0;
                valueId = R.mipmap.ic_strength_value_0;
                break;
            case 1:
                pointerId = R.mipmap.ic_strength_pointer_1;
                valueId = R.mipmap.ic_strength_value_1;
                bias = 0.35f;
                break;
            case 2:
                pointerId = R.mipmap.ic_strength_pointer_2;
                valueId = R.mipmap.ic_strength_value_2;
                break;
            case 3:
                pointerId = R.mipmap.ic_strength_pointer_3;
                valueId = R.mipmap.ic_strength_value_3;
                break;
            case 4:
                pointerId = R.mipmap.ic_strength_pointer_4;
                valueId = R.mipmap.ic_strength_value_4;
                bias = 0.65f;
                break;
            case 5:
                pointerId = R.mipmap.ic_strength_pointer_5;
                valueId = R.mipmap.ic_strength_value_5;
                break;
            default:
                break;
        }
        // pointerId stays -1 for positions outside 0 to 5, so the images and bias keep their
        // previous values. The gear selection above still applies, so 7 selects all five gears.
        if (-1 != pointerId) {
            ivValue.setImageResource(valueId);
            ivPointer.setImageResource(pointerId);
            // The bias is written back through setLayoutParams so the new pointer offset takes
            // effect on the next layout pass.
            LayoutParams layoutParams = (LayoutParams) ivPointer.getLayoutParams();
            layoutParams.horizontalBias = bias;
            ivPointer.setLayoutParams(layoutParams);
        }
        return this;
    }

    /**
     * Holds a single listener. A later call replaces it, and null stops taps from being reported.
     */
    public void setOnGearListener(OnGearListener onGearListener) {
        this.onGearListener = onGearListener;
    }

    /**
     * Maps the tapped gear's id to its number from 1 to 5 and forwards it. With no listener set,
     * the tap is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_strength_gear_1:
                if (null != onGearListener) {
                    onGearListener.onGearClick(1);
                }
                break;
            case R.id.iv_strength_gear_2:
                if (null != onGearListener) {
                    onGearListener.onGearClick(2);
                }
                break;
            case R.id.iv_strength_gear_3:
                if (null != onGearListener) {
                    onGearListener.onGearClick(3);
                }
                break;
            case R.id.iv_strength_gear_4:
                if (null != onGearListener) {
                    onGearListener.onGearClick(4);
                }
                break;
            case R.id.iv_strength_gear_5:
                if (null != onGearListener) {
                    onGearListener.onGearClick(5);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the tapped gear number, where 1 to 5 match iv_strength_gear_1 to
     * iv_strength_gear_5.
     */
    public interface OnGearListener {
        void onGearClick(int gear);
    }

}
