/*
 * Collects a feedback report made of a problem or suggestion type, a text of at least ten
 * characters and up to four images from a picture picker. The selected media list drives the grid
 * adapter and the "n/4" counter; each picker result replaces it and each deletion shrinks it. On
 * submit the images are Base64-encoded into four fixed slots and sent with the text through
 * FeedbackPresenterImpl. Its callbacks hide the progress indicator and then either close the
 * screen or show a failure toast. Storage permission is requested when the screen opens, and the
 * gallery permission goes through the base class before the picker opens.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.about;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ui.base.BasePermissionActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.GlideEngine;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.ToastUtils;
import com.melrirex.project628all_tablet_overseas.widget.ChoosePicView.GridViewAdapter;
import com.melrirex.project628all_tablet_overseas.widget.MyEditText;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BasePermissionActivity implements GridViewAdapter.OnPicDelListener, View.OnClickListener, IFeedbackView {

    private static final String TAG = "FeedbackActivity";
    /**
     * Kept distinct from the gallery request so that onRequestPermissionsResult can route storage
     * results to PermissionGen and all others to the base class.
     */
    private static final int STORAGE_REQUEST_CODE = 101;
    private MyEditText mEdtQuestion;
    private TextView mTvLength;
    private FeedbackPresenterImpl mPresenter;
    private GridView gridView;
    private GridViewAdapter mGridViewAdapter;
    /**
     * Holds the current selection, which both the adapter and the picker read; it is reassigned on
     * each picker result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Holds one Base64 string per image slot; unused slots stay empty so the presenter always
     * receives four values.
     */
    private String[] mPic = {"", "", "", ""};
    private TextView mTvPicSize;
    /**
     * 1 marks a problem and 2 a suggestion; the value stays 1 unless the suggestion radio button
     * is chosen.
     */
    private int type = 1;

    @Override
    public int setLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showTitleBar(true);
        titleBar.setTitleText(getResources().getString(R.string.commit_problem));
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        gridView = findViewById(R.id.photo);
        mTvPicSize = findViewById(R.id.max_pic);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        // The 4 matches the picker's maxSelectNum and the four image slots.
        mGridViewAdapter = new GridViewAdapter(this, selectList, 4, this);
        gridView.setAdapter(mGridViewAdapter);
        mTvLength = findViewById(R.id.tv_edt_length);
        mEdtQuestion = findViewById(R.id.activity_commit_qudetion_edt);
        mEdtQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.i(TAG, "onTextChanged --- " + mEdtQuestion.getText().toString() + "<--");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.i(TAG, "beforeTextChanged --- " + mEdtQuestion.getText().toString() + "<--");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the raw, untrimmed length, while submit checks the trimmed length: "
                // hello world " displays 14 but validates as 11.
                mTvLength.setText("" + mEdtQuestion.getText().toString().length());
                LogUtils.i(TAG, "afterTextChanged --- " + mEdtQuestion.getText().toString() + "<--" + mEdtQuestion.getText().toString().length());
            }
        });
        // On success the picker's image cache is cleared; on failure a toast is shown.
        PermissionGen.with(this).addRequestCode(STORAGE_REQUEST_CODE)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
        initGridView();
        mPresenter = new FeedbackPresenterImpl(this, this);
    }

    private void initGridView(){
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // With four images chosen, any cell opens the picker directly. Otherwise the last
            // child starts the permission check, and the picker opens from onPermissionSuccess
            // once permission is granted.
            if (4 == selectList.size()) {
                intoAddPic();
            } else {
                if (position == (parent.getChildCount() - 1)) {
                    checkPhotoPermission();
                }else {
                    intoAddPic();
                }
            }
        });
    }

    /**
     * Called with the clicked radio button; any other view leaves type unchanged.
     */
    public void onRadioButtonClicked(View view) {
        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.activity_rb_problem:
                type = 1;
                break;
            case R.id.activity_rb_suggest:
                type = 2;
                break;
            default:
                break;
        }
    }

    private void intoAddPic() {
        // Passing selectList in makes the images already chosen start out selected, and the limit
        // of four keeps the slot loop in onClick within bounds.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.getInstance())
                .theme(R.style.picture_default_style)
                .maxSelectNum(4)// 最大图片选择数量
                .minSelectNum(0)// 最小选择数量
                .imageSpanCount(5)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .compress(true)// 是否压缩
                .withAspectRatio(16, 9)// 裁剪比例
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(false)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST); //结果回调onActivityResult code
    }


    @Override
    public void onPicDel(LocalMedia position) {
        // Removes the item by object, then refreshes the counter and the grid; for example, three
        // images minus one shows "2/4".
        selectList.remove(position);
        mTvPicSize.setText(selectList.size() + "/4");
        mGridViewAdapter.refreshAdapter(selectList);
        LogUtils.i(TAG, "onPicDel --- selectList.size() = " + selectList.size());
    }

    @PermissionSuccess(requestCode = STORAGE_REQUEST_CODE)
    public void onStoragePermissionSuccess() {
        // Clears the picker's cached image files for this media type.
        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
    }

    @PermissionFail(requestCode = STORAGE_REQUEST_CODE)
    public void onStoragePermissionFail() {
        Toast.makeText(this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The storage request of initView goes to the two methods above; the gallery request
        // keeps the handling of BasePermissionActivity.
        if (requestCode == STORAGE_REQUEST_CODE) {
            PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();
        intoAddPic();
    }

    private void checkPhotoPermission() {
        getPicPermission();
    }

    @Override
    public void submitFeedbackSuccess() {
        LogUtils.i(TAG, "submitFeedbackSuccess --- 提交反馈成功");
        // The progress indicator shown in onClick is hidden on both outcomes, but only success
        // closes the screen.
        hideKpProgress();
        showToast(getResources().getString(R.string.commit_question_succeed));
        finish();
    }

    @Override
    public void submitFeedbackFailure(String error) {
        LogUtils.i(TAG, "submitFeedbackFailure --- 提交反馈失败 --- error = " + error);
        hideKpProgress();
        showToast(getResources().getString(R.string.commit_question_fail));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG, "onActivityResult --- requestCode = " + requestCode);
        LogUtils.i(TAG, "onActivityResult --- resultCode = " + resultCode);
        // A cancelled or failed pick leaves the current selection unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // The result replaces the list reference, so the adapter is handed the new list
                // explicitly rather than keeping the one passed at construction.
                selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    LogUtils.i(TAG, "onActivityResult --- media.getPath() = " + media.getPath());
                }
                mTvPicSize.setText(selectList.size() + "/4");
                mGridViewAdapter.refreshAdapter(selectList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // Clear slots so images from an earlier attempt are not sent again
                mPic = new String[] {"", "", "", ""};
                for (int i = 0; i < selectList.size(); i++) {
                    // Encodes each image's compressed path; for example, two images fill slots 0
                    // and 1 and leave slots 2 and 3 empty.
                    mPic[i] = AppUtil.imageToBase64(selectList.get(i).getCompressPath());
                }
                String content = mEdtQuestion.getText().toString().trim();
                // The text check runs after the images are encoded. A trimmed text under ten
                // characters, such as "abc" with 3, shows a hint and sends nothing.
                if (TextUtils.isEmpty(content) || content.length() < 10) {
                    ToastUtils.showShortToast(FeedbackActivity.this, getResources().getString(R.string.commit_question_notice));
                    return;
                }
                showKpProgress(null);
                mPresenter.submitFeedback(type, content, mPic[0], mPic[1], mPic[2], mPic[3]);
                break;
        }
    }

}
