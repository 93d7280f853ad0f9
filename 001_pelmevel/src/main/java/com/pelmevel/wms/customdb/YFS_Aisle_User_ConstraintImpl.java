package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Aisle_User_Constraint;

/** 
 * Yantra WMS Object used to create User Constraint. Aisle 
 * This can be used to exclude  for picking for put-away. 
*/ 

public class YFS_Aisle_User_ConstraintImpl extends YFS_Aisle_User_Constraint {
}
