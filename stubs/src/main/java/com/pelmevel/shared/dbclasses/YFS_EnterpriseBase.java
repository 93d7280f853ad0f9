/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_EnterpriseBase extends YFCEntity {
    public java.lang.String getLocalecode() { return getValue("LOCALECODE", java.lang.String.class); } //gen
    public java.util.List getParticipatingNodes() { return getValue("PARTICIPATINGNODES", java.util.List.class); } //gen
}
