/*
 * Lists coupon entries from KeYongBean.DataBean, one youhuiquan_adatpter row per entry. getCount
 * returns zero for a null list. getView reuses rows through a ViewHolder stored as the view's tag.
 * On each bind only the amount text is set, and tv_lingqu is hidden.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.KeYongBean;

import java.util.List;

public class KeYongAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied; the owner must call notifyDataSetChanged after changing it.
     */
    private List<KeYongBean.DataBean> databean;
    public KeYongAdapter(Context context, List<KeYongBean.DataBean> databean) {
        this.context = context ;
        this.databean = databean;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return databean == null? 0 : databean.size();
    }

    @Override
    public Object getItem(int position) {
        return databean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Only a new row is inflated and looked up; a reused row gives back its holder from the
        // tag.
        if (convertView == null){
            view = inflater.inflate(R.layout.youhuiquan_adatpter,null);
            holder = new ViewHolder();
            holder.tv_jiage = (TextView) view.findViewById(R.id.tv_youhuijuanjiage);
            holder.tv_shiyongqixian = (TextView) view.findViewById(R.id.tv_youhuiquanname);
            holder.tv_lingqu = (TextView) view.findViewById(R.id.tv_lingqu);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Set to GONE on every bind, so tv_lingqu takes no space whether the row is new or reused.
        holder.tv_lingqu.setVisibility(View.GONE);
        // An amount of 5 shows as "￥  5", with two spaces after the sign.
        holder.tv_jiage .setText("￥  "+databean.get(position).getAmount());
        return view;
    }
    class ViewHolder{
        TextView tv_jiage,tv_shiyongqixian,tv_lingqu;
    }
}
