/*
 * Inflates the game layout, gives the bottom banner view to GameNative through two fields, and
 * hands this activity to each bridge class. Resume and pause are reported to the analytics agent.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import free.fruit.match.watermelon.R;

/**
 * The game's screen: joins the script's bridges to this activity and holds the bottom ad view.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        // The banner view must be looked up after setContentView, or findViewById returns null.
        GameNative.ctn = findViewById(R.id.bottom_banner);
        GameNative.mNativeview = GameNative.ctn;
        GameNative.setAppActivity(this);
        GameScreen.setAppActivity(this);
        GameRank.setAppActivity(this);
        GameShare.setAppActivity(this);
        GameUmeng.setAppActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
