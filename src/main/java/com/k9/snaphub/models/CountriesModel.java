package com.k9.snaphub.models;

/**
 * One country of the phone number picker, as built by CountriesFetcher: its display name, ISO
 * 3166 region code ("GB") and international dial code ("+44").
 */
public class CountriesModel {

    private final String name;
    private final String countryIso;
    private final String dialCode;

    public CountriesModel(String name, String countryIso, String dialCode) {
        this.name = name;
        this.countryIso = countryIso;
        this.dialCode = dialCode;
    }

    public final String getName() {
        return name;
    }

    public final String getCountryIso() {
        return countryIso;
    }

    public final String getDialCode() {
        return dialCode;
    }
}
