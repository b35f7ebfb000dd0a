/*
 * Lets app code name databinding.MainLayoutBinding as LayoutMainBinding.
 */
package app.databinding

typealias LayoutMainBinding = databinding.MainLayoutBinding
