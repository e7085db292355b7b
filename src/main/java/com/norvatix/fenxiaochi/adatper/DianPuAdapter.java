/*
 * Binds a list of store goods to rows showing the name, an image loaded with Glide and a price
 * prefixed with the yuan sign. Rows are recycled through a ViewHolder kept in the view's tag.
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
import com.norvatix.fenxiaochi.entity.JinRuDianPuBean;

import java.util.List;

public class DianPuAdapter extends BaseAdapter {

    private Context context;

    private List<JinRuDianPuBean.DataBean> databean;


    private LayoutInflater inflater;

    public DianPuAdapter(Context context, List<JinRuDianPuBean.DataBean> databean) {
        this.databean = databean;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty so the adapter can exist before its data.
        return databean == null ? 0 : databean.size();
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
        if (convertView == null) {
            // Inflated without a parent, so the layout root's own layout params are not applied.
            convertView = inflater.inflate(R.layout.gengduo_adapter, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_gengduo_adapter);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_gengduotitle);
            holder.tv_gengduo_price = (TextView) convertView.findViewById(R.id.tv_gengduo_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.textView.setText(databean.get(position).getGoods_name());
        // The picture value is appended to a fixed host prefix, so getPictures must hold a
        // relative path; loading into the recycled ImageView replaces any earlier request on it.
        Glide.with(context).load("http://203.0.113.10:808/" + databean.get(position).getPictures()).into(holder.iv);
        // The price is shown as returned after the "￥" prefix, e.g. "12.5" becomes "￥12.5".
        holder.tv_gengduo_price.setText("￥" + databean.get(position).getPrice());
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView textView;

        TextView tv_gengduoxianjia;
        TextView tv_gengduo_price;
    }
}
