package com.renrovex.common.glide

/**
 * Glide model for a stored media key: an https URL is fetched as is, any other key is first
 * exchanged for a signed URL (see MediaKeyDataFetcher). Equal keys share Glide's cache entries.
 */
data class MediaKey(val key: String)
