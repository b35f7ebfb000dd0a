/*
 * Gathers small, unrelated helpers behind one class whose integer kind selects behaviour: kind 26
 * logs to standard output instead of logcat, and kinds 8 to 11 pick which collection construct
 * returns. The instance methods answer the interfaces the class implements with fixed values for
 * time, reward amount and type, and with default retry settings. The companion holds static
 * helpers for decoding Base64 and hex text into byte holders, UTF-8 encoding, mapping
 * java.util.logging levels to logcat priorities, and deleting text around the cursor so that emoji
 * spans are removed whole.
 */
package app.util

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.inputmethod.InputConnection
import androidx.emoji2.text.EmojiSpan
import androidx.work.s_2
import app.billing.BillingUpdateListener
import app.billing.RetryPolicy
import app.components.NamedComponentFactory
import app.diagnostics.StackTraceTrimmer
import app.flags.FeatureFlags
import app.json.JsonDeserializer
import clock.TimeProvider
import com.bumptech.glide.e_2
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import j8.l_2
import java.util.ArrayDeque
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentSkipListMap
import java.util.logging.Level
import kotlin.math.max
import kotlin.math.min
import org.json.JSONObject

open class Utils(@JvmField val kind: Int) : BillingUpdateListener, StackTraceTrimmer, ObjectConstructor<Any>,
    TimeProvider, RewardItem, JsonDeserializer {

    override fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    // Keeps the first and last 512 frames of very deep stack traces
    override fun trimStackTrace(elements: Array<StackTraceElement?>): Array<StackTraceElement?> {
        // A trace of up to 1024 frames comes back as the same array. A 2000-frame trace becomes
        // frames 0 to 511 followed by frames 1488 to 1999.
        if (elements.size <= 1024) {
            return elements
        }
        val trimmed = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(elements, 0, trimmed, 0, 512)
        System.arraycopy(elements, elements.size - 512, trimmed, 512, 512)
        return trimmed
    }

    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // Throws NameNotFoundException when no package of that name is installed; the signatures
        // field it returns can still be null.
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    /**
     * Fixed answer: the amount is always 1, whatever the kind.
     */
    override fun getAmount(): Int {
        return 1
    }

    override fun getType(): String {
        return ""
    }

    /**
     * The json argument is not read, so every call yields the same defaults as defaultSettings,
     * each with a fresh expiry.
     */
    override fun parseSettings(options: TimeProvider?, json: JSONObject?): RetryPolicy {
        return defaultSettings(options)
    }

    // Kind 26 prints to standard output, every other kind goes to logcat
    open fun log(level: Level, message: String?) {
        when (kind) {
            26 -> System.out.println("[$level] $message")
            else -> if (level != Level.OFF) {
                Log.println(toAndroidLogPriority(level), "EventBus", message)
            }
        }
    }

    open fun log(level: Level, message: String?, throwable: Throwable?) {
        when (kind) {
            26 -> {
                System.out.println("[$level] $message")
                // For kind 26 the throwable must not be null, since its trace is printed through a
                // non-null assertion.
                throwable!!.printStackTrace(System.out)
            }
            else -> if (level != Level.OFF) {
                // The throwable's stack trace text is appended to the message, so both reach
                // logcat as one entry under the same tag.
                Log.println(
                    toAndroidLogPriority(level), "EventBus",
                    com.mbridge.msdk.playercommon.a_2.p(message, "\n").append(Log.getStackTraceString(throwable)).toString()
                )
            }
        }
    }

    override fun construct(): Any {
        // Kinds 8 to 11 yield an empty TreeSet, ArrayDeque, ConcurrentSkipListMap or TreeMap.
        // Every other kind, 26 included, yields an empty LinkedTreeMap. The sorted ones depend on
        // the natural ordering of whatever is added later.
        return when (kind) {
            8 -> TreeSet<Any>()
            9 -> ArrayDeque<Any>()
            10 -> ConcurrentSkipListMap<Any, Any>()
            11 -> TreeMap<Any, Any>()
            else -> LinkedTreeMap<Any, Any>(true)
        }
    }

    // Rebuilds every named component with a factory that carries its name
    open fun processRegistrar(registrar: ComponentRegistrar): List<Component<Any?>> {
        val components = ArrayList<Component<Any?>>()
        // Components without a name pass through unchanged, and the output keeps the registrar's
        // order and count.
        for (component in registrar.components as List<Component<Any?>>) {
            var current = component
            val name = current.name
            if (name != null) {
                // The replacement factory is built around the original component, and the list
                // receives the component returned by withFactory in its place.
                val factory = NamedComponentFactory(21, name, current)
                current = current.withFactory(factory)
            }
            components.add(current)
        }
        return components
    }

    companion object {
        @JvmField
        var instance: Utils? = null

        @JvmField
        var secondaryInstance: Utils? = null

        // Accepts both the standard and the URL-safe alphabet; returns null on invalid input
        @JvmStatic
        fun decodeBase64(s: String): l_2? {
            // Trailing padding and whitespace are stripped first so that they do not count toward
            // the output size.
            var length = s.length
            while (length > 0) {
                val c = s[length - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                length--
            }
            // Each character carries 6 bits, so 4 characters give 3 bytes, 3 give 2 and 2 give 1.
            // Whitespace inside the text is counted here but skipped below, which can leave the
            // buffer larger than needed.
            val size = (length * 6L / 8L).toInt()
            var out = ByteArray(size)
            var inCount = 0
            var word = 0
            var outCount = 0
            for (pos in 0 until length) {
                val c = s[pos]
                val bits: Int = when (c) {
                    in 'A'..'Z' -> c - 'A'
                    in 'a'..'z' -> c - 'a' + 26
                    in '0'..'9' -> c - '0' + 52
                    '+', '-' -> 62
                    '/', '_' -> 63
                    '\n', '\r', ' ', '\t' -> continue
                    else -> return null
                }
                // Four characters fill 24 bits, which are then written as three bytes, highest
                // first.
                word = (word shl 6) or bits
                inCount++
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
            }
            // These are the leftover characters after the last full group. One holds only 6 bits,
            // which cannot form a byte, so the input is rejected. Two hold 12 bits, of which the
            // top 8 become one byte. Three hold 18 bits, shifted up to 24 so that the top 16
            // become two bytes.
            when (inCount % 4) {
                1 -> return null
                // shl 12 moves the 12 bits to positions 12 to 23, and shr 16 keeps the top 8 of
                // them.
                2 -> out[outCount++] = (word shl 12 shr 16).toByte()
                3 -> {
                    val shifted = word shl 6
                    out[outCount++] = (shifted shr 16).toByte()
                    out[outCount++] = (shifted shr 8).toByte()
                }
            }
            // Trims the buffer when skipped whitespace produced fewer bytes than the estimate.
            if (outCount != size) {
                out = out.copyOf(outCount)
            }
            return l_2(out)
        }

        @JvmStatic
        fun decodeHex(s: String): l_2 {
            // Throws IllegalArgumentException on an odd length.
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }
            val result = ByteArray(s.length / 2)
            for (i in result.indices) {
                // Each pair of characters makes one byte: the value for the first character is
                // shifted left four bits and added to the value for the second.
                val high = k8.b_2.a(s[i * 2]) shl 4
                result[i] = (k8.b_2.a(s[i * 2 + 1]) + high).toByte()
            }
            return l_2(result)
        }

        @JvmStatic
        fun defaultSettings(options: TimeProvider?): RetryPolicy {
            val sessionData = s_2(8)
            val featureFlags = FeatureFlags(true, false, false)
            // The expiry is one hour after the call, since 3600000 milliseconds is 60 minutes.
            val expiresAt = System.currentTimeMillis() + 3600000
            return RetryPolicy(expiresAt, sessionData, featureFlags, 10.0, 1.2, 60)
        }

        @JvmStatic
        fun encodeUtf8(text: String): l_2 {
            val bytes = text.toByteArray(Charsets.UTF_8)
            val byteString = l_2(bytes)
            byteString.c = text
            return byteString
        }

        // Deletes around the cursor, widened so that no emoji span is cut in half
        @JvmStatic
        fun handleDeleteSurroundingText(
            connection: InputConnection?,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean
        ): Boolean {
            // Returns false without touching the text when editable is null, a length is negative,
            // there is no cursor, or a range is selected rather than a bare cursor.
            if (editable == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            var start: Int
            var end: Int
            if (inCodePoints) {
                // Step back over beforeLength code points; -1 marks a broken surrogate pair
                start = selectionStart
                var remainingBefore = max(beforeLength, 0)
                if (start < 0 || editable.length < start || remainingBefore < 0) {
                    start = -1
                } else {
                    var waitingHighSurrogate = false
                    // When counting backward, a low surrogate sets the waiting flag and the
                    // matching high surrogate completes one code point. Example: an emoji is
                    // stored as two chars at indexes 1 and 2, with the cursor at 3. With
                    // beforeLength 1, the loop reads the low half at 2, then the high half at 1,
                    // leaving start at 1. A high surrogate met first, or a missing high half,
                    // gives -1.
                    while (remainingBefore > 0) {
                        start--
                        if (start < 0) {
                            // Running out of text in the middle of a pair is an error. Otherwise
                            // start stops at 0, so asking for more code points than exist deletes
                            // whatever is there.
                            start = if (waitingHighSurrogate) -1 else 0
                            break
                        }
                        val c = editable[start]
                        if (waitingHighSurrogate) {
                            if (!Character.isHighSurrogate(c)) {
                                start = -1
                                break
                            }
                            remainingBefore--
                            waitingHighSurrogate = false
                        } else if (!Character.isSurrogate(c)) {
                            remainingBefore--
                        } else if (Character.isHighSurrogate(c)) {
                            start = -1
                            break
                        } else {
                            waitingHighSurrogate = true
                        }
                    }
                }

                // Step forward over afterLength code points; -1 marks a broken surrogate pair
                var remainingAfter = max(afterLength, 0)
                end = editable.length
                if (selectionEnd < 0 || end < selectionEnd || remainingAfter < 0) {
                    end = -1
                } else {
                    var index = selectionEnd
                    var waitingLowSurrogate = false
                    // Counting forward mirrors the backward pass: a high surrogate must be
                    // followed by a low one before the count drops. Reaching the end of the text
                    // stops at the text length unless a pair is left open.
                    while (true) {
                        if (remainingAfter == 0) {
                            end = index
                            break
                        }
                        if (index >= end) {
                            if (waitingLowSurrogate) {
                                end = -1
                            }
                            break
                        }
                        val c = editable[index]
                        if (waitingLowSurrogate) {
                            if (!Character.isLowSurrogate(c)) {
                                end = -1
                                break
                            }
                            remainingAfter--
                            index++
                            waitingLowSurrogate = false
                        } else if (!Character.isSurrogate(c)) {
                            remainingAfter--
                            index++
                        } else if (Character.isLowSurrogate(c)) {
                            end = -1
                            break
                        } else {
                            index++
                            waitingLowSurrogate = true
                        }
                    }
                }
                // An unpaired surrogate on either side makes the whole call return false with no
                // deletion.
                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                // Char-unit mode only clamps the range to the text, so beforeLength 5 with the
                // cursor at 2 starts at 0.
                start = max(selectionStart - beforeLength, 0)
                end = min(selectionEnd + afterLength, editable.length)
            }
            // Without an overlapping EmojiSpan, nothing is deleted and false is returned.
            val spans = editable.getSpans(start, end, EmojiSpan::class.java)
            if (spans == null || spans.isEmpty()) {
                return false
            }
            // The range grows to cover every overlapping span fully. Example: cursor at 6 with
            // beforeLength 1 gives 5 to 6; an emoji span from 4 to 6 widens it to 4 to 6, so no
            // emoji is left half deleted.
            for (span in spans) {
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)
                start = min(spanStart, start)
                end = max(spanEnd, end)
            }
            val deleteStart = max(start, 0)
            val deleteEnd = min(end, editable.length)
            // connection must be non-null once a deletion is due; the batch edit groups the delete
            // so that the input method sees it as one change.
            connection!!.beginBatchEdit()
            editable.delete(deleteStart, deleteEnd)
            connection.endBatchEdit()
            return true
        }

        @JvmStatic
        fun toAndroidLogPriority(level: Level): Int {
            // java.util.logging values map as follows: below 500 (FINER, FINEST) to VERBOSE; FINE
            // and CONFIG to DEBUG; INFO (800) to INFO; WARNING (900) to WARN; SEVERE (1000) and
            // above, OFF included, to ERROR.
            val value = level.intValue()
            if (value < 800) {
                if (value < 500) {
                    return Log.VERBOSE
                }
                return Log.DEBUG
            }
            if (value < 900) {
                return Log.INFO
            }
            if (value < 1000) {
                return Log.WARN
            }
            return Log.ERROR
        }

        @JvmStatic
        fun toByteString(bytes: ByteArray): l_2 {
            val length = bytes.size
            j8.b_2.g(bytes.size, 0, length)
            e_2.c(length, bytes.size)
            // The range covers the whole array, so the result is built from a fresh copy, and
            // later writes to bytes do not change it.
            val copy = bytes.copyOfRange(0, length)
            return l_2(copy)
        }
    }
}
