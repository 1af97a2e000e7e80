package com.k9.snaphub.start;

import com.k9.snaphub.TestBackend;

import snaphub.backend.BackendServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Accounts made on the backend stand-in over HTTP, as another device of the user would. */
public final class Seed {
    private Seed() {
    }

    /** Registers an account and follows its activation mail; returns the server's answer. */
    public static String activatedUser(String email, String password, String name) throws IOException {
        String answer = request("POST", "createAccount",
                "{\"email\":\"" + email + "\",\"password\":\"" + password + "\",\"username\":\"" + name + "\"}");
        List<BackendServer.Mail> mails = TestBackend.SERVER.mails();
        request("GET", "Users/activateAccount/" + mails.get(mails.size() - 1).token, null);
        return answer;
    }

    static String request(String method, String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.SERVER.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            byte[] data = new byte[8192];
            StringBuilder body = new StringBuilder();
            for (int n; (n = in.read(data)) > 0; ) {
                body.append(new String(data, 0, n, StandardCharsets.UTF_8));
            }
            return body.toString();
        }
    }
}
