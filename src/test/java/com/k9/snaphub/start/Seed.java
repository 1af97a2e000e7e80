package com.k9.snaphub.start;

import com.k9.snaphub.TestBackend;

import snaphub.backend.BackendServer;

import java.io.IOException;
import java.util.List;

/** Accounts made on the backend stand-in over HTTP, as another device of the user would. */
public final class Seed {
    private Seed() {
    }

    /** Registers an account and follows the activation mail sent to it; returns the server's answer. */
    public static String activatedUser(String email, String password, String name) throws IOException {
        String answer = request("POST", "createAccount",
                "{\"email\":\"" + email + "\",\"password\":\"" + password + "\",\"username\":\"" + name + "\"}");
        List<BackendServer.Mail> mails = TestBackend.SERVER.mails();
        for (int i = mails.size() - 1; i >= 0; i--) {
            if (mails.get(i).to.equals(email)) {
                request("GET", "Users/activateAccount/" + mails.get(i).token, null);
                return answer;
            }
        }
        throw new IllegalStateException("no activation mail to " + email + ": " + answer);
    }

    static String request(String method, String path, String json) throws IOException {
        return TestSupport.request(method, path, null, "application/json", json);
    }
}
