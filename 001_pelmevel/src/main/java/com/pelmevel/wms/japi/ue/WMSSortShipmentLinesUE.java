/*
 * Hook contract: sortShipmentLines maps the environment and an input document to an output
 * document, or throws YFSUserExitException.
 */
package com.pelmevel.wms.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface WMSSortShipmentLinesUE {
	Document sortShipmentLines(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
