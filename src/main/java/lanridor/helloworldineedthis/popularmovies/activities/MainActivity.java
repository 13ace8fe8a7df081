package lanridor.helloworldineedthis.popularmovies.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The screen Agreement opens.
 */
public class MainActivity extends AppCompatActivity {
}
