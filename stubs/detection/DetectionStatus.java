// Stand-in for the OMID SDK's output device status (not served).
package detection;

public enum DetectionStatus {
    UNKNOWN,
    NOT_DETECTED
}
