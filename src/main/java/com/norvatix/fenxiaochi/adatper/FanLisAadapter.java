/*
 * Lists the TwoBean entries of a FanLiBean, each row showing money, content and add time in three
 * text views. Rows reuse a ViewHolder stored in the view's tag, and getCount returns zero for a
 * null list.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.FanLiBean;

import java.util.List;

public class FanLisAadapter extends BaseAdapter {


    private Context context;
    private List<FanLiBean.DataBean.TwoBean> dataBeen;

    private LayoutInflater inflater;

    public FanLisAadapter(Context context, List<FanLiBean.DataBean.TwoBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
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
        // The position doubles as the row id.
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

        // The entry is read once per bind rather than indexing the list for each field.
        FanLiBean.DataBean.TwoBean twoBean = dataBeen.get(position);

        // Assignments follow the getters, not the view ids: the tv_laiyuan view shows the money,
        // tv_jifen the content and tv_date the time.
        holder.tv_laiyuan.setText(twoBean.getMoney());
        holder.tv_jifen.setText(twoBean.getContent());
        holder.tv_date.setText(twoBean.getAdd_time());


        return convertView;
    }

    class ViewHolder {

        TextView tv_date, tv_jifen, tv_laiyuan;
    }
}
