/*
 * A chart marker that builds a text for the highlighted entry and reports it with the entry's X
 * value through an optional callback. For a candle entry the text is its high value; for any other
 * entry it is its Y value, formatted unless the three-argument constructor turned formatting off.
 * The two offset methods place the marker on one side of the point or the other and swap the text
 * view's background to match. The inflated layout must contain tv_marker_content, which both
 * constructors look up.
 */
package com.melrirex.project628all_tablet_overseas.widget.charts;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.chart_3_0_1v.components.MarkerView;
import com.github.mikephil.chart_3_0_1v.data.CandleEntry;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import com.github.mikephil.chart_3_0_1v.utils.MPPointF;
import com.github.mikephil.chart_3_0_1v.utils.Utils;
import com.melrirex.project628all_tablet_overseas.R;

public class NewMarkerView extends MarkerView {

    private TextView tvContent;
    /**
     * True by default, and only the three-argument constructor can change it; it affects only
     * non-candle entries.
     */
    private Boolean needFormat=true;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Optional; when it is null, refreshContent skips the notification.
     */
    private CallBack mCallBack;
    public NewMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent=findViewById(R.id.tv_marker_content);
    }
    public NewMarkerView(Context context, int layoutResource,boolean needFormat) {
        super(context, layoutResource);
        this.needFormat=needFormat;
        tvContent=findViewById(R.id.tv_marker_content);
    }
    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        String a = "";
        if (e instanceof CandleEntry) {
            // 格式化K线图上的 value 的值
            CandleEntry ce = (CandleEntry) e;
            // Candle highs are always formatted with zero decimal digits and thousands separators,
            // whatever needFormat says.
            a += Utils.formatNumber(ce.getHigh(), 0, true);
        }else{
            if(!needFormat){
                // Plain float-to-string concatenation keeps the decimal part, so a Y of 12 becomes
                // "12.0".
                a += e.getY() ;
            }else{
                a += Utils.formatNumber(e.getY(), 0, true);
            }

        }

        if(mCallBack!=null){
            // Called on every redraw, before the base class refreshes, with the raw X and the
            // built text.
            mCallBack.onCallBack(e.getX(),a);
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        tvContent.setBackgroundResource(R.drawable.data_mark_left);
        // The marker starts at the point and is centred vertically on it; a height of 80 gives an
        // offset of (0, -40), with integer division.
        return new MPPointF(0, -getHeight() / 2);
    }
    @Override
    public MPPointF getOffsetRight() {
        tvContent.setBackgroundResource(R.drawable.data_mark_right);
        // The marker sits wholly to the left of and above the point.
        return new MPPointF(-getWidth(), - getHeight());
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public interface CallBack{
        void onCallBack(float x, String format);
    }
}
