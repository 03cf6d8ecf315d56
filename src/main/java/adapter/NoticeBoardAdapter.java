/*
 * Lists goods as RecyclerView rows showing the name, the market price, the app price and the
 * difference between them. Each bind reads one list element by position, and no click handling is
 * attached.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetia.taidaehome.R;

import java.util.List;
import java.util.Locale;

import widget.VGoodsId;

public class NoticeBoardAdapter extends RecyclerView.Adapter<NoticeBoardAdapter.ViewHolder> {
    private Context mContext;
    private List<VGoodsId> mygoodsIdList;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View NoticeItem;
        TextView vegetablename;//商品的名称
        TextView marketprice;//商品的市场价格
        TextView appprice;//商品的App价格
        TextView difprice;//商品的差价

        public ViewHolder(View view){
            super(view);
            NoticeItem = view;
            vegetablename = (TextView) view.findViewById(R.id.notice_vegname);
            marketprice = (TextView) view.findViewById(R.id.marketprice);
            appprice = (TextView) view.findViewById(R.id.app_price);
            difprice = (TextView) view.findViewById(R.id.difprice);
        }
    }

    public NoticeBoardAdapter(Context context, List<VGoodsId> goodsList){
        mContext = context;
        mygoodsIdList = goodsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_item,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        VGoodsId goodsId = mygoodsIdList.get(position);

        holder.vegetablename.setText(goodsId.getName());
        // Double.toString always prints a decimal part, so a price of 5 shows as "5.0"; a null
        // price throws here.
        holder.marketprice.setText(goodsId.getOriginPrice().toString());
        holder.appprice.setText(goodsId.getPrice().toString());
        // Both values are unboxed for the subtraction, so a market price below the app price gives
        // a negative difference, for example "-0.5".
        Double doublex = goodsId.getOriginPrice();
        Double doubley = goodsId.getPrice();
        // Rounds the difference to two decimals and back to Double, so binary leftovers drop out:
        // 5.0 - 3.8 gives 1.2000000000000002, formatted "1.20", shown as "1.2". Trailing zeros go
        // too: 2.00 shows as "2.0". Locale.US keeps the decimal point that new Double reads.
        Double doublez = new Double(String.format(Locale.US, "%.2f", doublex-doubley));
        holder.difprice.setText(doublez.toString());

    }



    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mygoodsIdList==null?0:mygoodsIdList.size();
    }
}
