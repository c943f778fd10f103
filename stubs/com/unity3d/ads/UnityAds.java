package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Unity Ads, with no network: initialize with a game id makes ready the placement
 * that was last asked about, on the main looper's next turn as a load would, show() logs the
 * placement and plays it to the end.
 */
public final class UnityAds {

    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    private static final Set<String> readyPlacements = new HashSet<>();
    private static String askedPlacement;
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        if (gameId == null || gameId.isEmpty()) {
            listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id");
        } else if (askedPlacement != null && !askedPlacement.isEmpty()) {
            String placement = askedPlacement;
            new Handler(Looper.getMainLooper()).post(() -> {
                readyPlacements.add(placement);
                adsListener.onUnityAdsReady(placement);
            });
        }
    }

    public static boolean isReady(String placementId) {
        askedPlacement = placementId;
        return readyPlacements.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!readyPlacements.remove(placementId)) {
            if (listener != null) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
            }
            return;
        }
        Log.i("UnityAds", "Showing placement " + placementId);
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
