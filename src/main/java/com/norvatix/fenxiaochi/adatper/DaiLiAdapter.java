/*
 * Lists team members in a ListView, one row per DaiLiBean.DataBean, showing the nickname, mobile
 * number and join time. Each row keeps its three TextViews in a ViewHolder stored as the view's
 * tag, so a recycled row only needs its texts reset.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.DaiLiBean;

import java.util.List;

/**
 * 我的团队(一级 / 二级 / 三级)成员列表
 */
public class DaiLiAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor stores the caller's list reference, so later changes the caller makes to
     * that list appear after notifyDataSetChanged.
     */
    private List<DaiLiBean.DataBean> dataBeen;
    private LayoutInflater inflater;

    public DaiLiAdapter(Context context, List<DaiLiBean.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing, so the adapter can be attached before
        // any data has loaded.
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
        // A new row is inflated only when the list offers no recycled view; a recycled view
        // returns its holder from getTag, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.daili_adapter, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_daili_name);
            holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_daili_mobile);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_daili_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DaiLiBean.DataBean bean = dataBeen.get(position);
        holder.tv_name.setText(bean.getNick_name());
        holder.tv_mobile.setText(bean.getMobile());
        // The join time follows a fixed Chinese label, and the string from getAdd_time is shown as
        // it is.
        holder.tv_time.setText("加入时间: " + bean.getAdd_time());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_mobile, tv_time;
    }
}
