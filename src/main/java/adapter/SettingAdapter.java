/*
 * Shows a device's settings menu as rows with a name and an icon, and opens the action for a
 * tapped row. The constructor stores the context, the Setting list, and the device id and password
 * that the password screen needs. onCreateViewHolder inflates setting_item and attaches the tap
 * handler once per holder. onBindViewHolder only fills the name and image. The action for a row
 * depends on its position, not on the Setting it shows.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltetia.taidaehome.AddSensorActivity;
import com.seltetia.taidaehome.AlarmActivity;
import com.seltetia.taidaehome.ChangeEquipmentpwd;
import com.seltetia.taidaehome.InternetActivity;
import com.seltetia.taidaehome.R;

import java.util.List;

import widget.Setting;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ViewHolder> {

    private Context mContext;
    private Integer equpmentid;
    private String password;

    private List<Setting> mSettingList;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View settingview;
        TextView settingName;
        ImageView settingImage;

        public ViewHolder(View view) {
            super(view);
            settingview = view;
            settingImage = (ImageView) view.findViewById(R.id.setting_img);
            settingName = (TextView) view.findViewById(R.id.setting_textname);
        }
    }

    public SettingAdapter(Context mContext, List<Setting> settingList, Integer equpmentid, String password) {
        this.mContext = mContext;
        this.equpmentid = equpmentid;
        this.password = password;
        mSettingList = settingList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).inflate(R.layout.setting_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The handler is attached once per holder and reads the position at tap time, so it stays
        // correct when the holder is later bound to a different row.
        holder.settingview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int postion = holder.getAdapterPosition();
                Setting setting = mSettingList.get(postion);
                // The list order must match these cases: 0 network type, 1 change password, 2
                // alarm settings, 3 a short toast, 4 add sensor; a tap at any other position does
                // nothing.
                switch (postion) {
                    case 0://设置网络类型
                        Intent intent2 = new Intent(mContext, InternetActivity.class);
                        intent2.putExtra("title","设置网络类型");
                        mContext.startActivity(intent2);
                        break;
                    case 1://修改密码
                        Intent intent = new Intent(mContext, ChangeEquipmentpwd.class);
                        // Only the password screen receives the device id and password given to
                        // the constructor.
                        intent.putExtra("id", equpmentid);
                        intent.putExtra("password", password);
                        intent.putExtra("title","修改管理密码");
                        mContext.startActivity(intent);
                        break;
                    case 2://报警设置
                        Intent alarmint=new Intent(v.getContext(),AlarmActivity.class);
                        alarmint.putExtra("title","报警设置");
                        mContext.startActivity(alarmint);
                        break;
                    case 3:
                        // Shows the fixed message 暂未开通 ("not yet available") instead of opening a
                        // screen.
                        Toast.makeText(mContext,"暂未开通",Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        Intent intent4 = new Intent(v.getContext(), AddSensorActivity.class);
                        intent4.putExtra("title","添加传感器");
                        mContext.startActivity(intent4);
                        break;
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Setting setting = mSettingList.get(position);
        holder.settingName.setText(setting.getName());
        // getImageid must return a drawable resource id, because it is passed straight to
        // setImageResource.
        holder.settingImage.setImageResource(setting.getImageid());

    }


    @Override
    public int getItemCount() {
        // A null list is shown as an empty menu.
        return mSettingList == null ? 0 : mSettingList.size();
    }

}
