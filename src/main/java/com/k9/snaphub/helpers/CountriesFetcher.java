package com.k9.snaphub.helpers;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.k9.snaphub.models.CountriesModel;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The country list is built from libphonenumber's supported regions (ISO code and dial code)
 * with names in the app's current language, so no country data ships with the app.
 */
public class CountriesFetcher {

    private static CountryList countries;

    private static Locale countriesLocale;

    public static class CountryList extends ArrayList<CountriesModel> {
    }

    /**
     * Sorted by name. Built once per language; later calls return the same list and models, so
     * lists taken from it can be matched with equals().
     */
    public static synchronized CountryList getCountries(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (countries != null && locale.equals(countriesLocale)) {
            return countries;
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        CountryList list = new CountryList();
        for (String iso : phoneUtil.getSupportedRegions()) {
            String name = new Locale("", iso).getDisplayCountry(locale);
            list.add(new CountriesModel(name, iso, "+" + phoneUtil.getCountryCodeForRegion(iso)));
        }
        Collator collator = Collator.getInstance(locale);
        Collections.sort(list, (first, second) -> collator.compare(first.getName(), second.getName()));
        countries = list;
        countriesLocale = locale;
        return countries;
    }
}
