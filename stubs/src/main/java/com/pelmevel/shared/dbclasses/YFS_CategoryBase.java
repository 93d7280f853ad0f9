/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_CategoryBase extends YFCEntity {
    public java.lang.String getCategory_Id() { return getValue("CATEGORY_ID", java.lang.String.class); } //gen
    public java.util.Set getAllSubCategories() { return getValue("ALLSUBCATEGORIES", java.util.Set.class); } //gen
    public java.util.Set getParentCategories() { return getValue("PARENTCATEGORIES", java.util.Set.class); } //gen
}
