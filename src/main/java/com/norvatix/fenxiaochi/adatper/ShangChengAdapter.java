/*
 * Lists online mall stores, each row showing a store name and a logo that Glide loads from a fixed
 * server prefix joined to the store's logo path. The ImageView and TextView are cached in a
 * ViewHolder stored as the view's tag.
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
import com.norvatix.fenxiaochi.entity.XianShangShangChengBean;

import java.util.List;

/**
 * 线上商城的店铺列表: 店铺图标和店名
 */
public class ShangChengAdapter extends BaseAdapter {
    private Context context;
    private List<XianShangShangChengBean.DataBean> dataBeen;
    private LayoutInflater inflater;

    public ShangChengAdapter(Context context, List<XianShangShangChengBean.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no stores instead of throwing.
        return dataBeen == null ? 0 : dataBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is available. A recycled row supplies
            // its holder through getTag.
            convertView = inflater.inflate(R.layout.shangcheng_adapter, null);
            holder = new ViewHolder();
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_shangcheng_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_shangcheng_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bean is read once, and both the name and the logo come from it on every bind, so a
        // recycled row shows no leftovers from its previous store.
        XianShangShangChengBean.DataBean bean = dataBeen.get(position);
        holder.tv_name.setText(bean.getStore_name());
        // The prefix already ends in a slash, so the logo path is appended without one. For
        // example, "logo/1.png" becomes the prefix followed by "logo/1.png".
        Glide.with(context).load("http://203.0.113.10:808/" + bean.getStore_logo()).into(holder.iv_logo);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_logo;
        TextView tv_name;
    }
}
