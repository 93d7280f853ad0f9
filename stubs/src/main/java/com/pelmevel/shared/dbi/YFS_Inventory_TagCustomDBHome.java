/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/** Inventory tag look-ups of the host. */
public class YFS_Inventory_TagCustomDBHome {
    public static final YFS_Inventory_TagCustomDBHome instance = new YFS_Inventory_TagCustomDBHome();

    /**
     * The tag number of the stored tag whose attributes (lot, batch, revision, ...) the element
     * gives; the element's own TagNumber when it names one; null when no single tag matches.
     */
    public String getTagNumberFromCriteriaForItem(YFSContext ctx, YFCElement tagElem, YFS_Item item) {
        if (tagElem == null) {
            return null;
        }
        String given = tagElem.getAttribute("TagNumber");
        if (given != null && !given.trim().isEmpty()) {
            return given;
        }
        PLTQueryBuilder b = YFS_Inventory_TagDBHome.getInstance().getWhereClausePS(tagElem);
        if (!b.hasQueryAdded()) {
            return null;
        }
        List<YFS_Inventory_Tag> tags = YFS_Inventory_TagDBHome.getInstance().listWithWhere(ctx, b, 2);
        return tags.size() == 1 ? tags.get(0).getTag_Number() : null;
    }
}
