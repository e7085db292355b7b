/*
 * Fills an image grid from a list of relative image paths. Each cell loads its image with Glide
 * from a fixed server prefix that ends in a slash, joined to the path.
 * ShangPinXiangQingPingJiaAdapter builds one of these for each review's picture grid.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvatix.fenxiaochi.R;

import java.util.List;

/**
 * 评价图片的九宫格, 每项是一张图片的相对路径
 */
public class ImageAdapter extends BaseAdapter {
    private Context context;
    private List<String> images;
    private LayoutInflater inflater;

    public ImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null picture list shows as an empty grid.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_adapter, null);
            holder = new ViewHolder();
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image_adapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The path goes directly after the prefix's trailing slash. For example, "pic/a.jpg"
        // becomes the prefix followed by "pic/a.jpg". Glide is handed the recycled ImageView, so
        // the new request replaces whatever that cell loaded before.
        Glide.with(context).load("http://203.0.113.10:808/" + images.get(position)).into(holder.iv_image);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_image;
    }
}
