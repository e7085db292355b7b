/*
 * Drives the category menu as an expandable list. Group rows are first-level names from the parent
 * list. Each group's children are the second-level names stored in the datas map under that same
 * name. The constructor also installs an expand listener on the given list view, so at most one
 * group stays open at a time. Group text switches color with the expanded state so the open
 * category stands out.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.utils.CustomExpandListview;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分类页左侧: 一级分类为组, 二级分类为子项; 同一时间只展开一个一级分类
 */
public class MyAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The order of this list fixes the group positions. Each entry is also the key used to look up
     * its children, so two equal names share one child list.
     */
    private ArrayList<String> parent;
    private Map<String, ArrayList<String>> datas;
    private CustomExpandListview listview;
    private LayoutInflater inflater;

    public MyAdapter(Context context, ArrayList<String> parent, Map<String, ArrayList<String>> datas, CustomExpandListview listview) {
        this.context = context;
        this.parent = parent;
        this.datas = datas;
        this.listview = listview;
        inflater = LayoutInflater.from(context);
        // This listener is set in the constructor, so the one-open-group rule applies as soon as
        // the adapter exists. A later setOnGroupExpandListener call on the same view replaces it.
        this.listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Every other expanded group is collapsed. For example, with group 0 open,
                // expanding group 2 collapses group 0 and leaves only group 2 open.
                for (int i = 0; i < getGroupCount(); i++) {
                    if (i != groupPosition && MyAdapter.this.listview.isGroupExpanded(i)) {
                        MyAdapter.this.listview.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    public int getGroupCount() {
        return parent == null ? 0 : parent.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A name with no entry in the map reports zero children, so its group expands to nothing.
        ArrayList<String> child = datas.get(parent.get(groupPosition));
        return child == null ? 0 : child.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parent.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(parent.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parentView) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fenlei_parent_adapter, null);
            holder = new GroupHolder();
            holder.tv_parent = (TextView) convertView.findViewById(R.id.tv_fenlei_parent);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.tv_parent.setText(parent.get(groupPosition));
        // The color is set from isExpanded on every bind. A recycled group row therefore never
        // keeps the highlight of the group it showed before.
        holder.tv_parent.setTextColor(isExpanded ? 0xFFE8382F : 0xFF333333);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parentView) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fenlei_child_adapter, null);
            holder = new ChildHolder();
            holder.tv_child = (TextView) convertView.findViewById(R.id.tv_fenlei_child);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.tv_child.setText(datas.get(parent.get(groupPosition)).get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 返回 true, 子项的点击才会交给 OnChildClickListener
        return true;
    }

    class GroupHolder {
        TextView tv_parent;
    }

    class ChildHolder {
        TextView tv_child;
    }
}
