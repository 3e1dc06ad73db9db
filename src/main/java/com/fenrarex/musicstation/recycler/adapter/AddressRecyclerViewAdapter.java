/*
 * Shows a list of Address entries as rows of recycler_address_item: region, street detail,
 * receiver and telephone. The adapter keeps the caller's list, uses each entry's local id as a
 * stable item id, and uses the layout resource id as its view type, which onCreateViewHolder
 * inflates directly. The holder's getHitView lets touch handling tell whether a tap landed on the
 * modify text or elsewhere on the row.
 */
package com.fenrarex.musicstation.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.model.Address;
import com.fenrarex.musicstation.model.Cart;
import com.fenrarex.musicstation.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class AddressRecyclerViewAdapter extends RecyclerView.Adapter<AddressRecyclerViewAdapter.AddressViewHolder> {

    /**
     * Held weakly so the adapter does not keep the Context alive.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * The caller's list is kept by reference, so changes to it must be followed by the matching
     * notify call.
     */
    private List<Address> addressList;
    private OnCartEventListener eventListener;

    public AddressRecyclerViewAdapter(Context context, List<Address> addressList) {

        contextWeakReference = new WeakReference<>(context);
        this.addressList = addressList;
        // Stable ids rely on getItemId giving a distinct local id for each address.
        setHasStableIds(true);
    }

    public OnCartEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(OnCartEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void onBindViewHolder(final AddressViewHolder holder, final int position) {

        final Address address = addressList.get(position);
        // The three parts are joined with no separator, so "A", "B", "C" shows as "ABC", and a
        // null part appears as the text "null".
        holder.districtText.setText(address.getProvince() + address.getCity() + address.getCounty());
        holder.addressDetailText.setText(address.getAddress());
        holder.addressReceiverText.setText(address.getReceiver());
        holder.addressTelephoneText.setText(address.getTelephone());
    }

    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it is inflated as-is.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new AddressViewHolder(itemView, viewType);
    }

    public int getItemCount() {
        return addressList.size();
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        View view;
        int viewType;

        TextView districtText;
        TextView addressDetailText;
        TextView addressModifyText;
        TextView addressReceiverText;
        TextView addressTelephoneText;

        public AddressViewHolder(View view, int viewType) {
            super(view);
            this.view = view;
            this.viewType = viewType;

            districtText = view.findViewById(R.id.district_text);
            addressDetailText = view.findViewById(R.id.address_detail_text);
            addressModifyText = view.findViewById(R.id.address_modify_text);
            addressReceiverText = view.findViewById(R.id.address_receiver_text);
            addressTelephoneText = view.findViewById(R.id.address_telephone_text);
        }

        /**
         * Coordinates are relative to parentView; the modify text is returned when the touch falls
         * inside it, otherwise the whole row, so callers can compare the returned reference to
         * choose an action.
         */
        public View getHitView(View parentView, int xInParent, int yInParent) {

            if (ViewUtils.isTouchInView(parentView, addressModifyText, xInParent, yInParent)) {
                return addressModifyText; //优先返回修改视图引用，用于点击事件判定

            } else {
                return itemView;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // This id doubles as the stable id; two addresses with the same local id would confuse
        // RecyclerView's item tracking.
        return addressList.get(position).getLocalId();
    }

    /**
     * The layout resource id serves as the view type, and only one row layout exists.
     */
    public int getItemViewType(int position) {
        return R.layout.recycler_address_item;
    }

    /**
     * Callback set with Cart-typed quantity and checkbox events; the adapter stores it through
     * setEventListener.
     */
    public interface OnCartEventListener {
        void onQuantityClicked(AddressViewHolder holder, int position, Cart cart);

        void onQuantityIncrease(AddressViewHolder holder, int position, Cart cart);

        void onQuantityDecrease(AddressViewHolder holder, int position, Cart cart);

        void onCartCheckedChanged(AddressViewHolder holder, int position, Cart cart, boolean isChecked);
    }

}
