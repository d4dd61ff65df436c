/*
 * Robolectric tests for the MRAID playVideo and unload commands and for ResizeView, which hosts a
 * web view at a given size and offset. Commands run against one MraidController built on the
 * application. Each resize view is shown in a new FrameLayout set as the activity's content. Every
 * web view passed to its close callback is appended to closed, so assertions compare the whole
 * close history of a test.
 */
package com.pubmatic.sdk.webrendering.mraid

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.pubmatic.sdk.webrendering.ui.MraidWebView
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MraidTest {
    private val app = RuntimeEnvironment.getApplication()
    private val controller = MraidController(app)
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    private val closed = mutableListOf<WebView>()

    // A 300x250 resize view at (10, 20) in a new parent with one child
    private fun resize(): Pair<ResizeView, MraidWebView> {
        // The extra child lets the test see where the resize view goes: index 0 after show and
        // index 1 after attach.
        val parent = FrameLayout(activity).apply { addView(View(activity)) }
        activity.setContentView(parent)
        val web = MraidWebView(app)
        // The arguments are width, height, left margin and top margin, as place() reads them back.
        return ResizeView(activity).apply { show(parent, web, 300, 250, 10, 20) { closed += it } } to web
    }

    @Test
    fun playVideoPlaysTheUrl() {
        val command = PlayVideoCommand()
        assertEquals("playVideo" to true, command.name to command.isBlocking)
        // Null means success, and the URL must show up as the data of the started activity.
        assertNull(command.execute(JSONObject("""{"params":{"url":"https://v.example/a.mp4"}}"""), controller, true))
        assertEquals("https://v.example/a.mp4", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun unloadUnloads() {
        val command = UnloadCommand()
        assertEquals("unload" to false, command.name to command.isBlocking)
        assertNull(command.execute(JSONObject(), controller, false))
        assertTrue(controller.isUnloaded)
    }

    @Test
    fun playVideoWithoutUrlFailsAndPlaysNothing() {
        // A missing params object and params without a url must both fail with the same code.
        for (json in listOf("{}", """{"params":{}}""")) {
            assertEquals(1009, PlayVideoCommand().execute(JSONObject(json), controller, true)!!.code)
        }
        // A failed command must start nothing.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun resizeViewShowsMovesAndClosesOnButton() {
        val (view, web) = resize()
        val parent = view.parent as FrameLayout
        val container = web.parent as RelativeLayout
        // The resize view is the parent's first child, the close button sits in the web view's
        // container, and that container is inside the resize view.
        assertEquals(listOf(view, container, view), listOf(parent.getChildAt(0), view.closeButton.parent, container.parent))
        // Reads width, height, left margin and top margin from the container's layout params.
        fun place() = (container.layoutParams as RelativeLayout.LayoutParams).run { listOf(width, height, leftMargin, topMargin) }
        assertEquals(listOf(300, 250, 10, 20), place())
        view.attach()
        assertSame(view, parent.getChildAt(1))
        // updateLayout must rewrite all four values on the same container.
        view.updateLayout(200, 100, 5, 6)
        assertEquals(listOf(200, 100, 5, 6), place())

        view.closeButton.performClick()
        assertEquals(listOf(web), closed)
        // Closing detaches the web view and leaves the resize view with no children.
        assertEquals(null to 0, web.parent to view.childCount)
    }

    @Test
    fun resizeViewClosesOnBackAndOrientationUntilDisabled() {
        val (_, web) = resize()
        // A back key released on the web view closes it, even without attach.
        web.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(listOf(web), closed)
        assertNull(web.parent)

        val (turned, web2) = resize()
        turned.attach()
        // Turning to landscape and then dispatching a global layout closes the attached view.
        RuntimeEnvironment.setQualifiers("land")
        turned.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(listOf(web, web2), closed)

        val (kept, web3) = resize()
        kept.attach()
        kept.disableResize()
        RuntimeEnvironment.setQualifiers("port")
        kept.viewTreeObserver.dispatchOnGlobalLayout()
        // After disableResize, the orientation change closes nothing: the count stays at 2 and
        // web3 is still in its container inside kept.
        assertEquals(2 to kept, closed.size to web3.parent?.parent)
    }
}
