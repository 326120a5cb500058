/*
 * Callbacks the feedback presenter uses to report success, or failure with a message.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.about;

import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface IFeedbackView extends IBaseView {

    void submitFeedbackSuccess();

    void submitFeedbackFailure(String error);

}
