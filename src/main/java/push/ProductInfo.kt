/*
 * Posts one notification per call: an optional picture is loaded first, then the channel is
 * ensured, and tapping the notification opens StartActivity. A picture exists only when image is a
 * Uri; any other value, such as a String, gives a text-only notification.
 */
package push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.StartActivity
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Posts a push message as a notification (title, body and, when the image loads, its picture)
// that opens the app.
class ProductInfo(
    private val context: Context,
    private val title: String,
    private val body: String,
    private val image: Comparable<*>,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val picture: Bitmap? = (image as? Uri)?.let { uri ->
            withContext(Dispatchers.IO) {
                // Glide's submit().get() blocks, hence the IO dispatcher; any load failure becomes
                // null instead of an exception.
                runCatching { Glide.with(context).asBitmap().load(uri).submit().get() }.getOrNull()
            }
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = context.getString(R.string.push_channel_id)
        // Channels exist from Android O; earlier versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(channel, context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, refreshed each time; FLAG_IMMUTABLE is required on recent Android
        // versions.
        val open = PendingIntent.getActivity(
            context, 0,
            Intent(context, StartActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // An app icon id of 0 falls back to a system info icon.
        val builder = NotificationCompat.Builder(context, channel)
            .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(open)
        if (picture != null) {
            builder.setLargeIcon(picture).setStyle(NotificationCompat.BigPictureStyle().bigPicture(picture))
        }
        // Ids count up from 1 within the process, so a new notification never replaces an earlier
        // one.
        manager.notify(ids.incrementAndGet(), builder.build())
    }

    companion object {
        private val ids = AtomicInteger()
    }
}
