/*
 * Binds goods entries to rows that show a picture, a title and a price, each with a delete
 * control. getView inflates or reuses a row, fills it from the entry at that position, and wires
 * the delete control to a confirmation dialog. Only the dialog's positive button reaches the host,
 * which receives the goods id through the CallBack registered with setCallBack. The adapter never
 * removes an entry itself, so the host has to change the list and refresh the adapter after a
 * delete.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.ShouCangBean;

import java.util.List;

public class ShouCangAdapter extends BaseAdapter {

	private List<ShouCangBean.DataBean> dataBeen;
	private Context context;
	private LayoutInflater inflater;
	private CallBack callBack;

	public ShouCangAdapter(Context context, List<ShouCangBean.DataBean> dataBeen) {
		// The list reference is stored as given, so later changes to that same list appear after
		// notifyDataSetChanged.
		this.dataBeen = dataBeen;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so a hosting list view asks for no rows and getItem and
		// getView are never reached with it.
		return dataBeen == null ? 0 : dataBeen.size();

	}

	@Override
	public Object getItem(int position) {
		return dataBeen.get(position);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if (convertview == null) {
			// The row is inflated without a parent, so the layout root's layout_ attributes are
			// not applied. The views are looked up once and the holder is kept as the tag, so
			// recycled rows skip findViewById.
			convertview = inflater.inflate(R.layout.shoucang_adapter, null);
			holder = new ViewHolder();
			holder.iv_shoucang = convertview.findViewById(R.id.iv_shoucang);
			holder.tv_delete = convertview.findViewById(R.id.tv_shoucang_delte);
			holder.tv_price = convertview.findViewById(R.id.tv_shoucang_price);
			holder.tv_title = convertview.findViewById(R.id.tv_shoucang_title);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		holder.tv_title.setText(dataBeen.get(position).getGoods_name());
		// The price follows a currency sign. The image URL is a fixed server prefix joined to the
		// entry's picture path and is loaded with Glide.
		holder.tv_price.setText("￥" + dataBeen.get(position).getPrice());
		Glide.with(context).load("http://203.0.113.10:808/" + dataBeen.get(position).getPictures()).into(holder.iv_shoucang);

		// A new listener is set on every bind, so in a recycled row the captured position always
		// matches the entry now shown.
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog alert = new AlertDialog.Builder(context).create();
				alert.setTitle("操作提示");
				alert.setMessage("您确定要将该商品移除吗？");
				// The negative button does nothing beyond the dialog's own dismissal.
				alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// setCallBack must have been called before the user confirms, because
						// callBack is used directly. The host gets only the goods id, not the row
						// position.
						callBack.doDelete(dataBeen.get(position).getGoods_id());
					}
				});
				alert.show();

			}
		});

		return convertview;
	}

	class ViewHolder {
		ImageView iv_shoucang;
		TextView tv_title;
		TextView tv_price;
		TextView tv_delete;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public interface CallBack {
		void doDelete(String goods_id);
	}
}
