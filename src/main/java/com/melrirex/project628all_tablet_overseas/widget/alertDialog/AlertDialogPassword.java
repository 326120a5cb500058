/*
 * Dialog keypad that takes a four-digit code and opens EngineeringModeActivity when it matches.
 * onCreate wires ten digit buttons and the delete area to onClick. Each digit press goes to
 * showToast, which appends the digit and checks the code once four digits are held; showPassword
 * then redraws four indicator images from the length of mPassword. A match cancels the dialog and
 * starts the activity. A mismatch shows an error toast and keeps all four digits, so further
 * digits are ignored until the user deletes some.
 */
package com.melrirex.project628all_tablet_overseas.widget.alertDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ui.setting.EngineeringModeActivity;
import com.melrirex.project628all_tablet_overseas.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程模式输入密码
 */

public class AlertDialogPassword extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Digits typed so far. onClick appends only while the length is below four, so this holds zero
     * to four characters.
     */
    private String mPassword = "";
    private List<TextView> mTvNum = new ArrayList<>();
    /**
     * Indicator images in display order. showPassword shows index i when more than i digits have
     * been entered.
     */
    private List<ImageView> mIvPassword = new ArrayList<>();

    public AlertDialogPassword(Context context) {
        super(context, R.style.BaseDialog);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window feature requests after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_password);
        // Clearing first keeps the lists at ten and four entries even if onCreate runs again on
        // this instance.
        mTvNum.clear();
        mTvNum.add((TextView) findViewById(R.id.psd1));
        mTvNum.add((TextView) findViewById(R.id.psd2));
        mTvNum.add((TextView) findViewById(R.id.psd3));
        mTvNum.add((TextView) findViewById(R.id.psd4));
        mTvNum.add((TextView) findViewById(R.id.psd5));
        mTvNum.add((TextView) findViewById(R.id.psd6));
        mTvNum.add((TextView) findViewById(R.id.psd7));
        mTvNum.add((TextView) findViewById(R.id.psd8));
        mTvNum.add((TextView) findViewById(R.id.psd9));
        mTvNum.add((TextView) findViewById(R.id.psd0));

        mIvPassword.clear();
        mIvPassword.add((ImageView) findViewById(R.id.psw_one));
        mIvPassword.add((ImageView) findViewById(R.id.psw_two));
        mIvPassword.add((ImageView) findViewById(R.id.psw_three));
        mIvPassword.add((ImageView) findViewById(R.id.psw_four));

        for (TextView item : mTvNum) {
            item.setOnClickListener(this);
        }
        for (ImageView item : mIvPassword) {
            item.setOnClickListener(this);
        }
        findViewById(R.id.ll_del).setOnClickListener(this);
    }

    /**
     * Shows how many digits are entered but not which ones. For example, with "57" entered,
     * indices 0 and 1 are visible and indices 2 and 3 are invisible.
     */
    private void showPassword() {
        for (int i = 0; i < mIvPassword.size(); i++) {
            mIvPassword.get(i).setVisibility(i < mPassword.length() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Despite its name, this appends one digit. When the code reaches exactly four digits, it
     * compares the code with the fixed engineering code.
     */
    private void showToast(String content) {
        mPassword = mPassword.concat(content);
        if (mPassword.length() == 4) {
            if (!mPassword.equals("1234")) {
                ToastUtils.showShortToast(mContext, R.string.psw_error);
            } else {
                // The dialog is cancelled before the launch, so it is already closed when the
                // engineering screen appears.
                cancel();
                Intent intent = new Intent(mContext, EngineeringModeActivity.class);
                mContext.startActivity(intent);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Every digit case follows the same pattern. The length check blocks a fifth digit, and
        // showPassword runs after showToast so the indicators include the digit just added.
        switch (v.getId()) {
            case R.id.psd0:
                if (mPassword.length() < 4) {
                    showToast("0");
                    showPassword();
                }
                break;
            case R.id.psd1:
                if (mPassword.length() < 4) {
                    showToast("1");
                    showPassword();
                }
                break;
            case R.id.psd2:
                if (mPassword.length() < 4) {
                    showToast("2");
                    showPassword();
                }
                break;
            case R.id.psd3:
                if (mPassword.length() < 4) {
                    showToast("3");
                    showPassword();
                }
                break;
            case R.id.psd4:
                if (mPassword.length() < 4) {
                    showToast("4");
                    showPassword();
                }
                break;
            case R.id.psd5:
                if (mPassword.length() < 4) {
                    showToast("5");
                    showPassword();
                }
                break;
            case R.id.psd6:
                if (mPassword.length() < 4) {
                    showToast("6");
                    showPassword();
                }
                break;
            case R.id.psd7:
                if (mPassword.length() < 4) {
                    showToast("7");
                    showPassword();
                }
                break;
            case R.id.psd8:
                if (mPassword.length() < 4) {
                    showToast("8");
                    showPassword();
                }
                break;
            case R.id.psd9:
                if (mPassword.length() < 4) {
                    showToast("9");
                    showPassword();
                }
                break;
            case R.id.ll_del:
                // Removes the last digit. One digit leaves the code empty, and an empty code stays
                // empty; the indicators are redrawn either way.
                if (mPassword.length() > 1) {
                    mPassword = mPassword.substring(0, mPassword.length() - 1);
                } else if (mPassword.length() == 1) {
                    mPassword = "";
                }
                showPassword();
                break;
        }
    }
}
