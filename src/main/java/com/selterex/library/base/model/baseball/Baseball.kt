package com.selterex.library.base.model.baseball

data class BaseballFieldInfo(
    val inning: String? = null,
    val count: String? = null,
    val runnerOnFirst: Boolean? = null,
    val runnerOnSecond: Boolean? = null,
    val runnerOnThird: Boolean? = null
)

/** A play with its title and text by language code; English is the fallback. */
data class BaseballPlay(
    val titles: Map<String, String>,
    val texts: Map<String, String>,
    val outs: Int? = null,
    val score: String? = null
) {
    /**
     * Falls back to "en". Null when neither the language nor English is present.
     */
    fun title(language: String): String? = titles[language] ?: titles["en"]
    fun text(language: String): String? = texts[language] ?: texts["en"]
    /**
     * A play counts as scoring exactly when it carries a score string.
     */
    fun isScore(): Boolean = score != null
}
