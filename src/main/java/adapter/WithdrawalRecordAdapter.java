/*
 * Lists IntegralCash withdrawal records in a RecyclerView using the withdrawal_item layout.
 * onBindViewHolder picks a payment icon from the record's type and shows the remark, the amount
 * with a minus sign and the time. It then maps the status code to a label and a text color. Each
 * holder is marked non-recyclable when bound.
 */
package adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetia.taidaehome.R;

import java.util.List;

import widget.IntegralCash;

public class WithdrawalRecordAdapter extends RecyclerView.Adapter<WithdrawalRecordAdapter.ViewHolder> {


    private Context mContext;

    /**
     * Package-private and read on every bind; null counts as an empty list.
     */
    List<IntegralCash> myintegralCashList;
    public static class ViewHolder extends RecyclerView.ViewHolder{
        View withdrawalview;
        TextView  remark;
        TextView  amount;
        TextView time;
        TextView withdrawal_type;
        ImageView pay_img;


        public ViewHolder(View view){
            super(view);
            withdrawalview = view;
            remark = (TextView)view.findViewById(R.id.remark);
            amount = (TextView) view.findViewById(R.id.amount);
            time = (TextView)view.findViewById(R.id.withdrawal_time);
            withdrawal_type = (TextView)view.findViewById(R.id.withdrawal_type);
            pay_img = (ImageView)view.findViewById(R.id.pay_img);
        }
    }

    public WithdrawalRecordAdapter(Context mContext,List<IntegralCash> integralCashList){
        this.mContext = mContext;
        myintegralCashList = integralCashList;
    }

    @Override
    public WithdrawalRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.withdrawal_item,parent,false);
        final  ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Keeps RecyclerView from putting this holder into its recycled pool for reuse at other
        // positions.
        holder.setIsRecyclable(false);
        IntegralCash integralCash = myintegralCashList.get(position);
        // Type 0 selects the wx_pay icon; every other value, including negatives, selects the
        // alipay_wathdraw icon.
        int type = integralCash.getType();
        if(type==0){
            holder.pay_img.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.wx_pay));
        }else{
            holder.pay_img.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.alipay_wathdraw));
        }
        holder.remark.setText(integralCash.getRemark());
        // Prefixes a minus sign, so an amount of 50 shows as -50.
        holder.amount.setText("-"+integralCash.getAmount());
        holder.time.setText(integralCash.getTime());
        int withdrawal_type = integralCash.getStatus();
        // Statuses 0, 1 and 2 each set their own label and color (blackmin, style_red,
        // colorPrimary); any other status leaves the label's text and color untouched.
        switch (withdrawal_type){
            case 0:
                holder.withdrawal_type.setText("已提交");
                holder.withdrawal_type.setTextColor(ContextCompat.getColor(mContext,R.color.blackmin));
                break;
            case 1:
                holder.withdrawal_type.setText("正在审核");
                holder.withdrawal_type.setTextColor(ContextCompat.getColor(mContext,R.color.style_red));
                break;
            case 2:
                holder.withdrawal_type.setText("返现成功");
                holder.withdrawal_type.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows instead of throwing.
        return myintegralCashList == null ? 0:myintegralCashList.size();
    }
}
