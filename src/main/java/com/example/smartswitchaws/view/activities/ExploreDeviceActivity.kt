/*
 * Finds nearby Wi-Fi Direct peers and shows their names in a plain list. On create it gets the P2P
 * manager, opens a channel on the main looper and starts discovery only if fine location is
 * already granted; otherwise it requests that permission with request code 1. showPeers replaces
 * both mainItems and the adapter's names, so a tapped row position is also the matching index into
 * mainItems.
 */
package com.example.smartswitchaws.view.activities

import android.content.pm.PackageManager
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.callbacks.CallbackAdapter
import app.screens.PeerConnectListener

/** Lists nearby Wi-Fi P2P devices; a tap connects through CallbackAdapter.connectToDevice. */
class ExploreDeviceActivity : AppCompatActivity() {
    /**
     * Kept in the same order as the adapter rows: list position n is mainItems[n].
     */
    val mainItems = ArrayList<WifiP2pDevice>()
    var selectedDeviceName = ""
    lateinit var wifiP2pManager: WifiP2pManager
    lateinit var wifiP2PChannel: WifiP2pManager.Channel
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wifiP2pManager = getSystemService(WIFI_P2P_SERVICE) as WifiP2pManager
        wifiP2PChannel = wifiP2pManager.initialize(this, mainLooper, null)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        val list = ListView(this)
        list.adapter = adapter
        val listener = CallbackAdapter(this)
        list.setOnItemClickListener { _, _, pos, _ -> listener.connectToDevice(pos) }
        setContentView(list)
        val permission = "android.permission.ACCESS_FINE_LOCATION"
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            wifiP2pManager.discoverPeers(wifiP2PChannel, PeerConnectListener(this, 0))
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(permission), 1)
        }
    }

    fun showPeers(peers: WifiP2pDeviceList) {
        // Clearing first keeps devices from an earlier peer list out of both the list and the
        // rows.
        mainItems.clear()
        mainItems.addAll(peers.deviceList)
        adapter.clear()
        adapter.addAll(mainItems.map { it.deviceName })
    }
}
