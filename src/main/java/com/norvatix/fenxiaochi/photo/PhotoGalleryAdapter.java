/*
 * Backs a photo grid in which each cell shows one file from mDirPath, loaded with Glide, plus a
 * button that toggles whether the file's full path is selected. The selection lives in static
 * lists shared by every instance, so it outlives any one adapter, and getView rebuilds each
 * recycled cell's look from it. Every toggle reports the new count to the hosting
 * PhotoGalleryActivity, so the context passed in must be that activity or the cast throws. Callers
 * read the result through getmSelectedImage.
 */
package com.norvatix.fenxiaochi.photo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.utils.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙图片展示适配器
 */
public class PhotoGalleryAdapter extends BaseAdapter {


  // 上下文
  private Context context;
  // 数据集合
  protected List<String> mDatas;
  // 路径
  private String mDirPath;
  // 用户选择的图片
  public static ArrayList<String> mSelectedImage = new ArrayList<>();
  // 选择的控件
  public static ArrayList<ImageView> mSelectedImageView = new ArrayList<>();
  // 选择的图片
  public static ArrayList<ImageView> mSelected = new ArrayList<>();
  // 最多可选择几张
  private int canSelectCount = 0;

  public PhotoGalleryAdapter(Context                                  context,
                             List<String>                             mDatas,
                             String                                   mDirPath,
                             int                                     canSelectCount) {

    this.context = context;
    this.mDatas = mDatas;
    this.mDirPath = mDirPath;
    this.canSelectCount = canSelectCount;
    // Only the path list is reset here, so a new adapter starts with no selected paths even though
    // the list object is shared with earlier instances.
    mSelectedImage.clear();
  }


  /**
   * 获取选择的图片
   * @return 选择的图片
   */
  public ArrayList<String> getmSelectedImage() {

    // When the list has entries it returns the shared list itself, not a copy; when it is empty it
    // returns null, so callers must check for null.
    if (mSelectedImage.size() != 0) {

      return mSelectedImage;
    } else {

      return null;
    }
  }


  /**
   * 清空选择的图片
   */
  public void clearSelectedImage() {

    if (mSelectedImage != null) {

      // mSelected and mSelectedImageView are appended in pairs on each selection, so index i in
      // both lists belongs to the same cell, and this loop resets that cell's picture and its
      // button together.
      for (int i = 0; i < mSelectedImageView.size(); i++) {

        mSelectedImageView.get(i).setImageResource(R.mipmap.iv_bg_default_rec);
        mSelected.get(i).setImageResource(R.mipmap.picture_unselected);
        mSelectedImage.clear();
      }
      // 通知更新
      notifyDataSetChanged();
    }
  }


  public void addPHoto(String image) {

    // Inserts at index 1 so that the entry at index 0 stays first. The list must already hold at
    // least one item, otherwise add throws IndexOutOfBoundsException. No notify happens here, so
    // the caller must call notifyDataSetChanged.
    mDatas.add(1, image);
  }


  @Override
  public int getCount() {

    return mDatas.size();
  }


  @Override
  public Object getItem(int position) {

    return mDatas.get(position);
  }


  @Override
  public long getItemId(int position) {

    return 0;
  }


  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    ViewHolder holder;

    if (convertView == null) {

      convertView = View.inflate(context, R.layout.adapter_photo_gallery, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {

      holder = (ViewHolder) convertView.getTag();
    }

    // 当前选择的路径
    final String item = (String) getItem(position);

    // A recycled cell may still show a selected photo. Resetting the icon and tint first, then
    // reapplying the selected state at the end from mSelectedImage, keeps every cell in step with
    // the selection.
    holder.itemSelect.setImageResource(R.mipmap.picture_unselected);

    File file = new File(mDirPath + "/" + item);
    // 设置前面正方形的图片
    Glide.with(context).load(file).centerCrop().into(holder.itemImage);
    holder.itemImage.setColorFilter(null);

    final ViewHolder holder1= holder;

    // 设置点击事件
    holder.itemSelect.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        if (mSelectedImage.contains(mDirPath + "/" + item)) {

          mSelectedImage.remove(mDirPath + "/" + item);
          holder1.itemSelect.setImageResource(R.mipmap.picture_unselected);
          holder1.itemImage.setColorFilter(null);
        } else {

          // With canSelectCount 3 and three paths already chosen, 3 >= 3 shows the toast and
          // returns before the count is reported. With canSelectCount 0, nothing can ever be
          // selected.
          if (mSelectedImage.size() >= canSelectCount) {

            UiUtils.showToast(context, "最多只能选择" + canSelectCount + "张");
            return;
          }
          mSelectedImage.add(mDirPath + "/" + item);
          holder1.itemSelect.setImageResource(R.mipmap.pictures_selected);
          holder1.itemImage.setColorFilter(Color.parseColor("#77000000"));
          mSelected.add(holder1.itemSelect);
          mSelectedImageView.add(holder1.itemImage);
        }

        PhotoGalleryActivity mContext = (PhotoGalleryActivity) context;
        mContext.setmImageCount(mSelectedImage.size());
      }
    });

    if (mSelectedImage.contains(mDirPath + "/" + item)) {

      holder.itemSelect.setImageResource(R.mipmap.pictures_selected);
      holder.itemImage.setColorFilter(Color.parseColor("#77000000"));
    }

    return convertView;
  }


  static class ViewHolder {


    @Bind(R.id.item_image)
    ImageView itemImage;
    @Bind(R.id.item_select)
    ImageButton itemSelect;


    ViewHolder(View view) {

      ButterKnife.bind(this, view);
    }
  }
}
