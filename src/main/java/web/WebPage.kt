package web

import base.BaseViewModel

/**
 * View model of the video page (video_activity); the page is driven by its web client, so the
 * model holds no state of its own.
 */
class WebPage : BaseViewModel()
