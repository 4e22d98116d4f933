/*
 * Tests how content and activity results travel through the app under Robolectric. It covers
 * keyboard content committed into a view, the emoji metadata loader's failure report, fragment
 * animation and shared-element effects, a result registry fed by a synchronous result and by a
 * failing intent sender, and a scroll tracker. Each test builds its own objects and drives them
 * directly. Where the outcome appears only after posted work has run, the test idles the main
 * looper or polls with waitFor.
 */
package app

import android.app.*
import android.content.*
import android.net.*
import android.os.*
import android.view.*
import android.view.inputmethod.*
import android.widget.*
import androidx.fragment.app.*
import androidx.fragment.app.Fragment
import app.camera.*
import app.camera.bridge.*
import app.input.*
import app.widget.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContentTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Every launch through an IntentSender from this activity throws, so the registry test can
     * check how a sender failure becomes a result carrying exactly this message.
     */
    class SenderFailingActivity : Activity() {
        override fun startIntentSenderForResult(intent: IntentSender, code: Int, fill: Intent?, mask: Int, values: Int, extra: Int) =
            throw IntentSender.SendIntentException("sender cancelled")
    }

    @Test
    fun committedContentReachesTheView() {
        val view = EditView(context)
        // The content URI, the label "cat" and the link URI are each expected to come through
        // unchanged in the ContentInfo the view receives.
        val info = InputContentInfo(Uri.parse("content://media/7"), ClipDescription("cat", arrayOf("image/png")), Uri.parse("https://example.org/cat"))
        assertTrue(ChannelHandler(view, 0).commitInputContent(InputContent(InputContentImpl(info)), 0, null))
        val received = view.received as ContentInfo
        assertEquals(listOf<Any?>(info.contentUri, "cat", info.linkUri), listOf(received.clip.getItemAt(0).uri, received.clip.description.label, received.linkUri))
        var requests = 0
        // With flags 1, the read-permission grant bit for committed content, the handler is
        // expected to request permission once and to pass the original InputContentInfo on in the
        // extras under the androidx key.
        val asking = object : InputContentImpl(info) {
            override fun requestPermission() { requests++ }
        }
        assertTrue(ChannelHandler(view, 0).commitInputContent(InputContent(asking), 1, null))
        assertEquals(1, requests)
        assertSame(info, (view.received as ContentInfo).extras!!.getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", InputContentInfo::class.java))
        // A permission request that throws must make the commit answer false rather than let the
        // SecurityException escape.
        val refusing = object : InputContentImpl(info) {
            override fun requestPermission() = throw SecurityException("no grant")
        }
        assertFalse(ChannelHandler(view, 0).commitInputContent(InputContent(refusing), 1, null))
    }

    @Test
    fun emojiLoaderReportsAMissingProvider() {
        var failure: Throwable? = null
        loader.BackgroundMetadataLoader(context).load(object : callbacks.LoadCallback {
            override fun onLoaded(metadata: Any?) {}
            override fun onFailed(error: Throwable) { failure = error }
        })
        // The failure comes through the callback, not from load itself, so the test polls; waitFor
        // gives up after five seconds.
        waitFor { failure != null }
        assertEquals("EmojiCompat font provider not available on this device.", failure!!.message)
    }

    @Test
    fun fragmentEffectsCompleteAndReadTheTransitionCallbackOfTheRightFragment() {
        // The container is attached to an activity's window, so View.post goes to the main looper,
        // which idleMain below drains.
        val container = FrameLayout(context).also { Robolectric.setupActivity(Activity::class.java).setContentView(it) }
        val view = View(context).also { container.addView(it) }
        val operation = Operation(Fragment())
        // Constructing the effect adds it to the operation's effects, so the operation waits on
        // one effect; ending the animation posts the work expected to complete it.
        AnimationEffect(AnimationInfo(operation)).onAnimationEnd(container, view)
        idleMain()
        assertTrue(operation.isComplete)
        val read = mutableListOf<String>()
        // Each operation's fragment records its name whenever its enter-transition callback is
        // read.
        fun fragment(name: String) = Operation(object : Fragment() {
            override fun getEnterTransitionCallback(): Any? = null.also { read += name }
        })
        TransitionEffect(true).onSharedElementStart(fragment("in"), fragment("out"))
        TransitionEffect(false).onSharedElementStart(fragment("in"), fragment("out"))
        // A popping transition is expected to read the exiting fragment's callback and a
        // non-popping one the entering fragment's, hence "out" then "in".
        assertEquals(listOf("out", "in"), read)
    }

    @Test
    fun resultRegistrarDeliversResultsAndIntentSenderFailures() {
        val activity = Robolectric.buildActivity(SenderFailingActivity::class.java).setup().get()
        val registry = activityresult.ComponentActivityResultRegistry(activity)
        val results = mutableListOf<Any?>()
        // The returned request code serves both launches; results are appended in delivery order,
        // so results[0] and results[1] follow launch order.
        val code = registry.register("pick") { results += it }
        registry.launch(code, activityresult.SynchronousResult("known"))
        assertEquals(listOf("pick"), registry.launchedKeys)
        idleMain()
        // This sender goes through SenderFailingActivity's override, so the callback is expected
        // to get a cancelled ActivityResult holding the thrown exception under the androidx extra
        // key.
        registry.launch(code, PendingIntent.getActivity(activity, 0, Intent(), PendingIntent.FLAG_IMMUTABLE).intentSender)
        idleMain()
        val failed = results[1] as Instrumentation.ActivityResult
        assertEquals("known", results[0])
        assertEquals(Activity.RESULT_CANCELED, failed.resultCode)
        assertEquals("sender cancelled", (failed.resultData.getSerializableExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION") as Exception).message)
    }

    @Test
    fun onlyAGrowingScrollPercentageIsReported() {
        val seen = mutableListOf<Int>()
        // Runnable::run as the executor delivers each callback inline on the calling thread.
        val tracker = customtabs.ScrollTracker(object : customtabs.EngagementSignalsCallback {
            override fun onGreatestScrollPercentageIncreased(percentage: Int, extras: Bundle) { seen += percentage }
        }, Runnable::run)
        // Only values above the greatest so far are reported: 10 is new, 5 is lower, 40 rises, the
        // second 40 merely equals it and 30 is lower, giving [10, 40].
        listOf(10, 5, 40, 40, 30).forEach { tracker.onScroll(it, Bundle()) }
        assertEquals(listOf(10, 40), seen)
    }
}
