/*
 * Describes an image with its focal point and aspect ratio, and builds cropped, resized request
 * URLs from its base URL.
 */
package app.article

data class Image(
  val url: String,
  val title: String?,
  val text: String?,
  val copyright: String?,
  val focalPointX: Double?,
  val focalPointY: Double?,
  val aspectRatio: Double,
  val mutedDark: Int?,
  val vibrantLight: Int?
) {

  /**
   * Sends the same query as buildImageUrl, with fm=mp4 added first.
   */
  fun buildMp4Url(width: Int, height: Int): String {
    val params = arrayListOf(
      "fm=mp4",
      "w=$width",
      "h=$height",
      "fit=crop",
      "crop=focalpoint",
      "auto=compress"
    )
    if (focalPointX != null) {
      params.add("fp-x=$focalPointX")
    }
    if (focalPointY != null) {
      params.add("fp-y=$focalPointY")
    }
    return "$url?${params.joinToString("&")}"
  }

  /**
   * Example: width 400, height 300, focalPointX 0.5 and focalPointY null give
   * url?w=400&h=300&fit=crop&crop=focalpoint&auto=compress&fp-x=0.5; each focal coordinate is
   * added only when it is set.
   */
  fun buildImageUrl(width: Int, height: Int): String {
    val params = arrayListOf(
      "w=$width",
      "h=$height",
      "fit=crop",
      "crop=focalpoint",
      "auto=compress"
    )
    if (focalPointX != null) {
      params.add("fp-x=$focalPointX")
    }
    if (focalPointY != null) {
      params.add("fp-y=$focalPointY")
    }
    return "$url?${params.joinToString("&")}"
  }

}
