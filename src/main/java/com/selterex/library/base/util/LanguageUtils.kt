package com.selterex.library.base.util

import android.content.Context

object LanguageUtils {
    /**
     * Reading configuration.locales needs API 24 or later. Index 0 is the preferred locale.
     */
    object LocaleHelper {
        /** The language code of the context's first locale, such as "en". */
        fun language(context: Context): String = context.resources.configuration.locales[0].language
    }
}
