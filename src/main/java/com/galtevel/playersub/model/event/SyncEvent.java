/*
 * Holds a sync outcome code fixed at construction and exposed only through a success check.
 */
package com.galtevel.playersub.model.event;

public class SyncEvent {
    public static final int SYNC_SUCCESS = 0;
    public static final int SYNC_FAILED = 1;

    private int status;

    public SyncEvent(int status) {
        this.status = status;
    }

    /**
     * Any code other than zero counts as failure, not only SYNC_FAILED.
     */
    public boolean isSuccess() {
        return status == SYNC_SUCCESS;
    }
}
