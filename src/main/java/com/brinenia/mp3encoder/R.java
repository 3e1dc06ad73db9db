package com.brinenia.mp3encoder;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7F11002B;

        private string() {
        }
    }
}
