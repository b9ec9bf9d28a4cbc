/*
 * Launches the splash screen under Robolectric and waits for it to hand off to the main screen. It
 * then starts MainActivity from the very intent the splash sent. Finally it checks that the index
 * shows the regulation's title and its first titulo. Elapsed wall-clock time is measured around
 * the splash, so the test really sits out the delay.
 */
package pe.com.evbelor

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pe.com.evbelor.view.MainActivity
import pe.com.evbelor.view.SplashActivity

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /** The README's start command runs this test alone: it prints what the screen shows. */
    @Test
    @Config(qualifiers = "h800dp")
    fun splashOpensTheIndexAfterTwoAndAHalfSeconds() {
        val launched = System.currentTimeMillis()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash starts MainActivity and then finishes off the main thread, so wait for both.
        waitFor("MainActivity") { splash.isFinishing }
        // Wall-clock time is used, so a splash that finishes early fails here.
        assertTrue(System.currentTimeMillis() - launched >= 2500)
        val next: Intent? = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)

        // Built from the captured intent, so MainActivity starts exactly as the splash asked.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        waitFor("the index") { main.index().expandableListAdapter != null }
        val screen = main.window.decorView.texts()
        println("=== The screen shows:\n" + screen.joinToString("\n") + "\n===")
        assertTrue(screen.containsAll(listOf("Reglamento Vecinal", "TÍTULO I", "Disposiciones generales")))
    }
}
