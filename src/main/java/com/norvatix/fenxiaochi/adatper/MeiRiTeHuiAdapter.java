/*
 * Shows discounted goods from MeiRiTeHuiBean.DataBean in meiritehui_adapter rows, with the old
 * price struck through next to the current price. getView reuses rows through a ViewHolder tag. On
 * each bind it resizes the image from the parent's current width and loads the picture with
 * xUtils' x.image() instead of Glide. getCount returns zero for a null list.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.MeiRiTeHuiBean;

import java.util.List;

import org.xutils.x;

public class MeiRiTeHuiAdapter  extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<MeiRiTeHuiBean.DataBean> dataBeen;
    public MeiRiTeHuiAdapter(Context context, List<MeiRiTeHuiBean.DataBean> dataBeen) {
        this.dataBeen = dataBeen;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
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
        ViewHolder vh ;
        View v ;
        // A new row is inflated and its four views are cached in the tag; reused rows skip the
        // lookups.
        if (convertView == null){
            v = inflater.inflate(R.layout.meiritehui_adapter,null);
            vh = new ViewHolder();
            vh.iv_tehui = (ImageView) v.findViewById(R.id.iv_adapter_tehui);
            vh.tv_lijigoumai = (TextView) v.findViewById(R.id.tv_adapter_lijiagoumai);
            vh.tv_xianjia = (TextView) v.findViewById(R.id.tv_adapter_xianjia);
            vh.tv_yuanjia = (TextView) v.findViewById(R.id.tv_adapter_yuanjia);
            v.setTag(vh);
        }else{
            v = convertView;
            vh = (ViewHolder) v.getTag();
        }
        MeiRiTeHuiBean.DataBean dataBean = dataBeen.get(position);
        // An old price of 20 shows as "20元"; the current price below uses the same suffix.
        vh.tv_yuanjia.setText(dataBean.getOld_price()+"元");
        vh.tv_xianjia.setText(dataBean.getPrice()+"元");
        // setFlags replaces the paint's whole flag set with the strike-through flag rather than
        // adding to it.
        vh.tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The size follows the parent's width at bind time. With w = 400 the image is 200 wide and
        // (int)(400*1.1/2) = 220 high, and a parent not yet laid out reports 0.
        int w = parent.getWidth();
        // The LayoutParams type has to match the image view's parent container in
        // meiritehui_adapter, which this code takes to be a LinearLayout.
        vh.iv_tehui.setLayoutParams(new LinearLayout.LayoutParams(w/2,(int) (w*1.1/2)));
        // x.image().bind loads the picture from the base address plus the item's picture path into
        // the reused ImageView.
        x.image().bind(vh.iv_tehui,"http://203.0.113.10:808/"+dataBeen.get(position).getPictures());
        return v;
    }
    class ViewHolder{
        ImageView iv_tehui;
        TextView tv_lijigoumai,tv_yuanjia,tv_xianjia;
    }
}
