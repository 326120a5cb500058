/*
 * Compound view that shows the current massage time and opens a drop-down to pick a new one.
 * Tapping the time area inflates a fresh popup holding a RecyclerView of six fixed durations,
 * separated by LinearItemDecoration dividers; choosing a row maps its position to a command code,
 * posts it on the default EventBus as a MessageEvent of type 1, and dismisses the popup. The
 * displayed text changes only through setMassageTime, not from the selection itself.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.MassageTimeAdapter;
import com.melrirex.project628all_tablet_overseas.bean.MessageEvent;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MassageTimeView extends ConstraintLayout implements View.OnClickListener {

    private static final String TAG = "MassageTimeView";
    private Context mContext;
    private TextView tvMassageTime;
    private ImageView ivMassageTime;
    /**
     * Reassigned on every open, so the item listener always dismisses the most recent popup.
     */
    private PopupWindow popupWindow;
    private LayoutInflater mLayoutInflater;

    public MassageTimeView(Context context) {
        this(context, null, 0);
    }

    public MassageTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MassageTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mLayoutInflater = LayoutInflater.from(mContext);
        // Inflates the layout into this view, so the lookups below find its children.
        mLayoutInflater.inflate(R.layout.view_massage_time, this);
        tvMassageTime = (TextView) findViewById(R.id.tv_massage_time);
        ivMassageTime = (ImageView) findViewById(R.id.iv_massage_time);
        findViewById(R.id.constraint_layout_time).setOnClickListener(this);
    }

    /**
     * Returns this so calls can be chained.
     */
    public MassageTimeView setMassageTime(String time) {
        tvMassageTime.setText(time);
        return this;
    }

    private void adjustMassageTime() {

        // Row order must match the position cases in the item listener below, since positions
        // alone choose the command.
        List<String> list = new ArrayList<>();
        list.add("05:00");
        list.add("10:00");
        list.add("15:00");
        list.add("20:00");
        list.add("25:00");
        list.add("30:00");

        MassageTimeAdapter massageTimeAdapter = new MassageTimeAdapter(mContext);
        massageTimeAdapter.setData(list);

        final View popupView = mLayoutInflater.inflate(R.layout.popup_list_massage_time,null);

        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recycle_view_massage_time);
        recyclerView.setAdapter(massageTimeAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new LinearItemDecoration(mContext, R.drawable.shape_line_bg));

        //实例化PopupWindow
        popupView.setFocusable(true); // 设置PopupWindow可获得焦点
        popupView.setFocusableInTouchMode(true); // 设置PopupWindow可触摸
        // Returning false leaves every key event unhandled, so the popup's default key handling
        // still applies.
        popupView.setOnKeyListener((v, keyCode, event) -> {
            return false;
        });

        // The final true makes the popup focusable so it receives key input.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Offsets of -25 pixels shift the popup left and up from the icon's bottom-left corner.
        popupWindow.showAsDropDown(ivMassageTime, -25, -25);

        massageTimeAdapter.setListener(new MassageTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String command = "";
                switch (position) {
                    case 0:
                        // 按摩总时间5分钟
                        command = "6E";
                        break;
                    case 1:
                        // 按摩总时间10分钟
                        command = "6F";
                        break;
                    case 2:
                        // 按摩总时间15分钟
                        command = "70";
                        break;
                    case 3:
                        // 按摩总时间20分钟
                        command = "71";
                        break;
                    case 4:
                        // 按摩总时间25分钟
                        command = "72";
                        break;
                    case 5:
                        // 按摩总时间30分钟
                        command = "73";
                        break;
                }
                // The command stays empty only for a position outside 0 to 5; then nothing is
                // posted, but the popup still closes.
                if (!TextUtils.isEmpty(command)) {
                    postCommandMessageEvent(command);
                }
                popupWindow.dismiss();
            }
        });
    }

    public void postCommandMessageEvent(String command) {
        LogUtils.i(TAG, "postCommandMessageEvent --- command = " + command);
        MessageEvent messageEvent = new MessageEvent(command);
        // Every event this view posts carries type 1 alongside the command string.
        messageEvent.setType(1);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void onClick(View v) {
        // Only the time area registers this listener, in initView.
        switch (v.getId()) {
            case R.id.constraint_layout_time:
                adjustMassageTime();
                break;
            default:
                break;
        }
    }
}
