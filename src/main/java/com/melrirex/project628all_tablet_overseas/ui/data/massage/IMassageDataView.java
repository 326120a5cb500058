/*
 * Callbacks the presenter uses to deliver a loaded time summary or a failure message.
 */
package com.melrirex.project628all_tablet_overseas.ui.data.massage;

import com.melrirex.project628all_tablet_overseas.bean.TotalTimeBean;

public interface IMassageDataView {
	void getDataTimeSuccess(TotalTimeBean bean);
	void getDataTimeFailure(String error);
}
