/*
 * Stand-in for the host ad SDK's banner base: places a banner in the host's container from the
 * show parameters, and answers the IECAd calls that a banner plug-in leaves to it.
 */
package com.ec.union.ad.sdk.platform.banner;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ec.union.ad.sdk.platform.IECAd;
import com.ec.union.ad.sdk.platform.IECAdListener;

import org.json.JSONObject;

public abstract class BaseBanner implements IECAd {

    /**
     * Width is widthSizePercent of the screen width (100 when absent); the banner sits at the
     * bottom, centred, raised by YOffsetPercent of the screen height (0 when absent).
     */
    protected ViewGroup.LayoutParams genLayoutParams(ViewGroup container, JSONObject showParam) {
        JSONObject param = showParam != null ? showParam : new JSONObject();
        DisplayMetrics dm = container.getResources().getDisplayMetrics();
        int width = (int) (dm.widthPixels * param.optDouble("widthSizePercent", 100) / 100);
        int bottomMargin = (int) (dm.heightPixels * param.optDouble("YOffsetPercent", 0) / 100);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.bottomMargin = bottomMargin;
            return lp;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = bottomMargin;
        return lp;
    }

    /** A banner loads when it is shown. */
    @Override
    public void load(Activity activity, ViewGroup container, String posId, JSONObject param, IECAdListener listener) {
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
