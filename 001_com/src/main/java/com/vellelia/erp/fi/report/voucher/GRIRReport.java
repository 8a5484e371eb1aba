/*
 * Supports a goods-receipt/invoice-receipt report form with four pieces. First, it builds SQL
 * conditions that select the accounts set up under transaction key WRX for a company code's chart
 * of accounts, either as a ready WHERE fragment or as a bare comma-separated ID list. Second,
 * setExtraFilters turns the form's header selections (single values or from/to ranges) into
 * subqueries and stores the joined condition in the parent context as ExtraFilters. Third, range
 * bounds are compared by tree position (TLeft) or by Code, depending on the data object. Fourth,
 * proccessData fills ExpireDays on each row of Table0_GRIR_Report from the row's dates and payment
 * days and the KeyDate parameter.
 */
package com.vellelia.erp.fi.report.voucher;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountHead;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GRIRReport extends EntityContextAction{
	

    public GRIRReport(RichDocumentContext _context) {
        super(_context);
    }
    
    
    public void loadProperies() throws Throwable {
    }

    public void saveProperies() throws Throwable {
    }

	/**
	 * Each lookup step that finds nothing returns "1=2", a condition that matches no rows. The
	 * chain runs from company code to its account chart, then to the WRX key, the key's account
	 * head for that chart, and the head's detail rows.
	 */
	public String getWRXAccountFilter(Long companyCodeID) throws Throwable
	{
		if (companyCodeID <= 0)
		{
			return "1=2";
		}
		
		BK_CompanyCode companyCode = BK_CompanyCode.loader(getMidContext()).SOID(companyCodeID).load();
		if (companyCode == null)
		{
			return "1=2";
		}
		Long accountChartID = companyCode.getAccountChartID();
		
		if (accountChartID <= 0)
			return "1=2";
		
		EGS_TransactionKey transactionKey = EGS_TransactionKey.loader(getMidContext()).Code("WRX").load();
		
		if (transactionKey == null)
			return "1=2";
		
		Long transactionKeyOID = transactionKey.getOID();
		
		EGS_TransactionKeyAccountHead head = EGS_TransactionKeyAccountHead.loader(getMidContext()).TransactionKeyID(transactionKeyOID).AccountChartID(accountChartID).load();
				
		if (head == null)
			return "1=2";
		
		List<EGS_TransactionKeyAccountDtl> dtls = EGS_TransactionKeyAccountDtl.loader(getMidContext()).SOID(head.getOID()).loadList();
		
		if (dtls == null || dtls.size() == 0)
			return "1=2";
		
		// ids is built as ",a,b,…". The check wraps the string as it stood before this detail row
		// in commas, so an ID seen in an earlier row is not appended again. For example, ids
		// ",101" gives ",,101,", and account 101 is then skipped.
		String ids = "";
		
		for (EGS_TransactionKeyAccountDtl dtl : dtls) {
			
			Long creditAccountID = dtl.getCreditAccountID();
			Long debitAccountID = dtl.getDebitAccountID();
			
			String newIds = "," + ids + ",";
			
			// Account IDs of zero or below are not added.
			if (creditAccountID > 0)
			{
				String s = "," + creditAccountID + ",";
				
				if (newIds.indexOf(s) < 0)
				{
					ids += "," + creditAccountID;
				}
			}
			if (debitAccountID > 0)
			{
				String s = "," + debitAccountID + ",";
				
				if (newIds.indexOf(s) < 0)
				{
					ids += "," + debitAccountID;
				}
			}
		}
		
		// A leading comma means at least one account was added. After it is stripped, one ID gives
		// "SOID=101", and several give "SOID in (101,202)".
		if (ids.startsWith(","))
		{
			ids = ids.substring(1);
			
			if (ids.contains(","))
			{
				return "SOID in (" + ids + ")";
			}
			else
			{
				return "SOID=" + ids;
			}
		}
		
		return "1=2";
	}
	
	/**
	 * Each of the eight fields yields an IN condition only when its field filter is non-blank. The
	 * form's PurchaseOrgID filter is applied to the PurOrganizationID column. The result, which
	 * can be empty, goes to the parent context rather than this one.
	 */
	public void setExtraFilters() throws Throwable {
		
		String dtFltVendorID = buildFieldFilter("VendorID");

		String f1 = ERPStringUtil.isBlankOrNull(dtFltVendorID) ? "" : ("VendorID in (" + dtFltVendorID + ")");

		String dtFltBusinessAreaID = buildFieldFilter("BusinessAreaID");

		String f2 = ERPStringUtil.isBlankOrNull(dtFltBusinessAreaID) ? "" : ("BusinessAreaID in (" + dtFltBusinessAreaID + ")");

		String dtFltPlantID = buildFieldFilter("PlantID");
		
		String f3 = ERPStringUtil.isBlankOrNull(dtFltPlantID) ? "" : ("PlantID in (" + dtFltPlantID + ")");

		String dtFltStorageLocationID = buildFieldFilter("StorgeLocationID");

		String f4 = ERPStringUtil.isBlankOrNull(dtFltStorageLocationID) ? "" : ("StorgeLocationID in (" + dtFltStorageLocationID + ")");
		
		String dtFltPurchaseOrgID = buildFieldFilter("PurchaseOrgID");
		
		String f5 = ERPStringUtil.isBlankOrNull(dtFltPurchaseOrgID) ? "" : ("PurOrganizationID in (" + dtFltPurchaseOrgID + ")");

		String dtFltPurchaseGroupID = buildFieldFilter("PurchaseGroupID");
		
		String f6 = ERPStringUtil.isBlankOrNull(dtFltPurchaseGroupID) ? "" : ("PurchaseGroupID in (" + dtFltPurchaseGroupID + ")");

		String dtFltMaterialID = buildFieldFilter("MaterialID");
		
		String f7 = ERPStringUtil.isBlankOrNull(dtFltMaterialID) ? "" : ("MaterialID in (" + dtFltMaterialID + ")");

		String dtFltMaterialGroupID = buildFieldFilter("MaterialGroupID");
		
		String f8 = ERPStringUtil.isBlankOrNull(dtFltMaterialGroupID) ? "" : ("MaterialGroupID in (" + dtFltMaterialGroupID + ")"); 

		String[] fs = { f1, f2, f3, f4, f5, f6, f7, f8 };

		String whereClause = joinNonBlank(fs, " and ");
		
		getMidContext().getParentContextEnsure().setParas("ExtraFilters", whereClause);
		
    }

	/**
	 * The first element seeds the builder unconditionally, but a blank first element leaves it
	 * empty, so no leading joiner appears. For example, {"", "A", "", "B"} with " and " gives "A
	 * and B".
	 */
	private String joinNonBlank(String[] fs, String joinChar)
	{
		if (fs.length == 0)
			return "";
		
		StringBuilder sb = new StringBuilder(fs[0]);
		
		for (int i = 1; i < fs.length; i++)
		{
			String f = fs[i];
			if (ERPStringUtil.isBlankOrNull(f))
				continue;
			
			if (sb.length() > 0)
				sb.append(joinChar);
			
			sb.append(f);
		}
		
		return sb.toString();
	}

	/**
	 * A field key present on the form is treated as a single value. Otherwise key1/key2 are tried
	 * as from/to bounds. Without key1 the result is "", and a missing key2 leaves the upper bound
	 * at 0, which means open.
	 */
	private String buildFieldFilter(String fieldKey) throws Throwable
	{
		String s = "";
		
		IDLookup idLookup = IDLookup.getIDLookup(this.getDocument()
				.getMetaForm());

		if (!idLookup.containFieldKey(fieldKey)) {
			String fieldKey1 = fieldKey + "1";
			String fieldKey2 = fieldKey + "2";

			if (!idLookup.containFieldKey(fieldKey1))
				return "";

			Long fromOID = TypeConvertor.toLong(this.getDocument()
					.getHeadFieldValue(fieldKey1));
			Long toOID = (long) 0;

			if (idLookup.containFieldKey(fieldKey2))
				toOID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue(fieldKey2));

			String itemKey = idLookup.getItemKeyByFieldKey(fieldKey1);
			
			// secondary type 5: ranges are compared by Code instead of tree position
			if (getMidContext().getMetaFactory().getDataObject(itemKey).getSecondaryType() == 5) {
				s=this.buildCodeRangeSql(itemKey, fromOID, toOID);
			} else {
				s=this.buildTreeRangeSql(itemKey, fromOID, toOID);
			}

		} else {
			String itemKey = idLookup.getItemKeyByFieldKey(fieldKey);
			idLookup.getFieldControlType(fieldKey);

			Long fromOID = TypeConvertor.toLong(this.getDocument()
					.getHeadFieldValue(fieldKey));
			Long toOID = (long) 0;

			// A single-value field passes 0 as the upper bound, so buildTreeRangeSql produces
			// "oid=<value>", or "" when the value is 0 or below.
			s = this.buildTreeRangeSql(itemKey, fromOID, toOID);
		}

		return s;
	}

	/**
	 * Bounds of zero or below count as absent. For example, from=5, to=0 gives "oid=5". From=0,
	 * to=9 selects rows whose TLeft is at most that of OID 9. Both set selects TLeft between the
	 * two rows' TLeft values.
	 */
	private String buildTreeRangeSql(String dataObjectKey,
			Long fromOID, Long toOID) throws Throwable {
		if ((fromOID <= 0) && (toOID <= 0)) {
			return "";
		}
		String tableKey=getMidContext().getMetaFactory().getDataObject(dataObjectKey).getMainTable().getBindingDBTableName();
		String sql="select oid from "+tableKey+" where ";
		if(toOID<=0){
			return sql+"oid="+fromOID;
		}else if(fromOID<=0){
			return sql+"TLeft<=(select TLeft from "+tableKey+" where OID="+toOID+")";	
		}else{
			return sql+"TLeft>= (select TLeft from "+tableKey+" where OID="+fromOID+") and TLeft<=(select TLeft from "+tableKey+" where OID="+toOID+")";
		}
	}

	/**
	 * This matches buildTreeRangeSql but compares the Code column. The open-upper case still
	 * returns an exact "oid=<from>" match rather than a range.
	 */
	private String buildCodeRangeSql(String dataObjectKey,
			Long fromOID, Long toOID) throws Throwable {
		if ((fromOID <= 0) && (toOID <= 0)) {
			return "";
		}
		String tableKey=getMidContext().getMetaFactory().getDataObject(dataObjectKey).getMainTable().getBindingDBTableName();
		String sql="select oid from "+tableKey+" where ";
		if(toOID<=0){
			return sql+"oid="+fromOID;
		}else if(fromOID<=0){
			return sql+"Code<=(select Code from "+tableKey+" where OID="+toOID+")";	
		}else{
			return sql+"Code>= (select Code from "+tableKey+" where OID="+fromOID+") and Code<=(select Code from "+tableKey+" where OID="+toOID+")";
		}
	}
	
	/**
	 * The table is written back under the same key after ExpireDays is set on each row. An absent
	 * or empty table leaves the document untouched.
	 */
	public void proccessData() throws Throwable {
		
		DataTable dataTable = this.getDocument().getDataTable(
				"Table0_GRIR_Report");

		if (dataTable == null || dataTable.size() == 0) {
			return;
		}

		Integer isUseBaseLineDate = TypeConvertor.toInteger(this.getMidContext()
				.getParas("IsUseBaseLineDate"));

		boolean isUseBaseLineDateBool = (isUseBaseLineDate != 0);

		Long keyDate = TypeConvertor.toLong(this.getMidContext().getParas("KeyDate"));

		int recordCount = dataTable.size();

		for (int j = 0; j < recordCount; j++) {
			
			this.calculateExpireDays(dataTable, j, keyDate , isUseBaseLineDateBool);
		}

		this.getDocument().setDataTable("Table0_GRIR_Report", dataTable);
	}
	
	
	/**
	 * A zero BaseLineDate falls back to DocumentDate. The payment days are taken from the first
	 * positive value among Days3, Days2 and Days1, in that order. For example, Days1=30, Days2=0,
	 * Days3=0 uses 30, and the due date is the chosen start date plus 30 days.
	 */
	private void calculateExpireDays(DataTable dt, int rowIndex, Long keyDate,boolean isUseBaseLineDate) throws Throwable {
		
		Long voucherDate = dt.getLong(rowIndex, "DocumentDate");
		
		Long baseLineDate = dt.getLong(rowIndex, "BaseLineDate");
		
	    if(baseLineDate == 0)
	    {
	      baseLineDate = voucherDate;
	    }
		
		int day1 = dt.getInt(rowIndex, "Days1");
		
		int day2 = dt.getInt(rowIndex, "Days2");
		
		int day3 = dt.getInt(rowIndex, "Days3");
		
		int day = (day3>0 ? day3: day2 > 0 ? day2 : day1);
		
		Long expireDate = ERPDateUtil.dateLongAdd("d",day,isUseBaseLineDate?baseLineDate : voucherDate);
		
		int expireDays = 0;
		
		// ExpireDays is the day count from the due date to KeyDate, as computed by
		// ERPDateUtil.betweenDays.
		expireDays = ERPDateUtil.betweenDays(expireDate, keyDate); 
		
		dt.setInt(rowIndex, "ExpireDays", expireDays);
	}
	
	/**
	 * Unlike getWRXAccountFilter, this returns only a comma-separated ID list, or "" when the
	 * chart has no WRX account head. Within each detail row the debit account is added before the
	 * credit account.
	 */
	public String getGRIRAccountIdsFilter(Long companyCodeID) throws Throwable
	{
		String accountIds = "";
    	Long transactionkeyOid = EGS_TransactionKey.loader(this.getMidContext()).Code("WRX").loadNotNull().getOID();
    	Long chartOid = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getAccountChartID();
    	EGS_TransactionKeyAccountHead head = EGS_TransactionKeyAccountHead.loader(this.getMidContext()).TransactionKeyID(transactionkeyOid).AccountChartID(chartOid).load();
    	
    	if(head == null){
    		return accountIds;
    	}
    	
    	Long headOid = head.getOID();
    	List<EGS_TransactionKeyAccountDtl> accountDtls = EGS_TransactionKeyAccountDtl.loader(this.getMidContext()).SOID(headOid).loadList();
    	
    	// The map records IDs already appended, so each account ID appears once, in the order it
    	// was first seen.
    	Map<Long, Long> accountIdMap = new HashMap<Long, Long>();
    	if(accountDtls != null && accountDtls.size() > 0){
    		for(EGS_TransactionKeyAccountDtl dtl : accountDtls){
    			Long accountId = dtl.getDebitAccountID();
    			if(!accountIdMap.containsKey(accountId)){
    				accountIdMap.put(accountId, accountId);
    				accountIds = accountIds + "," + accountId;
    			}
    			Long creditAccountId = dtl.getCreditAccountID();
    			if(!accountIdMap.containsKey(creditAccountId)){
    				accountIdMap.put(creditAccountId, creditAccountId);
    				accountIds = accountIds + "," + creditAccountId;
    			}
    		}
    	}
    	
    	// Drops the leading comma left by the "," + id appends, so for example ",101,202" becomes
    	// "101,202".
    	if(accountIds.length() > 0){
    		accountIds = accountIds.substring(1);
    	}
    	
    	return accountIds;
	}
}
