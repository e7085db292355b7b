/*
 * Lists the goods inside one order, filling each row with the product's name, spec, price,
 * quantity and picture. The goods list comes from the caller and is only read, and a null list
 * shows no rows. Each item view is inflated once, and its child views are kept in a ViewHolder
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
import com.norvatix.fenxiaochi.entity.DaiFuKuanBean;

import java.util.List;

/**
 * 订单列表中每个订单里的商品
 */
public class DaiFuKuanErAdapter extends BaseAdapter {
    private Context context;
    private List<DaiFuKuanBean.DataBean.GoodsBean> goodsBeen;
    private LayoutInflater inflater;

    public DaiFuKuanErAdapter(Context context, List<DaiFuKuanBean.DataBean.GoodsBean> goodsBeen) {
        this.context = context;
        this.goodsBeen = goodsBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return goodsBeen == null ? 0 : goodsBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows get a holder with all five child views looked up once; recycled rows take the
        // holder from their tag and skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dingdan_item, null);
            holder = new ViewHolder();
            holder.iv_dingdan = (ImageView) convertView.findViewById(R.id.iv_dingdan);
            holder.tv1_dingdan = (TextView) convertView.findViewById(R.id.tv1_dingdan);
            holder.tv2_dingdan = (TextView) convertView.findViewById(R.id.tv2_dingdan);
            holder.tv3_dingdan = (TextView) convertView.findViewById(R.id.tv3_dingdan);
            holder.tv5_dingdanshu = (TextView) convertView.findViewById(R.id.tv5_dingdanshu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DaiFuKuanBean.DataBean.GoodsBean goodsBean = goodsBeen.get(position);
        holder.tv1_dingdan.setText(goodsBean.getGoods_name());
        holder.tv2_dingdan.setText(goodsBean.getSpec_name());
        // The price is shown with a "￥" prefix in front of the value exactly as the bean returns
        // it, without number formatting.
        holder.tv3_dingdan.setText("￥" + goodsBean.getPrice());
        holder.tv5_dingdanshu.setText(goodsBean.getNumber());
        // The picture field is treated as a path under a fixed server base and joined to it by
        // plain string concatenation. Glide then loads the image into this row's image view.
        Glide.with(context).load("http://203.0.113.10:808/" + goodsBean.getPictures()).into(holder.iv_dingdan);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_dingdan;
        TextView tv1_dingdan, tv2_dingdan, tv3_dingdan, tv5_dingdanshu;
    }
}
