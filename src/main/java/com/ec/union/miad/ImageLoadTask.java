package com.ec.union.miad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.ec.union.ad.sdk.Ut;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the image at a URL off the main thread and hands it, decoded to a Drawable, to the
 * listener on the main thread; the listener gets null when the fetch or the decode fails.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Drawable> {

    /**
     * The activity is kept only for its resources when the drawable is built.
     */
    private final Activity mActivity;
    private final String mUrl;
    private final IImageLoadRecivedListener mListener;

    public ImageLoadTask(Activity activity, String url, IImageLoadRecivedListener listener) {
        this.mActivity = activity;
        this.mUrl = url;
        this.mListener = listener;
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        // try-with-resources closes the stream on every path. Any scheme URL handles works,
        // including the file: URLs the tests use.
        try (InputStream in = new URL(mUrl).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode, which ends as a null result.
            if (bitmap != null) {
                return new BitmapDrawable(mActivity.getResources(), bitmap);
            }
        } catch (Exception e) {
            // A bad URL, an I/O failure or a decode failure is logged and becomes null; nothing is
            // thrown to the caller.
            Ut.logI("image load failed : " + mUrl + " " + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        // With no listener the result is dropped.
        if (mListener != null) {
            mListener.onRecived(drawable);
        }
    }

    public interface IImageLoadRecivedListener {
        void onRecived(Drawable drawable);
    }
}
