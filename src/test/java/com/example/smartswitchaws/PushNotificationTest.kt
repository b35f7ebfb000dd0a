/*
 * Robolectric tests of incoming push messages. receive builds a RemoteMessage from key/value
 * pairs, hands it to a newly created MyFirebaseMessagingServiceNew, and returns every notification
 * the NotificationManager shadow holds. The other tests call MessageHolder directly with a Bundle.
 * They check how it looks up notification keys under two spellings, resolves localized strings
 * with and without format arguments, and parses vibrate timings.
 */
package com.example.smartswitchaws

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.core.os.bundleOf
import app.notify.MessageHolder
import com.example.smartswitchaws.FCM.MyFirebaseMessagingServiceNew
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Hands a message with [data] to the app's messaging service and returns the notifications posted. */
    private fun receive(vararg data: Pair<String, String>): List<Notification> {
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com").apply { data.forEach { addData(it.first, it.second) } }.build()
        // create runs the service's onCreate, so it is set up as the system would set it up before
        // onMessageReceived is called.
        Robolectric.buildService(MyFirebaseMessagingServiceNew::class.java).create().get().onMessageReceived(message)
        // Posting can be queued on the main looper, so the queue is drained before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    }

    /**
     * getCharSequence gives null for a missing extra, and Kotlin's toString turns that into the
     * text "null". An assertion of "" therefore needs an empty title that was really stored.
     */
    private fun Notification.text(key: String) = extras.getCharSequence(key).toString()

    @Test
    fun notificationMessagePostsItsTitleAndBody() {
        // gcm.n.e set to 1 marks a notification message, so exactly one notification must be
        // posted with the given title and body.
        val posted = receive("gcm.n.e" to "1", "gcm.n.title" to "Hello", "gcm.n.body" to "Your files are ready")
        assertEquals(1, posted.size)
        assertEquals("Hello", posted[0].text(Notification.EXTRA_TITLE))
        assertEquals("Your files are ready", posted[0].text(Notification.EXTRA_TEXT))
    }

    @Test
    fun notificationWithoutTitlePostsAnEmptyTitle() {
        val posted = receive("gcm.n.e" to "1", "gcm.n.body" to "Body only")
        assertEquals("", posted.single().text(Notification.EXTRA_TITLE))
        assertEquals("Body only", posted.single().text(Notification.EXTRA_TEXT))
    }

    @Test
    fun dataOnlyMessagePostsNothing() {
        // There are no gcm.n. keys, so this is a data-only message and nothing may be posted.
        assertEquals(0, receive("title" to "Hello", "body" to "World").size)
    }

    @Test
    fun paramsReadTheShortSpellingFirstThenTheLongOne() {
        val data = bundleOf("gcm.n.title" to "short", "gcm.notification.title" to "long",
            "gcm.notification.body" to "long body", "gcm.notification.e" to "1")
        // getMessageValue must prefer the short key when both spellings exist, as for title. It
        // must fall back to the long spelling when only that exists, as for body. It returns null
        // when neither exists, as for tag. isUrgent must also find the long-spelled e flag.
        val params = MessageHolder(data)
        assertEquals("short", params.getMessageValue("gcm.n.title"))
        assertEquals("long body", params.getMessageValue("gcm.n.body"))
        assertNull(params.getMessageValue("gcm.n.tag"))
        assertTrue(MessageHolder.isUrgent(data))
    }

    @Test
    fun localizedStringWithAndWithoutItsArgs() {
        val params = MessageHolder(bundleOf(
            "gcm.n.title" to "literal", "gcm.n.title_loc_key" to "app_name",
            "gcm.n.body_loc_key" to "app_name",
            "gcm.n.tag_loc_key" to "fileSizeSuffix", "gcm.n.tag_loc_args" to "[\"12\",\"KB\"]",
            "gcm.n.ticker_loc_key" to "fileSizeSuffix", "gcm.n.ticker_loc_args" to "[\"12\"]",
            "gcm.n.icon_loc_key" to "no_such_string"))
        val res = app.resources
        // A plain title wins over its title_loc_key, and body resolves app_name in the app's own
        // package. Tag resolves fileSizeSuffix in the android package with two args, giving "12
        // KB". Ticker gives null because one arg is not enough for that format. An unknown key
        // gives null.
        assertEquals("literal", params.getLocalizedString(app.packageName, res, "gcm.n.title"))
        assertEquals(app.getString(R.string.app_name), params.getLocalizedString(app.packageName, res, "gcm.n.body"))
        assertEquals("12 KB", params.getLocalizedString("android", res, "gcm.n.tag"))
        assertNull(params.getLocalizedString("android", res, "gcm.n.ticker"))
        assertNull(params.getLocalizedString(app.packageName, res, "gcm.n.icon"))
    }

    @Test
    fun vibrateTimingsNeedAtLeastTwoEntries() {
        fun timings(json: String) = MessageHolder(bundleOf("gcm.n.vibrate_timings" to json)).getVibrateTimings()
        // Only an array of two or more numbers is accepted; one entry or an empty array gives
        // null.
        assertArrayEquals(longArrayOf(0, 300), timings("[0,300]"))
        assertNull(timings("[300]"))
        assertNull(timings("[]"))
    }
}
