/*
 * Offers the User passed in the intent's "user" extra two choices, and forwards that User to
 * whichever screen is chosen. Skipping opens QuestionnaireActivity and finishes this screen.
 * Opening face recognition starts FaceActivity with faceType 2 and leaves this screen on the back
 * stack.
 */
package com.melrirex.project628all_tablet_overseas.ui.account.login_register;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.ui.account.face.FaceActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;

/**
 * 开启人脸识别的 Activity
 */
public class OpenFaceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = OpenFaceActivity.class.getSimpleName();
    private User user;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showTitleBar(false);
    }


    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        Intent intent = getIntent();
        // user is null if the starting intent lacked the extra; it is forwarded as-is either way.
        user = (User) intent.getSerializableExtra("user");
        findViewById(R.id.tv_next_time_open).setOnClickListener(this);
        findViewById(R.id.tv_open_face_recognition).setOnClickListener(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_open_face;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Any key event with code 4 is consumed here and never reaches super, so its default
        // handling never runs on this screen.
        if (keyCode == 4) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next_time_open:
                AppUtil.toActivity(OpenFaceActivity.this, QuestionnaireActivity.class, user);
                finish();
                break;
            case R.id.tv_open_face_recognition:
                Intent openFaceIntent = new Intent(OpenFaceActivity.this, FaceActivity.class);
                openFaceIntent.putExtra("user", user);
                openFaceIntent.putExtra("faceType", 2);
                startActivity(openFaceIntent);
                break;
        }

    }
}
