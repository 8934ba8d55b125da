/*
 * Part of the stand-in for the Xiaomi mediation ad SDK, which can't be had from a registry. It
 * serves no real ads: each ad is a plain placeholder view (one solid colour with the word "Ad"),
 * answered later on the main looper as a network answer would be. This class holds what the
 * stand-in's ads share.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandIn {

    private StandIn() {
    }

    public static void post(Runnable task) {
        postDelayed(task, 0);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /** A placeholder ad: a solid colour with the word "Ad"; a tap on it runs onClick. */
    public static FrameLayout view(Context context, int color, final Runnable onClick) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(color);
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        word.setTextSize(24);
        ad.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ad.setOnClickListener(v -> onClick.run());
        return ad;
    }

    /** A small control with the given word on the ad: a tap removes the ad, then runs action. */
    public static TextView control(final FrameLayout ad, String text, int gravity, final Runnable action) {
        TextView control = new TextView(ad.getContext());
        control.setText(text);
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(Color.DKGRAY);
        control.setPadding(12, 6, 12, 6);
        control.setOnClickListener(v -> {
            remove(ad);
            action.run();
        });
        ad.addView(control, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return control;
    }

    /** Puts the ad over the activity's content, filling it. */
    public static void overlay(Activity activity, View ad) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void remove(View ad) {
        if (ad != null && ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
    }
}
