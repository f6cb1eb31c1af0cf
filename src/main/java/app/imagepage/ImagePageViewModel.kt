/*
 * Backs a gallery page for data binding. On creation it loads the image by id on the IO scheduler.
 * It then publishes the image and its text, rendered as markdown spans, through observable fields.
 * Page labels are filled in onStart. Clicks go to the view, cast to ImageSelectionListener.
 */
package app.imagepage

import android.view.View
import androidx.databinding.ObservableField
import android.text.Spanned
import app.article.Image
import app.favorites.ImageRepository
import base.BaseViewModel
import io.noties.markwon.Markwon
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ImagePageViewModel(
        private val imageId: Long,
        private val page: Int,
        private val pageCount: Int) : BaseViewModel() {

    private val markwon by inject<Markwon>(named("markupConfiguration"))
    private val imageRepository by inject<ImageRepository>()

    val selectedImage = ObservableField<Image>()
    val markupResult = ObservableField<Spanned>()

    init {
        // Loads on the IO scheduler, delivers on the main thread; the subscription goes to
        // addDisposable.
        imageRepository.loadImage(imageId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = this::updateMarkup).also { addDisposable(it) }
    }

    val pageLabel = ObservableField("")
    val pageCountLabel = ObservableField("")

    override fun onStart() {
        super.onStart()
        // With page 3 of 10, the bound labels read "3" and " / 10".
        pageLabel.set(page.toString())
        pageCountLabel.set(" / $pageCount")
    }

    /**
     * A click before the image loads passes null to the listener, and a null view skips the call.
     */
    val imageClickListener = View.OnClickListener {
        (view as ImageSelectionListener?)?.onImageSelected(selectedImage.get())
    }

    private fun updateMarkup(image: Image) {
        selectedImage.set(image)
        // An image without text sets markupResult to null.
        markupResult.set(image.text?.let { markwon.toMarkdown(it) })
    }

    interface ImageSelectionListener {
        fun onImageSelected(image: Image?)
    }
}
