/*
 * Tests NinjaApi against a local HTTP server that the static initializer starts and that https
 * URLs are sent to. Each test first calls answer to set the next status and body, then constructs
 * NinjaApi and pumps the main looper with idleUntil until the static ad_network or the captured
 * output shows the response was handled. The nine per-slot flags are then compared as one string
 * in slot order. HomeTest uses the same server state, so it must call answer before each request
 * too.
 */
package lanridor.helloworldineedthis.popularmovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Plays the ad-configuration server on 127.0.0.1, where the app's https requests are routed, and
 * keeps what the app prints on System.out.
 */
@RunWith(RobolectricTestRunner.class)
public class NinjaApiTest {

    /**
     * Path of the last request the server received. It is null after answer, so a stale value
     * cannot pass a check.
     */
    public static volatile String path;
    /**
     * Written by the test thread and read on the server's handler thread, hence volatile.
     */
    private static volatile int status;
    private static volatile byte[] body;
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * The flags string when no slot is enabled.
     */
    private static final String NONE = "[false, false, false, false, false, false, false, false, false]";

    static {
        try {
            // Port 0 lets the system pick a free port, which is read back below.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                path = exchange.getRequestURI().getPath();
                // A length of -1 tells HttpServer no body follows, which an empty body needs,
                // since 0 would mean a chunked body of unknown length.
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            int port = server.getAddress().getPort();
            // Other protocols get null, which keeps Java's default handlers. https URLs keep their
            // path and query (getFile) but go over plain http to the local port. The factory can
            // be set only once per JVM, and a second call throws an Error.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws java.io.IOException {
                    return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
                }
            });
            PrintStream out = System.out;
            // Each byte goes to both the log and the original stream, so output stays visible
            // while tests can match it.
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    log.write(b);
                    out.write(b);
                }
            }, true));
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Sets the server's next answer: a configuration for the network with an id in every slot. */
    public static JSONObject answer(String network) throws Exception {
        JSONObject config = new JSONObject().put("ad_network", network);
        // Every slot gets a non-empty id, for example fb_interstitial becomes fb_interstitial_id.
        // A slot is then off only because of the network or a test's own edit.
        for (String slot : ("fb_banner_1 fb_banner_2 fb_native_banner_1 fb_native_banner_2 fb_native_ad fb_interstitial"
                + " admob_banner_1 admob_banner_2 admob_interstitial").split(" ")) {
            config.put(slot, slot + "_id");
        }
        // The config is returned so a test can blank slots. fetch sends the edited object again.
        answer(200, config.toString());
        return config;
    }

    private static void answer(int status, String body) {
        NinjaApiTest.status = status;
        NinjaApiTest.body = body.getBytes();
        // Clearing path and log means checks only see the next request.
        path = null;
        log.reset();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds with a 10 ms sleep give the ten-second limit. Each round idles the main
        // looper so that responses Volley delivers there get run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the limit ran out.
        assertTrue(done.getAsBoolean());
    }

    private static String fetch(JSONObject config) throws Exception {
        String network = config.getString("ad_network");
        // The reset ensures the wait below only ends once this response has set the network.
        NinjaApi.ad_network = "unset";
        answer(200, config.toString());
        NinjaApi api = new NinjaApi("key");
        idleUntil(() -> NinjaApi.ad_network.equals(network));
        return flags(api);
    }

    private static String flags(NinjaApi api) {
        // The order matches the slot order in answer.
        return Arrays.toString(new boolean[] {api.fb_banner_1_b, api.fb_banner_2_b, api.fb_native_banner_1_b,
                api.fb_native_banner_2_b, api.fb_native_ad_b, api.fb_interstitial_b,
                api.admob_banner_1_b, api.admob_banner_2_b, api.admob_interstitial_b});
    }

    @Test
    public void fbTurnsOnTheFbSlots() throws Exception {
        assertEquals("[true, true, true, true, true, true, false, false, false]", fetch(answer("fb")));
        // The key passed to the constructor is the last path segment.
        assertEquals("/applications/key", path);
    }

    @Test
    public void admobTurnsOnTheAdmobSlots() throws Exception {
        assertEquals("[false, false, false, false, false, false, true, true, true]", fetch(answer("admob")));
    }

    @Test
    public void bothFallsBackToAdmobWhereTheFbIdIsMissing() throws Exception {
        // fb_banner_1 and fb_interstitial are missing, so their fb flags are off and
        // admob_banner_1 and admob_interstitial are on. admob_banner_2 stays off because
        // fb_banner_2 is present.
        assertEquals("[false, true, true, true, true, false, true, false, true]",
                fetch(answer("both").put("fb_banner_1", "").put("fb_interstitial", JSONObject.NULL)));
    }

    @Test
    public void noNetworkTurnsOnNothing() throws Exception {
        assertEquals(NONE, fetch(answer("")));
    }

    @Test
    public void errorsAreOnlyLogged() throws Exception {
        // Preset so each case can prove a failed response leaves the network unchanged.
        NinjaApi.ad_network = "admob";
        assertOnlyLogged(200, "{}", "ads error");
        // An empty body is sent with length -1.
        assertOnlyLogged(200, "", "error" + System.lineSeparator());
        assertOnlyLogged(404, "no such application", "error : ");
    }

    private static void assertOnlyLogged(int status, String body, String logged) throws Exception {
        answer(status, body);
        NinjaApi api = new NinjaApi("key");
        // answer cleared the log, so startsWith looks at this request's first output.
        idleUntil(() -> log.toString().startsWith(logged));
        assertEquals(NONE, flags(api));
        assertEquals("admob", NinjaApi.ad_network);
    }
}
