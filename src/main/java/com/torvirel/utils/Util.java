/*
 * Builds request URLs by joining a base address, a method name and an extension. There are two
 * separate outputs: setWebservicesURL fills the value that getWebservicesURL reads, and every
 * other setter overwrites the single serverUrl that getServerUrl reads. So the last set before a
 * get decides the URL.
 */
package com.torvirel.utils;

public class Util {

    private String strAppURL = "";


    /**
     * Each System.getProperty base falls back to its literal when the property is unset.
     * IBBbaseURL is public and static, so all instances share it.
     */
    public static String IBBbaseURL = System.getProperty("valuation.url", "https://system.indianbluebook.com/api/");
    private String strBaseUrl = System.getProperty("backend.url", "https://backend.example/app/");
    private String strIBBBaseUrl = "https://apis.indianbluebook.com/honda/";

    private String strHondaBaseUrl = "https://test.dealerportal.example/MobileApp.asmx/";
    private String strIBBExPrice = "https://apis.indianbluebook.com/honda/";
    private String strStaffTracking = System.getProperty("backend.url", "https://backend.example/app/");

    public void setWebservicesURL(String strMethod) {
        this.strAppURL = this.strBaseUrl + strMethod + ".php";
    }

    public String getWebservicesURL() {
        return this.strAppURL;
    }

    private String serverUrl = "";

    public void setBaseServerUrl(String url) {
        // For example, setIBBServerUrl(URLConstants.IBB_MAKE) yields strIBBBaseUrl followed by
        // "cplmake.jsp". setHondaServerUrl appends no extension.
        serverUrl = strBaseUrl + url + ".php";
    }

    public void setIBBServerUrl(String url) {
        serverUrl = strIBBBaseUrl + url + ".jsp";
    }

    public void setHondaServerUrl(String url) {
        serverUrl = strHondaBaseUrl + url;
    }

    public void setStrIBBExPrice(String url) {
        serverUrl = strIBBExPrice + url + ".jsp";
    }

    public void setStrStaffTracking(String url) {
        serverUrl = strStaffTracking + url + ".php";
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
