package com.cyroro.foloStudy

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioRecord
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.SystemClock
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils
import java.io.File
import java.util.Locale
import kotlin.math.PI
import kotlin.math.sin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.util.DataSource

/**
 * Stands in for the device's media framework, which does not load here: the shadows below read and
 * write real files with Debian's ffmpeg and ffprobe (put them in `@Config(shadows = [...])`).
 */
object MediaDevice {
    /** Runs a command and returns its output, or null when it fails. */
    fun run(vararg command: String): String? {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val out = process.inputStream.bufferedReader().readText()
        return if (process.waitFor() == 0) out else null
    }

    /** Writes a test video (with sound, a key frame each second) of [seconds] at up to [bitRate] bit/s; [noise] fills it. */
    fun video(file: File, seconds: Double, width: Int = 320, height: Int = 240, bitRate: Int = 500_000, fps: Int = 15,
              noise: Boolean = false): File {
        file.parentFile?.mkdirs()
        val rate = "${bitRate / 1000}k"
        val picture = if (noise) "nullsrc=size=${width}x$height:rate=$fps,geq=random(1)*255:128:128" else "testsrc=size=${width}x$height:rate=$fps"
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", picture, "-f", "lavfi", "-i", "sine",
            "-t", String.format(Locale.US, "%.3f", seconds), "-c:v", "libx264", "-preset", "ultrafast", "-g", "$fps", "-b:v", rate,
            "-maxrate", rate, "-bufsize", rate, "-pix_fmt", "yuv420p", "-c:a", "aac", "-b:a", "64k", file.path)
            ?: error("ffmpeg could not write $file")
        return file
    }

    /** Writes a test tone of [seconds] in the format the extension names. */
    fun audio(file: File, seconds: Int): File {
        file.parentFile?.mkdirs()
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=d=$seconds", "-ac", "1", "-ar", "8000", file.path)
            ?: error("ffmpeg could not write $file")
        return file
    }

    /**
     * duration (ms, read through the packets as a decoder does, not estimated), width, height, rotation and
     * bit_rate of a media file; null when it is none.
     */
    fun probe(path: String): Map<String, String>? {
        val packets = run("ffmpeg", "-v", "error", "-i", path, "-map", "0", "-c", "copy", "-f", "null", "-progress", "pipe:1", "-")
            ?: return null
        val duration = packets.lines().lastOrNull { it.startsWith("out_time_us=") }?.substringAfter("=")?.toLongOrNull() ?: return null
        val info = hashMapOf("duration" to (duration / 1000).toString())
        run("ffprobe", "-v", "error", "-show_entries", "format=bit_rate:stream=width,height:stream_side_data=rotation",
            "-of", "default=nw=1", path)?.lines()?.map { it.split("=", limit = 2) }?.filter { it.size == 2 && it[1] != "N/A" }
            ?.forEach { (key, value) ->
                if (key == "rotation") info["rotation"] = ((-value.toInt() % 360 + 360) % 360).toString() else info.putIfAbsent(key, value)
            }
        return info
    }

    /** The file behind a file path, file: or content: uri of the app's providers. */
    fun localPath(uri: Uri): String? = if (uri.scheme == null || uri.scheme == "file") uri.path else UriUtils.uri2File(uri)?.path

    /**
     * What a new process of the app starts with, for each test (whose application and folders are new):
     * blankj's application (its provider sets it at start), FileProvider's roots (it reads them once per
     * process) and the picker's document provider.
     */
    fun startProcess() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        Robolectric.setupContentProvider(DeviceFiles::class.java, DeviceFiles.AUTHORITY)
    }
}

/** MediaPlayer: duration and picture size of the real file. */
@Implements(MediaPlayer::class)
class ShadowDeviceMediaPlayer : ShadowMediaPlayer() {
    private var info: Map<String, String>? = null

    private fun register(source: DataSource, path: String?) {
        info = path?.let { MediaDevice.probe(it) }
        info?.let { ShadowMediaPlayer.addMediaInfo(source, MediaInfo(it.getValue("duration").toInt(), 0)) }
    }

    @Implementation
    override fun setDataSource(path: String) {
        register(DataSource.toDataSource(path), path)
        super.setDataSource(path)
    }

    @Implementation
    override fun setDataSource(context: Context, uri: Uri) {
        register(DataSource.toDataSource(context, uri), MediaDevice.localPath(uri))
        super.setDataSource(context, uri)
    }

    @Implementation
    override fun getVideoWidth(): Int = info?.get("width")?.toInt() ?: 0

    @Implementation
    override fun getVideoHeight(): Int = info?.get("height")?.toInt() ?: 0
}

/** MediaMetadataRetriever: metadata and frames of the real file. */
@Implements(MediaMetadataRetriever::class)
class ShadowDeviceMediaMetadataRetriever : ShadowMediaMetadataRetriever() {
    private var path: String? = null

    @Implementation
    override fun setDataSource(path: String) {
        this.path = path
    }

    @Implementation
    override fun extractMetadata(keyCode: Int): String? {
        val info = path?.let { MediaDevice.probe(it) } ?: return null
        return when (keyCode) {
            MediaMetadataRetriever.METADATA_KEY_DURATION -> info["duration"]
            MediaMetadataRetriever.METADATA_KEY_BITRATE -> info["bit_rate"]
            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH -> info["width"]
            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT -> info["height"]
            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION -> info["rotation"] ?: info["width"]?.let { "0" }
            else -> null
        }
    }

    @Implementation
    override fun getFrameAtTime(timeUs: Long, option: Int): Bitmap? {
        val source = path ?: return null
        val image = File.createTempFile("frame", ".png")
        try {
            MediaDevice.run("ffmpeg", "-y", "-v", "error", "-ss", String.format(Locale.US, "%.3f", timeUs / 1e6), "-i", source,
                "-frames:v", "1", image.path) ?: return null
            return BitmapFactory.decodeFile(image.path)
        } finally {
            image.delete()
        }
    }
}

/** MediaRecorder: the file appears on start; stop writes a clip as long as the (test) clock ran. */
@Implements(MediaRecorder::class)
class ShadowDeviceMediaRecorder : ShadowMediaRecorder() {
    private var startedAt = 0L

    @Implementation
    override fun start() {
        super.start()
        File(outputPath).createNewFile()
        startedAt = SystemClock.uptimeMillis()
    }

    @Implementation
    override fun stop() {
        super.stop()
        val seconds = (SystemClock.uptimeMillis() - startedAt) / 1000.0
        // Few frames a second keep long clips quick to write.
        MediaDevice.video(File(outputPath), seconds, videoWidth.takeIf { it > 0 } ?: 320, videoHeight.takeIf { it > 0 } ?: 240,
            videoEncodingBitRate.takeIf { it > 0 } ?: 500_000, fps = 2)
    }
}

/** The device's microphone for the engines (AudioRecord): a 440 Hz tone, voiced throughout; it fails after [reads] reads if given. */
class ToneSource(private var reads: Int = -1) : ShadowAudioRecord.AudioRecordSource {
    private var sample = 0L

    override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
        if (reads-- == 0) return AudioRecord.ERROR_INVALID_OPERATION
        for (i in 0 until size / 2) {
            val v = (8000 * sin(2 * PI * 440 * sample++ / 16000)).toInt()
            data[offset + 2 * i] = v.toByte()
            data[offset + 2 * i + 1] = (v shr 8).toByte()
        }
        return size / 2 * 2
    }
}

/** The device's recorder for plain recording (MediaRecorder): on stop the output file holds a tone as long as the recording ran. */
@Implements(MediaRecorder::class)
class ShadowToneRecorder : ShadowMediaRecorder() {
    private var startedAt = 0L

    @Implementation
    override fun start() {
        super.start()
        startedAt = SystemClock.uptimeMillis()
    }

    @Implementation
    override fun stop() {
        super.stop()
        val seconds = (SystemClock.uptimeMillis() - startedAt) / 1000.0
        MediaDevice.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=$seconds", "-c:a", "aac", "-f", "adts", outputPath)
    }

    @Implementation
    protected fun getMaxAmplitude() = 8000
}

/**
 * A document provider as the system picker answers with: name and size of files by path, and their bytes
 * (handed to the content resolver, as file descriptors do not open on this JDK without --add-opens).
 */
class DeviceFiles : ContentProvider() {
    companion object {
        const val AUTHORITY = "device.files"
        fun uri(file: File): Uri = Uri.parse("content://$AUTHORITY${file.path}").also { uri ->
            shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        }

        /** A size to report instead of the real one, by path. */
        val sizes = HashMap<String, Long>()
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val file = File(uri.path!!)
        return MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE))
            .apply { addRow(arrayOf<Any>(file.name, sizes[file.path] ?: file.length())) }
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
