package app.camera.capture

import app.camera.core.ImageCaptureFailure

/** A picture request; its completer gets the image or the failure. */
class ProcessingRequest(val requestId: Int) {
    val completer = futures.ResultCompleter()
}

class CaptureError(val requestId: Int, val failure: ImageCaptureFailure)
