/*
 * Shows the user's saved addresses and lets them pick or change one. The list belongs to
 * KalleAddressRequest: the adapter is built on getAddressList(). Every load, whether from
 * onResume, a pull-to-refresh or a RESULT_OK from the editor, turns the spinner on and calls
 * load(). The response callbacks turn the spinner off and, after an address_load success, redraw
 * the adapter. Tapping a row returns that address to the caller and closes. The row's modify text
 * or the create text opens AddressEditActivity through one result launcher.
 */
package com.fenrarex.musicstation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.activity.base.BaseActivity;
import com.fenrarex.musicstation.model.Address;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.network.KalleAddressRequest;
import com.fenrarex.musicstation.network.KalleBase;
import com.fenrarex.musicstation.recycler.adapter.AddressRecyclerViewAdapter;
import com.fenrarex.musicstation.recycler.event.RecyclerViewItemClickListener;
import com.brinenia.recycler.SuperRecyclerView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity
        implements View.OnClickListener, KalleBase.OnHttpResponseListener {
    // View
    private SuperRecyclerView recyclerView;
    private TextView createAddressText;
    // Cycle refresh
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    // Data/View Related Object
    private AddressRecyclerViewAdapter recyclerViewAdapter;
    // Network Request
    private KalleAddressRequest addressRequest;
    // Registered while the activity is created. Only RESULT_OK from the editor reloads; a cancelled
    // edit leaves the list as shown.
    private final ActivityResultLauncher<Intent> addressEditLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if(result.getResultCode() != RESULT_OK) return;
                fetchRefresh(true);
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set layout
        setContentView(R.layout.activity_address_list);
        // Address Request
        addressRequest = new KalleAddressRequest(this);
        // The listener is set before any load, because the first load starts in onResume.
        addressRequest.setResponseListener(this);
        // View Binding
        recyclerView = findViewById(R.id.recycler_view);
        createAddressText = findViewById(R.id.create_address_text);
        createAddressText.setOnClickListener(this);
        // Recycler View Adapter
        recyclerViewAdapter = new AddressRecyclerViewAdapter(this, addressRequest.getAddressList());
        // The adapter keeps the list object returned by getAddressList, so notifyDataSetChanged
        // after a load only shows new rows if the load changed that same list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        // Stretches the bottom progress view across the full list width.
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Row clicks come through this touch listener, which finds the tapped child view itself
        // instead of relying on click listeners on each view.
        recyclerView.addOnItemTouchListener(new AddressListClickListener(this, recyclerView.getRecyclerView()));
        // Pull-to-refresh listener
        refreshListener = () -> {
            fetchRefresh(true);
        };
        recyclerView.setRefreshListener(refreshListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and each time the screen returns to the front, so the list is
        // reloaded on every visit, including after the editor closes.
        fetchRefresh(false);
    }

    private void fetchRefresh(boolean refreshAnyway) {
        // A pull gesture has already turned the spinner on, so it is only switched on here for the
        // other callers.
        if(!recyclerView.getSwipeToRefresh().isRefreshing())
            recyclerView.getSwipeToRefresh().setRefreshing(true);
        addressRequest.load();
    }

    /**
     * Static with weak references, so the listener held by the RecyclerView does not keep the
     * activity alive.
     */
    public static class AddressListClickListener extends RecyclerViewItemClickListener {
        private WeakReference<AddressListActivity> activityWeakReference;
        private WeakReference<RecyclerView> recyclerViewReference;

        AddressListClickListener(AddressListActivity activity, RecyclerView recyclerView) {
            super(recyclerView);
            activityWeakReference = new WeakReference<>(activity);
            recyclerViewReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int x, int y) {
            final AddressListActivity activity = activityWeakReference.get();
            final RecyclerView recyclerView = recyclerViewReference.get();
            // This position indexes the request's address list in both launch methods.
            final int clickIndex = viewHolder.getAdapterPosition();
            if(viewHolder instanceof AddressRecyclerViewAdapter.AddressViewHolder) {
                // Finds the child view under the touch point; a touch that lands on no such view
                // is ignored.
                View view = ((AddressRecyclerViewAdapter.AddressViewHolder)viewHolder).getHitView(recyclerView, x, y);
                if(view == null) return;
                // The modify text opens the editor; a hit anywhere else in the row selects the
                // address.
                if(view.getId() == R.id.address_modify_text)
                    activity.launchAddressModify(clickIndex);
                else
                    activity.launchAddressSelect(clickIndex);
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int x, int y) {

        }
    }

    /*
     * Returns the selected address to the caller
     */
    private void launchAddressSelect(int clickedPosition) {
        Intent intent = new Intent();
        // The caller reads the chosen address from the "address" extra.
        intent.putExtra("address", addressRequest.getAddressList().get(clickedPosition));
        setResult(RESULT_OK, intent);
        finish();
    }

    /*
     * Opens the editor for the selected address and reloads the list on success
     */
    private void launchAddressModify(int clickedPosition) {
        Address address = addressRequest.getAddressList().get(clickedPosition);
        Intent intent = new Intent(this, AddressEditActivity.class);
        intent.putExtra("address", address);
        addressEditLauncher.launch(intent);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.create_address_text) {
            // Sent with no extra, so the editor starts from a blank Address.
            addressEditLauncher.launch(new Intent(this, AddressEditActivity.class));
        }
    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject jsonObject) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray jsonArray) {

    }

    @Override
    public void onHttpSucceed(int requestType) {
        // Only a finished load redraws the list; a failed one only stops the spinner.
        if(requestType == CONST.HttpRequestType.address_load.ordinal()) {
            recyclerView.getSwipeToRefresh().setRefreshing(false);
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpSucceed(int requestType, int successCount) {

    }

    @Override
    public void onHttpSucceed(int requestType, String userName) {

    }

    @Override
    public void onHttpFailed(int requestType, long errorCode) {

    }

    @Override
    public void onHttpFailed(int requestType) {
        if(requestType == CONST.HttpRequestType.address_load.ordinal()) {
            // Failures of other request types leave the spinner as it is.
            recyclerView.getSwipeToRefresh().setRefreshing(false);
        }
    }
}
