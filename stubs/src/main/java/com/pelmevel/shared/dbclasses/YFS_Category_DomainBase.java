/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Category_DomainBase extends YFCEntity {
    public java.lang.String getCategory_Domain_Key() { return getValue("CATEGORY_DOMAIN_KEY", java.lang.String.class); } //gen?
}
