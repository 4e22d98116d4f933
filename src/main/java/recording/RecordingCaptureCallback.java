package recording;

public final class RecordingCaptureCallback implements N.p_2 {
    public volatile N.A_2 lastResult;
    public volatile I4.e_2 lastFailure;

    @Override
    public void b(int captureConfigId, N.A_2 result) {
        lastResult = result;
    }

    @Override
    public void c(int captureConfigId, I4.e_2 failure) {
        lastFailure = failure;
    }
}
