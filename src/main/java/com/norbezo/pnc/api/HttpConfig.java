package com.norbezo.pnc.api;

public class HttpConfig {

    public static final String BASE_URL = "https://www.app.example/";
    /**
     * 10 * 1000 = 10000; read as milliseconds, that is ten seconds.
     */
    public static final long HTTP_TIME = 10 * 1000;

}
