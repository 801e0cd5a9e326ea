package com.brilator.legoswb.resources;

public final class R {
    public static final class drawable {
        public static final int notification_icon_small = 0x7f0700d2;

        private drawable() {
            // prevent instantiation
        }
    }

    private R() {
        // prevent instantiation
    }
}
