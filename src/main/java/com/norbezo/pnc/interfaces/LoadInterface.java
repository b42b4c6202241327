/*
 * Declares two callbacks: an initial load and a load of further content.
 */
package com.norbezo.pnc.interfaces;

public interface LoadInterface {
    void firstLoad();

    void loadMore();
}
