/*
 * Fills a list with spending records, one row per entry showing its description, time and amount.
 * It reuses the row layout of the points detail list, so its text views are bound by ids whose
 * names differ from their roles here. Recycled rows keep their holder in the view tag.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.XiaoFeiBean;

import java.util.List;

/**
 * 消费明细: 说明、日期和金额, 与积分明细同一行布局
 */
public class XiaoFeiAdapter extends BaseAdapter {
    private Context context;
    private List<XiaoFeiBean.DataBean> dataBeen;
    private LayoutInflater inflater;

    public XiaoFeiAdapter(Context context, List<XiaoFeiBean.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
            // In this adapter tv_jifen carries the description and tv_laiyuan carries the amount.
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_jifen);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_laiyuan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        XiaoFeiBean.DataBean bean = dataBeen.get(position);
        holder.tv_content.setText(bean.getContent());
        holder.tv_date.setText(bean.getAdd_time());
        // The amount is shown exactly as received behind a yuan sign, with no rounding or
        // formatting; for example, money "25.00" displays as "￥25.00".
        holder.tv_money.setText("￥" + bean.getMoney());
        return convertView;
    }

    class ViewHolder {
        TextView tv_date, tv_content, tv_money;
    }
}
