/*
 * Names a database file from a string resource; needs the application object already created.
 */
package com.k9.snaphub.app;

public class AppConstants {
    public static String databaseName = SocApplication.getInstance().getString(2131689534) + "_msgstore.realm";
}
