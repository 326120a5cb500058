/*
 * Lets the user pick a country or region on first launch and saves settings derived from that
 * choice. initView wires the click handlers, builds a drop-down PopupWindow holding a RecyclerView
 * of countries, and asks FirstSettingPresenterImpl to fetch the list. The list comes back through
 * getCountryListSuccess or getCountryListFailure. Tapping a row stores the Country in selectArea
 * and shows it in tvCountry. The next-step button then writes area code, language and device-type
 * values through PreferenceUtil, reinitialises the Retrofit service URL and opens
 * LoginRegisterActivity with the country attached.
 */
package com.melrirex.project628all_tablet_overseas.ui.first;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.CountryAdapter;
import com.melrirex.project628all_tablet_overseas.bean.Country;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.widget.LinearItemDecoration;
import com.melrirex.project628all_tablet_overseas.widget.alertDialog.AlertDialogFirstSetting;

import java.util.ArrayList;
import java.util.List;

public class FirstSettingActivity extends BaseActivity implements IFirstSettingView, View.OnClickListener {

    private static final String TAG = FirstSettingActivity.class.getSimpleName();

    private ImageView ivCountryShow;
    private TextView tvCountry;
    private PopupWindow popupWindow;
    private CountryAdapter adapter;

    private Resources mResources;
    /**
     * Stays null until a list row is tapped, and the next-step handler refuses to continue while
     * it is null.
     */
    private Country selectArea = null;   //选择的国家/地区

    @Override
    public int setLayoutId() {
        return R.layout.activity_first_setting;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showHead(false);
        showTitleBar(false);
    }

    @Override
    public void initView(int layoutResID) {
        super.initView(layoutResID);
        mResources = getResources();
        tvCountry = findViewById(R.id.tv_country_select);
        ivCountryShow = findViewById(R.id.iv_country_show);
        ivCountryShow.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
        // Must run before the presenter request below, because getCountryListSuccess writes into
        // adapter, and adapter is only created inside initCountryList.
        initCountryList();
        findViewById(R.id.tv_login_next_step).setOnClickListener(this);
        new FirstSettingPresenterImpl(this, this).getCountry();
        new AlertDialogFirstSetting(this).show();
    }

    @Override
    public void getCountryListSuccess(List<Country> mCountrys) {  //获取国家/地区列表成功
        LogUtils.i(TAG, "getCountryListSuccess --- 获取国家/地区列表成功");
        ArrayList<Country> countryList = new ArrayList<>();
        for(Country country: mCountrys) {
            // Entries whose area code is exactly "0086" are dropped. An entry with a null area
            // code fails this equals check and so is kept.
            if(!"0086".equals(country.getAreaCode())) {
                countryList.add(country);
            }
        }
        adapter.setData(countryList);
    }

    @Override
    public void getCountryListFailure() {  //获取国家/地区列表失败
        LogUtils.i(TAG, "getCountryListFailure --- 获取国家/地区列表失败");
    }

    private void initCountryList() {  //初始化国家列表
        View countryView = LayoutInflater.from(FirstSettingActivity.this).inflate(R.layout.popup_list_country, null);
        adapter = new CountryAdapter(this);
        RecyclerView rvCountry = countryView.findViewById(R.id.recycle_view_country);
        rvCountry.setAdapter(adapter);
        rvCountry.setHasFixedSize(true);
        rvCountry.setLayoutManager(new LinearLayoutManager(this));
        rvCountry.addItemDecoration(new LinearItemDecoration(FirstSettingActivity.this, R.drawable.shape_line_bg));
        countryView.setFocusable(true);
        countryView.setFocusableInTouchMode(true);
        // Returning false means key events are not consumed here and fall through to normal
        // handling.
        countryView.setOnKeyListener((v, keyCode, event) -> false);
        // The last argument, true, makes the popup focusable, so it takes input focus while shown
        // and sizes itself to its content.
        popupWindow = new PopupWindow(countryView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Any touch reaching the popup turns the arrow icon with mode 2, the counterpart of mode 1
        // used when opening in onClick. Returning false lets the touch carry on to its usual
        // handling.
        popupWindow.setTouchInterceptor((v, event) -> {
            AppUtil.setImgRotation(ivCountryShow, 2);
            return false;
        });
        adapter.setListener(new CountryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Country country) {
                LogUtils.i(TAG, "onItemClick --- position = "+position+" , country = "+country);
                LogUtils.i(TAG, "onItemClick --- position = "+position+" , country = "+country);
                selectArea = country;
                tvCountry.setText(country.getName() + "("+country.getEnglish_name()+")");

                // The row is marked as selected in the adapter before the popup closes, so the
                // highlight is already in place the next time the list opens.
                adapter.setSelectItem(position);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_country_show:
            case R.id.tv_country_select:
                // Extra taps while the list is already open are ignored, so the icon is not
                // rotated a second time.
                if(popupWindow.isShowing()) return;
                AppUtil.setImgRotation(ivCountryShow, 1);
                // The list is anchored under tvCountry and shifted 2 pixels down.
                popupWindow.showAsDropDown(tvCountry, 0, 2);
                break;
            case R.id.tv_login_next_step:
                String country = tvCountry.getText().toString().trim();
                LogUtils.i(TAG, "onClick --- country = "+country);
                // Continues only when tvCountry no longer shows the default prompt and a Country
                // with a non-null area code has been picked; otherwise a toast asks for a
                // selection.
                if(country.equals(mResources.getString(R.string.country_default)) || selectArea == null || selectArea.getAreaCode() == null) {
                    showToast(R.string.country_select_please);
                    return;
                }
                PreferenceUtil util = PreferenceUtil.newInstance();
                util.setStringValue("country_areaCode", selectArea.getAreaCode()); //把用户选择的国家的区号存SharedPreferences
                util.setStringValue("country_areaCode2", selectArea.getCode());
                // A name equal to either of the two listed names stores zh_TW and language_mode 1.
                // Any other name, including an empty one, stores en_US and mode 2.
                if(!TextUtils.isEmpty(selectArea.getName()) && (selectArea.getName().equals("台湾") || selectArea.getName().equals("香港") )){
                    util.setStringValue("country_simple","zh_TW");
                    //中文
                    util.setIntValue("language_mode", 1);
                }else {
                    util.setStringValue("country_simple", "en_US");
                    //英语
                    util.setIntValue("language_mode", 2);
                }

                util.setStringValue("country_template_code_sms", selectArea.getSmsTemplateCode());
                util.setStringValue("country_template_code_mail", selectArea.getMailTemplateCode());
                // This runs after the block above and overwrites its language_mode. For this name
                // the stored mode ends up as 0, while country_simple stays en_US from the else
                // branch.
                if ("中国".equals(selectArea.getName())){
                    //中文
                    util.setIntValue("language_mode", 0);
                }

                // country_newtype is false only for the two listed names and true for every other
                // name.
                if (!TextUtils.isEmpty(selectArea.getName()) && (selectArea.getName().equals("中国")||selectArea.getName().equals("越南"))){
                    //老设备
                    util.setBooleanValue("country_newtype",false);
                }else {
                    util.setBooleanValue("country_newtype",true);
                }

                util.apply();

                //重新刷新baseUrl
                RetrofitManager.getInstance(this).initServiceUrl();

                Intent intent = new Intent(this, LoginRegisterActivity.class);
                Bundle bundle = new Bundle();
                // The chosen Country is passed under the key "country". putSerializable requires
                // Country to be Serializable.
                bundle.putSerializable("country", selectArea);
                intent.putExtras(bundle);
                startActivity(intent);
                // This screen is closed, so going back from the login screen does not return here.
                finish();


                break;
            default: break;
        }
    }



}
