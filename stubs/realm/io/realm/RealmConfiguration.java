package io.realm;

import java.io.File;

/**
 * Stand-in for Realm's RealmConfiguration: names the Realm file. The file is
 * &lt;files dir of the context given to Realm.init&gt;/&lt;name&gt;; every Realm opened with the same
 * name shares the same data.
 */
public class RealmConfiguration {

    private final File file;

    private RealmConfiguration(File file) {
        this.file = file;
    }

    File getFile() {
        return file;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public static class Builder {

        private String name = "default.realm";

        /**
         * Needs Realm.init(Context) to have run, for the files directory.
         */
        public Builder() {
            if (Realm.applicationContext == null) throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) throw new IllegalArgumentException("A non-empty filename must be provided");
            this.name = filename;
            return this;
        }

        /**
         * The stand-in has no schema versions, so there is never a migration; kept for the
         * callers.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.applicationContext.getFilesDir(), name));
        }
    }
}
