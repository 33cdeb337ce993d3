/*
 * Holds six fixed text labels as RowScope content lambdas, suited to button slots in the
 * participant and waiting-room views. Each one reads its string from resources when composed.
 * Color marks the kind of action: white for deny, invite and cancel, the green resource for admit
 * and admit all, and the red resource for kick confirmation.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renrovex.R

object `ComposableSingletons$ParticipantsKt` {
    /**
     * Deny label at 10 sp normal weight, the small size that every label here uses except invite.
     */
    internal val `lambda-1`: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.meeting_waiting_room_deny),
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal
        )
    }

    /**
     * Admit label; its color comes from the green color resource, so it follows that resource and
     * its qualifiers rather than a value fixed in code.
     */
    internal val `lambda-2`: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.meeting_waiting_room_admit),
            color = colorResource(R.color.green),
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal
        )
    }

    /**
     * Admit-all label, styled exactly like the single admit label so both read as the same kind of
     * action.
     */
    internal val `lambda-3`: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.meeting_waiting_room_admit_all),
            color = colorResource(R.color.green),
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal
        )
    }

    /**
     * Invite label is the only one at 14 sp, larger than the 10 sp action labels.
     */
    internal val `lambda-4`: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.meeting_invite),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )
    }

    /**
     * Cancel label in bold white; the only other bold label here is the kick confirmation.
     */
    internal val `lambda-5`: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.cancel),
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Kick confirmation label in bold, using the red color resource, the only red label here.
     */
    internal val `lambda-6`: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.meeting_participant_kick_confirm),
            color = colorResource(R.color.red),
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
