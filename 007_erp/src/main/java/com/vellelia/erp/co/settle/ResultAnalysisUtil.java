/*
 * Resolves the WIP row mark and the secondary cost element used by result analysis, memoising each
 * lookup per instance. The controlling area and result analysis version are fixed at construction
 * and scope every query. A caller typically gets a row mark from a cost element and analysis key,
 * then passes that row mark to the second method to find the cost element stored in a named column
 * of the WIP assignment.
 */
package com.vellelia.erp.co.settle;

import com.vellelia.erp.billentity.ECO_CostEleWIPSetting;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_WIPAssignCostEle;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.HashMap;
import java.util.List;

public class ResultAnalysisUtil extends EntityContextAction {
	
	/**
	 * Set once by the constructor and used as query filters. The controlling area is not part of
	 * the row mark cache key, which is valid only because it never changes for an instance.
	 */
	Long controllingAreaID, resultAnalysisVersionID;
	/**
	 * Both caches are created lazily on first use and live as long as this object, so entity
	 * changes made after the first lookup are not seen.
	 */
	private HashMap<String, Long> rowMarkCache, secCostElementIDCache;
	public ResultAnalysisUtil(RichDocumentContext context, Long controllingAreaID, Long resultAnalysisVersionID) {
		super(context);
		this.controllingAreaID = controllingAreaID;
		this.resultAnalysisVersionID = resultAnalysisVersionID;
	}

	
	/**
	 *  返回WIP行项目标识
	 */
	public Long getRowMarkByCostElementID(Long costElementID,
			Long resultAnalysisKeyID) throws Throwable {
		// Match rule: the first setting, in load order, whose cost element string is a prefix of
		// the element's use code wins. For example, use code 400100 matches a setting of 4001, and
		// the remaining settings are skipped. If no setting matches, the result is 0.
		if(rowMarkCache == null) {
			rowMarkCache = new HashMap<String, Long>();
		}
		Long rowMarkID = 0L;
		
		// The cache key is the cost element, the version and the analysis key. A miss returns 0
		// and stores nothing, so an unmatched element is queried again on every call.
		String str = costElementID + "_" + this.resultAnalysisVersionID + "_" + resultAnalysisKeyID;
		if(rowMarkCache.containsKey(str)) {
			rowMarkID = TypeConvertor.toLong(rowMarkCache.get(str));
		}else {
			ECO_CostElement costElement = ECO_CostElement.load(this.getMidContext(), costElementID);
			String costEleUseCode = costElement.getUseCode();
			List<ECO_CostEleWIPSetting> costEleWIPSettings = ECO_CostEleWIPSetting.loader(this.getMidContext()).ControllingAreaID(this.controllingAreaID)
					.ResultAnalysisVersionID(this.resultAnalysisVersionID).ResultAnalysisKeyID(resultAnalysisKeyID).loadList();
			if(costEleWIPSettings != null && !costEleWIPSettings.isEmpty()) {
				// 取第一个成本要素代码前缀匹配的设置
				for(ECO_CostEleWIPSetting costEleWIPSetting : costEleWIPSettings) {
					if(costEleUseCode.startsWith(costEleWIPSetting.getCostElement())) {
						rowMarkID = costEleWIPSetting.getWIPRowMarkID();
						rowMarkCache.put(str, rowMarkID);
						break;
					}
				}
			}
		}
		return rowMarkID;
	}
	
	/**
	 * 根据WIP行项目标识得到辅助成本要素
	 */
	public Long getSecCostElementIDByRowMark(Long wipRowMarkID, Long resultAnalysisKeyID, String costType, String columnName) throws Throwable {
		// Resolves a WIP row mark to the cost element ID held in the named column of the WIP
		// assignment rows. The result is 0 when no assignment row matches.
		if(secCostElementIDCache == null) {
			secCostElementIDCache = new HashMap<String, Long>();
		}
		Long secCostElementID = 0L;
		String str = this.controllingAreaID + "_" + this.resultAnalysisVersionID + "_" + resultAnalysisKeyID + "_" + wipRowMarkID + "_" + costType + "_" + columnName;
		// On a miss, every assignment for the area, version and cost type is loaded, whatever its
		// analysis key or row mark. Each row is cached under its own key, so one query serves
		// later calls for other keys and row marks with the same cost type and column.
		if(!secCostElementIDCache.containsKey(str)) {
			List<ECO_WIPAssignCostEle> wipAssignCostEles = ECO_WIPAssignCostEle.loader(this.getMidContext()).ControllingAreaID(this.controllingAreaID).ResultAnalysisVersionID(this.resultAnalysisVersionID)
					.CostType(costType).loadList();
			if(wipAssignCostEles == null || wipAssignCostEles.isEmpty()) {
				// Having no assignment for this cost type at all is an error, not a 0 result.
				MessageFacade.throwException("CO_RESULTANALYSIS010");
			}
			for(ECO_WIPAssignCostEle wipAssignCostEle : wipAssignCostEles) {
				String key = wipAssignCostEle.getControllingAreaID() + "_" + wipAssignCostEle.getResultAnalysisVersionID() + "_"
						+ wipAssignCostEle.getResultAnalysisKeyID() + "_" + wipAssignCostEle.getWIPRowMarkID() + "_" + costType + "_" + columnName;
				secCostElementIDCache.put(key, (Long) wipAssignCostEle.valueByColumnName(columnName));
			}
			// A key still absent after the fill is not stored, so the next call with it queries
			// again.
			if(secCostElementIDCache.containsKey(str)) {
				secCostElementID = TypeConvertor.toLong(secCostElementIDCache.get(str));
			}
		}else {
			secCostElementID = TypeConvertor.toLong(secCostElementIDCache.get(str));
		}
		return secCostElementID;
	}
}
