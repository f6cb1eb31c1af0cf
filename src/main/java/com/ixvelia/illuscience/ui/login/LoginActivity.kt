/*
 * Hosts the login screen, while LoginViewModel does the login and calls back through LoginView.
 * Callers open it with start, and it passes an article through only when a request code is given.
 * finishWithResult copies that article back into the result, sets RESULT_OK or RESULT_CANCELED and
 * logs a login event on success. It then closes the screen. onStart binds the analytics helper to
 * a fresh activity module each time the screen becomes visible.
 */
package com.ixvelia.illuscience.ui.login

import analytics.AnalyticsHelper
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import app.auth.AuthActivityLauncher
import app.auth.NavigationHost
import base.BaseActivity
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R
import app.core.AnalyticsTracker
import app.feed2.TargetArticle
import app.ui.binding.LoginBinding
import org.koin.android.ext.android.inject
import app.logging.Logger
import app.di2.AppModules

class LoginActivity : BaseActivity<LoginBinding, LoginViewModel>(), LoginViewModel.LoginView, NavigationHost {

    // region Members

    override val authLauncher: AuthActivityLauncher = AuthActivityLauncher(this)

    // region Injected

    private val analytics: AnalyticsTracker by inject()

    // endregion

    //endregion

    // region Companion

    companion object {

        private val ARG_ARTICLE = "article"

        // Exposes the key, so callers can read the article back from the result intent.
        fun getArgArticle(): String {

            return ARG_ARTICLE
        }

        // Without a request code the screen starts with no result, and any article is dropped.
        fun start(parentActivity: Activity, article: TargetArticle? = null, requestCode: Int? = null) {
            val intent = Intent(parentActivity, LoginActivity::class.java)
            when (requestCode) {
                null -> parentActivity.startActivity(intent)
                else -> {
                    if (article != null) {
                        intent.putExtra(getArgArticle(), article)
                    }
                    parentActivity.startActivityForResult(intent, requestCode)
                }
            }
        }
    }

    // endregion

    // region Lifecycle


    override fun onCreate(savedInstanceState: Bundle?) {

        setup(R.layout.login_activity, BR.viewModel) { createPresenter() }

        super.onCreate(savedInstanceState)


    }

    private fun createPresenter(): LoginViewModel = LoginViewModel()

    override fun onStart() {
        super.onStart()
        AnalyticsHelper.bind(AppModules.createActivityModule(this))
    }

    //endregion

    override fun openBrowser() {
        val url = getString(R.string.club_url)
        val webpage = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        this.startActivity(intent)
    }

    override fun finishWithResult(didSucceed: Boolean) {

        val logger = Logger.dispatcher
        logger.logVerbose("close(didSucceed: $didSucceed)")

        val returnCode = if (didSucceed) Activity.RESULT_OK else Activity.RESULT_CANCELED
        val intent = Intent().apply {
            // The caller receives the same article it passed, or a null extra if none was given.
            putExtra(
                ARG_ARTICLE,
                this@LoginActivity.intent.getParcelableExtra<Parcelable>(ARG_ARTICLE)
            )
        }

        if (didSucceed) {
            analytics.logLogIn()
        }

        this@LoginActivity.setResult(returnCode, intent)
        // The result is set before the back action closes the screen, so it reaches the caller.
        onBackPressed()
    }
}
