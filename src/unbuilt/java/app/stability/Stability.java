/*
 * Declares an enum of three stability constants that has no fields or behavior.
 */
package app.stability;

public enum Stability {
    STABLE,
    FIR_UNSTABLE,
    IR_UNSTABLE
}
