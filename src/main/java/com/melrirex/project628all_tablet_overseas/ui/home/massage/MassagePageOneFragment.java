/*
 * Shows a body diagram in which at most one of ten acupoint images is visible, chosen from the
 * armchair's acupoint index. initView finds the ten ImageViews, then loads each one with a local
 * picture via Glide, choosing the picture set from AppUtil.getLanguageMode(). After that, each
 * armchairStateChange callback reads the index from the MassageArmchair singleton, hides every
 * image and shows the one mapped to that index. The views stay null until initView runs, and the
 * show and hide steps skip null views, so a callback that arrives earlier changes nothing.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.massage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragment;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

public class MassagePageOneFragment extends BaseFragment {

    private static final String TAG = "MassagePageOneFragment";
    /**
     * Activity taken in initView and passed to each Glide load as its context; null before
     * initView.
     */
    private Context mContext;
    /**
     * Ten acupoint images; after each state change at most one of them is left VISIBLE.
     */
    private ImageView ivWindPoolPillar, ivShoulderInWell, ivLung, ivHeart, ivKidney, ivRingInJump, ivBladder, ivLiver, ivSpleen, ivGossip;

    @Override
    public void initView(View view) {
        mContext = getActivity();
        ivWindPoolPillar = (ImageView) view.findViewById(R.id.iv_wind_pool_pillar);
        ivShoulderInWell = (ImageView) view.findViewById(R.id.iv_shoulder_in_well);
        ivLung = (ImageView) view.findViewById(R.id.iv_lung);
        ivHeart = (ImageView) view.findViewById(R.id.iv_heart);
        ivKidney = (ImageView) view.findViewById(R.id.iv_kidney);
        ivRingInJump = (ImageView) view.findViewById(R.id.ring_in_jump);
        ivBladder = (ImageView) view.findViewById(R.id.iv_bladder);
        ivLiver = (ImageView) view.findViewById(R.id.iv_liver);
        ivSpleen = (ImageView) view.findViewById(R.id.iv_spleen);
        ivGossip = (ImageView) view.findViewById(R.id.iv_gossip);
        // Runs only after every field above is assigned, because the loaders write straight into
        // these views.
        initImageByLanguage();
    }

    /**
     * Maps the language mode to a picture set: 1 uses the _tw resources, 2 the _us set, 3 the _my
     * set, and 4 loads nothing so the layout's own images stay. Any other value, such as 0, 5 or a
     * negative number, falls to the default branch, which uses the resources with no suffix.
     */
    private void initImageByLanguage() {
        int languageMode = AppUtil.getLanguageMode();
        LogUtils.i(TAG, "initImageByLanguage --- languageMode = " + languageMode);
        switch (languageMode) {
            case 1:
                //zh-tw
                setImageByTraditionalChinese();
                break;
            case 2:
                //en
                setImageByEnglish();
                break;
            case 3:
                //my
                setImageByMelayu();
                break;
            case 4:
                // keeps the current images
                break;
            default:
                //zh
                setImageBySimplifiedChinese();
                break;
        }
    }

    /**
     * The four loaders fill the same ten views in the same order and differ only in resource
     * suffix, so a new acupoint view must be added to every one of them.
     */
    private void setImageBySimplifiedChinese() {
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_wind_pool_pillar, ivWindPoolPillar);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_shoulder_in_well, ivShoulderInWell);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_lung, ivLung);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_heart, ivHeart);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_kidney, ivKidney);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_ring_in_jump, ivRingInJump);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_bladder, ivBladder);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_liver, ivLiver);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_spleen, ivSpleen);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_gossip, ivGossip);
    }

    /**
     * Same ten views as the default set, each loaded with its _tw variant.
     */
    private void setImageByTraditionalChinese() {
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_wind_pool_pillar_tw, ivWindPoolPillar);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_shoulder_in_well_tw, ivShoulderInWell);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_lung_tw, ivLung);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_heart_tw, ivHeart);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_kidney_tw, ivKidney);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_ring_in_jump_tw, ivRingInJump);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_bladder_tw, ivBladder);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_liver_tw, ivLiver);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_spleen_tw, ivSpleen);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_gossip_tw, ivGossip);
    }

    /**
     * Same ten views, each loaded with its _us variant.
     */
    private void setImageByEnglish() {
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_wind_pool_pillar_us, ivWindPoolPillar);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_shoulder_in_well_us, ivShoulderInWell);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_lung_us, ivLung);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_heart_us, ivHeart);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_kidney_us, ivKidney);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_ring_in_jump_us, ivRingInJump);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_bladder_us, ivBladder);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_liver_us, ivLiver);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_spleen_us, ivSpleen);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_gossip_us, ivGossip);
    }

    /**
     * Same ten views, each loaded with its _my variant.
     */
    private void setImageByMelayu() {
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_wind_pool_pillar_my, ivWindPoolPillar);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_shoulder_in_well_my, ivShoulderInWell);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_lung_my, ivLung);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_heart_my, ivHeart);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_kidney_my, ivKidney);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_ring_in_jump_my, ivRingInJump);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_bladder_my, ivBladder);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_liver_my, ivLiver);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_spleen_my, ivSpleen);
        GlideImageLoadUtils.loadLocalImage(mContext, R.mipmap.ic_body1_gossip_my, ivGossip);
    }

    /**
     * Called when the armchair state changes; it refreshes which acupoint image is shown.
     */
    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Returns early when the fragment is not attached, so views are never touched while it is
        // detached.
        if (!isAdded()) {
            return;
        }
        setAcupointByY(MassageArmchair.getInstance().getAcupointIndex());
    }

    /**
     * Index values 0 to 13 map onto ten views, and the pairs 3 and 4, 6 and 7, 8 and 9, 11 and 12
     * share a view. For example, 7 shows ivLiver and 13 shows ivWindPoolPillar. Any value outside
     * 0 to 13 hits the default branch and leaves every image hidden.
     */
    private void setAcupointByY(int Y) {
        LogUtils.i(TAG, "setAcupointByY --- byte14 = " + Y);
        // Clears the previous point first; without this the image from an earlier index would stay
        // visible next to the new one.
        hideAll();
        switch (Y) {
            case 0:
                if (ivRingInJump != null) {
                    ivRingInJump.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (ivGossip != null) {
                    ivGossip.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (ivBladder != null) {
                    ivBladder.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
            case 4:
                if (ivKidney != null) {
                    ivKidney.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                if (ivSpleen != null) {
                    ivSpleen.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
            case 7:
                if (ivLiver != null) {
                    ivLiver.setVisibility(View.VISIBLE);
                }
                break;
            case 8:
            case 9:
                if (ivHeart != null) {
                    ivHeart.setVisibility(View.VISIBLE);
                }
                break;
            case 10:
                if (ivLung != null) {
                    ivLung.setVisibility(View.VISIBLE);
                }
                break;
            case 11:
            case 12:
                if (ivShoulderInWell != null) {
                    ivShoulderInWell.setVisibility(View.VISIBLE);
                }
                break;
            case 13:
                if (ivWindPoolPillar != null) {
                    ivWindPoolPillar.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets all ten acupoint images so the switch can show exactly one.
     */
    private void hideAll() {
        hide(ivWindPoolPillar);
        hide(ivShoulderInWell);
        hide(ivLung);
        hide(ivHeart);
        hide(ivKidney);
        hide(ivRingInJump);
        hide(ivBladder);
        hide(ivLiver);
        hide(ivSpleen);
        hide(ivGossip);
    }

    /**
     * Changes only views that are VISIBLE, turning them GONE; null views and views already
     * INVISIBLE or GONE are left as they are.
     */
    private void hide(ImageView imageView) {
        if (imageView != null && imageView.getVisibility() == View.VISIBLE)
            imageView.setVisibility(View.GONE);
    }

    /**
     * Layout that BaseFragment inflates; it must contain every view id looked up in initView.
     */
    @Override
    public int setLayoutId() {
        return R.layout.fragment_massage_one;
    }
}
