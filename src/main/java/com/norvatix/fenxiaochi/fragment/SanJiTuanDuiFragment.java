/*
 * Lists the current user's team members at this level. When the view is created it reads user_id
 * from SpUtils, defaulting to an empty string, and posts it as uid. On retcode 2000 the response
 * is parsed into DaiLiBean and shown in the list inside the pull-to-refresh layout; any other
 * retcode hides both and shows the tv_tuandui text. The request is sent once per view creation,
 * not on resume.
 */
package com.norvatix.fenxiaochi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.adatper.DaiLiAdapter;
import com.norvatix.fenxiaochi.entity.DaiLiBean;
import com.norvatix.fenxiaochi.pulltorefresh.PullToRefreshLayout;
import com.norvatix.fenxiaochi.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SanJiTuanDuiFragment extends Fragment{
	private ListView lv_daili;
	PullToRefreshLayout ptr;
	private DaiLiAdapter adapter;
	/**
	 * The adapter is handed this list instance, and setAdapter refills it in place so the adapter
	 * keeps seeing the same object.
	 */
	private List<DaiLiBean.DataBean> dataBeen = new ArrayList<DaiLiBean.DataBean>();
	private TextView tv_tuandui;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.daili_fragment,null);
		initView(view);
		// initView must run first, because the callback writes to ptr, lv_daili and tv_tuandui.
		requestData();
		return view;
	}

	public void requestData() {
		String url = "http://203.0.113.10:808/index.php/Api/Api/get_agent_list3";
		RequestParams p = new RequestParams();
		String uid = (String) SpUtils.getInstance().get("user_id", "");
		p.addBodyParameter("uid",uid);
		RequestData.Postrequest(p, url, new RequestData.Callback() {
			@Override
			public void requestData(String string) {
				JSONObject j = null;
				try {
					j = new JSONObject(string);
					int retcode = j.getInt("retcode");
					if (retcode == 2000) {
						Gson gson = new Gson();
						DaiLiBean daiLiBean = gson.fromJson(string, DaiLiBean.class);
						List<DaiLiBean.DataBean> dataBeen = daiLiBean.getData();
						setAdapter(dataBeen);
						lv_daili.setVisibility(View.VISIBLE);
						ptr.setVisibility(View.VISIBLE);tv_tuandui.setVisibility(View.GONE);
					}else {
						ptr.setVisibility(View.GONE);
						lv_daili.setVisibility(View.GONE);
						tv_tuandui.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setAdapter(List<DaiLiBean.DataBean> datas) {
		dataBeen.clear();
		dataBeen.addAll(datas);
		// The first result creates and attaches the adapter; later results only refresh it, since
		// it already wraps dataBeen.
		if (adapter == null) {
			adapter = new DaiLiAdapter(getActivity(), dataBeen);
			lv_daili.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public void initView(View view) {
		tv_tuandui = (TextView) view.findViewById(R.id.tv_tuandui);
		ptr = (PullToRefreshLayout) view.findViewById(R.id.ptr_daili);
		lv_daili = (ListView) ptr.findViewById(R.id.lv_daili);
		lv_daili.setAdapter(adapter);
		// Both pull directions are disabled, so the layout never starts a refresh by itself.
		ptr.setPullDownEnable(false);
		ptr.setPullUpEnable(false);
	}
}
