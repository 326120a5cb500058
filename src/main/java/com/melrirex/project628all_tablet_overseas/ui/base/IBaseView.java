package com.melrirex.project628all_tablet_overseas.ui.base;

/**
 * @Desc Base接口
 */
public interface IBaseView {
    /**
     * 显示toast
     *
     * @param msg 消息内容
     */
    void showToast(String msg);

    /**
     * 显示toast
     *
     * @param resId 资源id
     */
    void showToast(int resId);

    /**
     * Default no-ops, so views without a loading indicator need not implement them.
     */
    default void showLoading() {
    }

    default void hideLoading() {
    }
}
