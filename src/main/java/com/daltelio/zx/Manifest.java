package com.daltelio.zx;

    public final class Manifest {
        /**
         * These permission names use a package prefix other than com.daltelio.zx.
         */
        public static final class permission {
            public static final String C2D_MESSAGE = "com.hyphenate.chatuidemo.permission.C2D_MESSAGE";
            public static final String MIPUSH_RECEIVE= "com.hyphenate.chatuidemo.permission.MIPUSH_RECEIVE";
        }
}
