/*
 * Builds the game's one screen, a full-size layout with a banner container pinned to its bottom
 * edge. GGame gets the activity and that container, and then the SDK starts with GGame as its init
 * listener. Resume and pause are passed on to GGame.
 */
package com.brivozo.ad.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivozo.ad.sdk.internal.AdHelper;

/**
 * The start: a screen that holds the banner container and starts the Unity bridge and the ad SDK,
 * as the game's activity does.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        FrameLayout banner = new FrameLayout(this);
        content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(content);

        // Both are set before AdHelper.init, so they are in place by the time onInit reaches
        // GGame.
        GGame.getInstance().setActivity(this);
        GGame.getInstance().setAdContainer(banner);
        AdHelper.init(this, getString(R.string.ad_app_key), GGame.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        GGame.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // GGame hears the pause before the activity's own pause runs, which is the reverse of
        // onResume's order.
        GGame.getInstance().onPause(this);
        super.onPause();
    }
}
