/*
 * Binds maintenance orders to rows showing time, description and address, plus a three-stage
 * progress display. Each bind first puts all three stage icons and labels back to the inactive
 * look and hides the success image. It then highlights the one stage whose exact state text
 * matches the order, so a reused row never keeps a previous order's highlight.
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

import widget.MainTainOrder;

public class MainTainAdapter extends RecyclerView.Adapter<MainTainAdapter.ViewHolder> {

    /**
     * Must be non-null, since getItemCount reads its size without a check.
     */
    private List<MainTainOrder> mymainTainOrderList;
    private Context mContext;

    @Override
    public MainTainAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.maintain_log, parent, false);  //传入布局为列表项子项的布局。
        final MainTainAdapter.ViewHolder viewHolder = new MainTainAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        MainTainOrder maintainlog = mymainTainOrderList.get(position);
        holder.time.setText(maintainlog.getAppointmentTime());
        holder.content.setText(maintainlog.getDescription());
        // States are matched by exact text and must be non-null; any other value leaves every
        // stage as the layout has it. A reused row is first put back to that look.
        String status = maintainlog.getState();
        holder.imagesuccess.setVisibility(View.GONE);
        holder.image_wait.setImageResource(R.drawable.misc_stage_off);
        holder.maintainer_wait.setImageResource(R.drawable.misc_stage_off);
        holder.maintainsuccess_wait.setImageResource(R.drawable.misc_stage_off);
        // The same literal ARGB value is used for all three inactive labels, while the active ones
        // take bg_color.
        holder.maintain_status.setTextColor(0xFF8FBFA1);
        holder.maintainer_status.setTextColor(0xFF8FBFA1);
        holder.maintainsuccess_status.setTextColor(0xFF8FBFA1);
        // The three state texts differ, so at most one branch runs per bind.
        if (status.equals("未处理")) {
            holder.image_wait.setImageResource(R.drawable.maintainwait_press);
            holder.maintain_status.setTextColor(ContextCompat.getColor(mContext, R.color.bg_color));
        }
        if (status.equals("处理中")) {
            holder.maintainer_wait.setImageResource(R.drawable.maintainer_press);
            holder.maintainer_status.setTextColor(ContextCompat.getColor(mContext, R.color.bg_color));
        }
        if (status.equals("处理完成")) {
            // Only the completed state reveals the success image hidden above.
            holder.imagesuccess.setVisibility(View.VISIBLE);
            holder.maintainsuccess_wait.setImageResource(R.drawable.maintain_press);
            holder.maintainsuccess_status.setTextColor(ContextCompat.getColor(mContext, R.color.bg_color));
        }
        holder.address.setText(maintainlog.getAddress());
    }

    @Override
    public int getItemCount() {
        return mymainTainOrderList.size();
    }

    /**
     * Keeps the caller's list reference, so changes to that list show up after the caller notifies
     * the adapter.
     */
    public MainTainAdapter(Context context, List<MainTainOrder> myList) {
        mContext = context;
        mymainTainOrderList = myList;

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up with the same id as maintain_status, so both fields refer to one view.
         */
        TextView status;
        TextView time;
        TextView address;
        TextView content;
        ImageView imagesuccess;
        ImageView image_wait;
        TextView maintain_status;
        ImageView maintainer_wait;
        TextView maintainer_status;
        ImageView maintainsuccess_wait;
        TextView maintainsuccess_status;


        public ViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.maintain_time);
            address = (TextView) view.findViewById(R.id.maintain_address);
            status = (TextView) view.findViewById(R.id.maintain_status);
            content = (TextView) view.findViewById(R.id.maintain_content);
            imagesuccess = (ImageView) view.findViewById(R.id.imageView_success);
            image_wait = (ImageView) view.findViewById(R.id.image_wait);
            maintain_status = (TextView) view.findViewById(R.id.maintain_status);
            maintainer_wait = (ImageView) view.findViewById(R.id.maintainer_wait);
            maintainer_status = (TextView) view.findViewById(R.id.maintainer_status);
            maintainsuccess_wait = (ImageView) view.findViewById(R.id.maintainsuccess_wait);
            maintainsuccess_status = (TextView) view.findViewById(R.id.maintainsuccess_status);

        }
    }

}
