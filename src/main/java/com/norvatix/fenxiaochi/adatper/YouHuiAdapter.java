/*
 * Binds goods entries to rows with a price, a name and a picture loaded by Glide. getView reuses
 * rows through a holder stored in the view tag and rewrites all three fields on each bind, so
 * recycled rows show the current entry.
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
import com.norvatix.fenxiaochi.entity.YouHuiBean;

import java.util.List;

public class YouHuiAdapter extends BaseAdapter {

	private List<YouHuiBean.DataBean> databean;
	private Context context;
	private LayoutInflater inflater;
	public YouHuiAdapter(Context context, List<YouHuiBean.DataBean> databean) {
		this.databean = databean;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested and getItem is not reached.
		return databean == null ? 0 : databean.size();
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
		ViewHolder holder;
		if (convertView == null) {
			// The views are looked up once per inflated row, and later binds read them back from
			// the tag.
			convertView = inflater.inflate(R.layout.gengduo_adapter, null);
			holder = new ViewHolder();
			holder.tv_gengduo_price = convertView.findViewById(R.id.tv_gengduo_price);
			holder.iv = convertView.findViewById(R.id.iv_gengduo_adapter);
			holder.textView = convertView.findViewById(R.id.tv_gengduotitle);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		// The price follows a currency sign. The image URL below is a fixed server prefix joined
		// to the entry's picture path.
		holder.tv_gengduo_price.setText("￥"+databean.get(position).getPrice());
		holder.textView.setText(databean.get(position).getGoods_name());
		Glide.with(context).load("http://203.0.113.10:808/"+databean.get(position).getPictures()).into(holder.iv);
		return convertView;
	}
	class ViewHolder{
		TextView textView;
		ImageView iv;
		TextView tv_gengduo_price;
	}

}
