/*
 * Renders the shopping cart as an expandable list, with stores as groups and each store's goods as
 * children, found in a map keyed by store id. Tapping a checkbox writes the chosen flag into the
 * StoreInfo or GoodsInfo and then calls CheckInterface. Plus, minus and confirmed deletes go to
 * ModifyCountInterface. The edit/done toggle updates the adapter's own set of store ids in edit
 * mode, refreshes the list, and then tells GroupEdtorListener. That set is the only state the
 * adapter owns. checkInterface and modifyCountInterface are called without a null check, so both
 * must be set before the user taps a row.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.GoodsInfo;
import com.norvatix.fenxiaochi.entity.StoreInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 购物车: 店铺为组, 店铺里的商品为子项。勾选、数量加减和删除都交给接口的实现者处理
 */
public class ShopcartAdapter extends BaseExpandableListAdapter {
    private List<StoreInfo> groups;
    /**
     * Keys are the values of StoreInfo.getId(), so each child list must be stored under its
     * store's id.
     */
    private Map<String, List<GoodsInfo>> children;
    private Context context;
    private LayoutInflater inflater;
    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;
    private GroupEdtorListener mListener;
    // 处于编辑状态的店铺 id: 编辑时商品显示删除, 不显示数量加减
    private Set<String> editGroups = new HashSet<>();

    public ShopcartAdapter(List<StoreInfo> groups, Map<String, List<GoodsInfo>> children, Context context) {
        this.groups = groups;
        this.children = children;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    public void setmListener(GroupEdtorListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A store whose id has no entry in the map reports zero goods.
        List<GoodsInfo> childs = children.get(groups.get(groupPosition).getId());
        return childs == null ? 0 : childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list only asks for children at positions that getChildrenCount counted, so a list is
        // present whenever this runs.
        return children.get(groups.get(groupPosition).getId()).get(childPosition);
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
        // Positions serve as ids, and ids are not stable because positions shift when goods or
        // stores are removed.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shopcart_group_adapter, null);
            holder = new GroupHolder();
            holder.cb_group = (CheckBox) convertView.findViewById(R.id.cb_shopcart_group);
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_shopcart_store_name);
            holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_shopcart_group_edit);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        final StoreInfo group = groups.get(groupPosition);
        holder.tv_store_name.setText(group.getName());
        holder.cb_group.setChecked(group.isChoosed());
        // The label is computed from editGroups on every bind, so a recycled group row always
        // shows the state of the store it now displays.
        holder.tv_edit.setText(editGroups.contains(group.getId()) ? "完成" : "编辑");
        // Listeners are attached again on each bind because the row may now show another store,
        // and the closures capture this group and position. An OnClickListener is used rather than
        // a checked-change listener, so setChecked during bind fires no callback.
        holder.cb_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the CheckBox has already toggled, so isChecked is the
                // new state.
                boolean isChecked = ((CheckBox) v).isChecked();
                group.setChoosed(isChecked);
                checkInterface.checkGroup(groupPosition, isChecked);
            }
        });
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Membership toggles. The first tap adds the id, so the label reads done and the
                // goods show delete. The second tap removes the id and restores the count
                // controls.
                if (editGroups.contains(group.getId())) {
                    editGroups.remove(group.getId());
                } else {
                    editGroups.add(group.getId());
                }
                // The refresh rebinds the group and its children together, so the label and child
                // controls switch at once. The listener runs afterwards and sees the updated
                // state.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.groupEdit(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shopcart_child_adapter, null);
            holder = new ChildHolder();
            holder.cb_child = (CheckBox) convertView.findViewById(R.id.cb_shopcart_child);
            holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_shopcart_goods);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_shopcart_goods_name);
            holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_shopcart_spec);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_shopcart_price);
            holder.ll_count = (LinearLayout) convertView.findViewById(R.id.ll_shopcart_count);
            holder.tv_reduce = (TextView) convertView.findViewById(R.id.tv_shopcart_reduce);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_shopcart_count);
            holder.tv_add = (TextView) convertView.findViewById(R.id.tv_shopcart_add);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_shopcart_delete);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        final GoodsInfo product = (GoodsInfo) getChild(groupPosition, childPosition);
        holder.tv_name.setText(product.getGoods_name());
        holder.tv_spec.setText(product.getSpec_name());
        holder.tv_price.setText("￥" + product.getPrice());
        holder.tv_count.setText(product.getNumber());
        holder.cb_child.setChecked(product.isChoosed());
        Glide.with(context).load("http://203.0.113.10:808/" + product.getPictures()).into(holder.iv_goods);

        // In edit mode, GONE removes the count controls from the layout entirely and the delete
        // button takes their place. Otherwise the reverse applies. Both visibilities are set every
        // time, because recycled rows keep the last values they were given.
        if (editGroups.contains(groups.get(groupPosition).getId())) {
            holder.ll_count.setVisibility(View.GONE);
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.ll_count.setVisibility(View.VISIBLE);
            holder.tv_delete.setVisibility(View.GONE);
        }

        // This closure captures this bind's product and positions. It writes the flag into the
        // GoodsInfo before notifying the implementer.
        holder.cb_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = ((CheckBox) v).isChecked();
                product.setChoosed(isChecked);
                checkInterface.checkChild(groupPosition, childPosition, isChecked);
            }
        });
        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The implementer receives the TextView that shows the count and the checkbox's
                // current state. The adapter itself changes neither the displayed count nor the
                // GoodsInfo.
                modifyCountInterface.doIncrease(groupPosition, childPosition, holder.tv_count, holder.cb_child.isChecked());
            }
        });
        holder.tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doDecrease(groupPosition, childPosition, holder.tv_count, holder.cb_child.isChecked());
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal needs confirmation. Cancel does nothing, and only the positive button
                // calls childDelete with the positions captured at bind time. Removing the item
                // and refreshing the list is left to the implementer.
                AlertDialog alert = new AlertDialog.Builder(context).create();
                alert.setTitle("操作提示");
                alert.setMessage("您确定要将该商品从购物车中移除吗？");
                alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        modifyCountInterface.childDelete(groupPosition, childPosition);
                    }
                });
                alert.show();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means OnChildClickListener is not notified, so taps on goods are handled
        // only by the inner views' listeners.
        return false;
    }

    class GroupHolder {
        CheckBox cb_group;
        TextView tv_store_name;
        TextView tv_edit;
    }

    class ChildHolder {
        CheckBox cb_child;
        ImageView iv_goods;
        TextView tv_name, tv_spec, tv_price;
        LinearLayout ll_count;
        TextView tv_reduce, tv_count, tv_add;
        TextView tv_delete;
    }

    /**
     * 勾选店铺 / 商品; 回调前本类已把新的勾选状态写入 StoreInfo / GoodsInfo
     */
    public interface CheckInterface {
        void checkGroup(int groupPosition, boolean isChecked);

        void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    /**
     * 数量加减(showCountView 是显示数量的 TextView)和删除单个商品
     */
    public interface ModifyCountInterface {
        void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        void childDelete(int groupPosition, int childPosition);
    }

    /**
     * 店铺的 编辑 / 完成 被点击
     */
    public interface GroupEdtorListener {
        void groupEdit(int groupPosition);
    }
}
