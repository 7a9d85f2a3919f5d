/*
 * Pushes messages through GameHost.push and checks what GCMService posts: the title, the activity
 * a tap opens, and the text made from each message. It also checks how the foreground flag and a
 * send_error type decide whether a notification appears, and that messages are kept whether shown
 * or not.
 */
package com.gardanex.ahorcado;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GCMServiceTest extends GameHost {

    @Test
    public void inTheBackgroundShowsTheTurnAndKeepsTheMessage() {
        String[] messages = {"a__ahorcadoGame__Ana__b__nofin", "a__pptGame__Luis__b__fin", "hola"};
        String[] texts = new String[3];
        for (int i = 0; i < 3; i++) {
            push(messages[i], null);
            // The wake lock taken by startWakefulService must be released by the time handling
            // ends.
            assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
            Notification shown = shownNotifications().get(0);
            assertEquals("AHORCADO", shadowOf(shown).getContentTitle());
            assertEquals(BridgeUnityAndroid.class.getName(),
                    shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
            texts[i] = shadowOf(shown).getContentText().toString();
        }
        // As these pairs show, ahorcadoGame with nofin gives a turn text and pptGame with fin
        // gives a defeat text, and text in any other form is shown as is.
        assertArrayEquals(new String[] {"¡Es tu turno contra Ana!", "¡Luis te ha ganado!", "hola"}, texts);
        assertEquals(3, PushNotifications.getRemoteNotifications().length);
    }

    @Test
    public void foregroundFlagDecidesTheNotification() {
        PushNotifications.resume();
        assertTrue(PushNotifications.isInForeground());
        push("a__ahorcadoGame__Ana__b__nofin", null);
        // In the foreground nothing is posted, but the message is still kept for the game.
        assertTrue(shownNotifications().isEmpty());
        assertArrayEquals(new String[] {"a__ahorcadoGame__Ana__b__nofin"}, PushNotifications.getRemoteNotifications());
        // A send_error type is posted with its raw text even in the foreground.
        push("error", "send_error");
        assertEquals("error", shadowOf(shownNotifications().get(0)).getContentText());
        PushNotifications.pause();
        push("a__ahorcadoGame__Luis__b__nofin", null);
        assertEquals("¡Es tu turno contra Luis!", shadowOf(shownNotifications().get(0)).getContentText());
    }
}
