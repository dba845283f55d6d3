/*
 * Drives BusyService end to end on Robolectric, with each test playing the system's part. It turns
 * the app's start and stop requests into ServiceController calls, rings the phone through the
 * TelephonyManager shadow and delivers SMS broadcasts. The checks follow the ringer mode, the
 * notification, the main button, the replies recorded by ShadowSmsManager, and the tone and
 * vibration each action starts. State is shared through BusyService's static state, which tearDown
 * resets, and through the players list, which gathers every MediaPlayer that gets created.
 */
package com.smart.droid.apps.iambusy.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.android.internal.telephony.ISms;
import com.smart.droid.apps.iambusy.R;
import com.smart.droid.apps.iambusy.database.ActionDatabase;
import com.smart.droid.apps.iambusy.model.Action;
import com.smart.droid.apps.iambusy.model.ActionType;
import com.smart.droid.apps.iambusy.model.VibrationSettings;
import com.smart.droid.apps.iambusy.view.ActivityFake;
import com.smart.droid.apps.iambusy.view.ActivityMain;
import com.smart.droid.apps.iambusy.view.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusyModeTest {

    /**
     * Registered in setUp as a 2000 ms tone, so it can play without a real file.
     */
    static final String TONE = "content://media/internal/audio/media/7";
    /**
     * The vibration pattern in milliseconds; the call test expects it to reach the vibrator
     * unchanged.
     */
    static final long[] PATTERN = {0, 500, 200, 500};
    /** An SMS-DELIVER PDU from +15551234567 saying "Hello world". */
    static final String PDU = "00040B915155214365F70000421020304050000BC8329BFD06DDDF723619";

    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    /**
     * Every MediaPlayer the app creates, in the order created; the last one is the tone of the
     * latest event.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Null until runRequestedService builds the service.
     */
    private ServiceController<BusyService> service;

    @Before
    public void setUp() {
        // Known starting audio: normal ringer, ring volume 5 and notification volume 3. The tests
        // read these back as the alarm volume the service sets for a call (5) or for an SMS (3),
        // and as the ringer mode that returns when busy mode ends.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 3, 0);
        // MediaInfo(2000, 0) gives the tone a length of 2000 ms and no preparation delay, so a
        // tone that does not loop ends on its own after 2 s of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(TONE)),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Records each player as it is created, so that a test can reach the one the service made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The phone's SMS service: subscription 1, no IMS; ShadowSmsManager records what is sent.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
                        : method.getReturnType() == boolean.class ? (Object) false : (Object) 1));
    }

    @After
    public void tearDown() {
        // A test that already destroyed the service leaves state OFF, so destroy runs only for a
        // service that is still on. The state is then forced to OFF because it is static and would
        // carry into the next test.
        if (service != null && BusyService.state == ServiceState.ON) {
            service.destroy();
        }
        BusyService.state = ServiceState.OFF;
    }

    /** The system's part: runs the service that the app asked to start. */
    private void runRequestedService() {
        // Delivers pending clicks and broadcasts, so that the start request has been made.
        Screens.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BusyService.class.getName(), started.getComponent().getClassName());
        // create followed by startCommand(flags 0, startId 1) is what the system runs for that
        // intent.
        service = Robolectric.buildService(BusyService.class, started).create().startCommand(0, 1);
    }

    /** The system's part: stops the service that the app asked to stop. */
    private void stopRequestedService() {
        // Delivers the pending request, checks that a stop was asked for, then runs onDestroy as
        // the system would.
        Screens.idle();
        assertNotNull(shadowOf(app).getNextStoppedService());
        service.destroy();
    }

    private String notificationText() {
        // Reads the text of the app's one notification, posted under id 1.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private void ring(String number) {
        // The shadow passes the ringing state and number to the app's registered call listeners;
        // idling runs whatever they post.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        Screens.idle();
    }

    private ShadowSmsManager.TextMultipartParams lastSms() {
        // The service's replies are read as multipart sends, and getParts holds the message as it
        // was split.
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    private static void store(Action action) {
        // A new ActionDatabase on the application, so the row lands in the table the service
        // reads.
        new ActionDatabase(RuntimeEnvironment.getApplication()).insertAction(action);
    }

    @Test
    public void mainButtonSwitchesBusyModeOnAndOff() {
        ActivityMain main = Screens.main().get();
        Button button = main.findViewById(R.id.start_service_btn);

        button.performClick();
        runRequestedService();
        // A second start command for the running service must leave it ON.
        service.startCommand(0, 2);
        assertEquals(ServiceState.ON, BusyService.state);
        // While busy the ringer is silent; after the stop it goes back to the normal mode set in
        // setUp.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals("Busy mode is on", notificationText());
        assertEquals("Busy mode is ON", button.getText().toString());

        button.performClick();
        stopRequestedService();
        assertEquals(ServiceState.OFF, BusyService.state);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // No receiver for incoming SMS is left registered once the service has stopped.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("android.provider.Telephony.SMS_RECEIVED")).isEmpty());
        assertEquals("Busy mode is off", notificationText());
        assertEquals("Busy mode is OFF", button.getText().toString());
    }

    @Test
    public void fakeActivityAndNotificationButtonsSwitchBusyMode() throws Exception {
        Screens.main();
        ActivityFake fake = Robolectric.buildActivity(ActivityFake.class).setup().get();
        // ActivityFake finishes at once after asking for the service to start, which the next call
        // carries out.
        assertTrue(fake.isFinishing());
        runRequestedService();
        assertEquals(ServiceState.ON, BusyService.state);

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // Tapping the body of the notification opens the main screen.
        assertEquals(ActivityMain.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // actions[1] is the off button; sending its PendingIntent broadcasts the stop request.
        n.actions[1].actionIntent.send();
        stopRequestedService();
        assertEquals(ServiceState.OFF, BusyService.state);

        // actions[0], the on button, asks for a start again.
        n.actions[0].actionIntent.send();
        runRequestedService();
        assertEquals(ServiceState.ON, BusyService.state);
    }

    @Test
    public void ringingCallIsAnsweredByItsAction() {
        Screens.main();
        store(new Action(ActionType.CALL, "Ann", "5551234", "+1 555 1234", "In a meeting", TONE,
                new VibrationSettings(PATTERN, 0)));
        // Starts busy mode through the same broadcast that ServiceSwitchReceiver handles.
        app.sendBroadcast(new Intent("com.smart.droid.apps.iambusy.startservice"));
        runRequestedService();
        // Alarm volume is 2 before the call, so the test can see it raised during the tone and put
        // back afterwards.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);

        // The caller's digits 15551234 contain Ann's index 5551234, so her action answers.
        ring("+15551234");
        // The reply goes to the stored contact number, not to the number as it rang.
        assertEquals("+1 555 1234", lastSms().getDestinationAddress());
        assertEquals(Collections.singletonList("In a meeting"), lastSms().getParts());
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // The tone plays on the alarm stream at the ring volume of 5 set in setUp.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertArrayEquals(PATTERN, shadowOf(vibrator).getPattern());
        // Repeat index 0 from the stored settings makes the pattern loop.
        assertEquals(0, shadowOf(vibrator).getRepeat());

        // Answering the call, which sets OFFHOOK, stops both the tone and the vibration.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        Screens.idle();
        assertFalse(player.isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());

        ShadowSmsManager.TextMultipartParams first = lastSms();
        // A second ring from the same number, with no time passing, sends no new reply and shows
        // the spam toast instead.
        ring("+15551234");
        assertEquals(first, lastSms());
        assertEquals("Spam detected.", ShadowToast.getTextOfLatestToast());

        // busy mode switched off while the tone still rings
        player = players.get(players.size() - 1);
        // Destroying the service stops the newest player and the vibrator and sets the alarm
        // volume back to the 2 set before the call.
        service.destroy();
        assertFalse(player.isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void unknownCallerGetsDefaultReply() {
        Screens.main();
        ActionDatabase db = new ActionDatabase(app);
        // Removes any DEFAULT_CALL row already present, so the one stored next is the only
        // fallback.
        db.deleteActionsByType(ActionType.DEFAULT_CALL);
        store(new Action(ActionType.DEFAULT_CALL, null, null, null, "Busy now", null, null));
        store(new Action(ActionType.CALL, "Ann", "5551234", "+1 555 1234", "In a meeting", null, null));
        app.sendBroadcast(new Intent("com.smart.droid.apps.iambusy.startservice"));
        runRequestedService();

        // Digits 1999 and 5551234 do not contain one another, so the default action answers and
        // replies to the number as it rang.
        ring("+1999");
        assertEquals("+1999", lastSms().getDestinationAddress());
        assertEquals(Collections.singletonList("Busy now"), lastSms().getParts());

        // a number without digits matches no contact
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Six seconds of looper time have passed since the first ring. This number has no digits,
        // and the reply still goes to it as given.
        ring("Private");
        assertEquals("Private", lastSms().getDestinationAddress());
        assertEquals(Collections.singletonList("Busy now"), lastSms().getParts());
    }

    @Test
    public void incomingSmsIsAnsweredOnceWithItsSound() {
        Screens.main();
        // Digits 15551234567 of the sender in the PDU comment contain this index 5551234567.
        store(new Action(ActionType.SMS, "Bob", "5551234567", "555 123 4567", "Driving", TONE, null));
        app.sendBroadcast(new Intent("com.smart.droid.apps.iambusy.startservice"));
        runRequestedService();

        // The broadcast carries the raw PDU bytes under the "pdus" extra, in the same layout the
        // system uses.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{hex(PDU)});
        app.sendBroadcast(sms);
        Screens.idle();
        // The reply goes to the stored contact number.
        assertEquals("555 123 4567", lastSms().getDestinationAddress());
        assertEquals(Collections.singletonList("Driving"), lastSms().getParts());
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        // An SMS tone plays once, on the alarm stream at the notification volume of 3 from setUp.
        assertFalse(player.isLooping());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));

        // Three seconds of looper time run past the 2000 ms tone length, so the player has
        // finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(player.isPlaying());
    }

    private static byte[] hex(String s) {
        // Each byte comes from two hex digits: "FF" parses to 255 and the cast turns it into -1.
        // An odd last character is ignored.
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
