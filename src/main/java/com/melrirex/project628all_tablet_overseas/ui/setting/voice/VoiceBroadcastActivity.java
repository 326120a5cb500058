/*
 * Lets the user choose the massage chair's voice-prompt language (Chinese, English or Cantonese)
 * and sends the matching BLE command. initView builds the rows, leaving out Chinese when the
 * stored area code is "hk", and preselects the row that matches the chair's current language
 * index. A tap opens a confirmation dialog. On confirm, the row position is mapped back to a 0–2
 * voice index, and toggleVoiceBroadcast sends the command, returns the index as an activity result
 * and closes. Chair power and pause changes are posted to a Handler that updates the title bar.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.voice;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.ListAdapter;
import com.melrirex.project628all_tablet_overseas.bean.ListBean;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet_overseas.widget.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：语音播报
 */
public class VoiceBroadcastActivity extends BaseActivity {

    private static final String TAG = VoiceBroadcastActivity.class.getSimpleName();

    /**
     * Created in initView; armchairStateChange skips posting while it is still null.
     */
    private BleHandler bleHandler;
    private ListAdapter adapter;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
        titleBar.setPauseListener();
        titleBar.setRightText(getNickname(), true);
        titleBar.setRightTextListener();
        titleBar.setPowerListener();
    }

    private Resources mResources;

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        bleHandler = new BleHandler(this);
        mResources = getResources();

        // Fallback selection, kept only when the chair's language index is outside 0–2; without
        // the extra it is -1, which selects no row.
        int defaultVoice = getIntent().getIntExtra("defaultVoice", -1);

        List<ListBean> languageList = new ArrayList<>();
        // Read once and captured by the click handler below, so the row order and the position
        // mapping use the same area for this screen.
        String area = PreferenceUtil.newInstance().getStringValue("country_areaCode2", "");
        // Row order is Chinese, English, Cantonese, or just English, Cantonese for "hk", so a
        // row's position depends on the area.
        if (!"hk".equalsIgnoreCase(area)) {
            languageList.add(new ListBean(mResources.getString(R.string.voice_chinese), false));
        }
        languageList.add(new ListBean(mResources.getString(R.string.voice_english), false));
        languageList.add(new ListBean(mResources.getString(R.string.voice_cantonese), false));
        adapter = new ListAdapter(this);
        adapter.setData(languageList);

        int languageIndex = MassageArmchair.getInstance().getLanguageIndex();
        // Translates the chair's language index (0 Chinese, 1 English, 2 Cantonese) into a row
        // position. Example: index 2 with area "hk" gives row 1 because Chinese is absent, and
        // index 0 with "hk" gives -1 since there is no Chinese row.
        switch (languageIndex) {
            case 0:
                defaultVoice = "hk".equalsIgnoreCase(area) ? -1 : 0;

                break;
            case 1:
                if ("hk".equalsIgnoreCase(area)) {
                    defaultVoice = 0;
                } else {
                    defaultVoice = 1;
                }

                break;
            case 2:
                if (!"hk".equalsIgnoreCase(area)) {
                    defaultVoice = 2;
                } else {
                    defaultVoice = 1;
                }

                break;
            default:
                break;
        }

        adapter.setSelectItem(defaultVoice);

        RecyclerView recyclerView = findViewById(R.id.recycle_view_voice);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String name) {
                LogUtils.i(TAG, "onItemClick ---选中的语音播报模式--- position = " + position);
                LogUtils.i(TAG, "onItemClick --- name = " + name);
                adapter.setSelectItem(position);

                // Picks the confirmation text with the same area-dependent order as the list; for
                // "hk", row 0 is English and row 1 is Cantonese.
                int str_voice;
                if (!"hk".equalsIgnoreCase(area)) {
                    switch(position){
                        case 1:
                            str_voice = R.string.voice_to_english;
                            break;
                        case 2:
                            str_voice = R.string.voice_to_cantonese;
                            break;
                        default:
                            str_voice = R.string.voice_to_chinese;
                            break;
                    }
                } else {
                    switch(position){
                        case 1:
                            str_voice = R.string.voice_to_cantonese;
                            break;
                        default:
                            str_voice = R.string.voice_to_english;
                            break;
                    }
                }

                // setCancelable(false) blocks dismissal by back press or an outside touch.
                // Choosing cancel sends nothing, though the row highlight set above stays.
                CustomDialogFragment customDialogFragment = CustomDialogFragment.newInstance(9,mResources.getString(str_voice));
                customDialogFragment.setCancelable(false);
                customDialogFragment.show(getSupportFragmentManager(), TAG);
                customDialogFragment.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
                    @Override
                    public void onSureClick() {
                        // Without Chinese in the list, positions are shifted by one
                        if ("hk".equalsIgnoreCase(area)) {
                            // Example: "hk" row 1 (Cantonese) becomes index 2, which sends command
                            // "83".
                            toggleVoiceBroadcast(position + 1);
                        }else{
                            toggleVoiceBroadcast(position);
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
            }
        });
    }

    /**
     * 描述：切换语音播报
     *
     * @param voiceBroadcast 0：中文，1：英文，2：粤语
     */
    private void toggleVoiceBroadcast(int voiceBroadcast) {
        LogUtils.i(TAG, "toggleVoiceBroadcast --- voiceBroadcast = " + voiceBroadcast);
        //0x81：语音播报中文,0x82，英语播报，0x83：粤语播报
        String cmd = "";
        // Index 0, 1 and 2 give commands "81", "82" and "83". Any other value leaves cmd empty, so
        // nothing is sent, yet the result below is still returned.
        switch (voiceBroadcast) {
            case 0:// 中文
                cmd = "81";
                break;
            case 1:// 英文
                cmd = "82";
                break;
            case 2:// 粤语
                cmd = "83";
                break;
            default:
                break;
        }
        Toast.makeText(this, cmd, Toast.LENGTH_SHORT).show();
        if (!TextUtils.isEmpty(cmd)) {
            sendCommand(cmd);
        }

        // Result code 2 carries the chosen index under "voiceBroadcast" to the screen that started
        // this one.
        Intent intent = new Intent();
        intent.putExtra("voiceBroadcast", voiceBroadcast);
        setResult(2, intent);
        finish();
    }

    @Override
    public void bleDisConnect(boolean isDisconnect) {
        super.bleDisConnect(isDisconnect);
        LogUtils.i(TAG, "bleDisConnect --- isDisconnect = " + isDisconnect);
        // On disconnect, both title-bar indicators are switched off and the stored BLE device is
        // cleared.
        if (isDisconnect) {
            titleBar.setPauseState(false);
            titleBar.setPowerState(false);
            BleHelper.setBleDevice(null);
        }
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // A finishing screen neither posts to the handler nor clears the cache.
        if (isFinishing()) {
            return;
        }
        if (bleHandler != null) {
            // Power and pause states go through the Handler as message codes 99 and 98, so the
            // title bar is updated on the thread that created the handler in initView.
            bleHandler.obtainMessage(99, powerState).sendToTarget();
            bleHandler.obtainMessage(98, pauseState).sendToTarget();
        }
        // When the chair is off, any cached program in BleHelper is dropped.
        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_voice;
    }

    /**
     * Holds the activity weakly so that queued messages do not keep a closed screen in memory;
     * messages for a collected or finishing activity are ignored.
     */
    private static class BleHandler extends Handler {

        private WeakReference<VoiceBroadcastActivity> activity;

        private BleHandler(VoiceBroadcastActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VoiceBroadcastActivity mainActivity = activity.get();
            if (mainActivity == null) {
                return;
            }
            if (mainActivity.isFinishing()) {
                return;
            }
            TitleBar titleBar = mainActivity.titleBar;
            // msg.obj is the boxed Boolean posted by armchairStateChange; other codes are ignored.
            switch (msg.what) {
                case 99:
                    titleBar.setPowerState((Boolean) msg.obj);
                    break;
                case 98:
                    titleBar.setPauseState((Boolean) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
