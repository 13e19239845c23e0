/*
 * Stand-in for the Baidu search SDK's geocoder, com.baidu.mapapi.search.geocode.GeoCoder.
 * Written from the app's calls newInstance(), setOnGetGeoCodeResultListener, reverseGeoCode, destroy.
 * There is no Baidu search service here: the answer is what a test's own call set (setTestReverseGeoCodeResult
 * or setTestAnswer); without one the answer is a result with error RESULT_NOT_FOUND. The answer reaches the
 * listener later on the main thread, as a network answer would; a destroyed geocoder answers nothing.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    /** A test's answer to a reverse geocode of a position. */
    public interface TestAnswer {
        ReverseGeoCodeResult reverseGeoCode(LatLng location);
    }

    private static TestAnswer testAnswer;
    private static LatLng testLastLocation;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed) {
            return false;
        }
        final LatLng location = option.getLocation();
        final ReverseGeoCodeResult result = answer(location);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static synchronized ReverseGeoCodeResult answer(LatLng location) {
        testLastLocation = location;
        if (testAnswer != null) {
            return testAnswer.reverseGeoCode(location);
        }
        ReverseGeoCodeResult notFound = new ReverseGeoCodeResult();
        notFound.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        return notFound;
    }

    // Test hooks.

    /** Every reverse geocode answers with this result from now on (null: back to RESULT_NOT_FOUND). */
    public static void setTestReverseGeoCodeResult(final ReverseGeoCodeResult result) {
        setTestAnswer(result == null ? null : new TestAnswer() {
            @Override
            public ReverseGeoCodeResult reverseGeoCode(LatLng location) {
                return result;
            }
        });
    }

    /** Every reverse geocode asks this answer from now on (null: back to RESULT_NOT_FOUND). */
    public static synchronized void setTestAnswer(TestAnswer answer) {
        testAnswer = answer;
    }

    /** The position of the last reverse geocode asked by the app, or null. */
    public static synchronized LatLng getTestLastLocation() {
        return testLastLocation;
    }
}
