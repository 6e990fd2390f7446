/*
 * Lets a composable open the system audio picker once the screen is resumed. The picked file is
 * copied next to the output path, checked for name suffix and size, converted to AAC with
 * MediaManager, and rejected if longer than five minutes. The Compose side holds only the loading
 * text and a first-launch flag. checkAndConvertAudio returns a CheckAndConvertResp, which the
 * launcher callback turns into finishCallback(true, null) or finishCallback(false, message); this
 * callback runs on a pool thread.
 */
package com.cyroro.foloStudy.ui.util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.cyroro.foloStudy.ui.components.FullScreenLoading
import com.cyroro.foloStudy.utils.observeAsState
import com.cyroro.migrate.exception.MediaProcessException
import com.cyroro.migrate.manager.MediaManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * @param outputPath: 输出路径。转码后的音频文件的路径。 需要自行读取文件
 * @param finishCallback: 回调函数。paramth：Boolean 转码是否成功；false： 可以获取提示信息
 */
@Composable
fun SelectAudio(
    outputPath: String,
    supportedFormats: List<String> = listOf("wav", "wma", "mp3", "m4a", "aac", "flac", "amr"), // 支持的格式
    maxSize: Int = 512 * 1024 * 1024, // 最大限制512 Mbs
    finishCallback: (Boolean, String?) -> Unit,
) {
    val context = LocalContext.current

    // 定义loading文本状态
    val loadingTextState = remember { mutableStateOf<String?>(null) }


    // GetContent delivers a null uri when nothing is picked, which is reported as a failure
    // without setting the loading text.
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri == null) {
                finishCallback(false, "未选择音频")
                return@rememberLauncherForActivityResult
            }
            // The text is set before the background work starts, so the overlay shows the message
            // for the whole conversion.
            loadingTextState.value = "音频转码中..."
            // The copy and conversion run on a cached pool thread, so finishCallback is called off
            // the main thread; any other CheckAndConvertResp subtype calls nothing.
            ThreadUtils.getCachedPool().execute {
                val result =
                    checkAndConvertAudio(context, uri, outputPath, supportedFormats, maxSize)
                if (result is CheckAndConvertResp.Success) {
                    finishCallback(true, null)
                } else if (result is CheckAndConvertResp.Failed) {
                    finishCallback(false, result.errMsg)
                }
            }
        }

    // 在组件初始化时调用进行选择文件。
    // 处理生命周期。LaunchedEffect要在ON_RESUME后执行
    val firstState = remember { mutableStateOf(true) }
    val lifeCycle = LocalLifecycleOwner.current.lifecycle
    val lifeState = lifeCycle.observeAsState()

    // LaunchedEffect(Unit) restarts whenever this branch re-enters composition on a later resume,
    // so firstState is what keeps the picker from launching twice.
    if (lifeState.value == Lifecycle.Event.ON_RESUME) {

        LaunchedEffect(Unit) {
            // 在组件初始化时，执行一遍就行
            if (firstState.value) {

                firstState.value = false
                launcher.launch(
                    "audio/*",
                    ActivityOptionsCompat.makeBasic().setLaunchBounds(null)
                )
            }
        }
    }

    // After the picker is launched, the overlay stays visible, with null text until a file is
    // picked.
    if (!firstState.value) {
        // loading
        FullScreenLoading(text = loadingTextState.value)
    }

}


// 在文件名的 . 之前添加内容
fun getPathWithTimestamp(path: String): String {
    // The timestamp goes before the last dot so the copy keeps its extension but differs from
    // outputPath. For example, "/a/out.aac" at millis 42 gives "/a/out42.aac".
    val index = path.lastIndexOf(".")
    val sb = StringBuilder(path)
    sb.insert(index, System.currentTimeMillis())
    return sb.toString()
}

/**
 * @param uri: 原始音频文件的uri
 * @param outputPath: 输出路径。转码后的音频文件的路径
 * @param supportedFormats: 支持的格式
 * @param maxSize: 最大限制
 */
fun checkAndConvertAudio(
    context: Context,
    uri: Uri,
    outputPath: String, // 音乐转码后输出的文件的路径
    supportedFormats: List<String>,
    maxSize: Int
): CheckAndConvertResp {
    // 拷贝到本地
    val sourcePath = getPathWithTimestamp(outputPath)
    val sourceFile = File(sourcePath)
    // The metadata is checked before any bytes are copied, and use closes the cursor on every
    // early return.
    context.contentResolver.query(uri, null, null, null, null).use { cursor ->
        if (cursor == null) {
            return CheckAndConvertResp.Failed("音频内容为空")
        }
        cursor.moveToFirst()
        // 获取文件名
        val fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
        // 判断文件名是否匹配
        val match = supportedFormats.any { fileName.endsWith(".$it") }
        if (!match) {
            return CheckAndConvertResp.Failed("请选择*.mp3;*.wma;*.m4a;*.aac;*.wav;*.flac;*.amr格式的音频文件")
        }
        // 判断文件大小是否超过限制
        val fileSize = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))
        // The comparison is >=, so a file of exactly maxSize is rejected; the default is 536870912
        // bytes.
        if (fileSize >= maxSize) {
            return CheckAndConvertResp.Failed("音频大小超过限制(512Mb)，请重新选择")
        }
    }
    // Bytes are copied in 4096-byte chunks until read returns -1. An IOException deletes the partial
    // copy and fails, so nothing is converted from it.
    try {
        context.contentResolver.openInputStream(uri).use { input ->
            FileOutputStream(sourceFile).use { output ->
                val buffer = ByteArray(4096)
                while (true) {
                    val read = input!!.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
        FileUtils.delete(sourcePath)
        return CheckAndConvertResp.Failed("音频拷贝失败")
    }
    // 转码为AAC
    val manager = MediaManager.GetInstance(context)
    // The finally block deletes the temporary copy whether the conversion succeeds or throws.
    try {
        manager.convertRecordToAACLC(sourcePath, outputPath)
    } catch (e: MediaProcessException) {
        return CheckAndConvertResp.Failed("音频转码失败")
    } finally {
        // 删除原始音频。转码后没用处。占用空间
        FileUtils.delete(sourcePath)
    }
    // 最后判断长度
    val duration = MediaManager.getDuration(outputPath)
    // The limit is 5*60*1000 = 300000, matching the five-minute message. The converted file stays
    // at outputPath even when it is rejected here.
    if (duration > 5 * 60 * 1000) {
        return CheckAndConvertResp.Failed("音频长度超过限制(5分钟)，请重新选择")
    }
    return CheckAndConvertResp.Success
}
