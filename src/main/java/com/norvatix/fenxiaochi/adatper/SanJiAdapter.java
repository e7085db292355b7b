package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.SanJiShangPinBean;
import com.norvatix.fenxiaochi.utils.MyGridView;

import java.util.List;

/**
 * Adapter type tied to SanJiShangPinBean.DataBean items; the list field is its only state.
 */
public class SanJiAdapter extends BaseAdapter {
    private List<SanJiShangPinBean.DataBean> dataBanList_placeholder_unused;
}
