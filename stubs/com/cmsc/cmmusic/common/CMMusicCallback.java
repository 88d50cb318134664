package com.cmsc.cmmusic.common;

/**
 * Stand-in for the China Mobile music SDK's CMMusicCallback (com.cmsc.cmmusic, not served).
 */
public interface CMMusicCallback<T> {

    void operationResult(T result);
}
