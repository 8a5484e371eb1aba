/*
 * Reports, per company code, accounts whose opening adjustment totals in EFI_BalanceInitialValues
 * do not cancel the closing balance of the matching earlier period in EFI_VoucherBalance. check
 * sets the column headings and calls check_1. check_1 runs one query per company and passes each
 * result to the same table result.
 */
package com.vellelia.erp.tool.support.fi;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.fi.balance.UpdateBalance;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class TFI_BalanceInitialValues extends AbstractCheck {
    static final String cNote = "年结数据";
    static final String cDescription = "上期末损益类科目余额数据与凭证余额表年初调整数据对比";

    public TFI_BalanceInitialValues(RichDocumentContext _context) {
        super(_context, "FI", cNote);
    }

    @Override
    public boolean hasCheck() throws Throwable {
        return true;
    }

    @Override
    @ToolDescription(
            description = "上期末损益类科目余额数据与凭证余额表年初调整数据对比")
    public void check() throws Throwable {
        this.columns = new HashMapIgnoreCase();
        this.columns.put("AccountID", "科目");
        this.columns.put("CompanyCodeID", "公司代码");
        this.columns.put("LedgerID", "分类账");
        this.columns.put("FiscalYearPeriod", "年初期间");
        this.columns.put("initMoney", "年初金额");
        this.columns.put("balFiscalYearPeriod", "余额表金额");
        this.columns.put("balMoney", "年末余额");
        To_TableResult result = new To_TableResult(this._context);
        this.check_1(result);
    }

    private void check_1(To_TableResult result) throws Throwable {
        // Every company code row drives one query below.
        SqlString comSql = (new SqlString()).append(new Object[]{" select OID from BK_CompanyCode "});
        DataTable comRst = this._context.getResultSet(comSql);
        PeriodFormula periodFormula = new PeriodFormula(this._context);

        // The period offset, 1000 minus UpdateBalance.getMaxPeriod, is computed per company and
        // written into the SQL text rather than bound. If getMaxPeriod returns 12, a balance
        // period P is matched with an opening PeriodID of P+988.
        for (int i = 0; i < comRst.size(); ++i) {
            Long companyID = comRst.getLong(i, "OID");
            // initData sums Direction*FirstLocalCurrencyMoney per period, account, company and
            // ledger, for accounts whose PLStatementAccountType differs from the bound parameter.
            // BalData sums FirstLocalCryMoney_end per balance period. The left join keeps opening
            // rows that have no balance, and IfNull counts that balance as 0, so such a row is
            // listed whenever its own amount is nonzero.
            SqlString sql = (new SqlString()).append(new Object[]
                    {"select initData.*,BalData.FiscalYearPeriod as balFiscalYearPeriod,BalData.balMoney from ("}).append(new Object[]
                    {"select AccountID,CompanyCodeID,LedgerID,PeriodID FiscalYearPeriod,sum(Direction*FirstLocalCurrencyMoney) initMoney "}).append(new Object[]
                    {" from EFI_BalanceInitialValuesDtl dtl "}).append(new Object[]
                    {" left join EFI_BalanceInitialValuesHead head on head.SOID=dtl.SOID "}).append(new Object[]
                    {" where AccountID in ( select OID from BK_Account where PLStatementAccountType <>"}).appendPara("  ").append(new Object[]
                    {") and CompanyCodeID="}).appendPara(companyID).append(new Object[]
                    {" group by PeriodID,AccountID,CompanyCodeID,LedgerID) initData"}).append(new Object[]
                    {" left join (select FiscalYearPeriod,AccountID,CompanyCodeID,LedgerID,sum(FirstLocalCryMoney_end) balMoney from EFI_VoucherBalance"}).append(new Object[]
                    {" where CompanyCodeID="}).appendPara(companyID).append(new Object[]
                    {" group by FiscalYearPeriod,AccountID,CompanyCodeID,LedgerID) BalData"}).append(new Object[]
                    {" on initData.AccountID=BalData.AccountID and initData.companyCodeID=BalData.companyCodeID"}).append(new Object[]
                    {" and initData.LedgerID=BalData.LedgerID and initData.FiscalYearPeriod = BalData.FiscalYearPeriod+"}).append(new Object[]
                    {1000 - UpdateBalance.getMaxPeriod(this._context, companyID)}).append(new Object[]
                    {" Where initData.initMoney+IfNull(BalData.balMoney,0)<>"}).appendPara(0);
            DataTable rst = this._context.getResultSet(sql);
            result.setData(this, rst);
        }

    }
}
