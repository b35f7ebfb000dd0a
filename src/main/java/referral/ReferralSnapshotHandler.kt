package referral

import com.example.smartswitchaws.view.activities.HomeActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import utils.PrefsHelper

/** Kind 2: a referral record (its value is the reward's end date, dd-MM-yyyy) grants the reward until then. */
class ReferralSnapshotHandler(private val kind: Int, private val ref: DatabaseReference, private val activity: HomeActivity) :
    (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val snapshot = result as? DataSnapshot ?: return
        if (!snapshot.exists()) return
        PrefsHelper.setString(activity, "FreeLimit", snapshot.value.toString())
        PrefsHelper.setString(activity, "referrerId", ref.key ?: "")
        PrefsHelper.putBoolean(activity, "is_reward", true)
        PrefsHelper.putBoolean(activity, "reward", false)
    }
}
