/*
 * Makes bindings.ActivityStartBinding usable under the name databinding.ActivityStartBinding.
 */
package databinding

typealias ActivityStartBinding = bindings.ActivityStartBinding
