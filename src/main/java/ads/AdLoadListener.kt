/*
 * A native ad listener under the ads package's name, adding no members.
 */
package ads

import nativeads.NativeAdListener

interface AdLoadListener : NativeAdListener
