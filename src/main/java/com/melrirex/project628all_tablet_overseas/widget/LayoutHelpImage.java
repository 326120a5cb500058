/*
 * Shows one local image resource through GlideImageLoadUtils. Only the single-argument constructor
 * inflates layout_help_image into this layout and finds the image view, so setImage expects an
 * instance built with that constructor.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.util.GlideImageLoadUtils;

/************************************************
 * <pre>
 * Description : 帮助中心图片显示控件
 * </pre>
 ************************************************/
public class LayoutHelpImage extends RelativeLayout {

    private Context mContext;
    private ImageView mIv;

    public LayoutHelpImage(Context context) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_help_image, this);
        initView(view);
    }

    public LayoutHelpImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public LayoutHelpImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void initView(View view){
        mIv = view.findViewById(R.id.introduce_iv);
    }

    public void setImage(int res) {

        // res is a resource id; it is loaded into the image view found in initView, using the
        // stored context.
        GlideImageLoadUtils.loadLocalImage(mContext,res,mIv);
    }
}
