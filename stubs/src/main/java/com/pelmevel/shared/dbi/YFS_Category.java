/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_CategoryBase;

public class YFS_Category extends YFS_CategoryBase {
    /** True when this category is categoryId or lies below it (through PARENT_CATEGORY_KEY). */
    public boolean isSubCategoryOf(java.lang.String categoryId) {
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (YFS_Category c = this; c != null && seen.add(String.valueOf(c.getPrimaryKey())); ) {
            if (categoryId != null && categoryId.equals(c.getCategory_Id())) {
                return true;
            }
            String parent = c.getParent_Category_Key();
            c = parent == null || parent.trim().isEmpty() || getDBContext() == null ? null
                : com.pelmevel.shared.dbclasses.YFS_CategoryDBHome.getInstance().selectWithPK(getDBContext(), parent.trim());
        }
        return false;
    }
}
