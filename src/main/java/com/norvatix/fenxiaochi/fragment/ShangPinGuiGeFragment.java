/*
 * Shows a goods item's specifications. getId stores the goods id, and each onResume posts it to
 * the specification endpoint. On a retcode of 2000 the response is parsed into GuiGeBean and its
 * data is copied into the dataBeen list behind the adapter. Other retcodes and JSON errors leave
 * the list as it was, with no placeholder.
 */
package com.norvatix.fenxiaochi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.GuiGeAdapter;
import com.norvatix.fenxiaochi.entity.GuiGeBean;
import com.norvatix.fenxiaochi.utils.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangPinGuiGeFragment extends Fragment {
	public List<GuiGeBean.DataBean> dataBeen = new ArrayList<GuiGeBean.DataBean>();
	private MyListView lv;
	private GuiGeAdapter adapter;
	private String goods_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shangpin_fragment, null);
		lv = (MyListView) view.findViewById(R.id.lv_guige);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because this runs on every resume, getId must already have been called, or goods_id is
		// still null when it is posted.
		requestGuiGe();
	}

	public void requestGuiGe() {
		String url = "http://203.0.113.10:808/index.php/Api/Api/get_goods_specification";
		RequestParams p = new RequestParams();
		p.addBodyParameter("goods_id", goods_id);
		RequestData.Postrequest(p, url, new RequestData.Callback() {
			@Override
			public void requestData(String string) {
				JSONObject j = null;
				try {
					j = new JSONObject(string);
					int retcode = j.getInt("retcode");
					if (retcode == 2000) {
						Gson gson = new Gson();
						GuiGeBean s = gson.fromJson(string, GuiGeBean.class);
						List<GuiGeBean.DataBean> dataBean = s.getData();
						setAdapter(dataBean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setAdapter(List<GuiGeBean.DataBean> datas) {
		// Clearing and refilling the list in place keeps the adapter's list reference valid, so
		// later loads need only notifyDataSetChanged.
		dataBeen.clear();
		dataBeen.addAll(datas);
		if (adapter == null) {
			adapter = new GuiGeAdapter(getActivity(), dataBeen);
			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public void getId(String id) {
		this.goods_id = id;
	}
}
