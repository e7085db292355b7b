/*
 * Shows a list of orders as rows carrying the order number, nickname, amount and date, each with a
 * fixed Chinese prefix except the nickname. Views are looked up once per inflated row and reused
 * through a ViewHolder stored in the tag.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.ShiTiDianDingDanBean;

import java.util.List;

public class DingDanXinXiAdapter extends BaseAdapter {
    private Context context;
    private List<ShiTiDianDingDanBean.DataBean> dataBeen;
    private LayoutInflater inflater;

    public DingDanXinXiAdapter(Context context, List<ShiTiDianDingDanBean.DataBean> dataBeen) {
        this.dataBeen = dataBeen;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return dataBeen == null ? 0 : dataBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids do not follow an order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the layout root's own layout params are not applied.
            convertView = inflater.inflate(R.layout.shitidiandingdan_adapter, null);
            holder = new ViewHolder();
            holder.tv_shitidian_dingdanxinxi_ordersn = (TextView) convertView.findViewById(R.id.tv_shitidian_dingdanxinxi_ordersn);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_shitidiandingdanxinxi_title);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_shitidian_dingdanxinxi_date);
            holder.tv_amont = (TextView) convertView.findViewById(R.id.tv_shitidian_dingdanxinxi_real_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on every bind, so a recycled row never keeps the previous order's
        // values; values are concatenated as returned, e.g. an amount of "30.00" shows as "订单金额:
        // 30.00".
        holder.tv_shitidian_dingdanxinxi_ordersn.setText("订单号: " + dataBeen.get(position).getOrder_sn());
        holder.tv_title.setText(dataBeen.get(position).getNick_name());
        holder.tv_amont.setText("订单金额: " + dataBeen.get(position).getReal_amount());
        holder.tv_date.setText("订单日期: " + dataBeen.get(position).getAdd_time());


        return convertView;
    }

    class ViewHolder {
        TextView tv_shitidian_dingdanxinxi_ordersn;
        TextView tv_title, tv_amont, tv_date;
    }
}
