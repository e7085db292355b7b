/*
 * Binds product entries to grid cells showing a price, a title and an image loaded with Glide.
 * Cells reuse their views through a ViewHolder kept in each view's tag.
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
import com.norvatix.fenxiaochi.entity.BaoKuanBean;

import java.util.List;

public class BaoKuanAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference; a null list gives zero cells.
     */
    private List<BaoKuanBean.DataBean> databean;

    public BaoKuanAdapter(Context context, List<BaoKuanBean.DataBean> databean) {
        this.databean = databean;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return databean == null ? 0 : databean.size();
    }

    @Override
    public Object getItem(int i) {
        return databean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.gengduo_adapter, null);
            holder = new ViewHolder();
            holder.tv_gengduo_price = (TextView) view.findViewById(R.id.tv_gengduo_price);
            holder.iv = (ImageView) view.findViewById(R.id.iv_gengduo_adapter);
            holder.textView = (TextView) view.findViewById(R.id.tv_gengduotitle);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The price is prefixed with the ￥ sign, e.g. a price of "12.5" shows as "￥12.5".
        holder.tv_gengduo_price.setText("￥" + databean.get(i).getPrice());
        holder.textView.setText(databean.get(i).getTitle());
        // The picture field is a relative path joined onto the server base address. Glide loads it
        // asynchronously and replaces any earlier load aimed at the same recycled ImageView.
        Glide
                .with(context)
                .load("http://203.0.113.10:808/" + databean.get(i).getPictures())
                .into(holder.iv);
        return view;
    }

    class ViewHolder {
        TextView tv_gengduo_price;
        ImageView iv;
        TextView textView;

    }
}
