/*
 * Maps cost elements to result-analysis row marks, and row marks to secondary cost elements, for
 * the one controlling area and result analysis version fixed at construction.
 * getRowMarkByCostElementID returns the row mark of the first setting whose cost element is a
 * prefix of the cost element's use code. getSecCostElementIDByRowMark reads a named column from
 * WIP assignment records. Both methods fill per-instance HashMaps created on first use and return
 * 0 when nothing matches.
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
import java.util.Iterator;
import java.util.List;

public class ResultAnalysisUtil extends EntityContextAction {

	Long controllingAreaID;

	Long resultAnalysisVersionID;

	private HashMap<String, Long> rowMarkCache; // 成本要素与分析行标识的内存缓存，key:成本要素_结果分析版本标识_结果分析码，value:分析行标识
	
	private HashMap<String, Long> secCostElementCache; // 分析行标识内部成本要素与二级科目的内存缓存

	public ResultAnalysisUtil(RichDocumentContext context, Long controllingAreaID, Long resultAnalysisVersionID) {
		super(context);
		this.controllingAreaID = controllingAreaID;
		this.resultAnalysisVersionID = resultAnalysisVersionID;
	}
	
	public Long getRowMarkByCostElementID(Long costElementID, Long resultAnalysisKeyID) throws Throwable {
		if (this.rowMarkCache == null) {
			this.rowMarkCache = new HashMap<String, Long>();
		}
		
		//根据成本要素匹配结果分析行标识，匹配到后缓存
		Long rowMarkID = 0L; // 分析行标识
		String key = costElementID + "_" + this.resultAnalysisVersionID + "_" + resultAnalysisKeyID;
		if (this.rowMarkCache.containsKey(key)) {
			rowMarkID = TypeConvertor.toLong(this.rowMarkCache.get(key));
			return rowMarkID;
		}
		
		String useCode = ECO_CostElement.load(this.getMidContext(), costElementID).getUseCode();
		
		List<ECO_CostEleWIPSetting> costEleWIPSettings = ECO_CostEleWIPSetting.loader(this.getMidContext()).ControllingAreaID(this.controllingAreaID).ResultAnalysisVersionID(this.resultAnalysisVersionID).ResultAnalysisKeyID(resultAnalysisKeyID).loadList();
		// An empty result returns 0 without caching the miss, so every later call with this key
		// queries again.
		if (costEleWIPSettings == null || costEleWIPSettings.isEmpty()) { // 允许为空，不报错
			return rowMarkID;
		}
		
		for (ECO_CostEleWIPSetting costEleWIPSetting : costEleWIPSettings) {
			// This is a prefix match: a setting value of "4001" matches use code "400123". When
			// several settings match, list order decides which one wins.
			if(!useCode.startsWith(costEleWIPSetting.getCostElement()))
				continue;
			
			rowMarkID = costEleWIPSetting.getWIPRowMarkID();
			this.rowMarkCache.put(key, rowMarkID);
			break;
		}
		return rowMarkID;
	}

	public Long getSecCostElementIDByRowMark(Long wipRowMarkID, Long resultAnalysisKeyID, String costType,
			String valueColumnName) throws Throwable {//根据WIP行标识获取二级科目
		Long secCostElementID = 0L;
		if (this.secCostElementCache == null) {
			this.secCostElementCache = new HashMap<String, Long>();
		}
		
		String cacheKey = this.controllingAreaID + "_" + this.resultAnalysisVersionID + "_"
				+ resultAnalysisKeyID + "_" + wipRowMarkID + "_" + costType + "_" + valueColumnName;
		if(this.secCostElementCache.containsKey(cacheKey)) {
			secCostElementID = TypeConvertor.toLong(this.secCostElementCache.get(cacheKey));
			return secCostElementID;
		}
		List<ECO_WIPAssignCostEle> wipAssignCostEles = ECO_WIPAssignCostEle.loader(this.getMidContext()).ControllingAreaID(controllingAreaID).ResultAnalysisVersionID(this.resultAnalysisVersionID).CostType(costType).loadList();
		// Unlike the row mark lookup, a cost type with no assignment records is an error rather
		// than a 0 result.
		if (wipAssignCostEles == null || wipAssignCostEles.isEmpty()) { // 为空时报错
			MessageFacade.throwException("CO_RESULTANALYSIS010");
		}
		
		// The loader filters only by area, version and cost type, so records for every analysis
		// key and row mark are cached here. One load then answers later calls that share this cost
		// type and column.
		for(ECO_WIPAssignCostEle wipAssignCostEle : wipAssignCostEles) {
			//最好是按照公式中字段，一次性扫描缓存
			String key = wipAssignCostEle.getControllingAreaID() + "_" + wipAssignCostEle.getResultAnalysisVersionID() + "_"
					+ wipAssignCostEle.getResultAnalysisKeyID() + "_" + wipAssignCostEle.getWIPRowMarkID() + "_" + costType + "_" + valueColumnName;
			// The named column must hold Long values, or the cast throws ClassCastException.
			this.secCostElementCache.put(key, (Long) wipAssignCostEle.valueByColumnName(valueColumnName));
		}
		
		// A row mark absent from the loaded records yields 0 and stays uncached, so the query
		// repeats.
		if(this.secCostElementCache.containsKey(cacheKey))
			secCostElementID = TypeConvertor.toLong(this.secCostElementCache.get(cacheKey));//获取本行结果
		return secCostElementID;
	}

}
