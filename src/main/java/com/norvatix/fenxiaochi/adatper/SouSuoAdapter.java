/*
 * Binds goods entries to rows of the dingdan_item layout, showing the name, the current price, an
 * older price struck through, and a picture loaded with Glide. getView reuses rows through a
 * holder stored as the view tag. On each bind it rewrites the title, both prices and the picture,
 * so recycled rows show the current entry's values there.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.SouSuoBean;

import java.util.List;

public class SouSuoAdapter extends BaseAdapter {
    /**
     * The fields are public, so outside code can swap the list and must call notifyDataSetChanged
     * afterwards.
     */
    public List<SouSuoBean.DataBean> dataBeen;
    public LayoutInflater inflater;
    public Context context;

    public SouSuoAdapter(Context context, List<SouSuoBean.DataBean> dataBeen) {
        this.dataBeen =dataBeen;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and getItem is not reached.
        return dataBeen== null? 0 : dataBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return dataBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            // The row is inflated without a parent. Its views are found once and kept in the
            // holder, which is stored as the tag for reuse.
            view =inflater.inflate(R.layout.dingdan_item,null);
            holder=new ViewHolder();
            holder.iv_dingdan = view.findViewById(R.id.iv_dingdan);
            holder.tv1_dingdan =view.findViewById(R.id.tv1_dingdan);
            holder.tv4_dingdan = view.findViewById(R.id.tv4_dingdan);
            holder.tv2_dingdan = view.findViewById(R.id.tv2_dingdan);
            holder.tv3_dingdan = view.findViewById(R.id.tv3_dingdan);
            holder.tv5_dingdanshu = view.findViewById(R.id.tv5_dingdanshu);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // tv4 is cleared on every bind, so a recycled row carries no text there. tv2 is never set
        // here and keeps whatever the layout gives it.
        holder.tv4_dingdan.setText("");
        holder.tv1_dingdan.setText(dataBeen.get(position).getGoods_name());
        holder.tv3_dingdan.setText("￥"+dataBeen.get(position).getPrice());
        holder.tv5_dingdanshu.setText("￥" + dataBeen.get(position).getOld_price());
        // The strike-through is set on the old-price view's paint, and because views are reused it
        // stays on for every row.
        holder.tv5_dingdanshu.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The image URL is a fixed server prefix joined to the entry's picture path.
        Glide.with(context).load("http://203.0.113.10:808/"+dataBeen.get(position).getPictures()).into(holder.iv_dingdan);

        return view;
    }
    class ViewHolder {
         ImageView iv_dingdan;
         TextView tv1_dingdan;
         TextView tv4_dingdan;
         TextView tv2_dingdan;
         TextView tv3_dingdan;
        TextView tv5_dingdanshu;
    }
}
