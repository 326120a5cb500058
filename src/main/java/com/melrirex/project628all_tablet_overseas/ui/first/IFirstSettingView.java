/*
 * Callbacks through which FirstSettingPresenterImpl delivers either the fetched country list or a
 * failure signal to its screen.
 */
package com.melrirex.project628all_tablet_overseas.ui.first;

import com.melrirex.project628all_tablet_overseas.bean.Country;
import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

import java.util.List;

public interface IFirstSettingView extends IBaseView {

    void getCountryListSuccess(List<Country> countryList);  //获取国家/地区列表成功
    void getCountryListFailure();  //获取国家/地区列表失败

}
