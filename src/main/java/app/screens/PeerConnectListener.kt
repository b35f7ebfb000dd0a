/*
 * Reports a Wi-Fi P2P discover or connect result to ExploreDeviceActivity: successful discovery
 * asks the manager for the peer list, a successful connect shows a toast, and any failure toasts
 * the reason code.
 */
package app.screens

import android.net.wifi.p2p.WifiP2pManager
import android.widget.Toast
import com.example.smartswitchaws.view.activities.ExploreDeviceActivity

/** Wi-Fi P2P action result: kind 0 is peer discovery (then lists the peers), kind 1 the connect. */
class PeerConnectListener(private val activity: ExploreDeviceActivity, private val kind: Int) : WifiP2pManager.ActionListener {
    override fun onSuccess() {
        if (kind == 0) {
            // The peer list arrives later, in this callback.
            activity.wifiP2pManager.requestPeers(activity.wifiP2PChannel) { activity.showPeers(it) }
        } else {
            Toast.makeText(activity, "Connecting to " + activity.selectedDeviceName, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(reason: Int) {
        val what = if (kind == 0) "Device discovery failed" else "Connection failed"
        Toast.makeText(activity, "$what ($reason)", Toast.LENGTH_SHORT).show()
    }
}
