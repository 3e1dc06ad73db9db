/*
 * Order list screen with five tabs, each a FragmentOrder filtered by a set of order-state names.
 * The ViewPager gets an OrderViewPagerAdapter, and setupWithViewPager makes the TabLayout take one
 * tab per page with titles from getPageTitle.
 */
package com.fenrarex.musicstation.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.activity.base.BaseActivity;
import com.fenrarex.musicstation.fragment.order.FragmentOrder;
import com.fenrarex.musicstation.model.CONST;

import java.lang.ref.WeakReference;

public class OrderViewActivity extends BaseActivity {

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_view);

        // 状态栏
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        OrderViewPagerAdapter orderViewPagerAdapter = new OrderViewPagerAdapter(this, getSupportFragmentManager());

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(orderViewPagerAdapter);

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

    }

    /**
     * getItem maps each tab position to the order states its fragment shows; TAB_TITLES sets the
     * count and titles, so both must stay in the same order.
     */
    public static class OrderViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Position order is all, awaiting payment, receiving, settling, complete, matching the
         * cases in getItem.
         */
        @StringRes
        private static final int[] TAB_TITLES = new int[] {
                R.string.label_order_all,
                R.string.label_order_payment,
                R.string.label_order_receiving,
                R.string.label_order_settling,
                R.string.label_order_complete
        };

        /**
         * Held weakly so the adapter does not keep the context alive; getPageTitle reads it on
         * each call.
         */
        private final WeakReference<Context> contextWeakReference;

        public OrderViewPagerAdapter(Context context, FragmentManager fragmentManager) {
            // With this behavior only the visible fragment reaches RESUMED; the others stop at
            // STARTED.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.contextWeakReference = new WeakReference<>(context);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    // Position 1 shows only orders awaiting payment.
                    return FragmentOrder.newInstance(new String[]{CONST.OrderState.待付款.toString()});
                case 2:
                    // Position 2 groups three states: paid, awaiting shipment and shipped.
                    return FragmentOrder.newInstance(new String[]{
                            CONST.OrderState.已付款.toString(),
                            CONST.OrderState.待发货.toString(),
                            CONST.OrderState.已发货.toString()
                    });
                case 3:
                    return FragmentOrder.newInstance(new String[]{CONST.OrderState.已收货.toString()});
                case 4:
                    return FragmentOrder.newInstance(new String[]{CONST.OrderState.已结算.toString()});
                default:
                    // Position 0 and any other position pass an empty state array, which backs the
                    // "all orders" tab.
                    return FragmentOrder.newInstance(new String[]{});
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes TAB_TITLES directly, so positions must stay below getCount().
            return contextWeakReference.get().getResources().getString(TAB_TITLES[position]);
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }
    }

}
