package compat

typealias InsetsData = androidx.core.view.WindowInsetsCompat
