/*
 * Pairs a request id with its completer, and a capture failure with the id of the request it
 * belongs to; ImageCaptureNode matches the two by that id.
 */
package app.camera.capture

import app.camera.core.ImageCaptureFailure

class ProcessingRequest(val requestId: Int) {
    val completer = futures.ResultCompleter()
}

class CaptureError(val requestId: Int, val failure: ImageCaptureFailure)
