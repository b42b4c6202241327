package com.norbezo.pnc.api;

public class HttpConfig {

    // The system property pnc.server points the app at another server (the stand-in server in stubs/).
    public static final String BASE_URL = System.getProperty("pnc.server", "https://www.app.example") + "/";
    /**
     * 10 * 1000 = 10000; read as milliseconds, that is ten seconds.
     */
    public static final long HTTP_TIME = 10 * 1000;

}
