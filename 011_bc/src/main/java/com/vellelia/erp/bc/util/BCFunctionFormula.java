/*
 * Evaluates consolidation-report short formulas into a single signed amount read from
 * EBC_VoucherYearBalance. calculationShortFormula maps the formula name to a calculation type and
 * splits the comma-separated arguments. execute then runs a fixed sequence: it gathers report
 * conditions from context parameters, turns the first argument into per-column subselects, builds
 * a consolidation unit or group predicate, shifts the fiscal year and period, queries the balances
 * and sums period columns. The sum is multiplied by a sign taken from the item's debit/credit
 * indicator or cash-flow sign. One HashMap of conditions, created per call, is shared and mutated
 * across these steps, so their order in execute matters. getConsolidationReport separately
 * publishes a ConsOrgName label parameter.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.bc.consreports.ConsolidationReport;
import com.vellelia.erp.billentity.EBC_Characteristic;
import com.vellelia.erp.billentity.EBC_ConsGroup;
import com.vellelia.erp.billentity.EBC_ConsUnit;
import com.vellelia.erp.billentity.EBC_FSItem;
import com.vellelia.erp.billentity.EFI_CashFlowItem;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Works against the rich-document context passed to the constructor; every lookup, loader and
 * query goes through getMidContext().
 */
public class BCFunctionFormula extends EntityContextAction {
	
	/**
	 * 合并报表中调用的函数公式
	 * */
	public BCFunctionFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Argument layout: paras[0] is the characteristic specification, paras[2] a period offset,
	 * paras[3] a year offset and paras[4] an optional consolidation-organisation code. A short
	 * name containing CASH switches both the filters and the sign lookup to cash-flow mode.
	 */
	public BigDecimal execute(String shortName,String[] paras,String calculationType) throws Throwable {
		Map<String, Object> paraMap = getConditionMap();
		boolean isFSItem = true;
		// This matches BCCASH and BCLJCASH, since only a substring test is made.
		if(shortName.contains("CASH"))
		{
			isFSItem = false;
		}
		 //1 取特殊字段的SQL
		Map<String,SqlString> characteristicSql = getCharacteristicSql(TypeConvertor.toString(paras[0]), isFSItem, paraMap);
		// 2 获取集团层次或抵消单位过滤条件
		SqlString consOrgSqlFragment = this.getConsOrgSqlFragment(paras, paraMap);
		// 3 更新年期间
		updateFiscalYearAndFiscalPeriod(paras, paraMap);
		// 4 查询凭证年余额表
		DataTable resultSet = this.getCalculationDataTable(characteristicSql, consOrgSqlFragment, paraMap);
		// 5 返回凭证余额
		BigDecimal calculationMoney = this.getCalculationMoney(resultSet, shortName, paras, paraMap, calculationType);
		return calculationMoney;
	}

	/**
	 * 获取集团层次或抵消单位过滤条件
	 * @param paras
	 * @param paraMap
	 * @return
	 * @throws Throwable
	 */
	private SqlString getConsOrgSqlFragment(String[] paras, Map<String, Object> paraMap) throws Throwable{
		// A non-empty paras[4] overrides the ConsOrg condition. The code is looked up both as a
		// unit and as a group in the same dimension, and the unit wins when both exist because
		// consUnitID is tested first. Without any code, the IDs come straight from the conditions,
		// and the BC_CONSORG010 message is raised if neither resolves.
		Long consGroupID = 0l,consUnitID = 0l;
		String consOrg = TypeConvertor.toString(paraMap.get("ConsOrg"));
		// An empty fifth argument, as in "1001,,1,0,", keeps the ConsOrg value from the
		// conditions.
		if(paras.length > 4 && !"".equals(paras[4]))
		{
			// 合并组织
			consOrg = paras[4];
		}
		if(StringUtils.isNotEmpty(consOrg)){
			Long dimensionID = TypeConvertor.toLong(paraMap.get("DimensionID"));
			EBC_ConsUnit consUnit = EBC_ConsUnit.loader(getMidContext()).DimensionID(dimensionID).UseCode(consOrg).load();
			if(consUnit!=null)
			{
				consUnitID = consUnit.getOID();
			}
			EBC_ConsGroup consGroup = EBC_ConsGroup.loader(getMidContext()).DimensionID(dimensionID).UseCode(consOrg).load();
			if(consGroup!=null)
			{
				consGroupID = consGroup.getOID();
			}
		}else{
			consUnitID = TypeConvertor.toLong(paraMap.get("ConsUnitID"));
			consGroupID = TypeConvertor.toLong(paraMap.get("ConsGroupID"));
		}
		if(consUnitID == 0 && consGroupID == 0){
			MessageFacade.throwException("BC_CONSORG010",new Object[]{consOrg});
		}
		SqlString sqlFragment = null;
		if(consUnitID>0)
		{
			sqlFragment = getConsUnitIDSqlFragment(paraMap,consUnitID);
		}else{
			sqlFragment =  getConsGroupSqlFragment(paraMap,consGroupID);
		}
		return sqlFragment;
	}

	/**
	 * 根据集团层次获取底层抵消单位与直接上级权益单位的对应
	 * @param paraMap
	 * @param consGroupID
	 * @return
	 * @throws Throwable
	 */
	private SqlString getConsGroupSqlFragment(Map<String, Object> paraMap, Long consGroupID) throws Throwable {
		//0期初；1当前；2包含调整后；3底层抵消单位合并
		int dataType = 3;
		Long dimensionID = TypeConvertor.toLong(paraMap.get("DimensionID"));
		Long versionID = TypeConvertor.toLong(paraMap.get("VersionID"));
		Long accountChartID = TypeConvertor.toLong(paraMap.get("AccountChartID"));
		Long ledgerID = TypeConvertor.toLong(paraMap.get("LedgerID"));
		// execute calls this before updateFiscalYearAndFiscalPeriod, so these are the unshifted
		// report year and period, not the ones moved by paras[2] and paras[3].
		Integer fiscalYear = TypeConvertor.toInteger(paraMap.get("FiscalYear"));
		Integer fiscalPeriod = TypeConvertor.toInteger(paraMap.get("FiscalPeriod"));
		Object para = paraMap.get("DataType");
		if(para!=null)
		{
			dataType = TypeConvertor.toInteger(para);
		}
		SqlString sqlFragment = new SqlString();
		Long consUnitID = 0L;
		// With the default DataType 3, the group predicate comes entirely from
		// ConsolidationReport, using the dimension, version, chart, ledger and period context.
		if(dataType == 3)
		{
			ConsolidationReport consolidationReport = new ConsolidationReport(getMidContext());
			SqlString vbIDSql = consolidationReport.getConditionSqlByConsGroupID(dimensionID,consGroupID,versionID,accountChartID,ledgerID,fiscalYear,fiscalPeriod);
			sqlFragment.append(vbIDSql);
		}else{
			//TODO 需要按抵消单位合并
			sqlFragment.append(" ConsUnitID ").append("=").appendPara(consUnitID);
		}
		return sqlFragment;
	}

	/**
	 * 抵消单位过滤条件
	 * @param paraMap
	 * @param consUnitID
	 * @return
	 */
	private SqlString getConsUnitIDSqlFragment(Map<String, Object> paraMap, Long consUnitID){
		// DataType defaults to 2 here, whereas the group path defaults to 3. Values 1 and 2 prefix
		// a PostLevel list ending in " and ", with 2 adding one more code, so the ConsUnitID test
		// always follows a complete clause.
		int dataType = 2;
		Object para = paraMap.get("DataType");
		if(para!=null)
		{
			dataType = TypeConvertor.toInteger(para);
		}
		SqlString sqlFragment = new SqlString();
		if(dataType == 1)
		{
			//1当前
			sqlFragment.append("PostLevel").append(" in (")
			.appendPara("_").append(",")
			.appendPara("00").append(",")
			.appendPara("01").append(",")
			.appendPara("02").append(",")
			.appendPara("08");
			sqlFragment.append(" )").append(" and ");
		}
		else if(dataType == 2)
		{
			//2包含后
			sqlFragment.append("PostLevel").append(" in (")
			.appendPara("_").append(",")
			.appendPara("00").append(",")
			.appendPara("01").append(",")
			.appendPara("02").append(",")
			.appendPara("08").append(",")
			.appendPara("10").append(")  and ");
		}
		else
		{
			// Any DataType other than 1 or 2, for example 0 or 3, drops the resolved unit and
			// compares ConsUnitID with 0.
			consUnitID = 0L;
		}
		sqlFragment.append(" ConsUnitID ").append("=").appendPara(consUnitID);
		return sqlFragment;
	}
	

	private DataTable getCalculationDataTable(Map<String, SqlString> characteristicSql,SqlString consOrgSqlFragment,Map<String, Object> paraMap) throws Throwable {
		// The group-by list is exactly the characteristic column set, so one result row is
		// returned per distinct combination, or a single row when there are no characteristics.
		String groupByFiled = this.getGroupByFiled(characteristicSql.keySet());
		SqlString targetString = new SqlString();
		targetString.append(" select ");
		if (!StringUtils.isEmpty(groupByFiled)) {
			targetString.append(groupByFiled).append(", ");
		}
		// Each _begin alias adds period 0 to the opening amount, the _end aliases are the constant
		// 0, and periods 1 to 16 are summed separately for group and local currency.
		targetString.append("sum(GroupCryMoney_begin+GroupCryMoney0) ").append("GroupCryMoney_begin,")
		.append("0 ").append("GroupCryMoney_end ,")
		.append("sum(GroupCryMoney1) ").append("GroupCryMoney1,")
		.append("sum(GroupCryMoney2) ").append("GroupCryMoney2,")
		.append("sum(GroupCryMoney3) ").append("GroupCryMoney3,")
		.append("sum(GroupCryMoney4) ").append("GroupCryMoney4,")
		.append("sum(GroupCryMoney5) ").append("GroupCryMoney5,")
		.append("sum(GroupCryMoney6) ").append("GroupCryMoney6,")
		.append("sum(GroupCryMoney7) ").append("GroupCryMoney7,")
		.append("sum(GroupCryMoney8) ").append("GroupCryMoney8,")
		.append("sum(GroupCryMoney9) ").append("GroupCryMoney9,")
		.append("sum(GroupCryMoney10) ").append("GroupCryMoney10,")
		.append("sum(GroupCryMoney11) ").append("GroupCryMoney11,")
		.append("sum(GroupCryMoney12) ").append("GroupCryMoney12,")
		.append("sum(GroupCryMoney13) ").append("GroupCryMoney13,")
		.append("sum(GroupCryMoney14) ").append("GroupCryMoney14,")
		.append("sum(GroupCryMoney15) ").append("GroupCryMoney15,")
		.append("sum(GroupCryMoney16) ").append("GroupCryMoney16, ")
		
		.append("sum(LocalCryMoney_begin+LocalCryMoney0) ").append("LocalCryMoney_begin,")
		.append("0 ").append("LocalCryMoney_end ,")
		.append("sum(LocalCryMoney1) ").append("LocalCryMoney1,")
		.append("sum(LocalCryMoney2) ").append("LocalCryMoney2,")
		.append("sum(LocalCryMoney3) ").append("LocalCryMoney3,")
		.append("sum(LocalCryMoney4) ").append("LocalCryMoney4,")
		.append("sum(LocalCryMoney5) ").append("LocalCryMoney5,")
		.append("sum(LocalCryMoney6) ").append("LocalCryMoney6,")
		.append("sum(LocalCryMoney7) ").append("LocalCryMoney7,")
		.append("sum(LocalCryMoney8) ").append("LocalCryMoney8,")
		.append("sum(LocalCryMoney9) ").append("LocalCryMoney9,")
		.append("sum(LocalCryMoney10) ").append("LocalCryMoney10,")
		.append("sum(LocalCryMoney11) ").append("LocalCryMoney11,")
		.append("sum(LocalCryMoney12) ").append("LocalCryMoney12,")
		.append("sum(LocalCryMoney13) ").append("LocalCryMoney13,")
		.append("sum(LocalCryMoney14) ").append("LocalCryMoney14,")
		.append("sum(LocalCryMoney15) ").append("LocalCryMoney15,")
		.append("sum(LocalCryMoney16) ").append("LocalCryMoney16");
		targetString.append(" from ").append("EBC_VoucherYearBalance");
		// The org fragment follows where directly, so it must be a complete predicate on its own.
		targetString.append(" where   ").append(consOrgSqlFragment);
		// Each characteristic becomes "column in (subselect)", and its key is removed from paraMap
		// so the next loop does not also emit it as an equality. This mutates the map that execute
		// shares.
		for(String characteristic : characteristicSql.keySet()){
			targetString.append(" and ").append(characteristic).append(" in (").append(characteristicSql.get(characteristic)).append(")");
			if(paraMap.containsKey(characteristic))
			{
				paraMap.remove(characteristic);
			}
		}
		// The remaining keys become "key = ?" filters, for example DimensionID, VersionID,
		// AccountChartID, LedgerID, the shifted FiscalYear and any extra keys accepted by
		// isColumnName. FiscalPeriod is skipped because the period selects columns rather than
		// rows.
		for(String paraKey : paraMap.keySet()){
			if(paraKey.equals("ConsGroupID") || paraKey.equals("ConsUnitID") || paraKey.equals("ConsOrg")
					|| paraKey.equals("DataType") || paraKey.equals("CurrencyType") || paraKey.equals("FiscalPeriod")){
				continue;
			}
			targetString.append(" and ").append(paraKey).append(" =").appendPara(paraMap.get(paraKey));
		}
		if (!StringUtils.isEmpty(groupByFiled)) {
			targetString.append(" group by ").append(groupByFiled);
		}
		DataTable resultSet = this.getMidContext().getResultSet(targetString);
		return resultSet;
	}

	// 按币种类型和期间汇总金额，并乘以默认方向
	private BigDecimal getCalculationMoney(DataTable resultSet, String shortName, String[] paras,Map<String, Object> paraMap,
			String calculationType) throws Throwable {
		// An empty result returns zero before any direction lookup.
		BigDecimal calculationMoney = BigDecimal.ZERO;
		if (resultSet.isEmpty()) {
			return calculationMoney;
		}
		String columnKeyBegin = "GroupCryMoney_begin";
		String columnKey = "GroupCryMoney";
		int currencyType = TypeConvertor.toInteger(paraMap.get("CurrencyType"));
		Object para = paraMap.get("CurrencyType");
		if(para!=null)
		{
			currencyType = TypeConvertor.toInteger(para);
		}
		// CurrencyType 1 selects the local-currency columns; any other value keeps the
		// group-currency ones.
		if(1 ==currencyType)
		{
			columnKeyBegin = "LocalCryMoney_begin";
			columnKey = "LocalCryMoney";
		}
		// This is the shifted period, between 0 and 16. With two rows A and B and period 2,
		// balance gives A1+A2+Abegin+B1+B2+Bbegin, AccumulatedAmount gives A1+A2+B1+B2 and
		// AmountIncurred gives A2+B2. An unrecognised calculationType leaves the sum at zero.
		Integer fiscalPeriod = TypeConvertor.toInteger(paraMap.get("FiscalPeriod"));
		resultSet.beforeFirst();
		if("balance".equals(calculationType)){
			while (resultSet.next()) {
				for (int i = 1; i <= fiscalPeriod; i++) {
					calculationMoney = calculationMoney.add(resultSet.getNumeric(columnKey+i));
				}
				calculationMoney = calculationMoney.add(resultSet.getNumeric(columnKeyBegin));
			}
		}else if("AmountIncurred".equals(calculationType)){
			while (resultSet.next()) {
					calculationMoney = calculationMoney.add(resultSet.getNumeric(columnKey+fiscalPeriod));
			}
		}else if("AccumulatedAmount".equals(calculationType)){
			while (resultSet.next()) {
				for (int i = 1; i <= fiscalPeriod; i++) {
					calculationMoney = calculationMoney.add(resultSet.getNumeric(columnKey+i));
				}
			}
		}
		// 获取默认方向
		BigDecimal direction = this.getDefaultDirection(shortName, paras[0], paraMap);// 方向
		calculationMoney = calculationMoney.multiply(direction);
		return calculationMoney;
	}
	
	/**
	 * 根据函数公式的科目~辅助核算的值，确定该科目在合并科目中是方面为借还是贷
	 * @param characteristicsInfos
	 * @return
	 * @throws Throwable 
	 */
	private BigDecimal getDefaultDirection(String shortName,String characteristicsInfos,Map<String, Object> paraMap) throws Throwable {
		// Only the text before the first ':' and then before the first '~' is used, so
		// "1001~1099:2001" looks up "1001". A cash item whose FlowSign is not 1 negates the sign,
		// as does an FS item with DCIndicator -1. A missing item leaves +1.
		BigDecimal direction  = BigDecimal.ONE;
		String[] characteristicsInfo = characteristicsInfos.split(":");
		String[] characteristics = characteristicsInfo[0].split("~");
		String characteristic=  characteristics[0];
		if(shortName.contains("CASH")){
			EFI_CashFlowItem	CashItem	=	EFI_CashFlowItem.loader(getMidContext())
			.Code(characteristic).load();
			if(CashItem!=null){
				if(!(1==CashItem.getFlowSign())){
					direction = direction.negate();
				}
			}
		}else{
			Long accountChartID = TypeConvertor.toLong(paraMap.get("AccountChartID"));
			EBC_FSItem fsItem =	EBC_FSItem.loader(getMidContext()).AccountChartID(accountChartID)
				   .UseCode(characteristic).load();
			if(fsItem!=null){
				if(-1 == fsItem.getDCIndicator()){
					direction = direction.negate();
				}
			}
		}
		return direction;
	}

	private void updateFiscalYearAndFiscalPeriod(String[] paras, Map<String, Object> paraMap) {
		// Missing arguments count as empty offsets. Both keys are always written back: an absent
		// FiscalYear becomes 0 and an absent FiscalPeriod becomes 1.
		String period = "";
		if(paras.length>2)
		{
			period = TypeConvertor.toString(paras[2]);
		}
		String year = "";
		if(paras.length>3)
		{
			year = TypeConvertor.toString(paras[3]);
		}
		int fiscalYear = 0;
		int fiscalPeriod = 1;
		if(paraMap.containsKey("FiscalYear"))
		{
			fiscalYear = TypeConvertor.toInteger(year)+TypeConvertor.toInteger(paraMap.get("FiscalYear"));
		}
		if(paraMap.containsKey("FiscalPeriod"))
		{
			// A non-empty, non-numeric period offset forces period 0, which leaves only the
			// opening column for balance and nothing for AccumulatedAmount. An empty offset keeps
			// the base period unchanged.
			if(StringUtil.isNum(period))
			{
				// A numeric period offset is added to the base period, carrying into the year at
				// 16 periods each. For example, offset "17" with base period 3 gives
				// year + 1 and period 4. Offset "0" keeps the base period.
				int periodIndex = TypeConvertor.toInteger(period)+TypeConvertor.toInteger(paraMap.get("FiscalPeriod"))-1;
				// As a further example, offset "14" with base period 3 gives periodIndex 16, which
				// means year + 1 and period 1.
				fiscalYear = periodIndex/16+fiscalYear;
				fiscalPeriod = periodIndex%16+1;
			}else if(StringUtils.isNotEmpty(period)){
				fiscalPeriod = 0;
			}else{
				fiscalPeriod = TypeConvertor.toInteger(paraMap.get("FiscalPeriod"));
			}
		}
		paraMap.put("FiscalYear", fiscalYear);
		paraMap.put("FiscalPeriod", fiscalPeriod);
	}

	/**
	 * 查询合并信息维度账套等
	 * @return
	 * @throws Throwable 
	 */
	private Map<String,Object> getConditionMap() throws Throwable{
		// Required keys must have a non-empty value or BC_CONSORG011 is raised. ConsOrg stops
		// being required when the reportConditions JSON names ConsGroupID or ConsUnitID. The JSON
		// supplies only key names; every value is read through getPara.
		Map<String,Object> paraMap = new HashMap<String,Object>();
		List<String> passList = new ArrayList<String>();
		List<String> requiredFieldList = new ArrayList<String>();
		requiredFieldList.add("DimensionID");
		requiredFieldList.add("VersionID");
		requiredFieldList.add("AccountChartID");
		requiredFieldList.add("LedgerID");
		requiredFieldList.add("FiscalYear");
		requiredFieldList.add("FiscalPeriod");
		requiredFieldList.add("ConsOrg");
		passList.addAll(requiredFieldList);
		passList.add("DataType");
		passList.add("CurrencyType");

		String reportConditions = (String)this.getMidContext().getPara("reportConditions");
		if(StringUtils.isNotEmpty(reportConditions))
		{
			JSONObject jsonObject = new JSONObject(reportConditions);
			Set<String> queryRefKeySet = jsonObject.keySet();
			if(queryRefKeySet.contains("ConsGroupID")||queryRefKeySet.contains("ConsUnitID"))
			{
				requiredFieldList.remove("ConsOrg");
			}
			for(String paraKey : queryRefKeySet){
				// Keys already listed, or containing characters other than letters, digits and
				// underscore, are skipped because accepted keys later become column names in the
				// where clause.
				if(passList.contains(paraKey) || !isColumnName(paraKey))
				{
					continue;
				}
				passList.add(paraKey);
			}
		}
		for(String paraKey : passList)
		{
			Object paraValue = getPara(paraKey);
			// Empty values are left out of the map, so optional keys such as DataType fall back to
			// each method's default.
			if(!"".equals(paraValue))
			{
				paraMap.put(paraKey, paraValue);
			}
			else if(requiredFieldList.contains(paraKey))
			{
				MessageFacade.throwException("BC_CONSORG011",new Object[]{paraKey});
			}
		}
		return paraMap;
	}

	/**
	 * Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII characters.
	 */
	private static boolean isColumnName(String key) {
		if (StringUtils.isEmpty(key)) {
			return false;
		}
		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_') {
				return false;
			}
		}
		return true;
	}
    
	private Object getPara(String paraKey) {
		// The US_ fallbacks apply only when the direct parameter is the empty string, and only for
		// five keys. LedgerID and ConsOrg have no fallback, and the year and period map to
		// US_ConsYear and US_ConsPeriod.
		Object paraValue = this.getMidContext().getPara(paraKey,false);
		if("".equals(paraValue))
		{
			if("DimensionID".equals(paraKey))
			{
				paraValue = this.getMidContext().getPara("US_DimensionID",false);
            }else if("VersionID".equals(paraKey))
            {
            	paraValue = this.getMidContext().getPara("US_VersionID",false);
            }else if("AccountChartID".equals(paraKey))
            {
            	paraValue = this.getMidContext().getPara("US_AccountChartID",false);
            }else if("FiscalYear".equals(paraKey))
            {
            	paraValue = this.getMidContext().getPara("US_ConsYear",false);
            }else if("FiscalPeriod".equals(paraKey))
            {
            	paraValue = this.getMidContext().getPara("US_ConsPeriod",false);
            }
		}
		return paraValue;
	}

	private String  getGroupByFiled(Set<String> characteristics){
		// The set {FSItemID, CashFlowItemID} yields "FSItemID,CashFlowItemID" in HashMap iteration
		// order. An empty set yields "", which makes callers omit both the leading columns and the
		// group by.
		StringBuffer groupByFileds = new StringBuffer();
		for(String characteristic : characteristics){
			groupByFileds = groupByFileds.append(characteristic).append(",");
		}
		String groupByFiled = groupByFileds.toString();
		if (!StringUtils.isEmpty(groupByFiled)) {
			groupByFiled = groupByFiled.substring(0, groupByFiled.length() - 1);
		}
		return groupByFiled;
	}

	private Map<String,SqlString> getCharacteristicSql(String characteristics,boolean isFSItem,Map<String, Object> paraMap) throws Throwable {
		// An empty specification returns an empty map, so neither filters nor grouping are added.
		// A spec without ';', such as "1001:2001" (or "1001;" since split drops trailing empties),
		// is treated as item codes.
		Map<String,SqlString> characteristicsMap = new HashMap<String,SqlString>();
		if (!StringUtils.isEmpty(characteristics)) {
			String[] characteristic = characteristics.split(";");
			if (characteristic.length == 1) {
				Long accountChartID = TypeConvertor.toLong(paraMap.get("AccountChartID"));
				if (isFSItem) {
					// 获取FSItem辅助核算sql
					characteristicsMap.put("FSItemID",getFSItemSql(characteristic[0], accountChartID));
				} else {
					SqlString fsItemSql = new SqlString();
					fsItemSql.append("select OID from EBC_FSItem where ")
							 .append("AccountChartID = ").appendPara(accountChartID)
							 .append(" and IsRelateCashFlow=").appendPara(1);
					characteristicsMap.put("FSItemID",fsItemSql);
					if (!isCashItem(characteristic[0])) {
						characteristicsMap.put("CashFlowItemID",getCharacteristicSql("EFI_CashFlowItem","Code",characteristic[0]));
					}
				}
			} else if (characteristic.length > 1) {
				// The loop starts at index 1, so the segment before the first ';' adds no filter
				// here. Each later "CharCode=codes" segment is resolved through EBC_Characteristic
				// and its dictionary. Segments without '=', with an unknown code or with no DicKey
				// are skipped.
				for (int i = 1; i < characteristic.length; i++) {
					String[] characteristicsInfo = characteristic[i].split("=");
					if (characteristicsInfo.length > 1) {
						String consVchFieldName = "";
						String code = "UseCode";
						String tableKey = "";
						String characteristicCodes = "";
						EBC_Characteristic ebc_Characteristic = EBC_Characteristic.loader(getMidContext())
								.Code(characteristicsInfo[0]).loadFirst();
						if (ebc_Characteristic != null) {
							consVchFieldName = ebc_Characteristic.getConsVchFieldKey();
							String dicKey = ebc_Characteristic.getDicKey();
							if (!StringUtils.isEmpty(dicKey)) {
								MetaForm metaForm = MidContextTool.getMetaForm(getMidContext().getMetaFactory(),
										dicKey);
								MetaTable mainTable = metaForm.getDataSource().getDataObject().getMainTable();
								tableKey = mainTable.getKey();
								if (!StringUtils.isEmpty(tableKey)) {
									// The UseCode column is compared when the dictionary's main
									// table has one; otherwise Code is used.
									MetaColumn metaColumn = mainTable.get(code);
									if (metaColumn == null) {
										code = "Code";
									}
									characteristicCodes = characteristicsInfo[1];
									SqlString fsItemSql = getCharacteristicSql(tableKey, code, characteristicCodes);
									// Entries are keyed by the voucher field name, so two segments
									// mapping to the same field leave only the later one.
									characteristicsMap.put(consVchFieldName, fsItemSql);
								}
							}
						}
					}
				}
				return characteristicsMap;
			}
		}
		return characteristicsMap;
	}
	/**
	 * Returns true as soon as any trimmed code, split on ':' and '~', matches an ItemType 1
	 * cash-flow item. The two ends of a range are tested individually, not the codes between them.
	 */
	private boolean isCashItem(String CashItemCodes) throws Throwable {
		boolean isCashItem =false;
		String[] cashItemCode = CashItemCodes.split(":");
		for(int i=0;i<cashItemCode.length;i++){
			String[] cashItemArray = cashItemCode[i].split("~");
			for(String cashItem:cashItemArray){
				EFI_CashFlowItem eFI_CashFlowItem = EFI_CashFlowItem.loader(getMidContext()).Code(cashItem.trim()).ItemType(1).load();
				if(eFI_CashFlowItem!=null){
					isCashItem =true;
					break;
				}
			}
			if(isCashItem){
				return isCashItem;
			}
		}
		return isCashItem;
	}
	
	/**
	 * For each ':'-separated code, this selects DynSrcCorrelationID from nodes whose TLeft and
	 * TRight lie inside the span of the nodes with that UseCode, which is the code's whole
	 * subtree. For example, "A:B" becomes ((range A) or (range B)) and AccountChartID = ?. '~' is
	 * not split here.
	 */
	private SqlString getFSItemSql(String fsItemCodes,  Long accountChartID ){
		SqlString fsItemSql = new SqlString();
		fsItemSql.append("select DynSrcCorrelationID from EBC_FSConstruct");
		fsItemSql.append(" where (");
		SqlString accountChartSql = new SqlString();
		accountChartSql.append(" and AccountChartID = ").appendPara(accountChartID);
		String[] fsItems = fsItemCodes.split(":");
		for(int i=0;i<fsItems.length;i++){
			String characteristicCodes = fsItems[i];
			fsItemSql.append("(");
			fsItemSql.append(" TLeft >= ").append("(select  min(TLeft)  from  EBC_FSConstruct where UseCode = ").appendPara(characteristicCodes);
			fsItemSql.append(accountChartSql);
			fsItemSql.append(")");
			fsItemSql.append(" and TRight <=").append("(select  max(TRight)  from  EBC_FSConstruct where UseCode= ").appendPara(characteristicCodes);
			fsItemSql.append(accountChartSql);
			fsItemSql.append(")");
			fsItemSql.append(")");
			if(i<fsItems.length-1){
				fsItemSql.append(" or ");
			}
		}
		fsItemSql.append(")").append(accountChartSql);
		return fsItemSql;
    }
	
	/**
	 * Builds the same subtree filter from a stored item, reading its UseCode and AccountChartID.
	 */
	public SqlString getFSItemSql(Long fsItemID) throws Throwable 
	{
		EBC_FSItem fsItem = EBC_FSItem.loader(getMidContext()).SOID(fsItemID).load();
		String code = fsItem.getUseCode();
		Long accountChartID = fsItem.getAccountChartID();
		SqlString fsItemSql = getFSItemSql(code,accountChartID);
		return fsItemSql;
	}

	/**
	 * Table and column names are concatenated into the SQL while codes are bound as parameters.
	 * "A~C:E" yields "select OID from T where code >= ? and code <= ? or code = ?". Only exactly
	 * two '~' parts form a range; "A~B~C" is compared as one value.
	 */
	private SqlString getCharacteristicSql(String tableKey, String code, String characteristicCodes) {
		SqlString characteristicsSql = new SqlString();
		if (StringUtils.isEmpty(characteristicCodes)) {
			return characteristicsSql;
		}
		characteristicsSql.append("select OID from " + tableKey).append(" where ");
		String[] characteristics = characteristicCodes.split(":");
		for (int i = 0; i < characteristics.length; i++) {
			String characteristic = characteristics[i];
			String[] characteristicCode = characteristic.split("~");
			if (characteristicCode.length == 2) {
				characteristicsSql.append(" " + code + " >= ").appendPara(characteristicCode[0])
						.append(" and " + code + " <=").appendPara(characteristicCode[1]);
			} else {
				characteristicsSql.append(" " + code + " = ").appendPara(characteristics[i]);
			}

			if (i < characteristics.length - 1) {
				characteristicsSql.append(" or ");
			}
		}
		return characteristicsSql;
	}
	
	/**
	 * BCYE maps to balance, BCFS and BCCASH to AmountIncurred, and BCLJ and BCLJCASH to
	 * AccumulatedAmount. Any other name raises BC_CONSORG012 through MessageFacade.
	 */
	private String getCalculationType(String shortName) throws Throwable {
		String calculationType = "";
		if("BCYE".equals(shortName)){
			calculationType = "balance";
		}
		else if("BCFS".equals(shortName)||"BCCASH".equals(shortName)){
			calculationType = "AmountIncurred";
		}
		else if("BCLJ".equals(shortName)||"BCLJCASH".equals(shortName)){
			calculationType = "AccumulatedAmount";
		}else{
			MessageFacade.throwException("BC_CONSORG012",new Object[]{shortName});
		}
		return calculationType;
	}
	public BigDecimal calculationShortFormula(String shortFormulaName, String paras) throws Throwable {
		String calculationType = getCalculationType(shortFormulaName); 
		// String.split always yields paras[0] and drops trailing empty fields, so "1001" alone
		// leaves only the specification. The length checks in later steps then treat the offsets
		// as empty and take the organisation from the conditions.
		String[] para = paras.split(",");
		BigDecimal executeRst = this.execute(shortFormulaName, para, calculationType);
		return executeRst;
	}
	
	/**
	 * Uses the unit when ConsUnitID is positive and otherwise the group, then stores a
	 * "编制单位：code_name" label in ConsOrgName. The useful result is that parameter; the method
	 * returns null.
	 */
	public DataTable getConsolidationReport() throws Throwable{
		Long consUnitID = TypeConvertor.toLong(this.getMidContext().getPara("ConsUnitID",false));
		String useCode = "";
		String name = "";
		if(consUnitID> 0){
			useCode = TypeConvertor.toString(MidContextTool.getDicValue(getMidContext(), "BC_ConsUnit", consUnitID, "UseCode"));
			name = TypeConvertor.toString(MidContextTool.getDicValue(getMidContext(), "BC_ConsUnit", consUnitID, "Name"));
		}else{
			Long consGroupID = TypeConvertor.toLong(this.getMidContext().getPara("ConsGroupID",false));
			useCode = TypeConvertor.toString(MidContextTool.getDicValue(getMidContext(), "BC_ConsGroup", consGroupID, "UseCode"));
			name = TypeConvertor.toString(MidContextTool.getDicValue(getMidContext(), "BC_ConsGroup", consGroupID, "Name"));
		}
		this.getMidContext().setPara("ConsOrgName","编制单位："+useCode+"_"+name);
		return null;
	}
	
}
