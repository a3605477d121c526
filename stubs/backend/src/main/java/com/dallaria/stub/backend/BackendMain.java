/* Stand-in for the app's REST backend: runs it on its own at the address of the setting youyx.base.url. */
package com.dallaria.stub.backend;

public final class BackendMain {
    public static void main(String[] args) throws InterruptedException {
        Backend backend = Backend.start(System.getProperty("youyx.base.url", "http://127.0.0.1:8086/"));
        System.out.println("[backend] listening on " + backend.getBaseUrl());
        Thread.currentThread().join();
    }
}
