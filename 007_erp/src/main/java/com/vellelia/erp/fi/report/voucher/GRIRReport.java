/*
 * Builds SQL filters and computes overdue days for a GRIR clearing report. Two methods find the
 * account IDs assigned to transaction key WRX in a company code's chart of accounts: one returns a
 * ready SOID condition, the other a bare parameter list. setExtraFilters turns up to eight header
 * selections into one condition and stores it as ExtraFilters in the parent context. proccessData
 * fills ExpireDays for each row of EFI_GRIRClearing_Rpt.
 */
package com.vellelia.erp.fi.report.voucher;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountHead;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.List;

public class GRIRReport extends EntityContextAction {


    public GRIRReport(RichDocumentContext _context) {
        super(_context);
    }

    public void loadProperies() {

    }
	/**
	 * Any lookup that finds nothing ends in 1=2, which matches no rows. That covers a company code
	 * of 0 or less, a missing company code, a chart ID of 0 or less, no WRX key, no account head
	 * for that key and chart, and no detail rows.
	 */
	public SqlString getWRXAccountFilter(Long companyCodeID) throws Throwable {
		if (companyCodeID <= 0) {
			return new SqlString().append("1=2");
		}
		BK_CompanyCode companyCode = BK_CompanyCode.loader(getMidContext()).SOID(companyCodeID).load();
		if (companyCode == null) {
			return new SqlString().append("1=2");
		}
		Long accountChartId = companyCode.getAccountChartID();

		if (accountChartId <= 0) {
			return new SqlString().append("1=2");
		}
		// 2.根据交易码WRX
		EGS_TransactionKey trans = EGS_TransactionKey.loader(getMidContext()).Code("WRX").load();
		if (trans == null) {
			return new SqlString().append("1=2");
		}
		Long transactionKeyId = trans.getOID();

		// (1)GRIR账户科目表 : SOID,AccountChartID
		EGS_TransactionKeyAccountHead account = EGS_TransactionKeyAccountHead.loader(getMidContext())
				.TransactionKeyID(transactionKeyId).AccountChartID(accountChartId).load();// 当前科目表下的GRIR借贷方科目明细

		if (account == null) {
			return new SqlString().append("1=2");
		}

		Long accountHeadId = account.getOID();

		List<EGS_TransactionKeyAccountDtl> list = EGS_TransactionKeyAccountDtl.loader(getMidContext()).SOID(accountHeadId)
				.loadList();

        if(list == null || list.size() == 0){
            return new SqlString().append("1=2");
        }
		/**
		 * <CODE>String</CODE>: 科目ID
		 */
		String accountIds = "";
		// Adds each positive credit and debit account ID with a leading comma and skips any ID
		// already collected from an earlier row. tmpStr wraps the list in commas, so a search for
		// ,101, cannot match inside ,1012,.
		for (EGS_TransactionKeyAccountDtl r1 : list) {
			Long creditAccountID = r1.getCreditAccountID();
			Long debitAccountID = r1.getDebitAccountID();
			String tmpStr = "," + accountIds + ",";
			if(creditAccountID > 0){
				String key = "," + creditAccountID + ",";
				accountIds += tmpStr.indexOf(key) < 0 ? ("," + creditAccountID) : "";
			}
			if(debitAccountID > 0){
				String key = "," + debitAccountID + ",";
				accountIds += tmpStr.indexOf(key) < 0 ? ("," + debitAccountID) : "";
			}
		}
		// A leading comma means at least one ID was kept. For example, credit 101 and debit 202
		// give ,101,202, which becomes 101,202 and an SOID in list of parameters. A single ID 101
		// gives SOID= with 101 as a parameter.
		if(accountIds.startsWith(",")){
        accountIds = accountIds.substring(1);
        if (accountIds.contains(",")) {
        	return new SqlString().append("SOID in (").append(SqlStringUtil.genMultiParameters(accountIds)).append(")");
        } else {
        	return new SqlString().append("SOID=").appendPara(accountIds);
        }
		}else{
			// No positive account ID was found, so 1=2 matches nothing.
			return new SqlString().append("1=2");
		}

	}

	/**
	 * Each of the eight filters is either empty or wraps the subquery from buildFieldFilter in an
	 * IN clause on its column.
	 */
	public void setExtraFilters() throws Throwable{
		SqlString f1 = this.buildFieldFilter("VendorID");
		if(ERPStringUtil.isBlankOrNull(f1)) {
            f1 = new SqlString().append("");
        } else {
            f1 = new SqlString().append("VendorID in (").append(f1).append(")");
        }

		SqlString f2 = this.buildFieldFilter("BusinessAreaID");
		if(ERPStringUtil.isBlankOrNull(f2)) {
			f2 = new SqlString().append("");
		} else {
			f2 = new SqlString().append("BusinessAreaID in (").append(f2).append(")");
		}

		SqlString f3 = this.buildFieldFilter("PlantID");
		if(ERPStringUtil.isBlankOrNull(f3)) {
			f3 = new SqlString().append("");
		} else {
			f3 = new SqlString().append("PlantID in (").append(f3).append(")");
		}

		SqlString f4 = this.buildFieldFilter("StorgeLocationID");
		if(ERPStringUtil.isBlankOrNull(f4)) {
			f4 = new SqlString().append("");
		} else {
			f4 = new SqlString().append("StorgeLocationID in (").append(f4).append(")");
		}

		SqlString f5 = this.buildFieldFilter("PurchaseOrgID");
		if(ERPStringUtil.isBlankOrNull(f5)) {
			f5 = new SqlString().append("");
		} else {
			// The header key PurchaseOrgID is matched against the column PurOrganizationID.
			f5 = new SqlString().append("PurOrganizationID in (").append(f5).append(")");
		}

		SqlString f6 = this.buildFieldFilter("PurchaseGroupID");
		if(ERPStringUtil.isBlankOrNull(f6)) {
			f6 = new SqlString().append("");
		} else {
			f6 = new SqlString().append("PurchaseGroupID in (").append(f6).append(")");
		}

		SqlString f7 = this.buildFieldFilter("MaterialID");
		if(ERPStringUtil.isBlankOrNull(f7)) {
			f7 = new SqlString().append("");
		} else {
			f7 = new SqlString().append("MaterialID in (").append(f7).append(")");
		}

		SqlString f8 = this.buildFieldFilter("MaterialGroupID");
		if(ERPStringUtil.isBlankOrNull(f8)) {
			f8 = new SqlString().append("");
		} else {
			f8 = new SqlString().append("MaterialGroupID in (").append(f8).append(")");
		}
		// Blank filters drop out when joining with and. The joined condition is stored in the
		// parent context under ExtraFilters.
		SqlString allFitlers = this.joinFilters(new SqlString[]{f1,f2,f3,f4,f5,f6,f7,f8}," and ");
		this.getMidContext().getParentContextEnsure().setPara("ExtraFilters",allFitlers);
	}

	/**
	 * The first filter is appended even if blank, later blank ones are skipped, and the joiner is
	 * added only after existing text. For example, a blank f1 with PlantID in (...) and MaterialID
	 * in (...) gives PlantID in (...) and MaterialID in (...). If all filters are blank, the
	 * result is 1=1.
	 */
	private SqlString joinFilters(SqlString[] additionalFilters, String join) {
		if (additionalFilters.length == 0) {
			return new SqlString().append(" 1=1 ");
		}
		SqlString sFilter = new SqlString().append(additionalFilters[0]);
		for (int i = 1; i < additionalFilters.length; i++) {
			if (!ERPStringUtil.isBlankOrNull(additionalFilters[i])) {
				if (sFilter.length() > 0) {
					sFilter.append(join);
				}
				sFilter.append(additionalFilters[i]);
			}
		}
		if (sFilter.length() == 0) {
			sFilter.append(" 1=1 ");
		}
		return sFilter;
	}
	/**
	 * Looks the key up on the form. A field with that exact key gives a single-value filter.
	 * Otherwise key1, and key2 if present, give a from/to range. With neither, the filter is
	 * empty.
	 */
	private SqlString buildFieldFilter(String fieldKey) throws Throwable {
		SqlString sf = null;

		IDLookup idLuap = IDLookup.getIDLookup(this.getDocument().getMetaForm());
		if (!idLuap.containFieldKey(fieldKey)) {
			String fromFieldKey = fieldKey + "1";
			String toFieldKey = fieldKey + "2";
			if (!idLuap.containFieldKey(fromFieldKey)) {
				/**
				 * 不包含field，则什么都不做
				 */
				return new SqlString().append("");
			} else {
				/**
				 * 包含field1，有可能还包含field2
				 */
				Long fromOID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue(fromFieldKey));
				// Without a key2 field the upper end stays 0, which both range builders treat as
				// an exact match on the from value.
				Long toOID = 0L;
				if (idLuap.containFieldKey(toFieldKey)) {
					toOID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue(toFieldKey));
				}
				String tableKey = idLuap.getItemKeyByFieldKey(fromFieldKey);
				// The data object behind the key1 field decides whether the range compares Code
				// values or TLeft positions.
				if (this.getMidContext().getMetaFactory().getDataObject(tableKey).getSecondaryType().intValue() == 5) {
					/**
					 * 如果是编码层级表，拼接编码层级表过滤条件
					 */
					sf = this.buildCodeRangeFilter(tableKey, fromOID, toOID);
				} else {
					/**
					 * 如果是树形结构表，拼接树形结构表过滤条件
					 */
					sf = this.buildHierarchyFilter(tableKey, fromOID, toOID);
				}
			}
		} else {
			/**
			 * 包含field，直接按该字段过滤
			 */
			 sf = this.buildHierarchyFilter(idLuap.getItemKeyByFieldKey(fieldKey),TypeConvertor.toLong(this.getDocument().getHeadFieldValue(fieldKey)), 0L);


		}
		return sf;
	}

    /**
     * Returns a subquery of OIDs from the bound table. Both ends 0 or less give an empty filter,
     * and only a from value gives that one OID. Only a to value gives every row whose TLeft is at
     * most the to row's TLeft. Both ends give TLeft between the two rows' values, inclusive: for
     * example, from TLeft 4 and to TLeft 9 select TLeft 4 through 9.
     */
    private SqlString buildHierarchyFilter(String tableKey, Long fromOID, Long toOID) throws Throwable {
    	if(fromOID<=0&&toOID<=0) {
    		return new SqlString().append("");
    	}
    	String bindingTable = this.getMidContext().getMetaFactory().getDataObject(tableKey).getMainTable().getBindingDBTableName();
        if(toOID<=0) {
        	return new SqlString().append("select oid from ",bindingTable," where oid=").appendPara(fromOID);
        }
        if(fromOID<=0) {
        	return new SqlString().append("select oid from ",bindingTable," where TLeft<=(select TLeft from ",bindingTable," where OID=").appendPara(toOID).append(")");
        }
        return new SqlString().append("select oid from ",bindingTable," where TLeft>= (select TLeft from ",bindingTable," where OID=").appendPara(fromOID)
				  				  .append(") and TLeft<=(select TLeft from ",bindingTable," where OID=").appendPara(toOID).append(")");
        
    }

    /**
     * Covers the same cases as buildHierarchyFilter but compares the Code column of the bound
     * table instead of TLeft, so rows are chosen by code order between the from and to rows.
     */
    private SqlString buildCodeRangeFilter(String tableKey, Long fromOID, Long toOID) throws Throwable {
    	if(fromOID<=0&&toOID<=0) {
    		return new SqlString().append("");
    	}
    	String bindingTable = this.getMidContext().getMetaFactory().getDataObject(tableKey).getMainTable().getBindingDBTableName();
        if(toOID<=0) {
        	return new SqlString().append("select oid from ",bindingTable," where oid=").append(fromOID);
        }
        if(fromOID<=0) {
        	return new SqlString().append("select oid from ",bindingTable," where Code<=(select Code from ",bindingTable," where OID=").appendPara(toOID).append(")");
        }
        return new SqlString().append("select oid from ",bindingTable," where Code>= (select Code from ",bindingTable," where OID=").appendPara(fromOID)
				  				  .append(") and Code<=(select Code from ",bindingTable," where OID=").appendPara(toOID).append(")");
        
    }	/**
     * 为GRIR清账报表的每一行计算逾期天数
     * 
     * @throws Throwable
     */
	public void proccessData() throws Throwable {
		DataTable dataTable = getDocument().getDataTable("EFI_GRIRClearing_Rpt");
		if (dataTable == null || dataTable.size() == 0)
			return;
		// Both parameters are read once and shared by every row. A nonzero IsUseBaseLineDate makes
		// the baseline date the start of the payment term.
		boolean isUseBaseLineDate = (TypeConvertor.toInteger(getMidContext().getPara("IsUseBaseLineDate")).intValue() != 0);
		Long keyDate = TypeConvertor.toLong(getMidContext().getPara("KeyDate"));
		int size = dataTable.size();
		for (int i = 0; i < size; i++)
			calcExpireDays(dataTable,i, keyDate, isUseBaseLineDate);

		// The table is written back under the same key after all rows are updated.
		getDocument().setDataTable("EFI_GRIRClearing_Rpt", dataTable);
	}

    /**
     * @param dataTable
     * @param row
     * @param keyDate
     * @param isUseBaseLineDate
     * @throws Throwable
     * @function 根据付款条件计算逾期天数-首先判断是否使用基准日期 如果不是，使用凭证日期 否则 ，判断基准日期是否为空；
     *           为空;使用凭证日期；否则使用基准日期
     */
	private void calcExpireDays(DataTable dataTable, int row, Long keyDate, boolean isUseBaseLineDate) throws Throwable {
		Long documentDate = dataTable.getLong(row, "DocumentDate");
		Long baseLineDate = dataTable.getLong(row, "BaseLineDate");
		if (baseLineDate.longValue() == 0L)// 基准日期为空；使用凭证日期
			baseLineDate = documentDate;
		int totalBatch, days1, days2, days3;
		days1 = dataTable.getInt(row, "Days1");
		days2 = dataTable.getInt(row, "Days2");
		days3 = dataTable.getInt(row, "Days3");
		// Worked cases: Days1 30, Days2 60 and Days3 0 give 60; Days1 30 with the others 0 gives
		// 30; Days3 90 takes priority over both.
		totalBatch = 0;
		if (days3 > 0) // 如果第三批付款天数有值；反之：
			totalBatch = days3;
		else
			totalBatch = days2;
		totalBatch = totalBatch > 0 ? totalBatch : days1;// 总付款天数等于第（二、三）批天数；否则使用第一批付款天数
		Long lastPayDate = ERPDateUtil.dateLongAdd("d", totalBatch, isUseBaseLineDate ? baseLineDate : documentDate);// 根据参数使用基准日期或凭证日期加总付款天数等于应付款日期
		int expireDays = 0;
		// The start date plus the total days gives the due date. For example, a start date plus 30
		// days becomes lastPayDate, and ExpireDays is ERPDateUtil.betweenDays from that date to
		// KeyDate.
		dataTable.setInt(row, "ExpireDays", ERPDateUtil.betweenDays(lastPayDate, keyDate));
	}

	/**
	 * Unlike getWRXAccountFilter, this requires the WRX key through loadNotNull and returns 1=1
	 * when no account head exists. It also returns only the comma-separated parameter list, so the
	 * caller must place it inside its own IN clause.
	 */
	public SqlString getGRIRAccountIdsFilter(Long companyCodeId) throws Throwable {
		// 通用GRIR交易码WRX
		Long transactionKeyId = EGS_TransactionKey.loader(this.getMidContext()).Code("WRX").loadNotNull().getOID();

		/**
		 * <CODE>String</CODE>: 科目ID
		 */
		String accountIds = "";

		Long accountChartId = null;
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeId);
		// 2.根据当前公司代码得到公司代码的科目表。
		accountChartId = companyCode.getAccountChartID();

		EGS_TransactionKeyAccountHead accountHead = EGS_TransactionKeyAccountHead.loader(getMidContext()).TransactionKeyID(transactionKeyId).AccountChartID(accountChartId).load();
		if (accountHead == null)
			return new SqlString().append(" 1=1 ");
		Long accountHeadId = accountHead.getOID();
		List<EGS_TransactionKeyAccountDtl> accountDtlList = EGS_TransactionKeyAccountDtl.loader(getMidContext())
				.SOID(accountHeadId).loadList();

		// Map keys record the IDs already added, so an account used as debit in one row and credit
		// in another appears once. The list keeps first-seen order, debit before credit, and does
		// not drop IDs of 0 or less.
		HashMap useAccounts = new HashMap();// 去重要要用到的科目
		if (accountDtlList != null && accountDtlList.size() > 0) {
			for (EGS_TransactionKeyAccountDtl accountDtl : accountDtlList) {
				Long tAAid = accountDtl.getDebitAccountID();
				if (!useAccounts.containsKey(tAAid)) {
					useAccounts.put(tAAid, tAAid);
					accountIds += "," + tAAid;
				}
				tAAid = accountDtl.getCreditAccountID();
				if (!useAccounts.containsKey(tAAid)) {
					useAccounts.put(tAAid, tAAid);
					accountIds += "," + tAAid;
				}
			}

		}
		// Every added ID starts with a comma, so dropping the first character leaves, for example,
		// 101,202.
		if (accountIds.length() > 0) {
			// 去除一个「,」
			accountIds = accountIds.substring(1);
		}
		return new SqlString().append(SqlStringUtil.genMultiParameters(accountIds));
	}

}
