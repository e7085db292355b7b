/*
 * Binds goods entries to tiles that show a price and an image sized relative to the list's width,
 * loading the image through xUtils' image manager. Each bind reads the parent's current width and
 * gives the image one third of it as width and 1.1 times that as height. Rows are reused through a
 * holder stored as the view tag.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.TuiJianZhuanQuBean;

import java.util.List;

import org.xutils.x;

public class TuiJianZhuanQuAdapter extends BaseAdapter {
    private List<TuiJianZhuanQuBean.DataBean> dataBeen;
    private Context context;
    private LayoutInflater inflater;

    public TuiJianZhuanQuAdapter(Context context, List<TuiJianZhuanQuBean.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
        inflater=LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no tiles are requested.
        return dataBeen==null?0:dataBeen.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.youhuizhuanqu_adapter,null);
            holder=new ViewHolder();
            holder.iv_youhuizhuanqu =convertView.findViewById(R.id.iv_youhuizhuanqu);
            holder.tv_lijigoumai =convertView.findViewById(R.id.tv_youhuizhuanqu_lijiagoumai);
            holder.tv_price=convertView.findViewById(R.id.tv_youhuizhuanqu);
            convertView.setTag(holder);
        }
        else {
            holder=(ViewHolder)convertView.getTag();
        }
        TuiJianZhuanQuBean.DataBean bean = dataBeen.get(position);
        // The price appears between a currency sign and a unit suffix.
        holder.tv_price.setText("￥ "+bean.getPrice()+"元");
        // The width is read at bind time. If the parent has not been laid out yet, getWidth
        // returns 0 and the image gets a zero size.
        int w = parent.getWidth();
        // Example: w = 1000 gives a width of 1000 / 3 = 333 by integer division and a height of
        // (int) (1100 / 3.0) = 366, truncated.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w / 3, (int) (w * 1.1 / 3));
        holder.iv_youhuizhuanqu.setLayoutParams(params);
        // The image URL is a fixed server prefix joined to the entry's picture path.
        x.image().bind(holder.iv_youhuizhuanqu,"http://203.0.113.10:808/"+bean.getPictures());
        return convertView;
    }
    class ViewHolder {
        ImageView iv_youhuizhuanqu;
        TextView tv_lijigoumai;
        TextView tv_price;

    }
}
