/*
 * Fetches an ad configuration over HTTP and turns it into per-slot ad unit ids and enable flags.
 * The constructor starts the request, and the response is parsed later on a Volley callback, so
 * the public fields stay null or false until it arrives. The static ad_network picks which flag
 * group is switched on. Flags are only ever set to true, so calling fetchData again adds to the
 * slots already enabled.
 */
package lanridor.helloworldineedthis.popularmovies;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NinjaApi {

    public static String ad_network = "";
    private RequestQueue mQueue;
    private String linkNinja = "https://mobileaction/applications/";

    /**
     * Ad unit id strings, each copied from the response key of the same name.
     */
    public String fb_banner_1,fb_banner_2, fb_native_banner_1, fb_native_banner_2, fb_native_ad , fb_interstitial , admob_banner_1, admob_banner_2 , admob_interstitial;

    /**
     * One enable flag per ad slot, all false until a successful response sets some of them.
     */
    public boolean fb_banner_1_b = false, fb_banner_2_b = false, fb_native_banner_1_b = false, fb_native_banner_2_b = false, fb_native_ad_b = false, fb_interstitial_b = false,
    admob_banner_1_b = false, admob_banner_2_b = false, admob_interstitial_b = false;


    public NinjaApi(String secretKey){
        fetchData(secretKey);
    }


    /**
     * ads api code
     */
    public void fetchData(String secretKey){

        String linkToViewNinja = linkNinja.replace("mobileaction","manager.adconfig.example") + secretKey;
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET, linkToViewNinja, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // parse the ad configuration and enable the matching ad slots
                JSONObject jsonObject ;

                try {
                    // An empty body is only logged and changes no fields.
                    if(!response.isEmpty() && response != "") {
                        jsonObject = new JSONObject(response);
                        // getString throws JSONException for a missing key, which the catch below
                        // handles. ad_network is static, so the last response seen by any instance
                        // wins.
                        ad_network = jsonObject.getString("ad_network");

                        if(ad_network != "" && !ad_network.isEmpty()) {
                            fb_banner_1 = jsonObject.getString("fb_banner_1");
                            fb_banner_2 = jsonObject.getString("fb_banner_2");
                            fb_native_banner_1 = jsonObject.getString("fb_native_banner_1");
                            fb_native_banner_2 = jsonObject.getString("fb_native_banner_2");
                            fb_native_ad = jsonObject.getString("fb_native_ad");
                            fb_interstitial = jsonObject.getString("fb_interstitial");
                            admob_banner_1 = jsonObject.getString("admob_banner_1");
                            admob_banner_2 = jsonObject.getString("admob_banner_2");
                            admob_interstitial = jsonObject.getString("admob_interstitial");

                            // "fb" enables all six Facebook slots and leaves every AdMob flag as
                            // it was.
                            if (ad_network.equals("fb")) {
                                fb_banner_1_b = true;
                                fb_banner_2_b = true;
                                fb_native_banner_1_b = true;
                                fb_native_banner_2_b = true;
                                fb_native_ad_b = true;
                                fb_interstitial_b = true;

                            } else if (ad_network.equals("admob")) {
                                admob_banner_1_b = true;
                                admob_banner_2_b = true;
                                admob_interstitial_b = true;

                            } else if (ad_network.equals("both")) {

                                // With "both", each slot uses its Facebook id when
                                // checkStringVariable accepts it and otherwise falls back to an
                                // AdMob slot. For example, fb_banner_1 of "null" sets
                                // admob_banner_1_b instead. Both native banners fall back to the
                                // AdMob banners, and the native ad has no fallback.
                                if (checkStringVariable(fb_banner_1)) fb_banner_1_b = true; else admob_banner_1_b = true;
                                if (checkStringVariable(fb_banner_2)) fb_banner_2_b = true; else admob_banner_2_b = true;
                                if (checkStringVariable(fb_native_banner_1)) fb_native_banner_1_b = true; else admob_banner_1_b = true;
                                if (checkStringVariable(fb_native_banner_2)) fb_native_banner_2_b = true;else admob_banner_2_b = true;
                                if (checkStringVariable(fb_interstitial)) fb_interstitial_b = true; else admob_interstitial_b = true;
                                if (checkStringVariable(fb_native_ad)) fb_native_ad_b = true;
                            }
                        }

                    } else {
                        System.out.println("error");
                    }

                } catch (JSONException e) {
                    // A missing key stops parsing at that point, and fields assigned before it
                    // keep their new values.
                    System.out.println("ads error : " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("error : " + error.toString());
            }
            });
        try {
            // Queues the request on the AppController singleton. Any exception here is only
            // logged, so no request is sent and every flag stays false.
            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            System.out.println("appcontroller : " + e.getMessage());
        }
    }

    /**
     * check if string is not empty, not null
     */
    public boolean checkStringVariable (String value) {
        // Accepts only non-null, non-empty text other than the literal string "null".
        return (value != null && !value.equals("null") && value.length() != 0 && !value.isEmpty());
    }
}
