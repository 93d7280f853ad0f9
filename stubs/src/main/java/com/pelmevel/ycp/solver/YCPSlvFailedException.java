/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

/**
 * Thrown when an assignment or a propagation fails; the solver catches it and backtracks.
 */
public class YCPSlvFailedException extends RuntimeException {
    private final String reason;

    public YCPSlvFailedException() {
        this(null, null);
    }

    public YCPSlvFailedException(String message) {
        this(message, message);
    }

    public YCPSlvFailedException(String reason, String message) {
        super(message);
        this.reason = reason;
    }

    /** The reason code the tree node records as its fail reason. */
    public String getReason() {
        return reason;
    }
}
