/*
 * Shows the home data's rent sellings followed by its sale sellings in one vertical list. onCreate
 * binds the adapter to sellingList, then starts the home load. The home_load answer copies the
 * request's two lists into sellingList and redraws; other answers and failures are ignored.
 */
package com.fenrarex.musicstation.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.activity.base.BaseActivity;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.model.Selling;
import com.fenrarex.musicstation.network.KalleBase;
import com.fenrarex.musicstation.network.KalleHomeRequest;
import com.fenrarex.musicstation.recycler.adapter.ExperienceRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 琴房体验: the rent and sale sellings of the home data, rent first.
 */
public class ProductExperienceActivity extends BaseActivity implements KalleBase.OnHttpResponseListener {

    /**
     * Final and owned here: the adapter keeps this reference, so the list is refilled in place and
     * never replaced.
     */
    private final List<Selling> sellingList = new ArrayList<>();
    private ExperienceRecyclerViewAdapter recyclerViewAdapter;
    private KalleHomeRequest homeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_experience);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewAdapter = new ExperienceRecyclerViewAdapter(this, sellingList);
        recyclerView.setAdapter(recyclerViewAdapter);
        homeRequest = new KalleHomeRequest(this);
        homeRequest.setResponseListener(this);
        // Started after the adapter is set so the answer always has a view to refresh.
        homeRequest.loadHomeData();
    }

    @Override
    public void onHttpSucceed(int requestType) {
        if (requestType == CONST.HttpRequestType.home_load.ordinal()) {
            // Cleared first so a repeated load does not append duplicates; rent goes in before
            // sale, so two rents and three sales fill rows 0 to 1 and 2 to 4.
            sellingList.clear();
            sellingList.addAll(homeRequest.getRentList());
            sellingList.addAll(homeRequest.getSaleList());
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject json) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray array) {

    }

    @Override
    public void onHttpSucceed(int requestType, int value) {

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
