package com.u17173.http.ssl;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class SSLSocketFactoryCreator {

    /**
     * The system's default factory, trusting the platform's certificate authorities.
     */
    public static SSLSocketFactory createDefault() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }
}
