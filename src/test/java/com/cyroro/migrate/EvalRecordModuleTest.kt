/*
 * Exercises the FoloEvalRecord module as JS calls it through RnHarness, and also PCMRecordManager
 * and EvalIflyManager directly, with Robolectric's AudioRecord fed by a ToneSource. Before each
 * test the collector is registered with EventManager, the tone source is set,
 * ThirdSDKUtil.initThirdSDK runs and a user is stored. Afterwards the collector is unregistered
 * and the harness destroyed. A start call returns a recordId, and of and names pick that
 * recording's events out of the collected list. recordAndStop and checkEvaluation hold the
 * sequence an evaluation must produce: record start, volume samples, record stop, eval start, and
 * eval stop with word scores.
 */
package com.cyroro.migrate

import android.Manifest
import android.app.Activity
import android.media.AudioRecord
import android.os.Looper
import com.cyroro.foloStudy.MediaDevice
import com.cyroro.foloStudy.RnHarness
import com.cyroro.foloStudy.Screen
import com.cyroro.foloStudy.ShadowArguments
import com.cyroro.foloStudy.ShadowDeviceMediaPlayer
import com.cyroro.foloStudy.ShadowToneRecorder
import com.cyroro.foloStudy.ToneSource
import com.cyroro.migrate.VAPPSdk.manager.EvalIflyManager
import com.cyroro.migrate.VAPPSdk.vo.response.record.EvalEvent
import com.cyroro.migrate.VAPPSdk.vo.response.record.RecordEvent
import com.cyroro.migrate.VAPPSdk.vo.response.record.RecordFailEvent
import com.cyroro.migrate.consts.EventConsts
import com.cyroro.migrate.listener.RecordEvalListener
import com.cyroro.migrate.manager.EventManager
import com.cyroro.migrate.manager.GlobalSettingManager
import com.cyroro.migrate.manager.PCMRecordManager
import com.cyroro.migrate.response.vo.EvalContent
import com.cyroro.migrate.response.vo.RecordEvalError
import com.cyroro.migrate.response.vo.RecordEvalResult
import com.cyroro.migrate.utils.ThirdSDKUtil
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord

/** FoloEvalRecord as JS calls it: plain recording and the three evaluation engines (stand-ins in stubs/). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class, ShadowToneRecorder::class, ShadowDeviceMediaPlayer::class])
class EvalRecordModuleTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            Screen.server
        }
    }

    init {
        MediaDevice.startProcess() // Utils.getApp() is this test's application, as in a new process
    }

    private val rn = RnHarness()
    /**
     * A copy-on-write list, so the test thread can filter it while events may be appended from
     * recording threads.
     */
    private val events = CopyOnWriteArrayList<EventConsts.RNEvent>()
    private val collector = RnHarness.Collector(events)
    /**
     * A getter, so the path follows whatever cache path GlobalSettingManager reports at the time
     * of use. A recording is saved there as <recordId>.aac.
     */
    private val recordDir get() = File(GlobalSettingManager.GetCachePath() + "vapp/record/")

    @Before
    fun setUp() {
        // Registered before anything starts, so no event of the first recording is missed.
        EventManager.GetInstance().register(collector)
        ShadowAudioRecord.setSource(ToneSource())
        // as the app does once the privacy agreement is accepted
        ThirdSDKUtil.initThirdSDK()
        // Stores user 10001 with its token through the FoloUser module, as JS would.
        rn.call("FoloUser", "set", """{"user":"{\"id\":10001,\"token\":\"stub-token-xiaoming\"}"}""")
        Screen.settle(300)
    }

    @After
    fun end() {
        EventManager.GetInstance().unregister(collector)
        rn.destroy()
    }

    /**
     * Grants the microphone permission to the application. failures() starts one recording before
     * calling it, to test the refusal.
     */
    private fun grant() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)

    /**
     * The call returns JSON at once holding the recordId. The recording itself goes on
     * asynchronously and reports through events.
     */
    private fun start(json: String, method: String = "start") =
        JSONObject(rn.call("FoloEvalRecord", method, json)!!).getString("recordId")

    /**
     * The three response types each hold the id in their own field. Any other response type never
     * matches.
     */
    private fun of(id: String) = events.filter {
        when (val r = it.response) {
            is RecordEvent -> r.recordId == id
            is EvalEvent -> r.recordId == id
            is RecordFailEvent -> r.recordId == id
            else -> false
        }
    }

    /**
     * Event names arrive with the folo:: prefix, and stripping it lets the checks use bare names.
     */
    private fun names(id: String) = of(id).map { it.eventName.removePrefix("folo::") }

    /** Records about one second of the tone, stops as JS does, and returns the events of the recording once it ended. */
    private fun recordAndStop(id: String, stop: String = "stop"): List<EventConsts.RNEvent> {
        // Waits for at least 10 volume samples before stopping, so the recording is long enough to
        // evaluate.
        assertTrue(rn.waitFor(10000) { names(id).count { it == "recordSampleData" } >= 10 })
        rn.call("FoloEvalRecord", stop, "{}")
        // Any of the three terminal names ends the wait. If none arrives within 20000, the failure
        // message lists the names seen so far.
        assertTrue(names(id).toString(), rn.waitFor(20000) { names(id).any { it in listOf("evalStop", "evalFail", "recordFail") } })
        return of(id)
    }

    /** The events of an evaluation: record start, volume, record stop with the length, eval start and stop with the words' scores. */
    private fun checkEvaluation(id: String, events: List<EventConsts.RNEvent>) {
        val names = events.map { it.eventName.removePrefix("folo::") }
        // distinct() keeps first occurrences in order, so this checks which kinds came and the
        // order each first appeared, whatever the number of volume samples.
        assertEquals(listOf("recordStart", "recordSampleData", "recordStop", "evalStart", "evalStop"), names.distinct())
        // At least one sample above 0.3 shows the tone actually reached the recorder.
        assertTrue(events.filter { it.eventName == "folo::recordSampleData" }.any { (it.response as RecordEvent).volumeRate!! > 0.3f })
        // The length is in milliseconds, as the maxLength test shows, so above 500 fits the
        // roughly one second recorded.
        assertTrue((events.first { it.eventName == "folo::recordStop" }.response as RecordEvent).recordLength!! > 500)
        assertTrue(File(recordDir, "$id.aac").length() > 0)
        // The last event must be evalStop, whose EvalEvent carries the result.
        val result = (events.last().response as EvalEvent).evalResult
        assertEquals(listOf("Good", "morning"), result.wordScores.map { it.word })
        // the engines' scores, on the 0..100 scale JS gets
        assertTrue(result.sentenceScore.toString(), result.sentenceScore in 20.0..100.0)
        assertTrue(result.wordScores.all { it.score in 20.0..100.0 })
    }

    /** A recorder's or engine's listener: keeps each result and failure. */
    private fun evalListener(reports: MutableList<Any>) = object : RecordEvalListener {
        // Begin and volume callbacks are ignored. Only the final success or failure is kept, so a
        // test can wait on the list's size.
        override fun onBegin() {}
        override fun onVolumeChange(volume: Int) {}
        override fun onSuccess(result: RecordEvalResult) { reports += result }
        override fun onFailure(error: RecordEvalError) { reports += error }
    }

    @Test
    fun pcmRecordingVolumeReadsTheSamples() {
        grant()
        // a square wave of +-1000 in 16-bit little-endian samples, read at a microphone's pace
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Each read sleeps 20 ms, then fills the buffer with alternating +1000 and -1000
            // samples, low byte first.
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(20)
                for (i in 0 until size / 2) {
                    val v = if (i % 2 == 0) 1000 else -1000
                    data[offset + 2 * i] = v.toByte()
                    data[offset + 2 * i + 1] = (v shr 8).toByte()
                }
                // Returns the size rounded down to whole 16-bit samples; for example, a request of
                // 3 bytes gives 2.
                return size / 2 * 2
            }
        })
        val pcm = PCMRecordManager.getInstance()
        val reports = CopyOnWriteArrayList<Any>()
        pcm.startRecord(File(recordDir, "level.pcm").path, evalListener(reports))
        // a mean square of 1000² is 100 of the 800 that read as full volume (15000)
        rn.waitFor { pcm.volume == 1875 }
        assertEquals(1875, pcm.volume)
        pcm.stopRecord()
        assertTrue(rn.waitFor { reports.isNotEmpty() })
        // single() also fails on more than one report, so exactly one success must follow
        // stopRecord.
        assertTrue(reports.toString(), reports.single() is RecordEvalResult)
    }

    @Test
    fun pcmRecordingFreesTheMicrophoneWhenAWriteFails() {
        grant()
        var microphone: AudioRecord? = null
        // Each AudioRecord gets a fresh ToneSource, and the provider keeps the record so its state
        // can be checked after the failure.
        ShadowAudioRecord.setSourceProvider { record -> ToneSource().also { microphone = record } }
        // writes to /dev/full fail as on a full disk
        val full = File(recordDir, "full.pcm").apply { parentFile!!.mkdirs(); delete() }
        Files.createSymbolicLink(full.toPath(), Paths.get("/dev/full"))
        val reports = CopyOnWriteArrayList<Any>()
        PCMRecordManager.getInstance().startRecord(full.path, evalListener(reports))
        assertTrue(rn.waitFor { reports.isNotEmpty() })
        assertTrue(reports.toString(), reports.single() is RecordEvalError)
        // STATE_UNINITIALIZED is the state release() leaves, showing the recorder let the
        // microphone go after the write failed.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, microphone!!.state)
    }

    @Test
    fun plainRecordingStopsAtMaxLength() {
        grant()
        // evalType 0 records without evaluation, and maxLength 1500 caps the recording in
        // milliseconds.
        val id = start("""{"evalType":0,"maxLength":1500}""")
        assertTrue(rn.waitFor { names(id).count { it == "recordSampleData" } >= 3 })
        // Advances the main looper's clock by the maxLength, running anything posted on it for
        // that span without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(rn.waitFor(20000) { names(id).any { it == "recordStop" || it == "recordFail" } })
        assertEquals(listOf("recordStart", "recordSampleData", "recordStop"), names(id).distinct())
        assertTrue(of(id).filter { it.eventName == "folo::recordSampleData" }.any { (it.response as RecordEvent).volumeRate!! > 0.5f })
        val length = (of(id).last().response as RecordEvent).recordLength!!
        // The range leaves slack around the 1500 cap.
        assertTrue("$length", length in 1400..1700)
    }

    @Test
    fun iflyEvaluation() {
        grant()
        // evalType 1 reads the ifly fields of content; types 2 and 3 read the chivox and qcloud
        // fields in the tests below.
        val id = start("""{"evalType":1,"content":{"iflyEvaluatorStr":"Good morning","iflyIseCategory":"read_sentence"}}""")
        checkEvaluation(id, recordAndStop(id))
    }

    @Test
    fun iflyRecordsFromTheMicrophoneAfterALocalEvaluation() {
        grant()
        val outcomes = CopyOnWriteArrayList<Any>()
        val listener = evalListener(outcomes)
        val ifly = EvalIflyManager(RuntimeEnvironment.getApplication())
        val wav = MediaDevice.audio(File(recordDir, "local.wav"), 2)
        // A local evaluation of a prepared wav file runs first on the same manager. The microphone
        // run afterwards must still succeed.
        ifly.startLocalEvaluate(wav.path, File(recordDir, "local.aac").path, "Good morning", listener)
        // Exactly one outcome, from the local evaluation, before the microphone run starts.
        assertTrue(rn.waitFor(20000) { outcomes.size == 1 })
        val content = EvalContent().apply { iflyEvaluatorStr = "Good morning"; iflyIseCategory = "read_sentence" }
        ifly.startEvaluate(File(recordDir, "mic.aac").path, content, listener)
        // Lets the microphone record for a while before stopEvaluate.
        Screen.settle(1000)
        ifly.stopEvaluate()
        // A second outcome must arrive, and it must be a result, not an error.
        assertTrue(rn.waitFor(20000) { outcomes.size == 2 })
        assertTrue(outcomes.toString(), outcomes.last() is RecordEvalResult)
    }

    @Test
    fun chivoxEvaluation() {
        grant()
        val id = start("""{"evalType":2,"content":{"chivoxRefText":"Good morning","chivoxCoreType":"en.sent.child"}}""")
        checkEvaluation(id, recordAndStop(id))
    }

    @Test
    fun tencentEvaluationThroughTheV2Names() {
        grant()
        // startV2 pairs with stopV2; the checks are the same as for the plain names.
        val id = start("""{"evalType":3,"content":{"qcloudRefText":"Good morning","qcloudEvalMode":1}}""", "startV2")
        checkEvaluation(id, recordAndStop(id, "stopV2"))
    }

    @Test
    fun failures() {
        // Starts a recording expected to fail, waits for any event ending in Fail, and returns
        // that event's bare name with its error text.
        fun failure(json: String): Pair<String, String> {
            val id = start(json)
            assertTrue(rn.waitFor(10000) { names(id).any { it.endsWith("Fail") } })
            return of(id).last().let { it.eventName.removePrefix("folo::") to it.response.__errorStr }
        }

        // no microphone permission: asked for, and the recording fails at once
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A resumed activity gives the module something to ask for the permission on.
        rn.resume(activity)
        assertEquals("recordFail" to "评测需要录音权限", failure("""{"evalType":0}"""))
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // Granted from here on, so each later failure comes from the content or the engine, not
        // the permission.
        grant()
        // evaluation types the app refuses: an unknown one, and Tencent's mode 2
        assertEquals("evalFail" to "st_string_id1449", failure("""{"evalType":9}"""))
        assertEquals("evalFail" to "st_string_id1087", failure("""{"evalType":3,"content":{"qcloudRefText":"Good","qcloudEvalMode":2}}"""))
        // the engine refuses a reference text without words
        assertEquals("evalFail" to "st_string_id1095", failure("""{"evalType":1,"content":{"iflyEvaluatorStr":"...","iflyIseCategory":"read_sentence"}}"""))
        // the engine's errors are told by the app's code table: the microphone failing while recording
        // (the volume samples end with it) and a recording stopped at once, too short
        val ifly = """{"evalType":1,"content":{"iflyEvaluatorStr":"Good morning","iflyIseCategory":"read_sentence"}}"""
        // The source is replaced for this recording only and put back before the next one.
        ShadowAudioRecord.setSource(ToneSource(reads = 5))
        val broken = start(ifly)
        assertTrue(rn.waitFor(10000) { "evalFail" in names(broken) })
        assertEquals("录音失败，请重新录音", of(broken).last().response.__errorStr)
        // Waits further, then checks evalFail is still the last event, so nothing follows the
        // failure.
        Screen.settle(500)
        assertEquals("evalFail", names(broken).last())
        ShadowAudioRecord.setSource(ToneSource())
        val short = start(ifly)
        // Stopped right after starting, so almost nothing has been recorded.
        rn.call("FoloEvalRecord", "stop", "{}")
        assertTrue(rn.waitFor(10000) { "evalFail" in names(short) })
        assertEquals("小乐不知道你在说什么，请重新录音", of(short).last().response.__errorStr)
    }
}
