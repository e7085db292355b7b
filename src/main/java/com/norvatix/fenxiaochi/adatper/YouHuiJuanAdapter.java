/*
 * Binds entries that carry an amount and a start and end time to two-text rows. The amount is
 * shown after a currency sign and the period as start--end. Rows are reused through a holder
 * stored as the view tag, and both texts are rewritten on every bind.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.YouHuiJuanBean;

import java.util.List;

public class YouHuiJuanAdapter extends BaseAdapter {

	private List<YouHuiJuanBean.DataBean> databean;
	private Context context;
	private LayoutInflater inflater;
	public YouHuiJuanAdapter(Context context, List<YouHuiJuanBean.DataBean> databean) {
	this.context=context;
	this.databean=databean;
	inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return databean==null? 0 : databean.size() ;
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
			// The row is inflated without a parent, and its two text views are cached in the
			// holder.
			convertView=inflater.inflate(R.layout.youhuijuan_adapter,null);
			holder =new ViewHolder();
			holder.tv_jiage =convertView.findViewById(R.id.tv_youhuijuanprice);
			holder.tv_shiyongqixian = convertView.findViewById(R.id.tv_shiyongqixian);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_jiage.setText("￥  "+databean.get(position).getAmount());
		// The times are joined exactly as the entry returns them, with no parsing or formatting. A
		// null value shows as the text null by string concatenation.
		holder.tv_shiyongqixian.setText(databean.get(position).getStart_time()+"--"+databean.get(position).getEnd_time());
		return convertView;
	}
	class ViewHolder{
		TextView tv_jiage;
		TextView tv_shiyongqixian;
	}

}
