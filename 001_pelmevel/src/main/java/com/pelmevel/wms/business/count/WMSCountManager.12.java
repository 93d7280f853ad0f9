package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbclasses.YFS_Count_ResultDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.shared.dbi.YFS_Count_Result_Tag;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds count result output from YFS_Count_Result rows grouped by count request. The instance
 * fields below keep running state between calls, so one instance serves one output.
 */
public class WMSCountManager {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSCountManager.class);

    //Iteration number of the Count Result
    private int _iteration = 1;

    //Current session environment object
    private YFSContext _oEnv = null;

    /**
     * Locations and items of every result whose VarianceType is not "No Variance". These sets,
     * like the totals below, build up over every summary this instance processes.
     */
    private HashSet<String> _LocSet = new HashSet<String>();
    private HashSet<String> _ItemSet = new HashSet<String>();
    private double _dTotalVarianceQuantity = 0.00;
    private double _dTotalVarianceValue = 0.00;
    /**
     * Holds the number of rows read, then, in latest-task mode, the size of the latest task's
     * result list for the last request processed.
     */
    private int _dTotalNoRecords = 0;

    WMSCountUtil _oCountUtil = null;

    /**
	 * Additional where clause on the organization code of the count results
	 */
    PLTQueryBuilder  sDSG = null;

    /**
     * Fills outDoc for the input element. When a count request is passed but not found, only
     * TotalNumberOfRecords is set, to 0, and only if the template asks for it.
     */
    private void setCountResultsInfoForCountRequest(YFCElement element, YFCDocument outDoc, YFCElement tempRootElement) {
        cat.beginTimer("setCountResultsInfoForCountRequest");
        try {
            YFCElement outElement = outDoc.getDocumentElement();
            YFS_Count_Request oCountRequest = _oCountUtil.getCountRequest();
            if(isCountRequestPassed() && oCountRequest == null) {
                // Count request not found: set TotalNumberOfRecords to 0
                // when the template asks for it
                if(null !=tempRootElement)
                    if ( tempRootElement.hasAttribute("TotalNumberOfRecords") ){
                        outElement.setAttribute("TotalNumberOfRecords", 0L);
                    }
                return;
            }
            boolean bOnlyCountIteration = false;
            /*
             * Only the count iteration is asked for by the template
             */
            if (isCountRequestPassed() && null != tempRootElement && tempRootElement.hasAttribute("CountIteration") && tempRootElement.getAttributes().size() == 1 && !tempRootElement.hasChildNodes()) {
                bOnlyCountIteration = true;
            }

            HashMap countMap = new LinkedHashMap();
            if(bOnlyCountIteration){
                String sCountRequestKey = element.getAttribute("CountRequestKey");
                countMap.put(sCountRequestKey, new ArrayList());
                // The task map is filled only in latest-task mode. Otherwise it stays empty and
                // _iteration keeps its current value, which starts at 1.
                HashMap taskRequestMap = isSummaryResultsForLatestTask() ? getTaskListMapForCountRequests(_oEnv, countMap) : new LinkedHashMap();
                if(taskRequestMap.size() > 0) {
                    List oSummaryTaskList = (List)taskRequestMap.get(sCountRequestKey);
                    // The iteration is the number of summary tasks of the request. For example,
                    // three tasks give CountIteration 3.
                    _iteration = oSummaryTaskList.size();
                }
            }else{
                // With no MaximumRecords, Integer.MAX_VALUE leaves the list uncapped.
                int maxRecords = element.getIntAttribute("MaximumRecords", Integer.MAX_VALUE);
                YFCQueryBuilder.EntityNode node = YFS_Count_ResultDBHome.getInstance().getWhereClauseNodePS(_oEnv, element);
                YFCQueryBuilder qb = new YFCQueryBuilder();
                PLTQueryBuilder sWhere = getQueryBuilderForAllList(node, qb);
                // The organization condition is added only when both builders hold something. sDSG
                // is then replaced by its column-prefixed form.
                if (!( YFCObject.isVoid(sDSG) || YFCObject.isVoid(sWhere))) {
                    PLTQueryBuilder bldr = new PLTQueryBuilder(false);
                    bldr.append(" YFS_COUNT_RESULT.ORGANIZATION_CODE ");
                    bldr.appendQueryBuilder(sDSG);
                    sDSG = bldr;
                    sWhere.appendAND();
                    sWhere.appendQueryBuilder(sDSG);
                }
                // Rows of one request are kept together, with the highest summary task id first
                // within each request.
                sWhere.appendOrderBy("YFS_COUNT_RESULT.COUNT_REQUEST_KEY, YFS_COUNT_RESULT.SUMMARY_TASK_ID DESC");
                List allList = YFS_Count_ResultDBHome.getInstance().listWithWhere(_oEnv, sWhere, maxRecords);
                // Counts the rows read, which is at most maxRecords.
                _dTotalNoRecords = allList.size();
                countMap = getCountResultMapFromInput(_oEnv, allList);
                // processCountResultForRequest is skipped when no rows were read.
                if(countMap.size() > 0) {
                    processCountResultForRequest(countMap, outElement, tempRootElement);
                }
            }
            // The count request node is set on the output only when a count request
            // is passed in the input or there is a single count request
            if(isCountRequestPassed() || countMap.size() == 1) {
                setCountRequestForOutput(outDoc, tempRootElement);
            }
            cat.debug("Total Number of records:" + _dTotalNoRecords);
            if (null != tempRootElement && tempRootElement.hasAttribute("TotalNumberOfRecords")) {
                outElement.setAttribute("TotalNumberOfRecords", _dTotalNoRecords);
            }
            WMSLPNTypeHelper.getInstance().massageOutputElement(_oEnv, outElement, false);
        } finally {
            cat.endTimer("setCountResultsInfoForCountRequest");
        }
    }

    /**
	 * Builds the where clause for the given entity node.
	 * @param node
	 * @param qb
	 */
    PLTQueryBuilder getQueryBuilderForAllList(YFCQueryBuilder.EntityNode node, YFCQueryBuilder qb) {
        PLTQueryBuilder sWhere = qb.getWhereClausePS(node);
        return sWhere;
    }

    /**
	 * This method performs following tasks
	 *  1> 	iterates <code>countRequestMap</code> for all the unique CountRequestKeys( map's key set )
	 * 2>	get <code>List</code> of YFS_Count_Result(value object of map) for each CountRequestKey
	 *	3> 	builds the summary results for each CountRequestKey, either from the latest summary
	 * 	tasks or consolidated over all results of the request
	 * 4> 	adds the Count Request element to each count result if the template
	 * 	contains a 'CountRequest' child under 'CountResult'
	 * 5> 	imports the summary results into the output and sets NoOfVarianceResults
	 * 
	 * @param countRequestMap 
	 * 			- this has a unique CountRequestKeys ( Map's key set ) and maps with List of 
	 * 			YFS_Count_Result ( Map's value object )
	 * @param outElement 
	 * 			- Output root element 
	 * @param templateElement 
	 * 			- Template used. 
	 */
    private void processCountResultForRequest(Map countRequestMap, YFCElement outElement, YFCElement templateElement) {
        // The CountRequest child is stripped from the caller's CountResult template, so this call
        // modifies templateElement. getXML then leaves it out, and the request attributes are
        // copied onto each result once per request instead.
        if(YFCLogUtil.isTimerEnabled()){
            cat.beginTimer("processCountResultForRequest");
        }
        YFCElement countResultTemplate = null;
        YFCElement countReqTemplate = null;
        YFCElement countReqElem = null;
        // Counts summaries with a nonzero NoOfVarianceResults across all requests in
        // countRequestMap, not per request.
        int iNumOfSummaryResultsWithVariance = 0;
        YFCDocument tempCountDoc = YFCDocument.createDocument("CountRequest");
        YFCElement templateSummaryElement = templateElement.getChildElement("SummaryResultList");
        if (null != templateSummaryElement) {
            countResultTemplate = templateSummaryElement.getChildElement("CountResult");
            if(null != countResultTemplate){
                countReqTemplate = countResultTemplate.getChildElement("CountRequest");
                if(null != countReqTemplate)
                    countResultTemplate.removeChild(countReqTemplate);
            }
        }

        // Summary tasks of each count request, needed only for the latest results
        HashMap taskRequestMap = isSummaryResultsForLatestTask() ? getTaskListMapForCountRequests(_oEnv, countRequestMap) : new LinkedHashMap();
        Iterator crIter = countRequestMap.keySet().iterator();
        while (crIter.hasNext()){
            String sCountRequestKey = (String) crIter.next();
            List oCountResultList = new ArrayList();
            List oSummaryTaskList = new ArrayList();
            oCountResultList = (List)countRequestMap.get(sCountRequestKey);
            // _iteration is reset for each request only in latest-task mode.
            if(taskRequestMap.size() > 0) {
                oSummaryTaskList = (List) taskRequestMap.get(sCountRequestKey);
                _iteration = oSummaryTaskList.size();
            }

            YFCDocument midDoc = YFCDocument.createDocument("CountResultList");
            YFS_Count_Request oCountRequest = null;
            if(null != countReqTemplate){
                // A passed-in request is taken from _oCountUtil. Otherwise it is loaded by the key
                // of the current group.
                oCountRequest = isCountRequestPassed() ? _oCountUtil.getCountRequest() : getCountRequest(sCountRequestKey);
                countReqElem = oCountRequest.getXML(tempCountDoc,countReqTemplate);
                if(countReqTemplate.hasAttribute("CountIteration"))
                    countReqElem.setAttribute("CountIteration", _iteration);
            }
            List oSummaryTaskSortedList = new ArrayList();
            //get Ordered Summary Task Id
            oSummaryTaskSortedList = setRankForSummaryTasks(_oEnv, sCountRequestKey);
            // Latest-task mode shows up to three latest tasks with their earlier variances. The
            // other mode treats all results of the request as one list.
            if(isSummaryResultsForLatestTask()){
                GetLatestResultsForRequest(oCountResultList, oSummaryTaskList, midDoc, templateSummaryElement);
            } else {
                consolidateSummaryResultList(oCountResultList, null, null, midDoc, templateSummaryElement, oSummaryTaskSortedList);
            }
            YFCElement midElement = midDoc.getDocumentElement();
            cat.debug("The outDoc to be imported:" + midElement);

            Iterator sIter = midElement.getChildren();
            while(sIter.hasNext()){
                YFCElement summaryElement = (YFCElement)sIter.next();
                // NoOfVarianceResults is only carried here for counting and is removed before
                // import, so summary elements never show it.
                if(summaryElement.hasAttribute("NoOfVarianceResults")){
                    if(summaryElement.getDoubleAttribute("NoOfVarianceResults") != 0)
                        iNumOfSummaryResultsWithVariance++;
                    summaryElement.removeAttribute("NoOfVarianceResults");
                }

                Iterator cIter = summaryElement.getChildren();
                while(cIter.hasNext()){
                    YFCElement resultElem = (YFCElement)cIter.next();
                    // countReqElem is rebuilt for every request whenever countReqTemplate exists,
                    // so it never holds another request's values.
                    if(null != countReqTemplate && null != countReqElem){
                        YFCElement requestElem = resultElem.createChild("CountRequest");
                        requestElem.setAttributes(countReqElem.getAttributes());
                    }
                }
                // Summaries are imported only when the template has a SummaryResultList. The
                // variance count below is still kept without it.
                if(!YFCObject.isVoid(templateElement.getChildElement("SummaryResultList"))){
                    outElement.importNode(summaryElement);
                }
                // This is rewritten after each summary, so the running total after the last one is
                // what stays.
                if(templateElement.hasAttribute("NoOfVarianceResults"))
                    outElement.setIntAttribute("NoOfVarianceResults", iNumOfSummaryResultsWithVariance);
            }
        }
        if(YFCLogUtil.isTimerEnabled()){
            cat.endTimer("processCountResultForRequest");
        }
    }

    /**
	 * This method performs following tasks with the input List of YFS_Count_Result objects
	 * <code>oCountResultList</code>
	 * 1>	gets the results of up to three latest summary tasks from the list of Count results passed
	 * 2> 	append to the outXML the latest results with tagging if any.
	 * @param oCountResultList
	 * @param oSummaryTaskList - summary tasks of the count request, latest first
	 * @param outDoc - Output document to append the Latest results
	 * @param tempSummaryElement 
	 */
    private void GetLatestResultsForRequest(List oCountResultList, List oSummaryTaskList, YFCDocument outDoc, YFCElement tempSummaryElement){
        // Index 0 of oSummaryTaskList is the latest task. Tasks past the third are ignored.
        if(YFCLogUtil.isTimerEnabled()){
            cat.beginTimer("GetLatestResultsForRequest");
        }
        List FirstLatestList = null;
        List SecondLatestList = null;
        List ThirdLatestList = null;

        // Summary Task List should not be empty
        if(oSummaryTaskList.size() == 0){
            YFCException e = new YFCException("WMS00147");
            e.setAttribute("Table", "YFS_Task");
            throw e;
        }

        if(oSummaryTaskList.size() == 1){
            YFS_Task oLatestTask = (YFS_Task)oSummaryTaskList.get(0);
            FirstLatestList = getLatestSummaryTaskResultList(oCountResultList, oLatestTask.getTask_Id());
        } else if(oSummaryTaskList.size() == 2){
            YFS_Task oFirstLatestTask = (YFS_Task)oSummaryTaskList.get(0);
            FirstLatestList = getLatestSummaryTaskResultList(oCountResultList, oFirstLatestTask.getTask_Id());
            YFS_Task oSecondLatestTask = (YFS_Task)oSummaryTaskList.get(1);
            SecondLatestList = getLatestSummaryTaskResultList(oCountResultList, oSecondLatestTask.getTask_Id());
        } else if(oSummaryTaskList.size() >= 3){
            YFS_Task oFirstLatestTask = (YFS_Task)oSummaryTaskList.get(0);
            FirstLatestList = getLatestSummaryTaskResultList(oCountResultList, oFirstLatestTask.getTask_Id());
            YFS_Task oSecondLatestTask = (YFS_Task)oSummaryTaskList.get(1);
            SecondLatestList = getLatestSummaryTaskResultList(oCountResultList, oSecondLatestTask.getTask_Id());
            YFS_Task oThirdLatestTask = (YFS_Task)oSummaryTaskList.get(2);
            ThirdLatestList = getLatestSummaryTaskResultList(oCountResultList,oThirdLatestTask.getTask_Id());
        }
        // null for the sorted list leaves CountedIteration empty in this mode.
        consolidateSummaryResultList(FirstLatestList, SecondLatestList, ThirdLatestList, outDoc, tempSummaryElement, null);

        if(YFCLogUtil.isTimerEnabled()){
            cat.endTimer("GetLatestResultsForRequest");
        }
    }

    /**
     * Groups each list by summary result key. Only keys found in latestList produce output, so a
     * key that appears only in an older list is dropped. The older lists serve only to look up
     * earlier variances.
     */
    private void consolidateSummaryResultList(List latestList, List oneOldList, List secondOldList, YFCDocument outDoc, YFCElement tempSummaryElem, List oSummaryTaskSortedList) {
        if(YFCLogUtil.isTimerEnabled()){
            cat.beginTimer("consolidateSummaryResultList");
        }
        HashMap oFirstLatestMap = new LinkedHashMap();
        HashMap oSecondLatestMap = new LinkedHashMap();
        HashMap oThirdLatestMap = new LinkedHashMap();

        if(latestList != null) {
            oFirstLatestMap = getSummaryCountResult(_oEnv, latestList);
        }
        if(oneOldList != null) {
            oSecondLatestMap = getSummaryCountResult(_oEnv, oneOldList);
        }
        if(secondOldList != null) {
            oThirdLatestMap = getSummaryCountResult(_oEnv, secondOldList);
        }

        Iterator itr = oFirstLatestMap.keySet().iterator();
        while (itr.hasNext()) {
            String sSummaryResultKey = (String) itr.next();
            cat.debug("The Summary Result Keys: " + sSummaryResultKey);
            List oFSummaryList = (List) oFirstLatestMap.get(sSummaryResultKey);

            List oSSummaryList = (List) oSecondLatestMap.get(sSummaryResultKey);

            List oTSummaryList = (List) oThirdLatestMap.get(sSummaryResultKey);
            ResultsOfLatestSummaryTask(oFSummaryList, oSSummaryList, oTSummaryList, outDoc, tempSummaryElem, oSummaryTaskSortedList);
        }
        // Runs once per request, so in latest-task mode the value comes from the last request
        // handled.
        _dTotalNoRecords = isSummaryResultsForLatestTask() ? latestList.size() : _dTotalNoRecords;
        if(YFCLogUtil.isTimerEnabled()){
            cat.endTimer("consolidateSummaryResultList");
        }
    }

    /**
	 * This method performs following tasks:- 
	 * <p>
	 * 1> Creates a 'SummaryResultList' element under the output root and sets on it the
	 *  location, item, LPN, product class, organization and unit of measure of the last result in <code>latestList</code>
	 * 2> Iterates over <code>latestList</code>, gets YFS_Count_Result.getXML() from each iterated 
	 * 		YFS_Count_Result object and appends the 'Item' and 'CountResultTag' children
	 * 		when the template asks for them, together with the variances of the matching
	 * 		results in the older lists
	 * 3> Sets the net variance quantity, value and number of variance results on the summary element
	 * 	
	 * @param latestList
	 * @param oneOldList
	 * @param secondOldList
	 * @param outDoc - Output xml document
	 * @param tempSummaryElem - Summary result list template
	 * @param oSummaryTaskList
	 */
    private void ResultsOfLatestSummaryTask(List latestList, List oneOldList, List secondOldList, YFCDocument outDoc, YFCElement tempSummaryElem, List oSummaryTaskList) {
        // Appends one SummaryResultList to outDoc. A null latestList leaves it empty, with no
        // attributes.
        if(YFCLogUtil.isTimerEnabled()){
            cat.beginTimer("ResultsOfLatestSummaryTask");
        }
        YFCDocument oTagDoc = YFCDocument.createDocument("CountResultTag");
        YFCElement oTagElem = oTagDoc.getDocumentElement();
        YFCDocument oTempDoc = YFCDocument.createDocument("TempDoc");
        YFCElement oTempElem = oTempDoc.getDocumentElement();

        YFCElement outElement = outDoc.getDocumentElement();
        // Item and CountResultTag are taken out of oTempElem, the copy of tempSummaryElem, rather
        // than the caller's template. getXML then does not render them, and they are added per
        // result below.
        makeCopy(tempSummaryElem, oTempElem);
        YFCElement summaryElement = outElement.createChild("SummaryResultList");
        YFCElement tempResultElem = null;
        YFCElement tempTagElem = null;
        YFCElement tempItemElem = null;
        YFCElement resultItemElem = null;
        if ( oTempElem != null ) {
            tempResultElem = oTempElem.getChildElement("CountResult");
            if(tempResultElem != null) {
                tempTagElem = tempResultElem.getChildElement("CountResultTag");
                tempItemElem = tempResultElem.getChildElement("Item");
                if(tempTagElem != null)
                    tempResultElem.removeChild(tempTagElem);
                if(tempItemElem != null)
                    tempResultElem.removeChild(tempItemElem);
            }
        }
        double dNetVarianceQuantity = 0.00;
        double dNetVarianceValue = 0.00;
        double dNetVarianceResults = 0.00;
        if(latestList != null){
            // The summary's identifying attributes come from the last result in the list.
            YFS_Count_Result oLastResult = (YFS_Count_Result) latestList.get(latestList.size() - 1);
            summaryElement.setAttribute("LocationId", oLastResult.getLocation_Id());
            summaryElement.setAttribute("ItemID", oLastResult.getItem_Id());
            summaryElement.setAttribute("LPNNo", oLastResult.getLPN_No());
            summaryElement.setAttribute("LPNType", oLastResult.getLPN_Type());
            summaryElement.setAttribute("ProductClass", oLastResult.getProduct_Class());
            summaryElement.setAttribute("OrganizationCode", oLastResult.getOrganization_Code());
            summaryElement.setAttribute("UnitOfMeasure", oLastResult.getUom());
            // Item details are read once for the summary and reused for each result
            if(null != tempItemElem && tempItemElem.hasAttribute("Description") && !YFCObject.isVoid(oLastResult.getItem_Id()))
                resultItemElem = getItemElement(_oEnv, oTagElem, oLastResult);

            Iterator i = latestList.iterator();
            while(i.hasNext()){
                YFS_Count_Result oCountResult = (YFS_Count_Result) i.next();
                /**
				 * Key of the result, used to find the matching result in the older lists
				 */
                String sFirstResultKey = this.getCountResultKey(oCountResult);
                String sParentLPN = null;
                if(!YFCObject.isVoid(oCountResult.getParent_LPN_No())){
                    sParentLPN = oCountResult.getParent_LPN_No();
                }

                if(YFCLogUtil.isTimerEnabled()){
                    cat.timer("before getXML:");
                }
                YFCElement element = oCountResult.getXML(outDoc,tempResultElem);
                // ParentLPNNo is set only when getXML set neither ParentCaseId nor ParentPalletId.
                if(!YFCObject.isVoid(oCountResult.getParent_LPN_No())){
                    /*
                     * ParentLPNNo is set only when neither ParentCaseId nor ParentPalletId is already set.
                     */
                    if(YFCObject.isVoid(element.getAttribute("ParentCaseId")) && YFCObject.isVoid(element.getAttribute("ParentPalletId"))){
                        element.setAttribute("ParentLPNNo", sParentLPN);
                    }
                }
                if(YFCLogUtil.isTimerEnabled()){
                    cat.timer("after getXML:");
                }
                if(tempTagElem != null && !YFCObject.isVoid(oCountResult.getTag_Number())){
                    YFS_Count_Result_Tag oCountResultTag = oCountResult.getCount_Result_Tag();
                    YFCElement oTagXML = oCountResultTag.getXML(oTagDoc,tempTagElem);
                    YFCElement tagElem = element.createChild("CountResultTag");
                    tagElem.setAttributes(oTagXML.getAttributes());
                }
                if(null != resultItemElem && !YFCObject.isVoid(oCountResult.getItem_Id())){
                    YFCElement tagElem = element.createChild("Item");
                    tagElem.setAttributes(resultItemElem.getAttributes());
                }
                if(tempResultElem != null && tempResultElem.hasAttribute("Currency")){
                    setCurrencyForNode(_oEnv, element);
                }
                if(tempResultElem != null && tempResultElem.hasAttribute("CountedIteration")) {
                    if(!YFCObject.isNull(oSummaryTaskList)){
                        // 1-based position of the result's summary task in the sorted list. If the
                        // task id is not in the list, indexOf gives -1 and the attribute is 0.
                        element.setAttribute("CountedIteration",oSummaryTaskList.indexOf(oCountResult.getSummary_Task_Id())+1);
                    } else {
                        element.setAttribute("CountedIteration","");
                    }
                }

                // Variance quantity and value of the matching result in the previous summary task
                if(oneOldList != null) {
                    // The first older result with the same key supplies the Last variance values.
                    // Later matches are ignored.
                    Iterator f = oneOldList.iterator();
                    while (f.hasNext()) {
                        YFS_Count_Result oOneOldCountResult = (YFS_Count_Result) f.next();
                        String sSecondResultKey = this.getCountResultKey(oOneOldCountResult);
                        if(YFCObject.equals(sFirstResultKey, sSecondResultKey)){
                            element.setAttribute("LastVarianceQuantity", oOneOldCountResult.getVariance_Quantity());
                            element.setAttribute("LastVarianceValue", oOneOldCountResult.getVariance_Value());
                            break;
                        }
                    }
                }

                // Variance quantity and value of the matching result in the summary task before the previous one
                if(secondOldList != null) {
                    Iterator s = secondOldList.iterator();
                    while (s.hasNext()) {
                        YFS_Count_Result oSecondOldCountResult = (YFS_Count_Result) s.next();
                        String sThirdResultKey = this.getCountResultKey(oSecondOldCountResult);
                        if(YFCObject.equals(sFirstResultKey, sThirdResultKey)){
                            element.setAttribute("LastButOneVarianceQuantity", oSecondOldCountResult.getVariance_Quantity());
                            element.setAttribute("LastButOneVarianceValue", oSecondOldCountResult.getVariance_Value());
                            break;
                        }
                    }
                }

                /**
				 * For each result with a variance, increment the number of variance results
				 * and collect its location and item.
				 */
                double dVarianceQuantity = element.getDoubleAttribute("VarianceQuantity");
                String sVarianceType = element.getAttribute("VarianceType");
                double dVarianceValue = element.getDoubleAttribute("VarianceValue");

                // Any VarianceType other than exactly "No Variance", including an empty one,
                // counts as a variance result. Quantity and value are totalled for every result
                // either way.
                if (!YFCObject.equals(sVarianceType, "No Variance")) {
                    dNetVarianceResults = dNetVarianceResults + 1;
                    if(!YFCObject.isVoid(element.getAttribute("LocationId"))){
                        _LocSet.add(element.getAttribute("LocationId"));
                    }

                    //Count the Unique ItemID
                    if(!YFCObject.isVoid(element.getAttribute("ItemID"))){
                        _ItemSet.add(element.getAttribute("ItemID"));
                    }
                }
                _dTotalVarianceQuantity = _dTotalVarianceQuantity + dVarianceQuantity;
                _dTotalVarianceValue = _dTotalVarianceValue + dVarianceValue;
                dNetVarianceQuantity = dNetVarianceQuantity + dVarianceQuantity;
                dNetVarianceValue = dNetVarianceValue + dVarianceValue;
                summaryElement.appendChild(element);
            }
            summaryElement.setAttribute("NetVarianceQuantity", dNetVarianceQuantity);
            summaryElement.setAttribute("NetVarianceValue", dNetVarianceValue);
            // Stored as a double, which is how processCountResultForRequest reads it back.
            summaryElement.setAttribute("NoOfVarianceResults", dNetVarianceResults);

        }
        if(YFCLogUtil.isTimerEnabled()){
            cat.endTimer("ResultsOfLatestSummaryTask");
        }
    }

}
