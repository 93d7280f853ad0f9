/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.wf.server;

/**
 * An entity that moves through the statuses of a pipeline (such as a count request).
 */
public interface YCPStatusBase {
}
