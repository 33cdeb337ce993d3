package com.renrovex.feature.telepresence.conference.meeting

import android.content.res.Configuration
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.renrovex.R
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import com.renrovex.feature.telepresence.conference.RobotStateModel

// Picks which hint to show from the presenter's progress and the current modes, and places
// the chosen tip inside the given box scope.
@Composable
private fun BoxScope.FloatingTips(
    presenter: ConferenceFragmentContract.Presenter?,
    prevModes: Set<Mode>,
    remoteVideoPausedState: State<RobotStateModel?>?,
    showDrawer: Boolean,
    profiles: MultipartyViewModel.UserProfiles,
) {
    // With no presenter there is no hint progress to read, so only an empty box is drawn.
    if (presenter == null) {
        Box { }
        return
    }

    // distinctUntilChanged stops an identical progress emission from recomposing; the presenter's
    // current value seeds the first frame.
    val hintProgressObservable = presenter.v2HintProgressObservable.distinctUntilChanged()
    val hint = hintProgressObservable.subscribeAsState(presenter.v2HintProgress)
    val hasControl = profiles.canControl(presenter.canManualDrive)
    val hasLocationControl = profiles.canControl(presenter.canControlLocation)
    // A missing state or model counts as playing, so hint 2 stays eligible until a pause is
    // reported.
    val remoteVideoPaused = remoteVideoPausedState?.value?.temiRemoteVideoPaused == true
    val isRemoteVideoPlaying = !remoteVideoPaused
    // Hints 0 to 3 need at least one of these modes and never show while END_MEETING_HOST is
    // present.
    val isModeFloatingHint =
        (prevModes.intersect(
            setOf(
                Mode.DEFAULT,
                Mode.SHOW_LOCATIONS,
                Mode.CALL_MENU,
                Mode.JOY_STICK,
            )
        ).isNotEmpty() && prevModes.intersect(setOf(Mode.END_MEETING_HOST)).isEmpty())
    val v2HintShownForModes = hint.value
    // Hint ids are stored as strings in the presenter's hint progress; -1 means no hint.
    val hintToShow = when {
        // Branches are checked in order, so the lowest unseen eligible id wins. Every stored entry
        // must parse as an Int or toInt() throws.
        !v2HintShownForModes.map { it.toInt() }.contains(
            0
        ) && isModeFloatingHint && hasLocationControl -> 0
        !v2HintShownForModes.map { it.toInt() }.contains(
            1
        ) && isModeFloatingHint && prevModes.intersect(
            setOf(
                Mode.DEFAULT,
                Mode.SHOW_LOCATIONS,
                Mode.JOY_STICK,
            )
        ).isNotEmpty() -> 1
        !v2HintShownForModes.map { it.toInt() }.contains(
            2
        ) && isModeFloatingHint && hasControl && isRemoteVideoPlaying -> 2
        !v2HintShownForModes.map { it.toInt() }.contains(
            3
        ) && isModeFloatingHint && hasLocationControl -> 3
        // Hint 4 ignores isModeFloatingHint and depends only on SIDE_MENU being present.
        !v2HintShownForModes.map { it.toInt() }.contains(
            4
        ) && prevModes.contains(Mode.SIDE_MENU) -> 4
        else -> -1
    }

    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Tapping a tip adds its id to the progress, so on the next emission the following eligible
    // hint takes its place. The set keeps a repeated id only once.
    val clickListener: (id: Int) -> Unit = {
        presenter.v2HintProgress = (presenter.v2HintProgress.plus(it.toString())).toSet()
    }
    val rightState = updateTransition(showDrawer, label = "drawer")
    // Animates from 24dp to 155dp as the drawer opens; only hint 1 uses it, as its landscape start
    // padding, so that tip moves aside with the drawer.
    val rightIcon = rightState.animateDp(
        transitionSpec = { tween() },
        label = "drawerIcon",
    ) { showDrawer ->
        if (showDrawer) 155.dp else 24.dp
    }
    when (hintToShow) {
        0 -> {
            FloatingTip(
                hintToShow,
                R.string.meetings_hint_1,
                4,
                false,
                clickListener,
                modifier = Modifier
                    .padding(
                        end = (if (isLandscape) 87 else 95).dp,
                        bottom = (if (isLandscape) 25 else 98).dp
                    )
                    .align(Alignment.BottomEnd)
            )
        }

        1 -> {
            FloatingTip(
                hintToShow,
                R.string.meetings_hint_2,
                7,
                false,
                clickListener,
                modifier = Modifier
                    .padding(
                        start = if (isLandscape) rightIcon.value else 33.dp,
                        bottom = (if (isLandscape) 79 else 153).dp
                    )
                    .align(Alignment.BottomStart)
            )
        }

        2 -> {
            FloatingTip(
                hintToShow,
                R.string.meetings_hint_3,
                if (isLandscape) 5 else 6,
                false,
                clickListener,
                modifier = Modifier
                    .padding(
                        end = (if (isLandscape) 23 else 0).dp,
                        bottom = (if (isLandscape) 152 else 210).dp
                    )
                    .align(if (isLandscape) Alignment.BottomEnd else Alignment.BottomCenter)
            )
        }

        3 -> {
            FloatingTip(
                hintToShow,
                R.string.meetings_hint_4,
                3,
                false,
                clickListener,
                modifier = Modifier
                    .padding(
                        top = (if (isLandscape) 110 else 112).dp,
                        end = (if (isLandscape) 23 else 30).dp
                    )
                    .align(Alignment.TopEnd)
            )
        }

        4 -> {
            FloatingTip(
                hintToShow,
                R.string.meetings_hint_5,
                (if (isLandscape) 4 else 1),
                true,
                clickListener,
                modifier = Modifier
                    .padding(
                        start = (if (isLandscape) 26 else 10).dp,
                        top = (if (isLandscape) 10 else 58).dp
                    )
                    .align(Alignment.CenterStart)
            )
        }

        else -> Box { }
    }
}
