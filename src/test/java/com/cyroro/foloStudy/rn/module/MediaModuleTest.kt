package com.cyroro.foloStudy.rn.module

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.cyroro.foloStudy.DeviceFiles
import com.cyroro.foloStudy.MediaDevice
import com.cyroro.foloStudy.RnHarness
import com.cyroro.foloStudy.Screen
import com.cyroro.foloStudy.ShadowDeviceMediaPlayer
import com.cyroro.foloStudy.ui.util.CheckAndConvertResp
import com.cyroro.foloStudy.ui.util.SelectAudioActivity
import com.cyroro.foloStudy.ui.util.checkAndConvertAudio
import com.cyroro.migrate.utils.AlbumHelper
import androidx.core.content.FileProvider
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** FoloMedia (images and audio) as CommonRNPackage builds it, with a React host activity in front. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceMediaPlayer::class])
class MediaModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var rn: RnHarness
    private lateinit var host: Activity
    private lateinit var js: MediaJs
    /**
     * A cache subdirectory for the files that stand for what the user picks, created on first use.
     */
    private val dir by lazy { File(app.cacheDir, "picked").apply { mkdirs() } }

    @Before
    fun setUp() {
        MediaDevice.startProcess()
        rn = RnHarness()
        // A plain Activity is enough as host: the module starts its screens for result from the
        // context's current activity, which resume sets.
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        rn.resume(host)
        js = MediaJs(rn)
    }

    @After
    fun tearDown() = rn.destroy()

    private fun grant() = shadowOf(app).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun fileOf(answer: JSONObject) = File(answer.getString("mediaPath").removePrefix("file://"))

    @Test
    fun imageCaptureAndPickAnswerThePicture() {
        grant()
        js.select("""{"mediaType":1,"selectType":1}""")
        // The camera is started for result from the host; its request code must be handed back in
        // onActivityResult.
        val capture = shadowOf(host).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The camera app writes the photo to the file behind the uri it was given.
        val output = File(AlbumHelper.getOutMediaPath())
        // The capture uri is the FileProvider uri of AlbumHelper's output path, so writing to that
        // file stands in for the camera app.
        assertEquals(FileProvider.getUriForFile(app, app.packageName + ".fileprovider", output),
            capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT))
        output.writeText("photo")
        // RESULT_OK with no data intent: for capture, the module's answer comes from the output
        // file it chose, not from the intent.
        rn.context.onActivityResult(host, capture.requestCode, Activity.RESULT_OK, null)
        val captured = js.answer()
        assertEquals(0, captured.getInt("__errorCode"))
        // The answered file is named mediaId plus .jpg and holds the bytes written to the capture
        // output.
        assertEquals(captured.getString("mediaId") + ".jpg", fileOf(captured).name)
        assertEquals("photo", fileOf(captured).readText())

        // Capture cancelled: failure, and the empty output goes.
        js.select("""{"mediaType":1,"selectType":1}""")
        val cancelled = shadowOf(host).nextStartedActivityForResult
        // A cancelled capture answers -1 with the failure message.
        rn.context.onActivityResult(host, cancelled.requestCode, Activity.RESULT_CANCELED, null)
        val failed = js.answer()
        assertEquals(-1, failed.getInt("__errorCode"))
        assertEquals("选取失败", failed.getString("__errorStr"))

        js.select("""{"mediaType":1,"selectType":2}""")
        val pick = shadowOf(host).nextStartedActivityForResult
        assertEquals("image/*", pick.intent.type)
        val picture = File(dir, "gallery.jpg").apply { writeText("gallery picture") }
        rn.context.onActivityResult(host, pick.requestCode, Activity.RESULT_OK, Intent().setData(DeviceFiles.uri(picture)))
        val picked = js.answer()
        assertEquals(picked.getString("mediaId") + ".jpg", fileOf(picked).name)
        assertEquals("gallery picture", fileOf(picked).readText())
    }

    @Test
    fun deniedPermissionAnswersNoPermission() {
        // No grant() here, so the module first starts the permission request instead of the
        // camera.
        js.select("""{"mediaType":1,"selectType":1}""")
        // blankj's permission screen asks the system; the user says no.
        val ask = shadowOf(app).nextStartedActivity
        // The permission screen is started from the application; building it from the class named
        // in the intent runs it so its request can be answered.
        val asking = Robolectric.buildActivity(Class.forName(ask.component!!.className).asSubclass(Activity::class.java), ask).setup().get()
        val request = shadowOf(asking).lastRequestedPermission
        // Every requested permission gets -1, the denied value, and the module then answers with
        // the no-permission message.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { -1 })
        assertEquals("没有权限", js.answer().getString("__errorStr"))
    }

    @Test
    fun audioPickAnswersTheAacFile() {
        grant()
        // mediaType 3 with selectType 2 starts SelectAudioActivity from the host, which in turn
        // opens a GET_CONTENT picker.
        js.select("""{"mediaType":3,"selectType":2}""")
        val started = shadowOf(host).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(SelectAudioActivity::class.java, started.intent).setup().get()
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // A 2-second audio file made by MediaDevice is returned as the picker's result.
        val song = MediaDevice.audio(File(dir, "song.mp3"), 2)
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(DeviceFiles.uri(song)))
        Screen.settle(100)
        // The screen shows the transcoding text while it converts and finishes itself when done;
        // its result code and intent then go back to the module.
        assertTrue(Screen.texts(screen).contains("音频转码中..."))
        assertTrue(rn.waitFor(60_000) { screen.isFinishing })
        rn.context.onActivityResult(host, started.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        val picked = js.answer()
        assertEquals(picked.getString("mediaId") + ".aac", fileOf(picked).name)
        val converted = MediaDevice.probe(fileOf(picked).path)!!
        // The converted AAC's probed duration must be near 2000 ms, allowing 100 ms below and 200
        // above.
        assertTrue(converted.toString(), converted.getValue("duration").toLong() in 1900..2200)
    }

    @Test
    fun audioChecksRefuseWrongFormatSizeLengthAndBrokenFiles() {
        val out = File(dir, "out.aac").path
        val formats = listOf("wav", "wma", "mp3", "m4a", "aac", "flac", "amr")
        // check yields the failure message, or null when checkAndConvertAudio does not fail; the
        // size limit passed is 512 MiB.
        fun check(file: File) = (checkAndConvertAudio(app, DeviceFiles.uri(file), out, formats, 512 * 1024 * 1024)
            as? CheckAndConvertResp.Failed)?.errMsg

        // A txt extension is outside the allowed formats, so the format message comes first.
        assertEquals("请选择*.mp3;*.wma;*.m4a;*.aac;*.wav;*.flac;*.amr格式的音频文件", check(File(dir, "notes.txt").apply { writeText("x") }))
        val big = MediaDevice.audio(File(dir, "big.wav"), 1)
        // DeviceFiles.sizes reports exactly 512 MiB, equal to the limit, and that is already
        // refused.
        DeviceFiles.sizes[big.path] = 512L * 1024 * 1024
        assertEquals("音频大小超过限制(512Mb)，请重新选择", check(big))
        // A file with an audio extension but no audio in it fails at conversion.
        assertEquals("音频转码失败", check(File(dir, "broken.mp3").apply { writeText("not audio") }))
        // 301 seconds is refused and 299 passes, so the length limit lies between them.
        assertEquals("音频长度超过限制(5分钟)，请重新选择", check(MediaDevice.audio(File(dir, "long.mp3"), 301)))
        assertEquals(null, check(MediaDevice.audio(File(dir, "short.mp3"), 299)))
    }
}
