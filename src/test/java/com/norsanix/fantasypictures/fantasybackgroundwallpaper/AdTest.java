/*
 * Drives osha under Robolectric against the in-process stub database and the ad SDK stubs, then
 * checks what it published, stored and logged. Tests that want the remote path install the Play
 * services package, publish a ConfigRecord under config/wallpaper, launch osha and idle the main
 * looper so posted ad callbacks run. Ad strings use AdConfig's eight comma-separated fields, and a
 * show is seen through the "Showing" lines the ad stubs log. The stub database is one process-wide
 * tree, so setUp clears the path before each test.
 */
package com.norsanix.fantasypictures.fantasybackgroundwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Gallery;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.sql.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 8, 10 and 11 of shared/jobs.md: remote config, the ads and their counters, AdConfig. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("dildo", 0);
    private final DatabaseReference remote = FirebaseDatabase.getInstance().getReference("config/wallpaper");
    /**
     * Starts at 100, the version store() records under "adler"; launchWithAds bumps it before
     * publishing, so each of its launches sees a version osha has not stored.
     */
    private long version = 100;

    @Before
    public void setUp() {
        // Runs AsyncTask work inline, so anything osha starts in the background is done when a
        // test idles the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A null value removes the node, so each test starts with nothing remote.
        remote.setValue(null);
    }

    /**
     * The ad shown on open goes in myocardial21 and the menu ad in myocardial22; the other ad
     * strings stay null.
     */
    private static AppConfig config(String approve, String openAd, String menuAd) {
        AppConfig config = new AppConfig();
        config.slower = 100;
        config.closer = 3;
        config.retreats = 6;
        config.approve = approve;
        config.myocardial21 = openAd;
        config.myocardial22 = menuAd;
        return config;
    }

    /**
     * The GoogleApiAvailability stub reports Play services only when this package is installed;
     * tests that skip this call take the path without Play services.
     */
    private void playServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(gms);
    }

    private void publish(long version, AppConfig config) {
        ConfigRecord state = new ConfigRecord();
        state.supporter = version;
        state.mirage = config;
        remote.setValue(state);
    }

    /**
     * Leaves things as if osha had already fetched version 100, so publishing 100 again counts as
     * unchanged.
     */
    private void store(AppConfig config) {
        prefs.edit().putString("deficient", new Gson().toJson(config)).putLong("adler", 100).commit();
    }

    /**
     * The stub listener answers synchronously, so read[0] is set before the return; it stays null
     * when nothing is stored at the path.
     */
    private ConfigRecord published() {
        ConfigRecord[] read = new ConfigRecord[1];
        remote.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(ConfigRecord.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return read[0];
    }

    /**
     * setup() runs create, start and resume; idling then runs callbacks posted during them, such
     * as the Unity stub's ready call.
     */
    private ActivityController<osha> launch() {
        ActivityController<osha> controller = Robolectric.buildActivity(osha.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** A fetched remote config, of a new version each time, with these ads, in release mode. */
    private osha launchWithAds(String openAd, String menuAd) {
        playServices();
        publish(++version, config("release", openAd, menuAd));
        return launch().get();
    }

    /**
     * Keeps only lines starting "Showing", tag first, e.g. "AdMob Showing interstitial admob-open"
     * and a newline, so an empty result means no ad was shown.
     */
    private static String shown() {
        StringBuilder shown = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("Showing")) shown.append(item.tag).append(' ').append(item.msg).append('\n');
        }
        return shown.toString();
    }

    /**
     * java.sql.Date prints year-month-day; dropping the dashes gives the eight digits that the day
     * counter keys embed.
     */
    private static String today() {
        return new Date(System.currentTimeMillis()).toString().replace("-", "");
    }

    /**
     * These tests take labeeb true as the sign that a config whose approve is "debug" was applied;
     * it defaults to false.
     */
    private static void debugApplied(boolean expected) {
        assertEquals(expected, RuntimeEnvironment.getApplication().getSharedPreferences("dildo", 0).getBoolean("labeeb", false));
    }

    @Test
    public void withNothingRemoteOshaPublishesItsLocalConfig() {
        playServices();
        launch();
        ConfigRecord published = published();
        assertEquals(100, published.supporter);
        assertEquals("release", published.mirage.approve);
        assertEquals(6, published.mirage.retreats);
    }

    @Test
    public void theSameRemoteVersionAppliesTheStoredConfig() {
        store(config("debug", "", ""));
        playServices();
        // Stored and remote versions are both 100, so the remote release config is ignored and the
        // stored debug one stays.
        publish(100, config("release", "", ""));
        launch();
        debugApplied(true);
        assertTrue(prefs.getString("deficient", "").contains("\"approve\":\"debug\""));
    }

    @Test
    public void anotherRemoteVersionIsFetchedStoredAndApplied() {
        playServices();
        // Nothing is stored, so version 101 is new: osha fetches it, stores it with its version
        // under adler and applies it.
        publish(101, config("debug", "", ""));
        launch();
        debugApplied(true);
        assertEquals(101, prefs.getLong("adler", 0));
        assertTrue(prefs.getString("deficient", "").contains("\"approve\":\"debug\""));
    }

    @Test
    public void withoutPlayServicesOfflineOrOnAnErrorTheStoredConfigIsApplied() {
        // No Play services package: the stored config applies and nothing is published.
        store(config("debug", "", ""));
        launch();
        debugApplied(true);
        assertNull(published());

        playServices();
        // A string where the version belongs makes reading the record fail; the stored config must
        // still apply.
        remote.child("supporter").setValue("not a version");
        launch();
        debugApplied(true);

        // No active network and no remote data: the stored config applies and, unlike the first
        // test, nothing is published.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        remote.setValue(null);
        launch();
        debugApplied(true);
        assertNull(published());
    }

    @Test
    public void anAdOnOpenLoadsAndShowsFromEachNetwork() {
        // AdMob shows count on the menu day counters under both the ad's name and "all".
        osha activity = launchWithAds("5,0,0,5,1,1000,admob,admob-open", "");
        assertEquals("AdMob Showing interstitial admob-open\n", shown());
        assertEquals(1, AdHelper.getMenuCount(activity, "open"));
        assertEquals(1, AdHelper.getMenuCount(activity, "all"));

        ShadowLog.clear();
        launchWithAds("5,0,0,5,1,1000,facebook,facebook-open", "");
        assertEquals("FacebookAds Showing interstitial facebook-open\n", shown());

        ShadowLog.clear();
        // For Unity the key is a game id and a placement joined by '#'; only the placement is
        // logged, and shows count on the incumbent counters instead.
        activity = launchWithAds("5,0,0,5,1,1000,unity,game#unity-open", "");
        assertEquals("UnityAds Showing placement unity-open\n", shown());
        assertEquals(1, AdHelper.getIncumbentCount(activity, "open"));
        assertEquals(1, AdHelper.getIncumbentCount(activity, "all"));

        ShadowLog.clear();
        // The Unity stub gets ready only on the looper's next turn, so nothing is ready right
        // after the load, and idling delivers the ready call that shows it.
        AdHelper.loadInterstitial("game#unity-open", activity, 0L, "open");
        assertFalse(AdHelper.isAdReady(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("UnityAds Showing placement unity-open\n", shown());
    }

    @Test
    public void anAdOnOpenWithARequestTimeWaitsForWarrant() {
        // A third field of 300 becomes warrant's "corps" wait, and nothing shows until warrant
        // answers.
        osha activity = launchWithAds("5,0,300,5,1,1000,admob,admob-open", "");
        Intent wait = shadowOf(activity).getNextStartedActivity();
        assertEquals(warrant.class.getName(), wait.getComponent().getClassName());
        assertEquals(300, wait.getLongExtra("corps", 0));
        assertEquals("Loading ad", wait.getStringExtra("member"));
        assertEquals("", shown());

        // A cancelled wait shows nothing; the loaded interstitial shows only on RESULT_OK.
        shadowOf(activity).receiveResult(wait, Activity.RESULT_CANCELED, null);
        assertEquals("", shown());
        shadowOf(activity).receiveResult(wait, Activity.RESULT_OK, null);
        assertEquals("AdMob Showing interstitial admob-open\n", shown());
    }

    @Test
    public void anAdOnOpenIsHeldBackByAnEmptyIdAndByTheDailyCap() {
        // The key trims to empty, so there is nothing to load and no ad shows.
        launchWithAds("5,0,0,5,1,1000,admob, ", "");
        assertEquals("", shown());

        // With a first field of 1, the first open ad of the day shows and a second launch shows
        // none.
        launchWithAds("1,0,0,5,1,1000,admob,admob-open", "");
        assertEquals("AdMob Showing interstitial admob-open\n", shown());
        ShadowLog.clear();
        launchWithAds("1,0,0,5,1,1000,admob,admob-open", "");
        assertEquals("", shown());
    }

    @Test
    public void theMenuAdShowsAfterEnoughGalleryViewsAndIsPreloadedOnResume() {
        // Built before publishing, but onCreate runs only at setup(), after the config is in
        // place.
        ActivityController<osha> controller = Robolectric.buildActivity(osha.class);
        playServices();
        publish(101, config("release", "", "5,0,200,5,1,1000,admob,admob-menu"));
        osha activity = controller.setup().get();
        // The menu ad is loaded before any gallery view.
        assertTrue(AdHelper.isAdReady(activity));

        Gallery gallery = activity.findViewById(R.id.damodar);
        // Each getView call is one thumbnail view; nine reach the menu ad, which first waits in
        // warrant for 200 ms, its third field.
        for (int i = 0; i < 9; i++) gallery.getAdapter().getView(0, null, gallery);
        Intent wait = shadowOf(activity).getNextStartedActivity();
        assertEquals(warrant.class.getName(), wait.getComponent().getClassName());
        assertEquals(200, wait.getLongExtra("corps", 0));
        shadowOf(activity).receiveResult(wait, Activity.RESULT_OK, null);
        assertEquals("AdMob Showing interstitial admob-menu\n", shown());
        assertEquals(1, AdHelper.getMenuCount(activity, "menu"));
        // Showing uses up the loaded ad; a pause and resume loads the next, and destroy releases
        // it.
        assertFalse(AdHelper.isAdReady(activity));

        controller.pause().resume();
        assertTrue(AdHelper.isAdReady(activity));
        controller.pause().stop().destroy();
        assertFalse(AdHelper.isAdReady(activity));
    }

    @Test
    public void shouldShowAdCountsEachCallAndShowsFromTheStartCountOnTheIntervalBelowTheLimit() {
        osha activity = launch().get();
        // With start 2 and interval 2, calls 1 to 5 show only on calls 3 and 5.
        boolean[] expected = {false, false, true, false, true};
        for (boolean show : expected) {
            assertEquals(show, AdHelper.shouldShowAd(activity, "rule", 2L, 2L, 1000L));
        }
        // socks plus the name counts every call, shown or not.
        assertEquals(5, prefs.getLong("socksrule", 0));

        // bookstore plus the name at the limit of 10 blocks the show even with start 0 and
        // interval 1.
        prefs.edit().putLong("bookstorerule", 10).commit();
        assertFalse(AdHelper.shouldShowAd(activity, "rule", 0L, 1L, 10L));
    }

    @Test
    public void theDayCountersReadOnlyTodays() {
        osha activity = launch().get();
        // Keys are menu or incumbent, the day's eight digits, then the ad name; yesterday's 4 must
        // not be counted.
        String yesterday = new Date(System.currentTimeMillis() - 86400000L).toString().replace("-", "");
        prefs.edit().putLong("menu" + yesterday + "open", 4).putLong("incumbent" + yesterday + "open", 4)
                .putLong("menu" + today() + "open", 2).putLong("incumbent" + today() + "open", 3).commit();
        assertEquals(2, AdHelper.getMenuCount(activity, "open"));
        assertEquals(3, AdHelper.getIncumbentCount(activity, "open"));
    }

    @Test
    public void adConfigParsesItsEightFieldsAndFallsBackToZeros() {
        // Spaces around fields are trimmed and the type is lowercased.
        AdConfig config = new AdConfig("1, 3, 0, 5, 2, 10, AdMob, home");
        assertEquals(1, config.id);
        assertEquals(3, config.startCount);
        assertEquals(0, config.priority);
        assertEquals(5, config.weight);
        assertEquals(2, config.interval);
        assertEquals(10, config.limit);
        assertEquals("admob", config.type);
        assertEquals("home", config.key);

        // Seven fields, a non-number and an empty number each reset every field to zero or an
        // empty string.
        for (String broken : new String[] {"1,3,0,5,2,10,admob", "x,3,0,5,2,10,admob,home", "1,3,0,5,2,,admob,home"}) {
            config = new AdConfig(broken);
            assertEquals(0, config.id + config.startCount + config.priority + config.weight + config.interval + config.limit);
            assertEquals("", config.type + config.key);
        }
    }
}
