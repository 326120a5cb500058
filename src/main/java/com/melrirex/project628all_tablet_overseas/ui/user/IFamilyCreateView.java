/*
 * Result callbacks for creating a family.
 */
package com.melrirex.project628all_tablet_overseas.ui.user;

import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface IFamilyCreateView extends IBaseView {
    void createSucceed();
    void createFailure(String msg);
}
