// Stand-in for Compose runtime-rxjava2 (androidx.compose.runtime:runtime-rxjava2, not served here):
// subscribeAsState for RxJava 2 sources, written from its callers. Each subscribes while the
// caller is in composition and writes every item into a State; the subscription is disposed when
// the caller leaves composition or the source changes. Errors are rethrown, as an unhandled
// onError would be.
package androidx.compose.runtime.rxjava2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

@Composable
fun <R, T : R> Observable<T>.subscribeAsState(initial: R): State<R> =
    asState(initial) { callback -> subscribe(callback, ::rethrow) }

@Composable
fun <R, T : R> Flowable<T>.subscribeAsState(initial: R): State<R> =
    asState(initial) { callback -> subscribe(callback, ::rethrow) }

@Composable
fun <R, T : R> Single<T>.subscribeAsState(initial: R): State<R> =
    asState(initial) { callback -> subscribe(callback, ::rethrow) }

@Composable
fun <R, T : R> Maybe<T>.subscribeAsState(initial: R): State<R> =
    asState(initial) { callback -> subscribe(callback, ::rethrow) }

/** The state turns true once the Completable completes. */
@Composable
fun Completable.subscribeAsState(): State<Boolean> =
    asState(false) { callback -> subscribe({ callback(true) }, ::rethrow) }

@Composable
private inline fun <T, S> S.asState(
    initial: T,
    crossinline subscribe: S.((T) -> Unit) -> Disposable,
): State<T> {
    val state = remember { mutableStateOf(initial) }
    DisposableEffect(this) {
        val disposable = subscribe { state.value = it }
        onDispose { disposable.dispose() }
    }
    return state
}

private fun rethrow(error: Throwable): Nothing = throw error
