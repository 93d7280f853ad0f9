package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_NodeInventoryDtl_VwDBHome;

public class YFS_FreezeVariance_NodeInventoryDtl_VwCustomDBHome extends YFS_NodeInventoryDtl_VwDBHome
{

    public static YFS_FreezeVariance_NodeInventoryDtl_VwCustomDBHome _instance = new YFS_FreezeVariance_NodeInventoryDtl_VwCustomDBHome();

    /**
     * Registers this home under the view code. Static initializers run in textual order, so this
     * must stay below _instance or it would register null.
     */
    static
    {
            YFS_NodeInventoryDtl_VwDBHome.setBaseDBHomeInstance("YFS_FRZVRNC_NODEINVDTL_VW", _instance);
    }

    public static YFS_NodeInventoryDtl_VwDBHome getInstance()
    {
        return _instance;
    }

    /**
     * This method is used to get the table code of the custom view.
     * 
     * @return String - tableCode
     */
    @Override
    public String getTableCode()
    {
            // Must match the key registered in the static block.
            return "YFS_FRZVRNC_NODEINVDTL_VW";
    }

        /**
         * This method is used to get the underlying table name of the custom view.
         * @return String - tableName
         */
        public String getTableName() {
            return "YFS_FRZVRNC_NODEINVDTL_VW";
        }

}
