/*
 * Binds a list of GetCalog entries into rows and draws one row highlighted: the row whose index
 * equals the static ClassifyFragment.mPosition. Each bind reads that shared index again, so the
 * highlight moves only when rows are rebound. A tap goes to two listeners, first the catalog-id
 * listener and then the item-click listener. The click handler is attached only if the item-click
 * listener was already set when the row was bound.
 */
package adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetia.taidaehome.ClassifyFragment;
import com.seltetia.taidaehome.R;

import info.GetCatalogIdListener;

import java.util.List;

import utils.LogUtil;

import widget.GetCalog;

public class GetCatalogAdapter extends RecyclerView.Adapter<GetCatalogAdapter.ViewHolder> {

    private List<GetCalog> mgetCalogs;

    private Context mContext;

    private GetCatalogIdListener mcatalogIdListener=null;

    private OnItemOnclickListener mOnItemClickListener=null;

    /**
     * Call this before rows are bound, because onBindViewHolder attaches the click handler only
     * when this listener is non-null at that moment.
     */
    public void setOnItemClickListener(OnItemOnclickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The click handler calls this listener before the item-click listener, so both are expected
     * to be set whenever clicks are wired.
     */
    public void setGetCatalogIdListener(GetCatalogIdListener getCatalogIdListener){
        mcatalogIdListener=getCatalogIdListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View getcatalogView;
        TextView mtextView;

        public ViewHolder(View view) {
            super(view);
            getcatalogView = view;
            mtextView = (TextView) view.findViewById(R.id.getcalog_text);
        }
    }

    public GetCatalogAdapter(Context context, List<GetCalog> getCalogs) {
        mgetCalogs =
                getCalogs;
        mContext = context;
    }

    public interface OnItemOnclickListener {
        void onItemClick(View view, TextView mtextView, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.left_recycler_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        GetCalog getCalog = mgetCalogs.get(position);
        holder.mtextView.setText(getCalog.getCatalog());
        // Both branches set the background and the text colour, so a recycled row that was
        // highlighted is reset when it now shows another position.
        if (position == ClassifyFragment.mPosition){
            LogUtil.e("position","" +position);
            holder.getcatalogView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.mainactivity_bg));
            holder.mtextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        }else {
            holder.getcatalogView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.mtextView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        if (mOnItemClickListener != null) {
            holder.getcatalogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not taken from the bound parameter, so
                    // it reflects later insertions or removals. RecyclerView returns NO_POSITION
                    // (-1) while the row's position is pending.
                    int position = holder.getAdapterPosition();
                    LogUtil.e("position", "" + position);
                    mcatalogIdListener.catalogid(position);
                    mOnItemClickListener.onItemClick(holder.getcatalogView, holder.mtextView, position);

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mgetCalogs.size();
    }
}
