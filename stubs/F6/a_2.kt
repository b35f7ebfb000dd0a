// Stand-in for ZXing's AlignmentPattern (its constructor is package-private in zxing core): a center with its module size.
package F6

import com.google.zxing.ResultPoint
import kotlin.math.abs

class a_2(x: Float, y: Float, val estimatedModuleSize: Float) : ResultPoint(x, y) {
    fun aboutEquals(moduleSize: Float, i: Float, j: Float): Boolean {
        if (abs(i - y) > moduleSize || abs(j - x) > moduleSize) return false
        val diff = abs(moduleSize - estimatedModuleSize)
        return diff <= 1.0f || diff <= estimatedModuleSize
    }

    fun combine(i: Float, j: Float, newModuleSize: Float) =
        a_2((x + j) / 2.0f, (y + i) / 2.0f, (estimatedModuleSize + newModuleSize) / 2.0f)
}
