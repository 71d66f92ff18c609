package com.mivorio.dev530702.app559216;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does what Android does for the app under Robolectric, and nothing of the app's: media info for
 * the player, the two bound services, started services run like the system runs them, and a
 * loopback server standing for the remote hosts that the sections' track files name.
 */
final class Host {
    static final String P = "com.mivorio.dev530702.app559216.";

    final Application application = RuntimeEnvironment.getApplication();
    final Map<String, Service> bound = new HashMap<String, Service>();
    /** Robolectric lists a bind among the started services; Android starts nothing for it. */
    private final List<Intent> bindIntents = new ArrayList<Intent>();
    HttpServer server;

    Host() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        bind(AudioService.class, P + "audio.action.START");
        bind(AudioCacheService.class, null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            if (path.endsWith("/feed.xml")) {
                String section = path.substring(1, path.indexOf('/', 1));
                body = ("<?xml version=\"1.0\"?><rss><channel><title>Podcast</title><item><title>Episode one</title>"
                        + "<description>First</description><enclosure url=\"http://localhost:8765/" + section
                        + "/episode1.wav\" type=\"audio/wav\"/></item></channel></rss>").getBytes("UTF-8");
            } else if (path.endsWith("/7.html")) {
                body = "<html><body>12,1,40,100,9,128,Morning news</body></html>".getBytes("UTF-8");
            } else if (path.endsWith(".wav")) {
                try (InputStream in = application.getAssets().open("Audio108770/morning.wav")) {
                    body = in.readAllBytes();
                }
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().add("Content-Type", path.endsWith(".wav") ? "audio/wav" : "text/html");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** Binds serviceClass for the screens, which bind it with the given action. */
    private void bind(Class<? extends Service> serviceClass, String action) {
        Service service = Robolectric.buildService(serviceClass).create().get();
        bound.put(serviceClass.getName(), service);
        Intent intent = new Intent(action, null, application, serviceClass);
        bindIntents.add(intent);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), service.onBind(intent));
    }

    void stop() {
        server.stop(0);
    }

    /** Runs the started services and the loopers until nothing is left to do. */
    void settle() {
        for (int round = 0; round < 100; round++) {
            boolean busy = false;
            // The main looper goes last: a service's own looper may post to it until it is idle.
            List<Looper> loopers = new ArrayList<Looper>(ShadowLooper.getAllLoopers());
            loopers.remove(Looper.getMainLooper());
            loopers.add(Looper.getMainLooper());
            for (Looper looper : loopers) {
                busy |= !shadowOf(looper).isIdle();
                shadowOf(looper).idle();
            }
            Intent intent = shadowOf(application).getNextStartedService();
            if (intent == null) {
                if (!busy) {
                    return;
                }
                continue;
            }
            String name = intent.getComponent().getClassName();
            boolean bind = false;
            for (Intent bindIntent : bindIntents) {
                bind |= bindIntent.filterEquals(intent);
            }
            if (bind) {
                continue;
            } else if (bound.containsKey(name)) {
                bound.get(name).onStartCommand(intent, 0, 1);
            } else {
                try {
                    Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent)
                            .create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Opens the start screen, taps the section at position and returns its screen, settled. */
    Activity openSection(int position) throws ClassNotFoundException {
        String[] classes = application.getResources().getStringArray(R.array.section_classes);
        return openSection(position, Class.forName(P + classes[position]).asSubclass(Activity.class));
    }

    /** Opens the start screen, taps the row of screen's section and returns the screen, settled. */
    <T extends Activity> T openSection(Class<T> screen) {
        String[] classes = application.getResources().getStringArray(R.array.section_classes);
        return openSection(java.util.Arrays.asList(classes).indexOf(screen.getSimpleName()), screen);
    }

    <T extends Activity> T openSection(int position, Class<T> screen) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(start.getListView()).performItemClick(position);
        Intent opened = shadowOf(start).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(screen, opened).setup();
        settle();
        return controller.get();
    }
}
