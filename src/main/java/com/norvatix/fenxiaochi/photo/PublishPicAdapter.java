/*
 * Feeds a grid of up to three chosen pictures followed by an add tile. getCount and getView
 * together decide whether the extra tile appears, and every picture cell shows a delete area. A
 * tap on that area is forwarded by position to the OnDeletePicListener, and the owner then hands
 * its updated list back through notifyPic to redraw.
 */
package com.norvatix.fenxiaochi.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norvatix.fenxiaochi.R;

import java.util.List;

/**
 * 描述：发布图片Adapter
 */
public class PublishPicAdapter extends BaseAdapter {

  // 上下文
  private Context context;
  // 图片地址
  private List<String>    mPic;
  // 删除图标的监听
  private OnDeletePicListener onDeletePicListener;


  public PublishPicAdapter(Context context, List<String> mPic) {

    this.context = context;
    this.mPic = mPic;
  }


  public void notifyPic(List<String> mPic) {

    this.mPic = mPic;
    notifyDataSetChanged();
  }


  @Override
  public int getCount() {

    // Below three pictures, one extra cell is added for the add tile. For example, two pictures
    // give three cells, and the last one is the tile; at three pictures the count stays three and
    // no tile is shown.
    return mPic.size() == 3 ? mPic.size() : mPic.size() + 1;
  }


  @Override
  public Object getItem(int position) {

    return null;
  }


  @Override
  public long getItemId(int position) {

    return 0;
  }


  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    ViewHolder holder;

    if (convertView == null) {

      convertView = View.inflate(context, R.layout.adapter_publish_pic, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {

      holder = (ViewHolder) convertView.getTag();
    }

    // 判断是否选择完成
    if (mPic.size() < 3) {

      // The delete area's visibility is set in every branch because convertView may be a recycled
      // cell from the other case.
      if (position < mPic.size()) {

        holder.rlDeletePic.setVisibility(View.VISIBLE);
        Glide
          .with(context)
          .load(mPic.get(position))
          .error(R.mipmap.iv_bg_default_rec)
          .into(holder.image);
      } else {

        Glide
          .with(context)
          .load(R.mipmap.forum_fabiao)
          .into(holder.image);

        holder.rlDeletePic.setVisibility(View.GONE);
      }
    } else {

      Glide
        .with(context)
        .load(mPic.get(position))
        .error(R.mipmap.iv_bg_default_rec)
        .into(holder.image);

      holder.rlDeletePic.setVisibility(View.VISIBLE);
    }


    // 设置删除图片点击事件
    holder.rlDeletePic.setOnClickListener(new View.OnClickListener() {

      // The listener must be set through setOnDeletePicListener before any tap, or this call hits
      // a null field. The position passed is the cell index, which matches the picture's index in
      // mPic because the add tile is always last and hides its delete area.
      @Override
      public void onClick(View v) {

        // 将删除事件传递给监听者
        onDeletePicListener.clickToDelete(position);
      }
    });
    return convertView;
  }


  static class ViewHolder {


    @Bind(R.id.image)
    ImageView      image;
    @Bind(R.id.rl_delete_pic)
    RelativeLayout rlDeletePic;

    ViewHolder(View view) {

      ButterKnife.bind(this, view);
    }
  }


  public void setOnDeletePicListener(OnDeletePicListener onDeletePicListener) {

    this.onDeletePicListener = onDeletePicListener;
  }


  public interface OnDeletePicListener {


    void clickToDelete(int position);
  }
}
