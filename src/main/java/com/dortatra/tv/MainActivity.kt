package com.dortatra.tv

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.dortatra.tv.data.BootPhaseTracker
import com.dortatra.tv.data.DvrEventPoller
import com.dortatra.tv.demo.DemoController

class MainActivity : ComponentActivity() {

    // Registered in onCreate; receives the result of the system's
    // screen-capture consent screen launched by requestDemoRecordingPermission().
    private lateinit var mediaProjectionLauncher: ActivityResultLauncher<Intent>

    // Public so demo mode can ask for screen-capture consent; recording starts
    // from the launcher's result callback once the user accepts.
    fun requestDemoRecordingPermission() {
        // If the projection service is unavailable, the request is dropped silently with no
        // callback.
        val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
            ?: return
        // Needs onCreate to have run first; until then the lateinit launcher is unset and this
        // throws.
        mediaProjectionLauncher.launch(manager.createScreenCaptureIntent())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Boot timing breadcrumb at the earliest point in this activity.
        BootPhaseTracker.mark(this, "main_oncreate_start")

        // Must run before super.onCreate, as the splash-screen library requires it.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // Keep the display on while this activity's window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        DvrEventPoller.start(this)

        // On accepted consent with result data (Android 10+), hand the
        // projection result to DemoController to begin recording.
        mediaProjectionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The application context is passed so the recording is not bound to this activity
                // instance.
                DemoController.startRecording(
                    applicationContext,
                    result.resultCode,
                    result.data!!
                )
            }
        }

        BootPhaseTracker.mark(this@MainActivity, "main_setContent")
        setContent {
            CrispyHushApp()
        }
    }
}
