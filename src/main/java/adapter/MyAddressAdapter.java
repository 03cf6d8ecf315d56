/*
 * Lists the user's saved addresses, each row showing receiver, sex, a masked phone, the address
 * and whether it is the default. Choosing a default, deleting, or tapping the row is passed to the
 * AddressListener by position, while editing starts EditAddressActivity with the address fields as
 * string extras. The list is kept by reference, and getItemCount treats null as empty.
 * setDeleteAddressListener must be called before any row is tapped, as the handlers call the
 * listener with no null check.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltetia.taidaehome.EditAddressActivity;
import com.seltetia.taidaehome.R;

import info.AddressListener;

import java.util.List;

import widget.UserAddress;

public class MyAddressAdapter extends RecyclerView.Adapter<MyAddressAdapter.ViewHolder> {
    private Context mContext;

    private AddressListener addressListener;

    private List<UserAddress> myAddressList;

    private LayoutInflater inflater;
    public MyAddressAdapter(Context mContext, List<UserAddress> addressList) {
        this.mContext = mContext;
        this.myAddressList = addressList;
        inflater = LayoutInflater.from(mContext);
    }



    /**
     * The listener set here receives default-address changes and row taps as well as deletes.
     */
    public void setDeleteAddressListener(AddressListener addressListener){
        this.addressListener = addressListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final UserAddress useraddress = myAddressList.get(position);
        holder.adName.setText(useraddress.getReceiver());
        holder.adSex.setText(useraddress.getSex());
        String mobile = useraddress.getTel();
        if(!TextUtils.isEmpty(mobile)){
            // Keeps the first three characters and everything from the eighth on, so 13812345678
            // shows as 138****5678; the number needs at least seven characters or substring
            // throws, and an empty or null number leaves the phone text as it was.
            String tel = mobile.substring(0,3)+"****"+mobile.substring(7,mobile.length());
            holder.adPhone.setText(tel);
        }
        holder.addressTextview.setText(useraddress.getAddress());
        // getId returns an object, so toString turns it into the string kept on the holder.
        holder.id = useraddress.getId().toString();

//        默认地址
        // The reused row's listener goes first, so setting the box reports nothing; a row that is
        // not the default gets the layout's unchecked box and grey "设为默认" back.
        holder.addressCheckbox.setOnCheckedChangeListener(null);
        // getFirst returns an Integer (toString is called on it below), and == 1 unboxes it; 1
        // marks the default address, and any other value shows the grey set-as-default text.
        if (useraddress.getFirst()== 1){
            holder.addressCheckbox.setChecked(true);
            holder.defaultAddress.setText("默认地址");
            holder.defaultAddress.setTextColor(ContextCompat.getColor(mContext,R.color.green));
        } else {
            holder.addressCheckbox.setChecked(false);
            holder.defaultAddress.setText("设为默认");
            holder.defaultAddress.setTextColor(ContextCompat.getColor(mContext,R.color.head_text2));
        }
        holder.defaultAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the label always reports true, asking for this row to become the default
                // even when it already is.
                addressListener.oncheckChange(position,true);
            }
        });

        // Attached only after the box was set above, so it fires for user changes alone, reporting
        // both checking and unchecking.
        holder.addressCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                addressListener.oncheckChange(position,b);
            }
        });
//        修改地址
        holder.llAddressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen gets every field as a string, including the full phone number
                // rather than the masked one; default_ carries getFirst as text, such as "1" for
                // the default address.
                Intent intent = new Intent(mContext, EditAddressActivity.class);
                intent.putExtra("adName",useraddress.getReceiver());
                intent.putExtra("adSex",useraddress.getSex());
                intent.putExtra("adPhone",useraddress.getTel());
                intent.putExtra("addressTextview",useraddress.getAddress());
                intent.putExtra("id",useraddress.getId().toString());
                intent.putExtra("default_",useraddress.getFirst().toString());
                mContext.startActivity(intent);
            }
        });

        // Deletion goes straight to the listener by position, with no confirmation step here.
        holder.llAddressDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("",""+addressListener);
                addressListener.deleteaddress(position);
            }
        });

        // A tap on the whole row reports its position to addressonclick; the inner edit and delete
        // areas have their own handlers.
        holder.MyAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               addressListener.addressonclick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return myAddressList == null? 0 : myAddressList.size();
    }

    /**
     * Looks up the row's views once when the row is inflated; id holds the bound address's id and
     * starts empty.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View MyAddressView;

        TextView adName;
        TextView adSex;
        TextView adPhone;
        TextView defaultAddress;
        CheckBox addressCheckbox;
        LinearLayout llAddressEdit;
        LinearLayout llAddressDelete;
        TextView addressTextview;

        String id = "";

        public ViewHolder(View view) {
            super(view);
            MyAddressView = view;
            adName = (TextView) view.findViewById(R.id.ad_name);
            adPhone = (TextView) view.findViewById(R.id.ad_phone);
            adSex = (TextView) view.findViewById(R.id.ad_sex);
            addressTextview = (TextView) view.findViewById(R.id.address_textview);
            addressCheckbox = (CheckBox) view.findViewById(R.id.address_checkbox);
            defaultAddress = (TextView) view.findViewById(R.id.default_address);
            llAddressDelete = (LinearLayout) view.findViewById(R.id.ll_address_delete);
            llAddressEdit = (LinearLayout) view.findViewById(R.id.ll_address_edit);
        }
    }
}
