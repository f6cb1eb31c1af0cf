package callback;

import android.view.View;

/**
 * Click listener of the data-binding classes: forwards a click to the binding with the id of the
 * bound expression.
 */
public final class ArticleClickHandler implements View.OnClickListener {
  final ClickListener mListener;
  final int mSourceId;

  public ArticleClickHandler(ClickListener listener, int sourceId) {
    mListener = listener;
    mSourceId = sourceId;
  }

  @Override
  public void onClick(View callbackArg_0) {
    // The source id tells one shared listener which bound view was clicked.
    mListener.onClick(mSourceId, callbackArg_0);
  }

  public interface ClickListener {
    void onClick(int sourceId, View callbackArg_0);
  }
}
