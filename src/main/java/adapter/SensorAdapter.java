/*
 * Supplies the item view for Integer entries in a multitype RecyclerView list, drawing each entry
 * as one button. Each button is coloured by its position block and its value, and a tap is passed
 * to an optional OnItemClickListner.
 */
package adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.p2p.core.P2PHandler;
import com.seltetia.taidaehome.R;

import me.drakeet.multitype.ItemViewProvider;

public class SensorAdapter extends ItemViewProvider<Integer, SensorAdapter.ViewHolder> {
    private OnItemClickListner listner;

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_sensor, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final Integer integer) {
       // Dividing the adapter position by DEFENCE_ITEMS gives its block: block 0 is cyan, block 8
       // is yellow and every other block is green.
       if (holder.getAdapterPosition()/P2PHandler.DEFENCE_ITEMS==0){
           holder.btn_item.setBackgroundColor(Color.CYAN);
       }else if (holder.getAdapterPosition()/P2PHandler.DEFENCE_ITEMS==8){
           holder.btn_item.setBackgroundColor(Color.YELLOW);
       }else {
           holder.btn_item.setBackgroundColor(Color.GREEN);
       }
        // A value equal to DEFENCE_PAIRED overrides the block colour with red, whatever the
        // position.
        if (integer==P2PHandler.DEFENCE_PAIRED){
            holder.btn_item.setBackgroundColor(Color.RED);
        }

        holder.btn_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and a tap reports the holder's position at the moment
                // of the click along with the bound value.
                if (listner!=null){
                    listner.onItemClick(holder.getAdapterPosition(),integer);
                }

            }
        });
    }

    public void setOnItemClickListner(OnItemClickListner listner) {
        this.listner = listner;
    }

    public interface OnItemClickListner {
        void onItemClick(int position, Integer integer);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final Button btn_item;

        public ViewHolder(View itemView) {
            super(itemView);
            btn_item = (Button) itemView.findViewById(R.id.btn_item);

        }
    }
}
