/*
 * Shows one row per saved Equipment with its nickname and id. Three click handlers are set once
 * per holder in onCreateViewHolder, and each finds its row through getAdapterPosition at click
 * time. A row tap hands the Equipment to dologin, which sends an asynchronous login through
 * HttpSend and does the rest in its SubscriberListener: connect through P2PHandler, initialise it,
 * store the user id in the "data" preferences and start MonitoerActivity. Rename starts
 * NicknameActivity with the device id. Delete only reports the position, so removing the row and
 * notifying the adapter are left to the listener's owner.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cydara.entity.LoginResult;
import com.cydara.subscribers.SubscriberListener;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PSpecial.HttpSend;
import com.seltetia.taidaehome.MonitoerActivity;
import com.seltetia.taidaehome.NicknameActivity;
import com.seltetia.taidaehome.P2PListener;
import com.seltetia.taidaehome.R;
import com.seltetia.taidaehome.SettingListener;

import java.util.List;

import info.DeleteEquipmentListener;
import utils.LogUtil;

import widget.Equipment;

/**
 * The saved devices of EquipmentListActivity. A row tap logs in to the camera cloud, connects and
 * opens the live view; "改名" opens NicknameActivity; "删除" goes to the delete listener, which may
 * be unset.
 */
public class EquipmentAdapter extends RecyclerView.Adapter<EquipmentAdapter.ViewHolder> {

    private Context mContext;
    private List<Equipment> mEquipmentList;
    /**
     * Optional, since a delete tap does nothing while it is unset.
     */
    private DeleteEquipmentListener deleteListener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View equipmentView;
        TextView equipmentName;
        TextView equipmentId;
        TextView equipmentRename;
        TextView equipmentDelete;

        public ViewHolder(View view) {
            super(view);
            // The whole row view is kept so that a tap anywhere on the row opens the device.
            equipmentView = view;
            equipmentName = (TextView) view.findViewById(R.id.equipment_name);
            equipmentId = (TextView) view.findViewById(R.id.equipment_id);
            equipmentRename = (TextView) view.findViewById(R.id.equipment_rename);
            equipmentDelete = (TextView) view.findViewById(R.id.equipment_delete);
        }
    }

    public EquipmentAdapter(Context mContext, List<Equipment> equipmentList) {
        this.mContext = mContext;
        mEquipmentList = equipmentList;
    }

    public void setDeleteListener(DeleteEquipmentListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.equipment_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.equipmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Taps on a row that is being removed or is not yet laid out are ignored, so the
                // list is never indexed with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                dologin(mEquipmentList.get(position));
            }
        });
        holder.equipmentRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(mContext, NicknameActivity.class);
                intent.putExtra("title", "修改设备昵称");
                // NicknameActivity receives only the title and the device id. The current nickname
                // is not passed.
                intent.putExtra("equipid", mEquipmentList.get(position).getEquipid());
                mContext.startActivity(intent);
            }
        });
        holder.equipmentDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Only the position is passed. Removing the Equipment and notifying the adapter
                // are left to the listener.
                if (deleteListener != null && position != RecyclerView.NO_POSITION) {
                    deleteListener.DeleteItem(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Equipment equipment = mEquipmentList.get(position);
        holder.equipmentName.setText(equipment.getNickname());
        // The id follows a 设备ID： label, so id 12345 shows as 设备ID：12345.
        holder.equipmentId.setText("设备ID：" + equipment.getEquipid());
    }

    @Override
    public int getItemCount() {
        return mEquipmentList == null ? 0 : mEquipmentList.size();
    }

    /**
     * Logs in to the camera cloud and connects as ChefDescActivity does, then opens the live view of
     * the device.
     */
    private void dologin(final Equipment equipment) {
        // The login is asynchronous. Nothing after the login call waits for it, and every outcome
        // is handled in these callbacks.
        SubscriberListener<LoginResult> subscriberListener = new SubscriberListener<LoginResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(LoginResult loginResult) {
                // error_code is compared as a string. "0" is success, three other codes each get
                // their own long toast, and any other code is only logged.
                switch (loginResult.getError_code()) {
                    case "0":
                        // Both verify codes must be decimal integer strings, because parseInt
                        // throws on anything else.
                        int code1 = Integer.parseInt(loginResult.getP2PVerifyCode1());
                        int code2 = Integer.parseInt(loginResult.getP2PVerifyCode2());
                        // p2pConnect runs first. p2pInit, the saved LoginID and the live view all
                        // follow only when the connect succeeds.
                        boolean connect = P2PHandler.getInstance().p2pConnect(loginResult.getUserID(), code1, code2);
                        LogUtil.e("connect", "" + connect);
                        if (connect) {
                            P2PHandler.getInstance().p2pInit(mContext, new P2PListener(), new SettingListener());
                            SharedPreferences.Editor editor = mContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                            editor.putString("LoginID", loginResult.getUserID());
                            // apply updates the in-memory preferences at once and writes them to
                            // disk in the background.
                            editor.apply();
                            Intent intent = new Intent(mContext, MonitoerActivity.class);
                            // The integer id is turned into a string by concatenating it with "".
                            intent.putExtra("id", equipment.getEquipid() + "");
                            intent.putExtra("pwd", equipment.getPassword());
                            intent.putExtra("nickname", equipment.getNickname());
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "10901025":
                        Toast.makeText(mContext, "参数错误", Toast.LENGTH_LONG).show();
                        break;
                    case "10902003":
                        Toast.makeText(mContext, "密码错误", Toast.LENGTH_LONG).show();
                        break;
                    case "10901050":
                        Toast.makeText(mContext, "APP信息不正确", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        LogUtil.e("error_code", loginResult.getError_code());
                        break;
                }
            }

            @Override
            public void onError(String error_code, Throwable throwable) {
                // Failures that reach onError all get the same generic toast. The error_code
                // argument is not shown to the user.
                Toast.makeText(mContext, "视频监控出现了未知的错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        };
        // The login uses fixed account arguments and nothing from the Equipment. The device's own
        // id, password and nickname are used only when the live view is opened.
        HttpSend.getInstance().login("86-13800000000", "PASSWORD_PLACEHOLDER", subscriberListener);
    }
}
