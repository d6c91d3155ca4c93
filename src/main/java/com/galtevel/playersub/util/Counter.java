/*
 * Counts plus() calls up to count. isDone() is true once index reaches count, and at once when
 * count is 0.
 */
package com.galtevel.playersub.util;

public class Counter {

    public int index = 0;
    public int count = 0;
    public Counter(int count) {
        this.count = count;
    }
    public boolean isDone() {
           return index >= count;
    }

    public void plus() {
        index += 1;

    }


}
