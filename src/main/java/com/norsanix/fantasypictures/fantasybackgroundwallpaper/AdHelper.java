/*
 * Loads and shows interstitial ads through the AdMob, Facebook or Unity Ads SDK, picking the SDK
 * by comparing adType with the network names that init reads from SharedPreferences. There are two
 * slots. loadInterstitial fills the primary slot and shows as soon as the ad is ready: AdMob goes
 * through onAdLoadedProceed, while Facebook and Unity call show directly. loadInterstitialWithKey
 * only preloads the alternate slot, which isAdReady checks and showMenuAd displays. With a nonzero
 * requestTime, both show paths first start the warrant activity, and showLoadedAd runs only when
 * onActivityResult sees RESULT_OK. Daily counters in the same preferences file, keyed by the date
 * and an ad key, count show requests ("menu") and clicks or finished Unity ads ("incumbent"). init
 * and setAdType must run before the load and show methods.
 */
package com.norsanix.fantasypictures.fantasybackgroundwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdHelper {

    /**
     * Every load, readiness, show and destroy path chooses its SDK branch by comparing this value
     * with admobType, facebookType and unityType.
     */
    private static String adType;

    public static void setAdType(String type)
    {
        // Only the caller's string is lowercased; the names read in init are compared unchanged,
        // so they must already be lowercase to match.
        adType=type.toLowerCase();
    }


/*-------------------------ADMOB-------------------------*/
    private static com.google.android.gms.ads.InterstitialAd admobAd;
    /**
     * Shared by both AdMob slots and rebuilt on every AdMob load.
     */
    private static AdRequest adRequest;

    /**
     * Alternate-slot AdMob ad: set by loadInterstitialWithKey, polled by isAdReady, and shown by
     * showLoadedAd when fromLoadCallback is false.
     */
    public static com.google.android.gms.ads.InterstitialAd admobAdAlt;


/*-------------------------FACEBOOK-------------------------*/
    private static com.facebook.ads.InterstitialAd facebookAd, facebookAdAlt;




/*-------------------------UNITY-------------------------*/
    public static String unityGameId="", unityPlacementId="";
    /**
     * Alternate-slot Unity ids, split from the "gameId#placementId" id given to
     * loadInterstitialWithKey.
     */
    public static String unityGameIdAlt="", unityPlacementIdAlt="";



/*-------------------------COMMON-------------------------*/
    private static Context appContext;
    /**
     * Set by showMenuAd and used there to start the warrant activity.
     */
    private static Activity currentActivity;
    /**
     * Activity of the most recent load call. isAdReady and showMenuAd refuse callers whose class
     * name differs from it, and Unity shows and the primary warrant start use it.
     */
    private static Activity hostActivity;
    public static String menuKey;
    /**
     * Primary-slot key used by that slot's click counters; adKeyAlt plays the same role for the
     * alternate slot.
     */
    public static String adKey;
    public static String lastAdKey;
    public static String adKeyAlt;
    private static SharedPreferences prefs;
    /**
     * True selects the primary slot in showLoadedAd and false the alternate; onAdLoadedProceed and
     * showMenuAd set it just before a show.
     */
    private static boolean fromLoadCallback;
    /**
     * Stored request-code string, used only as the fallback for requestCodeFinal.
     */
    private static String requestCode;
    private static String admobType, facebookType, unityType;
    private static Context activityContext;
    private static String emptyString,errorTag;
    private static String dateSeparator;

    /**
     * Request code for the warrant activity; onActivityResult ignores results that carry any other
     * code.
     */
    private static int requestCodeFinal;


    public static void init(Activity activity) {
        // getString with a non-null default never returns null, so after one full run this guard
        // makes later init calls do nothing.
        if (facebookType == null) {
            prefs = activity.getSharedPreferences("dildo", Context.MODE_PRIVATE);

            // Reset so isAdReady reports false until a load call happens after init.
            loadCount = 0;
            emptyString = "";


            errorTag = prefs.getString("daewoo", emptyString);
            requestCode = prefs.getString("fadlullah", emptyString);
            facebookType = prefs.getString("english", emptyString);
            admobType = prefs.getString("cheerful", emptyString);

            unityType = prefs.getString("equatorial", emptyString);
            // The value under "tanvir", or else the "fadlullah" value, must be an integer string;
            // otherwise parseInt throws NumberFormatException out of init before dateSeparator is
            // set.
            requestCodeFinal = Integer.parseInt(prefs.getString("tanvir", requestCode));
            // java.sql.Date.toString gives yyyy-mm-dd in the default time zone, so removing this
            // separator leaves eight digits, and every counter key changes each day.
            dateSeparator="-";
        }
    }

    /**
     * Returns today's show-request count for the suffix, as written by showMenuAd and
     * onAdLoadedProceed; a new day starts at 0.
     */
    public static long getMenuCount(Activity activity,String suffix)
    {
        Date yourDate = new Date(System.currentTimeMillis());
        String tag = "menu"+yourDate.toString().replace(dateSeparator,emptyString)+suffix;

        prefs = activity.getSharedPreferences("dildo", Context.MODE_PRIVATE);
        return prefs.getLong(tag,0);
    }

    /**
     * Returns today's click or finished-Unity-ad count for the suffix, as written by the listeners
     * below; a new day starts at 0.
     */
    public static long getIncumbentCount(Activity activity,String suffix)
    {
        Date yourDate = new Date(System.currentTimeMillis());
        String tag = "incumbent"+yourDate.toString().replace(dateSeparator,emptyString)+suffix;

        prefs = activity.getSharedPreferences("dildo", Context.MODE_PRIVATE);
        return prefs.getLong(tag,0);
    }

    // Counts the call and reports whether it falls on the configured interval after the start count.
    public static Boolean shouldShowAd(Activity activity,String key, Long startCount, Long interval, Long limit)
    {
        prefs = activity.getSharedPreferences("dildo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = prefs.edit();
        String tag="socks"+key;
        // The count is stored before the decision, so every call advances it, even when false is
        // returned.
        Long count=prefs.getLong(tag, 0)+1;

        edt.putLong(tag, count);
        edt.apply();



        prefs = activity.getSharedPreferences("dildo", Context.MODE_PRIVATE);
        // Compared with limit below; when nothing is stored it reads as 0, so any positive limit
        // passes.
        Long loadAdCount = prefs.getLong("bookstore"+key,0);



        // Example with startCount 2 and interval 3: counts 1 and 2 fail count>startCount, count 3
        // gives offset 0 and true, counts 4 and 5 give false, and count 6 gives true again. A zero
        // interval makes % throw ArithmeticException, and null arguments fail on unboxing.
        Long offset=(count-startCount)-1;
        if(count>startCount && offset%interval==0 && loadAdCount<limit)
        {
            return true;
        }
        return false;
    }


    /*-------------------------LOAD INTERSTITIAL-------------------------*/

    private static int loadCount;

    public static void loadInterstitial(String id, Activity activity,final Long requestTime, final String key)
    {

        // Assigned before the try block so the catch block can read the toast flag.
        prefs = activity.getSharedPreferences("dildo", Context.MODE_PRIVATE);

        try {
            hostActivity = activity;
            activityContext = activity;
            adKey = key;
            lastAdKey = key;

            // Counts the attempt before the network branch, so an unmatched adType or a bad Unity
            // id still counts.
            loadCount += 1;
            if (adType.equals(admobType)) {
                // Each call creates a new primary ad and drops the reference to the previous one.
                admobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                admobAd.setAdUnitId(id);

                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        if (admobAd != null) {
                            // Hands off the requestTime and key from this load, so the show goes
                            // through onAdLoadedProceed with fromLoadCallback set to true.
                            onAdLoadedProceed(hostActivity, requestTime, key);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        System.out.println(String.valueOf(i) + errorTag);
                        // The toast appears only when the stored "labeeb" flag is true; printing
                        // to stdout happens regardless.
                        if (prefs.getBoolean("labeeb", false)) {
                            Toast.makeText(activityContext, String.valueOf(i) + errorTag, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                        SharedPreferences.Editor edt = prefs.edit();
                        Date yourDate = new Date(System.currentTimeMillis());
                        // The click is counted under adKey as it stands now, which a later
                        // loadInterstitial call may have replaced, and also under the shared key
                        // stored at "bali".
                        String tag="incumbent"+yourDate.toString().replace(dateSeparator,emptyString)+adKey;
                        edt.putLong(tag, prefs.getLong(tag, 0) + 1);

                        tag="incumbent"+yourDate.toString().replace(dateSeparator,emptyString) + prefs.getString("bali", emptyString);
                        edt.putLong(tag, prefs.getLong(tag, 0) + 1);
                        edt.apply();
                        // Reloads prefs from hostActivity, because other methods reassign this
                        // static field.
                        prefs = hostActivity.getSharedPreferences("dildo", Context.MODE_PRIVATE);
                    }

                });
                admobAd.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                // This path shows from onAdLoaded without onAdLoadedProceed, so requestTime is
                // unused, no "menu" count is written and the warrant step is skipped.
                facebookAd = new com.facebook.ads.InterstitialAd(activity, id);

                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("labeeb", false)) {
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookAd != null) {
                            facebookAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor edt = prefs.edit();
                        Date yourDate = new Date(System.currentTimeMillis());
                        String tag="incumbent"+yourDate.toString().replace(dateSeparator,emptyString)+adKey;
                        edt.putLong(tag, prefs.getLong(tag, 0) + 1);

                        tag="incumbent"+yourDate.toString().replace(dateSeparator,emptyString) + prefs.getString("bali", emptyString);
                        edt.putLong(tag, prefs.getLong(tag, 0) + 1);
                        edt.apply();
                        prefs = hostActivity.getSharedPreferences("dildo", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                facebookAd.loadAd();
            } else if (adType.equals(unityType)) {

                // The id holds "gameId#placementId".
                String[] splitArr = id.split("#");
                // Cleared first so an id without exactly one '#' leaves no stale ids; "abc#video"
                // gives game "abc" and placement "video", while "abc" or "a#b#c" goes to the toast
                // branch.
                unityGameId = "";
                unityPlacementId = "";
                if (splitArr.length == 2) {
                    unityGameId = splitArr[0];
                    unityPlacementId = splitArr[1];
                    // When the placement is already ready, nothing is initialized and this call
                    // shows nothing.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(hostActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Readiness events for other placements are ignored, so only this
                                // load's placement is shown.
                                if(placementId.equals(unityPlacementId))
                                {
                                    UnityAds.show(hostActivity, unityPlacementId);
                                }

                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

                                // COMPLETED and ERROR both increment the same counters as a click,
                                // while SKIPPED leaves them unchanged.
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor edt = prefs.edit();
                                    Date yourDate = new Date(System.currentTimeMillis());
                                    String tag="incumbent"+yourDate.toString().replace(dateSeparator,emptyString)+adKey;
                                    edt.putLong(tag, prefs.getLong(tag, 0) + 1);

                                    tag="incumbent"+yourDate.toString().replace(dateSeparator,emptyString) + prefs.getString("bali", emptyString);
                                    edt.putLong(tag, prefs.getLong(tag, 0) + 1);
                                    edt.apply();
                                    prefs = hostActivity.getSharedPreferences("dildo", Context.MODE_PRIVATE);
                                } else if (result == UnityAds.FinishState.SKIPPED) {
                                } else if (result == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor edt = prefs.edit();
                                    Date yourDate = new Date(System.currentTimeMillis());
                                    String tag="incumbent"+yourDate.toString().replace(dateSeparator,emptyString)+adKey;
                                    edt.putLong(tag, prefs.getLong(tag, 0) + 1);

                                    tag="incumbent"+yourDate.toString().replace(dateSeparator,emptyString) + prefs.getString("bali", emptyString);
                                    edt.putLong(tag, prefs.getLong(tag, 0) + 1);
                                    edt.apply();
                                    prefs = hostActivity.getSharedPreferences("dildo", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("labeeb", false)) {
                                    Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("labeeb", false));

                    }
                } else {
                    // Reached for a Unity id that did not split into exactly two parts; the toast
                    // text is read from "noteworthy".
                    if (prefs.getBoolean("labeeb", false)) {
                        Toast.makeText(activityContext, prefs.getString("noteworthy", emptyString), Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
        catch (Exception e)
        {
            // Also catches failures of the adType comparison, such as a NullPointerException when
            // setAdType has not been called.
            System.out.println(e.getMessage());
            if(prefs.getBoolean("labeeb",false)){Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();}
        }
    }

    /**
     * Preloads the alternate slot only: its ready callbacks are empty, so nothing appears until
     * showMenuAd calls showLoadedAd.
     */
    public static void loadInterstitialWithKey(String id, Activity activity, final String key)
    {


        prefs = activity.getSharedPreferences("dildo", Context.MODE_PRIVATE);

        try {
            hostActivity = activity;
            activityContext = activity;
            adKeyAlt = key;
            lastAdKey = key;

            loadCount += 1;
            if (adType.equals(admobType)) {
                admobAdAlt = new com.google.android.gms.ads.InterstitialAd(activity);
                admobAdAlt.setAdUnitId(id);

                adRequest = new AdRequest.Builder().build();
                admobAdAlt.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {


                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                        // Errors on this path are logged under the "alphabet" tag with errorTag
                        // appended.
                        Log.e("alphabet", String.valueOf(i) + errorTag);
                        if (prefs.getBoolean("labeeb", false)) {
                            Toast.makeText(activityContext, String.valueOf(i) + errorTag, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                        SharedPreferences.Editor edt = prefs.edit();

                        Date yourDate = new Date(System.currentTimeMillis());
                        // Counts under adKeyAlt, the key of the latest alternate load, plus the
                        // shared "bali" key.
                        String tag="incumbent"+yourDate.toString().replace(dateSeparator,emptyString)+adKeyAlt;
                        edt.putLong(tag, prefs.getLong(tag, 0) + 1);

                        tag="incumbent"+yourDate.toString().replace(dateSeparator,emptyString) + prefs.getString("bali", emptyString);
                        edt.putLong(tag, prefs.getLong(tag, 0) + 1);
                        edt.apply();
                        prefs = hostActivity.getSharedPreferences("dildo", Context.MODE_PRIVATE);
                    }

                });
                admobAdAlt.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                // Replaces the alternate Facebook ad; the previous instance is not destroyed here.
                facebookAdAlt = new com.facebook.ads.InterstitialAd(activity, id);

                facebookAdAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        Log.e("alphabet", adError.getErrorMessage() + errorTag);
                        if (prefs.getBoolean("labeeb", false)) {
                            Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor edt = prefs.edit();
                        Date yourDate = new Date(System.currentTimeMillis());
                        String tag="incumbent"+yourDate.toString().replace(dateSeparator,emptyString)+adKeyAlt;
                        edt.putLong(tag, prefs.getLong(tag, 0) + 1);

                        tag="incumbent"+yourDate.toString().replace(dateSeparator,emptyString) + prefs.getString("bali", emptyString);
                        edt.putLong(tag, prefs.getLong(tag, 0) + 1);
                        edt.apply();
                        prefs = hostActivity.getSharedPreferences("dildo", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                facebookAdAlt.loadAd();
            } else if (adType.equals(unityType)) {

                // The id holds "gameId#placementId".
                String[] splitArr = id.split("#");
                unityGameIdAlt = "";
                unityPlacementIdAlt = "";
                if (splitArr.length == 2) {
                    unityGameIdAlt = splitArr[0];
                    unityPlacementIdAlt = splitArr[1];
                    // The listener's onUnityAdsReady is empty, so this only prepares the placement
                    // for isAdReady and a later show.
                    if (!UnityAds.isReady(unityPlacementIdAlt)) {
                        UnityAds.initialize(hostActivity, unityGameIdAlt, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {

                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor edt = prefs.edit();
                                    Date yourDate = new Date(System.currentTimeMillis());
                                    String tag="incumbent"+yourDate.toString().replace(dateSeparator,emptyString)+adKeyAlt;
                                    edt.putLong(tag, prefs.getLong(tag, 0) + 1);

                                    tag="incumbent"+yourDate.toString().replace(dateSeparator,emptyString) + prefs.getString("bali", emptyString);
                                    edt.putLong(tag, prefs.getLong(tag, 0) + 1);
                                    edt.apply();
                                    prefs = hostActivity.getSharedPreferences("dildo", Context.MODE_PRIVATE);
                                } else if (result == UnityAds.FinishState.SKIPPED) {
                                } else if (result == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor edt = prefs.edit();
                                    Date yourDate = new Date(System.currentTimeMillis());
                                    String tag="incumbent"+yourDate.toString().replace(dateSeparator,emptyString)+adKeyAlt;
                                    edt.putLong(tag, prefs.getLong(tag, 0) + 1);

                                    tag="incumbent"+yourDate.toString().replace(dateSeparator,emptyString) + prefs.getString("bali", emptyString);
                                    edt.putLong(tag, prefs.getLong(tag, 0) + 1);
                                    edt.apply();
                                    prefs = hostActivity.getSharedPreferences("dildo", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("labeeb", false)) {
                                    Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("labeeb", false));

                    }
                }
            }

            else
            {
                if (prefs.getBoolean("labeeb", false)) {
                    // Opens the same "dildo" file as prefs, through activityContext.
                    SharedPreferences appSpecificPrefs = activityContext.getSharedPreferences("dildo", Context.MODE_PRIVATE);

                    Toast.makeText(activityContext, appSpecificPrefs.getString("noteworthy", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());

            Log.e("alphabet", e.getMessage() + errorTag);
            if(prefs.getBoolean("labeeb",false)){Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();}
        }
    }

    /**
     * Reports readiness of the alternate slot only. It returns false for null activities, a class
     * other than the last loader's, or when no load has happened since init.
     */
    public static boolean isAdReady(Activity activity)
    {

        if(hostActivity==null){return false;}
        if(activity==null){return false;}

        prefs = activity.getSharedPreferences("dildo", Context.MODE_PRIVATE);
        // Compares local class names rather than instances, so a new instance of the same activity
        // class still passes.
        if(!hostActivity.getLocalClassName().equals(activity.getLocalClassName())){return false;}
        try {
            if(loadCount==0){return false;}
            if (adType.equals(admobType)) {
                if (admobAdAlt == null) {
                    return false;
                } else {
                    return admobAdAlt.isLoaded();
                }
            } else if (adType.equals(facebookType)) {
                if (facebookAdAlt == null) {
                    return false;
                } else {
                    return facebookAdAlt.isAdLoaded();
                }
            } else if (adType.equals(unityType)) {
                // Unity readiness for the alternate placement; an empty id left by a bad split is
                // passed as is.
                return UnityAds.isReady(unityPlacementIdAlt);
            }
            else
            {
                // appContext comes from the latest showMenuAd call.
                if(prefs.getBoolean("labeeb",false)){Toast.makeText(appContext, prefs.getString("noteworthy", emptyString), Toast.LENGTH_LONG).show();}
                return false;
            }
        }
        catch(Exception e)
        {
            Log.e("alphabet", e.getMessage() + errorTag);
            if(prefs.getBoolean("labeeb",false)){Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();}
            return false;
        }
    }

    /**
     * Shows the alternate slot for key, either right away or after the warrant activity. A call
     * before any load leaves hostActivity null and ends in the catch block.
     */
    public static void showMenuAd(Activity activity,long requestTime, String key)
    {
        prefs = activity.getSharedPreferences("dildo", Context.MODE_PRIVATE);

        // Set before anything can fail, so a later showLoadedAd from onActivityResult uses the
        // alternate slot.
        fromLoadCallback=false;
        try {
            currentActivity = activity;
            appContext = activity.getApplicationContext();

            // A call from a different activity class shows a toast and returns before any counter
            // is written.
            if(!hostActivity.getLocalClassName().equals(currentActivity.getLocalClassName())){

                if(prefs.getBoolean("labeeb",false)){Toast.makeText(appContext, prefs.getString("strand", emptyString), Toast.LENGTH_LONG).show();}
                return;
            }

            menuKey = key;

            SharedPreferences.Editor edt = prefs.edit();
            Date yourDate = new Date(System.currentTimeMillis());
            // The show request is counted before the ad is displayed or any readiness check, under
            // the key and under the shared "bali" key.
            String tag="menu"+yourDate.toString().replace(dateSeparator,emptyString)+key;
            edt.putLong(tag, prefs.getLong(tag, 0) + 1);

            tag="menu"+yourDate.toString().replace(dateSeparator,emptyString) + prefs.getString("bali", emptyString);
            edt.putLong(tag, prefs.getLong(tag, 0) + 1);
            edt.apply();
            prefs = activity.getSharedPreferences("dildo", Context.MODE_PRIVATE);
            // Example: requestTime 0 shows at once; any other value is sent as the "corps" extra,
            // and the show waits for the activity result.
            if(requestTime!=0) {
                Intent intent = new Intent(appContext,warrant.class);
                intent.putExtra("corps", requestTime);
                intent.putExtra("member", prefs.getString("member", emptyString));
                // The ad is shown only if this result reaches AdHelper.onActivityResult with
                // requestCodeFinal and RESULT_OK.
                currentActivity.startActivityForResult(intent, requestCodeFinal);
            }
            else
            {
                showLoadedAd();
            }
        }
        catch(Exception e)
        {
            Log.e("alphabet",e.getMessage() + errorTag);
            if(prefs.getBoolean("labeeb",false)){Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();}
        }
    }

    /**
     * Primary-slot counterpart of showMenuAd, reached from the AdMob load callback; there is no
     * activity class check here, and activity only supplies prefs.
     */
    public static void onAdLoadedProceed(Activity activity, long requestTime,String key) {

        prefs = activity.getSharedPreferences("dildo", Context.MODE_PRIVATE);
        fromLoadCallback=true;
        try {
            menuKey = key;
            SharedPreferences.Editor edt = prefs.edit();
            Date yourDate = new Date(System.currentTimeMillis());
            String tag="menu"+yourDate.toString().replace(dateSeparator,emptyString)+key;
            edt.putLong(tag, prefs.getLong(tag, 0) + 1);

            tag="menu"+yourDate.toString().replace(dateSeparator,emptyString) + prefs.getString("bali", emptyString);
            edt.putLong(tag, prefs.getLong(tag, 0) + 1);
            edt.apply();
            prefs = activity.getSharedPreferences("dildo", Context.MODE_PRIVATE);
            if(requestTime!=0) {
                // Copies the "saleem" value into "napster" before the warrant step; showLoadedAd
                // later overwrites "napster" with the "yoganand" value.
                prefs.edit().putString("napster",prefs.getString("saleem", emptyString)).apply();
                Intent intent = new Intent(activityContext,warrant.class);
                intent.putExtra("corps", requestTime);
                intent.putExtra("member", prefs.getString("member", emptyString));
                // Started from hostActivity, the activity that made the load call, rather than
                // from the activity argument.
                hostActivity.startActivityForResult(intent, requestCodeFinal);
            }
            else
            {
                showLoadedAd();
            }
        }
        catch(Exception e)
        {
            if(prefs.getBoolean("labeeb",false)){Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();}
        }
    }

    /**
     * AdMob references are set to null, Facebook ads are destroyed but their references kept, and
     * Unity needs nothing. With adType still null the method does nothing.
     */
    public static void destroyAds(Activity activity)
    {
        try {
            if(adType!=null) {
                if (adType.equals(admobType)) {
                    if (admobAdAlt != null) {
                        admobAdAlt = null;
                    }
                    if (admobAd != null) {
                        admobAd = null;
                    }

                } else if (adType.equals(facebookType)) {
                    if (facebookAdAlt != null) {
                        facebookAdAlt.destroy();
                    }
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }

                } else if (adType.equals(unityType)) {

                } else {
                    // prefs here is whatever the last method assigned.
                    if(prefs.getBoolean("labeeb",false)){Toast.makeText(activity, prefs.getString("noteworthy", emptyString), Toast.LENGTH_LONG).show();}
                }
            }
        }
        catch (Exception e)
        {
            Log.e("alphabet", e.getMessage());
            if(prefs.getBoolean("labeeb",false)){Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();}
        }
    }

    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other code, or a cancelled result, leaves the ad unshown, and it is not retried.
        if (requestCode == requestCodeFinal) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }
        }
    }

    /**
     * Shows the slot chosen by fromLoadCallback, using whatever prefs and activities the most
     * recent caller stored in the static fields.
     */
    static void showLoadedAd()
    {
        try {
            // Written to "napster" just before each show, so the stored value reflects the latest
            // show.
            String extraInputsString = prefs.getString("yoganand", emptyString);
            if (adType.equals(admobType)) {
                if(fromLoadCallback) {
                    if (admobAd != null) {
                        prefs.edit().putString("napster",extraInputsString).apply();
                        admobAd.show();

                    }
                }
                else
                {
                    if (admobAdAlt != null) {
                        prefs.edit().putString("napster",extraInputsString).apply();
                        admobAdAlt.show();

                    }
                }
            } else if (adType.equals(facebookType)) {
                if(fromLoadCallback) {
                    if (facebookAd != null) {
                        prefs.edit().putString("napster",extraInputsString).apply();
                        facebookAd.show();

                    }
                }
                else
                {
                    if (facebookAdAlt != null) {
                        prefs.edit().putString("napster",extraInputsString).apply();
                        facebookAdAlt.show();

                    }
                }
            }
            else if (adType.equals(unityType)) {
                // Unity shows happen without a readiness check, through hostActivity, with the
                // placement id from the matching load.
                if(fromLoadCallback) {
                    prefs.edit().putString("napster",extraInputsString).apply();
                    UnityAds.show(hostActivity, unityPlacementId);
                }
                else
                {
                    prefs.edit().putString("napster",extraInputsString).apply();
                    UnityAds.show(hostActivity, unityPlacementIdAlt);
                }
            }
            else
            {
                // Reached when adType matches none of the three network names read in init.
                if(prefs.getBoolean("labeeb",false)){Toast.makeText(appContext, prefs.getString("noteworthy", emptyString), Toast.LENGTH_LONG).show();}
            }
        }
        catch(Exception e)
        {
            Log.e("alphabet",e.getMessage());
            if(prefs.getBoolean("labeeb",false)){Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();}
        }
    }


}
