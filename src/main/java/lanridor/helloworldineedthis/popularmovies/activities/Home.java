package lanridor.helloworldineedthis.popularmovies.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;

import lanridor.helloworldineedthis.popularmovies.AppConfig;
import lanridor.helloworldineedthis.popularmovies.NinjaApi;

/**
 * The launcher. Asks for the ad configuration, waits for it, creates the shared interstitial and
 * opens Agreement.
 */
public class Home extends AppCompatActivity {

    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NinjaApi ninjaApi = new NinjaApi(AppConfig.getAppPackageName());
        // The configuration arrives asynchronously, so the ad is made after a fixed wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd = new InterstitialAd(Home.this, ninjaApi.fb_interstitial);
                if (ninjaApi.fb_interstitial_b) {
                    interstitialAd.loadAd();
                }
                startActivity(new Intent(Home.this, Agreement.class));
                finish();
            }
        }, 3000);
    }
}
