/*
 * Fills a grid with the selectable values of one attribute. Each cell's TextView shows the title
 * of one AttrvalBean, and cells are reused through a ViewHolder stored as the view's tag.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.ShuXingBean;

import java.util.List;

/**
 * 一个属性的可选值宫格; 每项的第一个子 View 是 TextView(ShuXingAdapter 点击时给它换背景)
 */
public class ShuxingAdaptera extends BaseAdapter {
    private Context context;
    private List<ShuXingBean.DataBean.AttrvalBean> attrvalBeen;
    private LayoutInflater inflater;

    public ShuxingAdaptera(Context context, List<ShuXingBean.DataBean.AttrvalBean> attrvalBeen) {
        this.context = context;
        this.attrvalBeen = attrvalBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null value list gives an empty grid rather than an exception.
        return attrvalBeen == null ? 0 : attrvalBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return attrvalBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when no recycled view is offered, and the holder then caches its
        // title TextView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shuxinga_adapter, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_shuxing_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title is reset on every bind, because a recycled cell still shows the value it
        // displayed last.
        holder.tv_title.setText(attrvalBeen.get(position).getTitle());
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
    }
}
