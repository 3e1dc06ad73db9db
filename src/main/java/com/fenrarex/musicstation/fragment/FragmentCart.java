/*
 * Shows the carts held by KalleCartRequest, reloading them each time the tab resumes, and lets the
 * user change quantities, tick rows and check out. A quantity tap sends the new value to the
 * server without touching the row; the cart_update answer then redraws the row at the returned
 * position. Checkout copies the ticked carts into a Parcelable list for OrderNewActivity.
 */
package com.fenrarex.musicstation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.activity.OrderNewActivity;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.model.Cart;
import com.fenrarex.musicstation.network.KalleBase;
import com.fenrarex.musicstation.network.KalleCartRequest;
import com.fenrarex.musicstation.recycler.adapter.CartRecyclerViewAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cart tab: the user's carts, reloaded on every resume. Quantity changes are saved on the server
 * before the row shows them; checkout hands the selected carts to OrderNewActivity.
 */
public class FragmentCart extends FragmentBase implements View.OnClickListener,
        CartRecyclerViewAdapter.OnCartEventListener, KalleBase.OnHttpResponseListener {

    /**
     * Owns the cart list the adapter shows; its answers come back to this fragment's onHttpSucceed
     * methods.
     */
    private KalleCartRequest cartRequest;
    private CartRecyclerViewAdapter cartAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Built in onViewCreated, which runs before onResume, so the load in onResume always has a
        // request.
        cartRequest = new KalleCartRequest(getContext());
        cartRequest.setResponseListener(this);

        RecyclerView recyclerView = v.findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads the request's own list, so a reload needs only notifyDataSetChanged.
        cartAdapter = new CartRecyclerViewAdapter(getContext(), cartRequest.getCartList());
        cartAdapter.setEventListener(this);
        recyclerView.setAdapter(cartAdapter);

        TextView checkoutText = v.findViewById(R.id.checkout_text);
        checkoutText.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list is filled without a separate load
        // in onViewCreated.
        cartRequest.load();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.checkout_text) {
            ArrayList<Cart> selectedList = new ArrayList<>();
            for (Cart cart : cartRequest.getCartList()) {
                if (cart.isSelected()) {
                    selectedList.add(cart);
                }
            }
            // With nothing ticked, the click does nothing and no order screen opens.
            if (selectedList.isEmpty()) {
                return;
            }
            Intent intent = new Intent(getActivity(), OrderNewActivity.class);
            // The selected flag is parcelled too, so the order screen receives each cart still
            // marked selected.
            intent.putParcelableArrayListExtra("cartList", selectedList);
            startActivity(intent);
        }
    }

    @Override
    public void onQuantityClicked(CartRecyclerViewAdapter.CartViewHolder holder, int position, Cart cart) {

    }

    @Override
    public void onQuantityIncrease(CartRecyclerViewAdapter.CartViewHolder holder, int position, Cart cart) {
        // This method does not set the quantity itself. The request gets the cart and the new
        // value (2 sends 3), and the row redraws on the cart_update answer.
        cartRequest.updateQuantity(cart, cart.getCartQty().add(BigDecimal.ONE));
    }

    @Override
    public void onQuantityDecrease(CartRecyclerViewAdapter.CartViewHolder holder, int position, Cart cart) {
        // A quantity of 1 or less is left as is, so the decrease never goes below 1; 3 sends 2,
        // and 1 sends nothing.
        if (cart.getCartQty().compareTo(BigDecimal.ONE) <= 0) {
            return;
        }
        cartRequest.updateQuantity(cart, cart.getCartQty().subtract(BigDecimal.ONE));
    }

    @Override
    public void onCartCheckedChanged(CartRecyclerViewAdapter.CartViewHolder holder, int position, Cart cart, boolean isChecked) {
        // Only the local flag changes. No request is sent, and checkout reads this flag.
        cart.setSelected(isChecked);
    }

    @Override
    public void onHttpSucceed(int requestType) {
        if (requestType == CONST.HttpRequestType.cart_load.ordinal()) {
            cartAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpSucceed(int requestType, int value) {
        // value is the row position reported by the update; a negative value redraws nothing.
        if (requestType == CONST.HttpRequestType.cart_update.ordinal() && value >= 0) {
            cartAdapter.notifyItemChanged(value);
        }
    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject jsonObject) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray jsonArray) {

    }

    @Override
    public void onHttpSucceed(int requestType, String value) {

    }

    @Override
    public void onHttpFailed(int requestType) {

    }

    @Override
    public void onHttpFailed(int requestType, long value) {

    }
}
