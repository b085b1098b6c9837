package app.http2

import java.io.IOException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

/**
 * Frame listener which reacts on HTTP/2 frames.
 *
 */
interface FrameListener {

  /**
   * Handle data.
   *
   * @param streamId Stream identifier
   * @param source Buffered source
   * @param byteCount Byte count
   * @param last Flag whether this is the last frame of the stream
   * @return True on success
   */
  @Throws(IOException::class)
  fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean



  /**
   * Handle reset.
   *
   * @param streamId Stream identifier
   * @param errorCode Error code
   */
  fun onReset(streamId: Int, errorCode: ErrorCode)

  /**
   * Handle headers
   *
   * @param streamId Stream identifier
   * @param responseHeaders List of HTTP headers used by response
   * @param last Flag whether the header transmission is finished or not
   * @return True on success
   */
  fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean

  /**
   * Handle request headers
   *
   * @param requestHeaders List of HTTP headers used by request
   * @param streamId Stream identifier
   * @return True on success
   */
  fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean

  companion object {

    /**
     * No operation listener implementation
     */
    @JvmField
    val noOpListener: FrameListener = NoOpListener()

    /**
     * No operation listener implementation
     */
    class NoOpListener : FrameListener {
      // Skips byteCount bytes so the unused payload is not left in the source for the next read.
      @Throws(IOException::class)
      override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean {
        source.skip(byteCount.toLong())
        return true
      }

      override fun onReset(streamId: Int, errorCode: ErrorCode) {
        // no-op
      }

      // Every header block and request is accepted unchanged; nothing is recorded.
      override fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean {
        return true
      }

      override fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean {
        return true
      }
    }
  }

}
