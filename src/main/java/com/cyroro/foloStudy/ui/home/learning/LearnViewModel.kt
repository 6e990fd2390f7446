/*
 * Builds the learning screen's state from the lesson list, the signed-in user, a feature flag, a
 * warning message and a loading flag, and opens React Native pages when the user taps. Each input
 * lives in its own private flow, and a collector started in init merges them into one LearnState
 * exposed as state. refresh fetches the flag and the lessons at the same time and writes the
 * results or a warning into those flows. The helper methods turn a lesson's homework status counts
 * into a review badge and a star rating.
 */
package com.cyroro.foloStudy.ui.home.learning

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyroro.foloStudy.rn.model.LessonInfoData
import com.cyroro.foloStudy.ui.ReactPageActivity
import com.cyroro.foloStudy.ui.components.SnackBarType
import com.cyroro.foloStudy.ui.components.SnackMessage
import com.cyroro.foloStudy.utils.handleLogin
import com.cyroro.migrate.VAPPSdk.vo.PageType
import com.cyroro.shared.data.BanXueInfoResponse
import com.cyroro.shared.data.Lesson
import com.cyroro.shared.data.LessonFetcher
import com.cyroro.shared.data.LessonResponse
import com.cyroro.shared.data.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class LearnViewModel @Inject constructor(
    private val lessonFetcher: LessonFetcher,
    private val userRepository: UserRepository
) : ViewModel() {

  private val lessons = MutableStateFlow<List<Lesson>>(listOf())
  private val errorMessage = MutableStateFlow<SnackMessage?>(null)
  private val isBanXueEnable = MutableStateFlow<Boolean?>(null)
  private val isInitializing = MutableStateFlow(false)
  private val isLoading = MutableStateFlow(false)

  private val _state = MutableStateFlow(LearnState())
  val state: StateFlow<LearnState> = _state

  init {
    viewModelScope.launch {
      // combine emits only after every source has a value, and the local flows start with values,
      // so the first state appears once userFlow emits.
      combine(
          lessons,
          userRepository.userFlow,
          errorMessage,
          isBanXueEnable,
          isLoading
      ) { lessons, user, errorMessage, isBanXueEnable, isLoading ->
        LearnState(lessons, user, errorMessage, isBanXueEnable, isLoading)
      }.collect {
        _state.value = it
      }
    }
  }


  /**
   * Returns right after starting the fetches, because the work runs in a launched coroutine.
   * Callers see completion through isLoading in state, not through this call returning.
   */
  suspend fun refresh(context: Context) {
    // Only refresh when a user is logged in
    userRepository.userFlow.first() ?: return
    // Set before launching so the UI shows loading at once, and cleared only after both jobs
    // finish.
    isLoading.value = true
    errorMessage.value = null
    viewModelScope.launch {
      val isEnableJob = async {
        // The flag is fetched again while it is null or false. Once it is true, later refreshes
        // skip this request.
        if (isBanXueEnable.value == null || isBanXueEnable.value == false) {
          val response = lessonFetcher.getBanXueInfo()
          if (response is BanXueInfoResponse.Success) {
            isBanXueEnable.value = response.banXueInfo.isEnabled
          }
          if (response is BanXueInfoResponse.Error) {
            // A warning is shown only when handleLogin returns false. A null message leaves
            // errorMessage null, and if both jobs fail, the later write wins.
            if (!(response.throwable as Exception).handleLogin(context)) {
              errorMessage.value = response.throwable.message?.let {
                SnackMessage(
                    message = it,
                    type = SnackBarType.WARNING
                )
              }
            }
          }
        }
      }
      val getLessonsJob = async {
        val response = lessonFetcher.getLessons(1, 10)
        if (response is LessonResponse.Success) {
          lessons.value = response.lessons
        }
        if (response is LessonResponse.Error) {
          if (!(response.throwable as Exception).handleLogin(context)) {
            errorMessage.value = response.throwable.message?.let {
              SnackMessage(
                  message = it,
                  type = SnackBarType.WARNING
              )
            }
          }
        }
      }
      // Awaiting both jobs keeps loading on until the slower fetch ends, in either order.
      isEnableJob.await()
      getLessonsJob.await()
      isLoading.value = false
    }
  }

  fun clickLesson(context: Context, lessonId: Long) {
    viewModelScope.launch {
      // A null user opens the login page instead of the lesson page.
      userRepository.userFlow.first()?.let {
        ReactPageActivity.startRnPage(
            context,
            PageType.LESSON_INFO,
            LessonInfoData(
                id = lessonId
            )
        )
      } ?: ReactPageActivity.startRnPage(
          context,
          PageType.LOGIN,
      )
    }
  }

  fun clickLogin(context: Context) {
    viewModelScope.launch {
      ReactPageActivity.startRnPage(
          context,
          PageType.LOGIN,
      )
    }
  }

  fun clickBanXueInfo(context: Context) {
    viewModelScope.launch {
      ReactPageActivity.startRnPage(
          context,
          PageType.SERVICE_COMMODITY,
      )
    }
  }

  fun showDianPing(lesson: Lesson): Boolean {
    // A missing stat block or missing "3" entry returns false. Otherwise any positive count shows
    // the badge.
    val count = lesson.moduleStat?.hwStatusCountMap?.get("3") ?: return false
    return count > 0
  }

  /**
   * Returns 0 when stats are missing or any "1" or "4" count is positive. Otherwise the score
   * decides: for example 39.9 gives 1, 40 and 80 give 2, and 80.5 gives 3.
   */
  fun getStarsCount(lesson: Lesson): Int {
    val avgScore = lesson.moduleStat?.avgScore
    val countMap = lesson.moduleStat?.hwStatusCountMap
    if (avgScore == null || countMap == null) {
      return 0
    }
    val unfinishedCount = countMap["1"]
    if (unfinishedCount != null && unfinishedCount > 0) {
      return 0
    }
    val pendingCount = countMap["4"]
    if (pendingCount != null && pendingCount > 0) {
      return 0
    }
    return when {
      avgScore < 40f -> 1
      avgScore in 40f..80f -> 2
      else -> 3
    }
  }
}
