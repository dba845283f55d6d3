/*
 * Checks what ActivityMain does at start and on back while the licence check refuses and no
 * interstitial ad ever loads. The refusal dialog closes the screen, a what's-new dialog appears
 * only on the first start, and back simply finishes.
 */
package com.smart.droid.apps.iambusy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenceAndAdsTest {

    @Test
    public void licenceRefusalDialogClosesMainScreen() {
        ActivityMain main = Screens.main().get();
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The licence could not be verified.", shadowOf(refusal).getMessage().toString());
        assertFalse(main.isFinishing());

        refusal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the click's effect is in place before isFinishing is read.
        Screens.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void whatsNewDialogShowsOnceWithItsSentencesApart() {
        Screens.main();
        String shown = "";
        // Every shown alert's message is joined, because the licence refusal dialog opens at the
        // same start.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                shown += shadowOf((AlertDialog) dialog).getMessage() + "|";
            }
        }
        assertTrue(shown, shown.contains("unlimited actions. Busy mode now answers"));

        ShadowDialog.reset();
        // The second start opens only one dialog, so the what's-new text is not shown again.
        Screens.main();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backWithNoInterstitialLoadedClosesMainScreen() {
        ActivityMain main = Screens.main().get();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
