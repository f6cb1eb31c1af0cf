/*
 * Builds the Koin dependency graph from two kinds of module. The app-wide module holds singletons
 * and factories for preferences, audio playback, strings, auth settings, the auth launcher, a
 * Markwon renderer, analytics and language detection. A separate activity module binds the current
 * NavigationHost under a qualifier, so the launcher factory can reach the live activity without
 * holding it. The activity module has to be loaded before a launcher is asked for its activity;
 * otherwise the lookup yields null. localizeContext gives the string provider a context whose
 * locale follows the user's setting.
 */
package app.di2

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.text.style.TextAppearanceSpan
import androidx.annotation.DimenRes
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.ConfigurationCompat
import app.auth.NavigationHost
import app.auth.AuthBuildConfig
import app.auth.AuthLauncherProvider
import app.auth.SessionRepository
import app.core.AnalyticsTracker
import app.di.AppPreferences
import app.text.StringProvider
import com.ixvelia.illuscience.R
import com.ixvelia.illuscience.audio.AudioPlaybackSubjects
import com.ixvelia.illuscience.core.language.LanguageDetector
import com.google.firebase.analytics.FirebaseAnalytics
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.MarkwonTheme
import java.util.Locale
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import settings.SettingsStore

private val authModule = module {
    defineAppModule()
}

private val authActivityQualifier = named("authActivity")

// Uses the stored app language, else the first system locale, else Danish.
fun localizeContext(androidContext: Context): Context {
    // An empty stored language becomes null so the elvis falls through to the device locale;
    // Resources.getSystem() reads the device configuration, not any per-app override. For example,
    // a stored "" on an en-US device gives "en".
    val appLanguage = SettingsStore(androidContext).userLanguage.ifEmpty { null }
        ?: ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)?.language

    // The configuration is copied so that setting the locale never changes the resources of the
    // passed context.
    val config = Configuration(androidContext.resources.configuration)
    config.setLocale(Locale(appLanguage ?: "da"))

    return androidContext.createConfigurationContext(config)
}

object AppModules {
    fun getAuthModule() = authModule

    /**
     * Each call builds a fresh module that captures the given host.
     */
    fun createActivityModule(activity: NavigationHost) = module(override = true) {
        defineActivityModule(activity)
    }
}

private fun Module.defineActivityModule(host: NavigationHost) {
    // The module is marked override so a later activity module can replace the binding an earlier
    // activity registered under the same qualifier.
    factory(authActivityQualifier) { host }
}

/**
 * The !! turns a null font result into an exception, raised when the Markwon singleton is first
 * built.
 */
private fun Scope.createTypeface(@FontRes fontId: Int): Typeface =
    ResourcesCompat.getFont(
        androidContext(),
        fontId,
    )!!

private fun Scope.getDimenPixelSize(@DimenRes dimenId: Int): Int =
    androidContext().resources.getDimensionPixelSize(dimenId)

private fun Module.defineAppModule() {
    // Each single is created once per Koin container, on first request; each factory builds a new
    // instance on every request.
    single { providePreferences() }
    single { provideAudioPlayer() }

    // A factory, so every StringProvider calls localizeContext again and picks up a language
    // changed since the last one.
    factory { provideStringProvider() }

    single { provideAuthConfig() }

    factory { provideAuthLauncher() }

    // Consumers have to request this binding by the "markupConfiguration" qualifier; an
    // unqualified Markwon lookup will not find it.
    single(named("markupConfiguration")) { provideMarkupConfiguration() }
    single { provideAnalytics() }

    single { provideLanguage() }
}

private fun Scope.providePreferences(): AppPreferences =
    AppPreferences(androidContext())

private fun Scope.provideLanguage(): LanguageDetector =
    LanguageDetector()

private fun Scope.provideAudioPlayer(): AudioPlaybackSubjects =
    AudioPlaybackSubjects()

private fun Scope.provideStringProvider(): StringProvider =
    StringProvider(localizeContext(androidContext()))

private fun Scope.provideAuthConfig(): AuthBuildConfig =
    object : AuthBuildConfig {
        override fun accessProduct(): String = "his_digital_access"

        // Both values are read from string resources each time they are called.
        override fun redirectHost(): String = androidContext().getString(R.string.auth_redirect_scheme)

        override fun authorizationUrl(): String = androidContext().getString(R.string.auth_issuer_url)

        override fun clientId(): String = "YOUR_CLIENT_ID"
    }

// The activity is looked up each time, from the activity module registered under authActivityQualifier;
// null while no activity has registered one.
private fun Scope.provideAuthLauncher(): AuthLauncherProvider =
    AuthLauncherProvider { getKoin().getOrNull<NavigationHost>(authActivityQualifier)?.authLauncher }

private fun Scope.provideMarkupConfiguration(): Markwon =
    Markwon.builder(androidContext())
        .usePlugin(object : AbstractMarkwonPlugin() {
            override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                // Bold markdown is drawn with the body_semi text appearance instead of Markwon's
                // default bold span.
                builder.setFactory(StrongEmphasis::class.java) { configuration, props ->
                    TextAppearanceSpan(
                        androidContext(),
                        R.style.body_semi
                    )
                }
            }

            override fun configureTheme(builder: MarkwonTheme.Builder) {
                builder
                    .headingTypeface(createTypeface(R.font.hanken_grotesk_medium))
                    .headingTextSizeMultipliers(floatArrayOf(1.7143f, 1.2857f, 1f, 1f, 1f, 1f))
                    .linkColor(R.color.markwon_primary.let(androidContext()::getColor))
                    .headingBreakHeight(0)
                    .blockQuoteColor(R.color.markwon_primary.let(androidContext()::getColor))
                    .blockMargin(getDimenPixelSize(R.dimen.markwon_padding))
                    .listItemColor(
                        R.color.markwon_primary.let(
                            androidContext()::getColor
                        )
                    )
                    .blockQuoteWidth(getDimenPixelSize(R.dimen.markwon_blockquote))
                    .bulletWidth(getDimenPixelSize(R.dimen.markwon_block_indent))
            }

            override fun configureVisitor(builder: MarkwonVisitor.Builder) {
                // A single newline in the source becomes a real line break instead of a space.
                builder.on(SoftLineBreak::class.java) { visitor, softLineBreak -> visitor.forceNewLine() }
            }
        })
        .build()

private fun Scope.provideAnalytics(): AnalyticsTracker {
    val analyticsClient = FirebaseAnalytics.getInstance(androidContext())
    // SessionRepository is not bound in this module, so Koin throws here unless some other loaded
    // module provides it.
    val sessionRepository = get<SessionRepository>()

    return AnalyticsTracker(analyticsClient, sessionRepository)
}
