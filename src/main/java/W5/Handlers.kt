package W5

import app.camera.ResultReporter

/** Answers a message from the UI side through the reporter. */
interface a_2 {
    fun c(args: Any?, reporter: ResultReporter)
}

/** Marks a handler that the camera host registers. */
interface c_2
