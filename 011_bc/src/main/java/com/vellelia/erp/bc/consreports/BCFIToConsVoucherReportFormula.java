/*
 * Builds a reconciliation report that pairs each posted financial voucher with the consolidation
 * voucher it was integrated into, and compares their debit and credit totals.
 * queryFIToConsVoucherReport loads three sets in turn: the financial voucher headers filtered by
 * the form's range parameters, the consolidation voucher lines for the chosen dimension, version
 * and account chart, and the FI_Voucher to BC_Voucher integration relations.
 * setFIToConsVoucherReport then maps each financial voucher to its consolidation voucher and
 * totals the consolidation lines. It appends one report row through setRstValue for each voucher
 * it keeps. The SQL helpers build parameterized queries, nesting subqueries for code ranges and
 * for the set of consolidation voucher IDs.
 */
package com.vellelia.erp.bc.consreports;

import com.vellelia.erp.billentity.BC_FIToConsVoucher_Rpt;
import com.vellelia.erp.billentity.EBC_FIToConsVoucher_Rpt;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BCFIToConsVoucherReportFormula extends EntityContextAction{

	public BCFIToConsVoucherReportFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * All three data sets are loaded before any row is written. Rows are then appended to the
	 * current document in the order of the financial voucher query, which is company code code,
	 * then document number.
	 */
	public void queryFIToConsVoucherReport() throws Throwable {
		DataTable fiVoucherData = getFIVoucherData();						// 单据体（财务会计凭证抬头数据集合）
		DataTable bcVoucherData = getBCVoucherData();						// 参照 （合并抬头、合并金额等凭证数据集合）
		// Only relations whose source form is FI_Voucher and whose target form is BC_Voucher are
		// loaded, so other integrations never affect the mapping.
		List<EFI_IntegrationRelation> integrationRelations = 
				EFI_IntegrationRelation.loader(getMidContext()).SrcFormKey("FI_Voucher").TargetFormKey("BC_Voucher").loadList();
		setFIToConsVoucherReport(fiVoucherData,bcVoucherData,integrationRelations);
	}
	
	/**
	 * Appends a new detail row to the report and fills it from the financial voucher at row
	 * fiIndex plus the given consolidation values. It returns the same report object it received,
	 * so callers that reassign it keep working on the same document.
	 */
	private BC_FIToConsVoucher_Rpt setRstValue(BC_FIToConsVoucher_Rpt fiToConsReport, DataTable fiVoucherData, int fiIndex,
			String bcDocumentNumber, Long bcVoucherID, BigDecimal consSumDebit, BigDecimal consSumCredit) throws Throwable {
		EBC_FIToConsVoucher_Rpt newEBC_FIToConsVoucher_RptDtl = fiToConsReport.newEBC_FIToConsVoucher_Rpt();
		
		newEBC_FIToConsVoucher_RptDtl.setCompanyCodeID(fiVoucherData.getLong(fiIndex,"CompanyCodeID"));
		newEBC_FIToConsVoucher_RptDtl.setVoucherTypeID(fiVoucherData.getLong(fiIndex,"VoucherTypeID"));
		newEBC_FIToConsVoucher_RptDtl.setPostingDate(fiVoucherData.getLong(fiIndex,"PostingDate"));
		
		newEBC_FIToConsVoucher_RptDtl.setFIVoucherDocNo(fiVoucherData.getString(fiIndex,"DocumentNumber"));
		newEBC_FIToConsVoucher_RptDtl.setFIVoucherSOID(fiVoucherData.getLong(fiIndex,"OID"));
		
		newEBC_FIToConsVoucher_RptDtl.setFISumDebitMoney(fiVoucherData.getNumeric(fiIndex,"SumDebitMoney"));
		newEBC_FIToConsVoucher_RptDtl.setFISumCreditMoney(fiVoucherData.getNumeric(fiIndex,"SumCreditMoney"));
		
		newEBC_FIToConsVoucher_RptDtl.setBCVoucherDocNo(bcDocumentNumber);
		newEBC_FIToConsVoucher_RptDtl.setBCVoucherSOID(bcVoucherID);
		
		// 合并凭证数值
		newEBC_FIToConsVoucher_RptDtl.setConsSumDebitMoney(consSumDebit);
		newEBC_FIToConsVoucher_RptDtl.setConsSumCreditMoney(consSumCredit);
		
		return fiToConsReport;
	}
	
	private void setFIToConsVoucherReport(DataTable fiVoucherData, DataTable bcVoucherData,
			List<EFI_IntegrationRelation> integrationRelations) throws Throwable {
		// Parses the document currently being edited, so rows are added to it directly; the
		// show-difference flag is read from its header.
		BC_FIToConsVoucher_Rpt fiToConsReport = BC_FIToConsVoucher_Rpt.parseDocument(getDocument());
        // When the header flag is 1, vouchers whose totals match are left out, and only
        // mismatching and unlinked vouchers are listed.
        boolean onleyShowDiff = fiToConsReport.getIsShowDiff()==1 ? true : false;	// 根据是否显示有差异的凭证来创建单据体
		
		// 财务凭证ID -> 合并凭证ID
		Map<Long,Long> fiRelationMap = new HashMap<Long,Long>();
		// If several relations share a source ID, put keeps the last one in list order, so each
		// financial voucher maps to exactly one consolidation voucher.
		for(EFI_IntegrationRelation integrationRelation : integrationRelations) {
			fiRelationMap.put(integrationRelation.getSrcSOID(), integrationRelation.getTargetSOID());
		}
		
		for(int fiIndex=0; fiIndex<fiVoucherData.size(); fiIndex++) {
			Long fiVoucherID = fiVoucherData.getLong(fiIndex,"OID");
			if(fiRelationMap.containsKey(fiVoucherID)) {	// 集成关系里有这个财务凭证ID
				Long bcVoucherID = fiRelationMap.get(fiVoucherID);
				String consDocumentNumber = "";
				BigDecimal consSumDebit = BigDecimal.ZERO;
				BigDecimal consSumCredit = BigDecimal.ZERO;
				
				// Finds every row of the consolidation data set that belongs to this consolidation
				// voucher. An empty result leaves the document number blank and both sums at zero,
				// and those zero sums are still compared against the financial totals.
				int[] bcFilter = bcVoucherData.fastFilter("HeadID", bcVoucherID);
				for(int i=0; i<bcFilter.length; i++) {
					// The header columns repeat on every joined line, so reading the document
					// number from the first row is enough.
					if(i==0) {
						consDocumentNumber = bcVoucherData.getString(bcFilter[i],"DocumentNumber");
					}
					bcVoucherData.getNumeric(bcFilter[i],"GroupCryMoney");
					BigDecimal localCryMoney = bcVoucherData.getNumeric(bcFilter[i],"LocalCryMoney");
					if(localCryMoney.compareTo(BigDecimal.ZERO)>0) {
						consSumDebit = consSumDebit.add(localCryMoney);
					}else if(localCryMoney.compareTo(BigDecimal.ZERO)<0) {
						consSumCredit = consSumCredit.add(localCryMoney.abs());
					}
				}
				
				BigDecimal fiSumDebit = fiVoucherData.getNumeric(fiIndex,"SumDebitMoney");
				BigDecimal fiSumCredit = fiVoucherData.getNumeric(fiIndex,"SumCreditMoney");
				// Financial totals are compared by absolute value, so SumDebitMoney 100 and
				// SumCreditMoney 100 match consolidation sums of 100 and 100. A difference on
				// either side sends the voucher to the else branch, where it is always listed.
				if(consSumDebit.compareTo(fiSumDebit.abs())==0 && consSumCredit.compareTo(fiSumCredit.abs())==0) {
					// 如果相等，是否显示相等的凭证
					if(!onleyShowDiff) {	// 不只显示有差异的凭证
						fiToConsReport = setRstValue(fiToConsReport,fiVoucherData,fiIndex,consDocumentNumber,bcVoucherID,consSumDebit,consSumCredit);
					}
				}else {
					fiToConsReport = setRstValue(fiToConsReport,fiVoucherData,fiIndex,consDocumentNumber,bcVoucherID,consSumDebit,consSumCredit);
				}
			}else {	// 集成关系里这个财务凭证ID不存在
				// A financial voucher with no integration relation is listed whatever the flag
				// says, with an empty consolidation document number, ID 0 and zero sums.
				fiToConsReport = setRstValue(fiToConsReport,fiVoucherData,fiIndex,"",0L,BigDecimal.ZERO,BigDecimal.ZERO);
			}
			
		}
	}
	
	// 获取合并凭证的数据
	private DataTable getBCVoucherData() throws Throwable {
		// These three filter values are always applied as equality conditions on the consolidation
		// header, with no check for zero.
		Long dimensionID = TypeConvertor.toLong(getMidContext().getPara("DimensionID"));						// 维度
		Long versionID = TypeConvertor.toLong(getMidContext().getPara("VersionID"));							// 版本
		Long accountChartID = TypeConvertor.toLong(getMidContext().getPara("AccountChartID"));				// 会计科目表
		
		SqlString bcVoucherSql = new SqlString();
		bcVoucherSql.append(" SELECT ");
		bcVoucherSql.append(" head.").append("DocumentNumber").append(" as DocumentNumber,");
		bcVoucherSql.append(" head.").append("OID").append(" as HeadID,");
		bcVoucherSql.append("dtl.").append("GroupCryMoney").append(" as GroupCryMoney")
					.append(",dtl.").append("LocalCryMoney").append(" as LocalCryMoney");
		bcVoucherSql.append(" FROM ").append("EBC_VoucherHead").append(" head");
		// The left join keeps a consolidation header that has no detail lines as a single row
		// whose amount columns are null.
		bcVoucherSql.append(" LEFT JOIN ").append("EBC_VoucherDtl").append(" dtl");
		bcVoucherSql.append(" ON head.").append("OID").append(" = dtl.").append("SOID");
		bcVoucherSql.append(" WHERE ");
		bcVoucherSql.append(" head.").append("DimensionID").append(" = ").appendPara(dimensionID);
		bcVoucherSql.append(" AND head.").append("VersionID").append(" = ").appendPara(versionID);
		bcVoucherSql.append(" AND head.").append("AccountChartID").append(" = ").appendPara(accountChartID);
		
		// Restricts headers to IDs that appear as TargetSOID of a BC_Voucher integration relation,
		// using the subquery from getBCVoucherIDs.
		bcVoucherSql.append(" AND head.").append("OID").append(" IN(").append(getBCVoucherIDs()).append(")");
		return this.getResultSet(bcVoucherSql);
	}
	
	// 获取合并凭证的ID的集合
	private SqlString getBCVoucherIDs() {
		// Builds a subquery without running it; it lists the target IDs of all relations whose
		// target form is BC_Voucher, and getBCVoucherData nests it in an IN clause.
		SqlString queryIntegrationRelation = new SqlString();
		queryIntegrationRelation.append(" SELECT ");
		queryIntegrationRelation.append("TargetSOID");
		queryIntegrationRelation.append(" FROM ").append("EFI_IntegrationRelation");
		queryIntegrationRelation.append(" WHERE ");
		queryIntegrationRelation.append("TargetFormKey").append(" = ").appendPara("BC_Voucher");
		
		return queryIntegrationRelation;
	}
	
	// 获取财务管理中的会计凭证的数据
	private DataTable getFIVoucherData() throws Throwable {
		// Only vouchers with Status 3 are read. Each optional range filter below adds conditions
		// only when at least one bound is above zero or non-blank.
		Long fromCompanyCodeID = TypeConvertor.toLong(getMidContext().getPara("FromCompanyCodeID"));						// 公司代码
		Long toCompanyCodeID = TypeConvertor.toLong(getMidContext().getPara("ToCompanyCodeID"));							// 公司代码
		Long fromPostingDate = TypeConvertor.toLong(getMidContext().getPara("FromPostingDate"));							// 记账日期
		Long toPostingDate = TypeConvertor.toLong(getMidContext().getPara("ToPostingDate"));								// 记账日期
		Long fromVoucherTypeID = TypeConvertor.toLong(getMidContext().getPara("FromVoucherTypeID"));						// 凭证类型
		Long toVoucherTypeID = TypeConvertor.toLong(getMidContext().getPara("ToVoucherTypeID"));								// 凭证类型
		String fromDocumentNumber = TypeConvertor.toString(getMidContext().getPara("FromDocumentNumber"));				// 凭证编号
		String toDocumentNumber = TypeConvertor.toString(getMidContext().getPara("ToDocumentNumber"));					// 凭证编号
		
		SqlString fiVoucherSql = new SqlString();
		fiVoucherSql.append("SELECT ");
		
		fiVoucherSql.append("CompanyCodeID").append(",")
					.append("CompanyCodeCode").append(",")
					.append("AccountChartID").append(",")
					.append("VoucherTypeID").append(",")
					.append("PostingDate").append(",")
					.append("DocumentNumber").append(",").append("OID").append(",")
					.append("SumDebitMoney").append(",").append("SumCreditMoney");
		
		fiVoucherSql.append(" FROM ").append("EFI_VoucherHead");
		
		fiVoucherSql.append(" WHERE 1=1 ");
		fiVoucherSql.append(" AND ").append("Status").append(" = ").appendPara(3);
		
		// 抬头上的公司代码
		if(fromCompanyCodeID>0 || toCompanyCodeID>0) {
			fiVoucherSql.append(" AND ").append("CompanyCodeID");
			// A from value with no to value selects one company code exactly. Every other case,
			// including a to value alone, goes to getCompanyCodeIDs, which resolves the range
			// through the codes.
			if(fromCompanyCodeID>0 && toCompanyCodeID<=0) {
				fiVoucherSql.append(" = ").appendPara(fromCompanyCodeID);
			}else {
				fiVoucherSql.append(" IN(").append(getCompanyCodeIDs("BK_CompanyCode",fromCompanyCodeID,toCompanyCodeID)).append(")");
			}
		}
		
		// 记账日期
		if(fromPostingDate>0 || toPostingDate>0) {
			// From alone means equality, both bounds mean an inclusive range, and to alone means
			// an upper bound only.
			if(fromPostingDate>0 && toPostingDate<=0) {
				fiVoucherSql.append(" AND ").append("PostingDate")
							.append(" = ").appendPara(fromPostingDate);
			}else if(fromPostingDate>0 && toPostingDate>0) {
				fiVoucherSql.append(" AND ").append("PostingDate")
							.append(" >= ").appendPara(fromPostingDate);
				fiVoucherSql.append(" AND ").append("PostingDate")
							.append(" <= ").appendPara(toPostingDate);
			}else {
				fiVoucherSql.append(" AND ").append("PostingDate")
							.append(" <= ").appendPara(toPostingDate);
			}
		}
		
		// 凭证类型
		if(fromVoucherTypeID>0 || toVoucherTypeID>0) {
			fiVoucherSql.append(" AND ").append("VoucherTypeID");
			if(fromVoucherTypeID>0 && toVoucherTypeID<=0) {
				fiVoucherSql.append(" = ").appendPara(fromVoucherTypeID);
			}else {
				// Voucher types reuse the code-range helper with the BK_VoucherType table, so the
				// range again follows codes rather than IDs.
				fiVoucherSql.append(" IN(").append(getCompanyCodeIDs("BK_VoucherType",fromVoucherTypeID,toVoucherTypeID)).append(")");
			}
		}
		
		// 凭证编号
		if(!ERPStringUtil.isBlankOrNull(fromDocumentNumber) || !ERPStringUtil.isBlankOrNull(toDocumentNumber)) {
			// Document numbers are compared as strings, so the range follows string order; for
			// example, "100" sorts before "99".
			if(!ERPStringUtil.isBlankOrNull(fromDocumentNumber) && ERPStringUtil.isBlankOrNull(toDocumentNumber)) {
				fiVoucherSql.append(" AND ").append("DocumentNumber")
							.append(" = ").appendPara(fromDocumentNumber);
			}else if(!ERPStringUtil.isBlankOrNull(fromDocumentNumber) && !ERPStringUtil.isBlankOrNull(toDocumentNumber)) {
				fiVoucherSql.append(" AND ").append("DocumentNumber")
							.append(" >= ").appendPara(fromDocumentNumber);
				fiVoucherSql.append(" AND ").append("DocumentNumber")
							.append(" <= ").appendPara(toDocumentNumber);
			}else {
				fiVoucherSql.append(" AND ").append("DocumentNumber")
							.append(" <= ").appendPara(toDocumentNumber);
			}
		}
		
		// This ordering fixes the order in which report rows appear.
		fiVoucherSql.append(" ORDER BY ").append("CompanyCodeCode")
					.append(",").append("DocumentNumber");
		return this.getResultSet(fiVoucherSql);
	}
	
	// 从基础模块中获取代码范围内的基础数据值
	private SqlString getCompanyCodeIDs(String tableKey, Long fromID, Long toID) {
		// Returns a subquery of OIDs from the given master data table whose CODE lies within the
		// codes of fromID and toID, each looked up by getCodeByID. With both bounds above zero the
		// range is inclusive at both ends. Otherwise only the upper bound applies, which is the
		// to-only case the callers send here.
		SqlString queryCompanyCode = new SqlString();
		queryCompanyCode.append("SELECT ");
		queryCompanyCode.append(" OID ");
		queryCompanyCode.append(" FROM ");
		queryCompanyCode.append(tableKey);
		queryCompanyCode.append(" WHERE ");
		
		if(fromID>0 && toID>0) {
			queryCompanyCode.append(" CODE ").append(" >= ")
				.append("(").append(getCodeByID(tableKey,fromID)).append(")");
			queryCompanyCode.append(" AND ");
			queryCompanyCode.append(" CODE ").append(" <= ")
				.append("(").append(getCodeByID(tableKey,toID)).append(")");
		}else {
			queryCompanyCode.append(" CODE ").append(" <= ")
				.append("(").append(getCodeByID(tableKey,toID)).append(")");
		}
		
		return queryCompanyCode;
	}
	
	// 通过ID来获取对应的代码编号
	private SqlString getCodeByID(String tableKey, Long queryID) {
		// A scalar subquery returning the CODE of one record by OID. The caller wraps it in
		// parentheses so it can stand on the right side of a comparison.
		SqlString queryCode = new SqlString();
		queryCode.append("SELECT ");
		queryCode.append(" CODE ");
		queryCode.append(" FROM ");
		queryCode.append(tableKey);
		queryCode.append(" WHERE ");
		queryCode.append(" OID ").append(" = ").appendPara(queryID);
		
		return queryCode;
	}
}
