/*
 * Holds mutable static settings shared across the app: a display name, rating-prompt flags,
 * counters and delay, an ad count and a click threshold, with the package name readable only
 * through its getter.
 */
package lanridor.helloworldineedthis.popularmovies;

public class AppConfig {

    public static String moviesAppName = "AOS TV";

    public static boolean FORCE_RATE = true;
    public static int showRateAfter = 1;
    public static int sessionRate = 1;
    public static int rateCounter = 1; // Application routes counter
    private static String appPackageName = "ediug.vt.seivom.soa.moc";

    public static int timeToShowRatingPopup = 4000;

    public static String getAppPackageName() {
        return appPackageName;
    }

    public static int numberAds = 1;

    public static boolean displayRatingAfterClicks = true;
    public static int treshold = 3;

}
