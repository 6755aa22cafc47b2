/*
 * Records the screen to an MP4 in the app's external files directory, or in internal files when
 * that is unavailable, and can post the clip to a configured URL afterwards. startRecording only
 * starts the foreground service. The service calls record, which builds the projection, recorder
 * and virtual display and keeps them in shared fields until stopRecording or a failure passes them
 * to release. phase moves Idle, Starting, Recording, Stopping, Idle, or from Starting back to Idle
 * on failure. outputPath holds the last kept clip, and uploadStatus holds the latest failure, skip
 * or upload message.
 */
package com.dortatra.tv.demo

import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.dortatra.tv.BuildConfig
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Demo screen recording: 1080p, 30 fps, 8 Mbps, video only; uploads the clip when an upload URL is set. */
object DemoController {
    enum class Phase { Idle, Starting, Recording, Stopping }

    private val _phase = MutableStateFlow(Phase.Idle)
    private val _outputPath = MutableStateFlow<String?>(null)
    private val _uploadStatus = MutableStateFlow<String?>(null)
    val phase: StateFlow<Phase> = _phase
    val outputPath: StateFlow<String?> = _outputPath
    val uploadStatus: StateFlow<String?> = _uploadStatus

    private var projection: MediaProjection? = null
    private var recorder: MediaRecorder? = null
    private var display: VirtualDisplay? = null
    /**
     * Set only after rec.start() succeeds and cleared by release, so a non-null file marks a live
     * recording; stopRecording does nothing without it.
     */
    private var file: File? = null

    fun startRecording(ctx: Context, resultCode: Int, data: Intent) {
        _phase.value = Phase.Starting
        // Android 10+ hands out a projection only while a mediaProjection foreground service runs;
        // the service calls record() once it is in the foreground.
        ContextCompat.startForegroundService(ctx, Intent(ctx, DemoRecordingService::class.java)
            .putExtra("code", resultCode).putExtra("data", data))
    }

    /**
     * The setters follow MediaRecorder's required order: source, format, encoder settings, output
     * file, then prepare. rec.surface only exists after prepare, so the virtual display is made
     * after it and start comes last.
     */
    internal fun record(ctx: Context, resultCode: Int, data: Intent) {
        try {
            val out = File(ctx.getExternalFilesDir(null) ?: ctx.filesDir, "demo-${System.currentTimeMillis()}.mp4")
            val manager = ctx.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            // A null projection is turned into an exception, so the catch below releases and
            // reports it.
            val proj = manager.getMediaProjection(resultCode, data) ?: error("Screen capture was not granted")
            // Each object goes into its field as soon as it exists, so release can free whatever a
            // later failure leaves behind.
            projection = proj
            @Suppress("DEPRECATION")
            val rec = MediaRecorder()
            recorder = rec
            rec.setVideoSource(MediaRecorder.VideoSource.SURFACE)
            rec.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            rec.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            rec.setVideoSize(1920, 1080)
            rec.setVideoFrameRate(30)
            rec.setVideoEncodingBitRate(8_000_000)
            rec.setOutputFile(out.absolutePath)
            rec.prepare()
            // Android 14 refuses a virtual display from a projection with no callback registered.
            proj.registerCallback(object : MediaProjection.Callback() {}, Handler(Looper.getMainLooper()))
            display = proj.createVirtualDisplay("demo", 1920, 1080, ctx.resources.displayMetrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, rec.surface, null, null)
            rec.start()
            file = out
            _phase.value = Phase.Recording
        } catch (e: Exception) {
            release(ctx)
            _phase.value = Phase.Idle
            _uploadStatus.value = "Recording failed: ${e.message}"
        }
    }

    fun stopRecording(ctx: Context) {
        val out = file ?: return
        _phase.value = Phase.Stopping
        // stop() throws when no frame was captured; the file is then unplayable.
        val stopped = runCatching { recorder!!.stop() }
        // Runs whether stop succeeded or not, so the service and projection end either way.
        release(ctx)
        _phase.value = Phase.Idle
        if (stopped.isFailure) {
            out.delete()
            _uploadStatus.value = "Recording failed: ${stopped.exceptionOrNull()?.message}"
            return
        }
        _outputPath.value = out.absolutePath
        val url = BuildConfig.DEMO_UPLOAD_URL
        if (url.isEmpty()) {
            _uploadStatus.value = "No upload URL set — clip kept on device"
            return
        }
        _uploadStatus.value = "Uploading ${out.name}…"
        // The blocking upload runs on its own thread, and the string it returns replaces the
        // Uploading status.
        thread(name = "demo-upload") { _uploadStatus.value = upload(url, out) }
    }

    /**
     * Posts the whole file as the body with a bearer token and the video/mp4 type; any exception
     * becomes a message instead of propagating.
     */
    private fun upload(url: String, clip: File): String = try {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setFixedLengthStreamingMode(clip.length())
        conn.setRequestProperty("Authorization", "Bearer ${BuildConfig.DEMO_UPLOAD_TOKEN}")
        conn.setRequestProperty("Content-Type", "video/mp4")
        clip.inputStream().use { input -> conn.outputStream.use { input.copyTo(it) } }
        val code = conn.responseCode
        // Any 2xx code counts as success, e.g. 201 gives "Uploaded demo-….mp4" while 413 gives
        // "Upload failed: HTTP 413".
        if (code in 200..299) "Uploaded ${clip.name}" else "Upload failed: HTTP $code"
    } catch (e: Exception) {
        "Upload failed: ${e.message}"
    }

    /**
     * Each free is null-guarded, so it works at any stage of a partial start. The service stops
     * first, and the display drawing into the recorder's surface is released before the recorder.
     */
    private fun release(ctx: Context) {
        ctx.stopService(Intent(ctx, DemoRecordingService::class.java))
        display?.release()
        recorder?.release()
        projection?.stop()
        display = null
        recorder = null
        projection = null
        file = null
    }
}
