package app.bindingadapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import app.article.Image;
import app.feed2.ViewBindings;

import com.ixvelia.illuscience.R;

import com.bumptech.glide.Glide;

import editor.EditorActionHandler;

/**
 * Binding adapters of the data-binding classes that the library has no adapter for.
 */
public final class ViewBindingAdapter {
  private ViewBindingAdapter() {}

  /** Shown when true, GONE otherwise. */
  public static void setVisible(View view, boolean visible) {
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /** Shown when true, INVISIBLE otherwise (keeps its space). */
  public static void setVisibleOrInvisible(View view, boolean visible) {
    ViewBindings.setInvisible(view, visible);
  }

  /** A null colour leaves the text colour of the layout. */
  public static void setOptionalTextColor(TextView view, Integer color) {
    if (color != null) {
      view.setTextColor(color);
    }
  }

  public static void setHtml(TextView view, String html) {
    // A null string clears the text.
    view.setText(html == null ? null : HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT));
  }

  public static void loadImage(ImageView view, Image image) {
    loadImage(view, image == null ? null : image.getUrl());
  }

  public static void loadImage(ImageView view, String url) {
    if (url == null) {
      // Cancels any pending request, so a late load cannot fill a view rebound to no image.
      Glide.with(view).clear(view);
      view.setImageDrawable(null);
    } else {
      Glide.with(view).load(url).into(view);
    }
  }

  /** Loads the image, showing the thumbnail until it arrives. */
  public static void loadImages(ImageView view, Image image, Image thumbnail) {
    if (image == null) {
      loadImage(view, thumbnail);
    } else if (thumbnail == null) {
      loadImage(view, image);
    } else {
      // The thumbnail request shows until the full image is ready.
      Glide.with(view).load(image.getUrl()).thumbnail(Glide.with(view).load(thumbnail.getUrl())).into(view);
    }
  }

  /** Fades the view in (VISIBLE) or out (INVISIBLE at the end: keeps its place, takes no clicks). */
  public static void animateVisibility(final View view, boolean visible) {
    // Stops a running fade first, so a fade-out's end action cannot hide a view that is fading in
    // again.
    view.animate().cancel();
    if (visible) {
      // A view caught mid-fade keeps its current alpha instead of jumping to 0.
      if (view.getVisibility() != View.VISIBLE) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
      }
      // Drops any end action left on the animator, so INVISIBLE is not applied after this fade-in.
      view.animate().alpha(1f).withEndAction(null);
    } else if (view.getVisibility() == View.VISIBLE) {
      // A view already hidden, GONE included, is left as it is.
      view.animate().alpha(0f).withEndAction(() -> view.setVisibility(View.INVISIBLE));
    }
  }

  /** Reports every text change of the field to the handler (replaces the handler set before). */
  public static void setEditorActionHandler(EditText view, final EditorActionHandler handler) {
    // The tag holds the watcher added last, so rebinding replaces it instead of stacking
    // listeners.
    TextWatcher old = (TextWatcher) view.getTag(R.id.bd_text_watcher);
    if (old != null) {
      view.removeTextChangedListener(old);
    }
    TextWatcher watcher = null;
    if (handler != null) {
      watcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override public void afterTextChanged(Editable s) {
          handler.onTextChanged(s.toString());
        }
      };
      view.addTextChangedListener(watcher);
    }
    // Stores null when there is no handler, so the next call has nothing stale to remove.
    view.setTag(R.id.bd_text_watcher, watcher);
  }
}
