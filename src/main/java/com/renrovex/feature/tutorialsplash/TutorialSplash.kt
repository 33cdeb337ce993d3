/*
 * Picks the next tutorial splash to show and records splash outcomes through the DAO. checkNext
 * takes the shown splashes, drops repeated names, and emits the enum entry after the last one. It
 * emits SUBSCRIPTION when nothing is logged. log reuses the stored row for the splash, or builds a
 * new one, and writes it back with the given flags and a fresh timestamp on the IO scheduler.
 */
package com.renrovex.feature.tutorialsplash

import io.reactivex.Completable
import io.reactivex.Maybe
import timber.log.Timber

class TutorialSplash(
  private val tutorialSplashDao: TutorialSplashDao
) {
  fun checkNext(): Maybe<Splash> = tutorialSplashDao.getShownSplashes()
      .map { list -> list.distinctBy { it.name } }
      .flatMapMaybe { list ->
        if (list.isEmpty()) {
          Timber.d("No splash")
          Maybe.just(Splash.SUBSCRIPTION)
        } else {
          val firstSplash = list.first()
          // "Last" follows the DAO's order. Example: with three constants and a last ordinal of 1,
          // 1 + 1 < 3, so the constant at ordinal 2 is emitted. With a last ordinal of 2 the Maybe
          // completes empty.
          val end = Splash.valueOf(list.last().name)
          Timber.d("Has splash list, $list, first $firstSplash, ordinal ${end.ordinal}, count ${Splash.values().size}")
          if (end.ordinal + 1 < Splash.values().size) {
            Timber.d("show next splash")
            Maybe.just(Splash.values()[end.ordinal + 1])
          } else {
            Timber.d("All splash shown")
            Maybe.empty()
          }
        }
      }

  fun log(splash: Splash, shown: Boolean, skipped: Boolean): Completable =
      Timber.d("Log splash $splash, shown $shown, skipped $skipped").run {
        tutorialSplashDao.getLogBySplash(splash.name)
            .defaultIfEmpty(SplashLog(splash, shown, skipped, System.currentTimeMillis()))
            .flatMapCompletable {
              tutorialSplashDao.insertLog(
                  it.copy(shown = shown, skipped = skipped, ts = System.currentTimeMillis()))
            }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
      }
}
