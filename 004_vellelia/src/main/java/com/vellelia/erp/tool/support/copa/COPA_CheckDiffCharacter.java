/*
 * Profit-analysis (COPA) check that compares profit segment attributes with the characteristics of
 * the COPA vouchers built from them. check only opens a query dialog. checkImpl runs the
 * comparison through COPA_Tools, sets the result column captions and passes the result rows to
 * To_TableResult for display. The tool offers no update, because it extends AbstractCheck.
 */
package com.vellelia.erp.tool.support.copa;

import com.vellelia.erp.billentity.COPA_CheckDiffCharacterResult_Query;
import com.vellelia.erp.copa.tools.COPA_Tools;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.IToolItem;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class COPA_CheckDiffCharacter extends AbstractCheck {

    /**
     * Serves both as the tool caption and in the label of the dialog-opening expression in check.
     */
    final static String cNote = "特性值一致性检查";

    final static String cDescription = "检查获利能力段号属性与生成COPA凭证特征是否一致的工具";

    public COPA_CheckDiffCharacter(RichDocumentContext _context) {
        super(_context, IToolItem.Module_COPA, cNote);
    }

    @Override
    public boolean hasCheck() throws Throwable{
        return true;
    }

    @Override
    public boolean ignoreShowData() {
    	// Returns true so the framework's own data display is skipped for this tool.
    	return true;
    }
    
    @Override
    @ToolDescription(description = cDescription)
    public void check() throws Throwable {
        // Does not compare anything itself; it evaluates an ERPShowModal expression to open the
        // condition form, and the comparison is done in checkImpl.
        getMidContext().getRichDocument().evaluate("ERPShowModal(\"Cond_COPA_CheckDiffCharacter_Query\")", "打开" + cNote + "界面");
    }

    /**
     * When the query result is null it returns early, leaving columns unchanged and passing
     * nothing to To_TableResult.
     */
    public void checkImpl() throws Throwable {
        COPA_Tools copaTools = new COPA_Tools(_context);
        COPA_CheckDiffCharacterResult_Query checkDiffCharacterResult = copaTools.checkDiffCharacterResult();
        if (checkDiffCharacterResult == null) {
            return;
        }

        // A fresh map on each run, keyed by result field with the caption as value; the keys must
        // match the column names of the query table read below.
        columns = new HashMapIgnoreCase<String>();
        columns.put("ProfitSegmentVoucherSOID", "凭证ID");
        columns.put("ProfitSegmentVoucherDocNo", "COPA凭证编号");
        columns.put("ProfitSegmentSOID", "获利分析ID");
        columns.put("ProfitSegmentDocNo", "获利分析编号");
        columns.put("FiscalYearPeriod", "年度期间");
        columns.put("RecordTypeID", "记录类型");
        columns.put("CharacterFieldCode", "特性集");
        columns.put("VoucherCharacterFieldCode", "凭证特性值");
        columns.put("ProiftSegmenCharacterFieldCode", "获利能力段特性值");

        DataTable rst = checkDiffCharacterResult.getDataTable("ECOPA_CheckDiffCharacterResult_Query");

        To_TableResult tableResult = new To_TableResult(_context);
        // Passes the tool itself along with the rows, so columns is filled before this call.
        tableResult.setData(this, rst);
    }

}
