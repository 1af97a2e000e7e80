package com.k9.snaphub.app;

/**
 * The backend's base address: the Java system property snaphub.backend, else the app's own address.
 */
public class EndPoints {
    public static final String BASE_URL = System.getProperty("snaphub.backend", "http://backend.example/snaphub/sadmin/");
}
