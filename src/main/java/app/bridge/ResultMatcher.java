package app.bridge;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import java.util.Arrays;

/** Kind 2 (the only one): accepts a result whose AF, AE and AWB have settled or are off. */
public class ResultMatcher {
    /**
     * kind is ignored.
     */
    public ResultMatcher(int kind) {
    }

    public boolean matches(TotalCaptureResult result) {
        // AF counts as settled when passive or locked, AE when converged or when flash is
        // required, and AWB when converged.
        return settled(result, CaptureResult.CONTROL_AF_MODE, CaptureResult.CONTROL_AF_STATE,
                CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED, CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED,
                CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED, CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)
                && settled(result, CaptureResult.CONTROL_AE_MODE, CaptureResult.CONTROL_AE_STATE,
                CaptureResult.CONTROL_AE_STATE_CONVERGED, CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED, null)
                && settled(result, CaptureResult.CONTROL_AWB_MODE, CaptureResult.CONTROL_AWB_STATE,
                CaptureResult.CONTROL_AWB_STATE_CONVERGED, null);
    }

    // The mode is OFF (0 for AF, AE and AWB), or the state is one of states.
    private static boolean settled(TotalCaptureResult result, CaptureResult.Key<Integer> mode,
            CaptureResult.Key<Integer> state, Integer... states) {
        // A missing mode is not OFF. The null entries let a result with no AE or AWB state count
        // as settled, but a missing AF state does not.
        return Integer.valueOf(0).equals(result.get(mode)) || Arrays.asList(states).contains(result.get(state));
    }
}
