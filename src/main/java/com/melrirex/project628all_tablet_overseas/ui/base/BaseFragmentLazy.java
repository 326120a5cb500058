/*
 * Delays loadData until the fragment's view exists and the fragment has been reported visible
 * through setUserVisibleHint. onViewCreated and setUserVisibleHint each set their own flag and
 * call lazyLoad. Whichever arrives second triggers the load, and then both flags reset. The
 * inflated root view is cached for the life of the instance. A loading dialog is created on first
 * use and driven by showLoading and cancelLoading.
 */
package com.melrirex.project628all_tablet_overseas.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrirex.project628all_tablet_overseas.R;

/**
 * @Desc Fragment基类(懒加载)
 */
public abstract class BaseFragmentLazy extends Fragment implements IBaseView {
    public abstract int setLayoutId();

    public abstract void initView(View view);

    private Dialog loadingDialog;

    private boolean isViewCreated; // 控件是否初始化完毕，onViewCreated()调用后

    private boolean isUIVisible; // fragment是否可见

    protected boolean powerState;
    /**
     * Once set, this reference is returned by every later onCreateView, so inflation and initView
     * happen only once per fragment instance.
     */
    private View mRootView; //目的是防止Fragment的复用，防止空指针异常

    public BaseFragmentLazy() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null != mRootView) {
            return mRootView;
        }
        mRootView = inflater.inflate(setLayoutId(), container, false);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hidden hint only clears the flag; loading starts only on a visible hint.
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    private void lazyLoad() {
        Log.e("BaseFragmentLazy", "isViewCreated==" + isViewCreated + "====isUIVisible==" + isUIVisible);
        // For example, onViewCreated first gives (true, false), so nothing loads. A later visible
        // hint gives (true, true), so loadData runs and both flags go back to false. Another load
        // needs both a new onViewCreated and a new visible hint.
        if (isViewCreated && isUIVisible) {
            loadData();
            //数据加载完毕,恢复标记,防止重复加载
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    protected abstract void loadData();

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
        Log.e("BaseFragmentLazy", "onDestroyView");
        // Clearing both flags means a visible hint alone cannot start loadData before a view
        // exists again.
        isViewCreated = false;
        isUIVisible = false;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and dropped before the fragment finishes destruction, so it does
        // not stay on screen after the fragment is gone.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showLoading() {
        // The dialog is built once and reused. Because it is not cancelable, the back key and
        // outside touches do not close it; cancelLoading or onDestroy does.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getContext(), R.style.BaseDialog);
            loadingDialog.setContentView(R.layout.layout_loading_progressbar);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    /**
     * cancel keeps the instance, so the next showLoading shows the same dialog again.
     */
    public void cancelLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }


}
