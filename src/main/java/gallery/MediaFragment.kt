/*
 * Gives both media screens a shared flow. onViewCreated requests the right read permission and
 * publishes the grant in permissionGranted, and subclasses react to it. The select-all mark flips
 * every shown item, and updateSelection recomputes the mark from shown before calling the
 * subclass's redraw.
 */
package gallery

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.example.smartswitchaws.R
import media.MediaItem

// Common part of BrowserFragment (images) and GalleryFragment (videos): media permission,
// select-all mark, back from a folder to the folder list.
abstract class MediaFragment(private val video: Boolean) : Fragment(R.layout.fragment_browser) {
    lateinit var layouytBeforePer: View
    lateinit var ivSelected: ImageView
    val permissionGranted = MutableLiveData<Boolean>()
    /**
     * Created disabled, so it handles back only once enabled, and then it calls showFolders.
     */
    val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = showFolders()
    }
    /**
     * Registered in a property initializer, which runs before the fragment is created, as the
     * result API requires.
     */
    private val permission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        permissionGranted.value = it
    }

    abstract val shown: List<MediaItem>

    abstract fun showFolders()

    abstract fun redraw()

    fun contentLayout(): View = requireView().findViewById(R.id.contentLayout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        layouytBeforePer = view.findViewById(R.id.layouytBeforePer)
        ivSelected = view.findViewById(R.id.ivSelected)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        ivSelected.setOnClickListener {
            val on = !ivSelected.isSelected
            // Gives every shown item the opposite of the current mark: all on if the mark was off,
            // all off if it was on.
            shown.forEach { it.isSelected = on }
            updateSelection()
        }
        val perm = when {
            // Below API 33 one storage permission covers all media; from 33 on, images and videos
            // need separate permissions.
            Build.VERSION.SDK_INT < 33 -> Manifest.permission.READ_EXTERNAL_STORAGE
            video -> Manifest.permission.READ_MEDIA_VIDEO
            else -> Manifest.permission.READ_MEDIA_IMAGES
        }
        view.findViewById<View>(R.id.btnAllow).setOnClickListener { permission.launch(perm) }
        permissionGranted.value = ContextCompat.checkSelfPermission(view.context, perm) == PackageManager.PERMISSION_GRANTED
    }

    fun updateSelection() {
        // An empty list leaves the mark off, since all() is true when there are no items.
        ivSelected.isSelected = shown.isNotEmpty() && shown.all { it.isSelected }
        ivSelected.setImageResource(if (ivSelected.isSelected) R.drawable.checked else R.drawable.uncheckdot)
        redraw()
    }
}
