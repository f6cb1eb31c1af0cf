/*
 * Runs the login screen's logic. Click listeners and action events from the message bus either
 * open the browser, finish the screen, or retry fetchLogin. fetchLogin asks SessionManager to log
 * in. An authorized user with a valid subscription finishes with success. An authorized user
 * without one gets a message with action code 202, and any error gets a message with code 101.
 * Those codes come back through actionClicks, which onStart subscribes to. That closes the loop
 * back into openBrowser or fetchLogin. Each view call is cast and null-safe, so it is dropped when
 * no LoginView is attached.
 */
package com.ixvelia.illuscience.ui.login

import android.content.Context
import android.view.View
import com.ixvelia.illuscience.R
import org.koin.core.component.inject
import app.action.ActionEvent
import app.action.InAppMessage
import app.action.MessageBus
import app.logging.Logger
import io.reactivex.rxjava3.kotlin.subscribeBy
import session.SessionManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import base.BaseViewModel

class LoginViewModel : BaseViewModel() {

    // region Interfaces
    interface LoginView {
        fun openBrowser()
        /**
         * Implemented by LoginActivity, which maps true to RESULT_OK and false to RESULT_CANCELED.
         */
        fun finishWithResult(didSucceed: Boolean)
    }
    // endregion

    //region Members

    // region Injected

    private val context: Context by inject()

    private val sessionManager: SessionManager by inject()

    private val messageBus: MessageBus by inject()

    // endregion

    // region Click listeners

    val closeListener = View.OnClickListener {
        (view as LoginView?)?.finishWithResult(false)
    }

    /**
     * Does the same as action code 202 from the message bus.
     */
    val browserListener = View.OnClickListener {
        (view as LoginView?)?.openBrowser()
    }

    /**
     * Runs the same login as action code 101 from the message bus.
     */
    val retryListener = View.OnClickListener {
        fetchLogin()
    }

    // endregion

    // endregion

    // region Lifecycle


    override fun onStart() {
        super.onStart()

        // Events are moved to the main thread because the handlers touch the view and show
        // dialogs. Subscribed on each start, so it ends with the screen's stop.
        addViewDisposable(
            messageBus.actionClicks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event ->
                        // 202 is the subscribe action, 101 the retry action of the login dialogs
                        when (event.code) {
                            202 -> (view as LoginView?)?.openBrowser()
                            101 -> {
                                fetchLogin()
                            }
                        }
                    },
                    {
                        // After an error the subscription ends, so action clicks go unhandled
                        // until the next onStart subscribes again.
                        Logger.dispatcher.logThrowableMessage(
                            it,
                            "ActionClicks stream crashed!"
                        )
                    })
        )
    }

    // endregion

    // region Actions

    private fun fetchLogin() {

        val subscription = sessionManager
            .login()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = {
                if (it.isAuthorized) {
                    // A result that is not authorized shows no message and leaves the screen open.
                    if (!it.hasValidSubscription) {

                        val resources = context.resources
                        messageBus.show(
                            InAppMessage.factory.create(
                                resources.getString(R.string.article_error_title),
                                resources.getString(R.string.article_error_subscription),
                                ActionEvent(
                                    R.string.login_action_subscribe,
                                    202
                                )
                            )
                        )
                    } else {
                        (view as LoginView?)?.finishWithResult(true)
                    }
                }
            },
                onError = {
                    val resources = context.resources
                    messageBus.show(
                        InAppMessage.factory.create(
                            resources.getString(R.string.article_error_title),
                            resources.getString(R.string.login_generic_description),
                            ActionEvent(
                                R.string.article_error_action,
                                101
                            )
                        )
                    )

                })

        // Each call adds a new subscription, and earlier ones are not cancelled here, so repeated
        // retries can run side by side.
        addDisposable(subscription)
    }

    // endregion

}
