package graphics

typealias InsetValues = androidx.core.graphics.Insets
