/*
 * Shows the images of a list of security goods in a RecyclerView, one image view per element.
 * Glide loads each image from the element's goods URL, with a placeholder shown until it arrives.
 * Uses the same row layout as the restaurant image adapter and differs from it only in element
 * type.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltetia.taidaehome.R;

import java.util.List;

import widget.IntelligentSecurity;

public class OrderSecurityImageAdapter extends RecyclerView.Adapter<OrderSecurityImageAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView  orderImage;//互助保安防产品的图片


        public ViewHolder(View view){
            super(view);

            orderImage = (ImageView) view.findViewById(R.id.order_item_img);
        }
    }

    private Context mContext;
    private List<IntelligentSecurity> mintelligentSecurities;

    public OrderSecurityImageAdapter(Context context, List<IntelligentSecurity> intelligentSecurities){
        mContext = context;
        mintelligentSecurities = intelligentSecurities;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but left unattached, so the parent's layout params apply and
        // the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderimg_item,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IntelligentSecurity intelligentSecurity= mintelligentSecurities.get(position);
        // A rebound holder's image view gets a new request, which takes the place of the earlier
        // one for the same view.
        Glide.with(mContext).load(intelligentSecurity.getGoodsUrl()).placeholder(R.drawable.plugin_nopicture).into(holder.orderImage);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving no rows.
        return mintelligentSecurities==null?0:mintelligentSecurities.size();
    }
}
