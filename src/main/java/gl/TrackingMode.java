/*
 * Enum of four tracking modes, TM_NONE, TM_SPIN, TM_ZOOM and TM_PAN.
 */
package gl;

public enum TrackingMode {
    TM_NONE,
    TM_SPIN,
    TM_ZOOM,
    TM_PAN
}
