/*
 * Shows a borderless, fixed-size dialog that tells the user where the QR code is, in the language
 * picked by an int mode. newInstance stores the mode in the fragment arguments under
 * "languageMode". onCreateView reads it back, chooses the matching texts and image, keeps the
 * activity as the context and wires the close icon. onStart then sizes and clears the dialog
 * window using that context, so onCreateView must already have run, which the DialogFragment
 * lifecycle ensures.
 */
package cn.bingoogolapple.qrcode;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.R;

public class CustomDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set in onCreateView and read in onStart for the dp conversion and the color lookup; it is
     * null before onCreateView runs.
     */
    private Context mContext;
    private static final String TAG = "CustomDialogFragment";

    //公共无参构造函数，供系统重建时使用
    public CustomDialogFragment() {
    }

    /**
     * The mode goes into the arguments Bundle rather than a field, so it is still there when the
     * system rebuilds the fragment through the no-argument constructor.
     */
    public static CustomDialogFragment newInstance(int languageMode) {//传递参数
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("languageMode", languageMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            // The window is fixed at 656 x 427 dp, converted to pixels for the current screen, and
            // its background is made transparent so the dialog's default frame does not show
            // around the layout.
            dialogWindow.setLayout(BGAQRCodeUtil.dp2px(mContext, 656), BGAQRCodeUtil.dp2px(mContext, 427));
            dialogWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.transparent)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog content is set, which is why
        // this comes first here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = getActivity();
        View view = inflater.inflate(R.layout.dialog_fragment_qr_code, container, false);
        // This needs the fragment to have been made through newInstance, because only that path
        // sets the arguments Bundle.
        int languageMode = getArguments().getInt("languageMode");

        Log.i(TAG, "onCreateDialog --- languageMode = " + languageMode);
        int qrCodeWhere;
        int qrCodeLocationOne;
        int qrCodeLocationTwo;
        int qrCodeIv;
        // Only US, MA and HK have their own resources; CN, JA and any other value get the default
        // Chinese set, so mode 4 (JA) shows the Chinese texts and ic_qr_code_cn.
        switch (languageMode) {
            case QRCodeScanActivity.LANGUAGE_MODE_US:
                qrCodeWhere = R.string.qr_code_where_en;
                qrCodeLocationOne = R.string.qr_code_location_one_en;
                qrCodeLocationTwo = R.string.qr_code_location_two_en;
                qrCodeIv = R.mipmap.ic_qr_code_en;
                break;
            case QRCodeScanActivity.LANGUAGE_MODE_MA:
                qrCodeWhere = R.string.qr_code_where_ma;
                qrCodeLocationOne = R.string.qr_code_location_one_ma;
                qrCodeLocationTwo = R.string.qr_code_location_two_ma;
                qrCodeIv = R.mipmap.ic_qr_code_ma;
                break;
            case QRCodeScanActivity.LANGUAGE_MODE_HK:
                qrCodeWhere = R.string.qr_code_where_tw;
                qrCodeLocationOne = R.string.qr_code_location_one_tw;
                qrCodeLocationTwo = R.string.qr_code_location_two_tw;
                qrCodeIv = R.mipmap.ic_qr_code_tw;
                break;
            default:
                qrCodeWhere = R.string.qr_code_where;
                qrCodeLocationOne = R.string.qr_code_location_one;
                qrCodeLocationTwo = R.string.qr_code_location_two;
                qrCodeIv = R.mipmap.ic_qr_code_cn;
                break;
        }
        TextView tv_qr_reader_where = view.findViewById(R.id.tv_qr_code_where);
        TextView tv_qr_code_location_one = view.findViewById(R.id.tv_qr_code_location_one);
        TextView tv_qr_code_location_two = view.findViewById(R.id.tv_qr_code_location_two);
        ImageView iv_qr_code_2 = view.findViewById(R.id.iv_qr_code_2);
        tv_qr_reader_where.setText(qrCodeWhere);
        tv_qr_code_location_one.setText(qrCodeLocationOne);
        tv_qr_code_location_two.setText(qrCodeLocationTwo);
        iv_qr_code_2.setImageResource(qrCodeIv);//设置对应语言的二维码
        // The close icon is the only view wired to this fragment's click handler.
        view.findViewById(R.id.iv_close_qr_code).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The id check is kept even though only the close icon calls back here.
        if (v.getId() == R.id.iv_close_qr_code) {
            dismiss();
        }
    }
}
