/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Category_DomainDBHome extends YFCEntityDBHome<YFS_Category_Domain> {
    private static final YFS_Category_DomainDBHome instance = new YFS_Category_DomainDBHome();

    protected YFS_Category_DomainDBHome() {
        super(YFS_Category_Domain.class, "YFS_CATEGORY_DOMAIN");
    }

    public static YFS_Category_DomainDBHome getInstance() {
        return instance;
    }
}
