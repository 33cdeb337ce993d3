package com.renrovex.common.dagger.app

import javax.inject.Qualifier

/**
 * Marks the Retrofit built over the plain client, without Approov or session headers.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class InsecureApi
