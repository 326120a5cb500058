/*
 * Callbacks the collect presenter uses, on top of IBaseView, to report list loads and favourite
 * deletes. Each outcome reaches exactly one success or one failure method.
 */
package com.melrirex.project628all_tablet_overseas.ui.collect;

import com.melrirex.project628all_tablet_overseas.bean.CollectProgram;
import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

import java.util.List;

public interface ICollectView extends IBaseView {

    /**
     * 获取收藏列表成功
     * @param collectList 收藏列表
     */
    void getCollectListSuccess(List<CollectProgram> collectList);

    /**
     * 获取收藏列表失败
     */
    void getCollectListFailure();

    /**
     * 删除收藏程序成功
     */
    void deleteCollectSuccess();

    /**
     * 删除收藏程序失败
     */
    void deleteCollectFailure();
}
