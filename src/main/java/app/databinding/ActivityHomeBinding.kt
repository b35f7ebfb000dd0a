/*
 * Lets app code name databinding.HomeBinding as ActivityHomeBinding.
 */
package app.databinding

typealias ActivityHomeBinding = databinding.HomeBinding
