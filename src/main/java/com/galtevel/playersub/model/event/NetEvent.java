/*
 * Carries one public integer state, set at construction and freely reassignable afterwards.
 */
package com.galtevel.playersub.model.event;

public class NetEvent {
    public int state = 0;

    public NetEvent(int state) {
        this.state = state;
    }
}
