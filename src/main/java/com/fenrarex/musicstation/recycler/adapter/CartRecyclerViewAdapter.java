/*
 * Binds shopping-cart entries to rows showing name, accessories, description, price, quantity and
 * a thumbnail, and forwards checkbox and quantity taps to an OnCartEventListener. Every bind
 * installs fresh listeners that capture that row's holder, position and Cart. The price area is
 * drawn in one of three modes: rental, normal price only, or a struck-through normal price beside
 * a special price. The layout resource id serves as the view type, and local ids serve as stable
 * item ids.
 */
package com.fenrarex.musicstation.recycler.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.model.Cart;
import com.fenrarex.musicstation.tramsform.GlideRoundTransformCenterCrop;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

public class CartRecyclerViewAdapter extends RecyclerView.Adapter<CartRecyclerViewAdapter.CartViewHolder> {

    /**
     * Weak so the adapter does not pin the Context; it is read only to start Glide loads.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * Shared with the caller; structural changes need matching notify calls.
     */
    private List<Cart> cartList;
    private OnCartEventListener eventListener;

    public CartRecyclerViewAdapter(Context context, List<Cart> cartList) {

        contextWeakReference = new WeakReference<>(context);
        this.cartList = cartList;
        setHasStableIds(true);
    }

    public OnCartEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(OnCartEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void onBindViewHolder(final CartViewHolder holder, final int position) {

        final Cart cart = cartList.get(position);

        // Listeners are replaced on every bind, so a recycled holder reports the Cart it currently
        // shows; the position passed along is the one at bind time.
        holder.chooseCheckBox.setOnCheckedChangeListener((button, isChecked) -> {

            // Only user presses count; this filters out the setChecked call further down in this
            // method, which runs after this listener is attached and would otherwise report a
            // change on every bind.
            if (!button.isPressed()) {
                return;
            }

            // With no listener set, all row events are silently dropped.
            if (eventListener != null) {
                eventListener.onCartCheckedChanged(holder, position, cart, isChecked);
            }
        });

        holder.increaseQtyText.setOnClickListener(view -> {

            if (eventListener != null) {
                eventListener.onQuantityIncrease(holder, position, cart);
            }
        });

        holder.decreaseQtyText.setOnClickListener(view -> {

            if (eventListener != null) {
                eventListener.onQuantityDecrease(holder, position, cart);
            }
        });

        // Reports a click on the quantity text, not an edit of its content.
        holder.quantityEditText.setOnClickListener(view -> {

            if (eventListener != null) {
                eventListener.onQuantityClicked(holder, position, cart);
            }
        });

        // Items with a parent show as "parent/product", for example "Set/Cable"; items without one
        // show only their own name.
        if (TextUtils.isEmpty(cart.getParentId())) {
            holder.productNameText.setText(cart.getProductName());

        } else {
            holder.productNameText.setText(cart.getParentName() + "/" + cart.getProductName());
        }

        holder.chooseCheckBox.setChecked(cart.isSelected());
        holder.accessoryText.setText(cart.buildAccessoryDescription());
        holder.descriptionText.setText(cart.getDescription());
        // Rental-only views are reset on every bind because holders are recycled; otherwise a
        // rental row's label, deposit and term would remain on a reused non-rental row.
        holder.rentPriceTypeText.setVisibility(View.GONE);
        holder.rentPriceLabelText.setVisibility(View.GONE);
        holder.rentDepositText.setText("");

        // Rental rows hide the normal-price layout, show the deposit, use the cart price as the
        // main price, and append "/ " plus the rent price type.
        if (cart.isRentApply()) {
            holder.normalPriceLayout.setVisibility(View.GONE);
            holder.rentPriceLabelText.setVisibility(View.VISIBLE);
            holder.rentDepositText.setText(cart.getRentDeposit().toPlainString());
            holder.specialPriceText.setText(cart.getCartPrice().toPlainString());
            holder.rentPriceTypeText.setText("/ " + cart.getRentPriceType());
            holder.rentPriceTypeText.setVisibility(View.VISIBLE);

        } else if (cart.getSpecialPrice().compareTo(BigDecimal.ZERO) == 0) {
            holder.normalPriceLayout.setVisibility(View.GONE);
            holder.specialPriceText.setText(cart.getNormalPrice().toPlainString());

        } else {
            // A non-zero special price shows both prices, with the normal price struck through;
            // setFlags replaces the paint's flags with exactly these two.
            holder.normalPriceLayout.setVisibility(View.VISIBLE);
            holder.normalPriceText.setText(cart.getNormalPrice().toPlainString());
            holder.normalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.specialPriceText.setText(cart.getSpecialPrice().toPlainString());
        }

        // The quantity is shown as a whole number.
        holder.quantityEditText.setText(String.valueOf(cart.getCartQty().intValue()));
        holder.accessoryLayout.setVisibility(cart.getAccessories().isEmpty() ? View.GONE : View.VISIBLE);

        // Only the first title image is loaded, at its middle-size URL; with no images no load
        // starts.
        if (!cart.getTitleImages().isEmpty()) {

            String mediaUrl = CONST.url_upload + CONST.getMiddleMediaUrl(cart.getTitleImages().get(0));

            // Rounded corners of radius 10 are applied on top of the center crop.
            RequestOptions requestOptions = new RequestOptions().transform(new GlideRoundTransformCenterCrop(10));
            Glide.with(contextWeakReference.get()).load(mediaUrl).centerCrop().apply(requestOptions).into(holder.avatarImage);
        }
    }

    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new CartViewHolder(itemView, viewType);
    }

    public int getItemCount() {
        return cartList.size();
    }

    /**
     * Caches every row view once per holder so binding does no lookups.
     */
    public static class CartViewHolder extends RecyclerView.ViewHolder {
        View view;
        int viewType;

        CheckBox chooseCheckBox;
        ImageView avatarImage;
        TextView productNameText;
        TextView accessoryText;
        TextView descriptionText;
        LinearLayout accessoryLayout;
        TextView rentDepositText; //租赁押金
        LinearLayout normalPriceLayout;
        LinearLayout specialPriceLayout;
        TextView normalPriceText;
        TextView specialPriceText;
        TextView rentPriceTypeText; //租赁天期
        TextView rentPriceLabelText;
        /**
         * Public so listener code can update the shown quantity directly.
         */
        public TextView quantityEditText;
        TextView increaseQtyText;
        TextView decreaseQtyText;

        public CartViewHolder(View view, int viewType) {
            super(view);
            this.view = view;
            this.viewType = viewType;

            chooseCheckBox = view.findViewById(R.id.choose_checkbox);
            avatarImage = view.findViewById(R.id.avatar_image);
            productNameText = view.findViewById(R.id.product_name_text);
            accessoryText = view.findViewById(R.id.accessory_text);
            descriptionText = view.findViewById(R.id.description_text);
            accessoryLayout = view.findViewById(R.id.accessory_layout);
            rentDepositText = view.findViewById(R.id.deposit_price_text);
            normalPriceLayout = view.findViewById(R.id.normal_price_layout);
            specialPriceLayout = view.findViewById(R.id.special_price_layout);
            normalPriceText = view.findViewById(R.id.normal_price_text);
            specialPriceText = view.findViewById(R.id.special_price_text);
            rentPriceTypeText = view.findViewById(R.id.rent_price_type_text);
            rentPriceLabelText = view.findViewById(R.id.rent_price_label_text);
            quantityEditText = view.findViewById(R.id.quantity_edit_text);
            increaseQtyText = view.findViewById(R.id.quantity_increase_text);
            decreaseQtyText = view.findViewById(R.id.quantity_decrease_text);
        }
    }

    @Override
    public long getItemId(int position) {
        // Serves as the stable id enabled in the constructor, so local ids must be distinct.
        return cartList.get(position).getLocalId();
    }

    public int getItemViewType(int position) {
        // Single row layout; its id is the view type inflated in onCreateViewHolder.
        return R.layout.recycler_cart_product_item;
    }

    /**
     * Row callbacks; each receives the holder, the position at bind time and the Cart.
     */
    public interface OnCartEventListener {
        void onQuantityClicked(CartViewHolder holder, int position, Cart cart);

        void onQuantityIncrease(CartViewHolder holder, int position, Cart cart);

        void onQuantityDecrease(CartViewHolder holder, int position, Cart cart);

        void onCartCheckedChanged(CartViewHolder holder, int position, Cart cart, boolean isChecked);
    }

}
