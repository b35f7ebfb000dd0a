/*
 * Unit tests for assorted library helpers, each checked on its own through its public members: a
 * class-keyed converter registry, cache file naming, settings parsing against a fixed clock,
 * constructor selection for collection types, constant tables, a list diff callback and a
 * byte-array accessor. MessageHolder is built with different arguments in three of the tests (no
 * arguments for its static naming helper, a clock, and a diff callback holder), and each test uses
 * only the behaviour that its construction supports. Nothing here shares state between tests.
 */
package com.example.smartswitchaws

import app.constants.CodeSets
import app.dispatch.MultiDispatchListener
import app.notify.FileExtension
import app.notify.MessageHolder
import app.render.ClassEntry
import app.render.EntryRegistry
import clock.TimeProvider
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.google.gson.JsonIOException
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import detection.DetectionStatus
import detection.state.DetectionSwitchMap
import load.ResultConverter
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import recycler.DiffCallbackHolder
import webkit.compat.DataAccessor
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest
import java.util.SortedSet
import java.util.TreeSet

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    @Test
    fun registryFindsEntryForClassAndSubclassesOnly() {
        // A converter stub whose methods never do real work; the test only checks which entry the
        // registry hands back.
        val converter = object : ResultConverter<Any> {
            override fun getEncodeStrategy(options: Options) = EncodeStrategy.NONE
            override fun encode(data: Resource<Any>, file: java.io.File, options: Options) = true
        }
        val registry = EntryRegistry(1)
        registry.items.add(ClassEntry(CharSequence::class.java, converter))
        // Lookup matches any entry whose class the requested type can be assigned to: String
        // implements CharSequence and finds the converter, Integer does not and gets null.
        assertSame(converter, registry.findConverter(CharSequence::class.java))
        assertSame(converter, registry.findConverter(String::class.java))
        assertNull(registry.findConverter(Integer::class.java))
    }

    @Test
    fun cacheFileNamesKeepShortUrlsAndHashLongOnes() {
        assertEquals("lottie_cache_httpsexamplecomajson.temp.json",
            MessageHolder.cacheFileName("https://example.com/a.json", FileExtension.JSON, true))
        val long = "https://example.com/" + "a".repeat(300)
        // For a long URL the expected name is the MD5 of the same stripped string, written as 32
        // lowercase hex digits, followed by the ZIP extension and no .temp because the flag is
        // false.
        val md5 = MessageDigest.getInstance("MD5").digest(long.replace("\\W+".toRegex(), "").toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertEquals("lottie_cache_$md5.zip", MessageHolder.cacheFileName(long, FileExtension.ZIP, false))
        assertEquals(32, md5.length)
    }

    @Test
    fun settingsParsingTakesVersion3AndFallsBackOnAnother() {
        // The clock is fixed at 1000 ms so expiry times can be computed exactly.
        val parser = MessageHolder(object : TimeProvider { override fun currentTimeMillis() = 1000L }, 0)
        fun json(version: Int) = JSONObject().put("settings_version", version).put("cache_duration", 10)
            .put("on_demand_upload_rate_per_minute", 5.0)
            .put("features", JSONObject().put("collect_anrs", true))
        val v3 = parser.createSettings(json(3))
        // Version 3 is honoured: 1000 ms from the clock plus cache_duration 10 s times 1000 gives
        // 11,000 ms.
        assertEquals(11_000L, v3.expiresAtMillis)
        assertEquals(5.0, v3.onDemandUploadRatePerMinute, 0.0)
        assertTrue(v3.featureFlags.collectAnrs)
        // Version 2 is rejected and the values from the JSON are ignored: the rate is 10.0 instead
        // of 5.0, collect_anrs is off, and expiry lies more than 3,000,000 ms (50 minutes) past
        // the real current time.
        val fallback = parser.createSettings(json(2))
        assertTrue(fallback.expiresAtMillis > System.currentTimeMillis() + 3_000_000)
        assertEquals(10.0, fallback.onDemandUploadRatePerMinute, 0.0)
        assertFalse(fallback.featureFlags.collectAnrs)
    }

    @Test
    fun constructorChoicePicksCollectionOrMapDefaultsAndReportsAbstractClass() {
        val constructors = MultiDispatchListener(1, false)
        // Each TypeToken is resolved to a constructor, which is called at once so the class of the
        // object it creates can be checked.
        fun make(t: TypeToken<*>) = constructors.getConstructor(t).construct()
        assertEquals(ArrayList::class.java, make(TypeToken.get(List::class.java))!!.javaClass)
        assertEquals(TreeSet::class.java, make(TypeToken.get(SortedSet::class.java))!!.javaClass)
        assertEquals(LinkedHashSet::class.java, make(TypeToken.get(Set::class.java))!!.javaClass)
        // Maps with String keys get LinkedTreeMap; the Int-keyed map on the next line gets
        // LinkedHashMap.
        assertEquals(LinkedTreeMap::class.java, make(object : TypeToken<Map<String, Int>>() {})!!.javaClass)
        assertEquals(LinkedHashMap::class.java, make(object : TypeToken<Map<Int, Int>>() {})!!.javaClass)
        // Number is abstract, so construction fails with a JsonIOException instead of returning an
        // object.
        val error = assertThrows(JsonIOException::class.java) { make(TypeToken.get(Number::class.java)) }
        assertTrue(error.message!!.startsWith("Abstract classes can't be instantiated!"))
    }

    @Test
    fun codeSetsAndDetectionSwitchMap() {
        // The set must hold exactly these two codes.
        assertEquals(setOf(7, 20), CodeSets.codes)
        // statusCases is indexed by enum ordinal; NOT_DETECTED maps to case 1 and UNKNOWN to 0.
        assertEquals(1, DetectionSwitchMap.statusCases[DetectionStatus.NOT_DETECTED.ordinal])
        assertEquals(0, DetectionSwitchMap.statusCases[DetectionStatus.UNKNOWN.ordinal])
    }

    @Test
    fun diffTellsAnItemFromANullAndTwoNullsAlike() {
        // The old list has "a" and null and the new list has null: position 0 compares "a" with
        // null and differs, position 1 compares null with null and counts as the same.
        val diff = MessageHolder(DiffCallbackHolder(listOf("a", null), listOf(null), null), 0)
        assertFalse(diff.areItemsSame(0, 0))
        assertTrue(diff.areItemsSame(1, 0))
    }

    @Test
    fun arrayBufferAccessorKeepsItsBytes() {
        val bytes = byteArrayOf(1, 2, 3)
        // assertArrayEquals compares contents, so this holds whether or not the accessor copies
        // the array.
        assertArrayEquals(bytes, DataAccessor(bytes).mArrayBuffer)
    }
}
