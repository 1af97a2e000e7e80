package com.k9.snaphub;

import snaphub.backend.BackendServer;

import java.io.IOException;

/**
 * The host's side of the app's environment, shared by the tests and the start glue: the backend
 * stand-in on a free loopback port, with the app's address setting pointing at it, and the VM
 * named as on a device, so that Retrofit hands its callbacks to the main thread as it does there.
 * Touch SERVER before any app class that reads EndPoints is loaded.
 */
public final class TestBackend {
    public static final BackendServer SERVER = new BackendServer();

    static {
        try {
            SERVER.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("snaphub.backend", SERVER.baseUrl());
        System.setProperty("java.vm.name", "Dalvik");
    }

    private TestBackend() {
    }
}
