// Stand-in for ZXing's AlignmentPatternFinder (package-private in zxing core): a finder over one region of the image.
package F6

import com.google.zxing.common.BitMatrix
import kotlin.math.abs

class b_2(
    val a: BitMatrix,
    val c: Int,
    val d: Int,
    val e: Int,
    val f: Int,
    private val moduleSize: Float,
) {
    val b = ArrayList<a_2>()

    /** Whether the three runs each measure about one module. */
    fun a(stateCount: IntArray): Boolean {
        val maxVariance = moduleSize / 2.0f
        return stateCount.all { abs(moduleSize - it) < maxVariance }
    }

    /** A run ending at x on row y; returns a pattern seen twice, else remembers it and returns null. */
    fun b(y: Int, x: Int, stateCount: IntArray): a_2? {
        val total = stateCount[0] + stateCount[1] + stateCount[2]
        val centerJ = x - stateCount[2] - stateCount[1] / 2.0f
        val centerI = crossCheckVertical(y, centerJ.toInt(), 2 * stateCount[1], total)
        if (centerI.isNaN()) return null
        val estimated = total / 3.0f
        for (center in b) {
            if (center.aboutEquals(estimated, centerI, centerJ)) return center.combine(centerI, centerJ, estimated)
        }
        b.add(a_2(centerJ, centerI, estimated))
        return null
    }

    private fun crossCheckVertical(startI: Int, centerJ: Int, maxCount: Int, originalTotal: Int): Float {
        val counts = IntArray(3)
        var i = startI
        while (i >= 0 && a.get(centerJ, i) && counts[1] <= maxCount) { counts[1]++; i-- }
        if (i < 0 || counts[1] > maxCount) return Float.NaN
        while (i >= 0 && !a.get(centerJ, i) && counts[0] <= maxCount) { counts[0]++; i-- }
        if (counts[0] > maxCount) return Float.NaN
        i = startI + 1
        while (i < a.height && a.get(centerJ, i) && counts[1] <= maxCount) { counts[1]++; i++ }
        if (i == a.height || counts[1] > maxCount) return Float.NaN
        while (i < a.height && !a.get(centerJ, i) && counts[2] <= maxCount) { counts[2]++; i++ }
        if (counts[2] > maxCount) return Float.NaN
        val total = counts[0] + counts[1] + counts[2]
        if (5 * abs(total - originalTotal) >= 2 * originalTotal) return Float.NaN
        return if (a(counts)) i - counts[2] - counts[1] / 2.0f else Float.NaN
    }
}
