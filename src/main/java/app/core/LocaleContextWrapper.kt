/*
 * Builds a context that is fixed to one locale. wrap sets the process-wide default locale list and
 * writes the same list into the base resources' own configuration object. It then creates a
 * derived configuration context or updates those resources in place, and wraps the result.
 */
package app.core

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.LocaleList
import java.util.Locale

class LocaleContextWrapper(base: Context) : ContextWrapper(base) {

    companion object Factory {
        /**
         * Wraps [c] in a context whose configuration uses [localeToSwitchTo], which also becomes the default locale list.
         */
        fun wrap(
            c: Context,
            localeToSwitchTo: Locale
        ): ContextWrapper {
            var context = c
            val res = context.resources
            val configuration = res.configuration
            val localeList = LocaleList(localeToSwitchTo)
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            // From API 25 a new context carries the configuration. Older versions instead change
            // the base resources directly, which affects every user of them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                context = context.createConfigurationContext(configuration)
            } else {
                res.updateConfiguration(configuration, res.displayMetrics)
            }
            return LocaleContextWrapper(context)
        }
    }

}
