/*
 * Checks two custom views. The collection screen lays its grid out as pages of 2 rows by 4
 * columns; a fling moves exactly one page and stops at the first and last page. The profile's
 * height wheel steps one value per row dragged and stops at its first value. settle advances the
 * main looper so that scrolls and the wheel's snapping finish, item reads a bound holder's view,
 * and drag feeds the wheel a slow touch sequence. The collection data goes straight into the
 * screen's success callback; the profile test registers and signs in over HTTP and stores the
 * token itself.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.CollectProgram;
import com.melrirex.project628all_tablet_overseas.support.AppTestBase;
import com.melrirex.project628all_tablet_overseas.ui.collect.CollectActivity;
import com.melrirex.project628all_tablet_overseas.ui.user.userinfo.UserInfoActivity;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The collection's 2 x 4 pages (fling one page, clamp at the ends) and the profile's wheel picker. */
public class PagingAndPickerTest extends AppTestBase {

    private static void settle() {
        // Two seconds of main-looper time lets a fling or the wheel's snap animation run to its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the wheel by dy pixels at walking pace and lets it settle. */
    private static String drag(NumberPickerView picker, float dy) {
        // The touch starts at the wheel's vertical centre. The move comes 400 ms later and the
        // lift at 800 ms, so the gesture is a slow drag.
        float y = picker.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 10, y + dy, 0));
        settle();
        // Uses the current value as an index into the displayed labels and returns that label.
        return picker.getDisplayedValues()[picker.getValue()];
    }

    @Test
    public void collectionPagesEightAtATime() throws Exception {
        CollectActivity collect = (CollectActivity) start(new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class));
        // the ten collected programs as the server's list answer hands them to the screen
        collect.getCollectListSuccess(new Gson().fromJson("[" + "{programName:'P',type:1},".repeat(10) + "]",
                new TypeToken<List<CollectProgram>>() { }.getType()));
        RecyclerView list = collect.findViewById(R.id.recycle_view_collect);
        settle();
        // left and second are the x positions of columns 0 and 1. page is the visible width that
        // the scroll extent reports.
        int left = item(list, 0).getLeft(), second = item(list, 1).getLeft(), page = list.computeHorizontalScrollExtent();
        // Item 5 sits under item 1 in the same column, half the inner height lower, so a page
        // fills row by row: items 0 to 3 on top and 4 to 7 below.
        assertEquals(second, item(list, 5).getLeft());
        assertEquals((list.getHeight() - list.getPaddingTop() - list.getPaddingBottom()) / 2, item(list, 5).getTop() - item(list, 1).getTop());

        // One fast fling advances exactly one page, where items 8 and 9 fill the first two
        // columns.
        list.fling(8000, 0);
        settle();
        assertEquals(page, list.computeHorizontalScrollOffset());
        assertEquals(left, item(list, 8).getLeft());
        assertEquals(second, item(list, 9).getLeft());
        // A second fling stays on the last page, and a fling the other way returns to offset 0.
        list.fling(8000, 0);
        settle();
        assertEquals(page, list.computeHorizontalScrollOffset());
        list.fling(-8000, 0);
        settle();
        assertEquals(0, list.computeHorizontalScrollOffset());
    }

    @Test
    public void heightPickerStepsAndStopsAtItsEnd() throws Exception {
        register("5550831", "pw");
        // Signs in over HTTP with loginType 1 and stores the token under user_token, so the
        // profile's requests run as this account.
        JsonObject session = new Gson().fromJson(http("POST", "api/service628/v2/login", "{loginType:1,userName:'5550831',password:'pw'}"),
                JsonObject.class).getAsJsonObject("data");
        PreferenceUtil.newInstance().setStringValueAndApply("user_token", session.get("token").getAsString());
        int userId = session.getAsJsonObject("user").get("id").getAsInt();
        Activity info = start(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userId", userId).putExtra("isMe", true));
        SettingItemView height = info.findViewById(R.id.item_height);
        // "0cm" shows once the profile has loaded an account with no stored height.
        waitFor(() -> "0cm".equals(height.getValue()));

        click(info, R.id.item_height);
        // Takes the first fragment in the manager as the picker dialog.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) info).getSupportFragmentManager().getFragments().get(0);
        NumberPickerView picker = dialog.getDialog().findViewById(R.id.picker_view_other);
        // no height stored yet: the wheel opens on 155 cm
        assertEquals("155", picker.getDisplayedValues()[picker.getValue()]);
        // In this test a drag of one third of the wheel's height moves it one value: minus one
        // step turns 155 into 156. Five hundred steps the other way stop at 120, and one step back
        // gives 121.
        float step = picker.getHeight() / 3f;
        assertEquals("156", drag(picker, -step));
        assertEquals("the wheel stops at its first value", "120", drag(picker, 500 * step));
        assertEquals("121", drag(picker, -step));

        dialog.getDialog().findViewById(R.id.tv_other_sure).performClick();
        // Confirming writes the picked 121 back to the item as "121cm".
        assertEquals("121cm", height.getValue());
    }
}
