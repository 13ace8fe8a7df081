/*
 * On a button tap, this screen shows the interstitial held in the static Home.interstitialAd if it
 * has loaded, then opens MainActivity once the ad is dismissed. If no ad has loaded, it opens
 * MainActivity at once. The code requires Home to have created that ad before the tap, because it
 * calls methods on it directly.
 */
package lanridor.helloworldineedthis.popularmovies.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import lanridor.helloworldineedthis.popularmovies.R;

public class Agreement extends AppCompatActivity {


    Button agreement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        agreement = findViewById(R.id.agreementbutton);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Home.interstitialAd.isAdLoaded()) {
                    Home.interstitialAd.show();
                    // The listener is attached just after show(), so only the dismiss callback
                    // moves the user on. The other callbacks do nothing.
                    Home.interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Clearing the shared listener before reloading keeps a later show
                            // elsewhere from sending the user to MainActivity from this screen.
                            // The reload prepares the ad for its next use.
                            Home.interstitialAd.setAdListener(null);
                            Home.interstitialAd.loadAd();
                            Intent intent = new Intent(Agreement.this, MainActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                } else {
                    // With no loaded ad, the user moves on without waiting.
                    Intent intent = new Intent(Agreement.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
