/*
 * Builds the SD_Pricing_Rpt pricing report from one condition table of a condition type.
 * genConditionTableList offers the condition tables reachable through the type's access sequence
 * as key/caption pairs. refreshData first checks that the chosen key is one of those tables and
 * clears the old rows. It then queries EGS_<key>_Dtl, filtered by head fields and the validity
 * range, and writes either one report row per detail or one per scale step.
 * getConditionTableFormKey is the shared rule that turns an access sequence detail into a table
 * key on both paths.
 */
package com.vellelia.erp.sd.report;

import com.vellelia.erp.billentity.AccessSequence;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_AccessSequenceDtl;
import com.vellelia.erp.billentity.EGS_DefineConditionTable;
import com.vellelia.erp.billentity.ESD_Pricing_Rpt;
import com.vellelia.erp.billentity.SD_Pricing_Rpt;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class PricingReportFormula extends EntityContextAction {

	public PricingReportFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Returns the business form key when one is set; otherwise it returns "A_" plus the table
	 * code, so code 005 with an empty form key gives A_005.
	 */
	private String getConditionTableFormKey(EGS_AccessSequenceDtl dtl) throws Throwable{
		Long defineConditionTableID = dtl.getDefineConditionTableID();
		EGS_DefineConditionTable defineConditionTable = EGS_DefineConditionTable.loader(getMidContext()).OID(defineConditionTableID).loadNotNull();
		String conditionKey = "A_" + defineConditionTable.getCode();
		if (defineConditionTable.getBussinessFormKey().length() == 0) {
			return conditionKey;
		}
		return defineConditionTable.getBussinessFormKey();
	}
	
	/**
	 * Returns entries separated by ";", each written as "key,key caption", for example
	 * "A_005,A_005 Price;A_007,A_007 Discount". Keys with no meta form are skipped, and a
	 * non-positive type ID or a missing access sequence yields an empty string.
	 */
	public String genConditionTableList(Long conditionTypeID) throws Throwable {
		StringBuilder list = new StringBuilder();
		if (conditionTypeID <= 0) {
			return list.toString();
		}
		
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		//找条件类型设置的访问序列的所有条件表
		ConditionType conditionType = ConditionType.loader(_context).load(conditionTypeID);
		Long accessSequenceID = conditionType.getAccessSequenceID();
		if (accessSequenceID > 0) {
			AccessSequence accessSequence = AccessSequence.loader(_context).load(accessSequenceID);
			List<EGS_AccessSequenceDtl> dtls = accessSequence.egs_accessSequenceDtls();

			for (EGS_AccessSequenceDtl detail : dtls) {
				String conditionKey = this.getConditionTableFormKey(detail);
				if (metaFactory.hasMetaForm(conditionKey)) {
					String conditionCaption = metaFactory.getMetaForm(conditionKey).getCaption();
					// The separator goes in only between entries, so the string has no leading or
					// trailing ";".
					if (list.length() > 0) {
						list.append(";");
					}
					list.append(conditionKey);
					list.append(",");
					list.append(conditionKey + " " + conditionCaption);
				}
			}
		}
		return list.toString();
	}
	
	public void refreshData() throws Throwable {
		SD_Pricing_Rpt document = SD_Pricing_Rpt.parseEntity(_context);
		
		//清空
		List<ESD_Pricing_Rpt> rptList = document.esd_pricing_Rpts();
		for (ESD_Pricing_Rpt rptRow : rptList) {
			document.deleteESD_Pricing_Rpt(rptRow);
		}
		
		SqlString fields = new SqlString();
		String tableName = document.getHead_ConditionTableKey();
		// Only a key that getConditionTableFormKey yields for this type's access sequence passes.
		// The table names formatted below are therefore built from configured keys.
		if (!this.isConditionTableKey(document.getHead_ConditionTypeID(), tableName)) {
			this.getDocument().addDirtyTableFlag("ESD_Pricing_Rpt");
			return;
		}
		// For key A_005, the tables are EGS_A_005_Dtl and EGS_A_005_scalDtl.
		String conditionTable = String.format("EGS_%s_Dtl", tableName);
		String conditionScaleTable = String.format("EGS_%s_scalDtl", tableName);
		
		//补充表头检索字段
		DataTable rs = this.getResultSet(new SqlString().append(String.format("select * from %s where 1=2", conditionTable)));
		
		SqlString conditions = new SqlString();
		
		if (ERPDataTableUtil.existColumn(rs, "SaleOrganizationID")) {
			this.appendHeadFieldCondition(conditions, "Head_SaleOrganizationID", "SaleOrganizationID");
			fields.append("SaleOrganizationID");
		}
		if (ERPDataTableUtil.existColumn(rs, "DistributionChannelID")) {
			this.appendHeadFieldCondition(conditions, "Head_DistributionChannelID", "DistributionChannelID");
			// A comma is added only when a field already precedes this one.
			fields = fields.isEmpty() ? fields : fields.append(",");
			fields.append("DistributionChannelID");
		}
		if (ERPDataTableUtil.existColumn(rs, "SoldToPartyID")) {
			this.appendHeadFieldCondition(conditions, "Head_CustomerID", "SoldToPartyID");
			
			fields = fields.isEmpty() ? fields : fields.append(",");
			fields.append("SoldToPartyID,SoldToPartyCode");
			// The customer name comes from the multi-language helper for alias c and is exposed
			// under the column name "name".
			fields.append(",",MetaTableCache.getMultilLangCol(_context.getDBManager(), "BK_Customer", "Name", "c")," name");
		}
		
		boolean needMaterial = false;
		if (ERPDataTableUtil.existColumn(rs, "MaterialID")) {
			needMaterial = true;
		} else {
			if (ERPDataTableUtil.existColumn(rs, "MaterialID")) {
				needMaterial = true;
			}
		}
		// The material part continues the same select list, with a comma only if earlier fields
		// exist.
		SqlString materialField = fields.isEmpty() ? fields : fields.append(",");
		//排序字段，未关联销售组织时沿用此处的初始排序
		SqlString scaleExtend;
		if (needMaterial) {
			this.appendHeadFieldCondition(conditions, "Head_MaterialID", "MaterialID");
			
			materialField.append("MaterialID,MaterialCode");
			materialField.append(",",MetaTableCache.getMultilLangCol(_context.getDBManager(), "BK_Material", "Name", "m")," name");
			scaleExtend = new SqlString();
		} else {
			// When the table has no MaterialID, a constant -1 is selected under that name, so
			// every result row still has a MaterialID column, and ordering starts with it.
			materialField.append("-1 MaterialID");
			scaleExtend = new SqlString().append("MaterialID");
		}
		
		// In this template, %s takes a column name and %? a bound value.
		String valueBetweenSql = "(%s >= %? And %s <= %?)";
		SqlString overlapCond = new SqlString();
		
		Long fromDate = document.getHead_FromValidityRangeDate();
		Long toDate = document.getHead_ToValidityRangeDate();
		
		SqlString fromInBetween = SqlString.format(valueBetweenSql, "D.ValidStartDate", fromDate, "D.ValidStartDate", toDate);
		SqlString toInBetween = SqlString.format(valueBetweenSql, "D.ValidEndDate", fromDate, "D.ValidEndDate", toDate);
		SqlString enclosed = SqlString.format(valueBetweenSql, "D.ValidEndDate", fromDate, "D.ValidStartDate", fromDate);
		SqlString enclosedA = SqlString.format(valueBetweenSql, "D.ValidEndDate", toDate, "D.ValidStartDate", toDate);
		
		// A record overlaps the requested range if its start or end falls inside it, or if it
		// spans either boundary date. For a range of 10..20, the record 5..25 fails the first two
		// tests but passes enclosed, since 25 >= 10 and 5 <= 10.
		overlapCond = SqlString.format("(%s Or %s Or %s Or %s)",fromInBetween, toInBetween, enclosed, enclosedA);
		if (conditions.length() > 0) {
			conditions.append(" AND ");
		}
		conditions.append(overlapCond);
		
		String validRangeDate = String.format("%s,%s", "D.ValidStartDate", "D.ValidEndDate");
		// Scale select list: POID with null read as 0, the scale quantity and unit, then the scale
		// price value, currency, quantity and unit.
		String headScale = String.format("ifnull(%s,0) %s,%s,%s", "POID", "POID", "ScaleQuantity", "ScaleUnitID");
		String amountValues = String.format("%s,%s,%s,%s", "ScaleCondValue", "ScaleCondValueCryID", "ScaleCondValueQuantity", "ScaleCondValueUnitID");
		SqlString dtlFields = new SqlString().append("D.").append("OID",",", "ConditionValue",",", "ConditionValueCurrencyID",",", "ConditionValueQuantity",",", "ConditionValueUnitID");
		String scaleFields = String.format("%s,%s", headScale, amountValues);
		// Final select list: the dimension fields, the material part, the validity dates, then the
		// detail OID and price fields.
		fields = materialField.append(",",validRangeDate,",",dtlFields);
		SqlString strSelect = SqlString.format("Select %s From %s D", fields, conditionTable);
		
		// The organization join replaces the initial ordering, so the ordering starts at s.code;
		// the later joins append their codes after it.
		if (ERPDataTableUtil.existColumn(rs, "SaleOrganizationID")) {
			//左连SaleOrganization
			strSelect.append(" Left Join BK_SaleOrganization s on s.oid = D.SaleOrganizationID");
			String key = "s.code";
			scaleExtend = SqlStringUtil.ToSqlString(key);
		}
		if (ERPDataTableUtil.existColumn(rs, "DistributionChannelID")) {
			//左连DistributionChannelID
			strSelect.append(" Left Join BK_DistributionChannel dc on dc.oid = D.DistributionChannelID");
			String key = "dc.code";
			scaleExtend = scaleExtend.isEmpty() ? scaleExtend : scaleExtend.append(",");
			scaleExtend.append(key);
		}
		if (ERPDataTableUtil.existColumn(rs, "SoldToPartyID")) {
			//左连客户
			strSelect.append(" Left Join BK_Customer c on c.oid = D.SoldToPartyID");
			String key = "c.code";
			scaleExtend = scaleExtend.isEmpty() ? scaleExtend : scaleExtend.append(",");
			scaleExtend.append(key);
		}
		if (ERPDataTableUtil.existColumn(rs, "MaterialID")) {
			//左连物料信息
			strSelect.append(" Left Join BK_Material m on m.oid = D.MaterialID");
			String key = "m.code";
			scaleExtend = scaleExtend.isEmpty() ? scaleExtend : scaleExtend.append(",");
			scaleExtend.append(key);
		}
		
		// Deleted records, those with IsDeletion equal to 1, are excluded, and only records for
		// the head condition type are read.
		strSelect.append(" Where D.IsDeletion <> ").appendPara(1);
		strSelect.append(" And D.ConditionTypeID = ").appendPara(document.getHead_ConditionTypeID());
		// At this point conditions always holds at least the date overlap, so this branch runs and
		// the head filters are ANDed on.
		if (conditions.length() > 0) {
			strSelect = SqlString.format(" %s And %s ", strSelect, conditions);
		}
		// The ordering is never empty here: it is either MaterialID, or it ends with m.code when
		// the table has MaterialID.
		strSelect.append(" Order by ", scaleExtend);
		
		DataTable dtlRS = this.getResultSet(strSelect);
		// Runs one scale query per detail row, keyed by the detail OID as POID. A detail with
		// scale rows produces one report row per step; a detail without them produces a single
		// plain row.
		for (int i = 0; i < dtlRS.size(); i++) {
			Long conditionOID = dtlRS.getLong(i, "OID");
			//scale
			DataTable rsScale = this.getResultSet(SqlString.format("Select %s From %s Where %s=%? ", scaleFields, conditionScaleTable, "POID", conditionOID));
			if (rsScale.size() > 0) {
				//scale表生成
				for (int j = 0; j < rsScale.size(); j++) {
					this.addScalePricingRow(document, dtlRS, i, rsScale, j);
				}
			} else {
				//阶梯表没有的，直接生成价格行
				this.addPricingRow(document, dtlRS, i);
			}
			
		}
		
		// Both the early return and this path flag ESD_Pricing_Rpt as dirty after its rows are
		// cleared or rebuilt.
		this.getDocument().addDirtyTableFlag("ESD_Pricing_Rpt");
	}
	
	/**
	 * Dimension IDs are copied only for columns present in the result; MaterialID is always
	 * present and holds -1 when the table lacks it. Price and validity dates come from the detail
	 * row itself.
	 */
	private void addPricingRow(SD_Pricing_Rpt document, DataTable detailRS, int index) throws Throwable {
		ESD_Pricing_Rpt rptRow = document.newESD_Pricing_Rpt();
		if (ERPDataTableUtil.existColumn(detailRS, "SaleOrganizationID")) {
			rptRow.setSaleOrganizationID(detailRS.getLong(index, "SaleOrganizationID"));
		}
		if (ERPDataTableUtil.existColumn(detailRS, "DistributionChannelID")) {
			rptRow.setDistributionChannelID(detailRS.getLong(index, "DistributionChannelID"));
		}
		if (ERPDataTableUtil.existColumn(detailRS, "SoldToPartyID")) {
			rptRow.setSoldToPartyID(detailRS.getLong(index, "SoldToPartyID"));
		}
		if (ERPDataTableUtil.existColumn(detailRS, "MaterialID")) {
			rptRow.setMaterialID(detailRS.getLong(index, "MaterialID"));
		}
		
		//价格
		rptRow.setPrice(detailRS.getNumeric(index, "ConditionValue"));
		rptRow.setCurrencyID(detailRS.getLong(index, "ConditionValueCurrencyID"));
		rptRow.setPriceQuantity(detailRS.getNumeric(index, "ConditionValueQuantity"));
		rptRow.setPriceUnitID(detailRS.getLong(index, "ConditionValueUnitID"));
		
		//日期
		rptRow.setValidStartDate(detailRS.getLong(index, "ValidStartDate"));
		rptRow.setValidEndDate(detailRS.getLong(index, "ValidEndDate"));
	}
	
	/**
	 * Marks the row with scale type 1. Price, currency, quantity and unit come from the scale
	 * step, while the dimension IDs and validity dates come from the owning detail row.
	 */
	private void addScalePricingRow(SD_Pricing_Rpt document, DataTable detailRS, int index, DataTable scaleRS, int scaleIndex) throws Throwable {
		ESD_Pricing_Rpt rptRow = document.newESD_Pricing_Rpt();
		if (ERPDataTableUtil.existColumn(detailRS, "SaleOrganizationID")) {
			rptRow.setSaleOrganizationID(detailRS.getLong(index, "SaleOrganizationID"));
		}
		if (ERPDataTableUtil.existColumn(detailRS, "DistributionChannelID")) {
			rptRow.setDistributionChannelID(detailRS.getLong(index, "DistributionChannelID"));
		}
		if (ERPDataTableUtil.existColumn(detailRS, "SoldToPartyID")) {
			rptRow.setSoldToPartyID(detailRS.getLong(index, "SoldToPartyID"));
		}
		rptRow.setMaterialID(detailRS.getLong(index, "MaterialID"));
		rptRow.setScaleType(1);
		rptRow.setScaleQuantity(scaleRS.getNumeric(scaleIndex, "ScaleQuantity"));
		rptRow.setScaleUnitID(scaleRS.getLong(scaleIndex, "ScaleUnitID"));
			
		rptRow.setPrice(scaleRS.getNumeric(scaleIndex, "ScaleCondValue"));
		rptRow.setCurrencyID(scaleRS.getLong(scaleIndex, "ScaleCondValueCryID"));
		rptRow.setPriceQuantity(scaleRS.getNumeric(scaleIndex, "ScaleCondValueQuantity"));
		rptRow.setPriceUnitID(scaleRS.getLong(scaleIndex, "ScaleCondValueUnitID"));
		
		//日期
		rptRow.setValidStartDate(detailRS.getLong(index, "ValidStartDate"));
		rptRow.setValidEndDate(detailRS.getLong(index, "ValidEndDate"));
	}
	
	/**
	 * Returns false for a null or non-positive type ID, an empty key, or a type with no access
	 * sequence. Otherwise it requires an exact, case-sensitive match with one detail's table key.
	 */
	private boolean isConditionTableKey(Long conditionTypeID, String tableKey) throws Throwable {
		if (conditionTypeID == null || conditionTypeID <= 0 || tableKey == null || tableKey.isEmpty()) {
			return false;
		}
		ConditionType conditionType = ConditionType.loader(_context).load(conditionTypeID);
		Long accessSequenceID = conditionType.getAccessSequenceID();
		if (accessSequenceID == null || accessSequenceID <= 0) {
			return false;
		}
		AccessSequence accessSequence = AccessSequence.loader(_context).load(accessSequenceID);
		for (EGS_AccessSequenceDtl detail : accessSequence.egs_accessSequenceDtls()) {
			if (tableKey.equals(this.getConditionTableFormKey(detail))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Empty values and "0" add no filter. Otherwise semicolon-separated IDs such as "3;7" become
	 * "3,7" and are expanded by genMultiParameters into "tableField In (...)". A leading " And "
	 * is added only when a condition already exists.
	 */
	private void appendHeadFieldCondition(SqlString conditions, String headField, String tableField) throws Throwable {
		String strCondition = TypeConvertor.toString(this.getDocument().getHeadFieldValue(headField));
		if (!strCondition.isEmpty() && !strCondition.equals("0")) {
			SqlString strCon = SqlStringUtil.genMultiParameters(strCondition.replace(";", ","));
			if (conditions.length() > 0) {
				conditions.append(" And ",tableField," In (",strCon,")");
			} else {
				conditions.append(" ",tableField," In (",strCon,")");
			}
		}
	}
	
	/**
	 * Splits toSearch on commas and compares each part case-insensitively, so isExist("A,b", "B")
	 * is true. An empty toSearch returns false.
	 */
	public boolean isExist(String toSearch, String input) {
	    boolean exists = false;
	    if (toSearch.isEmpty()) {
	    	return exists;
	    }
	    
	    for (String s : toSearch.split(",")) {
	    	if (s.equalsIgnoreCase(input)) {
	    		exists = true;
	    		break;
	    	}
	    }
	    return exists;
	}
}
