/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;

/** Order look-ups of the host. */
public class YFS_Order_HeaderCustomDBHome {
    public static final YFS_Order_HeaderCustomDBHome instance = new YFS_Order_HeaderCustomDBHome();

    /** True when an order matching the element's attributes (OrderNo, DocumentType, ...) is stored. */
    public boolean isOrderAvailableOnSystem(YFSContext ctx, YFCElement orderElem) {
        PLTQueryBuilder b = YFS_Order_HeaderDBHome.getInstance().getWhereClausePS(orderElem);
        return b.hasQueryAdded() && YFS_Order_HeaderDBHome.getInstance().countWithWhere(ctx, b) > 0;
    }
}
