/*
 * Checks PushNotifications: kept messages, registration that reuses the stored id and app version,
 * failed registration, clearing notifications and the id count, and a host that is not Unity.
 */
package com.gardanex.ahorcado;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest extends GameHost {

    /**
     * The token message sent to the game is this prefix, then the id, then a closing parenthesis.
     */
    private static final String TOKEN = "Gamedonia.SetDeviceTokenForRemoteNotifications(";

    private SharedPreferences preferences() {
        // Reads through the launched activity, so it needs launch first.
        return game.get().getSharedPreferences("BridgeUnityAndroid", Activity.MODE_PRIVATE);
    }

    @Test
    public void keptMessagesComeOldestFirstOnce() {
        push("uno", null);
        push("dos", null);
        // Kept messages come back in arrival order, and reading them empties the list.
        assertArrayEquals(new String[] {"uno", "dos"}, BridgeUnityAndroid.getPushNotifications());
        assertEquals(0, PushNotifications.getRemoteNotifications().length);
    }

    @Test
    public void registrationIsStoredAndSentToTheGame() {
        launch(null);
        PushNotifications.registerForRemoteNotifications("1234");
        String id = preferences().getString(PushNotifications.PROPERTY_REG_ID, "");
        assertFalse(id.isEmpty());
        assertEquals(1, preferences().getInt(PushNotifications.PROPERTY_APP_VERSION, 0));
        assertEquals(Collections.singletonList(TOKEN + id + ")"), unityMessages());

        preferences().edit().putString(PushNotifications.PROPERTY_REG_ID, "guardado").commit();
        // While an id is stored for the current version, that stored id is sent and no new
        // registration happens.
        PushNotifications.registerForRemoteNotifications("1234");
        assertEquals(TOKEN + "guardado)", unityMessages().get(1));

        preferences().edit().putInt(PushNotifications.PROPERTY_APP_VERSION, 0).commit();
        // A differing stored version forces a new registration; register derives the id from the
        // package name and sender ids, so it equals the first id, and version 1 is stored again.
        PushNotifications.registerForRemoteNotifications("1234");
        assertEquals(TOKEN + id + ")", unityMessages().get(2));
        assertEquals(1, preferences().getInt(PushNotifications.PROPERTY_APP_VERSION, 0));
    }

    @Test
    public void failedRegistrationSendsNothing() {
        launch(null);
        // An empty sender id makes register throw IOException, so nothing is stored or sent.
        PushNotifications.registerForRemoteNotifications("");
        assertTrue(unityMessages().isEmpty());
        assertEquals("", preferences().getString(PushNotifications.PROPERTY_REG_ID, ""));
    }

    @Test
    public void clearNotificationsCancelsAllAndRestartsTheCount() {
        launch(null);
        push("hola", null);
        PushNotifications.getNotificationId();
        PushNotifications.getNotificationId();
        PushNotifications.clearNotifications();
        assertTrue(shownNotifications().isEmpty());
        // The first id handed out after clearing is 0 again, even though two ids were taken
        // before.
        assertEquals(0, PushNotifications.getNotificationId());
    }

    @Test
    public void anotherHostGetsNoUnityMessages() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper.setActivity(host);
        assertSame(host, AppHelper.getActivity());
        // With a plain Activity as the host, the plug-in reports it is not on Unity, and
        // registering sends no game messages.
        assertFalse(AppHelper.isRunningOnUnity());
        PushNotifications.registerForRemoteNotifications("1234");
        assertTrue(unityMessages().isEmpty());
    }
}
