/*
 * Callbacks through which AllProgramPresenterImpl reports the program list; success never receives
 * null data.
 */
package com.melrirex.project628all_tablet_overseas.ui.base;

import com.melrirex.project628all_tablet_overseas.bean.AllProgram;

/**
 * @Desc 所有程序接口
 */
public interface IAllProgramView extends IBaseView {
    void getAllProgramListSuccess(AllProgram allProgram);

    void getAllProgramListFailure();

}
