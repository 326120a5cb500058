/*
 * Shows the app's selectable languages in a vertical list with the current one highlighted, and
 * applies a tapped language at once. initView fills a ListAdapter from LanguageUtil, wires the
 * click callback, then attaches the adapter to the RecyclerView. A tap turns the row name into a
 * mode through AppUtil, switches the language, raises the static flag and closes the screen.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.language;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.ListAdapter;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LanguageUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

/**
 * 描述：语言
 */
public class LanguageActivity extends BaseActivity {

    private static final String TAG = LanguageActivity.class.getSimpleName();

    /**
     * Public and static, so it outlives this screen; it is set to true after a pick, and nothing
     * here sets it back to false.
     */
    public static boolean isChangeLanguage = false;
    private ListAdapter adapter;
    /**
     * Only assigned in the click handler, so the log in initView shows the int default 0.
     */
    private int languageMode;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
        titleBar.setPowerListener();
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        LogUtils.i(TAG, "initView --- languageMode = " + languageMode);
        adapter = new ListAdapter(this);
        adapter.setData(LanguageUtil.getLanguageList());
        adapter.setSelectItem(LanguageUtil.getCurrentPosition());
        adapter.setListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String name) {
                LogUtils.i(TAG, "onItemClick --- position = " + position);
                LogUtils.i(TAG, "onItemClick --- name = " + name);
                adapter.setSelectItem(position);
                // The mode is derived from the displayed row text, not from the position, so it
                // depends on the names LanguageUtil supplies.
                languageMode = AppUtil.getLanguageMode(name);
                LogUtils.i(TAG, "onClick --- languageMode = " + languageMode);
                LanguageUtil.toggleLanguage(LanguageActivity.this, languageMode);
                isChangeLanguage = true;
                // The screen closes right after the switch, so no further taps reach this list.
                finish();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycle_view_language);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_language;
    }
}
