/*
 * Pairs an int error code with its text description.
 */
package cameracore;

public final class ErrorInfo {
    public final int code;
    public final String description;

    public ErrorInfo(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
