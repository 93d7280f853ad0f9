/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

/**
 * A constraint of a solver problem. push() is called once when the search starts and registers
 * the constraint's events on its variables; valueAssignedNotification is called at once when a
 * variable registered with whenValueImmediate gets a value; propogate() runs after a variable
 * registered with whenValue gets a value, and fails through the manager when violated.
 */
public interface YCPSlvConstraint {
    void push();

    void propogate();

    void valueAssignedNotification(YCPSlvVariable variable);
}
