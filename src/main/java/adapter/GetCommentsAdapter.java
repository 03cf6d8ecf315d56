/*
 * Renders one comment row per VCommentId. Each row shows the text, a date, a star image and a
 * label chosen from the rating, the business reply, and an optional horizontal strip of attached
 * images. It also shows either the author's avatar and nickname or an anonymous placeholder. The
 * image strip is a nested RecyclerView: every bind gives it a new layout manager, and gives it a
 * new MyOrderAdapter when images exist.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetia.taidaehome.R;

import java.util.Arrays;
import java.util.List;

import utils.ChangeTime;
import utils.GlideImageLoader;

import widget.VCommentId;

public class GetCommentsAdapter extends RecyclerView.Adapter<GetCommentsAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Holds only the nested adapter created by the latest bind that had images; each strip keeps
     * its own instance through setAdapter.
     */
    private MyOrderAdapter adapter;

    private List<VCommentId> mvCommentIdList;

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView user_comment;
        ImageView userimg;
        TextView nickname;
        ImageView start_img;
        TextView comment;
        TextView time;
        RecyclerView comment_recycler;
        TextView businessreply;


        public ViewHolder(View view){
            super(view);
            user_comment = (TextView) view.findViewById(R.id.user_comment);
            userimg = (ImageView) view.findViewById(R.id.user_img);
            nickname = (TextView) view.findViewById(R.id.nick_name);
            start_img = (ImageView) view.findViewById(R.id.start_img);
            comment = (TextView) view.findViewById(R.id.comment);
            time = (TextView) view.findViewById(R.id.comment_time);
            comment_recycler = (RecyclerView) view.findViewById(R.id.comment_recycler);
            businessreply = (TextView)view.findViewById(R.id.businessreply);
        }
    }

    public GetCommentsAdapter(Context context, List<VCommentId> vCommentIdList) {
        mContext = context;
        mvCommentIdList = vCommentIdList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        VCommentId vCommentId = mvCommentIdList.get(position);
        // A fresh horizontal LinearLayoutManager is set on every bind and replaces the one a
        // recycled holder already had.
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.comment_recycler.setLayoutManager(llm);

        holder.user_comment.setText(vCommentId.getDescription());
        // The time value is turned into a string and handed to ChangeTime with the pattern
        // yyyy-MM-dd.
        String date = ChangeTime.TimeStamp2Date(vCommentId.getTime().toString(), "yyyy-MM-dd");
        holder.time.setText(date);
        // Ratings map to three labels, each with its own star drawable: 1 is 差评 (bad), 2 and 3 are
        // 中评 (neutral), 4 and 5 are 好评 (good). A rating outside 1 to 5 sets neither the label nor
        // the image.
        switch (vCommentId.getRating()) {
            case 1:
                holder.comment.setText("差评");
                holder.start_img.setImageResource(R.drawable.one_start);
                break;
            case 2:
                holder.comment.setText("中评");
                holder.start_img.setImageResource(R.drawable.two_start);
                break;
            case 3:
                holder.comment.setText("中评");
                holder.start_img.setImageResource(R.drawable.three_start);
                break;
            case 4:
                holder.comment.setText("好评");
                holder.start_img.setImageResource(R.drawable.for_start);
                break;
            case 5:
                holder.comment.setText("好评");
                holder.start_img.setImageResource(R.drawable.five_start);
                break;
            default:
                break;
        }

        // The comma-separated URL string becomes a fixed-size list; for example "a.jpg,b.jpg"
        // gives two entries. The split happens before the emptiness check, but the list is used
        // only when the string is non-empty.
        List<String> img_list = Arrays.asList(vCommentId.getImgUrl().split(","));
        // The image strip is made visible and given an adapter only when the URL string is
        // non-empty; otherwise it is hidden, so a reused row shows no earlier comment's images.
        if (!vCommentId.getImgUrl().equals("")){
            holder.comment_recycler.setVisibility(View.VISIBLE);
            adapter = new MyOrderAdapter(mContext, img_list);
            holder.comment_recycler.setAdapter(adapter);
        } else {
            holder.comment_recycler.setVisibility(View.GONE);
        }

        // The reply text is set on every bind, so a recycled row never keeps another comment's
        // reply.
        holder.businessreply.setText(vCommentId.getReply());

        // Avatar and nickname are filled only when getIsVisable() returns 0; otherwise the row
        // shows the layout's placeholder avatar and "匿名用户", not a reused row's user.
        if(vCommentId.getIsVisable()==0){
            GlideImageLoader glideImageLoader = new GlideImageLoader();
            glideImageLoader.displayImage(mContext, vCommentId.getHeadImg(),  holder.userimg);
            holder.nickname.setText(vCommentId.getNickname());
        } else {
            // Clearing the Glide request first stops an avatar load started for an earlier binding
            // of this holder from replacing the placeholder later.
            Glide.clear(holder.userimg);
            holder.userimg.setImageResource(R.drawable.plugin_nopicture);
            holder.nickname.setText("匿名用户");
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mvCommentIdList == null ? 0 : mvCommentIdList.size();
    }
}
