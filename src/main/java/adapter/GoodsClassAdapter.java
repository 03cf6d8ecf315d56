/*
 * Shows a list of GoodsClass category names. The row whose index matches the static
 * ClassFragment.mPosition gets colorPrimary text, and every other row gets blackmin. A tap on any
 * row reports its position to the GoodsClassListener, which is supplied through
 * setGoodsclassListener after construction.
 */
package adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetia.taidaehome.R;

import fragment.ClassFragment;

import info.GoodsClassListener;

import java.util.List;

import utils.LogUtil;

import widget.GoodsClass;

public class GoodsClassAdapter extends RecyclerView.Adapter<GoodsClassAdapter.ViewHolder> {

    private Context mContext;

    private GoodsClassListener mgoodsClassListener;

    List<GoodsClass> mgoodsClasses;

    public class ViewHolder extends RecyclerView.ViewHolder{
        View GoodsClassItem;
        TextView goodsclasstext;
        public ViewHolder(View view){
            super(view);
            GoodsClassItem= view;
            goodsclasstext= (TextView) view.findViewById(R.id.goods_class);
        }
    }

    public GoodsClassAdapter(Context context,List<GoodsClass> goodsClasses){
        mContext=context;
        mgoodsClasses=goodsClasses;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.goodsclass_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        GoodsClass goodsClass= mgoodsClasses.get(position);
        holder.goodsclasstext.setText(goodsClass.getCatalog());
        // The colour is set in both branches, so a recycled holder drops an earlier highlight. The
        // selection itself is read from ClassFragment and not stored in this adapter.
        if (position == ClassFragment.mPosition){
            LogUtil.e("position","" +position);
            holder.goodsclasstext.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }else {
            holder.goodsclasstext.setTextColor(ContextCompat.getColor(mContext, R.color.blackmin));
        }

        // The handler is created when the row is bound and reports that bind-time position.
        // setGoodsclassListener has to be called before any tap, since the handler calls the
        // listener directly.
        holder.GoodsClassItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mgoodsClassListener.onclick(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mgoodsClasses==null?0:mgoodsClasses.size();
    }

    public void setGoodsclassListener(GoodsClassListener goodsclassListener){
        mgoodsClassListener=goodsclassListener;
    }

}
