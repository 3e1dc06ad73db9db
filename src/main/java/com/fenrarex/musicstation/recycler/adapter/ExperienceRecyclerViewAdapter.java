/*
 * Binds Selling entries to rows of recycler_product_experience_item, each showing name,
 * accessories, description, a price pair and a thumbnail. The display only reacts to data: no
 * listeners are attached and no stable ids are enabled, so RecyclerView tracks rows by position.
 * The price and name logic matches the cart adapter's non-rental modes, while the image URL is
 * built from the raw first title image path.
 */
package com.fenrarex.musicstation.recycler.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.model.Selling;
import com.fenrarex.musicstation.tramsform.GlideRoundTransformCenterCrop;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

public class ExperienceRecyclerViewAdapter extends RecyclerView.Adapter<ExperienceRecyclerViewAdapter.ExperienceViewHolder> {

    /**
     * Weak so the adapter does not hold the Context; read only when starting Glide loads.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * The caller's list, used directly; changes need notify calls to show up.
     */
    private List<Selling> sellingList;

    public ExperienceRecyclerViewAdapter(Context context, List<Selling> sellingList) {

        contextWeakReference = new WeakReference<>(context);
        this.sellingList = sellingList;
    }

    public void onBindViewHolder(final ExperienceViewHolder holder, final int position) {

        final Selling selling = sellingList.get(position);

        // A non-empty parent id switches the name to "parent/product" form, for example
        // "Kit/Pedal".
        if (TextUtils.isEmpty(selling.getParentId())) {
            holder.productNameText.setText(selling.getProductName());

        } else {
            holder.productNameText.setText(selling.getParentName() + "/" + selling.getProductName());
        }

        holder.accessoryText.setText(selling.buildAccessoryDescription());
        holder.descriptionText.setText(selling.getDescription());

        // A zero special price, including 0.00 since compareTo ignores scale, means no discount,
        // so only the normal price is shown, in the special-price view.
        if (selling.getSpecialPrice().compareTo(BigDecimal.ZERO) == 0) {
            holder.normalPriceLayout.setVisibility(View.GONE);
            holder.specialPriceText.setText(selling.getNormalPrice().toPlainString());

        } else {
            // Otherwise both prices are shown, with the normal one struck through.
            holder.normalPriceLayout.setVisibility(View.VISIBLE);
            holder.normalPriceText.setText(selling.getNormalPrice().toPlainString());
            // setFlags replaces the paint's flags with strike-through and anti-alias only.
            holder.normalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.specialPriceText.setText(selling.getSpecialPrice().toPlainString());
        }

        // The accessory block is hidden when the Selling has no accessories.
        holder.accessoryLayout.setVisibility(selling.getAccessories().isEmpty() ? View.GONE : View.VISIBLE);

        // With no title images no load is started for this row.
        if (!selling.getTitleImages().isEmpty()) {

            // Unlike the cart adapter, the first title image path is appended to the upload base
            // without the middle-size conversion.
            String mediaUrl = CONST.url_upload + selling.getTitleImages().get(0);

            // Same corner radius of 10 as the cart rows, applied after the center crop.
            RequestOptions requestOptions = new RequestOptions().transform(new GlideRoundTransformCenterCrop(10));
            Glide.with(contextWeakReference.get()).load(mediaUrl).centerCrop().apply(requestOptions).into(holder.avatarImage);
        }
    }

    public ExperienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType carries the layout resource id from getItemViewType.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ExperienceViewHolder(itemView, viewType);
    }

    public int getItemCount() {
        return sellingList.size();
    }

    /**
     * Looks up each row view once when the holder is created.
     */
    public static class ExperienceViewHolder extends RecyclerView.ViewHolder {
        View view;
        int viewType;

        ImageView avatarImage;
        TextView productNameText;
        TextView accessoryText;
        TextView descriptionText;
        LinearLayout accessoryLayout;
        LinearLayout normalPriceLayout;
        LinearLayout specialPriceLayout;
        TextView normalPriceText;
        TextView specialPriceText;

        public ExperienceViewHolder(View view, int viewType) {
            super(view);
            this.view = view;
            this.viewType = viewType;

            avatarImage = view.findViewById(R.id.avatar_image);
            productNameText = view.findViewById(R.id.product_name_text);
            accessoryText = view.findViewById(R.id.accessory_text);
            descriptionText = view.findViewById(R.id.description_text);
            accessoryLayout = view.findViewById(R.id.accessory_layout);
            normalPriceLayout = view.findViewById(R.id.normal_price_layout);
            specialPriceLayout = view.findViewById(R.id.special_price_layout);
            normalPriceText = view.findViewById(R.id.normal_price_text);
            specialPriceText = view.findViewById(R.id.special_price_text);
        }
    }

    /**
     * Single row layout; returning its resource id lets onCreateViewHolder inflate it straight
     * from viewType.
     */
    public int getItemViewType(int position) {
        return R.layout.recycler_product_experience_item;
    }

}
