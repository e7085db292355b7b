/*
 * Binds entries that carry an amount, a name and a day count to two-text rows. The amount is shown
 * after a currency sign, and the name is followed by a validity length in days. Rows are reused
 * through a holder kept as the view tag, and both texts are rewritten on each bind.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.YouHuiQuanBean;

import java.util.List;

public class YouHuiQuanAdapter extends BaseAdapter {

	private List<YouHuiQuanBean.DataBean> databean;
	private Context context;
	private LayoutInflater inflater;
	public YouHuiQuanAdapter(Context context, List<YouHuiQuanBean.DataBean> databean) {
		this.context=context;
		this.databean=databean;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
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
		if (convertView==null){
			// The row is inflated without a parent, and its two views are cached in the holder.
			convertView=inflater.inflate(R.layout.youhuiquan_adatpter,null);
			holder =new ViewHolder();
			holder.tv_jiage =convertView.findViewById(R.id.tv_youhuijuanjiage);

			// The holder field tv_shiyongqixian holds the tv_youhuiquanname view, which receives
			// the name and day-count text below.
			holder.tv_shiyongqixian = convertView.findViewById(R.id.tv_youhuiquanname);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_jiage.setText("￥  "+databean.get(position).getAmount());
		// Example: name X and 30 days give "X   有效期30天". A null name shows as the text null.
		holder.tv_shiyongqixian.setText(databean.get(position).getCoupon_name()+"   有效期"+databean.get(position).getDays()+"天");
		return convertView;
	}
	class ViewHolder{
		TextView tv_jiage;
		TextView tv_shiyongqixian;
	}

}
