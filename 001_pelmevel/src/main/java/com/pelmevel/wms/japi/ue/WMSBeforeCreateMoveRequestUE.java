/*
 * Hook contract: beforeCreateMoveRequest receives the environment and an input document and
 * returns a document.
 */
package com.pelmevel.wms.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface WMSBeforeCreateMoveRequestUE {
	Document beforeCreateMoveRequest(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
