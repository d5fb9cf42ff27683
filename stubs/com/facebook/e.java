// Stand-in for the Facebook SDK callback interface (FacebookCallback, obfuscated name e): plain local behaviour, no network.
package com.facebook;

public interface e<RESULT> {
    /** Success. */
    void a(RESULT result);

    /** Cancel. */
    void a();

    /** Error. */
    void a(h error);
}
