package accessibility

typealias ViewHolderFactory = androidx.core.view.accessibility.AccessibilityNodeInfoCompat
