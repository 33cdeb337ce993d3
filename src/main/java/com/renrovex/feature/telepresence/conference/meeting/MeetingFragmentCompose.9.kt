package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renrovex.R

@Composable
fun UpdateViewConfiguration(
    longPressTimeoutMillis: Long? = null,
    doubleTapTimeoutMillis: Long? = null,
    doubleTapMinTimeMillis: Long? = null,
    touchSlop: Float? = null,
    content: @Composable () -> Unit,
) {
    // Nested calls wrap whichever configuration an outer call provided, so unset values inherit
    // from it.
    CompositionLocalProvider(
        LocalViewConfiguration provides updateViewConfiguration(
            LocalViewConfiguration.current,
            longPressTimeoutMillis,
            doubleTapTimeoutMillis,
            doubleTapMinTimeMillis,
            touchSlop
        ),
        content = content,
    )
}

// Values left null fall back to the given configuration.
private fun updateViewConfiguration(
    viewConfiguration: ViewConfiguration,
    longPressTimeoutMillis: Long?,
    doubleTapTimeoutMillis: Long?,
    doubleTapMinTimeMillis: Long?,
    touchSlop: Float?,
): ViewConfiguration = object : ViewConfiguration {
    // Getters re-read on each access. A null argument defers to the wrapped configuration.
    override val longPressTimeoutMillis: Long
        get() = longPressTimeoutMillis ?: viewConfiguration.longPressTimeoutMillis
    override val doubleTapTimeoutMillis: Long
        get() = doubleTapTimeoutMillis ?: viewConfiguration.doubleTapTimeoutMillis
    override val doubleTapMinTimeMillis: Long
        get() = doubleTapMinTimeMillis ?: viewConfiguration.doubleTapMinTimeMillis
    override val touchSlop: Float
        get() = touchSlop ?: viewConfiguration.touchSlop
}

// Runs block inside a separate canvas layer.
private fun DrawScope.drawWithLayer(block: DrawScope.() -> Unit) = with(drawContext.canvas.nativeCanvas) {
    // Null bounds make the layer cover the whole canvas. Whatever block draws is composited onto
    // the canvas below only when the layer is restored.
    val checkPoint = saveLayer(null, null)
    block()
    // Restoring to the saved count also pops any saves that block left unbalanced.
    restoreToCount(checkPoint)
}

private fun buttonFactory(res: Int): @Composable (clickCallback: () -> Unit) -> Unit = @Composable {
    Button(
        onClick = it,
        contentPadding = PaddingValues(horizontal = 9.dp, vertical = 0.dp),
        modifier = Modifier.size(21.dp),
        border = BorderStroke(1.dp, colorResource(id = R.color.green)),
    ) {
        Text(text = stringResource(id = res))
    }
}

@Composable
fun <T> rememberMutableStateListOf(vararg elements: T): SnapshotStateList<T> = rememberSaveable(
    saver = listSaver(
        save = { it.toList() },
        restore = { it.toMutableStateList() },
    ),
) {
    // Initial elements are used only on first composition. After restore, the saved list wins.
    elements.toList().toMutableStateList()
}
