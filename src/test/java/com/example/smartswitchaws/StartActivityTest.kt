package com.example.smartswitchaws

import android.os.Looper
import com.example.smartswitchaws.view.activities.StartActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    @Test
    fun newUserLaunchEndsOnSubscriptionPlansFromStart() {
        Robolectric.buildActivity(StartActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SubscriptionPlansActivity::class.java.name, next.component?.className)
        assertEquals("start", next.getStringExtra("from"))
    }
}
