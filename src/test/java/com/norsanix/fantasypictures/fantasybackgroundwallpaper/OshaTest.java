/*
 * Drives osha under Robolectric with native graphics, so the three wallpaper drawables decode to
 * real pixels whose top-left colour tells them apart. start() launches osha before each test and
 * runs AsyncTask work inline, so the preview decode finishes when the looper idles. Tests act
 * through the gallery and buttons found by id, then read the outcome from the preview, the
 * WallpaperManager shadow, the Downloads folder, the content resolver or the next started
 * activity. Messages are checked by building hurley or warrant from their intents and reading the
 * single TextView each sets as its content.
 */
package com.norsanix.fantasypictures.fantasybackgroundwallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 5 and 9 of shared/jobs.md: the gallery, set, save, share and warrant. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OshaTest {

    /**
     * Top-left colours of the gallery's wallpapers at positions 0, 1 and 2; EMBER is selected at
     * start.
     */
    private static final int EMBER = 0xFFC03020, GLADE = 0xFF209040, FROST = 0xFF3060C0;

    private osha activity;

    @Before
    public void start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(osha.class).setup().get();
        // idle(0) runs what setup posted without moving the clock.
        idle(0);
    }

    /**
     * idleFor moves the looper clock forward, so successive calls add up; warrant's test relies on
     * that.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The 100 ms of idling lets the work the selection triggers, such as the preview decode,
     * finish before a check.
     */
    private void select(int position) {
        ((Gallery) activity.findViewById(R.id.damodar)).setSelection(position);
        idle(100);
    }

    private int previewColour() {
        ImageView preview = activity.findViewById(R.id.scratches);
        return ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * hurley and warrant each make one TextView the whole content view, so it is the first child
     * of android.R.id.content.
     */
    private static String text(Activity screen) {
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    /**
     * hurley reads its text from preferences, so it must be built after osha's click has written
     * the message.
     */
    private String hurleyMessage() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(hurley.class.getName(), next.getComponent().getClassName());
        return text(Robolectric.buildActivity(hurley.class, next).setup().get());
    }

    /**
     * Where saving position 2 is expected to land.
     */
    private File savedFrost() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wallpaper_frost.png");
    }

    @Test
    public void startShowsTheGalleryAndPreviewsTheSelectedWallpaper() {
        assertEquals(3, ((Gallery) activity.findViewById(R.id.damodar)).getCount());
        assertEquals(EMBER, previewColour());
    }

    @Test
    public void selectingAThumbnailPreviewsItsWallpaper() {
        select(2);
        assertEquals(FROST, previewColour());
    }

    @Test
    public void setMakesTheSelectionTheWallpaperAndOpensHurley() {
        select(1);
        // heroic sets the wallpaper; the system wallpaper must then hold position 1's pixels.
        activity.findViewById(R.id.heroic).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(GLADE, wallpaper.getPixel(0, 0));
        // Setting also makes RESULT_OK osha's own result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Wallpaper set", hurleyMessage());
    }

    @Test
    public void saveWithThePermissionCopiesTheWallpaperIntoDownloads() throws Exception {
        // Granting ahead of time skips the permission request that the next test goes through.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        select(2);
        activity.findViewById(R.id.sparkling).performClick();
        // Clicked twice; the file must still hold the raw resource's exact bytes, so the save
        // copies rather than re-encodes.
        activity.findViewById(R.id.sparkling).performClick();

        try (InputStream original = activity.getResources().openRawResource(R.drawable.frost)) {
            assertArrayEquals(original.readAllBytes(), Files.readAllBytes(savedFrost().toPath()));
        }
        // The first insert registers the saved file with MediaStore through its _data path.
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(savedFrost().getAbsolutePath(), insert.getContentValues().getAsString("_data"));
        assertEquals("Saved in Downloads as wallpaper_frost.png", hurleyMessage());
    }

    @Test
    public void saveWithoutThePermissionAsksAndGoesOnOnlyWhenGranted() {
        select(2);
        activity.findViewById(R.id.sparkling).performClick();
        // Without the permission the click only asks for it; no file is written yet.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertFalse(savedFrost().exists());

        // A denial leaves nothing saved; the grant then carries out the save that was asked for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(savedFrost().exists());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(savedFrost().exists());
    }

    @Test
    public void shareHandsTheWallpaperToAChooserThroughTheFileProvider() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // opener shares; with the start selection the shared image is position 0.
        activity.findViewById(R.id.opener).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The authority is the app's package name, the FileProvider osha shares through; reading
        // it back must decode to EMBER.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.norsanix.fantasypictures.fantasybackgroundwallpaper", stream.getAuthority());
        try (InputStream shared = activity.getContentResolver().openInputStream(stream)) {
            assertEquals(EMBER, BitmapFactory.decodeStream(shared).getPixel(0, 0));
        }
    }

    @Test
    public void warrantShowsItsTextAndReturnsOkAfterItsWait() {
        // corps is the wait in milliseconds and member the text shown.
        Intent intent = new Intent(activity, warrant.class).putExtra("corps", 500L).putExtra("member", "Loading ad");
        warrant screen = Robolectric.buildActivity(warrant.class, intent).setup().get();
        assertEquals("Loading ad", text(screen));

        // At 400 ms the delayed finish has not run; 100 ms more reaches 500 and it has.
        idle(400);
        assertFalse(screen.isFinishing());
        idle(100);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
