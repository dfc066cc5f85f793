/* Replaces the missing framework class com.jalvirex.base.util.Performance: a stopwatch started when created. */
package com.jalvirex.base.util;

public class Performance {

    private final long start = System.nanoTime();

    // Milliseconds elapsed since construction.
    public long getTime() {
        return (System.nanoTime() - start) / 1000000L;
    }
}
