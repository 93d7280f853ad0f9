/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

/**
 * An extension point implementation. The host calls contribute on every class registered for a
 * point, with the point's name and the point's context object (usually a struct of the point).
 */
public interface YCPExtension {
    void contribute(com.pelmevel.shared.ycp.YFSContext ctx, java.lang.String pointName, java.lang.Object context);
}
