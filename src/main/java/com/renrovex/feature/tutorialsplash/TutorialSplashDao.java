/*
 * Declares reactive access to splash log rows: list splashes seen or skipped, fetch one log by
 * name, insert a log.
 */
package com.renrovex.feature.tutorialsplash;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface TutorialSplashDao {

  Single<List<Splash>> getShownSplashes();

  Maybe<SplashLog> getLogBySplash(String splash);

  Completable insertLog(SplashLog splashLog);
}
