/*
 * Shows a product's specification parameters as rows, each holding the name and value from one
 * GuiGeBean.DataBean. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.GuiGeBean;

import java.util.List;

/**
 * 商品规格参数: 每行一个名称和它的值
 */
public class GuiGeAdapter extends BaseAdapter {
    private Context context;
    private List<GuiGeBean.DataBean> dataBeen;
    private LayoutInflater inflater;

    public GuiGeAdapter(Context context, List<GuiGeBean.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than throwing.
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
        // A row is inflated only when no recycled view is offered. Otherwise the holder kept by
        // setTag returns both TextViews without another lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.guige_adapter, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_guige_name);
            holder.tv_value = (TextView) convertView.findViewById(R.id.tv_guige_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind. A recycled row still shows the name and value of the
        // item it last displayed until they are overwritten.
        holder.tv_name.setText(dataBeen.get(position).getName());
        holder.tv_value.setText(dataBeen.get(position).getValue());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_value;
    }
}
