/*
 * Builds goods rows from TeHuiBean.DataBean items, using the same gengduo_adapter layout and view
 * ids as the more-goods list. getCount returns zero when the list is null. getView inflates a row
 * only when none is handed back for reuse and caches its views in a ViewHolder tag. Each bind sets
 * the price, the name and a Glide image from a fixed base address plus the picture path.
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
import com.norvatix.fenxiaochi.entity.TeHuiBean;

import java.util.List;

public class MeiRiAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Public, so callers can swap or edit the list directly. The adapter reads it on every
     * getCount and getView call, so changes appear after notifyDataSetChanged.
     */
    public List<TeHuiBean.DataBean> databean;
    private Context context;
    public MeiRiAdapter(Context context,List<TeHuiBean.DataBean> databean){
        this.databean = databean;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return databean==null? 0:databean.size();
    }

    @Override
    public Object getItem(int position) {
        return databean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null){
            // The layout and ids here must stay in step with GengDuoAdapter, because both inflate
            // gengduo_adapter.
            view = inflater.inflate(R.layout.gengduo_adapter,null);
            holder = new ViewHolder();
            holder.iv = (ImageView) view.findViewById(R.id.iv_gengduo_adapter);
            holder.textView = (TextView) view.findViewById(R.id.tv_gengduotitle);
            holder.tv_gengduo_price = (TextView) view.findViewById(R.id.tv_gengduo_price);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // A price of 9.9 shows as "￥9.9".
        holder.tv_gengduo_price.setText("￥"+databean.get(position).getPrice());
        holder.textView.setText(databean.get(position).getGoods_name());
        // Glide binds the image to this ImageView, so a reused row gets the current item's
        // picture.
        Glide.with(context).load("http://203.0.113.10:808/"+databean.get(position).getPictures()).into(holder.iv);

        return view;
    }
    class ViewHolder{
        ImageView iv;
        TextView textView;
        TextView tv_gengduo_price;
    }
}
