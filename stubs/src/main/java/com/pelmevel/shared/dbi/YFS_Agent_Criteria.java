/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Agent_CriteriaBase;

public class YFS_Agent_Criteria extends YFS_Agent_CriteriaBase {
    public com.pelmevel.yfc.dom.YFCElement getMessageXMLForAgent(com.pelmevel.yfc.dom.YFCDocument p0) { return null; } //gen
}
