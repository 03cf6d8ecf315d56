/*
 * Shows a restaurant catalog as a RecyclerView. The first row is a header banner loaded from the
 * path given to the constructor. The other rows show one list element's image and getCatalog text.
 * Positions map to list indices one to one, so the header takes the place of element 0, which is
 * never bound, and the row count is the list size. Tapping item rows 1 to 4 shows a coming-soon
 * snackbar; other rows do nothing.
 */
package adapter;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetia.taidaehome.R;

import java.util.List;

import utils.GlideImageLoader;

import widget.Restauran;

public class MyRestauranAdapter extends RecyclerView.Adapter<MyRestauranAdapter.ViewHolder> {

    private Context mContext;
    private List<Restauran> mrestauranList;
    private String path = "";

    static class ViewHolder extends RecyclerView.ViewHolder {
        View restauranview;
        ImageView restauranimg;
        TextView restauranname;
        /** The header's banner; null in an item holder, whose layout has none. */
        ImageView banner;

        public ViewHolder(View view){
            super(view);
            restauranview = view;
            restauranimg = (ImageView) view.findViewById(R.id.restauran_img);
            restauranname = (TextView) view.findViewById(R.id.restauran_name);

            banner = (ImageView) view.findViewById(R.id.banner);
        }
    }

    public MyRestauranAdapter(Context context, List<Restauran> restaurans, String path){
        mContext = context;
        this.path = path;
        mrestauranList = restaurans;
    }

    private int VIEW_HEADER = 0;
    private int VIEW_ITEM = 1;

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so a list of 5 gives one header and four item rows,
        // showing elements 1 to 4.
        return (position == 0) ? VIEW_HEADER : VIEW_ITEM;
    }

    @Override
    public MyRestauranAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The view type picks the layout, while the same holder constructor serves both.
        if (viewType == VIEW_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restauran_head,parent,false);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_itm,parent,false);


        }
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The type is recomputed from the position, which gives the same answer as the type the
        // holder was created with.
        if (getItemViewType(position) == VIEW_HEADER) {
            // A new loader on each header bind draws the constructor's path into the banner.
            GlideImageLoader glideImageLoader = new GlideImageLoader();
            glideImageLoader.displayImage(mContext, path, holder.banner);
        } else if (getItemViewType(position) == VIEW_ITEM) {
            Restauran restauran = mrestauranList.get(position);
            // Glide shows the placeholder until the image arrives; centerCrop fills the image view
            // and crops what overflows.
            Glide.with(mContext).load(restauran.getUrl()).placeholder(R.drawable.plugin_nopicture)
                    .centerCrop()
                    .into(holder.restauranimg);

            holder.restauranname.setText(restauran.getCatalog());
            // The switch uses the bind-time position. Each of cases 1 to 4 names one section as
            // coming soon, and positions from 5 up match no case and do nothing.
            holder.restauranview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                        case 1:
                            Snackbar.make(v,"妈妈的味道稍后推出，敬请期待！", Snackbar.LENGTH_SHORT)
                                    .setAction("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                            break;
                        case 2:
                            Snackbar.make(v,"有滋有味稍后推出，敬请期待！", Snackbar.LENGTH_SHORT)
                                    .setAction("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                            break;
                        case 3:
                            Snackbar.make(v,"健康养生稍后推出，敬请期待！", Snackbar.LENGTH_SHORT)
                                    .setAction("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                            break;
                        case 4:
                            Snackbar.make(v,"名菜经典稍后推出，敬请期待！", Snackbar.LENGTH_SHORT)
                                    .setAction("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                            break;
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives no rows at all, not even the header.
        return mrestauranList==null?0:mrestauranList.size();
    }
}
