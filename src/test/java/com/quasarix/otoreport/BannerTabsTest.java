package com.quasarix.otoreport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

/** Banner tabs Tab5..Tab15, each hosted alone in a plain FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class BannerTabsTest extends AppTestBase {

    @Before
    public void logIn() throws Exception {
        login("AG1001", "081200000001");
    }

    @Test
    public void bannerAnswerArrivingAfterTheTabIsClosedIsDropped() throws Exception {
        for (Fragment tab : new Fragment[] {Tab7.newInstance(0), Tab9.newInstance(0), Tab10.newInstance(0)}) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            // Nothing in the tab asks for its banner group yet, so the request is started directly.
            Method load = tab.getClass().getDeclaredMethod("NetAsyncGetImageSliderCarousel",
                    String.class, ViewPager.class, LinearLayout.class, int.class, int.class);
            load.setAccessible(true);
            load.invoke(tab, "1", new ViewPager(host), new LinearLayout(host), 3000, 200);
            host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();

            long deadline = System.currentTimeMillis() + 10000;
            while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) Thread.sleep(20);
            assertFalse("the banner answer arrived", shadowOf(Looper.getMainLooper()).isIdle());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void bannersScrollAgainWhenTheScreenComesBack() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Tab9 tab9 = Tab9.newInstance(0);
        Tab13 tab13 = Tab13.newInstance(0);
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, tab9).add(android.R.id.content, tab13).commitNow();

        host.pause().stop().restart().start().resume();

        assertTrue(tab9.apprunning);
        assertTrue(tab13.apprunning);
    }

    @Test
    public void tabClosedBeforeItsViewIsMadeIsDestroyedCleanly() {
        // The screen goes away before it starts, so the tab never makes its view.
        for (Fragment tab : new Fragment[] {Tab1.newInstance(0), Tab2.newInstance(0), Tab3.newInstance(0),
                Tab4.newInstance(0), Tab6.newInstance(0)}) {
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

            host.destroy();
        }
    }
}
