/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas;

import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.inv.INVInventoryStore;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

/** Tag (lot) helpers of value added services. */
public class VASItemUtils {

    /** The tag number of the work order's tag attributes (a tag is created when new); null without tag attributes. */
    public static String getTag(YFSContext ctx, YFS_Work_Order_Tag tag) {
        return INVInventoryStore.tagNumberFor(ctx, INVInventoryStore.tagValues(tag));
    }

    /** The tag number of the component's tag attributes (a tag is created when new); null without tag attributes. */
    public static String getTag(YFSContext ctx, YFS_Work_Order_Component_Tag tag) {
        return INVInventoryStore.tagNumberFor(ctx, INVInventoryStore.tagValues(tag));
    }

    /** Copies the source's Extn child (custom tag attributes), when it has one, into the target. */
    public static void setExtnTagAttributes(YFCElement source, YFCElement target) {
        YFCElement extn = source == null ? null : source.getChildElement("Extn");
        if (extn != null && target != null) {
            target.importNode(extn);
        }
    }
}
