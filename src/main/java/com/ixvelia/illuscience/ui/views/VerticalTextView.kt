/*
 * Text view that draws its text turned a quarter turn, along a vertical line through the view's
 * centre. onMeasure records the text bounds and swaps the axes, so the view is as wide as the text
 * is tall and as tall as the text is long. onDraw builds a path from those bounds and draws the
 * text along it. The direction attribute picks top-to-bottom or bottom-to-top.
 */
package com.ixvelia.illuscience.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ixvelia.illuscience.R

class VerticalTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

  companion object {
    const val TEXT_DIRECTION_NORMAL = 0
    const val TEXT_DIRECTION_REVERSE = 1
  }

  /** The direction the text is drawn in. */
  private var direction = TEXT_DIRECTION_NORMAL

  /**
   * Filled by onMeasure, then read by both measure helpers and by onDraw.
   */
  var textBounds = Rect()

  val path = Path()

  init {

    val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.VerticalTextView)
    direction = styledAttributes.getInt(R.styleable.VerticalTextView_direction, TEXT_DIRECTION_NORMAL)

    styledAttributes.recycle()

    requestLayout() // Re-layout

    invalidate() // Redraw
  }

  /**
   * Returns the spec size under EXACTLY; otherwise returns the text width plus horizontal padding,
   * capped at the spec size under AT_MOST. onMeasure passes this helper the height spec.
   */
  private fun measureWidth(measureSpec: Int): Int {
    var result: Int
    val specMode = MeasureSpec.getMode(measureSpec)
    val specSize = MeasureSpec.getSize(measureSpec)

    if (specMode == MeasureSpec.EXACTLY) {
      // We were told how big to be
      result = specSize
    } else {
      // Measure the text
      result = textBounds.width() + paddingLeft + paddingRight
      if (specMode == MeasureSpec.AT_MOST) {
        // Respect AT_MOST value if that was what is called for by measureSpec
        result = Math.min(result, specSize)
      }
    }
    return result
  }

  private fun measureHeight(measureSpec: Int): Int {
    var result: Int
    val specMode = MeasureSpec.getMode(measureSpec)
    val specSize = MeasureSpec.getSize(measureSpec)

    if (specMode == MeasureSpec.EXACTLY) {
      // We were told how big to be
      result = specSize
    } else {
      // Measure the text
      result = textBounds.height() + paddingTop + paddingBottom
      if (specMode == MeasureSpec.AT_MOST) {
        // Respect AT_MOST value if that was what is called for by measureSpec
        result = Math.min(result, specSize)
      }
    }
    return result
  }

  override fun onDraw(canvas: Canvas) {

    canvas.save()

    path.reset()

    // The path serves as the text baseline and sits half the text height off centre, so the glyphs
    // beside it are centred. For example, a 100×300 view with text bounds of 200×20 gives a normal
    // path at x=40 running from y=50 down to y=250.
    when (direction) {
      TEXT_DIRECTION_NORMAL -> {
        val startingX1 = (width - textBounds.height()) / 2f
        val startingY1 = (height - textBounds.width()) / 2f
        val startingX2 = (width - textBounds.height()) / 2f
        val startingY2 = (height + textBounds.width()) / 2f

        path.moveTo(startingX1, startingY1)
        path.lineTo(startingX2, startingY2)
      }
      TEXT_DIRECTION_REVERSE -> {
        val startingX1 = (width + textBounds.height()) / 2f
        val startingY1 = (height + textBounds.width()) / 2f
        val startingX2 = (width + textBounds.height()) / 2f
        val startingY2 = (height - textBounds.width()) / 2f

        path.moveTo(startingX1, startingY1)
        path.lineTo(startingX2, startingY2)
      }
    }

    paint.color = currentTextColor

    canvas.drawTextOnPath(text.toString(), path, 0f, 0f, paint)

    canvas.restore()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

    paint.getTextBounds(text.toString(), 0, text.length, textBounds)

    // The swapped specs make the measured width come from the text height and the measured height
    // from the text width. With zero padding and UNSPECIFIED specs, text bounds of 200×20 give a
    // 20×200 view.
    setMeasuredDimension(
      measureHeight(widthMeasureSpec),
      measureWidth(heightMeasureSpec)
    )
  }
}
