package app.imagepage

import android.view.View
import androidx.databinding.ObservableField
import app.article.Image
import app.di.inject
import app.favorites.ImageRepository
import app.markdown.MarkdownRenderer
import app.markdown.MarkupRenderResult
import app.naming.newLabel
import app.rx.subscribe
import app.rxandroid.Schedulers
import app.rxschedulers.BackgroundSchedulers
import app.viewmodel.BaseViewModel

class ImagePageViewModel(
        private val imageId: Long,
        private val page: Int,
        private val pageCount: Int) : BaseViewModel() {

    private val markupRepository by inject<MarkdownRenderer>(newLabel("markupConfiguration"))
    private val imageRepository by inject<ImageRepository>()

    val selectedImage = ObservableField<Image>()
    val markupResult = ObservableField<MarkupRenderResult>()

    init {
        // Loads on the IO scheduler, delivers on the main thread; the subscription goes to
        // plusAssign.
        imageRepository.loadImage(imageId).subscribeOn(BackgroundSchedulers.io()).observeOn(Schedulers.mainThread())
            .subscribe(onSuccess = this::updateMarkup).also { plusAssign(it) }
    }

    val pageLabel = ObservableField("")
    val pageCountLabel = ObservableField("")

    override fun onStart() {
        super.onStart()
        // Page 3 of 10 gives "3" and " / 10".
        pageLabel.set(page.toString())
        pageCountLabel.set(" / $pageCount")
    }

    /**
     * Passes null if clicked before loading finishes; no listener means no call.
     */
    val imageClickListener = View.OnClickListener {
        (getListener() as ImageSelectionListener?)?.onImageSelected(selectedImage.get())
    }

    private fun updateMarkup(image: Image) {
        selectedImage.set(image)
        // Images without text clear the markup result to null.
        markupResult.set(image.text?.let { markupRepository.render(it) })
    }

    interface ImageSelectionListener {
        fun onImageSelected(image: Image?)
    }
}
