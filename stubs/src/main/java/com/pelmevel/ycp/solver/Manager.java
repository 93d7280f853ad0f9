/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

/**
 * Base of the solver managers: counts the choices made during a search and turns a constraint's
 * fail call into a YCPSlvFailedException that ends the current branch.
 */
public abstract class Manager {
    protected long choicesMade = 0;

    /** Fails the current branch; the message doubles as the reason. */
    public void fail(String message) {
        throw new YCPSlvFailedException(message, message);
    }

    /** Fails the current branch with a reason code (kept on the tree node) and a message. */
    public void fail(String reason, String message) {
        throw new YCPSlvFailedException(reason, message);
    }

    public long getCountOfChoicesMade() {
        return choicesMade;
    }
}
