/*
 * Shows a product's reviews. Each row has the reviewer's nickname, review time, text, a round
 * avatar loaded with Glide and a nested grid of review photos. The photo grid gets its own
 * ImageAdapter built from the review's list of picture paths, so the two adapters together render
 * one review.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.ShangPinXiangQingPingJiaBean;
import com.norvatix.fenxiaochi.utils.CircleImageView;
import com.norvatix.fenxiaochi.utils.MyGridView;

import java.util.List;

/**
 * 商品详情页的评价列表: 评价人、内容、时间和晒图
 */
public class ShangPinXiangQingPingJiaAdapter extends BaseAdapter {
    private Context context;
    private List<ShangPinXiangQingPingJiaBean.DataBean> dataBeen;
    private LayoutInflater inflater;

    public ShangPinXiangQingPingJiaAdapter(Context context, List<ShangPinXiangQingPingJiaBean.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no reviews rather than throwing.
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
        // All five views, including the photo grid, are looked up once when a row is inflated and
        // kept in the holder for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shangpinxiangqing_pingjia_adapter, null);
            holder = new ViewHolder();
            holder.iv_touxiang = (CircleImageView) convertView.findViewById(R.id.iv_pingjia_touxiang);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_pingjia_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_pingjia_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_pingjia_content);
            holder.gv_pic = (MyGridView) convertView.findViewById(R.id.gv_pingjia_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound for each position, because a recycled row still carries the
        // previous review's texts and images.
        ShangPinXiangQingPingJiaBean.DataBean bean = dataBeen.get(position);
        holder.tv_name.setText(bean.getNick_name());
        holder.tv_time.setText(bean.getReview_time());
        holder.tv_content.setText(bean.getReview_content());
        // 头像路径以 / 开头
        Glide.with(context).load("http://203.0.113.10:808" + bean.getHead_pic()).into(holder.iv_touxiang);
        // A new ImageAdapter is set on every bind. It replaces the grid's adapter on a recycled
        // row, so the row never shows the photos of the review it displayed before. ImageAdapter
        // adds its own slash, unlike the avatar URL above.
        holder.gv_pic.setAdapter(new ImageAdapter(context, bean.getReview_pic()));
        return convertView;
    }

    class ViewHolder {
        CircleImageView iv_touxiang;
        TextView tv_name, tv_time, tv_content;
        MyGridView gv_pic;
    }
}
