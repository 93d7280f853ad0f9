/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Work_Order_Component_TagBase extends YFCEntity {
    public void setAttributes(com.pelmevel.yfc.dom.YFCElement p0) { setValue("ATTRIBUTES", p0); } //gen?
    public void setWork_Order_Component(com.pelmevel.shared.dbi.YFS_Work_Order_Component p0) { setValue("WORK_ORDER_COMPONENT", p0); } //gen?
}
