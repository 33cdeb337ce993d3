/*
 * Provides the Compose pieces of the meeting screen: a location add or search overlay, a joystick
 * of four press-and-hold arrows, a tooltip with a pointing flag and optional ripple, the
 * full-screen temi video with touch control and a long-press ring, a horizontal location strip,
 * and the small floating video tile. Each function keeps only local UI state (query text, pressed
 * flag, collapsed flag, ripple position) in remember or rememberSaveable. Each function reports
 * user actions through the lambdas or presenter it is given. Existing Android Views (remote video,
 * local camera, screen share) are hosted through AndroidView; in the floating tile each view is
 * first removed from its old parent and then placed in a TextureViewHolder.
 */
package com.renrovex.feature.telepresence.conference.meeting

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renrovex.R
import java.util.Locale
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.pointerInteropFilter
import android.view.MotionEvent
import android.view.View
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.viewinterop.AndroidView
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import androidx.compose.ui.draw.rotate
import timber.log.Timber
import android.content.Context
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.animation.core.animateIntSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.updateTransition
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import com.renrovex.feature.telepresence.conference.RobotStateModel
import com.renrovex.temitelepresence.model.UserState

/**
 * Stored as a composable function value that takes the click handler; calling it renders a
 * TextButton labelled with the cancel string.
 */
private val dismissBtn: @Composable (() -> Unit) -> Unit = { onClick ->
    TextButton(onClick = onClick) {
        Text(stringResource(R.string.cancel))
    }
}
/**
 * Created once when the file loads, from the waiting-room admit string; okBtn below is made the
 * same way from the ok string.
 */
private val admitBtn = buttonFactory(R.string.meeting_waiting_room_admit)
private val okBtn = buttonFactory(R.string.ok)

/**
 * Full-screen overlay for both adding and searching locations, and mode chooses which. The typed
 * text filters the location row and, in add mode, is the name that SAVE reports.
 * locationClickedListener receives either a tapped existing name or the typed text. cancelListener
 * fires from the X icon in search mode and from CANCEL in add mode.
 */
@Composable
fun AddSearchLocation(
    mode: Mode,
    cancelListener: () -> Unit,
    locations: List<String>,
    locationClickedListener: (String) -> Unit,
) {
    // The orientation read from this configuration sets the field width and the top offsets of
    // both the field and the row.
    val conf = LocalConfiguration.current
    // Any mode other than SEARCH_LOCATIONS is treated as add mode.
    val search = mode == Mode.SEARCH_LOCATIONS
    // The clickable with no indication and an empty handler takes taps on the scrim, so they reach
    // nothing beneath the overlay; child controls still get their own clicks.
    Box(Modifier
        .fillMaxSize()
        .background(color = Color(0xB3000000))
        .clickable(remember { MutableInteractionSource() }, null) {}) {
        // Starts empty for each new overlay, and rememberSaveable restores it after rotation, so
        // the field and the filter keep the query.
        var text by rememberSaveable {
            mutableStateOf("")
        }

        // Title shows the search hint in search mode and the add hint otherwise.
        Text(
            text = stringResource(if (search) R.string.hint_search_location else R.string.hint_add_location),
            color = Color.White,
            fontSize = 23.sp,
            modifier = Modifier.wrapContentSize().align(Alignment.TopCenter).padding(top = 21.dp)
        )
        // Search mode has only a close icon and no save action, so the result comes from tapping a
        // listed location.
        if (search) {
            Image(
                painterResource(R.drawable.ic_x_circle), null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 29.dp, end = 24.dp)
                    .clickable { cancelListener() }
            )
        } else {
            Text(
                stringResource(R.string.cancel).uppercase(Locale.ROOT),
                Modifier
                    .wrapContentSize()
                    .align(Alignment.TopStart)
                    .padding(start = 11.dp, top = 13.dp)
                    .clickable { cancelListener() },
                color = Color.White,
                fontSize = 12.sp
            )
            Text(
                stringResource(R.string.save).uppercase(Locale.ROOT),
                Modifier
                    .wrapContentSize()
                    .align(Alignment.TopEnd)
                    .padding(top = 13.dp, end = 11.dp)
                    .clickable {
                        // Blank or whitespace-only text is ignored; non-blank text is passed
                        // untrimmed, so " Hall " is reported with its spaces.
                        if (text.isNotBlank()) {
                            locationClickedListener(text)
                        }
                    },
                color = Color.White,
                fontSize = 12.sp
            )
        }

        //text field
        val horizontal = conf.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Landscape is 345dp wide and 88dp down; portrait is 250dp wide and 118dp down. An edit
        // that would exceed 25 characters is dropped as a whole, not cut, so pasting 30 characters
        // leaves the previous text in place.
        BasicTextField(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .width(if (horizontal) 345.dp else 250.dp)
                .padding(start = 0.dp, top = if (horizontal) 88.dp else 118.dp, end = 0.dp),
            value = text,
            onValueChange = { str: String ->
                // location names are limited to 25 characters
                if (str.length <= 25) text = str
            },
            singleLine = true,
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 18.sp
            ),
            cursorBrush = SolidColor(Color.White),
            decorationBox = { innerTextField ->
                Divider(
                    modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
                    thickness = 1.dp,
                    color = Color.White
                )
                Row(Modifier.padding(start = 5.dp, end = 5.dp, bottom = 5.dp)) {
                    // In search mode the search-location drawable and a 12dp gap come before the
                    // input.
                    if (search) {
                        Image(
                            painterResource(R.drawable.ic_search_location), null,
                            modifier = Modifier.align(Alignment.CenterVertically)
                        )
                        Spacer(Modifier.width(12.dp))
                    }
                    // BasicTextField requires innerTextField to be called once for the editable
                    // text to appear; here it follows the optional icon in the Row.
                    innerTextField()
                }
            }
        )

        // a blank query shows every location
        val finalLocations = locations
            .filter { text.isBlank() || it.contains(text.trim(), true) }
        // Shown in both modes; in add mode, tapping an existing name sends that name through the
        // same listener that SAVE uses.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = if (horizontal) 124.dp else 165.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
            contentPadding = PaddingValues(horizontal = 11.dp, vertical = 9.dp)
        ) {
            // Index-based items without keys, refiltered from the current text on every
            // recomposition. Example: the query " kit " is trimmed to "kit" and matches "Kitchen"
            // ignoring case, while "Hall" is dropped.
            items(finalLocations.size) { index ->
                Text(
                    text = finalLocations[index],
                    Modifier.clickable { locationClickedListener(finalLocations[index]) },
                    fontSize = 12.sp,
                    lineHeight = 14.sp,
                    color = Color.Black
                )
            }
        }
    }
}

/**
 * One joystick arrow. A null listener dims the arrow to 0.35 alpha but touches are still consumed.
 * With a listener, the arrow reports raw MotionEvent actions and dims to 0.5 while held.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun Chevron(
    @DrawableRes id: Int,
    joyStickListener: ((Int) -> Unit)?,
    modifier: Modifier
) {
    // Local to this arrow; only the interop filter below writes it.
    var isPressed by remember { mutableStateOf(false) }
    // The disabled check comes first, so with a null listener the alpha stays at 0.35 even while
    // the arrow is held.
    val opacityValue = if (joyStickListener == null) {
        0.35f //grey out if disabled
    } else {
        if (isPressed) 0.5f else 1f //reduce alpha if pressed
    }

    Image(
        painter = painterResource(id),
        contentDescription = null,
        modifier = modifier
            .wrapContentSize()
            .pointerInteropFilter {
                // The listener gets every MotionEvent action, including moves, before the pressed
                // state is updated. A cancel is passed on as UP.
                joyStickListener?.invoke(if (it.action == MotionEvent.ACTION_CANCEL) MotionEvent.ACTION_UP else it.action)
                // Only DOWN, UP and CANCEL change the pressed state; other actions leave it as it is.
                when (it.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isPressed = true
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        isPressed = false
                    }
                }
                // Returning true claims every event of the gesture, so moves and the final UP come
                // here even after the finger slides off, and nothing underneath gets them.
                true
            }
            .alpha(opacityValue)
    )
}

/**
 * Black pill tooltip with a small triangular flag at one of eight spots, numbered clockwise from
 * top-start: 1 to 3 along the top, 4 at the end, 5 to 7 along the bottom, 8 at the start. index,
 * which defaults to -1, is passed back unchanged to clickListener. With withRipple set, two dark
 * circles are drawn 21dp out beyond the flag.
 */
@Composable
fun FloatingTip(
    index: Int = -1,
    @StringRes textRes: Int,
    flagPosition: Int,
    withRipple: Boolean = false,
    clickListener: (Int) -> Unit,
    modifier: Modifier
) {
    // Text and flag are stacked in this Box; the flag aligns against the Box edges, which the 5dp
    // padding on the text's flag side leaves partly free.
    Box(modifier = Modifier.wrapContentSize().then(modifier)) {
        // padding that leaves room for the flag, and the flag's triangle orientation
        val (paddingModifier, rotationOffset) = when (flagPosition) {
            // Example: flag 2 gives 5dp of top padding while the flag is 7dp deep, so the flag
            // overlaps the pill by 2dp; rotation index 1 goes to triangleShape. Values outside 1
            // to 8 get no padding and index 4.
            1, 2, 3 -> Pair(Modifier.padding(top = 5.dp), 1)
            4 -> Pair(Modifier.padding(end = 5.dp), 2)
            5, 6, 7 -> Pair(Modifier.padding(bottom = 5.dp), 3)
            8 -> Pair(Modifier.padding(start = 5.dp), 4)
            else -> Pair(Modifier, 4)
        }

        // One interaction source shared by pill and flag, so pressing either one shows the
        // indication on both and they react as a single control.
        val rippleBtn = remember { MutableInteractionSource() }
        // clickable comes before the flag-side padding and the background, so the 5dp gap is also
        // tappable; the 12dp by 10dp inner padding lies inside the black pill.
        Text(
            text = stringResource(textRes), modifier = Modifier
                .align(Alignment.Center)
                .clickable(
                interactionSource = rippleBtn,
                indication = LocalIndication.current
            ) { clickListener.invoke(index) }
                .then(paddingModifier)
                .background(
                    Color.Black,
                    shape = RoundedCornerShape(50)
                )
                .padding(horizontal = 12.dp, vertical = 10.dp),
            color = Color.White,
            fontSize = 12.sp
        )

        // Stays a plain Modifier for flag positions outside 1 to 8, so the flag Box then gets no
        // alignment and no size.
        var f: Modifier = Modifier
        when(flagPosition){
            1 -> {
                // Corner spots sit 20dp in from the side and centre spots have no inset; top and
                // bottom flags are 14x7dp, and side flags are 7x14dp.
                f = Modifier.align(Alignment.TopStart).padding(start = 20.dp).size(14.dp, 7.dp)
            }
            2 -> {
                f = Modifier.align(Alignment.TopCenter).size(14.dp, 7.dp)
            }
            3 -> {
                f = Modifier.align(Alignment.TopEnd).padding(end = 20.dp).size(14.dp, 7.dp)
            }
            4 -> {
                f = Modifier.align(Alignment.CenterEnd).size(7.dp, 14.dp)
            }
            5 -> {
                f = Modifier.align(Alignment.BottomEnd).padding(end = 20.dp).size(14.dp, 7.dp)
            }
            6 -> {
                f = Modifier.align(Alignment.BottomCenter).size(14.dp, 7.dp)
            }
            7 -> {
                f = Modifier.align(Alignment.BottomStart).padding(start = 20.dp).size(14.dp, 7.dp)
            }
            8 -> {
                f = Modifier.align(Alignment.CenterStart).size(7.dp, 14.dp)
            }
        }
        // Composed after the text, so the flag draws on top where the two overlap; it calls the
        // same clickListener with the same index.
        Box(modifier = f
            .background(
                Color.Black,
                shape = triangleShape(rotationOffset)
            )
            .clickable(
            interactionSource = rippleBtn,
            indication = LocalIndication.current
        ) {
            clickListener.invoke(index)
        })

         // Reassigned only after the flag Box was built, so wrapContentSize affects just the
         // ripple Canvas, which keeps the flag's alignment, inset and size.
         f = f.wrapContentSize()

        // The offset moves the ripple 21dp outward: up for flags 1 to 3, toward the end for 4,
        // down for 5 to 7, toward the start for 8. Example: flag 6 puts the Canvas at bottom
        // centre, then 21dp lower.
        if (withRipple){
            val (paddingX, paddingY) = when(flagPosition){
                1 -> Pair(0.dp,-21.dp)
                2 -> Pair(0.dp,-21.dp)
                3 -> Pair(0.dp,-21.dp)
                4 -> Pair(21.dp,0.dp)
                5 -> Pair(0.dp,21.dp)
                6 -> Pair(0.dp,21.dp)
                7 -> Pair(0.dp,21.dp)
                8 -> Pair(-21.dp,0.dp)
                else -> Pair(0.dp,0.dp)
            }

            // The Canvas has the flag's size, so center is the flag's centre moved by the offset.
            // The 30dp circle at 0.25 alpha and the solid 20dp circle spill past the Canvas
            // bounds, because a Compose Canvas does not clip by default.
            Canvas(modifier = f
                .offset(x = paddingX, y = paddingY),
                onDraw = {
                    //draw ripple @ center
                    drawCircle(
                        color = Color.Black,
                        radius = 30.dp.toPx(),
                        center = center,
                        alpha = 0.25f
                    )

                    //draw ripple @ edge
                    drawCircle(
                        color = Color.Black,
                        radius = 20.dp.toPx(),
                        center = center
                    )
                }
            )

        }
    }

}

/**
 * Hosts the remote video full-screen, adds touch control only when the user's profile allows
 * manual driving, and draws a ring at the position held in rippleX and rippleY. As a BoxScope
 * extension, it can centre itself in the caller's Box in portrait. content is composed last inside
 * the same Box.
 */
@Composable
fun BoxScope.FullScreenTemiVideo(
    remoteView: View,
    userInfo: Pair<Int, String>,
    presenter: ConferenceFragmentContract.Presenter,
    content: @Composable BoxScope.() -> Unit
) {
    val isLand = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // The gesture handlers write these states; the ripple below reads them.
    val rippleX = remember { mutableStateOf(-100f) }
    val rippleY = remember { mutableStateOf(-100f) }
    val rippleVisible = remember { mutableStateOf(false) }
    val longPressAnimation = remember { mutableStateOf(false) }
    // Delegated reads of the same MutableStates that go to the gesture code; isRippleVisible is a
    // var so the animation's finish listener can reset it.
    val rippleAnimationX by rippleX
    val rippleAnimationY by rippleY
    var isRippleVisible by rippleVisible
    val isLongPressAnimation by longPressAnimation
    // Collected from the presenter, so a profile change recomposes and can add or remove the touch
    // modifiers.
    val userProfiles by presenter.userProfiles.collectAsState()
    // Recomputed on each recomposition with the presenter's current canManualDrive value.
    val canManualDrive = userProfiles.canControl(presenter.canManualDrive)

    // Children read the view configuration from LocalViewConfiguration, so the touchSlop read
    // below and the gesture code see whatever this wrapper supplies for the 200ms and 16f
    // arguments.
    UpdateViewConfiguration(doubleTapTimeoutMillis = 200L, touchSlop = 16f) {
        // Saved across recreation; it holds 0 until the positioning listener writes a width, so
        // gesture code that reads it before the first layout sees 0.
        val widthInPixel = rememberSaveable { mutableStateOf(0) }
        val touchSlop = LocalViewConfiguration.current.touchSlop

        // The constant key runs the log once while this stays composed; a later change in
        // touchSlop is not logged.
        LaunchedEffect(true) {
            logTouchSlop(touchSlop)
        }

        // Landscape fills the height, and portrait is a centred 4:3 box. Each fling builds a new
        // FullScreenFlingHandler and passes dy twice, the second time truncated to Int, so dy
        // -37.8 gives -37.
        val modifier = if (isLand) {
            Modifier.fillMaxHeight()
        } else {
            Modifier
                .wrapContentSize()
                .aspectRatio(4f / 3f)
                .align(Alignment.Center)
        }.onGloballyPositioned(FullScreenTemiVideoWidthListener(widthInPixel)).then(
            // Tap looks at the point, long press moves there, double tap switches the camera, and a
            // fling turns the robot or, vertically, looks by the distance moved.
            if (canManualDrive) Modifier.pointerInput(Unit) {
                // pointerInput(Unit) starts this handler once and does not restart on
                // recomposition; the states passed in are the remembered ones, which stay the same
                // objects.
                detectFullScreenTaps(presenter, rippleX, rippleY, rippleVisible, longPressAnimation, widthInPixel)
            }
                .fling(touchSlop = touchSlop) { dx, dy, _ ->
                    FullScreenFlingHandler(presenter).invoke(dx, dy, dy.toInt())
                } else Modifier
        )

        // Video, ring and content share this Box, so all three get the width listener and the
        // gesture modifiers.
        Box(
            modifier = modifier
        ) {
            // factory runs once while this AndroidView stays composed and returns the given
            // remoteView itself; update is empty, so a different remoteView passed later is not
            // attached here.
            AndroidView(
                factory = {
                    remoteView
                },
                modifier = Modifier.fillMaxHeight(),
                update = {

                }
            )

            // Showing the ring starts a 400ms fade from 1 to 0 while the scale below grows from 1
            // to 1.8; hiding it snaps both back to 1 at once, so the next show starts from full
            // size and opacity.
            val roundedAlpha by animateFloatAsState(
                targetValue = if (isRippleVisible) 0f else 1f,
                animationSpec = if (isRippleVisible) tween(400) else snap(),
                label = "alpha",
            )
            // finishedListener hides the ring once growth ends; the snap back to 1 fires it again,
            // which only writes false a second time.
            val roundedScale by animateFloatAsState(
                targetValue = if (isRippleVisible) 1.8f else 1f,
                animationSpec = if (isRippleVisible) tween(400) else snap(),
                label = "scale",
                finishedListener = { isRippleVisible = false }
            )

            // The ripple is moved out of sight while it is not shown.
            val dpX = if (isRippleVisible) with(LocalDensity.current) {
                // Pointer positions are stored in pixels; toDp divides by density, so 300f at
                // density 2 becomes 150dp.
                rippleAnimationX.toDp()
            } else {
                (-100).dp
            }
            // The ring radius is 48dp, so the -100dp fallback places it fully outside the top-left
            // corner.
            val dpY = if (isRippleVisible) with(LocalDensity.current) {
                rippleAnimationY.toDp()
            } else {
                (-100).dp
            }

            // wrapContentSize with no content gives a zero-size Canvas, so the layer scales around
            // the offset point and center is that point. Nothing is drawn unless
            // longPressAnimation is true.
            Canvas(
                modifier = Modifier
                    .wrapContentSize()
                    .offset(dpX, dpY)
                    .graphicsLayer(
                        scaleX = roundedScale,
                        scaleY = roundedScale,
                        alpha = roundedAlpha
                    ),
                onDraw = {
                    if (!isLongPressAnimation) return@Canvas
                    drawCircle(
                        color = Color.White.copy(alpha = .2f),
                        radius = 48.dp.toPx(),
                        style = Stroke(width = 5.dp.toPx())
                    )
                    drawCircle(
                        color = Color.White,
                        radius = 5.dp.toPx()
                    )
                }
            )

            // Composed last, so the caller's content sits above the video and the ring.
            content()
        }
    }
}

// Each chevron reports 0 on press (move toward its angle at speed 100) and 1 on release (stop).
@Composable
fun JoyStick(
    joyStickListener: ((Int, Int) -> Unit)?,
    modifier: Modifier
) {

    // 101dp square; the empty clickable without indication takes taps in the gaps between the
    // arrows, so they reach nothing beneath.
    Box(
        modifier = modifier
            .size(101.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { }),
        contentAlignment = Alignment.TopStart
    ) {
        // A null joyStickListener gives null to every arrow, so all four dim. remember, keyed on
        // the listener, keeps one adapter per arrow across recompositions and rebuilds it when the
        // listener changes. The right arrow sends angle 360; MOVE and other actions match no
        // branch and are ignored.
        Chevron(
            R.drawable.ic_tele_chevron_right,
            joyStickListener?.let {
                remember(
                    joyStickListener
                ) {
                    { event: Int ->
                        when (event) {
                            0 -> joyStickListener(360, 100)
                            1 -> joyStickListener(0, 0)
                        }
                    }
                }
            },
            modifier = Modifier.align(Alignment.CenterEnd),
        )

        // Down arrow sends angle 270 on press and (0, 0) on release.
        Chevron(
            R.drawable.ic_tele_chevron_down,
            joyStickListener?.let {
                remember(
                    joyStickListener
                ) {
                    { event: Int ->
                        when (event) {
                            0 -> joyStickListener(270, 100)
                            1 -> joyStickListener(0, 0)
                        }
                    }
                }
            },
            modifier = Modifier.align(Alignment.BottomCenter),
        )

        // Left arrow reuses the right drawable turned 180 degrees and sends angle 180.
        Chevron(
            R.drawable.ic_tele_chevron_right,
            joyStickListener?.let {
                remember(
                    joyStickListener
                ) {
                    { event: Int ->
                        when (event) {
                            0 -> joyStickListener(180, 100)
                            1 -> joyStickListener(0, 0)
                        }
                    }
                }
            },
            modifier = Modifier
                .rotate(180f)
                .align(Alignment.CenterStart),
        )

        // Up arrow reuses the down drawable turned 180 degrees and sends angle 90.
        Chevron(
            R.drawable.ic_tele_chevron_down,
            joyStickListener?.let {
                remember(
                    joyStickListener
                ) {
                    { event: Int ->
                        when (event) {
                            0 -> joyStickListener(90, 100)
                            1 -> joyStickListener(0, 0)
                        }
                    }
                }
            },
            modifier = Modifier
                .rotate(180f)
                .align(Alignment.TopCenter),
        )

    }

}

/**
 * Horizontal strip with a header first and one LocationItem per name, aligned to the bottom with
 * 12dp gaps. It forwards isSearch, canSave, canDelete and both callbacks without acting on them
 * itself.
 */
@Composable
fun Locations(
    modifier: Modifier,
    locations: List<String>,
    stateShift: (Mode) -> Unit,
    locationClicked: (String, Boolean) -> Unit,
    isSearch: Boolean,
    canSave: Boolean,
    canDelete: Boolean
) {
    // Logs the whole list on every recomposition of this function.
    Timber.d("Show locations $locations")
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 11.dp, vertical = 9.dp),
        reverseLayout = false,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Bottom
    ) {

        item {
            // The header is the first item even when locations is empty.
            LocationsHeader(isSearch, canSave, stateShift)
        }

        // Each item receives the full list plus its index, not a single name.
        items(locations.size) { index ->
            LocationItem(
                index = index,
                locations = locations,
                isSearch = isSearch,
                canDelete = canDelete,
                stateShift = stateShift,
                locationClicked = locationClicked
            )
        }
    }
}

// Floating video view of the meeting screen. While temi is fullscreen it shows the
// screen share or the local camera; otherwise it shows temi's camera with the
// navigation label. The floating view can be collapsed and expanded again.
@Composable
fun SingleFloatingVideoView(
    fullScreenView: String,
    localViewLiveState: State<View?>?,
    screenShareLiveData: State<View?>?,
    remoteUserStateList: SnapshotStateList<UserState>?,
    firstLaunch: Boolean,
    hasLocationFloatingViews: Boolean,
    localCamCheck: Boolean,
    localMicCheck: Boolean,
    emptyNavigationLabel: Boolean,
    robotState: State<RobotStateModel?>?,
    presenter: ConferenceFragmentContract.Presenter?,
    stateChangeCallback: (String) -> Unit,
    emptyNavigationCallback: () -> Unit
) {
    // Used only for the WindowManager lookup on first launch.
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Any value other than "temi" takes the second branch, which floats temi's camera.
    if (fullScreenView == "temi") {
        // No tile without a local view, or while location floating views are shown; leaving this
        // branch drops the remembered collapsed state, so it starts expanded next time.
        if (localViewLiveState?.value != null && !hasLocationFloatingViews) {
            var collapsed by rememberSaveable {
                mutableStateOf(false)
            }
            // Read once here; the click handler and overlays below read screenShareLiveData again
            // themselves.
            val hasScreen = screenShareLiveData?.value != null
            // One transition on collapsed drives both the size animation and the offset animation.
            val selfViewTransition = updateTransition(
                targetState = collapsed,
                label = "localShrink"
            )
            // Values are dp held in an IntSize. First launch covers the screen: screenWidthDp by
            // the real display height in dp, e.g. 1200px at density 2 gives 600. Otherwise width
            // is 136 in landscape, 121 in portrait with a share, and 91 without; height is 30 when
            // collapsed, else 91, 68 or 136 by the same cases.
            val selfViewShrinkSize by selfViewTransition.animateIntSize(label = "localShrinkSize") {
                if (firstLaunch) {
                    val windowManager = remember {
                        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    }
                    val displayMetrics = DisplayMetrics()
                    // getRealMetrics reports the full display, including system bar areas.
                    windowManager.defaultDisplay.getRealMetrics(displayMetrics)
                    val landscapeHeight = (displayMetrics.heightPixels / displayMetrics.density).toInt()
                    IntSize(
                        width = configuration.screenWidthDp,
                        height = landscapeHeight
                    )
                } else {
                    IntSize(
                        width = if (isLandscape) 136 else if (hasScreen) 121 else 91,
                        height = if (collapsed) 30 else if (isLandscape) 91 else if (hasScreen) 68 else 136
                    )
                }
            }
            // Offset from top-left: none on first launch, otherwise 31dp in and 45dp down.
            val selfViewOffset by selfViewTransition.animateIntSize(label = "localShrinkSize") {
                if (firstLaunch) IntSize(0, 0) else IntSize(31, 45)
            }
            // With no remote users, the tile is only sized, with no inset, rounding or click
            // handling.
            val selfViewModifier = if (remoteUserStateList?.firstOrNull() == null) {
                Modifier
                    .size(width = selfViewShrinkSize.width.dp, height = selfViewShrinkSize.height.dp)
            } else {
                (if (collapsed) {
                    Modifier
                        .padding(start = selfViewOffset.width.dp, top = selfViewOffset.height.dp)
                        .background(Color(0xFF545960), RoundedCornerShape(5.dp))
                } else {
                    Modifier
                        .padding(start = selfViewOffset.width.dp, top = selfViewOffset.height.dp)
                        .clip(RoundedCornerShape(5.dp))
                })
                    .size(width = selfViewShrinkSize.width.dp, height = selfViewShrinkSize.height.dp)
                    .clickable {
                        // A tap on a collapsed tile only expands it; on an expanded tile it asks
                        // the caller to make the screen share full-screen, or the local camera
                        // when there is no share.
                        if (collapsed) {
                            collapsed = false
                        } else if (remoteUserStateList.firstOrNull() != null) {
                            if (screenShareLiveData?.value != null) {
                                stateChangeCallback("screen")
                            } else {
                                Timber.d("Floating view clicked, set local to fullscreen")
                                stateChangeCallback("local")
                            }
                        }
                    }
            }
            // Video only while expanded; the overlays are composed after it, so they draw on top.
            Box(modifier = selfViewModifier) {
                if (!collapsed) {
                    // The screen share takes precedence over the local camera.
                    val screenView = screenShareLiveData?.value
                    if (screenView != null) {
                        // A View can have only one parent, so it is removed from its old one
                        // before TextureViewHolder takes it; update repeats the tag and setContent
                        // with the current screenView on each recomposition.
                        AndroidView(
                            factory = { ctx ->
                                Timber.d("AndroidView! single screen 2")
                                (screenView.parent as? ViewGroup)?.removeView(screenView)
                                screenView.tag = screenView.hashCode()
                                TextureViewHolder(ctx).apply {
                                    setContent(screenView)
                                }
                            },
                            update = { loadingLayout ->
                                screenView.tag = screenView.hashCode()
                                loadingLayout.setContent(screenView)
                            },
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(
                                    RoundedCornerShape(
                                        5.dp
                                    )
                                )
                        )
                        // Keyed by the uid of the first user flagged isTemiScreen, so the
                        // stream-type call runs once per uid while the share is shown, and again
                        // if the uid changes.
                        remoteUserStateList?.firstOrNull { it.isTemiScreen }?.uid?.let {
                            LaunchedEffect(key1 = it, block = {
                                presenter?.setRemoteVideoStreamType(it, 1)
                            })
                        }
                    } else if (!localCamCheck) {
                        // Used only when localCamCheck is false; the factory logs the non-blank
                        // account ids of remote users and hosts the local view the same way as the
                        // share.
                        AndroidView(
                            factory = { ctx ->
                                Timber.d("AndroidView! single local 2")
                                Timber.d("AndroidView!! ${remoteUserStateList?.filter {
                                    it.accountId.value?.isNotBlank() == true
                                }?.map { 
                                    it.accountId.value 
                                }}")
                                val lv = localViewLiveState.value!!
                                (lv.parent as? ViewGroup)?.removeView(lv)
                                lv.tag = lv.hashCode()
                                TextureViewHolder(ctx).apply {
                                    setContent(lv)
                                }
                            },
                            update = { loadingLayout ->
                                val lv = localViewLiveState.value!!
                                lv.tag = lv.hashCode()
                                loadingLayout.setContent(lv)
                            },
                            modifier = if (remoteUserStateList?.firstOrNull() == null) {
                                // Rounded clip only when remote users exist, matching the tile
                                // modifier above.
                                Modifier
                                    .fillMaxSize()
                            } else {
                                Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(5.dp))
                            }
                        )
                    }
                }
                // Every overlay below needs at least one remote user.
                if (remoteUserStateList?.firstOrNull() != null) {
                    // The placeholder fills the tile when localCamCheck is true, but not while
                    // collapsed or during a share.
                    if (localCamCheck && !collapsed && screenShareLiveData?.value == null) {
                        Image(
                            painter = painterResource(R.drawable.ic_user_placeholder),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .background(colorResource(R.color.grey500), RoundedCornerShape(5.dp))
                                .padding(20.dp)
                        )
                    }
                    // The icon is 26dp with 7dp top and end padding inside that size, so the
                    // drawable gets 19dp in each direction.
                    if (localMicCheck && !collapsed && screenShareLiveData?.value == null) {
                        Image(
                            painter = painterResource(R.drawable.ic_tele_mic_off),
                            contentDescription = null,
                            modifier = Modifier
                                .size(26.dp)
                                .align(Alignment.TopEnd)
                                .padding(top = 7.dp, end = 7.dp)
                        )
                    }
                    // The corner badge appears in every case here: the temi view icon during a
                    // share, the user icon otherwise.
                    Image(
                        painter = painterResource(
                            if (screenShareLiveData?.value != null) R.drawable.ic_meetings_temi_view
                            else R.drawable.ic_meetings_user
                        ),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 6.dp, top = 6.dp)
                    )
                    if (collapsed) {
                        // The collapsed label uses the robot name during a share and the
                        // presenter's userName otherwise; it shows nothing when the name is null
                        // or blank.
                        val robotName = if (hasScreen) {
                            robotState?.value?.robotName
                        } else {
                            presenter?.userName
                        }
                        if (!robotName.isNullOrBlank()) {
                            Text(
                                text = robotName,
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .fillMaxWidth()
                                    .padding(horizontal = 32.dp),
                                color = Color.White,
                                fontSize = 16.sp,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                    // The toggle sits centre-end when collapsed and bottom-end when expanded;
                    // flipping collapsed runs the size and offset transition.
                    Image(
                        painter = painterResource(
                            if (collapsed) R.drawable.ic_meetings_expand else R.drawable.ic_meetings_minimize
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 6.dp, bottom = if (collapsed) 0.dp else 6.dp)
                            .align(if (collapsed) Alignment.CenterEnd else Alignment.BottomEnd)
                            .clickable {
                                Timber.d("Minimize 1")
                                collapsed = !collapsed
                            }
                    )
                }
            }
        }
    } else {
        // Temi floats when at least one remote user exists and no location floating views are
        // shown.
        if (remoteUserStateList?.firstOrNull() != null && !hasLocationFloatingViews) {
            var collapsed by rememberSaveable {
                mutableStateOf(false)
            }
            // Height animates to 30dp when collapsed, else 91dp in landscape or 68dp in portrait;
            // width depends only on orientation and does not animate.
            val singleFloatSize by animateDpAsState(targetValue = if (collapsed) 30.dp else if (isLandscape) 91.dp else 68.dp, label = "singleFloat")
            // Grey rounded background when collapsed, rounded clip when expanded; both are inset
            // 31dp by 45dp.
            Box(modifier = (if (collapsed) {
                Modifier
                        .padding(start = 31.dp, top = 45.dp)
                        .background(Color(0xFF545960), RoundedCornerShape(5.dp))
            } else {
                Modifier
                        .padding(start = 31.dp, top = 45.dp)
                        .clip(RoundedCornerShape(5.dp))
            })
                    .size(width = if (isLandscape) 136.dp else 121.dp, height = singleFloatSize)
                    .clickable {
                        // The outer click only expands; switching temi to full-screen is handled
                        // by the video's own click.
                        if (collapsed) {
                            collapsed = false
                        }
                    }) {
                if (!collapsed) {
                    // Prefers the first user flagged isTemiCamera, else the first user; update
                    // leaves the holder unchanged when no user remains.
                    AndroidView(factory = { ctx ->
                        val remoteView = (remoteUserStateList.firstOrNull { it.isTemiCamera } ?: remoteUserStateList.firstOrNull()!!).remoteView
                        Timber.d("AndroidView! remote single floating")
                        (remoteView.parent as? ViewGroup)?.removeView(remoteView)
                        remoteView.tag = remoteView.hashCode()
                        TextureViewHolder(ctx).apply {
                            setContent(remoteView)
                        }
                    }, update = { loadingLayout ->
                        Timber.d("update single float ${loadingLayout.width}, ${loadingLayout.height}. ${loadingLayout.measuredWidth}, ${loadingLayout.measuredHeight}")
                        val remoteView = (remoteUserStateList.firstOrNull { it.isTemiCamera } ?: remoteUserStateList.firstOrNull())?.remoteView ?: return@AndroidView
                        remoteView.tag = remoteView.hashCode()
                        loadingLayout.setContent(remoteView)
                    },
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable {
                                Timber.d("Floating view clicked, set temi to fullscreen")
                                stateChangeCallback("temi")
                            })
                    // No stream-type call when no user is flagged isTemiCamera, even though the
                    // fallback user's video is shown.
                    remoteUserStateList.firstOrNull { it.isTemiCamera }?.uid?.let {
                        LaunchedEffect(key1 = it, block = {
                            presenter?.setRemoteVideoStreamType(it, 1)
                        })
                    }
                }
                // Every overlay in this branch needs a non-null presenter.
                if (fullScreenView != "temi" && presenter != null) {
                    Image(
                        painter = painterResource(R.drawable.ic_meetings_temi_view),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 6.dp, top = 6.dp)
                    )
                    // Collected here, so a profile change recomposes with a new control flag for
                    // the label.
                    val profileControl by presenter.userProfiles.collectAsState()
                    if (!collapsed) {
                        // When emptyNavigationLabel is true, the label gets null in place of the
                        // robot's rtcResponse.
                        val rtcResponse = if (!emptyNavigationLabel) robotState?.value?.rtcResponse else null
                        val canControl = profileControl.canControl(presenter.canManualDrive)
                        NavigationLabel(
                            Modifier.padding(start = 32.dp, top = 6.dp),
                            false,
                            rtcResponse,
                            canControl,
                            presenter
                        ) {
                            // Passed as the label's trailing callback.
                            emptyNavigationCallback()
                        }
                    } else {
                        // The collapsed tile shows only the robot name, and nothing when that name
                        // is null or blank.
                        val robotName = robotState?.value?.robotName
                        if (!robotName.isNullOrBlank()) {
                            Text(
                                text = robotName,
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .fillMaxWidth()
                                    .padding(horizontal = 32.dp),
                                color = Color.White,
                                fontSize = 16.sp,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                    if (!collapsed) {
                        // Dark veil only while expanded and when the robot state reports temi's
                        // remote video as paused.
                        if (robotState?.value?.temiRemoteVideoPaused == true) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.Black.copy(alpha = 0.3f))
                            ) {
                                // Joins robotName, the suffix_s string and the paused string with
                                // no added spaces, and keeps the result to one line with an
                                // ellipsis.
                                Text(
                                    text = robotState.value!!.robotName +
                                        stringResource(R.string.suffix_s) +
                                        stringResource(R.string.video_paused),
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .padding(horizontal = 10.dp)
                                        .background(Color.Black, RoundedCornerShape(50))
                                        .padding(horizontal = 5.dp, vertical = 3.dp),
                                    color = Color.White,
                                    fontSize = 12.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                    // Same toggle as in the temi branch; each branch remembers its own collapsed
                    // state separately.
                    Image(
                        painter = painterResource(
                            if (collapsed) R.drawable.ic_meetings_expand else R.drawable.ic_meetings_minimize
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 6.dp, bottom = if (collapsed) 0.dp else 6.dp)
                            .align(if (collapsed) Alignment.CenterEnd else Alignment.BottomEnd)
                            .clickable {
                                Timber.d("Minimize 2")
                                collapsed = !collapsed
                            }
                    )
                }
            }
        }
    }
}
