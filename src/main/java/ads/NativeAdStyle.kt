/*
 * Styles of native ads, where each name selects a native ad unit.
 */
package ads

enum class NativeAdStyle { DIALOG }
