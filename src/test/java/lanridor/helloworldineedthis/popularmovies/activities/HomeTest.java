/*
 * Runs the launch flow against NinjaApiTest's local server. Home requests the configuration for
 * the app's package name, the Robolectric clock moves three seconds so its delayed step runs, and
 * the Agreement is built from the intent Home started. The tests then check whether the Agreement
 * button goes through the interstitial first or straight to MainActivity.
 */
package lanridor.helloworldineedthis.popularmovies.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import lanridor.helloworldineedthis.popularmovies.AppConfig;
import lanridor.helloworldineedthis.popularmovies.NinjaApi;
import lanridor.helloworldineedthis.popularmovies.NinjaApiTest;
import lanridor.helloworldineedthis.popularmovies.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static Intent next(Activity activity, Class<?> expected) {
        // Takes the next activity started from activity and checks its class.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Launches Home with the ad server answering network; returns the Agreement it opens, clicked. */
    private static Agreement start(String network) throws Exception {
        // Cleared so the wait ends only on this response.
        NinjaApi.ad_network = "unset";
        NinjaApiTest.answer(network);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        NinjaApiTest.idleUntil(() -> NinjaApi.ad_network.equals(network));
        assertEquals("/applications/" + AppConfig.getAppPackageName(), NinjaApiTest.path);
        // Runs Home's delayed step, which creates the ad, starts Agreement and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(home.isFinishing());
        Agreement agreement = Robolectric.buildActivity(Agreement.class, next(home, Agreement.class)).setup().get();
        // Only fb enables the interstitial, and the stub then loads with the id
        // fb_interstitial_id.
        assertEquals(network.equals("fb"), Home.interstitialAd.isAdLoaded());
        agreement.findViewById(R.id.agreementbutton).performClick();
        return agreement;
    }

    @Test
    public void loadedAdIsShownBeforeMainActivity() throws Exception {
        Agreement agreement = start("fb");
        assertNull(shadowOf(agreement).getNextStartedActivity());
        // Delivers the stub's posted dismissal, after which MainActivity starts.
        shadowOf(Looper.getMainLooper()).idle();
        next(agreement, MainActivity.class);
        // The stub's show cleared loaded, so true means the ad was loaded again.
        assertTrue(Home.interstitialAd.isAdLoaded());
    }

    @Test
    public void withoutAdTheButtonOpensMainActivityAtOnce() throws Exception {
        next(start("admob"), MainActivity.class);
    }
}
