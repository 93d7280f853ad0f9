package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Open_Container;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom business logic overrides and extensions for the YFS_Open_Container class
 */
public class YFS_Open_ContainerImpl extends YFS_Open_Container
{

    /**
     * Looks up the LPN header whose LPN_NO equals this container's LPN number and returns that
     * header's child LPNs, or none when there is no such header.
     */
    public List getChildLPNList()
    {

        PLTQueryBuilder builder = new PLTQueryBuilder();
        getWhereForLPN(builder, getLPN_No());
        YFS_LPN_Hdr oLPNHdr = YFS_LPN_HdrDBHome.getInstance().selectWithWhere(getDBContext(), builder);
        return oLPNHdr == null ? new ArrayList() : oLPNHdr.getChildLPNList();

    }

    /**
     * Appends an equality condition on LPN_NO to the given builder and returns that same builder,
     * so it can be chained.
     */
    PLTQueryBuilder getWhereForLPN(PLTQueryBuilder builder, String sLPN)
    {

        builder.appendString("LPN_NO", "=", sLPN);

        return builder;
    }

    /**
     * Runs the same LPN_NO query as getChildLPNList but returns the header itself.
     */
    public YFS_LPN_Hdr getLPNHdr()
    {

        PLTQueryBuilder builder = new PLTQueryBuilder();
        getWhereForLPN(builder, getLPN_No());
        return YFS_LPN_HdrDBHome.getInstance().selectWithWhere(getDBContext(), builder);
    }

}
