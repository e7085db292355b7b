/*
 * Shows region entries for the province, city and district picker, one text row per
 * CityBean.DataBean holding its region name. Rows are reused through the ViewHolder kept in each
 * view's tag.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.CityBean;

import java.util.List;

/**
 * 省 / 市 / 区 选择弹窗的列表
 */
public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<CityBean.DataBean> dataBeen;
    private LayoutInflater inflater;

    public CityAdapter(Context context, List<CityBean.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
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
            // Only a new row is inflated and given a holder. A recycled convertView already
            // carries its holder in the tag, which the else branch reads back.
            convertView = inflater.inflate(R.layout.city_adapter, null);
            holder = new ViewHolder();
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_city.setText(dataBeen.get(position).getRegion_name());
        return convertView;
    }

    class ViewHolder {
        TextView tv_city;
    }
}
