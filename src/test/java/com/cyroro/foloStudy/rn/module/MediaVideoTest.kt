/*
 * Drives FoloMedia's video flows under Robolectric. A JS-side select through MediaJs makes
 * FoloMedia start a recorder or a gallery picker from the host activity. The test builds that
 * screen from the captured intent, works its buttons, then resumes the host through the RnHarness
 * context so the module delivers its answer. The recorder, player and metadata retriever run on
 * the shadows listed in Config; pass advances the main looper's clock, while tap waits out the
 * double-tap guard in real time. setUp must grant permissions and resume the host before any
 * select, and every answer is read only after onHostResume.
 */
package com.cyroro.foloStudy.rn.module

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.cyroro.foloStudy.DeviceFiles
import com.cyroro.foloStudy.MediaDevice
import com.cyroro.foloStudy.RnHarness
import com.cyroro.foloStudy.Screen
import com.cyroro.foloStudy.ShadowDeviceMediaMetadataRetriever
import com.cyroro.foloStudy.ShadowDeviceMediaPlayer
import com.cyroro.foloStudy.ShadowDeviceMediaRecorder
import com.cyroro.migrate.R
import com.cyroro.migrate.activity.RecordVideoActivity
import com.cyroro.migrate.activity.VerticalVideoActivity
import com.cyroro.migrate.txvideosdk.videoeditor.TCVideoEditorActivity
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast

/**
 * FoloMedia video: recording, pick and cut, preview, and the answer when the React host resumes. The
 * recorder screen's clock (System.currentTimeMillis) is the test's clock, as the recorder stand-in's is;
 * the taps' double-tap guard (ViewUtils.isFastClick) keeps real time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceMediaPlayer::class, ShadowDeviceMediaMetadataRetriever::class, ShadowDeviceMediaRecorder::class],
    instrumentedPackages = ["com.cyroro.migrate.activity"])
class MediaVideoTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var rn: RnHarness
    private lateinit var host: Activity
    private lateinit var js: MediaJs
    /**
     * Created on first use as a cache subfolder; the pick tests write the source videos they
     * generate into it.
     */
    private val dir by lazy { File(app.cacheDir, "picked").apply { mkdirs() } }
    /**
     * A getter, so each use reads the registry's current instrumentation for the lifecycle calls
     * the tests drive by hand.
     */
    private val instrumentation get() = InstrumentationRegistry.getInstrumentation()

    @Before
    fun setUp() {
        MediaDevice.startProcess()
        // Granted up front so the recorder and gallery flows do not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        rn = RnHarness()
        // A bare Activity plays the React host; resuming it in the harness gives FoloMedia a
        // current activity to start screens from and to watch for resume.
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        rn.resume(host)
        js = MediaJs(rn)
    }

    @After
    fun tearDown() = rn.destroy()

    /** Checks an answer: the file named by the media id, its length, and a cover picture beside it. */
    private fun assertVideo(answer: JSONObject, lengths: IntRange) {
        val file = File(answer.getString("mediaPath").removePrefix("file://"))
        // The video file is named after the media id, so an id abc must give abc.mp4.
        assertEquals(answer.getString("mediaId") + ".mp4", file.name)
        // Length is checked against a range rather than an exact value, and the failure message
        // shows the whole answer.
        assertTrue(answer.toString(), answer.getInt("mediaLength") in lengths)
        // decodeFile returns null for a missing or undecodable file, so this proves the cover is a
        // real picture.
        assertNotNull(BitmapFactory.decodeFile(answer.getString("coverImgPath").removePrefix("file://")))
    }

    /** Lets [ms] pass on the device's clock, running what falls due. */
    private fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Polls for up to 60 s until the latest toast equals the given string resource, and returns
     * whether it did so callers can assert on it.
     */
    private fun toastIs(id: Int) = rn.waitFor(60_000) { ShadowToast.getTextOfLatestToast() == app.getString(id) }

    /** The recorder as FoloMedia opens it, once the window gives its preview a surface. */
    private fun recorder(): RecordVideoActivity {
        // mediaType 2 with selectType 1 is the recording path; pick uses selectType 2 for the
        // gallery.
        js.select("""{"mediaType":2,"selectType":1}""")
        // The intent FoloMedia started from the host is taken off the queue and built into a
        // created, resumed recorder screen.
        val screen = Robolectric.buildActivity(RecordVideoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val holder = shadowOf(screen.requireViewById<SurfaceView>(R.id.recordvideo_surface)).fakeSurfaceHolder
        // No real surface exists here, so every callback registered on the preview's holder is
        // fired by hand with a 720x1280 size.
        holder.callbacks.forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280) }
        return screen
    }

    /** Taps after [wait] ms, as a user does (no faster than the double-tap guard allows). */
    private fun tap(screen: Activity, id: Int, wait: Long = 600) {
        // The default 600 ms wait comes first, so back-to-back taps are not dropped by the
        // double-tap guard.
        Screen.settle(wait)
        screen.requireViewById<View>(id).performClick()
    }

    /** The editor FoloMedia opens for a video picked from the gallery, once the video is loaded. */
    private fun pick(video: File): TCVideoEditorActivity {
        js.select("""{"mediaType":2,"selectType":2}""")
        val picker = shadowOf(host).nextStartedActivityForResult
        assertEquals("video/*", picker.intent.type)
        // The gallery's reply goes straight to the React context with the picked file's uri and
        // the request code FoloMedia used.
        rn.context.onActivityResult(host, picker.requestCode, Activity.RESULT_OK, Intent().setData(DeviceFiles.uri(video)))
        rn.context.onHostResume(host) // back from the gallery: nothing to answer yet
        // FoloMedia then starts the editor; it is built from that started intent.
        val screen = Robolectric.buildActivity(TCVideoEditorActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val duration = screen.requireViewById<TextView>(R.id.tv_duration)
        // The duration label fills once the editor has loaded the video, so cuts never act on an
        // unloaded clip.
        assertTrue(rn.waitFor(60_000) { duration.text.isNotEmpty() })
        return screen
    }

    /** Drags the panel's start and end to the part and taps done. */
    private fun cut(screen: Activity, from: Int, to: Int) {
        val panel = screen.requireViewById<ViewGroup>(R.id.edit_pannel)
        // The panel's SeekBars in layout order: the first is start and the second is end; fewer
        // than two makes the destructuring throw.
        val (start, end) = (0 until panel.childCount).map { panel.getChildAt(it) }.filterIsInstance<SeekBar>()
        // Progress is in milliseconds of the clip: cut(screen, 2000, 9000) yields the 7 s answer
        // checked later. Start goes to 0 first and takes its value last, so each cut starts from a
        // fresh range whatever an earlier cut on the same screen left.
        start.progress = 0
        end.progress = to
        start.progress = from
        screen.requireViewById<View>(R.id.btn_done).performClick()
    }

    /**
     * Presses confirm on the newest dialog; the caller must just have caused a confirm/cancel
     * dialog, or requireViewById throws.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().requireViewById<View>(R.id.dialog_confirmcancel_confirm).performClick()

    @Test
    fun videoCaptureRecordsPreviewsAndAnswersWithDurationAndCover() {
        val screen = recorder()
        // Records 6 s on the test clock: start, let 6000 ms pass, then stop.
        tap(screen, R.id.recordvideo_recordbtn)
        pass(6000)
        tap(screen, R.id.recordvideo_recordbtn)
        val play = screen.requireViewById<View>(R.id.recordvideo_playbtn)
        // The play button shows once the stopped recording has been kept.
        assertTrue(rn.waitFor(60_000) { play.visibility == View.VISIBLE })

        play.performClick()
        val preview = shadowOf(screen).nextStartedActivity
        assertEquals(VerticalVideoActivity::class.java.name, preview.component!!.className)
        val player = Robolectric.buildActivity(VerticalVideoActivity::class.java, preview).setup()
        // The preview's total time reads 00:06 for the 6 s recorded.
        assertEquals("00:06", player.get().requireViewById<TextView>(R.id.videoview_totaltime).text.toString())
        // The player screen is taken through pause, stop and destroy before the recorder is used
        // again.
        player.pause().stop().destroy()

        // The header's right button finishes the recorder; the tap comes 3100 ms after the last
        // one.
        tap(screen, R.id.header_right_text_btn, 3100)
        assertTrue(screen.isFinishing)
        rn.context.onHostResume(host)
        // A 6 s recording must answer a length within 5900..6200.
        assertVideo(js.answer(), 5900..6200)
    }

    @Test
    fun recorderLeavesNoOrientationListenerOrPlayerBehindOnceClosed() {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // An accelerometer is added so the recorder has a sensor to register an orientation
        // listener on.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val players = ArrayList<ShadowMediaPlayer>()
        // Every MediaPlayer created from here on is collected, so each can be checked after the
        // screen closes.
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        val screen = recorder()
        instrumentation.callActivityOnPause(screen)
        instrumentation.callActivityOnResume(screen)
        // After a pause and a resume, exactly one listener is registered, so resuming does not add
        // a second.
        assertEquals(1, sensors.listeners.size)

        screen.onBackPressed()
        // Back, then confirm in the dialog, finishes the recorder; the lifecycle is then run to
        // destroy by hand.
        confirm()
        instrumentation.callActivityOnPause(screen)
        instrumentation.callActivityOnStop(screen)
        instrumentation.callActivityOnDestroy(screen)
        assertTrue(sensors.listeners.isEmpty())
        // isNotEmpty keeps all() from passing when no player was made; END is the state a released
        // player reaches.
        assertTrue(players.isNotEmpty() && players.all { it.state == ShadowMediaPlayer.State.END })
    }

    @Test
    fun recordingKeepsClipsFromThreeSecondsToFifteenMinutes() {
        val screen = recorder()
        val play = screen.requireViewById<View>(R.id.recordvideo_playbtn)
        tap(screen, R.id.recordvideo_recordbtn)
        pass(2000)
        tap(screen, R.id.recordvideo_recordbtn)
        // A 2 s clip is under the 3 s minimum: the st_string_id525 toast shows and no play button
        // appears.
        assertTrue(toastIs(R.string.st_string_id525))
        assertEquals(View.GONE, play.visibility)

        tap(screen, R.id.recordvideo_recordbtn)
        // 901_000 ms is one second past 15 minutes (900_000 ms); the recorder stops on its own,
        // shows st_string_id520 and keeps the clip.
        pass(901_000)
        assertTrue(toastIs(R.string.st_string_id520))
        assertTrue(rn.waitFor(120_000) { play.visibility == View.VISIBLE })
        // 00:15:0 means the counter stopped at fifteen minutes and fewer than ten seconds.
        assertTrue(screen.requireViewById<TextView>(R.id.recordvideo_recordduration).text.startsWith("00:15:0"))

        // Back, confirmed: the clip goes and FoloMedia answers a failure when the host is back.
        screen.onBackPressed()
        confirm()
        assertTrue(screen.isFinishing)
        rn.context.onHostResume(host)
        // The failure answer carries __errorStr with this fixed text instead of a media path.
        assertEquals("选取失败", js.answer().getString("__errorStr"))
    }

    @Test
    fun videoPickCutsTheChosenPartAndAnswersOnResume() {
        // A 12 s source video is generated in the picked folder.
        val screen = pick(MediaDevice.video(File(dir, "film.mp4"), 12.0))
        // The 2000..9000 ms part lasts 7 s, which the 6900..7200 check below expects.
        cut(screen, 2000, 9000)
        confirm()
        assertTrue(rn.waitFor(60_000) { screen.isFinishing })
        // The editor has finished, but no answer exists until the host resumes.
        assertFalse(js.hasAnswer())
        rn.context.onHostResume(host)
        assertVideo(js.answer(), 6900..7200)
    }

    @Test
    fun cutsMustLastOverThreeSecondsAndAtMostFifteenMinutesAndDenseOnesAreReEncoded() {
        // 901 s is one second over the 15 min cap, so both the limit and a full 900 s cut can be
        // tried; the small 64x48 frame at 1 fps keeps the clip light.
        val long = pick(MediaDevice.video(File(dir, "long.mp4"), 901.0, 64, 48, fps = 1))
        // A 3000 ms part is refused with st_string_id1393, as parts must last over 3 s.
        cut(long, 1000, 4000)
        assertEquals(app.getString(R.string.st_string_id1393), ShadowToast.getTextOfLatestToast())
        // 900_001 ms is 1 ms over 15 minutes and is refused with st_string_id1392.
        cut(long, 0, 900_001)
        assertEquals(app.getString(R.string.st_string_id1392), ShadowToast.getTextOfLatestToast())
        // Exactly 900_000 ms is accepted, which the confirm dialog opening shows.
        cut(long, 0, 900_000)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Leaving the editor without cutting: FoloMedia answers a failure when the host is back.
        long.finish()
        rn.context.onHostResume(host)
        assertEquals("选取失败", js.answer().getString("__errorStr"))

        // 6 s at 640x360 and 8 Mbit/s with noise, so copying the streams alone would keep a high
        // bit rate.
        val dense = MediaDevice.video(File(dir, "dense.mp4"), 6.0, 640, 360, bitRate = 8_000_000, noise = true)
        val screen = pick(dense)
        cut(screen, 0, 5000)
        confirm()
        // Done stays locked while the re-encode writes the output, also once the screen is left and back.
        assertTrue(rn.waitFor(60_000) { screen.findViewById<View>(R.id.dialog_progress_bar) != null })
        instrumentation.callActivityOnPause(screen)
        instrumentation.callActivityOnResume(screen)
        assertFalse(screen.requireViewById<View>(R.id.btn_done).isEnabled)
        assertTrue(rn.waitFor(120_000) { screen.isFinishing })
        rn.context.onHostResume(host)
        // The cut alone (copied streams) keeps about 8 Mbit/s; re-encoded it comes near the 2 Mbit/s asked.
        val out = MediaDevice.probe(js.answer().getString("mediaPath").removePrefix("file://"))!!
        // bit_rate comes from probing the answered file; 4 Mbit/s lies between the copied rate and
        // the requested 2 Mbit/s.
        assertTrue(out.toString(), out.getValue("bit_rate").toInt() < 4_000_000)
    }
}
