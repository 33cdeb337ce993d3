package com.renrovex.common.dagger.app

import javax.inject.Qualifier

/**
 * Marks the Retrofit built over the Approov client.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SecureApi
