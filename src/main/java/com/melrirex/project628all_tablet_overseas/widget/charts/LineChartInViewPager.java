/*
 * Lets a line chart take over horizontal drags from its parent while the view is scaled up. The
 * touch-down position is recorded so that each later move can measure horizontal travel, and every
 * event still goes to the chart's own handling.
 */
package com.melrirex.project628all_tablet_overseas.widget.charts;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.chart_3_0_1v.charts.LineChart;

public class LineChartInViewPager extends LineChart {



    public LineChartInViewPager(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineChartInViewPager(Context context) {
        this(context,null);
    }

    public LineChartInViewPager(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Reused for every gesture and overwritten on each ACTION_DOWN, so moves are always measured
     * from the latest touch-down.
     */
    private PointF downPoint=new PointF();
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downPoint.x= event.getX();
                downPoint.y= event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //放大的状态
                if(this.getScaleX()>1){
                    //当横向移动距离大于一定距离时，才通知父viewPager不拦截，否则不好点击事件。
                    if(Math.abs(event.getX()-downPoint.x)>5) {
                        // Android clears this request at the next ACTION_DOWN, so it lasts only
                        // for the rest of the current gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
        }

        // Always delegates, so the chart's zoom, drag and highlight handling runs whether or not
        // the parent was told not to intercept.
        return super.onTouchEvent(event);
    }

}
