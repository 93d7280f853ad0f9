/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.agent.server.purge;

public class PurgeUntilDate {
}
