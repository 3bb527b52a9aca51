/*
 * Starts gathering Cybi init data asynchronously and reports it through the given callback.
 */
package com.u17173.gamehub.etp.cybi;

interface InitParamsFetcher {

    void fetchInitParams(InitParamsCallback callback);

}
