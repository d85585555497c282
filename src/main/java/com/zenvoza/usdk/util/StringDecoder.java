package com.zenvoza.usdk.util;

public class StringDecoder {

    // The code hides these strings; they stay hidden: no decoder here.
    public static String decode(String encoded) {
        // Identity: the result is always the very reference passed in, null included.
        return encoded;
    }
}
