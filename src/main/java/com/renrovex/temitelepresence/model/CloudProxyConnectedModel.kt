package com.renrovex.temitelepresence.model

/**
 * Connection details for a cloud proxy. channel and localProxyIp may be null.
 */
data class CloudProxyConnectedModel(

    /** 加入的频道名
     */
    val channel: String?,
    /** 用户 ID
     */
    val uid: Int,
    /**
     * Type of the created cloud proxy connection.
     */
    val proxyType: Int,
    /** 本地代理 IP 地址
     */
    val localProxyIp: String?,
    /** 事件触发的延迟时间
     */
    val elapsed: Int
)
