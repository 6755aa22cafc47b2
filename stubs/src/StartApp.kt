// Stand-in host: runs the app's MainActivity in Robolectric (no device here) with the stand-in server up,
// then prints the texts on screen and writes a screenshot. Run by the README's start command, not by `mvn test`.
// -Dstart.account=demo stores the stand-in's demo account first, so the app opens on boot and then home.
package stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ApplicationProvider
import com.dortatra.tv.MainActivity
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
class StartApp {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : TestWatcher() {
        override fun starting(description: Description) {
            val url = StandIn.start()
            println("Stand-in server: $url")
            val user = System.getProperty("start.account").orEmpty()
            val pass = if (user.equals("kid", true)) "kid1" else "demo123"
            if (user.isNotEmpty()) PlaylistStore.add(ApplicationProvider.getApplicationContext(), Playlist(url, user, pass))
        }
    }).around(compose)

    @Test
    fun start() {
        // Gives boot and the first screen's network loads time to land.
        val until = System.currentTimeMillis() + 8_000
        while (System.currentTimeMillis() < until) {
            compose.waitForIdle()
            runStartedServices() // Robolectric starts no service by itself
            Thread.sleep(200)
        }
        val texts = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.takeIf { it.isNotEmpty() } }.flatten()
                .flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }.toList()
        }
        println("On screen:")
        texts.forEach { println("  $it") }
        val out = File("target/screen.png")
        val view = compose.activity.window.decorView
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { view.draw(Canvas(shot)) }
        out.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
    }
}
