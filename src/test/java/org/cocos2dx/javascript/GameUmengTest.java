package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The analytics handlers, in a class of their own: the analytics library keeps the first
 * application it is started with for the whole process, and surefire gives each class a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class GameUmengTest {
    @Test
    public void analyticsEventsAndLevelsReachUmeng() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        SharedPreferences umeng = controller.get().getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
        GameUmeng.SFC_point("game_start");
        GameUmeng.SFC_point_count("buy", "coins");
        GameUmeng.SFC_start_level(1);
        GameBridgeTest.waitForBackground();
        assertNull(umeng.getAll().get("gkvc"));
        controller.pause().stop();
        for (int i = 0; i < 50 && !umeng.contains("ekvc"); i++) {
            Thread.sleep(100);
        }
        assertEquals(2, umeng.getInt("ekvc", 0));
        assertEquals(1, umeng.getInt("gkvc", 0));
    }

}
