/*
 * Checks, per asset card and depreciation area in each company's current fiscal year, whether the
 * summed acquisition-value year change equals the summed change-detail amount of transaction types
 * in category 1, and lists the main asset numbers of cards where they differ.
 * checkAcqYearChangeMoney loads both sums into maps keyed by card ID and area ID and compares keys
 * present in both maps. It collects the differing card IDs in a comma-joined string and, when any
 * exist, queries their asset numbers into the result.
 */
package com.vellelia.erp.tool.support.am;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class AM_FixedAssets extends AbstractCheck {

	final static String cNote = "固定资产价值原值与业务明细记账金额累计检查";

	final static String cDescription = "按资产卡片维度统计购置价值的年度变动总额(固定资产年度变动明细)，对比该固定资产变动明细数据中业务类型分类为购置和生产成本明细金额总计，检查是否存在差异";

	public AM_FixedAssets(RichDocumentContext _context) {
		super(_context, "AM", cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	@ToolDescription(description = cDescription)
	public void check() throws Throwable {
		columns = new HashMapIgnoreCase();
		// Only MainAssetNumber gets a caption, matching the single column the final query returns.
		columns.put("MainAssetNumber", "固定资产编号");
		
		To_TableResult result = new To_TableResult(_context);
		
		checkAcqYearChangeMoney(result);

	}
	
	
	public void checkAcqYearChangeMoney(To_TableResult result) throws Throwable {
		// keys are "assetCardID-depreciationAreaID"
		Map<String, BigDecimal> changeMoneyMap = new HashMap<>();
		Map<String, BigDecimal> acqYearChangeMoneyMap = new HashMap<>();
		StringBuilder assetsCardIDSb = new StringBuilder();
		
		SqlString acqYearChangeMoney = new SqlString();
		acqYearChangeMoney.append(" select yc.AssetCardSOID,yc.DepreciationAreaID,sum(yc.AcqYearChangeMoney) as AcqYearChangeMoney ");
		acqYearChangeMoney.append(" from EAM_YearChange yc");
		// The join to EAM_Initialize with the CurrentYear filter limits rows to each company's
		// current year; grouping also by CompanyCodeID can give one card and area several rows,
		// which the loop adds together.
		acqYearChangeMoney.append(" left join EAM_Initialize init on init.CompanyCodeID= yc.CompanyCodeID");
		acqYearChangeMoney.append(" where yc.FiscalYear = init.CurrentYear");
		acqYearChangeMoney.append(" group by yc.CompanyCodeID,yc.AssetCardSOID,yc.DepreciationAreaID,yc.FiscalYear");
		acqYearChangeMoney.append(" order by yc.AssetCardSOID");
		DataTable acqYearChangeMoneyResultData = getMidContext().getResultSet(acqYearChangeMoney);
		if(acqYearChangeMoneyResultData != null && acqYearChangeMoneyResultData.size() > 0) {
			for(int rowIndex = 0; rowIndex < acqYearChangeMoneyResultData.size(); rowIndex ++ ) {
				
				Long assetsCardID = acqYearChangeMoneyResultData.getLong(rowIndex, "AssetCardSOID");
				Long depreciationAreaID = acqYearChangeMoneyResultData.getLong(rowIndex, "DepreciationAreaID");
				// Key example: card 1001 in area 3 gives "1001-3"; the change-detail rows build
				// the same key format so the two maps line up.
				String mapKey = assetsCardID + "-" + depreciationAreaID;
				
				BigDecimal yearChangeMoney = acqYearChangeMoneyResultData.getNumeric(rowIndex, "AcqYearChangeMoney");
				if(!acqYearChangeMoneyMap.containsKey(mapKey)) {
					acqYearChangeMoneyMap.put(mapKey, yearChangeMoney);
				}else {
					acqYearChangeMoneyMap.put(mapKey, acqYearChangeMoneyMap.get(mapKey).add(yearChangeMoney));
				}
				
			}
		}
		
		SqlString changeMoneySQL = new SqlString();
		changeMoneySQL.append("select cd.AssetCardSOID,cd.DepreciationAreaID,sum(cd.ChangeMoney) as changeMoney ");
		changeMoneySQL.append(" from EAM_ChangeDetail cd ");
		changeMoneySQL.append(" left join EAM_Initialize init on init.CompanyCodeID = cd.CompanyCodeID");
		changeMoneySQL.append(" where TransactionTypeID in( ");
		changeMoneySQL.append(" select oid from EAM_TransactionType where Code in( ");
		changeMoneySQL.append(" select t.Code from EAM_TransactionType t  ");
		changeMoneySQL.append(" left join EAM_TransactionTypeGroup tg on t.TransactionTypeGroupID= tg.oid  ");
		// The nested selects keep only change details whose transaction type code belongs to a
		// type whose group has TransTypeCate 1, passed as a bound parameter.
		changeMoneySQL.append(" where TransTypeCate = ").appendPara("1").append(")) ");
		changeMoneySQL.append(" and cd.FiscalYear = init.CurrentYear");
		changeMoneySQL.append(" group by cd.AssetCardSOID,cd.DepreciationAreaID,cd.FiscalYear");
		changeMoneySQL.append(" order by cd.AssetCardSOID");
		DataTable changeMoneyResultData = getMidContext().getResultSet(changeMoneySQL);
		if(changeMoneyResultData != null && changeMoneyResultData.size() > 0) {
			for(int rowIndex = 0; rowIndex < changeMoneyResultData.size(); rowIndex ++ ) {
				Long assetsCardID = changeMoneyResultData.getLong(rowIndex, "AssetCardSOID");
				Long depreciationAreaID = changeMoneyResultData.getLong(rowIndex, "DepreciationAreaID");
				String mapKey = assetsCardID + "-" + depreciationAreaID;
				
				BigDecimal changeMoney = changeMoneyResultData.getNumeric(rowIndex, "ChangeMoney");
				if(!changeMoneyMap.containsKey(mapKey)){
					changeMoneyMap.put(mapKey, changeMoney);
				}else {
					changeMoneyMap.put(mapKey, changeMoneyMap.get(mapKey).add(changeMoney));
				}
			}
		}
		// Only keys found in both maps are compared; a key present in just one map is never
		// reported.
		for(String key : acqYearChangeMoneyMap.keySet()) {
			for(String k : changeMoneyMap.keySet()) {
				if(key.equals(k)) {
					
					BigDecimal yearChangeMoney = new BigDecimal(acqYearChangeMoneyMap.get(key).toString());
					BigDecimal changeMoney = new BigDecimal(changeMoneyMap.get(k).toString());
					
					// compareTo ignores scale, so 5000.00 and 5000 match; with 5000 against 4800
					// for key "1001-3" the text "1001," is appended, and a card that differs in
					// two areas is appended twice.
					if(yearChangeMoney.compareTo(changeMoney)!=0) {
						assetsCardIDSb.append(key.split("-")[0]).append(",");
					}
					
				}
			}
		}
		
		// With no differences nothing more is queried and no data is set on the result.
		if(ERPStringUtil.isBlankOrNull(assetsCardIDSb.toString())) {
			return;
		}
		
		SqlString assetsCardSQL = new SqlString();
		assetsCardSQL.append("select ").append("MainAssetNumber").append(" from ").append("EAM_AssetCard");
		// The comma-joined ID text is expanded by SqlStringUtil.genMultiParameters into the IN
		// list.
		assetsCardSQL.append(" where oid in( ", SqlStringUtil.genMultiParameters(assetsCardIDSb.toString()), " )");
		DataTable assetsCardResultData = getMidContext().getResultSet(assetsCardSQL);
		
		// Data is set only when at least one matching asset card row comes back.
		if(assetsCardResultData != null && assetsCardResultData.size() > 0) {
			result.setData(this, assetsCardResultData);
		}
		
		
		
	}
}
