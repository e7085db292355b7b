/*
 * Shows the points history as rows, one per QianDaoBean.DataBean, each with the bean's content,
 * add time and integral strings. The three TextViews are cached in a ViewHolder stored as the
 * view's tag, so only their texts change when a row is recycled.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.QianDaoBean;

import java.util.List;

/**
 * 我的积分明细: 来源说明、日期和积分变动
 */
public class JiFenAadapter extends BaseAdapter {
    private Context context;
    private List<QianDaoBean.DataBean> dataBeen;
    private LayoutInflater inflater;

    public JiFenAadapter(Context context, List<QianDaoBean.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives an empty history instead of an exception.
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
            convertView = inflater.inflate(R.layout.wodejifen_adapter, null);
            holder = new ViewHolder();
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_riqi);
            holder.tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
            holder.tv_laiyuan = (TextView) convertView.findViewById(R.id.tv_laiyuan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bean is read once per bind. tv_jifen gets the content, tv_date gets the add time and
        // tv_laiyuan gets the integral value. Where each one appears on screen depends on the
        // wodejifen_adapter layout.
        QianDaoBean.DataBean bean = dataBeen.get(position);
        holder.tv_jifen.setText(bean.getContent());
        holder.tv_date.setText(bean.getAdd_time());
        holder.tv_laiyuan.setText(bean.getIntegral());
        return convertView;
    }

    class ViewHolder {
        TextView tv_date, tv_jifen, tv_laiyuan;
    }
}
