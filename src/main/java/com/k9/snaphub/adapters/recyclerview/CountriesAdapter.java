/*
 * Shows a list of countries in a RecyclerView and sends the tapped one back to the calling
 * activity as its result. The list is either replaced whole with setCountries or reconciled in
 * place with updateCountries, which edits the current list and sends remove, insert and move
 * notifications. setQuery only stores a search term, which onBindViewHolder uses to highlight the
 * first match in each name. The useCountryName flag, fixed at construction, chooses the item
 * layout, whether the dial code is shown and which extra the click returns.
 */
package com.k9.snaphub.adapters.recyclerview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.CountriesModel;

import java.util.List;

public class CountriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private LayoutInflater inflater;
    List<CountriesModel> countries;
    Activity activity;
    /**
     * True selects the flags layout and returns the country name; false selects the names layout,
     * shows the dial code and returns the ISO code.
     */
    boolean useCountryName;
    /**
     * Null means no highlighting; setQuery replaces it and rebinds every row.
     */
    private String query;


    public CountriesAdapter(Activity activity, boolean useCountryName){
        this.activity = activity;
        this.useCountryName = useCountryName;
        inflater = LayoutInflater.from(activity);
    }

    public final void setCountries(List<CountriesModel> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    public final List<CountriesModel> getCountries() {
        return this.countries;
    }

    public final void setQuery(String query) {
        this.query = query;
        notifyDataSetChanged();
    }

    /**
     * Reconciles the list given earlier to setCountries with countryList, so countries must be
     * non-null; matching uses CountriesModel equality through contains and indexOf.
     */
    public final void updateCountries(List<CountriesModel> countryList) {
        // Walks backwards so that removing an index does not shift the indices still to be
        // visited.
        for(int index = this.countries.size() - 1; index >= 0; --index) {
            if(!countryList.contains(this.countries.get(index))) {
                this.countries.remove(index);
                this.notifyItemRemoved(index);
            }
        }

        int size = countryList.size();

        // Each missing item is inserted at its index in countryList; every earlier item of
        // countryList is already present, so that index never exceeds the current size.
        for(int index = 0; index < size; ++index) {
            CountriesModel country = countryList.get(index);
            if(!this.countries.contains(country)) {
                this.countries.add(index, country);
                this.notifyItemInserted(index);
            }
        }

        // Moves fix positions from the end downward. Example: current [A,B,C], new [C,A,D]: pass
        // one removes B to give [A,C]; pass two inserts D at 2 to give [A,C,D]; here A is at 0,
        // wanted at 1, so it moves to give [C,A,D].
        for(int toPosition = countryList.size() - 1; toPosition >= 0; --toPosition) {
            CountriesModel country = countryList.get(toPosition);
            int fromPosition = this.countries.indexOf(country);
            if(fromPosition >= 0 && fromPosition != toPosition) {
                CountriesModel moved = this.countries.remove(fromPosition);
                this.countries.add(toPosition, moved);
                this.notifyItemMoved(fromPosition, toPosition);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Layout choice follows useCountryName; the holder needs both countryName and countryCode
        // views in either layout.
        if(useCountryName)
            v = inflater.inflate(R.layout.fragment_countries_flags_item, parent, false);
        else v = inflater.inflate(R.layout.fragment_countries_names_item, parent, false);

        return new CountriesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountriesViewHolder holder1 = (CountriesViewHolder) holder;

        CountriesModel countriesModel = countries.get(position);
        String countryName = countriesModel.getName();
        holder1.countryName.setText(countryName);

        // Only the names layout shows a dial code.
        if(!useCountryName) {
            String countryCode = countriesModel.getDialCode();
            holder1.countryCode.setText(countryCode);
        }

        SpannableString spannableString = SpannableString.valueOf(countriesModel.getName());
        // Without a query the plain name replaces any spans left by an earlier bind of this reused
        // holder.
        if(query == null)
            holder1.countryName.setText(spannableString, TextView.BufferType.NORMAL);
        else {
            // The match ignores case, and only the first occurrence is styled. Example: name
            // "Germany" and query "man" give startPos 3, so characters 3 to 5 turn teal and bold.
            int startPos = TextUtils.indexOf(countriesModel.getName().toLowerCase(), query.toLowerCase());
            if(startPos >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(
                                AppHelper.getColor(activity, R.color.teal)), startPos,
                        startPos + query.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startPos, startPos + query.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            holder1.countryName.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it belongs to the slot, not to the country.
        return position;
    }

    @Override
    public int getItemCount() {
        // Before setCountries the list is null and no rows are shown.
        return countries != null ? countries.size() : 0;
    }

    protected class CountriesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.countryCode) TextView countryCode;
        @BindView(R.id.countryName) TextView countryName;

        CountriesViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Both fields use the same custom typeface, loaded through AppHelper.
            countryName.setTypeface(AppHelper.getTypeface(activity, "Futura"));
            countryCode.setTypeface(AppHelper.getTypeface(activity, "Futura"));

            //Bind click listener at the item level.
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The position is read at tap time; any exception from the lookup or result is
                    // caught and only logged, so the tap has no effect.
                    try {
                        if (useCountryName) {
                            CountriesModel countriesModel = countries.get(getAdapterPosition());
                            Intent intent = new Intent();
                            intent.putExtra("countryName", countriesModel.getName());
                            // The value goes back through the activity's result intent, and then
                            // the activity closes.
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            CountriesModel countriesModel = countries.get(getAdapterPosition());
                            Intent intent = new Intent();
                            intent.putExtra("countryIso", countriesModel.getCountryIso());
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    } catch(Exception e) {
                        AppHelper.logError();
                    }
                }
            });
        }
    }
}
