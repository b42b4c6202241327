// Stand-in for the kcode update library's VersionModel (com.kcode.lib.bean.VersionModel): the newest
// version the server offers and the oldest it still supports.
package com.kcode.lib.bean;

public class VersionModel {
    private int versionCode;
    private int minSupport;

    public int getVersionCode() {
        return versionCode;
    }

    public int getMinSupport() {
        return minSupport;
    }
}
