/*
 * Lists Franchisee entries in a RecyclerView, one chef_item row per entry, showing the nickname
 * and a rank badge by position. onCreateViewHolder inflates a row and keeps its views in a
 * ViewHolder, and onBindViewHolder fills that holder from the entry at the bound position. Tapping
 * a row opens ChefDescActivity with that entry's nickname, ipc and description. The list is kept
 * exactly as given to the constructor.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetia.taidaehome.ChefDescActivity;
import com.seltetia.taidaehome.R;

import java.util.List;

import org.json.JSONArray;

import widget.Franchisee;

public class ChefAdapter extends RecyclerView.Adapter<ChefAdapter.ViewHolder> {
    /**
     * May be null; getItemCount then reports zero rows, so nothing is bound.
     */
    private List<Franchisee> mchefList;
    private Context mContext;
    private JSONArray jsonArray;

    /**
     * Looks up the row's name and badge views once, so binding a recycled row needs no further
     * findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        View chefview;
        ImageView ranking;
        public ViewHolder(View view) {
            super(view);
            chefview = view;
            name = (TextView) view.findViewById(R.id.chef_name);
            ranking = (ImageView)view.findViewById(R.id.ranking);
        }
    }

    public ChefAdapter(Context mContext,List<Franchisee> chefs) {
        this.mContext = mContext;
        this.mchefList = chefs;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies chef_item's layout params but leaves
        // attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chef_item,parent,false);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
       // Final so the click listener captures the entry bound now; a later rebind of this holder
       // replaces the listener.
       final Franchisee franchisee = mchefList.get(position);
            holder.name.setText(franchisee.getNickname());
        // Only the first three positions get a rank badge (ranking1 to ranking3); every other
        // position has none, also in a row that showed a badge before.
        switch (position){
            case 0:holder.ranking.setBackground(ContextCompat.getDrawable(mContext,R.drawable.ranking1));
                    break;
            case 1: holder.ranking.setBackground(ContextCompat.getDrawable(mContext,R.drawable.ranking2));
                    break;
            case 2: holder.ranking.setBackground(ContextCompat.getDrawable(mContext,R.drawable.ranking3));
                    break;
            default:holder.ranking.setBackground(null);
                break;
        }

        holder.chefview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                   Intent intent = new Intent(mContext, ChefDescActivity.class);
                   intent.putExtra("title","厨师详情");
                   intent.putExtra("nickname",franchisee.getNickname());
                   intent.putExtra("ipc",franchisee.getIpc());
                   intent.putExtra("description",franchisee.getDescription());
                   mContext.startActivity(intent);

            }
        });

    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mchefList == null?0:mchefList.size();
    }
}
