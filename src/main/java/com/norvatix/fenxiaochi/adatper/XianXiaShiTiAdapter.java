/*
 * Supplies a list or grid with one cell per offline store, showing the store name, its address and
 * its first image, or a default picture when the store has none. The view calls getCount, then
 * getView for each visible position. getView reuses recycled cells through a ViewHolder kept in
 * the cell's tag, so the three child views are looked up only once per cell. The list is kept as
 * given.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.ShiTiDianBean;

import java.util.List;

/**
 * 线下实体店的宫格: 第一张门店图、店名和地址
 */
public class XianXiaShiTiAdapter extends BaseAdapter {
    private Context context;
    private List<ShiTiDianBean.DataBean> dataBeen;
    private LayoutInflater inflater;

    public XianXiaShiTiAdapter(Context context, List<ShiTiDianBean.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the view stays empty instead of failing.
        return dataBeen == null ? 0 : dataBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only matches the same store while the list
        // order stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh cell is inflated and searched for its children; a recycled cell already
        // carries its holder in the tag set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.xianxiashiti_adapter, null);
            holder = new ViewHolder();
            holder.iv_shiti = (ImageView) convertView.findViewById(R.id.iv_xianxiashiti);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_xianxiashiti_name);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_xianxiashiti_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShiTiDianBean.DataBean bean = dataBeen.get(position);
        holder.tv_name.setText(bean.getShop_name());
        holder.tv_address.setText(bean.getShop_address());
        // Only the first path is shown, appended to a fixed server prefix to form the full image
        // address; a null or empty path list takes the default branch.
        if (bean.getPath() != null && bean.getPath().size() > 0) {
            Glide.with(context).load("http://203.0.113.10:808/" + bean.getPath().get(0)).into(holder.iv_shiti);
        } else {
            // Cancels any load still pending on this recycled view, so an image requested for an
            // earlier row cannot land over the default picture.
            Glide.clear(holder.iv_shiti);
            holder.iv_shiti.setImageResource(R.mipmap.iv_bg_default_rec);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_shiti;
        TextView tv_name, tv_address;
    }
}
