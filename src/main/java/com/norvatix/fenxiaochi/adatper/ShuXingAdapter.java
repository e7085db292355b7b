/*
 * Shows one row per attribute, each with the attribute's name and a nested grid of its values, and
 * records one chosen value per row. Clicking a value resets the row's previous highlight, then
 * stores the value's title and id keyed by the row position. It then highlights the clicked cell
 * and calls updateText with the row position. The three public maps are the shared result that
 * outside code reads, and setCallback must be called before the first click.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.ShuXingBean;
import com.norvatix.fenxiaochi.utils.MyGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShuXingAdapter extends BaseAdapter {
	/**
	 * Maps a row position to the title of the value chosen in that row. A later click in the same
	 * row replaces the entry.
	 */
	public Map<Integer, String> map = new HashMap<>();
	/**
	 * Maps a row position to the text view highlighted last in that row, so the next click in that
	 * row can reset it.
	 */
	public Map<Integer, TextView> beforeViewMap = new HashMap<>();
	/**
	 * Maps a row position to the id of the chosen value and is kept in step with map by the same
	 * click.
	 */
	public Map<Integer, String> hashMap = new HashMap<>();
	private List<ShuXingBean.DataBean> listbean;

	private Context context;
	private LayoutInflater inflater;

	public ShuXingAdapter(Context context, List<ShuXingBean.DataBean> listbean) {
		this.context = context;
		this.listbean = listbean;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listbean == null ? 0 : listbean.size();
	}

	@Override
	public Object getItem(int position) {
		return listbean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popu_gv_item, null);
			holder = new ViewHolder();
			holder.textView = convertView.findViewById(R.id.popu_item_tv);
			holder.lv = convertView.findViewById(R.id.popu_item_gv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(listbean.get(position).getAttre_name());
		// A new inner adapter is built on every bind, so a recycled grid always shows the values
		// of the row now displayed.
		ShuxingAdaptera adapter = new ShuxingAdaptera(context, listbean.get(position).getAttrval());
		holder.lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		holder.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
				// Example: clicking value 2 and then value 3 in row 0 resets value 2's text view
				// to shape_buttons before value 3 turns green. Afterwards map and hashMap hold
				// only value 3's title and id under key 0.
				if (beforeViewMap.get(position) != null) {

					beforeViewMap.get(position).setBackgroundResource(R.drawable.shape_buttons);
				}
				map.put(position, listbean.get(position).getAttrval().get(posi).getTitle());
				hashMap.put(position, listbean.get(position).getAttrval().get(posi).getAttrid());
				// This expects each grid cell to be a ViewGroup whose first child is a TextView.
				// Any other cell layout makes these casts throw.
				ViewGroup view1 = (ViewGroup) view;
				TextView textView = (TextView) view1.getChildAt(0);
				textView.setBackgroundColor(Color.rgb(0, 128, 14));
				beforeViewMap.put(position, textView);
				call.updateText(position);

			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView textView;
		MyGridView lv;
	}

	private callback call;

	public void setCallback(callback callback) {
		this.call = callback;
	}

	public interface callback {
		void updateText(int postion);
	}
}
