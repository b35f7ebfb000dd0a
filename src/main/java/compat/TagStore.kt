package compat

typealias TagStore = androidx.core.view.ViewCompat
