/*
 * Lists countries as "name(English name)" rows with a check mark on the selected one and reports
 * taps to OnItemClickListener. Selection is stored in each Country's selected flag. setSelectItem
 * rewrites the flags for the whole list and redraws, and onBindViewHolder shows the mark from that
 * flag.
 */
package com.melrirex.project628all_tablet_overseas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener listener;

    private Context mContext;

    /**
     * Starts empty, so setSelectItem and getItemCount work before setData; setData replaces it
     * with the caller's list.
     */
    private List<Country> countryList = new ArrayList<>();

    public CountryAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<Country> list) {
        this.countryList = list;
        notifyDataSetChanged();
    }

    public void setSelectItem(int position) {
        // Only the matching index ends up selected; for example, with three countries and position
        // 1 the flags become false, true, false. A position outside the list clears every flag.
        for (int i = 0; i < countryList.size(); i++) {
            countryList.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null list, an empty list or a null entry leaves the holder untouched.
        if (countryList == null) {
            return;
        }
        if (countryList.size() <= 0) {
            return;
        }
        Country country = countryList.get(position);
        if (country == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvCountry.setText(country.getName() + "(" + country.getEnglish_name() + ")");
        // GONE rather than INVISIBLE, so unselected rows leave no space for the mark.
        viewHolder.ivCountry.setVisibility(country.isSelected() ? View.VISIBLE : View.GONE);
        viewHolder.countryLayout.setOnClickListener(v -> {
            if (null != listener) {
                // Passes the position captured at bind time together with the Country object
                // itself.
                listener.onItemClick(position, country);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != countryList && countryList.size() > 0) ? countryList.size() : 0;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCountry;

        private ImageView ivCountry;

        private ConstraintLayout countryLayout;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCountry = itemView.findViewById(R.id.tv_country);
            ivCountry = itemView.findViewById(R.id.iv_country_select);
            countryLayout = itemView.findViewById(R.id.constraint_layout_country);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position, Country country);
    }
}
