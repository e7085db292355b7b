/*
 * Binds third-level category titles, and row taps are passed to an optional listener. The list is
 * kept by reference, and getCount reports zero when it is null. getView reuses convertView through
 * a holder tag and attaches a new click listener on each bind. set() may be called before or after
 * rows appear, because the listener is only read when a row is tapped.
 */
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
 * Adapter for the third-level categories (SanJiShangPinBean.DataBean items): one title a row; a
 * tap on a row calls back start(id).
 */
public class SanJiAdapter extends BaseAdapter {
    private List<SanJiShangPinBean.DataBean> dataBeen;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until set() is called; clicks made before then are ignored.
     */
    private setAdapter adapter;

    public SanJiAdapter(Context context, List<SanJiShangPinBean.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 点击某个三级分类时回调 start(id)
     */
    public void set(setAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return dataBeen == null ? 0 : dataBeen.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A missing convertView is inflated and its title view is cached in the tag; a reused view
        // returns that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sanji_adapter, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_sanji_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(dataBeen.get(position).getTitle());
        // The listener is replaced on every bind, so a reused row reports the item at its current
        // position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // The list is read at click time, so the id comes from whatever item sits at
                    // this index when the tap happens.
                    adapter.start(dataBeen.get(position).getId());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
    }

    /**
     * Implemented by the owner of the adapter; start receives the tapped item's getId() value.
     */
    public interface setAdapter {
        void start(String id);
    }
}
