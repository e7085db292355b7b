/*
 * Shows a product's rich-text description in a WebView, or an empty-state text when there is none.
 * A caller sets the id through getId before the fragment resumes. Each onResume passes that id to
 * RequestData.Postrequest with GlobalConstants.SHANGPININFO. The callback parses the reply with
 * Gson and hands the content to setContent, which wraps it in a small HTML page. A code other than
 * 2000, or missing data, shows the empty text instead.
 */
package com.norvatix.fenxiaochi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.RequestNet.RequestData;
import com.norvatix.fenxiaochi.entity.ShangPinInfoBean;
import com.norvatix.fenxiaochi.global.GlobalConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情（图文介绍）
 */
public class ShangPinXiangQingFragment extends Fragment {
    private WebView wv_shangpinxiangqing;
    private TextView tv_shangpinxiangqing_kong;
    /**
     * Filled only by getId and read in onResume, so getId has to run before the fragment resumes.
     */
    private String goods_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.shangpinxiangqing_fragment, null);
        wv_shangpinxiangqing = (WebView) view.findViewById(R.id.wv_shangpinxiangqing);
        tv_shangpinxiangqing_kong = (TextView) view.findViewById(R.id.tv_shangpinxiangqing_kong);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this page reloads the description.
        requestXiangQing();
    }

    public void requestXiangQing() {
        RequestParams p = new RequestParams();
        p.addBodyParameter("goods_id", goods_id);
        RequestData.Postrequest(p, GlobalConstants.SHANGPININFO, new RequestData.Callback() {
            @Override
            public void requestData(String string) {
                try {
                    // retcode is read with a plain JSONObject first, so a non-2000 answer never
                    // goes through Gson. A malformed body or a missing retcode throws
                    // JSONException and leaves the views as they were.
                    JSONObject j = new JSONObject(string);
                    int retcode = j.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        ShangPinInfoBean s = gson.fromJson(string, ShangPinInfoBean.class);
                        setContent(s.getData() == null ? null : s.getData().getContent());
                    } else {
                        setContent(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setContent(String content) {
        // Guards against a callback that arrives before onCreateView has set the views.
        if (wv_shangpinxiangqing == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            wv_shangpinxiangqing.setVisibility(View.GONE);
            tv_shangpinxiangqing_kong.setVisibility(View.VISIBLE);
            return;
        }
        // 图片按屏幕宽度缩放，相对路径以服务器根目录为准
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;}</style></head><body>"
                + content + "</body></html>";
        // The base URL makes relative image and link paths in the content resolve against the
        // server root; the history URL is null.
        wv_shangpinxiangqing.loadDataWithBaseURL("http://203.0.113.10:808/", html, "text/html", "utf-8", null);
        wv_shangpinxiangqing.setVisibility(View.VISIBLE);
        tv_shangpinxiangqing_kong.setVisibility(View.GONE);
    }

    public void getId(String id) {
        this.goods_id = id;
    }
}
