/*
 * Carries phrase lists for two locales, keyed in JSON by the language tags en-us and zh-cn and
 * parsed by Gson.
 */
package com.renrovex.data.telepresence.model

import com.google.gson.annotations.SerializedName

data class BlackListResponse(
    @SerializedName("en-us") val enusBlackList: List<String>? = listOf(
        "stop", "pause", "wait",
        "don't", "do not", "actually no",
        "iheart", "i heart radio",
        "wifi", "wi-fi",
        "settings", "browser",
        "skill", "app", "application", "spotify",
        "temi",
        "cancel", "forget it", "nevermind", "never mind",
        "okay", "ok", "alright", "all right", "yes", "yeah", "sure", "no", "nope",
        "youtube", "you tube", "contacts",
        "telepresence", "radio", "camera", "external skill",
        "news",
        "yelp",
        "weather"
    ),
    @SerializedName("zh-cn") val zhcnBlackList: List<String>? = listOf(
        "停止", "停", "停下", "暂停", "等等",
        "不要", "不是", "否", "不", "不行",
        "wifi", "wi-fi",
        "设置", "浏览器", "技能", "应用", "app", "temi",
        "取消", "没事", "随便",
        "OK", "好的", "可以", "好", "是", "行", "没问题",
        "联系人",
        "视频", "电话会议", "打电话", "电话",
        "摄像头", "相机", "外部技能", "新闻", "天气"
    )
)
