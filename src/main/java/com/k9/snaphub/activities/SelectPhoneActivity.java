/*
 * Lets the user choose a country and type a phone number, then checks it with libphonenumber and
 * hands it back to the caller. Tapping the country code opens CountryActivity under request code
 * 5. Its result sets selectedCountry, the dial code text, a sample mobile number as hint and a
 * length limit. Saving parses the dial code text joined with the typed number, using the selected
 * ISO as the default region. A valid number is returned in the "userPhone" extra in international
 * format with spaces and dashes removed. Otherwise an error is shown on the phone field.
 */
package com.k9.snaphub.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.k9.snaphub.R;
import com.k9.snaphub.activities.settings.CountryActivity;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.CountriesFetcher;
import com.k9.snaphub.helpers.CountriesFetcher.CountryList;
import com.k9.snaphub.models.CountriesModel;

public class SelectPhoneActivity extends AppCompatActivity {

    @BindView(R.id.user_country_code) AppCompatTextView userCountryCode;
    @BindView(R.id.user_phone) EditText userPhone;
    @BindView(R.id.title_toolbar) TextView titleToolbar;
    @BindView(R.id.short_description) TextView shortDescription;

    private PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    /**
     * Null until a country comes back from CountryActivity. While null, parsing has no default
     * region, so the text must carry its own country code.
     */
    private CountriesModel selectedCountry;
    private CountryList countries;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_select);

        ButterKnife.bind(this);

        userPhone.setEnabled(true);
        userCountryCode.setVisibility(View.VISIBLE);
        userCountryCode.setOnClickListener(v -> {
            Intent myIntent = new Intent(SelectPhoneActivity.this, CountryActivity.class);
            myIntent.putExtra("forCountry", false);
            // Request code 5 is the one onActivityResult checks before applying the chosen
            // country.
            startActivityForResult(myIntent, 5);
        });

        // The list onActivityResult searches by ISO code when a country is returned.
        countries = CountriesFetcher.getCountries(this);

        titleToolbar.setTypeface(AppHelper.getTypeface(this, "Futura"));
        userCountryCode.setTypeface(AppHelper.getTypeface(this, "Futura"));
        userPhone.setTypeface(AppHelper.getTypeface(this, "Futura"));
        shortDescription.setTypeface(AppHelper.getTypeface(this, "Futura"));
    }

    @OnClick(R.id.button_close)
    public void onClose() {
        overridePendingTransition(2130771997, R.anim.slide_close_down);
        finish();
    }

    @OnClick(R.id.button_save)
    public void onSave() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(userPhone.getWindowToken(), 0);

        PhoneNumber phoneNumber = parsePhoneNumber();
        if (phoneNumber != null) {
            String userPhoneString = phoneUtil.format(phoneNumber, PhoneNumberFormat.INTERNATIONAL);
            PhoneNumber parsedPhoneNumber = parsePhoneNumber();
            Boolean isValidPhone = (parsedPhoneNumber != null && phoneUtil.isValidNumber(parsedPhoneNumber));

            if (isValidPhone) {
                // For example, an international result "+44 7400 123456" becomes "+447400123456".
                String number = userPhoneString.replace("-", "")
                        .replace(" ", "");

                Intent output = new Intent();
                output.putExtra("userPhone", number);
                setResult(RESULT_OK, output);
                finish();
            } else {
                userPhone.setError(getString(R.string.phoneNumberValidator));
            }

        } else {
            // Reached when parsing threw, because parsePhoneNumber then returns null.
            userPhone.setError(getString(R.string.phoneNumberValidator));
        }
    }

    private PhoneNumber parsePhoneNumber() {
        try {
            String countryCode = (selectedCountry == null) ? null : selectedCountry.getCountryIso();
            // The parsed text is the country code view's text followed directly by the typed
            // number, with nothing in between.
            String phoneNumber = userCountryCode.getText().toString().concat(userPhone.getText().toString());
            return phoneUtil.parse(phoneNumber, countryCode);
        } catch (NumberParseException exception) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the selected country, hint and filters as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5) {
                userPhone.setEnabled(true);
                final String countryIso = data.getStringExtra("countryIso");

                int resultIndex = -1;
                // Compares ISO codes ignoring case and keeps the first match.
                for (int i = 0; i < countries.size(); i++) {
                    final CountriesModel el = countries.get(i);
                    if (el.getCountryIso().toUpperCase().equals(countryIso.toUpperCase())) {
                        resultIndex = i;
                        break;
                    }
                }

                selectedCountry = countries.get(resultIndex);
                userCountryCode.setText(selectedCountry.getDialCode());

                if (userPhone != null && selectedCountry != null && selectedCountry.getCountryIso() != null) {
                    PhoneNumber phoneNum = phoneUtil.getExampleNumberForType(selectedCountry.getCountryIso(), PhoneNumberUtil.PhoneNumberType.MOBILE);
                    if (phoneNum != null) {
                        String hint = phoneUtil.format(phoneNum, PhoneNumberFormat.INTERNATIONAL);
                        // Removes as many leading characters as the dial code has. If the dial
                        // code is "+44" and the hint is "+44 7400 123456", the field shows " 7400
                        // 123456".
                        String hintWithoutCountryCode = hint.substring(selectedCountry.getDialCode().length());
                        userPhone.setHint(hintWithoutCountryCode);

                        // The limit is the length of the full formatted example, dial code and
                        // spaces included, so it exceeds the length of the hint shown. "+44 7400
                        // 123456" gives 15.
                        int maxLength = hint.length();
                        InputFilter[] filterArray = new InputFilter[1];
                        filterArray[0] = new InputFilter.LengthFilter(maxLength);
                        // Replaces any filters already on the field, so picking another country
                        // sets a new limit.
                        userPhone.setFilters(filterArray);
                    }
                }
            }
        }
    }
}
