/*
 * Stand-in for the TinyLine J2ME library's com.tinyline.util.GZIPInputStream, which no
 * registry serves: a small replacement that hands the work on to java.util.zip.
 */
package com.tinyline.util;

import java.io.IOException;
import java.io.InputStream;

public class GZIPInputStream extends java.util.zip.GZIPInputStream {

    public GZIPInputStream(InputStream in) throws IOException {
        super(in);
    }
}
