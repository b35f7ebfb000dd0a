/*
 * Holds one mutable, static detection status that starts as UNKNOWN.
 */
package detection.state;

import detection.DetectionStatus;

public abstract class DetectionState {
    public static DetectionStatus detectionState = DetectionStatus.UNKNOWN;
}
