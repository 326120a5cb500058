/*
 * Callbacks for collect, delete-collect and is-collect requests, each with a success and a failure
 * method. collectSuccess receives an id and isCollectSuccess an IsCollect.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.massage;

import com.melrirex.project628all_tablet_overseas.bean.IsCollect;
import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface IMassageView extends IBaseView {

    void collectSuccess(String id);

    void collectFailure();

    void deleteCollectSuccess();

    void deleteCollectFailure();

    void isCollectSuccess(IsCollect isCollect);

    void isCollectFailure();
}
