/*
 * Keeps a base URL as static state; each call replaces it.
 */
package com.weldaren.gamemachine.rest;

public class GemsRestClient {

    private static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
}
