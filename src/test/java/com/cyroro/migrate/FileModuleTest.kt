/*
 * Exercises the FoloFile module as JS calls it through RnHarness: upload, uploadBatch, download
 * and clearLocalFile, against Screen.server. Upload and download calls answer at once with an id,
 * then report through harness events named with a folo:: prefix plus Start, Progress, Complete or
 * Fail. outcome waits for the end and collects one id's events. Uploaded contents are read back
 * from the server's folo-stub path to compare them with what was sent.
 */
package com.cyroro.migrate

import com.cyroro.foloStudy.MediaDevice
import com.cyroro.foloStudy.RnHarness
import com.cyroro.foloStudy.Screen
import com.cyroro.foloStudy.ShadowArguments
import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse
import com.cyroro.migrate.VAPPSdk.vo.response.DownloadFileResponse
import com.cyroro.migrate.VAPPSdk.vo.response.UploadFileResponse
import java.io.File
import java.io.RandomAccessFile
import java.net.URL
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** FoloFile as JS calls it, against the stand-in server and its OSS object store. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class])
class FileModuleTest {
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

    @After
    fun end() = rn.destroy()

    /**
     * A null token deletes the stored user. Any other value stores user 10001 with that token, as
     * JS would.
     */
    private fun login(token: String?) {
        if (token == null) rn.call("FoloUser", "delete", "{}")
        else rn.call("FoloUser", "set", """{"user":"{\"id\":10001,\"token\":\"$token\"}"}""")
    }

    /**
     * Written into the app's cache dir, overwriting any file of that name.
     */
    private fun file(name: String, text: String) =
        File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeText(text) }

    /**
     * Parses the module's immediate JSON answer; the !! fails the test if the call returned
     * nothing.
     */
    private fun call(method: String, json: String) = JSONObject(rn.call("FoloFile", method, json)!!)

    /** Names of the events of one upload or download, once it completed or failed. */
    private fun outcome(id: String, prefix: String): List<Pair<String, BaseVappResponse>> {
        // One filter serves both kinds: upload events match on uploadId and download events on
        // downloadId. The prefix is stripped to leave Start, Progress, Complete or Fail.
        fun mine() = rn.events.filter {
            (it.response as? UploadFileResponse)?.uploadId == id || (it.response as? DownloadFileResponse)?.downloadId == id
        }.map { it.eventName.removePrefix(prefix) to it.response }
        // Collects again only after Complete or Fail has arrived, so the returned list includes
        // the end of the run.
        assertTrue(rn.waitFor(20000) { mine().any { it.first == "Complete" || it.first == "Fail" } })
        return mine()
    }

    /**
     * Reads the stored object over HTTP from the server's folo-stub path.
     */
    private fun stored(name: String) = URL(Screen.server.rootUrl() + "folo-stub/" + name).readText()

    @Test
    fun uploadPutsTheFileIntoTheOssStore() {
        login("stub-token-xiaoming")
        val id = call("upload", """{"localFilePath":"file://${file("a.txt", "hello oss").path}"}""").getString("uploadId")
        val events = outcome(id, "folo::uploadFile")
        assertEquals(listOf("Start", "Progress", "Complete"), events.map { it.first }.distinct())
        // The Complete event's remoteFileName names the stored object, and reading it back shows
        // the content arrived.
        assertEquals("hello oss", stored((events.last().second as UploadFileResponse).remoteFileName))
    }

    @Test
    fun uploadBatchPutsEveryFileAndAveragesProgress() {
        login("stub-token-xiaoming")
        val paths = listOf(file("b1.txt", "first"), file("b2.txt", "second")).joinToString(",") { "\"file://${it.path}\"" }
        val id = call("uploadBatch", """{"localFilePathList":[$paths]}""").getString("uploadId")
        val events = outcome(id, "folo::uploadFile")
        val done = events.last().second as UploadFileResponse
        assertEquals("Complete", events.last().first)
        assertEquals(listOf("first", "second"), done.remoteFileNameList.map { stored(it) })
        val progress = events.filter { it.first == "Progress" }.map { (it.second as UploadFileResponse).progress }
        // Progress is averaged over the files, so finishing the first of two gives about (1 + 0) /
        // 2 = 0.5, and the run ends at exactly 1.
        assertTrue(progress.toString(), progress.any { it in 0.4f..0.6f } && progress.last() == 1f)
    }

    @Test
    fun uploadFailures() {
        // Runs one call, waits for its end and checks it is Fail before returning that event's
        // response.
        fun failure(method: String, json: String) =
            outcome(call(method, json).getString("uploadId"), "folo::uploadFile").last()
                .also { assertEquals("Fail", it.first) }.second

        login("stub-token-xiaoming")
        // a path that is not a file:// URL
        assertEquals("st_string_id1420", failure("upload", """{"localFilePath":"/sdcard/a.txt"}""").__errorStr)
        // a missing file: the OSS SDK fails (AliyunException, 10000 + 10001)
        assertEquals(20001, failure("upload", """{"localFilePath":"file:///no/such/file.txt"}""").__errorCode)
        // the 500 MB limit, before anything is sent
        val big = File(RuntimeEnvironment.getApplication().cacheDir, "big.bin")
        // One byte over 500 × 1024 × 1024, so the limit is exceeded by the smallest amount.
        RandomAccessFile(big, "rw").use { it.setLength(500L * 1024 * 1024 + 1) }
        assertEquals(30001, failure("upload", """{"localFilePath":"file://${big.path}"}""").__errorCode)
        // Removed right away so the large file does not stay in the cache dir.
        big.delete()
        // the server refuses a logged-out student: its own code for a single file, a plain failure for a batch
        login(null)
        // The file exists, so only the missing login can make these uploads fail.
        val path = "file://" + file("c.txt", "c").path
        assertEquals(100002, failure("upload", """{"localFilePath":"$path"}""").__errorCode)
        assertEquals("st_string_id1421", failure("uploadBatch", """{"localFilePathList":["$path"]}""").__errorStr)
    }

    @Test
    fun downloadSavesUnderTheCacheDownloadFolder() {
        val url = Screen.server.rootUrl() + "files/img/book-501.png"
        val id = call("download", """{"fileUrl":"$url"}""").getString("downloadId")
        val events = outcome(id, "folo::downloadFile")
        assertEquals(listOf("Start", "Progress", "Complete"), events.map { it.first }.distinct())
        val path = (events.last().second as DownloadFileResponse).downloadFilePath
        assertTrue(path, path.startsWith("file://") && path.endsWith("/download/book-501.png"))
        assertTrue(File(path.removePrefix("file://")).readBytes().contentEquals(URL(url).readBytes()))
    }

    @Test
    fun downloadFailures() {
        // A path the server does not have, so the download fails with code 10404.
        val id = call("download", """{"fileUrl":"${Screen.server.rootUrl()}files/none.png"}""").getString("downloadId")
        val failed = outcome(id, "folo::downloadFile").last()
        assertEquals("Fail" to 10404, failed.first to failed.second.__errorCode)
        // A non-HTTP URL fails in the immediate answer, not through events.
        assertEquals("st_string_id1473", call("download", """{"fileUrl":"ftp://x/y.png"}""").getString("__errorStr"))
    }

    @Test
    fun clearLocalFileDeletesTheGivenFiles() {
        val files = listOf(file("d1.txt", "1"), file("d2.txt", "2"))
        val answer = call("clearLocalFile", """{"filePaths":[${files.joinToString(",") { "\"file://${it.path}\"" }}]}""")
        // __errorCode 0 means every given file was handled.
        assertEquals(0, answer.getInt("__errorCode"))
        assertFalse(files.any { it.exists() })
        assertEquals(-1, call("clearLocalFile", """{"filePaths":["/sdcard/x.txt"]}""").getInt("__errorCode"))
        assertEquals(-1, call("clearLocalFile", """{"filePaths":[]}""").getInt("__errorCode"))
    }
}
