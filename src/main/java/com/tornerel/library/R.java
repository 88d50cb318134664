package com.tornerel.library;

public final class R {
    private R() {}

    public static final class style {
        public static final int LiveActivityStyle = 0x7f0e00c7;

        private style() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0d002a;

        private string() {}
    }
}
