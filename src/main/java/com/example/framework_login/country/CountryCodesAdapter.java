/*
 * Shows a selectable list of country dialing codes in a RecyclerView, with optional search-entry
 * and current-location rows alongside the normal code rows. Each item's mViewType picks both the
 * layout inflated in onCreateViewHolder and how onBindViewHolder fills it. Binding stores the item
 * as the row's tag and attaches one shared click listener, which reads the tag back and hands the
 * item to the registered SelectedCodeListener. setItems swaps in a whole new list and redraws
 * everything.
 */
package com.example.framework_login.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.framework_login.R;
import com.example.framework_login.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryCodesAdapter extends RecyclerView.Adapter<CountryCodesAdapter.CountyCodeHolder>{
    private static final String TAG = "CountryCodesAdapter";

    /**
     * Replaced by the constructor and by setItems, so the list the caller passes in is what the
     * adapter reads from.
     */
    private List<CountryCodeItem> mCountryCodes = new ArrayList<>();
    private Context mContext;

    public CountryCodesAdapter(Context context, List<CountryCodeItem> countryCodes) {
        this.mContext = context;
        this.mCountryCodes = countryCodes;
    }

    @Override
    public int getItemCount() {
        return mCountryCodes.size();
    }

    @Override
    public int getItemViewType(int i){
        // Feeds the item's own type code to RecyclerView, so onCreateViewHolder receives it as its
        // int argument.
        return mCountryCodes.get(i).mViewType;
    }



    /**
     * Fields stay null unless onCreateViewHolder fills them for that view type, which is why
     * binding checks them before use.
     */
    public class CountyCodeHolder extends RecyclerView.ViewHolder {
        public TextView mDisplayCountryView;
        public TextView mCodeView;
        public View mView;

        public CountyCodeHolder(View view) {
            super(view);
        }
    }

    public void setItems(List<CountryCodeItem> items) {
        mCountryCodes = items;

        notifyDataSetChanged();
    }

    /**
     * Shared by every row; the clicked item comes from the view tag set in onBindViewHolder, so
     * the tag must be set on the same view that gets this listener.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CountryCodeItem account = (CountryCodeItem) v.getTag();
            // Clicks before a listener is registered are silently dropped.
            if (mSelectedCodeListener != null) {
                mSelectedCodeListener.selected(account);

            }
        }

    };

    private SelectedCodeListener mSelectedCodeListener;

    public void setSelectedCodeListener(SelectedCodeListener listener) {
        mSelectedCodeListener = listener;
    }

    public interface SelectedCodeListener {
        void selected(CountryCodeItem item);
    }

    @Override
    public void onBindViewHolder(final CountyCodeHolder holder, int i) {
        // Guards against a position outside the current list, such as after setItems shrinks it.
        if (i < 0 || i >= mCountryCodes.size()) {
            return;
        }
        CountryCodeItem accountInfo = mCountryCodes.get(i);
        if (holder.mDisplayCountryView != null) {
            holder.mDisplayCountryView.setText(accountInfo.mDisplayCountry);
        }
        // view type 2: current-location header, 1: search entry
        if (accountInfo.mViewType == 2 || accountInfo.mViewType == 1) {
            if (holder.mCodeView != null) {
                holder.mCodeView.setVisibility(View.GONE);
            }
        } else {
            // Only plain code rows reach here, and their holder always has mCodeView from the else
            // branch of onCreateViewHolder, so no null check is needed.
            holder.mCodeView.setText(accountInfo.mCode);
            holder.mCodeView.setVisibility(View.VISIBLE);
        }

        // mView is the clickable target: the search button, the current-location area, or the
        // whole row for code items.
        holder.mView.setOnClickListener(mOnclickListener);
        holder.mView.setTag(accountInfo);
    }

    @Override
    public CountyCodeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        CountyCodeHolder holder;
        View newView;
        // Type 1 only gets a click target, so no country text is ever bound for search rows.
        if (i == 1) {
            newView = LayoutInflater.from(mContext).inflate(R.layout.account_country_location_search_view, viewGroup, false);
            holder = new CountyCodeHolder(newView);
            holder.mView = newView.findViewById(R.id.country_code_search_btn);
        } else if (i == 2){
            newView = LayoutInflater.from(mContext).inflate(R.layout.account_country_location_header_view, viewGroup, false);
            holder = new CountyCodeHolder(newView);
            holder.mDisplayCountryView = newView.findViewById(R.id.countryName);
            holder.mView = newView.findViewById(R.id.currentLocationView);
        } else {
            newView = LayoutInflater.from(mContext).inflate(R.layout.account_country_code_view_item, viewGroup, false);
            holder = new CountyCodeHolder(newView);
            holder.mDisplayCountryView = newView.findViewById(R.id.title);
            holder.mCodeView = newView.findViewById(R.id.code);
            holder.mView = newView;
            // Rows get an extra 20dp right padding whenever the default locale's language is not
            // "zh".
            if (!"zh".equals(Locale.getDefault().getLanguage())) {
                newView.setPadding(0, 0, UIUtils.dip2px(20), 0);
            }
        }
        return holder;
    }


}
