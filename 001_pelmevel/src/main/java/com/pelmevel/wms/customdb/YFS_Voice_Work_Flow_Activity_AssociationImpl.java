/*
 * Voice work flow activity association subclass adding no behaviour; everything is inherited.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Voice_Work_Flow_Activity_Association;

public class YFS_Voice_Work_Flow_Activity_AssociationImpl extends YFS_Voice_Work_Flow_Activity_Association {
}
