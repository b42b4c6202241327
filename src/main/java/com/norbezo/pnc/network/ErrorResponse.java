/*
 * Argument-free callback NetUtilV2 runs on network errors, unparsable bodies and non-2xx replies.
 */
package com.norbezo.pnc.network;

public interface ErrorResponse {
    void error();
}
