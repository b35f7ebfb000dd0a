package detection.state;

import detection.DetectionStatus;

// Maps DetectionStatus ordinals to switch case labels.
public abstract class DetectionSwitchMap {
    /**
     * Sized to the enum count so any ordinal indexes it; unmapped entries stay 0.
     */
    public static final int[] statusCases = new int[DetectionStatus.values().length];

    static {
        try {
            statusCases[DetectionStatus.NOT_DETECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // Constant missing at runtime; leave the case unmapped.
        }
    }
}
