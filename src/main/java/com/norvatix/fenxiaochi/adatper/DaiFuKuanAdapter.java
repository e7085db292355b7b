/*
 * Binds a list of orders to rows that show the store name, the item count, the amount and a status
 * label, plus up to three action views whose labels and visibility come from the order's status
 * code. Each row also holds a nested list of that order's goods through a fresh
 * DaiFuKuanErAdapter. Clicks on the action views read the label currently shown and map it to one
 * of the deleteDingDan callbacks, some only after a confirmation dialog, so the text set during
 * binding also decides the action. Tapping the row's layout area opens DingDanXiangQingActivity
 * with the order number. The host must register a callback through setDingdan before any action
 * view is clicked.
 */
package com.norvatix.fenxiaochi.adatper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvatix.fenxiaochi.R;
import com.norvatix.fenxiaochi.activity.DingDanXiangQingActivity;
import com.norvatix.fenxiaochi.entity.DaiFuKuanBean;
import com.norvatix.fenxiaochi.utils.MyListView;

import java.util.List;

public class DaiFuKuanAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list, held by reference; getCount treats null as empty, but getItem and getView
     * index it directly.
     */
    private List<DaiFuKuanBean.DataBean> dataBeen;
    private LayoutInflater inflater;

    public DaiFuKuanAdapter(Context context, List<DaiFuKuanBean.DataBean> dataBeen) {
        this.dataBeen = dataBeen;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can be built before data arrives.
        return dataBeen == null ? 0 : dataBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an order when the list changes.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating without a parent means the layout root's own layout params are not
            // applied; the new ViewHolder caches the lookups so recycled rows skip findViewById.
            convertView = inflater.inflate(R.layout.daifukuan_adapter, null);
            holder = new ViewHolder();
            holder.tv_jiege = (TextView) convertView.findViewById(R.id.tv_jiege);
            holder.tv_yingfu = (TextView) convertView.findViewById(R.id.tv_yingfu);
            holder.tv_zhengzaifukuan = (TextView) convertView.findViewById(R.id.tv_zhengzaifukuan);
            holder.tv_ziying = (TextView) convertView.findViewById(R.id.tv_dongdongziying);
            holder.listView = (MyListView) convertView.findViewById(R.id.lv_daifukuanadapter);
            holder.btn_dingdandaifukuan = (TextView) convertView.findViewById(R.id.btn_dingdandaifukuan);
            holder.btn_dingdanquxiaodingdan = (TextView) convertView.findViewById(R.id.btn_dingdanquxiaodingdan);
            holder.tv_shangchudingdan = (TextView) convertView.findViewById(R.id.tv_shangchudingdan);
            holder.rl_dingdan_dingdanxiangqing = (RelativeLayout) convertView.findViewById(R.id.rl_dingdan_dingdanxiangqing);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_ziying.setText(dataBeen.get(position).getStore_name());
        // The item count is the size of the goods list, e.g. three goods give "共3件商品   合计:".
        holder.tv_jiege.setText("共" + (dataBeen.get(position).getGoods().size()) + "件商品   合计:");
        // Any non-null freight value adds the suffix, so an amount of "58.00" shows as
        // "58.00(含运费)".
        if (dataBeen.get(position).getFreight() != null) {
            holder.tv_yingfu.setText(dataBeen.get(position).getOrder_amount() + "(含运费)");
        } else {
            holder.tv_yingfu.setText(dataBeen.get(position).getOrder_amount());
        }

        // Opens the detail screen, passing the order number under the "data" extra.
        holder.rl_dingdan_dingdanxiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DingDanXiangQingActivity.class);
                intent.putExtra("data", dataBeen.get(position).getOrder_sn());
                context.startActivity(intent);
            }
        });


        // Every branch below sets the visibility of all three action views, because rows are
        // recycled and would otherwise keep the previous order's buttons.
        final String order_status = dataBeen.get(position).getOrder_status();
        // Status "1": both buttons are shown with the pay and cancel labels, which the click
        // handlers map to quFuKuan and to the cancel confirmation.
        if ("1".equals(order_status)) {
            holder.tv_zhengzaifukuan.setText("正在等待付款");
            holder.btn_dingdanquxiaodingdan.setVisibility(View.VISIBLE);
            holder.btn_dingdandaifukuan.setVisibility(View.VISIBLE);
            holder.tv_shangchudingdan.setVisibility(View.GONE);
            holder.btn_dingdandaifukuan.setText("去付款");
            holder.btn_dingdanquxiaodingdan.setText("取消订单");
        } else if ("2".equals(order_status)) {
            holder.tv_zhengzaifukuan.setText("等待卖家发货");
            holder.tv_shangchudingdan.setVisibility(View.VISIBLE);
            holder.tv_shangchudingdan.setText("申请退款");
            holder.btn_dingdandaifukuan.setVisibility(View.GONE);
            holder.btn_dingdanquxiaodingdan.setVisibility(View.GONE);
        } else if ("3".equals(order_status)) {
            holder.tv_zhengzaifukuan.setText("正在等待收货");
            holder.btn_dingdandaifukuan.setVisibility(View.VISIBLE);
            holder.btn_dingdanquxiaodingdan.setText("查看物流");
            holder.btn_dingdandaifukuan.setText("确认收货");
            holder.btn_dingdanquxiaodingdan.setVisibility(View.VISIBLE);
            holder.tv_shangchudingdan.setVisibility(View.GONE);
        } else if ("6".equals(order_status)) {
            holder.tv_zhengzaifukuan.setText("申请退款中");
            holder.tv_shangchudingdan.setText("等待处理");
            holder.tv_shangchudingdan.setVisibility(View.VISIBLE);
            holder.btn_dingdandaifukuan.setVisibility(View.GONE);
            holder.btn_dingdanquxiaodingdan.setVisibility(View.GONE);
        } else if ("7".equals(order_status)) {
            holder.tv_zhengzaifukuan.setText("退款已成功");
            holder.tv_shangchudingdan.setText("退款成功");
            holder.btn_dingdandaifukuan.setVisibility(View.GONE);
            holder.btn_dingdanquxiaodingdan.setVisibility(View.GONE);
            holder.tv_shangchudingdan.setVisibility(View.VISIBLE);
        } else if ("8".equals(order_status)) {
            // Status "8": the cancel-side button is cleared and hidden; the other button's label
            // follows the review flag, "0" giving the review action and "1" a label no handler
            // matches.
            holder.tv_zhengzaifukuan.setText("交易成功");
            holder.btn_dingdanquxiaodingdan.setText("");
            holder.btn_dingdandaifukuan.setVisibility(View.VISIBLE);
            holder.btn_dingdanquxiaodingdan.setVisibility(View.GONE);
            holder.tv_shangchudingdan.setVisibility(View.GONE);
            if ("0".equals(dataBeen.get(position).getReview())) {
                holder.btn_dingdandaifukuan.setText("去评价");
            } else if ("1".equals(dataBeen.get(position).getReview())) {
                holder.btn_dingdandaifukuan.setText("已评价");
            }
        } else if ("4".equals(order_status)) {
            // Status "4": the second button reads "申请退款", which its handler turns into a confirmed
            // tuiKuan call, while the first follows the same review-flag rule as status "8".
            holder.tv_zhengzaifukuan.setText("确认收货中");
            holder.btn_dingdanquxiaodingdan.setText("申请退款");

            if ("0".equals(dataBeen.get(position).getReview())) {
                holder.btn_dingdandaifukuan.setText("去评价");
            } else if ("1".equals(dataBeen.get(position).getReview())) {
                holder.btn_dingdandaifukuan.setText("已评价");
            }
            holder.btn_dingdandaifukuan.setVisibility(View.VISIBLE);
            holder.btn_dingdanquxiaodingdan.setVisibility(View.VISIBLE);
            holder.tv_shangchudingdan.setVisibility(View.GONE);
        } else {
            // Any other status has no label and no action; a recycled row keeps none of the last order's.
            holder.tv_zhengzaifukuan.setText("");
            holder.btn_dingdandaifukuan.setVisibility(View.GONE);
            holder.btn_dingdanquxiaodingdan.setVisibility(View.GONE);
            holder.tv_shangchudingdan.setVisibility(View.GONE);
        }
        // A new nested adapter is built on every bind, so the goods list always matches this row's
        // order.
        final DaiFuKuanErAdapter adapter = new DaiFuKuanErAdapter(context, dataBeen.get(position).getGoods());
        holder.listView.setAdapter(adapter);
        // holder1 is a final copy so the anonymous listeners can read the views' labels at click
        // time.
        final ViewHolder holder1 = holder;
        holder.btn_dingdanquxiaodingdan.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // A broadcast with action "quxiao" and no extras goes out on every click, before
                // and regardless of which label matches.
                Intent intent = new Intent();
                intent.setAction("quxiao");
                context.sendBroadcast(intent);

                // Labels are compared after trim, so this dispatch depends on the exact strings
                // set in the status branches above; changing a label there without changing it
                // here breaks that action.
                if ("取消订单".equals(holder1.btn_dingdanquxiaodingdan.getText().toString().trim())) {
                    AlertDialog alert = new AlertDialog.Builder(context).create();
                    //设置对话框标题
                    alert.setTitle("操作提示");
                    //设置对话框消息
                    alert.setMessage("您确定要取消此订单吗？");
                    //添加取消按钮
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        // The negative button does nothing beyond the dialog's own dismissal.
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                        }
                    });
                    //添加确定按钮
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            // Only the positive button reaches the callback, with the order number
                            // taken from the captured position.
                            callback.quxiaoDingDan(dataBeen.get(position).getOrder_sn());
                        }
                    });
                    alert.show();
                } else if ("申请退款".equals(holder1.btn_dingdanquxiaodingdan.getText().toString().trim())) {
                    AlertDialog alert = new AlertDialog.Builder(context).create();
                    //设置对话框标题
                    alert.setTitle("操作提示");
                    //设置对话框消息
                    alert.setMessage("您确定要退款吗？");
                    //添加取消按钮
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                        }
                    });
                    //添加确定按钮
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            // The refund confirmation passes only the order number to tuiKuan.
                            callback.tuiKuan(dataBeen.get(position).getOrder_sn());
                        }
                    });
                    alert.show();
                } else if ("删除订单".equals(holder1.btn_dingdanquxiaodingdan.getText().toString().trim())) {
                    AlertDialog alert = new AlertDialog.Builder(context).create();
                    //设置对话框标题
                    alert.setTitle("操作提示");
                    //设置对话框消息
                    alert.setMessage("您确定要删除此订单吗？");
                    //添加取消按钮
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                        }
                    });
                    //添加确定按钮
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {

                            callback.quxiaoDingDan(dataBeen.get(position).getOrder_sn());
                        }
                    });
                    alert.show();
                } else if ("查看物流".equals(holder1.btn_dingdanquxiaodingdan.getText().toString().trim())) {
                    // Logistics needs no confirmation and passes the order's logis value together
                    // with its number.
                    callback.wuliu(dataBeen.get(position).getLogis(), dataBeen.get(position).getOrder_sn());
                }
            }
        });
        holder.btn_dingdandaifukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("quxiao");
                context.sendBroadcast(intent);
                // This button acts without any dialog: receipt, payment (which also passes the
                // order's sid) or review.
                if ("确认收货".equals(holder1.btn_dingdandaifukuan.getText().toString().trim())) {
                    callback.querenShouhuo(dataBeen.get(position).getOrder_sn());
                } else if ("去付款".equals(holder1.btn_dingdandaifukuan.getText().toString().trim())) {
                    callback.quFuKuan(dataBeen.get(position).getOrder_sn(), dataBeen.get(position).getSid());
                } else if ("去评价".equals(holder1.btn_dingdandaifukuan.getText().toString().trim())) {
                    callback.qupingJia(dataBeen.get(position).getOrder_sn());
                }
            }
        });
        holder.tv_shangchudingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("quxiao");
                context.sendBroadcast(intent);

                // The third view reuses the refund, review and delete actions, with the same
                // label-driven dispatch as the other two buttons.
                if ("申请退款".equals(holder1.tv_shangchudingdan.getText().toString().trim())) {
                    AlertDialog alert = new AlertDialog.Builder(context).create();
                    //设置对话框标题
                    alert.setTitle("操作提示");
                    //设置对话框消息
                    alert.setMessage("您确定要发起退款申请么");
                    //添加取消按钮
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                        }
                    });
                    //添加确定按钮
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            callback.tuiKuan(dataBeen.get(position).getOrder_sn());
                        }
                    });
                    alert.show();
                } else if ("去评价".equals(holder1.tv_shangchudingdan.getText().toString().trim())) {
                    callback.qupingJia(dataBeen.get(position).getOrder_sn());
                } else if ("删除订单".equals(holder1.tv_shangchudingdan.getText().toString().trim())) {
                    AlertDialog alert = new AlertDialog.Builder(context).create();
                    //设置对话框标题
                    alert.setTitle("操作提示");
                    //设置对话框消息
                    alert.setMessage("您确定要删除此订单吗");
                    //添加取消按钮
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                        }
                    });
                    //添加确定按钮
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            callback.quxiaoDingDan(dataBeen.get(position).getOrder_sn());
                        }
                    });
                    alert.show();
                }
            }
        });

        // The same view is returned whether it was inflated or recycled, with all of its listeners
        // replaced.
        return convertView;
    }

    /**
     * Caches a row's child views; stored as the row's tag on inflation and read back on reuse.
     */
    class ViewHolder {
        TextView tv_ziying;
        TextView tv_jiege;
        TextView tv_zhengzaifukuan;
        TextView tv_yingfu;
        MyListView listView;
        TextView btn_dingdandaifukuan;
        TextView btn_dingdanquxiaodingdan;
        TextView tv_shangchudingdan;
        RelativeLayout rl_dingdan_dingdanxiangqing;
    }


    /**
     * Receives the row actions; it can be assigned directly or through setDingdan, and the click
     * handlers call it without checking, so it must be set first.
     */
    public DaiFuKuanAdapter.deleteDingDan callback;

    public void setDingdan(DaiFuKuanAdapter.deleteDingDan callback) {
        this.callback = callback;
    }


    /**
     * Actions a host implements for the row buttons; every method receives the order number, with
     * quFuKuan also taking the sid and wuliu the logis value.
     */
    public interface deleteDingDan {
        void quxiaoDingDan(String sn);

        void tuiKuan(String order_sn);

        void wuliu(String logis, String order_sn);

        void querenShouhuo(String order_sn);

        void quFuKuan(String order_sn, String sid);

        void qupingJia(String order_sn);

    }
}
