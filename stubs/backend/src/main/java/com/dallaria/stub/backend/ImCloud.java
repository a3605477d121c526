/* Stand-in for the app's REST backend: its calls to the NetEase IM cloud's server API. When the IM cloud's stand-in
   (com.netease.nimlib.sdk.InMemoryIm) runs in the same process (the device and the tests start both), the team is made
   there, so the app finds it; run alone, the backend numbers its teams itself. */
package com.dallaria.stub.backend;

import java.util.List;

final class ImCloud {
    private static int nextTeamId = 1;

    private ImCloud() {
    }

    /** A new team of the owner with the members (IM accounts are user ids); answers its team id. */
    static String createTeam(String owner, String name, List<String> members) {
        Class<?> im;
        try {
            im = Class.forName("com.netease.nimlib.sdk.InMemoryIm", true, ImCloud.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return "backend-team-" + nextTeamId++;
        }
        try {
            return (String) im.getMethod("addTeam", String.class, String.class, List.class).invoke(null, owner, name, members);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the IM cloud refused the team", e);
        }
    }
}
