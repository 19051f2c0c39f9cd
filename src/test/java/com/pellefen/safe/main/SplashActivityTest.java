package com.pellefen.safe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.pellefen.safe.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void failedUpdateCheckGoesOnToMain() throws Exception {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = Screens.awaitStart(splash, 10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
