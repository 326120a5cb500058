/*
 * Backs a grid of picked images followed by an "add" tile, with the number of tiles capped by
 * mNumber. getCount reserves one extra position for the add tile until that would exceed the cap.
 * getView fills each picture position with its image and a delete icon, and fills the extra
 * position with the add drawable. Delete taps are passed to OnPicDelListener with the matching
 * LocalMedia. refreshAdapter refills the list in place. The two static helpers size an ImageView
 * in dp and measure a view's natural width.
 */
package com.melrirex.project628all_tablet_overseas.widget.ChoosePicView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.util.DensityUtil;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

  private Context mContext;
  private int mNumber;
  private List<LocalMedia> mList;
  private OnPicDelListener mListener;

  public interface OnPicDelListener {
    void onPicDel(LocalMedia localMedia);
  }

  public GridViewAdapter(Context context, List<LocalMedia> list, int number,
      OnPicDelListener listener) {
    this.mContext = context;
    this.mList = list;
    this.mNumber = number;
    this.mListener = listener;
  }

  @Override
  public int getCount() {
    // With mNumber 9: three items give 4 (three pictures plus the add tile); nine items give 10 >
    // 9, so 9 is returned and the add tile disappears; a null list gives 1, which is only the add
    // tile.
    int count = this.mList != null ? 1 + this.mList.size() : 1;
    if (count > this.mNumber) {
      return this.mList.size();
    } else {
      return count;
    }
  }

  @Override
  public Object getItem(int position) {
    // Only valid for picture positions below mList.size(); the add tile's position has no backing
    // item.
    return this.mList.get(position);
  }

  public void refreshAdapter(List<LocalMedia> list) {
    // Refills the list object given to the constructor rather than replacing the reference, so
    // mList must be non-null here.
    mList.clear();
    mList.addAll(list);
    notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // A new view is inflated on every call and convertView is not reused, so visibility, image and
    // listener are always set from scratch.
    convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);

    ImageView picIv = convertView.findViewById(R.id.pic_iv);
    ImageView delIv = convertView.findViewById(R.id.pic_del);
    if (this.mList != null && position < this.mList.size()) {
      delIv.setVisibility(View.VISIBLE);

      LocalMedia media = mList.get(position);
      String path = "";
      // A cropped but uncompressed image shows its cut path; any compressed image shows its
      // compress path, whether or not it was cropped; otherwise the original path is used.
      if (media.isCut() && !media.isCompressed()) {
        // 裁剪过
        path = media.getCutPath();
      } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
        path = media.getCompressPath();
      } else {
        // 原图
        path = media.getPath();
      }
      Glide.with(mContext)
          .load(path)
          .into(picIv);
    } else {
      delIv.setVisibility(View.GONE);
      picIv.setImageResource(R.drawable.ic_add_pic);
    }
    // Set on every tile, but the add tile hides delIv, so in practice only picture positions can
    // fire it; mListener must be non-null.
    delIv.setOnClickListener(
        (View view) -> mListener.onPicDel(mList.get(position))
    );

    return convertView;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * 图片大小尺寸
   */
  public static void setImageviewHW(ImageView imageview, int height, int width,
      Context mContext) {
    ViewGroup.LayoutParams layoutParams = imageview.getLayoutParams();
    // Only views whose layout params are margin-capable are resized; null or plain params leave
    // the view unchanged.
    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
      layoutParams.height = DensityUtil.dip2px(mContext, height);
      layoutParams.width = DensityUtil.dip2px(mContext, width);
      imageview.setLayoutParams(layoutParams);
    }
  }

  /**
   * 获取view宽度
   */
  public static int getWidth(View view) {
    // Measuring with UNSPECIFIED in both directions yields the width the view wants with no parent
    // limit, not its laid-out width.
    int w = View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED);
    int h = View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED);
    view.measure(w, h);
    int width = view.getMeasuredWidth();
    return width;
  }

}
