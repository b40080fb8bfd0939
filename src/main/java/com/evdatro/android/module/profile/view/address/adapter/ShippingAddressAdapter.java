/*
 * Shows the user's shipping addresses in a RecyclerView, one row per entry of the caller's list,
 * which is kept by reference rather than copied. Row labels come through a PageDynDelegate keyed
 * by path, with string resources as the fallback; setPageDynDelegate must run before the first
 * bind. Each bind wires the row body, edit and delete views to the single listener and hands it
 * the bound entry. The phone number is shortened and masked for the 971 and 86 prefixes. The
 * address text joins the non-blank fields before a fixed country name.
 */
package com.evdatro.android.module.profile.view.address.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.webview.domain.value.ShippingAddressResps;

import java.util.List;
import java.util.Locale;

public class ShippingAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * When false, taps on the row body are ignored even though a click listener is attached.
     */
    private boolean   shippingAddressClickable = false;
    public  PageDynDelegate pageDynDelegate;
    private final List<ShippingAddressResps.ShippingAddressRespsBean> mData;
    private OnItemAddressClickListener listener;


    public ShippingAddressAdapter(Context context, List<ShippingAddressResps.ShippingAddressRespsBean> data,boolean shippingAddressClickable) {
        this.mContext = context;
        this.mData = data;
        this.shippingAddressClickable = shippingAddressClickable;
    }
    public void setPageDynDelegate(PageDynDelegate pageDynDelegate){
        this.pageDynDelegate = pageDynDelegate;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pxr_sdk_list_item_shipping_address, parent, false);
        return new AddressItemViewHolder(view);

    }

    /**
     * Every view is set on both paths of each condition, or forced each time, because holders are
     * recycled and would otherwise keep values from an earlier row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ShippingAddressResps.ShippingAddressRespsBean shippingAddressRespsBean = mData.get(position);
        // 确保 viewHolder 是 AddressItemViewHolder 类型
        if (holder instanceof AddressItemViewHolder) {
            AddressItemViewHolder itemViewHolder = (AddressItemViewHolder) holder;
            itemViewHolder.pxr_sdk_address_default.setText(pageDynDelegate.getStringByKey("/sdk/shipping/address/default", mContext.getString(R.string.pxr_sdk_address_default)));
            itemViewHolder.pxr_sdk_text_delete.setText(pageDynDelegate.getStringByKey("/sdk/shipping/address/delete", mContext.getString(R.string.pxr_sdk_address_delete)));
            itemViewHolder.pxr_sdk_address_edit.setText(pageDynDelegate.getStringByKey("/sdk/shipping/address/edit", mContext.getString(R.string.pxr_sdk_address_edit)));
            itemViewHolder.pxr_sdk_address_name_tv.setText(pageDynDelegate.getStringByKey("/sdk/shipping/address/name", mContext.getString(R.string.pxr_sdk_name)));
            itemViewHolder.pxr_sdk_address_number_tv.setText(pageDynDelegate.getStringByKey("/sdk/shipping/address/mobileNumberCom", mContext.getString(R.string.pxr_sdk_mobile_number_complete)));
            itemViewHolder.pxr_sdk_address_address_tv.setText(pageDynDelegate.getStringByKey("/sdk/shipping/address/address", mContext.getString(R.string.pxr_sdk_address)));

            // Listeners are created per bind and capture this row's entry, so a recycled holder
            // reports its current entry; the null check runs at click time, so a listener set
            // after binding still works.
            itemViewHolder.layout_address_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddressClick(shippingAddressRespsBean);
                    }
                }
            });
            // Must follow setOnClickListener, which makes the view clickable; in this order the
            // constructor flag decides whether taps reach the listener.
            itemViewHolder.layout_address_content.setClickable(shippingAddressClickable);
            itemViewHolder.pxr_sdk_address_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEditClick(shippingAddressRespsBean);
                    }
                }
            });
            itemViewHolder.pxr_sdk_text_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(shippingAddressRespsBean);
                    }
                }
            });
            String name = shippingAddressRespsBean.getFirstName();
            // Null or empty names become "", so a recycled row never keeps a previous name.
            if(TextUtils.isEmpty(name)){
                name = "";
            }
            itemViewHolder.pxr_sdk_address_name.setText( name);

            String currentLanguage = Locale.getDefault().getLanguage();
            // Under an Arabic default locale the number is forced left to right, so its digits and
            // mask keep their order inside a right-to-left layout.
            if("ar".equalsIgnoreCase(currentLanguage)){
                itemViewHolder.pxr_sdk_address_number.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
            String mobile = shippingAddressRespsBean.getPhoneNumber();
            if(TextUtils.isEmpty(mobile)){
                mobile = "";
            }
            // With a 971 prefix, the optional "+" and the code are removed, then characters 2 to 4
            // are masked: "+971501234567" becomes "501234567", then "50 *** 4567". Numbers of 5
            // characters or fewer after the code are shown unmasked.
            if(mobile.startsWith("971")||mobile.startsWith("+971")){
                if(mobile.startsWith("+")){
                    mobile = mobile.substring(1);
                }
                mobile = mobile.substring(3);
                if(mobile.length()>5){
                    mobile = mobile.substring(0,2)+" *** "+mobile.substring(5);
                }
            } else if(mobile.startsWith("86")||mobile.startsWith("+86")){
                if(mobile.startsWith("+")){
                    mobile = mobile.substring(1);
                }
                mobile = mobile.substring(2);
                if(mobile.length()>7){
                    mobile = mobile.substring(0,3)+" **** "+mobile.substring(7);
                }
            }


            itemViewHolder.pxr_sdk_address_number.setText(mobile);
            StringBuilder stringBuilder = new StringBuilder();
            String addressLine1 = shippingAddressRespsBean.getAddressLine1();
            // Only fields that are non-blank after trimming are added, each followed by ", ". A
            // full address reads "Line1, District, City, United Arab Emirates"; with all three
            // blank, only the country name is shown.
            if(!TextUtils.isEmpty(addressLine1) && !TextUtils.isEmpty(addressLine1.trim())){
                stringBuilder.append(addressLine1).append(", ");
            }
            String districtName = shippingAddressRespsBean.getDistrictName();
            if(!TextUtils.isEmpty(districtName) && !TextUtils.isEmpty(districtName.trim())){
                stringBuilder.append(districtName).append(", ");
            }
            String cityName = shippingAddressRespsBean.getCityName();
            if(!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityName.trim())){
                stringBuilder.append(cityName).append(", ");
            }
            stringBuilder.append("United Arab Emirates");
            itemViewHolder.pxr_sdk_address_details.setText(stringBuilder.toString());
            // The default badge shows only when the flag is exactly "Y"; any other value,
            // including null, hides it.
            if("Y".equals(shippingAddressRespsBean.getAsDefault())){
                itemViewHolder.pxr_sdk_address_default.setVisibility(View.VISIBLE);
            }else{
                itemViewHolder.pxr_sdk_address_default.setVisibility(View.GONE);
            }
        }

    }

    public void setOnItemAddressClickListener(OnItemAddressClickListener onItemAddressClickListener) {
        this.listener = onItemAddressClickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Receives the entry for the row that was tapped; each of its three methods is tied to one of
     * the three clickable views in a row.
     */
    public interface OnItemAddressClickListener {
        void onAddressClick(ShippingAddressResps.ShippingAddressRespsBean data);
        void onEditClick(ShippingAddressResps.ShippingAddressRespsBean data);

        void onDeleteClick(ShippingAddressResps.ShippingAddressRespsBean data);
    }

    /**
     * Looks up a row's views once, when the row is inflated, so binding only has to set their text
     * and state.
     */
    static class AddressItemViewHolder extends RecyclerView.ViewHolder {

        TextView pxr_sdk_address_default;
        TextView pxr_sdk_text_delete;
        TextView pxr_sdk_address_edit;

        TextView pxr_sdk_address_name_tv;
        TextView pxr_sdk_address_name;
        TextView pxr_sdk_address_number;
        TextView pxr_sdk_address_number_tv;
        TextView pxr_sdk_address_details;
        TextView pxr_sdk_address_address_tv;
        LinearLayout layout_address_content;
        AddressItemViewHolder(View itemView) {
            super(itemView);
            pxr_sdk_address_default = itemView.findViewById(R.id.pxr_sdk_address_default);
            pxr_sdk_address_edit = itemView.findViewById(R.id.pxr_sdk_address_edit);
            pxr_sdk_text_delete = itemView.findViewById(R.id.pxr_sdk_text_delete);
            pxr_sdk_address_name = itemView.findViewById(R.id.pxr_sdk_address_name);
            pxr_sdk_address_name_tv = itemView.findViewById(R.id.pxr_sdk_address_name_tv);
            pxr_sdk_address_number = itemView.findViewById(R.id.pxr_sdk_address_number);
            pxr_sdk_address_number_tv = itemView.findViewById(R.id.pxr_sdk_address_number_tv);
            pxr_sdk_address_details = itemView.findViewById(R.id.pxr_sdk_address_details);
            pxr_sdk_address_address_tv = itemView.findViewById(R.id.pxr_sdk_address_address_tv);
            layout_address_content =  itemView.findViewById(R.id.layout_address_content);
        }
    }

}
