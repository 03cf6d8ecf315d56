/*
 * Lists TV programs as RecyclerView rows, each with an image and a name. Tapping a row plays that
 * program's URL in the TbsVideo player when the device can use it. The list given to the
 * constructor is read both at bind time and again at click time.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetia.taidaehome.R;
import com.tencent.smtt.sdk.TbsVideo;

import java.util.List;

import utils.LogUtil;

import widget.Program;

public class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ViewHolder> {

    private Context mContext;

    private LayoutInflater inflater;
    private List<Program> mprogramList;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View programview;
        ImageView mimageView;//节目图片
        TextView mtextView; //节目名称

        public ViewHolder(View view){
            super(view);
            programview = view;
            mimageView = (ImageView) view.findViewById(R.id.tv_image);
            mtextView = (TextView) view.findViewById(R.id.tv_name);

        }
    }

    public ProgramAdapter(Context context, List<Program> programList){
        mContext = context;
        mprogramList = programList;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_item,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Program program = mprogramList.get(position);

        // The placeholder stays until Glide delivers the program image.
        Glide.with(mContext).load(program.getImgUrl()).placeholder(R.drawable.plugin_nopicture).into(holder.mimageView);
        holder.mtextView.setText(program.getName());

        holder.programview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so a row that
                // has moved still opens its current program. These locals shadow the bind's
                // position and program.
                int position =  holder.getAdapterPosition();
                Program program =mprogramList.get(position);
                String url = program.getTvUrl();
                LogUtil.e("url",url);

                // When the player cannot be used, the tap does nothing and shows no message.
                if (TbsVideo.canUseTbsPlayer(mContext)){
                    TbsVideo.openVideo(mContext,url);
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        // There is no null check here, so the constructor's list must not be null.
        return mprogramList.size();
    }
}
