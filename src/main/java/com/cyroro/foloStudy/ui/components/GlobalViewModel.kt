/*
 * Merges the download and upgrade flows from RnManager and UpgradeManager into one GlobalState
 * stream, and turns user actions into calls on those managers, the repository and InitUtil. The
 * init block collects for the ViewModel's lifetime and replaces the whole state each time any
 * source emits. The actions cover cancelling or starting an APK download, saving policy consent
 * and then running post-consent setup, and opening a policy page.
 */
package com.cyroro.foloStudy.ui.components

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyroro.foloStudy.manager.RnManager
import com.cyroro.foloStudy.manager.UpgradeManager
import com.cyroro.foloStudy.ui.ReactPageActivity
import com.cyroro.foloStudy.utils.InitUtil
import com.cyroro.migrate.VAPPSdk.vo.PageType
import com.cyroro.shared.data.CommonRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils

@HiltViewModel
class GlobalViewModel
    @Inject
    constructor(
        val commonRepository: CommonRepository,
        private val initUtil: InitUtil,
    ) : ViewModel() {
        private val _state = MutableStateFlow(GlobalState())
        val state: StateFlow<GlobalState> = _state

        init {
            viewModelScope.launch {
                // combine emits only after all five flows have emitted at least once, so until
                // then state keeps the default GlobalState().
                combine(
                    RnManager.isProgressBarShow(),
                    RnManager.getUpdatingProgress(),
                    UpgradeManager.isProgressBarShow(),
                    UpgradeManager.getUpdatingProgress(),
                    UpgradeManager.getUpdateInfo(),
                    transform = { isShowRnProgressBar,
                        updatingRnProgress,
                        isShowApkProgressBar,
                        updatingApkProgress,
                        updateInfo,
                        ->
                        GlobalState(
                            isRnDownloading = isShowRnProgressBar,
                            rnDownloadingProgress = updatingRnProgress,
                            isApkDownloading = isShowApkProgressBar,
                            apkDownloadingProgress = updatingApkProgress,
                            apkUpdateInfo = updateInfo,
                        )
                    },
                ).collect {
                    _state.value = it
                }
            }
        }

        fun cancelApkUpgrade() {
            UpgradeManager.closeUpdatePromote()
        }

        fun startApkUpgrade(context: Context) {
            val updateInfoData = UpgradeManager.getUpdateInfo().value
            // StringUtils.isEmpty treats missing update info, a null url and an empty url alike,
            // so any of them closes the prompt instead of starting a download.
            if (StringUtils.isEmpty(updateInfoData?.url)) {
                UpgradeManager.closeUpdatePromote()
                return
            }
            UpgradeManager.downloadApk(context, UpgradeManager.getUpdateInfo().value!!.url)
        }

        fun agreePolicyAgreement(context: Context) {
            viewModelScope.launch {
                // Runs in one coroutine, so consent is stored before initAfterPolicyAgreed runs.
                commonRepository.setPolicyAgreed(true)
                initUtil.initAfterPolicyAgreed(context)
            }
        }

        fun jumpPolicyPage(
            context: Context,
            policy: String,
        ) {
            // Matching is exact and case-sensitive, so any other string, such as "privacy_policy",
            // opens PageType.USER_POLICY.
            val policyPageType =
                when (policy) {
                    "CHILDREN_POLICY" -> {
                        PageType.CHILDREN_POLICY
                    }
                    "PRIVACY_POLICY" -> {
                        PageType.PRIVACY_POLICY
                    }
                    else -> {
                        PageType.USER_POLICY
                    }
                }
            viewModelScope.launch {
                ReactPageActivity.startRnPage(
                    context,
                    policyPageType,
                )
            }
        }
    }
