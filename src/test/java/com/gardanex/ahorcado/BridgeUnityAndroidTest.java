/*
 * Checks the calls the game makes on BridgeUnityAndroid after GameHost launches it: registration
 * and the file it writes, the Play services dialog, keyboard height polling tied to resume and
 * pause, the die, and a tapped notification reaching the game.
 */
package com.gardanex.ahorcado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BridgeUnityAndroidTest extends GameHost {

    @Test
    public void launchRegistersTheDeviceAndWritesTheId() throws Exception {
        installPlayServices();
        assertEquals("-1", BridgeUnityAndroid.getIdRegistration());
        launch(null);
        String id = BridgeUnityAndroid.getIdRegistration();
        // Any id other than -1 or -2 means registration finished inside launch, since GameHost
        // runs AsyncTask work inline.
        assertFalse(Arrays.asList("-1", "-2").contains(id));
        File file = new File(Environment.getExternalStorageDirectory(), "filename.txt");
        assertEquals(id, new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void withoutPlayServicesShowsTheirDialogAndDoesNotRegister() {
        launch(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("-1", BridgeUnityAndroid.getIdRegistration());
    }

    @Test
    public void keyboardHeightRunsWhileResumedAndStopsOnPause() throws Exception {
        assertEquals(-1, BridgeUnityAndroid.getKeyboardHeight());
        launch(null);
        // The height is written off the test thread, so this polls every 10 ms for up to about one
        // second until it leaves -1.
        for (int i = 0; i < 100 && BridgeUnityAndroid.getKeyboardHeight() == -1; i++) {
            Thread.sleep(10);
        }
        int height = BridgeUnityAndroid.getKeyboardHeight();
        assertTrue(height >= 1 && height <= 100);
        game.pause();
        Thread.sleep(10);
        set(BridgeUnityAndroid.class, "height", -1);
        Thread.sleep(50);
        assertEquals(-1, BridgeUnityAndroid.getKeyboardHeight());
    }

    @Test
    public void dieGivesEveryFaceFromOneToSix() {
        Set<Integer> faces = new HashSet<Integer>();
        // Exact set equality needs all six faces and nothing else, and 1000 fair throws miss a
        // face with a chance under 6·(5/6)^1000.
        for (int i = 0; i < 1000; i++) {
            faces.add(BridgeUnityAndroid.getAleatoryNumber());
        }
        assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6)), faces);
    }

    @Test
    public void tappedNotificationIsSentToTheGameOnce() {
        push("a__ahorcadoGame__Ana__b__nofin", null);
        Notification shown = shownNotifications().get(0);
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        launch(tapped);
        PushNotifications.registerForRemoteNotifications("1234");
        PushNotifications.registerForRemoteNotifications("1234");
        // Launched with the tapped notification's intent and registered twice, the game must still
        // get the kept message only once.
        assertEquals(1, unityMessages().stream().filter(m -> m.equals("Gamedonia.AddNotification(a__ahorcadoGame__Ana__b__nofin)")).count());
    }
}
