/*
 * Inflates a subclass layout, passes the view to initView, and shows short toasts. The fragment
 * registers with the shared BleHelper in onCreate and unregisters in onDestroy, so it receives
 * armchair callbacks only between those two points. armchairStateChange is empty here, so
 * subclasses override it to react. postCommandMessageEvent broadcasts a command string on the
 * default EventBus.
 */
package com.melrirex.project628all_tablet_overseas.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melrirex.project628all_tablet_overseas.bean.MessageEvent;
import com.melrirex.project628all_tablet_overseas.ble.BleArmchairCallback;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @Desc Fragment基类
 */
public abstract class BaseFragment extends Fragment implements IBaseView, BleArmchairCallback {
    private static final String TAG = "BaseFragment";

    public abstract int setLayoutId();

    public abstract void initView(View view);

    private BleHelper bleHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be an AppCompatActivity; any other host makes
        // onCreate throw ClassCastException.
        bleHelper = BleHelper.getInstance((AppCompatActivity) getActivity());
        bleHelper.registerBleDataCallback(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself. initView runs on every onCreateView, so it runs again whenever the
        // view is recreated.
        View view = inflater.inflate(setLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        // This call pairs with registerBleDataCallback in onCreate, ending armchair callbacks for
        // this instance.
        super.onDestroy();
        //解绑注册在Fragment中的ble数据接口
        bleHelper.unRegisterBleDataCallback(this);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }


    protected void postCommandMessageEvent(String command) {
        LogUtils.i(TAG, "postCommandMessageEvent --- command = " + command);
        MessageEvent event = new MessageEvent(command);
        // Every event posted here has type 1 plus the given command, and any subscriber on the
        // default bus receives it.
        event.setType(1);
        EventBus.getDefault().post(event);
    }

    @Override
    public void armchairStateChange() {

    }
}
