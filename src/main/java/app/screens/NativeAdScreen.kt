package app.screens

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** A screen that shows a native ad slot with its shimmer; each screen hands the ad's result to its own listener. */
abstract class NativeAdScreen : AppCompatActivity() {
    private lateinit var binding: NativeAdScreenBinding

    fun getBinding() = binding

    abstract fun loadAd(frame: android.widget.FrameLayout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NativeAdScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.shimmerLayout.startShimmer()
        loadAd(binding.adFrame)
    }
}
