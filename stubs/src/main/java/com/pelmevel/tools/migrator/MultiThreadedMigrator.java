/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.tools.migrator;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
 * Base of the host's migration tools. The host's migrator calls getTasks once with the tool's
 * parameters (the restart information) and then executeTask for every task returned.
 */
public abstract class MultiThreadedMigrator {
    /** The units of work, read from the parameters. */
    public abstract List getTasks(YFSContext ctx, YFCElement restartInfo);

    /** Does one unit of work returned by getTasks. */
    public abstract void executeTask(YFSContext ctx, Object task);
}
