/*
 * Lists reviews from PingJiaBean.DataBean in pingjia_adapter rows, each showing the order number,
 * review text and time. Every row holds a MyGridView of review pictures that is filled by a fresh
 * ImageAdapter on each bind. getView reuses rows through a ViewHolder tag. getCount returns zero
 * when the list is null.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.PingJiaBean;
import com.norvatix.fenxiaochi.utils.MyGridView;

import java.util.List;

public class PingJiaAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference from the constructor; the owner must call notifyDataSetChanged after
     * changing it.
     */
    private List<PingJiaBean.DataBean> dataBeen;
    public PingJiaAdapter(Context context,List<PingJiaBean.DataBean> dataBean) {
        this.dataBeen = dataBean;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataBeen == null ? 0 :dataBeen.size();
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
        ViewHolder vh;
        View v;
        // Only new rows are inflated and have their four views looked up; reused rows get them
        // back from the tag.
        if (convertView == null){
            v = inflater.inflate(R.layout.pingjia_adapter,null);
            vh = new ViewHolder();
            // The cast assumes gv_pinglun in pingjia_adapter is declared as a MyGridView.
            vh.gv_pinglun = (MyGridView) v.findViewById(R.id.gv_pinglun);
            vh.tv_time = (TextView) v.findViewById(R.id.tv_pinglun_time);
            vh.tv_title = (TextView) v.findViewById(R.id.tv_pinglun_title);
            vh.tv_order_sn= (TextView) v.findViewById(R.id.tv_order_sn);
            v.setTag(vh);
        }else{
            v = convertView;
            vh = (ViewHolder) v.getTag();
        }
        // An order number of 1001 shows as "订单编号:  1001", with two spaces after the colon.
        vh.tv_order_sn.setText("订单编号:  "+dataBeen.get(position).getOrder_sn());
        vh.tv_title.setText(dataBeen.get(position).getReview_content());
        vh.tv_time.setText(dataBeen.get(position).getReview_time());

        // A new ImageAdapter is built on every bind, so a reused row's grid always shows this
        // review's pictures. It gets getReview_pic() exactly as returned.
        ImageAdapter adapter = new ImageAdapter(context,dataBeen.get(position).getReview_pic());
        vh.gv_pinglun.setAdapter(adapter);
        return v;
    }
    class ViewHolder{
        TextView tv_title,tv_time,tv_order_sn;
        MyGridView gv_pinglun;
    }
}
