package com.smart.droid.apps.iambusy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenceAndAdsTest {

    @Test
    public void licenceRefusalDialogClosesMainScreen() {
        ActivityMain main = Screens.main().get();
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The licence could not be verified.", shadowOf(refusal).getMessage().toString());
        assertFalse(main.isFinishing());

        refusal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithNoInterstitialLoadedClosesMainScreen() {
        ActivityMain main = Screens.main().get();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
