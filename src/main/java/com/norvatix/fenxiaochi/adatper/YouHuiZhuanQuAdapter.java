/*
 * Binds goods entries to youhuizhuanqu_adapter tiles that show a price and an image sized from the
 * list's width, loading the image through xUtils' image manager. Each bind first sizes the image
 * from the parent's current width and then sets the price and image. Rows are reused through a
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
import com.norvatix.fenxiaochi.entity.YouHuiZhuanQuBean;

import java.util.List;

import org.xutils.x;

public class YouHuiZhuanQuAdapter extends BaseAdapter {

	private List<YouHuiZhuanQuBean.DataBean> dataBeen;
	private Context context;
	private LayoutInflater inflater;
	public YouHuiZhuanQuAdapter(Context context, List<YouHuiZhuanQuBean.DataBean> dataBeen) {
		this.context=context;
		this.dataBeen=dataBeen;
		inflater=LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no tiles are requested.
		return dataBeen==null?0:dataBeen.size();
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
		if (convertView==null){
			// The row is inflated without a parent. The image and the two text views are cached in
			// the holder for recycled rows.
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
		// The width is sampled on each bind and is 0 before the parent is laid out, which leaves
		// the image at zero size. Example: w = 720 gives 720 / 3 = 240 wide and (int) (792 / 3.0)
		// = 264 high.
		int w = parent.getWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w / 3, (int) (w * 1.1 / 3));
		holder.iv_youhuizhuanqu.setLayoutParams(params);
		YouHuiZhuanQuBean.DataBean bean = dataBeen.get(position);
		// The price appears between a currency sign and a unit suffix.
		holder.tv_price.setText("￥ "+bean.getPrice()+"元");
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
