/*
 * Feeds a list widget with goods rows. The constructor keeps the caller's list, and getCount
 * reports its size, or zero when the list is null. getView inflates gengduo_adapter only when no
 * row is handed back for reuse and keeps its child views in a ViewHolder tag. It then fills in the
 * name, the price and an image that Glide loads from a fixed server base address joined to the
 * item's picture path.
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
import com.norvatix.fenxiaochi.entity.GengDuoDataBean;

import java.util.List;

public class GengDuoAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so the owner must call notifyDataSetChanged after changing it
     * for the rows to update.
     */
    private List<GengDuoDataBean.DataBean> databean;
    private LayoutInflater inflater;
    private Context context;
    public GengDuoAdapter(Context context, List<GengDuoDataBean.DataBean> databean) {
        this.databean = databean;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return databean == null? 0 : databean.size();
    }

    @Override
    public Object getItem(int position) {
        return databean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // children are looked up once. A reused row gets the same holder back from its tag, which
        // skips findViewById.
        if (convertView == null){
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
        holder.textView.setText(databean.get(position).getGoods_name());
        // The picture path is appended as is to the base address, so a path of "img/1.jpg" is
        // fetched from the base address followed by "img/1.jpg".
        Glide.with(context).load("http://203.0.113.10:808/"+databean.get(position).getPictures()).into(holder.iv);
        // A price of 12.5 shows as "￥12.5".
        holder.tv_gengduo_price.setText("￥"+databean.get(position).getPrice());
        return view;
    }
    class ViewHolder{
        ImageView iv;
        TextView textView;
        TextView tv_gengduoxianjia;
        TextView tv_gengduo_price;
    }
}
