/*
 * Holds one raw resource ID; Resources.openRawResource(id) returns that file's bytes as a stream.
 */
package com.dormelor.axjk;

public final class R$raw {
    public static final int answer_right = 2131820544;
}
