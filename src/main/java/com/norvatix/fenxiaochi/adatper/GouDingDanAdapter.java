/*
 * Shows the goods of an order, one GoodsInfo per row from the dingdan_item layout. getCount treats
 * a null list as empty, so getView and getItem are only asked for positions inside a non-null
 * list. getView reuses rows through a ViewHolder kept in the view's tag, then fills the image,
 * name, spec, price and quantity. The image is loaded by Glide from a fixed server base address
 * plus the item's picture path.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.GoodsInfo;

import java.util.List;

public class GouDingDanAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; changes to this list show only after notifyDataSetChanged.
     */
    private List<GoodsInfo> dataBean;
    private LayoutInflater inflater;

    public GouDingDanAdapter(Context context, List<GoodsInfo> dataBean) {
        this.context = context;
        this.dataBean = dataBean;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return dataBean == null ? 0 : dataBean.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        View v;
        // New rows are inflated and their five views are looked up once; reused rows take the
        // cached holder from the tag.
        if (convertView == null) {
            v = inflater.inflate(R.layout.dingdan_item, null);
            vh = new ViewHolder();
            vh.iv_dingdan = (ImageView) v.findViewById(R.id.iv_dingdan);
            vh.tv1_dingdan = (TextView) v.findViewById(R.id.tv1_dingdan);
            vh.tv2_dingdan = (TextView) v.findViewById(R.id.tv2_dingdan);
            vh.tv3_dingdan = (TextView) v.findViewById(R.id.tv3_dingdan);
            vh.tv5_dingdanshu = (TextView) v.findViewById(R.id.tv5_dingdanshu);
            v.setTag(vh);
        } else {
            v = convertView;
            vh = (ViewHolder) v.getTag();
        }

        // The item is fetched once and read by every setter below, unlike the adapters that call
        // get(position) for each field.
        GoodsInfo goodsInfo = dataBean.get(position);
        String imageurl = "http://203.0.113.10:808/"+goodsInfo.getPictures();
        Glide.with(context).load(imageurl).into(vh.iv_dingdan);
        // The getter values go straight to setText with no unit or currency prefix added.
        vh.tv5_dingdanshu.setText(goodsInfo.getNumber());
        vh.tv3_dingdan.setText(goodsInfo.getPrice());
        vh.tv1_dingdan.setText(goodsInfo.getGoods_name());
        vh.tv2_dingdan.setText(goodsInfo.getSpec_name());
        return v;
    }

    class ViewHolder {
        ImageView iv_dingdan;
        /**
         * tv5_dingdanshu gets the quantity, tv3 the price, tv1 the name and tv2 the spec.
         */
        TextView tv1_dingdan, tv2_dingdan, tv3_dingdan, tv5_dingdanshu;
    }
}
