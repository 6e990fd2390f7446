/*
 * Draws app-wide overlays from GlobalViewModel state: progress loaders while resources or the APK
 * download, an upgrade prompt, and the privacy agreement dialog. Each overlay shows only while its
 * flag holds, and clicks go back to the view model with the current context.
 */
package com.cyroro.foloStudy.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyroro.foloStudy.manager.UpgradeManager
import kotlin.system.exitProcess

@Composable
fun GlobalComponent(model: GlobalViewModel = viewModel()) {
    val state by model.state.collectAsState()
    val isUpdatePromoteShow by UpgradeManager.isUpdatePromoteShow.collectAsState()
    // Starts as true, so the privacy dialog stays hidden until the stored flow emits false.
    val isPrivacyAgree by model.commonRepository.policyAgreedFlow.collectAsState(true)
    val mContext = LocalContext.current

    if (state.isRnDownloading) {
        ProgressLoading(text = "资源加载中...", progress = state.rnDownloadingProgress)
    }

    if (state.isApkDownloading) {
        ProgressLoading(text = "应用下载中...", progress = state.apkDownloadingProgress)
    }

    // Needs both the manager's prompt flag and update info; the let rebinds the info as non-null.
    if (isUpdatePromoteShow && state.apkUpdateInfo != null) {
        state.apkUpdateInfo?.let {
            UpgradeBox(
                version = it.version,
                detail = it.detail,
                onNextClick = { model.startApkUpgrade(mContext) },
                onCancelClick = { model.cancelApkUpgrade() })
        }
    }

    // Declining kills this process, so the app cannot go on without agreement.
    if (!isPrivacyAgree) {
        PrivacyAgreement(
            onConfirm = { model.agreePolicyAgreement(mContext) },
            onCancel = {
                android.os.Process.killProcess(android.os.Process.myPid())
                exitProcess(1)
            },
            onClickPolicy = { model.jumpPolicyPage(mContext, it) })
    }
}
