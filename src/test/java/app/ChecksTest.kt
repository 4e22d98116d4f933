/*
 * Tests an external-tool metadata parser, an offline region store backed by a file, and two device
 * checks run through ChannelHandler. The native check's scan output is replaced to show that
 * findings appear only when the scan reports some.
 */
package app

import androidx.security.*
import app.camera.bridge.*
import app.checks.*
import java.io.File
import java.util.regex.Pattern
import org.apache.tika.metadata.Metadata
import org.apache.tika.parser.external.ExternalParser
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.offline.*
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChecksTest {
    @Test
    fun externalToolOutputFillsTheMetadataThatThePatternsMatch() {
        val parser = ExternalParser(mapOf(Pattern.compile("Duration: (\\S+)") to "duration", Pattern.compile("Codec: (\\w+)") to "codec"))
        val metadata = Metadata()
        // Each regex's first group becomes the value under its name, lines that match nothing are
        // skipped, and join waits for the parse to finish.
        parser.extractMetadata("Duration: 00:01:02\nno match here\nCodec: h264\n".byteInputStream(), metadata).join()
        // Names are sorted so that the check does not depend on the order of extraction.
        assertEquals(listOf("codec" to "h264", "duration" to "00:01:02"), metadata.names().sorted().map { it to metadata.get(it) })
    }

    @Test
    fun offlineRegionsAreStoredByNameAndAFailingStoreAnswersTheError() {
        val context = RuntimeEnvironment.getApplication()
        val manager = OfflineManager(context)
        val answers = mutableListOf<String>()
        val callback = object : OfflineManager.CreateOfflineRegionCallback {
            override fun onCreate(region: OfflineRegion) { answers += region.name }
            override fun onError(error: String) { answers += error }
        }
        manager.createOfflineRegion("Alps", callback)
        manager.createOfflineRegion("Jura", callback)
        idleMain()
        assertEquals(listOf("Alps", "Jura"), manager.listOfflineRegions().map { it.name })
        // Replacing the store file with a directory of the same name makes the next write fail.
        File(context.filesDir, "offline_regions.txt").apply { delete(); mkdir() }
        manager.createOfflineRegion("Vosges", callback)
        idleMain()
        assertTrue(answers.last().startsWith("Failed to create offline region"))
        // The error is added after the two earlier names, which stay in place.
        assertEquals(listOf("Alps", "Jura"), answers.take(2))
    }

    @Test
    fun reflectiveCheckReportsItsLookupFailure() {
        val check = ReflectiveCheck()
        val result = ChannelHandler(check, 0).run()
        assertEquals(listOf(true, true, true), listOf(result.primary, result.completed, result.clean))
        assertTrue(check.records.isEmpty())
    }

    @Test
    fun nativeCheckReportsFindingsOnlyWhenScanFindsSome() {
        val clean = NativeCheck()
        assertEquals(true, ChannelHandler(clean, 20).run().clean)
        assertTrue(clean.findings.isEmpty())
        val original = BNatives.instance
        BNatives.instance = object : BNatives() {
            // The override of s returns the two bytes it was given followed by the text; the
            // trailing newline is not part of the finding.
            override fun s(first: Byte, second: Byte) = byteArrayOf(first, second) + "hook in libc\n".toByteArray()
        }
        try {
            val tampered = NativeCheck()
            assertEquals(false, ChannelHandler(tampered, 20).run().clean)
            assertEquals(listOf("hook in libc"), tampered.findings)
        } finally {
            BNatives.instance = original
        }
    }
}
