/*
 * Adapter for shop rows, each holding a name and a nested list view, plus static maps and a static
 * position that any class can read. getCount returns 0, so a list using this adapter shows no rows
 * of its own. When getView does run, it records the index it was given in the static position
 * field. The listener and callback setters only store references for later use.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaiFuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private Boolean isFirst = true;
    /**
     * Static, so every instance shares it; it holds the index most recently passed to getView.
     */
    public static int position;
    private OnSetItemSelectedListener onSetItemSelectedListener;
    private List<List<Boolean>> isboolean = new ArrayList<>();
    /**
     * Static map from an integer key to a per-key map of booleans, shared by all instances.
     */
    public static HashMap<Integer, Map<Integer, Boolean>> hashMaps = new HashMap<>();
    private HashMap<Integer, Boolean> check = new HashMap<>();
    public HashMap<Integer, DaiFuKuanAdapter> hashMap = new HashMap<>();
    public Boolean isfirst = false;
    private ModifyCountInterface modifyCountInterface;
    /**
     * Static selection map exposed through getIsSelected; it stays null until some code assigns
     * it.
     */
    public static HashMap<Integer, Boolean> selectedMap;

    //定义接口
    public interface OnSetItemSelectedListener {
        void getSelected();
    }

    /**
     * Returns the shared map itself, so callers edit the same state.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return selectedMap;
    }

    public DaiFuAdapter() {
    }

    @Override
    public int getCount() {
        // Always zero, so a list using this adapter displays no rows.
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.gouwuche_adapter1, null);
            holder = new ViewHolder();
            holder.tv_dianpuname = (TextView) view.findViewById(R.id.tv_dianpuname);
            holder.lv = (ListView) view.findViewById(R.id.lv_gouwucheinfo);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Log.e("这是第几次了啊 ",""+i);
        // Overwritten on each bind, so it tracks the last row bound, not a selected row.
        position = i;

        return view;
    }

    /**
     * Asks the attached views to redraw through notifyDataSetChanged.
     */
    public void gengxin() {
        notifyDataSetChanged();
    }

    public void setOnSetItemSelectedListener(OnSetItemSelectedListener onSetItemSelectedListener) {
        this.onSetItemSelectedListener = onSetItemSelectedListener;
    }

    /**
     * Callbacks to raise a row's count by position and to remove an item by position and id; they
     * are stored through setModifyCountInterface.
     */
    public interface ModifyCountInterface {
        public void doIncrease(int position);

        public void doDecrease(int position, String id);
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    class ViewHolder {
        TextView tv_dianpuname;
        ListView lv;
        /**
         * Slot for the adapter of this row's nested list.
         */
        DaiFuKuanAdapter daiFuKuanAdapter;

    }
}
