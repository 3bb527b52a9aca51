/*
 * Stand-in for androidx.ads:ads-identifier, which is not served by Maven Central. The real client
 * asks an advertising-id provider app; this one answers with the device's advertising id from
 * the Play services stand-in.
 */
package androidx.ads.identifier;

import android.content.Context;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class AdvertisingIdClient {

    public static Future<AdvertisingIdInfo> getAdvertisingIdInfo(Context context) {
        CompletableFuture<AdvertisingIdInfo> future = new CompletableFuture<>();
        try {
            future.complete(new AdvertisingIdInfo(
                    com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId()));
        } catch (Exception e) {
            future.completeExceptionally(e);
        }
        return future;
    }
}
