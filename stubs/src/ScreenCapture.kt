// Stand-in for the screen-capture device: Robolectric has no MediaProjection, so these shadows play the
// members the demo recorder calls. A granted consent (RESULT_OK with data) gives a projection, anything
// else null; its virtual display is Robolectric's own DisplayManager one, and stop() tells the registered
// callbacks, as the platform does. Robolectric's MediaRecorder shadow plays the recorder. Enabled for the
// tests and the start host in robolectric.properties.
package stubs

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import android.view.Surface
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(MediaProjectionManager::class)
class ShadowMediaProjectionManager {
    @Implementation
    fun getMediaProjection(resultCode: Int, resultData: Intent?): MediaProjection? =
        if (resultCode != Activity.RESULT_OK || resultData == null) null
        else ReflectionHelpers.callConstructor(MediaProjection::class.java,
            ClassParameter.from(Context::class.java, RuntimeEnvironment.getApplication()),
            ClassParameter.from(IMediaProjection::class.java, null),
            ClassParameter.from(DisplayManager::class.java, null))
}

@Implements(MediaProjection::class)
class ShadowMediaProjection {
    private val callbacks = mutableMapOf<MediaProjection.Callback, Handler>()

    @Implementation
    fun __constructor__(context: Context, impl: IMediaProjection?, displayManager: DisplayManager?) {}

    @Implementation
    fun registerCallback(callback: MediaProjection.Callback, handler: Handler?) {
        callbacks[callback] = handler ?: Handler(Looper.getMainLooper())
    }

    @Implementation
    fun createVirtualDisplay(
        name: String, width: Int, height: Int, dpi: Int, flags: Int, surface: Surface?,
        callback: VirtualDisplay.Callback?, handler: Handler?,
    ): VirtualDisplay {
        // Android 14 refuses capture before a callback is registered.
        check(callbacks.isNotEmpty()) { "Must register a callback before starting capture" }
        return RuntimeEnvironment.getApplication().getSystemService(DisplayManager::class.java)!!
            .createVirtualDisplay(name, width, height, dpi, surface, flags, callback, handler)
    }

    @Implementation
    fun stop() = callbacks.forEach { (callback, handler) -> handler.post { callback.onStop() } }
}

/** The system's part that Robolectric leaves out: creates and starts each service the app asked for. */
fun runStartedServices(): List<Service> = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
    .map { @Suppress("UNCHECKED_CAST") Robolectric.buildService(Class.forName(it.component!!.className) as Class<Service>, it) }
    .map { it.create().startCommand(0, 1).get() }.toList()
