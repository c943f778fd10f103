/*
 * Shows a thumbnail gallery of bundled pictures with a larger preview that is decoded off the UI
 * thread, and offers three buttons: set the selected picture as wallpaper, copy it to the public
 * Downloads folder and register it with the media store, or share it through a FileProvider URI
 * and a chooser. On creation it XOR-decodes a bundled raw settings file into a private
 * SharedPreferences file and reads many strings back into fields that supply keys, paths and
 * file-name pieces. It then settles on a JSON config. A version stored locally is compared with a
 * version in Firebase Realtime Database, and the code either applies the stored copy or fetches
 * and saves the remote record. The applied config decides whether interstitial ads are loaded
 * through AdHelper, and gallery scrolling and returning to the activity can load or show more.
 * Most state passes through the prefs and editor fields, which are taken from the same preferences
 * file again after most writes.
 */
package com.norsanix.fantasypictures.fantasybackgroundwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Display wallpaper gallery
 */
public class osha extends Activity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Thumbnail strip; its selected position indexes favouriteIds for preview, wallpaper, save and
     * share, while the thumbnails themselves come from dischargeIds.
     */
    private Gallery gallery;
    private ImageView previewView;
    /**
     * The one full-size preview bitmap currently shown; it is recycled when a newer decode
     * replaces it.
     */
    private Bitmap loadedBitmap;
    /**
     * The in-flight preview decode, or null when none is pending; onPostExecute clears it when it
     * finishes.
     */
    private LoadImageTask loadTask;
    /**
     * Parallel lists: dischargeIds holds thumbnail resources and favouriteIds holds full-size
     * ones, so index i must name the same picture in both, and favouriteIds must be at least as
     * long as dischargeIds or a later get throws.
     */
    private ArrayList<Integer> dischargeIds, favouriteIds;

    SharedPreferences.Editor editor;

    /**
     * Passed as the request code to requestPermissions; onRequestPermissionsResult does not check
     * it and decides what to do from pendingAction instead.
     */
    int requestCode;
    /**
     * 1 means save and 2 means share; it is set just before a permission request and read when the
     * result arrives.
     */
    int pendingAction;



    /**
     * Last AppConfig parsed from prefs; getView, applyStoredConfig and runDeferredAction parse it
     * again, but onResume reads it as it stands.
     */
    AppConfig currentConfig;



    /**
     * Asks for storage permissions; the answer arrives in onRequestPermissionsResult, which
     * repeats the action named by pendingAction.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }


    /**
     * Only the write permission is checked; on API 23 and above it gates both saving and sharing.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }



    /**
     * Ads are released first, then any unfinished preview decode is cancelled with interruption,
     * so AsyncTask calls onCancelled instead of onPostExecute and the views of the destroyed
     * activity are not touched.
     */
    @Override
    protected void onDestroy() {
        AdHelper.destroyAds(this);

        // Cancel pending loads
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Each new selection aborts an unfinished decode through cancelDecoding and then starts a
     * fresh task for the new position, unless busy is set.
     */
    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Cancel previous load task
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecoding();
        }

        // Execute new load task
        if (!busy) {
            // A new task is needed every time because an AsyncTask instance can be executed only
            // once.
            loadTask = new LoadImageTask(this);
            loadTask.execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView view) {}

    /**
     * Supplies thumbnails from dischargeIds and also acts as a scroll counter: every getView call
     * advances viewCount, which can trigger runDeferredAction.
     */
    private class ImageAdapter extends BaseAdapter {

        osha activity;

        ImageAdapter(osha activity) {
            super();
            this.activity = activity;
            // The inflater is cached once so getView does not look it up on every bind.
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            // The gallery length is the number of thumbnail names that resolved to resources.
            return activity.dischargeIds.size();
        }

        @Override
        public Object getItem(int position) {
            // The position itself serves as the item; there is no separate data object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Every bind counts, recycled views included, so the count grows with scrolling rather
            // than with distinct pictures.
            viewCount++;
            // The config is parsed again on each bind so that a config fetched after startup takes
            // effect; Gson returns null for an empty string, which is what the null check below
            // covers before any config is stored.
            String jsonConfig = prefs.getString(configKey, emptyString);
            currentConfig = new Gson().fromJson(jsonConfig, AppConfig.class);
            if(currentConfig != null) {
                // The first cycle fires after closer + 5 binds and later cycles after retreats
                // binds; with closer = 10 the first call comes on bind 16 (16 - 5 = 11 > 10), then
                // viewCount resets, and with retreats = 20 the next comes on bind 21.
                if (cycleCount == 0) {
                    if ((activity.viewCount - 5) > currentConfig.closer) {
                        activity.runDeferredAction();
                        activity.viewCount = 0;
                        cycleCount++;
                    }
                } else {
                    if (activity.viewCount > currentConfig.retreats) {
                        activity.runDeferredAction();
                        activity.viewCount = 0;
                        cycleCount++;
                    }
                }
            }

            ImageView imageView;
            // A recycled view is reused when offered, and inflation happens only when none is
            // available.
            if (convertView == null) {
                // Inflate a new view when none can be reused
                imageView = (ImageView) inflater.inflate(R.layout.mansukh, parent, false);

            } else {
                imageView = (ImageView) convertView;
            }
            int imageResId = activity.dischargeIds.get(position);
            imageView.setImageResource(imageResId);

            // getDrawable is null when the resource could not be loaded, so the error is logged
            // instead of setting dithering.
            Drawable d = imageView.getDrawable();
            if (d != null) {
                // Enable dithering in the thumbnail
                d.setDither(true);
            } else {
                Log.e("dragons", String.format("nile", imageResId, position));
            }

            return imageView;
        }

        private LayoutInflater inflater;
    }

    /**
     * Decodes the full-size picture for a position in the background and shows it in previewView;
     * the options object belongs to the task so that cancelDecoding can reach a decode already in
     * progress.
     */
    class LoadImageTask extends AsyncTask<Integer, Void, Bitmap> {

        BitmapFactory.Options options;

        osha activity;

        LoadImageTask(osha activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            // Decoding runs at 32 bits per pixel without dithering; filtering and dithering are
            // turned on later, on the drawable.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks a running BitmapFactory decode to stop early, and cancel(true)
         * marks the task cancelled and interrupts its thread.
         */
        void cancelDecoding() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // Skips the decode entirely when the task was cancelled before it started.
            if (isCancelled()) {
                return null;
            }
            try {
                // Reads favouriteIds, the full-size list, at the same position as the thumbnail
                // selected from dischargeIds.
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.favouriteIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // Null comes from a decode that failed or was skipped; nothing changes.
            if (null == bitmap) return;
            // mCancel is set by requestCancelDecode; a bitmap that finished despite the cancel
            // request is recycled at once to free its memory.
            if (isCancelled() || options.mCancel) {
                bitmap.recycle();
                return;
            }
            // Only one full-size bitmap is kept alive, so the previous preview is recycled as this
            // one takes its place.
            if (this.activity.loadedBitmap != null) {
                this.activity.loadedBitmap.recycle();
            }
            this.activity.previewView.setImageBitmap(bitmap);
            this.activity.loadedBitmap = bitmap;

            // Enable dithering in the image drawable
            Drawable d = this.activity.previewView.getDrawable();
            d.setFilterBitmap(true);
            d.setDither(true);

            // Redraw the image view with new bitmap
            this.activity.previewView.postInvalidate();

            // Clearing the field tells onItemSelected that no decode is pending.
            this.activity.loadTask = null;
        }
    }

    /**
     * Streams the full-size raw resource into setWallpaper, then sets RESULT_OK and records the
     * event through showWallpaperSet; an IOException is only logged.
     */
    private void applyWallpaper(int position) {
        try {
            InputStream ins = getResources().openRawResource(favouriteIds.get(position));
            setWallpaper(ins);
            ins.close();
            setResult(RESULT_OK);
            showWallpaperSet();
        } catch (IOException e) {
            Log.e("colts", e.getMessage());
        }
    }


    /**
     * The order matters: loadPrefsFromRaw must fill prefs before the string reads below, which
     * depend on keys from that file; views are set up before the config is resolved, so getView
     * has to cope with a missing config.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.resumeCount = 0;
        this.cycleCount = 0;

        // All state lives in one private preferences file; later code takes it from the same file
        // again after writes.
        prefs = getSharedPreferences("dildo", Context.MODE_PRIVATE);
        editor = prefs.edit();
        loadPrefsFromRaw();

        // Every getString below falls back to this empty string when a key is missing.
        emptyString = "";
        fadlullah = prefs.getString("fadlullah", emptyString);
        colleen = prefs.getString("colleen", emptyString);
        hercules = prefs.getString("hercules", emptyString);
        katherine = prefs.getString("katherine", emptyString);
        mahogany = prefs.getString("mahogany", emptyString);
        geophysics = prefs.getString("geophysics", emptyString);
        openAdKey = prefs.getString("step", emptyString);
        menuAdKey = prefs.getString("cannon", emptyString);
        puerto = prefs.getString("puerto", emptyString);
        isolate = prefs.getString("isolate", emptyString);
        jacob = prefs.getString("jacob", emptyString);
        wildcats = prefs.getString("wildcats", emptyString);
        alamo = prefs.getString("alamo", emptyString);
        yogendra = prefs.getString("yogendra", emptyString);
        databasePath = prefs.getString("prophets", emptyString);
        yoganand = prefs.getString("yoganand", emptyString);
        saleem = prefs.getString("saleem", emptyString);
        debugCode = prefs.getString("possesses", emptyString);
        ravindra = prefs.getString("ravindra", emptyString);
        daewoo = prefs.getString("daewoo", emptyString);
        browning = prefs.getString("browning", emptyString);
        shareFolder = prefs.getString("boats", emptyString);
        licenses = prefs.getString("licenses", emptyString);
        jagad = prefs.getString("jagad", emptyString);
        bishop = prefs.getString("bishop", emptyString);
        separator = prefs.getString("money", emptyString);
        towels = prefs.getString("towels", emptyString);
        carroll = prefs.getString("carroll", emptyString);
        plant = prefs.getString("plant", emptyString);
        adaptec = prefs.getString("adaptec", emptyString);
        ecstasy = prefs.getString("ecstasy", emptyString);
        businesses = prefs.getString("businesses", emptyString);
        resourceType = prefs.getString("kings", emptyString);
        chooserTitle = prefs.getString("tanuj", emptyString);




        // The same key feeds localVersion as a long and limit as an int, with the first string
        // read above as the fallback; if neither holds a number, parsing throws and creation
        // fails.
        localVersion = Long.parseLong(prefs.getString("caravan", fadlullah));
        then = Long.parseLong(prefs.getString("then", fadlullah));
        limit = Integer.parseInt(prefs.getString("caravan", fadlullah));


        viewCount = 0;

        AdHelper.init(this);

        // Yields a value from 1 to limit; nextInt needs limit > 0. applyStoredConfig turns ads off
        // when it exceeds config.slower, so with limit 100 and slower 30, picks 31 to 100 (about
        // 70%) disable them.
        randomPick = new Random().nextInt(limit) + 1;

        editor = prefs.edit();

        // Increments a launch counter and resets the publish and save counters on every creation;
        // showWallpaperSet and showWallpaperSaved increment those counters later.
        editor.putString("napster", geophysics);
        editor.putLong("ware", 1L + prefs.getLong("ware", 0L));

        editor.putLong("publishes", 0L);
        editor.putLong("passages", 0L);
        editor.putLong("balvindrabalvinder", 0L);

        // Each of eight keys gets its own random value from 1 to limit, stored under the prefix
        // plus the key string.
        int a1 = new Random().nextInt(limit) + 1;
        editor.putLong("bookstore" + katherine, a1);
        int b1 = new Random().nextInt(limit) + 1;
        editor.putLong("bookstore" + mahogany, b1);
        int c1 = new Random().nextInt(limit) + 1;
        editor.putLong("bookstore" + openAdKey, c1);
        int d1 = new Random().nextInt(limit) + 1;
        editor.putLong("bookstore" + menuAdKey, d1);
        int e1 = new Random().nextInt(limit) + 1;
        editor.putLong("bookstore" + isolate, e1);
        int f1 = new Random().nextInt(limit) + 1;
        editor.putLong("bookstore" + jacob, f1);
        int g1 = new Random().nextInt(limit) + 1;
        editor.putLong("bookstore" + alamo, g1);
        int h1 = new Random().nextInt(limit) + 1;
        editor.putLong("bookstore" + yogendra, h1);

        // Ads are switched on and debug mode off at every start; applyStoredConfig may flip either
        // one.
        editor.putBoolean(showAdsKey, true);
        editor.putBoolean(debugKey, false);

        editor.putString(waitTextKey, prefs.getString("trainers", emptyString));
        // apply makes the values visible in memory at once and writes them to disk asynchronously.
        editor.apply();


        prefs = getSharedPreferences("dildo", Context.MODE_PRIVATE);

        // initResourceIds runs inside setupViews, so the id lists exist before the adapter first
        // asks for its count.
        setupViews();

        // The stored JSON and its version are read only when a config exists; otherwise
        // storedVersion stays 0.
        Gson gson = new Gson();
        String json = prefs.getString(configKey, emptyString);
        state = new ConfigRecord();
        storedVersion = 0L;
        if (!json.equals(emptyString)) {
            this.state.mirage = gson.fromJson(json, AppConfig.class);
            storedVersion = prefs.getLong("adler", 0);
            state.supporter = storedVersion;
        }

        // On first run there is no stored config, so the bundled defaults are saved under
        // localVersion and storedVersion is set to match.
        if (storedVersion == 0) {

            saveConfigLocal();
            storedVersion = localVersion;
        }
        // Each path that cannot reach the database (offline, no Play services, an exception, a
        // cancelled read) applies the stored config only when storedVersion >= localVersion, that
        // is, when it is at least as new as the bundled one.
        if (isOnline()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    remoteVersion = null;

                    database = FirebaseDatabase.getInstance();
                    // The node path is databasePath plus the string stored under databaseNodeKey;
                    // its supporter child holds the remote version.
                    supporterRef = database.getReference(databasePath + prefs.getString(databaseNodeKey, emptyString)).child("supporter");

                    // Read the remote config version once

                    dataLoaded = false;
                    // A single-value read fetches the version once and does not stay subscribed to
                    // changes.
                    database.getReference(databasePath + prefs.getString(databaseNodeKey, emptyString)).child("supporter").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot c) {
                            dataLoaded = true;
                            remoteVersion = c.getValue(Long.class);
                            // With no remote version, the local defaults are uploaded as the whole
                            // record and the remote version is taken to be localVersion.
                            if (remoteVersion == null) {
                                saveConfigRemote();
                                remoteVersion = localVersion;
                            }
                            // Both values are boxed Longs, so they are compared with longValue
                            // rather than ==, which would compare references.
                            if (remoteVersion.longValue() == storedVersion.longValue()) {
                                applyStoredConfig();
                            } else {
                                // A remote value of 999 is handled specially: the stored config is
                                // kept when it is at least the bundled version; any other mismatch
                                // fetches the full remote record.
                                if (remoteVersion == 999L && storedVersion >= localVersion) {
                                    applyStoredConfig();
                                } else {
                                    fetchRemote();
                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            dataLoaded = true;
                            SharedPreferences prefs = getSharedPreferences("dildo", Context.MODE_PRIVATE);
                            if (prefs.getBoolean(debugKey, false)) {
                                Toast.makeText(osha.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if (storedVersion >= localVersion) {
                                applyStoredConfig();
                            }
                        }
                    });



                } else {
                    SharedPreferences prefs = getSharedPreferences("dildo", Context.MODE_PRIVATE);
                    if (prefs.getBoolean(debugKey, false)) {
                        Toast.makeText(osha.this, "checked", Toast.LENGTH_LONG).show();
                    }
                    if (storedVersion >= localVersion) {
                        applyStoredConfig();
                    }
                }

            }
            catch(Exception ex) {
                SharedPreferences prefs = getSharedPreferences("dildo", Context.MODE_PRIVATE);
                if (prefs.getBoolean(debugKey, false)) {
                    Toast.makeText(osha.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (storedVersion >= localVersion) {
                    applyStoredConfig();
                }
            }
        } else {

            if (storedVersion >= localVersion) {
                applyStoredConfig();
            }
        }
    }

    /**
     * Builds the default config from bundled setting strings (parseLong throws if one is missing
     * or not numeric) and writes a record made of version plus config to the node, replacing the
     * whole node including the supporter child.
     */
    private void saveConfigRemote() {
        localConfig = new AppConfig();
        localConfig.slower = Long.parseLong(prefs.getString("automation", emptyString));
        localConfig.dyke = 0L;
        localConfig.closer = Long.parseLong(prefs.getString("kind", emptyString));
        localConfig.retreats = Long.parseLong(prefs.getString("whois", emptyString));
        localConfig.schedule = Long.parseLong(prefs.getString("wraps", emptyString));
        localConfig.highlight = prefs.getString("viper", emptyString);
        localConfig.maheshwar = prefs.getString("arguably", emptyString);
        localConfig.theo = prefs.getString("wiltshire", emptyString);
        // approve is taken from a settings string; applyStoredConfig compares it with debugCode.
        localConfig.approve = ravindra;
        // The eight slots start empty, so AdConfig parses empty strings until a remote config
        // supplies values.
        localConfig.myocardial11 = emptyString;
        localConfig.myocardial12 = emptyString;
        localConfig.myocardial21 = emptyString;
        localConfig.myocardial22 = emptyString;
        localConfig.myocardial31 = emptyString;
        localConfig.myocardial32 = emptyString;
        localConfig.myocardial41 = emptyString;
        localConfig.myocardial42 = emptyString;
        ConfigRecord record = new ConfigRecord();
        record.supporter = localVersion;
        record.mirage = localConfig;
        database.getReference(databasePath + prefs.getString(databaseNodeKey, emptyString)).setValue(record);

    }

    /**
     * Builds the same default config as saveConfigRemote but stores it locally as JSON under
     * configKey, with localVersion under the version key.
     */
    private void saveConfigLocal() {

        localConfig = new AppConfig();
        localConfig.slower = Long.parseLong(prefs.getString("automation", emptyString));
        localConfig.dyke = 0L;
        localConfig.closer = Long.parseLong(prefs.getString("kind", emptyString));
        localConfig.retreats = Long.parseLong(prefs.getString("whois", emptyString));
        localConfig.schedule = Long.parseLong(prefs.getString("wraps", emptyString));
        localConfig.highlight = prefs.getString("viper", emptyString);
        localConfig.maheshwar = prefs.getString("arguably", emptyString);
        localConfig.theo = prefs.getString("wiltshire", emptyString);
        localConfig.approve = ravindra;
        localConfig.myocardial11 = emptyString;
        localConfig.myocardial12 = emptyString;
        localConfig.myocardial21 = emptyString;
        localConfig.myocardial22 = emptyString;
        localConfig.myocardial31 = emptyString;
        localConfig.myocardial32 = emptyString;
        localConfig.myocardial41 = emptyString;
        localConfig.myocardial42 = emptyString;
        Gson gson = new Gson();

        String json = gson.toJson(localConfig);
        editor.putLong("adler", localVersion);
        editor.putString(configKey, json);
        editor.apply();
        prefs = getSharedPreferences("dildo", Context.MODE_PRIVATE);
    }

    public boolean isPlayServicesAvailable(Context context) {
        // Only SUCCESS counts; any other status, such as a required update, is treated as
        // unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Reads the whole remote record; when it exists, its config JSON and version replace the local
     * ones and are applied at once. A null record changes nothing, and a cancelled read shows a
     * toast without falling back to the stored config.
     */
    private void fetchRemote() {
        database.getReference(databasePath + prefs.getString(databaseNodeKey, emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot c) {
                remoteState = c.getValue(ConfigRecord.class);
                if (remoteState != null) {
                    editor = prefs.edit();

                    Gson gson = new Gson();

                    String json = gson.toJson(remoteState.mirage);
                    editor.putString(configKey, json);
                    editor.putLong("adler", remoteState.supporter);
                    editor.apply();
                    prefs = getSharedPreferences("dildo", Context.MODE_PRIVATE);

                    applyStoredConfig();
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(osha.this, "christie", Toast.LENGTH_LONG).show();
            }
        });
    }




    /**
     * Two gates come first: randomPick above slower switches ads off, and approve equal to
     * debugCode turns on debug mode and skips all ad loading. Otherwise slot 21 drives the ad
     * under openAdKey and slot 22 the one under menuAdKey.
     */
    private void applyStoredConfig() {

        String jsonConfig = prefs.getString(configKey, emptyString);
        currentConfig = new Gson().fromJson(jsonConfig, AppConfig.class);

        if (randomPick > currentConfig.slower) {
            editor.putBoolean(showAdsKey, false);
            editor.apply();
            prefs = getSharedPreferences("dildo", Context.MODE_PRIVATE);
        }

        if (currentConfig.approve.equals(debugCode)) {
            editor.putBoolean(debugKey, true);
            editor.apply();
            prefs = getSharedPreferences("dildo", Context.MODE_PRIVATE);
        } else {
            if (currentConfig.myocardial21 == null) currentConfig.myocardial21 = emptyString;
            AdConfig b = new AdConfig(currentConfig.myocardial21);

            // Loading happens only while both AdHelper counts stay below the AdConfig caps (id and
            // weight), the seen flag is still below 1 and ads are enabled; the first ad also has
            // to pass shouldShowAd with its start count, interval and limit.
            if (AdHelper.getMenuCount(this, openAdKey) < b.id && AdHelper.getIncumbentCount(this, openAdKey) < b.weight && prefs.getLong("seen", 0) < 1) {

                if (prefs.getBoolean(showAdsKey, false)) {
                    if (AdHelper.shouldShowAd(this, openAdKey, b.startCount, b.interval, b.limit)) {
                        // The type is set on AdHelper statically rather than passed to the load
                        // call, so it is set just before each load.
                        AdHelper.setAdType(b.type);
                        AdHelper.loadInterstitial(b.key, this, b.priority, openAdKey);
                    }
                }
            }

            if (currentConfig.myocardial22 == null) currentConfig.myocardial22 = emptyString;
            b = new AdConfig(currentConfig.myocardial22);

            if (AdHelper.getMenuCount(this, menuAdKey) < b.id && AdHelper.getIncumbentCount(this, menuAdKey) < b.weight && prefs.getLong("seen", 0) < 1) {

                if (prefs.getBoolean(showAdsKey, false)) {
                    AdHelper.setAdType(b.type);
                    // The menu interstitial is only loaded here; runDeferredAction or onResume
                    // shows or replaces it later.
                    AdHelper.loadInterstitialWithKey(b.key, this, menuAdKey);
                }
            }
        }

    }

    /**
     * Called from getView when a scroll threshold is reached; it shows a menu interstitial that
     * has already loaded if the same gates pass and AdHelper reports one ready, and never starts a
     * load itself.
     */
    private void runDeferredAction() {

        String jsonConfig = prefs.getString(configKey, emptyString);
        currentConfig = new Gson().fromJson(jsonConfig, AppConfig.class);

        if (currentConfig.myocardial22 == null) currentConfig.myocardial22 = emptyString;
        AdConfig b = new AdConfig(currentConfig.myocardial22);

        if (AdHelper.getMenuCount(this, menuAdKey) < b.id && AdHelper.getIncumbentCount(this, menuAdKey) < b.weight && prefs.getLong("seen", 0) < 1) {

            if (prefs.getBoolean(showAdsKey, false)) {
                if (AdHelper.shouldShowAd(this, menuAdKey, b.startCount, b.interval, b.limit)) {
                    if (AdHelper.isAdReady(this)) {
                        AdHelper.showMenuAd(this, b.priority, menuAdKey);
                    }
                }
            }
        }
    }




    /**
     * Resolves each name in the two string arrays as a resource of type resourceType; names that
     * resolve to 0 are dropped, so the two lists can end up with different lengths and later
     * positions shift.
     */
    private void loadResourceIds(Resources resources,
                                 String packageName, int favouritesDef, int imagesDef) {
        String[] warExternal = resources.getStringArray(favouritesDef);
        for (String externalResource : warExternal) {
            int resId = resources.getIdentifier(
                    externalResource, resourceType, packageName);
            if (resId != 0) {
                favouriteIds.add(resId);
            }
        }

        String[] campaignExternal = resources.getStringArray(imagesDef);
        for (String externalResource : campaignExternal) {
            int resId = resources.getIdentifier(
                    externalResource, resourceType, packageName);
            if (resId != 0) {
                dischargeIds.add(resId);
            }
        }
    }

    private void initResourceIds() {
        // Create ArrayList of accepted external resources
        final int imageCount = 24;
        dischargeIds = new ArrayList<>(imageCount);
        favouriteIds = new ArrayList<>(imageCount);
        String packageName = getApplication().getPackageName();
        Resources res = getResources();

        // The favourites array fills favouriteIds and the discharge array fills dischargeIds.
        loadResourceIds(res, packageName, R.array.favourites, R.array.discharge);
    }

    /**
     * Stores a message string, bumps two counters for a set wallpaper and opens hurley.
     */
    public void showWallpaperSet() {

        editor = prefs.edit();
        editor.putString("kerr", prefs.getString("turks", emptyString));
        editor.putLong("publishes", 1L + prefs.getLong("publishes", 0L));
        editor.putLong("awful", 1L + prefs.getLong("awful", 0L));

        editor.apply();
        prefs = getSharedPreferences("dildo", Context.MODE_PRIVATE);

        startActivity(new Intent(this, hurley.class));

    }

    public void showWallpaperSaved() {

        editor = prefs.edit();
        // The message ends with the same file name that saveWallpaper built, so this must run
        // after saveWallpaper has set selectedName.
        editor.putString("kerr", prefs.getString("syracuse", emptyString) + prefs.getString("takeover", emptyString) + jagad + selectedName + licenses + carroll);
        editor.putLong("passages", 1L + prefs.getLong("passages", 0L));
        editor.putLong("saatvik", 1L + prefs.getLong("saatvik", 0L));

        editor.apply();
        prefs = getSharedPreferences("dildo", Context.MODE_PRIVATE);

        startActivity(new Intent(this, hurley.class));

    }

    /**
     * Setting the wallpaper needs no runtime permission. Saving and sharing on API 23 and above
     * first check write permission, and when it is missing they record pendingAction and ask for
     * it; older versions grant permissions at install, so the action runs directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.heroic:
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
            case R.id.sparkling:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        saveWallpaper(gallery.getSelectedItemPosition());

                        // Runs after the save attempt whether or not the copy succeeded.
                        showWallpaperSaved();
                    } else {
                        this.pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    saveWallpaper(gallery.getSelectedItemPosition());
                    showWallpaperSaved();
                }
                break;
            case R.id.opener:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        this.pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
        }
    }
    /**
     * Decodes the full-size picture and writes it as PNG into a cache subfolder under one fixed
     * name, so every share overwrites the previous file; the URI authority must match the
     * FileProvider declared for the app.
     */
    private void shareImage(int position) {
        InputStream ins = getResources().openRawResource(favouriteIds.get(position));

        Bitmap bm = BitmapFactory.decodeStream(ins);

        try {
            ins.close();
            File file = new File(this.getCacheDir(), shareFolder);
            file.mkdirs();
            FileOutputStream fOut = new FileOutputStream(file + separator + browning + licenses + towels);
            // PNG is lossless, so the quality argument (limit) has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, limit, fOut);
            fOut.close();
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return;
        }
        // The path is built again to get the URI; it names the written file only when separator is
        // the file-path separator.
        File imagePath = new File(this.getCacheDir(), shareFolder);

        File newFile = new File(imagePath, browning + licenses + towels);
        Uri contentUri = FileProvider.getUriForFile(this, "com.norsanix.fantasypictures.fantasybackgroundwallpaper", newFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The MIME type is taken from the content resolver, which asks the FileProvider.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("dildo", Context.MODE_PRIVATE);
        ++resumeCount;
        prefs.getString("napster", emptyString).equals(hercules);
        if (resumeCount > 1) {

            boolean returning = false;
            if (resumeCount == 2) {
                prefs.getString("napster", emptyString).equals(saleem);
                returning = true;
            }
            if (resumeCount > 2) {
                returning = true;
            }
            if (returning) {

                // currentConfig is not parsed again here, so it holds whatever config was parsed
                // last.
                if (currentConfig.myocardial22 == null) currentConfig.myocardial22 = emptyString;
                AdConfig b = new AdConfig(currentConfig.myocardial22);

                if (AdHelper.getMenuCount(this, menuAdKey) < b.id && AdHelper.getIncumbentCount(this, menuAdKey) < b.weight && prefs.getLong("seen", 0) < 1) {

                    if (prefs.getBoolean(showAdsKey, false)) {
                        // A ready ad loaded under a different key is destroyed and replaced with a
                        // menu ad; when none is ready, one is loaded; a ready menu ad is kept.
                        if (AdHelper.isAdReady(this)) {
                            if (!AdHelper.lastAdKey.equals(menuAdKey)) {
                                AdHelper.destroyAds(this);
                                AdHelper.setAdType(b.type);
                                AdHelper.loadInterstitialWithKey(b.key, this, menuAdKey);
                            }
                        } else {
                            AdHelper.setAdType(b.type);
                            AdHelper.loadInterstitialWithKey(b.key, this, menuAdKey);
                        }

                    }
                }
            }

            if (!returning) {
                finish();
            }
        }
    }

    /**
     * Only the first result is checked, which matches the write permission first in the request
     * array; the action recorded in pendingAction is then repeated.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                saveWallpaper(gallery.getSelectedItemPosition());
                showWallpaperSaved();
            }
            if (pendingAction == 2) {

                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to AdHelper only.
        AdHelper.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Set by saveWallpaper and read by showWallpaperSaved to build the message string.
     */
    String selectedName;

    private void saveWallpaper(int position) {

        InputStream ins = getResources().openRawResource(favouriteIds.get(position));

        Bitmap bitmap = BitmapFactory.decodeStream(ins);


        // Indexing the raw array by gallery position matches favouriteIds only while every name in
        // the array resolved to a resource.
        selectedName = getResources().getStringArray(R.array.favourites)[position];


        // The file goes to the public Downloads folder under a name assembled from settings pieces
        // and the picture name.
        String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + separator + prefs.getString("takeover", emptyString) + jagad + selectedName + licenses + carroll;
        File file = new File(savePath);

        // The raw resource bytes are copied, so the saved file keeps the original encoding rather
        // than a re-encoded bitmap.
        InputStream stream = getResources().openRawResource(getResources().getIdentifier(selectedName, resourceType, getPackageName()));
        try {
            ins.close();
            copyToFile(stream, file);
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Creates parent folders and the file, copies in 1 KB chunks until read returns -1, closes
     * both streams and then registers the file with the media store.
     */
    public void copyToFile(InputStream input, File path) throws IOException {
        path.getParentFile().mkdirs();
        path.createNewFile();

        OutputStream output = new FileOutputStream(path);
        byte[] buffer = new byte[1024];
        int read;
        while ((read = input.read(buffer)) > 0) {
            output.write(buffer, 0, read);
        }
        input.close();
        output.close();
        insertMedia(path);
    }

    private void insertMedia(File file) {
        ContentValues values = new ContentValues();
        values.put(jagad + plant, file.getAbsolutePath());
        values.put(ecstasy, browning + "/*");
        values.put(adaptec, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }




    /**
     * Returns true when the folder exists or was created, and logs and returns false when mkdirs
     * fails.
     */
    public static boolean makeFolder(String path) {
        File folder = new File(path);
        if (folder.exists()) {
            return true;
        } else {
            boolean success = folder.mkdirs();
            if (success) {
                return true;
            } else {
                Log.e("maid :: ", "lawson");
                return false;
            }
        }
    }


    // Decodes the bundled raw settings file and stores its key/value pairs in the preferences
    private String loadPrefsFromRaw() {
        BufferedReader reader = null;
        try {
            InputStream is = getResources().openRawResource(R.raw.pose);
            reader = new BufferedReader(new InputStreamReader(is));
            // The buffer is sized from available() and filled by a single read; for single-byte
            // text, the number of chars equals the number of bytes.
            char[] data = new char[is.available()];
            reader.read(data);
            reader.close();

            String content = new String(data);
            // The key comes from encodeXor of two fixed strings and is then used to decode the hex
            // file content.
            content = decodeXor(content, encodeXor("com.norsanix.fantasypictures.fantasybackgroundwallpapergoogle",
                    "repapllawdnuorgkcabysatnaf.serutcipysatnaf.dhrepapllawysatnaf.moc"));
            editor = prefs.edit();

            // Each line is split on double quotes and needs at least four pieces; for a line like
            // "a" : "b", the split gives "", a, " : ", b, so the key is a and the value is b.
            String lines[] = content.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String split[] = lines[i].split("\"");
                if (split.length > 3) {
                    String key = split[1];
                    String value = split[3];
                    editor.putString(key, value);
                }
            }

            editor.apply();
            prefs = getSharedPreferences(
                    "dildo", Context.MODE_PRIVATE);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        // Always returns an empty string; onCreate ignores the result.
        return "";
    }

    long then;
    /**
     * initResourceIds must run before setAdapter because getCount reads dischargeIds;
     * setCallbackDuringFling(false) delays onItemSelected until a fling stops, so not every
     * passing item starts a decode.
     */
    private void setupViews() {
        viewCount = 0;
        initResourceIds();
        setContentView(R.layout.shemales);

        gallery = findViewById(R.id.damodar);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.heroic).setOnClickListener(this);
        findViewById(R.id.sparkling).setOnClickListener(this);
        findViewById(R.id.opener).setOnClickListener(this);
        previewView = findViewById(R.id.scratches);
    }

    /**
     * Strings loaded from prefs in onCreate; they supply resource type, chooser title, file-name
     * pieces, media-store columns, ad keys and the database path.
     */
    String chooserTitle;
    String resourceType;
    String businesses;
    String colleen;
    String ecstasy;
    String adaptec;
    String plant;
    String carroll;
    String towels;
    String separator;
    String bishop;
    String jagad;
    String licenses;
    String shareFolder;
    String browning;
    String daewoo;
    String ravindra;
    String debugCode;
    String saleem;
    String yoganand;
    String databasePath;
    String yogendra;
    String alamo;
    String wildcats;
    String jacob;
    String isolate;
    String puerto;
    String menuAdKey;
    String openAdKey;
    String geophysics;
    String mahogany;
    String katherine;
    String hercules;
    String fadlullah;


    /**
     * While true, onItemSelected does not start a preview load.
     */
    boolean busy;


    /**
     * Number of getView binds since the last reset, compared against the config thresholds.
     */
    int viewCount = 0;

    /**
     * Prefs key under which the current AppConfig is stored as JSON.
     */
    public static final String configKey = "deficient";


    AppConfig localConfig;
    DatabaseReference supporterRef;
    /**
     * Random value from 1 to limit, fixed for this activity instance.
     */
    long randomPick;
    String emptyString;

    public static final String showAdsKey = "abhayananda";
    public static final String debugKey = "labeeb";

    boolean dataLoaded;

    /**
     * Zero while the first scroll threshold (closer + 5) applies; from then on retreats is used.
     */
    long cycleCount;

    /**
     * The string stored under this key is appended to databasePath to form the database node path.
     */
    public static final String databaseNodeKey = "somehow";
    private static final String waitTextKey = "member";
    FirebaseDatabase database;
    int limit;
    ConfigRecord state;
    ConfigRecord remoteState;
    /**
     * Version of the bundled default config, parsed from settings; stored and remote versions are
     * compared against it.
     */
    long localVersion;
    Long storedVersion;
    /**
     * Null until the remote version is read, and null again if the node has no version.
     */
    Long remoteVersion;
    SharedPreferences prefs;
    long resumeCount;

    /**
     * The input is a string of two-digit hex pairs; each pair is parsed as a number and XORed with
     * the key char at half its index, and the key is doubled until it covers every pair. For
     * example, the pair 4a with key char B (0x42) gives 0x08. Odd length or non-hex text throws.
     */
    private static String decodeXor(String input, String keyphrase)
    {
        StringBuilder output = new StringBuilder();
        while (keyphrase.length() < input.length() / 2) keyphrase = keyphrase + keyphrase;

        int temp;
        char dd;
        for (int i = 0; i < input.length(); i = i + 2)
        {
            temp = Integer.parseInt(input.substring(i, i + 2), 16);
            dd = keyphrase.charAt(i / 2);
            output.append(Character.toString ((char) (temp ^ dd)));
        }

        return output.toString();
    }

    /**
     * The inverse of decodeXor: each char is XORed with the key char at the same index and written
     * as two hex digits, zero-padded, so 'A' (0x41) with 'B' (0x42) gives 03; the output decodes
     * back correctly only when every result is below 256.
     */
    private static String encodeXor(String input, String keyphrase)
    {
        String output = "";
        while (keyphrase.length() < input.length()) keyphrase = keyphrase + keyphrase;

        for (int i = 0; i < input.length(); i++) {

            String character = Integer.toHexString(Integer.valueOf(input.charAt(i)) ^ Integer.valueOf(keyphrase.charAt(i)));
            if (character.length() < 2) character = "0" + character;
            if (i == 0) {
                output = character;
            } else {
                output = output + character;

            }

        }

        return output;
    }



    /**
     * True only when an active network exists and reports itself connected; it does not check
     * whether the internet can actually be reached.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

}
