package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Part of the Drive stand-in: the local drive folder. It is the Java system property "snaphub.drive"
 * when set, otherwise the folder "drive" under the files dir of the client's context. Each folder
 * keeps the titles and MIME types of its entries in a hidden ".drive.properties" file; names that
 * start with a dot are not listed.
 */
final class LocalDrive {

    static final Status NOT_FOUND = new Status(1502, "Drive resource not available");
    private static final String META = ".drive.properties";

    private LocalDrive() {
    }

    static File root(GoogleApiClient client) {
        String setting = System.getProperty("snaphub.drive");
        File root = setting != null ? new File(setting) : new File(client.getContext().getFilesDir(), "drive");
        root.mkdirs();
        return root;
    }

    static File file(GoogleApiClient client, DriveId driveId) {
        return driveId.getResourceId().isEmpty() ? root(client) : new File(root(client), driveId.getResourceId());
    }

    static DriveId child(DriveId folder, String name) {
        return new DriveId(folder.getResourceId().isEmpty() ? name : folder.getResourceId() + "/" + name);
    }

    static Metadata metadata(GoogleApiClient client, DriveId driveId) {
        File file = file(client, driveId);
        if (!file.exists())
            return null;
        if (driveId.getResourceId().isEmpty())
            return new Metadata(driveId, "My Drive", DriveFolder.MIME_TYPE, true, 0, new Date(file.lastModified()));
        Properties meta = meta(file.getParentFile());
        String name = file.getName();
        boolean folder = file.isDirectory();
        return new Metadata(driveId, meta.getProperty(name + ".title", name),
                folder ? DriveFolder.MIME_TYPE : meta.getProperty(name + ".mime", "application/octet-stream"),
                folder, folder ? 0 : file.length(), new Date(file.lastModified()));
    }

    /** The files and folders in a folder (and below it when recursive), sorted by name. */
    static List<Metadata> children(GoogleApiClient client, DriveId folder, boolean recursive) {
        List<Metadata> result = new ArrayList<>();
        String[] names = file(client, folder).list();
        if (names == null)
            return result;
        Arrays.sort(names);
        for (String name : names) {
            if (name.startsWith("."))
                continue;
            Metadata metadata = metadata(client, child(folder, name));
            result.add(metadata);
            if (recursive && metadata.isFolder())
                result.addAll(children(client, metadata.getDriveId(), true));
        }
        return result;
    }

    static List<Metadata> select(List<Metadata> all, Query query) {
        if (query == null)
            return all;
        List<Metadata> result = new ArrayList<>();
        for (Metadata metadata : all) {
            if (query.getFilter() == null || query.getFilter().matches(metadata))
                result.add(metadata);
        }
        if (query.getSortOrder() != null)
            Collections.sort(result, query.getSortOrder());
        return result;
    }

    /** A free file name in dir for a title: the title itself, or "title (2)", "title (3)"... */
    static String newName(File dir, String title) {
        // Drive lets titles repeat within a folder, but here each entry needs its own file name,
        // so if "Notes" already exists the loop tries "Notes (2)" next and returns it when free.
        String base = title == null || title.isEmpty() ? "Untitled" : title.replace('/', '_');
        if (base.startsWith("."))
            base = "_" + base.substring(1);
        String name = base;
        for (int i = 2; new File(dir, name).exists(); i++)
            name = base + " (" + i + ")";
        return name;
    }

    /** Stores the title and MIME type of the changeSet (those that are set) for dir's entry name. */
    static void describe(File dir, String name, MetadataChangeSet changeSet) {
        Properties meta = meta(dir);
        if (changeSet.title != null)
            meta.setProperty(name + ".title", changeSet.title);
        if (changeSet.mimeType != null)
            meta.setProperty(name + ".mime", changeSet.mimeType);
        store(dir, meta);
    }

    /** A new scratch file for written contents, holding a copy of from when it is given. */
    static File scratch(GoogleApiClient client, File from) {
        try {
            File dir = new File(root(client), ".contents");
            dir.mkdirs();
            File scratch = File.createTempFile("contents", null, dir);
            if (from != null)
                copy(from, scratch);
            return scratch;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void move(File from, File to) throws IOException {
        to.delete();
        if (!from.renameTo(to)) {
            copy(from, to);
            from.delete();
        }
    }

    static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; )
                out.write(buffer, 0, read);
        }
    }

    static void close(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException ignored) {
        }
    }

    private static Properties meta(File dir) {
        Properties meta = new Properties();
        File file = new File(dir, META);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                meta.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return meta;
    }

    private static void store(File dir, Properties meta) {
        try (OutputStream out = new FileOutputStream(new File(dir, META))) {
            meta.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer of a Drive request: a status and the one thing the request asked for. */
    static final class Answer implements DriveApi.DriveContentsResult, DriveApi.MetadataBufferResult,
            DriveFolder.DriveFileResult, DriveFolder.DriveFolderResult, DriveResource.MetadataResult {

        private final Status status;
        private DriveContents contents;
        private MetadataBuffer buffer;
        private DriveFolder folder;
        private Metadata metadata;

        Answer(Status status) {
            this.status = status;
        }

        static Answer contents(DriveContents contents) {
            Answer answer = new Answer(Status.RESULT_SUCCESS);
            answer.contents = contents;
            return answer;
        }

        static Answer buffer(List<Metadata> items) {
            Answer answer = new Answer(Status.RESULT_SUCCESS);
            answer.buffer = new MetadataBuffer(items);
            return answer;
        }

        static Answer folder(DriveFolder folder) {
            Answer answer = new Answer(Status.RESULT_SUCCESS);
            answer.folder = folder;
            return answer;
        }

        static Answer metadata(Metadata metadata) {
            Answer answer = new Answer(Status.RESULT_SUCCESS);
            answer.metadata = metadata;
            return answer;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public DriveContents getDriveContents() {
            return contents;
        }

        @Override
        public MetadataBuffer getMetadataBuffer() {
            return buffer;
        }

        @Override
        public DriveFolder getDriveFolder() {
            return folder;
        }

        @Override
        public Metadata getMetadata() {
            return metadata;
        }
    }
}
