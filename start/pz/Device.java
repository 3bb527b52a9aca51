package pz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone the program runs on: Robolectric is its host. It starts the app's activities as
 * Android would, follows the activities the app starts, finishes and destroys, runs the services
 * it starts, and reports each started activity and service, toast, notification and dialog, one
 * line each.
 */
public class Device {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    /** Every line reported, as printed. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    /** Activities started for a result that no app activity answers: the outside apps' screens. */
    private final List<Object[]> pendingResults = new ArrayList<>();
    private int toastsSeen;
    private int dialogsSeen;
    private final java.util.Set<android.app.Notification> notificationsSeen = new java.util.HashSet<>();
    /** The app's own services that run, by name: created once, as Android does. */
    private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    private int startIds;

    public Device() {
        bindableServices();
    }

    /** Lets the app bind to its own services, as Android would: each one that gives a binder. */
    private void bindableServices() {
        try {
            android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            for (android.content.pm.ServiceInfo service : info.services == null ? new android.content.pm.ServiceInfo[0] : info.services) {
                ComponentName name = new ComponentName(app.getPackageName(), service.name);
                ServiceController<? extends Service> controller =
                        Robolectric.buildService(Class.forName(service.name).asSubclass(Service.class)).create();
                android.os.IBinder binder = controller.get().onBind(new Intent().setComponent(name));
                if (binder != null) {
                    shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
                    services.put(service.name, controller);
                } else {
                    controller.destroy();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity, as tapping the app's icon does. */
    public Activity launch() throws InterruptedException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(launcher);
    }

    /** Starts the given activity as its own launcher would. */
    public Activity launch(Intent intent) throws InterruptedException {
        report("[activity] " + intent.getComponent().getClassName());
        start(intent);
        settle();
        return top();
    }

    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity current = top();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            running.add(controller);
            controller.setup();
            if (current != null && !current.isFinishing()) {
                findController(current).pause().stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> findController(Activity activity) {
        for (ActivityController<? extends Activity> controller : running) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        return null;
    }

    /** The activity in front, or null when none runs. */
    public Activity top() {
        for (int i = running.size() - 1; i >= 0; i--) {
            Activity activity = running.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Lets the app's posted work run, then follows what it did: activities started (ours are
     * created and shown, others wait for an answer), activities finished, toasts and dialogs shown.
     */
    public void settle() {
        for (int round = 0; round < 20; round++) {
            Screen.idle();
            boolean changed = false;
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                changed = true;
                Intent intent = started.intent;
                ActivityInfo ours = resolveOwn(intent);
                report("[activity] " + describe(intent, ours) + (started.requestCode >= 0 ? " for result " + started.requestCode : ""));
                if (ours != null) {
                    start(new Intent(intent).setComponent(new ComponentName(app, ours.name)));
                } else if (started.requestCode >= 0 && top() != null) {
                    pendingResults.add(new Object[]{top(), started.intent, started.requestCode});
                }
            }
            shadowOf(app).clearNextStartedActivities();
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                changed = true;
                startService(service);
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
                Activity activity = controller.get();
                if (activity.isFinishing() && !activity.isDestroyed()) {
                    changed = true;
                    report("[finish] " + activity.getClass().getName());
                    int index = running.indexOf(controller);
                    controller.pause().stop().destroy();
                    running.remove(controller);
                    Activity front = top();
                    if (front != null) {
                        ActivityController<? extends Activity> next = findController(front);
                        if (running.indexOf(next) < index) {
                            next.restart().resume();
                        }
                    }
                }
            }
            changed |= loadPages();
            reportToastsAndDialogs();
            if (!changed) {
                return;
            }
        }
    }

    /** Hands a start to the app's own service, creating it first when it does not run yet. */
    private void startService(Intent intent) {
        android.content.pm.ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
        if (resolved == null || !app.getPackageName().equals(resolved.serviceInfo.packageName)) {
            return;
        }
        String name = resolved.serviceInfo.name;
        report("[service] " + name);
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, controller);
        }
        controller.withIntent(intent).startCommand(0, ++startIds);
    }

    private final java.util.Map<android.webkit.WebView, String> loaded = new java.util.WeakHashMap<>();

    /**
     * Stands in for the browser engine, which Robolectric does not have: a page that a shown
     * WebView was asked to load loads at once, empty, and its clients hear so.
     */
    private boolean loadPages() {
        boolean any = false;
        for (android.webkit.WebView view : Screen.webViews()) {
            String url = shadowOf(view).getLastLoadedUrl();
            if (url == null || url.equals(loaded.get(view))) {
                continue;
            }
            loaded.put(view, url);
            any = true;
            if (url.startsWith("javascript:")) {
                report("[script] " + url);
                continue;
            }
            report("[page] " + url);
            android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
            android.webkit.WebChromeClient chrome = shadowOf(view).getWebChromeClient();
            if (client != null) client.onPageStarted(view, url, null);
            if (chrome != null) chrome.onProgressChanged(view, 100);
            if (client != null) client.onPageFinished(view, url);
        }
        return any;
    }

    private ActivityInfo resolveOwn(Intent intent) {
        if (intent.getComponent() != null && !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            return null;
        }
        Intent query = new Intent(intent);
        query.setPackage(app.getPackageName());
        android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(query, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null || !app.getPackageName().equals(info.activityInfo.packageName) ? null : info.activityInfo;
    }

    private static String describe(Intent intent, ActivityInfo ours) {
        if (ours != null) {
            return ours.name;
        }
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            text.append(' ').append(intent.getData());
        }
        if (intent.getComponent() != null) {
            text.append(' ').append(intent.getComponent().getClassName());
        }
        return text.toString();
    }

    private void reportToastsAndDialogs() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            report("[toast] " + toastText(toasts.get(toastsSeen)));
        }
        android.app.NotificationManager notifications = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (notificationsSeen.add(notification)) {
                report("[notification] " + notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                        + ": " + notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            }
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            report("[dialog] " + describe(dialogs.get(dialogsSeen)));
        }
    }

    private static String toastText(Toast toast) {
        if (toast.getView() != null) {
            List<String> texts = new ArrayList<>();
            collectTexts(toast.getView(), texts);
            return String.join(" ", texts);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void collectTexts(android.view.View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static String describe(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        if (dialog.getWindow() != null && dialog.getWindow().peekDecorView() != null) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        String name = dialog instanceof AlertDialog ? "AlertDialog" : dialog.getClass().getSimpleName();
        return name + (texts.isEmpty() ? "" : ": " + String.join(" | ", texts));
    }

    /**
     * Answers the oldest screen of another app that waits for a result: "ok" hands back the
     * intent it was started with (the stand-ins' intents carry their answer), "cancel" backs out.
     */
    public void answer(boolean ok, Intent data) {
        if (pendingResults.isEmpty()) {
            throw new IllegalStateException("no screen waits for an answer");
        }
        Object[] pending = pendingResults.remove(0);
        Activity caller = (Activity) pending[0];
        Intent started = (Intent) pending[1];
        report("[answer] " + (ok ? "ok " : "cancel ") + started.getAction());
        if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
            // the system's permission dialog: allow or deny them all
            String[] permissions = started.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[permissions.length];
            if (ok) {
                shadowOf(app).grantPermissions(permissions);
            } else {
                java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            // handed back as the activity's result for its request, which ends the request
            shadowOf(caller).receiveResult(started, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            settle();
            return;
        }
        if (ok && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction())) {
            takePicture((android.net.Uri) started.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
        }
        if (ok && Intent.ACTION_PICK.equals(started.getAction())) {
            // the gallery's part: the player picks a picture of the album
            android.content.ContentValues values = new android.content.ContentValues();
            values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
            values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            android.net.Uri picked = app.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            takePicture(picked);
            data = new Intent().setData(picked);
        }
        shadowOf(caller).receiveResult(started, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                ok ? (data != null ? data : started) : null);
        settle();
    }

    /** The camera's part: a picture, one solid colour, written where it is asked for. */
    private void takePicture(android.net.Uri output) {
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3F7FBF);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The phone turns: the activity in front is made again with the state it saved, and the
     * outside screens that it waits on answer the new one.
     */
    public void rotate() {
        Activity old = top();
        Activity made = findController(old).recreate().get();
        for (Object[] pending : pendingResults) {
            if (pending[0] == old) {
                pending[0] = made;
            }
        }
    }

    /** The intent of the oldest outside screen that waits for an answer. */
    public Intent waiting() {
        return pendingResults.isEmpty() ? null : (Intent) pendingResults.get(0)[1];
    }

    public void report(String line) {
        log.add(line);
        System.out.println(line);
    }
}
