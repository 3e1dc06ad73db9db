/*
 * Robolectric test of the cart tab inside MainActivity, run against the stub server. With nothing
 * chosen, checkout starts nothing. The quantity buttons change row 1 step by step. Choosing both
 * rows and checking out passes both carts to the new order screen. A second MainActivity then
 * shows the changed quantity reloaded, plus deposit display that depends on the row type.
 */
package com.fenrarex.musicstation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrarex.musicstation.MainActivity;
import com.fenrarex.musicstation.MainActivityTest;
import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.ServerTest;
import com.fenrarex.musicstation.activity.OrderNewActivity;
import com.fenrarex.musicstation.model.Cart;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends ServerTest {

    /**
     * Switches the pager to the cart page at index 2. It waits until a holder exists for row 1,
     * meaning at least two cart rows are bound.
     */
    private static RecyclerView cartTab(MainActivity a) {
        ((ViewPager) a.findViewById(R.id.main_pager)).setCurrentItem(2);
        RecyclerView list = a.findViewById(R.id.cart_recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    private static TextView row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String qty(RecyclerView list, int position) {
        return row(list, position, R.id.quantity_edit_text).getText().toString();
    }

    @Test
    public void cartSelectQuantityAndCheckout() {
        MainActivity a = MainActivityTest.main("demo");
        RecyclerView list = cartTab(a);
        shadowOf(a).getNextStartedActivity(); // the permission request
        a.findViewById(R.id.checkout_text).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        row(list, 0, R.id.quantity_decrease_text).performClick();
        // Each entry is a button and the quantity expected afterwards: increase to 3, increase to
        // 4, decrease to 3. Waiting on the text keeps each click from starting before the previous
        // change shows.
        for (String q : new String[]{"+3", "+4", "-3"}) {
            row(list, 1, q.startsWith("+") ? R.id.quantity_increase_text : R.id.quantity_decrease_text).performClick();
            waitFor(() -> qty(list, 1).equals(q.substring(1)));
        }
        assertEquals("1", qty(list, 0));
        assertNull(ShadowToast.getTextOfLatestToast());

        for (int i : new int[]{0, 1}) {
            TextView box = row(list, i, R.id.choose_checkbox);
            // The box is marked pressed before the click, as it would be during a real touch.
            box.setPressed(true);
            box.performClick();
        }
        a.findViewById(R.id.checkout_text).performClick();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderNewActivity.class.getName(), order.getComponent().getClassName());
        List<Cart> carts = order.getParcelableArrayListExtra("cartList");
        assertEquals(2, carts.size());
        assertEquals("cart1", carts.get(0).getCartId());
        assertEquals("cart2", carts.get(1).getCartId());

        // A new MainActivity reloads the cart, so row 1 showing "3" means the changed quantity was
        // kept.
        RecyclerView reloaded = cartTab(MainActivityTest.main("demo"));
        assertEquals("3", qty(reloaded, 1));
        TextView label = row(reloaded, 0, R.id.rent_price_label_text), deposit = row(reloaded, 0, R.id.deposit_price_text);
        // View.VISIBLE is 0, so the expected string "0800" means the rent label shows and the
        // deposit reads 800.
        assertEquals(View.VISIBLE + "800", label.getVisibility() + deposit.getText().toString());
        // the rental row's holder rebound to a sale row shows no deposit
        ((RecyclerView.Adapter) reloaded.getAdapter()).bindViewHolder(reloaded.findViewHolderForAdapterPosition(0), 1);
        // View.GONE is 8, so "8" means the label is hidden and the deposit text is empty.
        assertEquals(View.GONE + "", label.getVisibility() + deposit.getText().toString());
    }
}
