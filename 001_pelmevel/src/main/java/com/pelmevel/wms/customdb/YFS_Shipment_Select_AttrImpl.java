/*
 * Shipment select attribute subclass with no added behaviour; everything is inherited.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Shipment_Select_Attr;

public class YFS_Shipment_Select_AttrImpl extends YFS_Shipment_Select_Attr {
}
