/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc;

import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;
import com.pelmevel.yfc.util.YFCException;

/** Entry point to the supply collaboration (tasks, users, regions, barcodes) services of the host. */
public class YSCFactory {
    private static final YSCFactory instance = new YSCFactory();
    /** The host's task manager (callers cast it to ycp.em.server.YCPTaskManagerImpl). */
    private final YCPTaskManagerInterface taskManager = new com.pelmevel.ycp.em.server.YCPTaskManagerImpl();
    private final RegionImpl regionImpl = new RegionImpl();
    private final TranslateBarCode translateBarCode = new TranslateBarCode();

    public static YSCFactory getInstance() {
        return instance;
    }

    public YCPTaskManagerInterface getTaskManagerImpl() {
        return taskManager;
    }

    /** The user with that login id; null when unknown, or an error when throwError is true. */
    public YFS_User getUser(YFSContext ctx, String loginId, boolean throwError) {
        YFS_User u = YSCEntityQuery.first(YFS_UserDBHome.getInstance(), ctx, "LOGINID", loginId);
        if (u == null && throwError) {
            YFCException e = new YFCException("YFS10009");
            e.setAttribute("Loginid", loginId);
            throw e;
        }
        return u;
    }

    public RegionImpl getRegionImpl() {
        return regionImpl;
    }

    public TranslateBarCode getTranslateBarCode() {
        return translateBarCode;
    }
}
