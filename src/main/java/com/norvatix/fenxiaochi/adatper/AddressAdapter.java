/*
 * Binds a list of address entries to rows showing contact, name and address, each with a delete
 * link. Tapping delete asks for confirmation in a dialog. On confirm, the adapter passes the row
 * position and the entry's id to a callback registered through setModifyCountInterface. The
 * adapter does not remove the entry itself, so the caller must update the list and refresh.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.entity.AddressBean;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<AddressBean.DataBean> dataBeen;
    /**
     * Callback that carries out deletion; it must be set before a user confirms a delete.
     */
    private ModifyCountInterface modifyCountInterface;//删除所需要的接口

    public AddressAdapter(Context context, List<AddressBean.DataBean> dataBeen) {
        this.context = context;
        // The list is held by reference, so changes the caller makes show after
        // notifyDataSetChanged.
        this.dataBeen = dataBeen;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return dataBeen == null ? 0 : dataBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return dataBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Row views are recycled through the holder stored as the view's tag, so the findViewById
        // calls run only when a row is first inflated.
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.shouhuodizhi_adapter, null);
            holder = new ViewHolder();
            holder.item_tv_address = (TextView) view.findViewById(R.id.item_tv_address);
            holder.item_tv_name = (TextView) view.findViewById(R.id.item_tv_name);
            holder.item_tv_phone = (TextView) view.findViewById(R.id.item_tv_phone);
            holder.tv_shanchu = (TextView) view.findViewById(R.id.tv_shanchu);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The listener is set again on every bind, so a recycled row deletes the entry at its
        // current position i, not the one it was first built for.
        holder.tv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("您确定要删除此地址么？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The id is read when the user confirms, from whatever entry is at index i
                        // in the list at that moment.
                        modifyCountInterface.doDecrease(i, dataBeen.get(i).getId());
                    }
                });
                builder.setNegativeButton("取消", null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // The contact value goes into the phone field.
        holder.item_tv_phone.setText(dataBeen.get(i).getContact());
        holder.item_tv_name.setText(dataBeen.get(i).getName());
        holder.item_tv_address.setText(dataBeen.get(i).getAddress());
        return view;
    }

    class ViewHolder {
        TextView item_tv_address, item_tv_name, item_tv_phone, tv_shanchu;

    }

    public interface ModifyCountInterface {
        public void doDecrease(int position, String id);
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

}
