/*
 * Holds custom permission names as string constants in the nested permission class, so code can
 * refer to each permission by field rather than repeating the literal name.
 */
package com.dallaria.youyx;

public final class Manifest {
    public static final class permission {
        public static final String PROCESS_PUSH_MSG = "com.dallaria.youyx.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.dallaria.youyx.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.dallaria.youyx.permission.PUSH_WRITE_PROVIDER";
        public static final String RECEIVE_MSG = "com.dallaria.youyx.permission.RECEIVE_MSG";
        public static final String youyx = "getui.permission.GetuiService.com.zckj.youyx";
    }
}
