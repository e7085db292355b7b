/*
 * Shows recommended products under the product details. Each row has an image loaded with Glide
 * from a fixed server prefix plus the picture path, the product name, and the price behind a
 * currency sign. Rows reuse the gengduo_adapter layout and cache its three views in a ViewHolder
 * stored as the view's tag.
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
import com.norvatix.fenxiaochi.entity.TuiJianShangPinBean;

import java.util.List;

/**
 * 商品详情页下方的推荐商品
 */
public class TuiJianShangPinAdapter extends BaseAdapter {
    private Context context;
    private List<TuiJianShangPinBean.DataBean> dataBeen;
    private LayoutInflater inflater;

    public TuiJianShangPinAdapter(Context context, List<TuiJianShangPinBean.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no recommendations instead of throwing.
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
            // A row is inflated only when no recycled view is offered. Otherwise getTag returns
            // the holder with its three views.
            convertView = inflater.inflate(R.layout.gengduo_adapter, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_gengduo_adapter);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_gengduotitle);
            holder.tv_gengduo_price = (TextView) convertView.findViewById(R.id.tv_gengduo_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bean is read once, and every field is rebound from it, so a recycled row holds
        // nothing from its previous product.
        TuiJianShangPinBean.DataBean bean = dataBeen.get(position);
        holder.textView.setText(bean.getGoods_name());
        // The price is joined as returned without formatting, so a price of "12.5" shows as
        // "￥12.5".
        holder.tv_gengduo_price.setText("￥" + bean.getPrice());
        // The prefix ends in a slash, so the picture path is appended directly. For example,
        // "goods/3.jpg" becomes the prefix followed by "goods/3.jpg".
        Glide.with(context).load("http://203.0.113.10:808/" + bean.getPictures()).into(holder.iv);
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView textView;
        TextView tv_gengduo_price;
    }
}
