/*
 * Compares posted financial vouchers with the consolidation vouchers produced from them, and lists
 * each line where no consolidation line exists or where the amounts differ. check() sets the
 * column captions and the forms that the OID columns open, loads the integration group settings,
 * and chooses one or two FI voucher filters based on them. Each filter is inserted into the single
 * query built by execSqlResult, and the rows of each run are passed to one To_TableResult. With
 * company consolidation on and update type 1, two runs split the vouchers between companies set up
 * for real-time transfer and other companies' vouchers that have an FI-to-BC integration relation;
 * otherwise one run covers all related vouchers.
 */
package com.vellelia.erp.tool.support.bc;

import com.vellelia.erp.billentity.EBC_IntegrateGroupData;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class BC_FI2ConsVoucher extends AbstractCheck {
    static final String cNote = "FI凭证与合并报表的校验";

    static final String cDescription = "1.将配置了实时自动同步的公司，校验其是否同步及金额正确性<br>2.将手工创建的来源于财务凭证的合并凭证数据，校验是否正确生成";

    public BC_FI2ConsVoucher(RichDocumentContext _context) {
        super(_context, "BC", cNote);
    }

    @Override
    public boolean hasCheck() {
        return true;
    }

    @Override
    @ToolDescription(description = cDescription)
    public void check() throws Throwable {
    	// The keys match the query's column aliases ignoring case, so FIDocumentNumber matches
    	// fiDocumentNumber.
    	this.columns = new HashMapIgnoreCase();
    	this.columns.put("fiOID", "FI凭证ID");
    	this.columns.put("FIDocumentNumber", "FI凭证");
    	this.columns.put("bcOID", "BC凭证ID");
    	this.columns.put("BCDocumentNumber", "BC凭证");
    	this.columns.put("fiSequence", "行序号");
    	this.columns.put("fiMoney", "FI金额");
    	this.columns.put("bcMoney", "BC金额");
    	
    	// Links each OID column to the form that opens the voucher it identifies.
    	this.relationForms = new HashMapIgnoreCase();
    	this.relationForms.put("fiOID", "FI_Voucher");
    	this.relationForms.put("bcOID", "BC_Voucher");

        To_TableResult result = new To_TableResult(_context);

        EBC_IntegrateGroupData integrateGroupData = EBC_IntegrateGroupData.loader(_context).load();

        // A missing settings record, or either flag having a value other than 1, sends control to
        // the single-run branch.
        if (integrateGroupData != null && integrateGroupData.getIsCompanyConsolidation() == 1
                && integrateGroupData.getCmpUpdateType() == 1) {/** 有打开公司合并的进行公司合并的相关处理 */
            SqlString companyFilter = new SqlString();
            companyFilter.append(" select DISTINCT BK_CompanyCode.OID from BK_CompanyCode");
            companyFilter.append(" left join EBC_ConsUnit on EBC_ConsUnit.DynIntegrationOrgID=BK_CompanyCode.CompanyID");
            companyFilter.append(
                    " left join EBC_AssignConTypeToDim on EBC_AssignConTypeToDim.DimensionID = EBC_ConsUnit.DimensionID and ConsolidationType = ")
                    .appendPara(1);
            companyFilter.append(
                    " left join EBC_DataStreamVersion on EBC_DataStreamVersion.POID = EBC_AssignConTypeToDim.OID and EBC_DataStreamVersion.IsActive = ")
                    .appendPara(1);
            companyFilter.append(
                    " left join EBC_ConsUnit_Version on EBC_ConsUnit.OID = EBC_ConsUnit_Version.SOID and EBC_DataStreamVersion.VersionID = EBC_ConsUnit_Version.VersionID");
            companyFilter.append(" and EBC_ConsUnit_Version.DataTransferMethod=")
                    .appendPara("R");
            companyFilter
                    .append(" left join EBC_LedgerSelection on EBC_LedgerSelection.VersionID=EBC_DataStreamVersion.VersionID");
            companyFilter.append(
                    " left join EBC_VoucherType on EBC_VoucherType.DimensionID= EBC_ConsUnit.DimensionID and EBC_VoucherType.PostLevel=")
                    .appendPara("_");
            // The OID > 0 conditions remove rows where a left join found nothing. A company
            // therefore qualifies only if it has a consolidation unit, a type 1 assignment, an
            // active data stream version, a unit version with transfer method "R", a ledger
            // selection and a voucher type at post level "_".
            companyFilter.append(" where BK_CompanyCode.CompanyID>").appendPara(0);
            companyFilter.append(" and EBC_ConsUnit.OID>").appendPara(0);
            companyFilter.append(" and EBC_AssignConTypeToDim.OID >").appendPara(0);
            companyFilter.append(" and EBC_DataStreamVersion.OID>").appendPara(0);
            companyFilter.append(" and EBC_ConsUnit_Version.OID >").appendPara(0);
            companyFilter.append(" and EBC_LedgerSelection.OID >").appendPara(0);
            companyFilter.append(" and EBC_VoucherType.OID >").appendPara(0);

            SqlString hasCompanyFilter = new SqlString();
            hasCompanyFilter.append(" and fih.CompanyCodeID in ( ");
            hasCompanyFilter.append(companyFilter);
            hasCompanyFilter.append(" ) ");
            // The first run checks FI vouchers of qualifying companies, whether or not an
            // integration relation exists.
            execSqlResult(result, hasCompanyFilter, new SqlString());

            // The second run checks vouchers linked to a BC voucher through an integration
            // relation whose company is outside the filter, so the two runs do not overlap.
            SqlString fiFilter = new SqlString();
            fiFilter.append(" and fih.OID in ( ");
            fiFilter.append(" select ir.SrcSOID from EFI_IntegrationRelation ir  ");
            fiFilter.append(" left join EFI_VoucherHead vh on vh.OID = ir. SrcSOID ");
            fiFilter.append(" where ir.SrcFormKey=").appendPara("FI_Voucher");
            fiFilter.append(" and ir.TargetFormKey = ").appendPara("BC_Voucher");
            fiFilter.append(" and vh.CompanyCodeID not in (");
            fiFilter.append(companyFilter);
            fiFilter.append(" ) ) ");
            execSqlResult(result, fiFilter, new SqlString());

        } else {/** 未打开公司合并的情况下 */
            // Without that consolidation setting, every FI voucher with an FI-to-BC integration
            // relation is checked, whatever its company.
            SqlString fiFilter = new SqlString();
            fiFilter.append(" and fih.OID in ( ");
            fiFilter.append(" select ir.SrcSOID from EFI_IntegrationRelation ir  ");
            fiFilter.append(" left join EFI_VoucherHead vh on vh.OID = ir. SrcSOID ");
            fiFilter.append(" where ir.SrcFormKey=").appendPara("FI_Voucher");
            fiFilter.append(" and ir.TargetFormKey = ").appendPara("BC_Voucher");
            fiFilter.append(" ) ");
            execSqlResult(result, fiFilter, new SqlString());
        }
    }

    /**
     * bcFilter is inserted into the BC side in the same way that fiFilter is inserted into the FI
     * side, but every caller here passes an empty one.
     */
    private void execSqlResult(To_TableResult result, SqlString fiFilter, SqlString bcFilter) throws Throwable {
        SqlString sql = new SqlString();
        sql.append(
                " select fiOID,fiDocumentNumber,bcOID,bcDocumentNumber,fiSequence,fiMoney,bcMoney from ( ");
        // Sums the signed amounts per voucher and line, so Direction -1 and Money 100 give an
        // fiMoney of -100, which can then be compared with the BC sum below.
        sql.append(
                " select fih.OID as fiOID,fih.DocumentNumber as fiDocumentNumber,fid.Sequence as fiSequence, sum(fid.Direction*fid.Money)as fiMoney from EFI_VoucherHead fih ");
        sql.append(" left join EFI_VoucherDtl_Entry fid on fid.SOID = fih.OID ");
        sql.append(" left join EFI_Ledger el on el.OID = fih.LedgerID");
        // Only vouchers in the leading ledger with status 3 are counted.
        sql.append(" where el.IsLeadingLedger=").appendPara(1);
		sql.append(" and fih.Status = ").appendPara(3);
		sql.append(" and fih.IsReversed <> ").appendPara(1);// 已反记账
        // fiFilter begins with " and", so it must come after the where conditions already in
        // place.
        sql.append(fiFilter);
        sql.append(" group by fih.OID,fih.DocumentNumber,fid.Sequence) a ");
        sql.append(" left join ( ");
        // BC amounts are summed per voucher, source voucher and line, among vouchers of class "A".
        sql.append(
                " select bch.OID as bcOID,bch.DocumentNumber as bcDocumentNumber,bch.SrcSOID,bcd.Sequence as bcSequence,sum(Money) as bcMoney from EBC_VoucherHead bch ");
        sql.append(" left join EBC_VoucherDtl bcd on bcd.SOID = bch.OID ");
        sql.append(" where bch.VoucherClass = ").appendPara("A");
        sql.append(bcFilter);
        sql.append(" group by bch.OID,bch.DocumentNumber,bch.SrcSOID,bcd.Sequence) b ");
        // Lines match on FI voucher OID = BC SrcSOID and equal sequence. An FI line matching
        // several BC vouchers yields one row per BC voucher.
        sql.append(" on a.fiOID = b.SrcSOID and a.fiSequence = b.bcSequence ");
        // A null bcDocumentNumber means no BC line matched the FI line. Otherwise the row appears
        // only when the two sums differ, such as -100 against 100.
        sql.append(" where bcDocumentNumber is null or a.fiMoney <> b.bcMoney ");
        sql.append(" order by fiDocumentNumber,bcDocumentNumber,fiSequence ");

        DataTable rst = this.getResultSet(sql);
        result.setData(this, rst);
    }

}
