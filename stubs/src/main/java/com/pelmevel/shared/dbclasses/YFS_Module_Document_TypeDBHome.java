/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Module_Document_Type;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Module_Document_TypeDBHome extends YFCEntityDBHome<YFS_Module_Document_Type> {
    private static final YFS_Module_Document_TypeDBHome instance = new YFS_Module_Document_TypeDBHome();

    protected YFS_Module_Document_TypeDBHome() {
        super(YFS_Module_Document_Type.class, "YFS_MODULE_DOCUMENT_TYPE");
    }

    public static YFS_Module_Document_TypeDBHome getInstance() {
        return instance;
    }
}
