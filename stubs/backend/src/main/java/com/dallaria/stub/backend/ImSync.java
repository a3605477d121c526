/* Stand-in for the app's REST backend: its calls to the IM cloud's server API. The real backend adds and removes the NIM
   friendship when a friend request is accepted or a friend deleted; here that is done on the IM stand-in
   (com.netease.nimlib.sdk.InMemoryIm) when it runs in the same process, found by name so this module does not depend on it. */
package com.dallaria.stub.backend;

import java.lang.reflect.Method;

final class ImSync {
    private static final String IM = "com.netease.nimlib.sdk.InMemoryIm";

    private ImSync() {
    }

    /** a and b became friends: both are known to the IM under their names, and friends there too. */
    static void friends(User a, User b) {
        call("addUser", a.id, a.username, a.avatar);
        call("addUser", b.id, b.username, b.avatar);
        call("addFriendship", a.id, b.id);
    }

    /** a and b are no longer friends. */
    static void unfriended(User a, User b) {
        call("removeFriendship", a.id, b.id);
    }

    private static void call(String name, String... args) {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        try {
            Method m = Class.forName(IM).getMethod(name, types);
            m.invoke(null, (Object[]) args);
        } catch (ClassNotFoundException e) {
            // the backend runs alone: no IM in this process
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("IM stand-in: " + name, e);
        }
    }
}
