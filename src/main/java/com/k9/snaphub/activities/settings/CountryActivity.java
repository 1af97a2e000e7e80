package com.k9.snaphub.activities.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.k9.snaphub.R;
import com.k9.snaphub.adapters.recyclerview.CountriesAdapter;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.CountriesFetcher;
import com.k9.snaphub.models.CountriesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Country picker started for a result. With the extra "forCountry" true (the default) a tap
 * returns "countryName", with false it returns "countryIso"; CountriesAdapter sets the result and
 * finishes. Typing filters the list by name, ISO code or dial code.
 */
public class CountryActivity extends AppCompatActivity {
    @BindView(R.id.countriesList)
    RecyclerView countriesList;
    @BindView(R.id.searchCountry)
    EditText searchCountry;
    @BindView(R.id.titleCountry)
    TextView title;

    CountriesAdapter adapter;
    /**
     * The whole list, as CountriesFetcher built it. The adapter gets a copy, because
     * updateCountries edits its list in place.
     */
    List<CountriesModel> countries;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        ButterKnife.bind(this);

        boolean forCountry = getIntent().getBooleanExtra("forCountry", true);
        adapter = new CountriesAdapter(this, forCountry);
        countries = CountriesFetcher.getCountries(this);
        adapter.setCountries(new ArrayList<>(countries));

        countriesList.setLayoutManager(new LinearLayoutManager(this));
        countriesList.setHasFixedSize(true);
        countriesList.setAdapter(adapter);

        searchCountry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AppHelper.logDebug();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppHelper.logDebug();
            }
        });

        title.setTypeface(AppHelper.getTypeface(this, "Futura"));
        searchCountry.setTypeface(AppHelper.getTypeface(this, "Futura"));
    }

    /**
     * An empty query shows every country without highlight; otherwise the adapter highlights the
     * query in the names that remain.
     */
    final void filter(String query) {
        List<CountriesModel> filtered = new ArrayList<>();
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        for (CountriesModel country : countries) {
            if (query.isEmpty()
                    || country.getName().toLowerCase(Locale.getDefault()).contains(lowerQuery)
                    || country.getCountryIso().equalsIgnoreCase(query)
                    || country.getDialCode().contains(query)) {
                filtered.add(country);
            }
        }
        adapter.setQuery(query.isEmpty() ? null : query);
        adapter.updateCountries(filtered);
        countriesList.scrollToPosition(0);
    }

    @OnClick(R.id.closeCountry)
    public void onClose() {
        finish();
    }
}
