/*
 * Callbacks the radar result screen receives when the exclusive-program request succeeds or fails.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.intelligent;

import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface IPainCheckRadarView extends IBaseView {

    void newIntelligentSuccess(String resultCode);

    void newIntelligentFailure();
}
