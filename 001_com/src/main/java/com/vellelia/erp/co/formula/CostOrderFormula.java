/*
 * Formula-callable actions for internal cost orders. They map a settlement profile to the receiver
 * categories it allows, map category codes to dictionary item keys, and run settlement, reversal,
 * budget and availability checks through CostOrderSettlement. The four settlement and reversal
 * actions share one pattern. The service returns result tables, and the first two are copied into
 * a fresh CO_PPOrderSettlementResult document. A NewFormShow UI command carrying that document and
 * a test-run flag is then appended to the current document, so the client opens the result form.
 * Amount totals are read straight from ECO_VoucherDtl.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.billentity.CO_IO_BudgetFilter;
import com.vellelia.erp.billentity.ECO_SettlementProfile;
import com.vellelia.erp.co.settle.CostOrderSettlement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;

import org.json.JSONObject;

public class CostOrderFormula extends EntityContextAction {

    public CostOrderFormula(RichDocumentContext _context) throws Throwable {
        super(_context);
    }

    /**
     * Builds a list of 'key,label' entries joined by ';', one entry per receiver field of the
     * profile that is non-zero, in fixed order from GLAccount to SaleOrder. A profile ID of zero
     * or less, or one that does not load, yields an empty string. A null ID throws
     * NullPointerException when it is unboxed for the comparison. Example: a profile with only
     * CostCenter and Material set gives the CostCenter entry followed by the Material entry.
     */
    public String InnerOrder_getSettlement_RecCatagory(Long ProfileID) throws Throwable {
        if (ProfileID <= 0) {
            return "";
        }

        ECO_SettlementProfile settlementProfile = ECO_SettlementProfile.load(this.getMidContext(), ProfileID);
        if (settlementProfile == null) {
            return "";
        }

        String retValue = "";

        if (settlementProfile.getGLAccount() != 0) {
            retValue += ";GLAccount,总账科目";
        }

        if (settlementProfile.getCostCenter() != 0) {
            retValue += ";CostCenter,成本中心";
        }

        if (settlementProfile.getOrderObject() != 0) {
            retValue += ";OrderObject,订单";
        }

        if (settlementProfile.getOrderItem() != 0) {
            retValue += ";OrderItem,订单行项目";
        }

        if (settlementProfile.getWBSEle() != 0) {
            retValue += ";WBSEle,wbs element";
        }

        if (settlementProfile.getFixedAsset() != 0) {
            retValue += ";FixedAsset,固定资产";
        }
        if (settlementProfile.getMaterial() != 0) {
            retValue += ";Material,物料";
        }
        if (settlementProfile.getNetwork() != 0) {
            retValue += ";NetWork,NetWork";
        }
        if (settlementProfile.getProfitSegMent() != 0) {
            retValue += ";ProfitSegMent,利润段";
        }
        if (settlementProfile.getSaleOrder() != 0) {
            retValue += ";SaleOrder,销售订单项目";
        }
        // Every entry is appended with a leading ';', and mid from offset 1 is applied only when
        // at least one entry exists; an empty result skips it and is returned as is.
        if (retValue.length() > 0) {
            retValue = ERPStringUtil.mid(retValue, 1);
        }

        return retValue;
    }

    /**
     * Maps an order category code, ignoring case, to the item key of the dictionary its objects
     * are picked from. Codes with no branch here, such as OrderItem, SaleOrder or ProfitSegMent,
     * fall back to CostOrder, and OrderObject maps there too. A null code throws
     * NullPointerException at the first comparison.
     */
    public String getOrderItemKey(String orderCategory) throws Throwable {

        if (orderCategory.equalsIgnoreCase("CostCenter")) {
            return "CostCenter";
        }

        if (orderCategory.equalsIgnoreCase("GLAccount")) {
            return "Account";
        }

        if (orderCategory.equalsIgnoreCase("OrderObject")) {
            return "CostOrder";
        }

        if (orderCategory.equalsIgnoreCase("FixedAsset")) {
            return "AM_AssetsCard__Dic";
        }

        if (orderCategory.equalsIgnoreCase("Material")) {
            return "Material";
        }

        if (orderCategory.equalsIgnoreCase("NetWork")) {
            return "PS_Network";
        }

        if (orderCategory.equalsIgnoreCase("WBSEle")) {
            return "PS_WBSElement";
        }

        return "CostOrder";
    }

    /**
     * Works like getOrderItemKey, but for the receiver object. Category refines only the
     * OrderObject case: '04' gives CO_ProductionOrder__Dic and '20' gives PS_Network. An
     * OrderObject with any other Category, and any unmatched recCategory, ends at the CostOrder
     * default. OrderItem maps to the BOM line-item key only in this method.
     */
    public String getRecObjectItemKey(String recCategory, String Category) throws Throwable {
        if (recCategory.equalsIgnoreCase("CostCenter")) {
            return "CostCenter";
        }
        if (recCategory.equalsIgnoreCase("GLAccount")) {
            return "Account";
        }

        if (recCategory.equalsIgnoreCase("OrderObject")) {
            // Category is dereferenced only inside this branch, so a null Category causes no error
            // for any other recCategory.
            if (Category.equalsIgnoreCase("01")) {
                return "CostOrder";
            }
            if (Category.equalsIgnoreCase("04")) {
                return "CO_ProductionOrder__Dic";
            }
            if (Category.equalsIgnoreCase("06")) {
                return "QM_QualityManagementOrder";
            }

            if (Category.equalsIgnoreCase("10")) {
                return "PP_ProductionOrder__Dic";
            }
            if (Category.equalsIgnoreCase("20")) {
                return "PS_Network";
            }
            if (Category.equalsIgnoreCase("30")) {
                return "PM_MaintenanceOrder__Dic";
            }
        } else {
            if (recCategory.equalsIgnoreCase("FixedAsset")) {
                return "AM_AssetsCard__Dic";
            }
            if (recCategory.equalsIgnoreCase("Material")) {
                return "Material";
            }
            if (recCategory.equalsIgnoreCase("NetWork")) {
                return "PS_Network";
            }
            if (recCategory.equalsIgnoreCase("WBSEle")) {
                return "PS_WBSElement";
            }
            if (recCategory.equalsIgnoreCase("OrderItem")) {
                return "PP_ProductionOrder__EPP_ProductionOrder_BOM__LineItems";
            }
        }
        return "CostOrder";
    }

    /**
     * Settles the internal orders chosen on the current document and shows the outcome in a new
     * result form.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void InnerOrder_settlement() throws Throwable {
        CostOrderSettlement service = new CostOrderSettlement(this.getMidContext());
        // The service must return at least two tables, because indices 0 and 1 feed the two grids
        // of the result form; a shorter array throws ArrayIndexOutOfBoundsException.
        DataTable[] dataTables = service.InnerOrder_settlement();

        RichDocument resultDoc = MidContextTool.newDocument(getMidContext(), "CO_PPOrderSettlementResult");

        resultDoc.setDataTable("Table0_CO_PPOrderSettlementRe", dataTables[0]);
        resultDoc.setDataTable("Table1_CO_PPOrderSettlementFa", dataTables[1]);

        JSONObject params = new JSONObject();
        params.put("formKey", "CO_PPOrderSettlementResult");
        params.put("doc", resultDoc.toJSON());

        // IsTest travels to the opened form as a parameter, and any non-zero IsRunTest head value
        // marks the run as a test.
        Paras para = new Paras();

        para.put("IsTest", TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest")) != 0);
        params.put("para", para.toJSON());

        // The command is queued on the current document rather than run here, so the result form
        // opens on the client after this action returns.
        this.getDocument().appendUICommand(new UICommand("NewFormShow", params));
    }

    /**
     * Same flow as InnerOrder_settlement, with the service's reverse run supplying the tables.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void InnerOrder_reverse() throws Throwable {
        CostOrderSettlement service = new CostOrderSettlement(this.getMidContext());
        DataTable[] dataTables = service.InnerOrder_reverse();

        RichDocument resultDoc = MidContextTool.newDocument(getMidContext(), "CO_PPOrderSettlementResult");

        resultDoc.setDataTable("Table0_CO_PPOrderSettlementRe", dataTables[0]);
        resultDoc.setDataTable("Table1_CO_PPOrderSettlementFa", dataTables[1]);

        JSONObject params = new JSONObject();
        params.put("formKey", "CO_PPOrderSettlementResult");
        params.put("doc", resultDoc.toJSON());

        Paras para = new Paras();

        para.put("IsTest", TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest")) != 0);
        params.put("para", para.toJSON());

        this.getDocument().appendUICommand(new UICommand("NewFormShow", params));
    }

    /**
     * Batch form of the reversal; the result is shown through the same form and the same table
     * keys.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void batchReverse() throws Throwable {
        CostOrderSettlement service = new CostOrderSettlement(this.getMidContext());
        DataTable[] dataTables = service.batchReverse();

        RichDocument resultDoc = MidContextTool.newDocument(getMidContext(), "CO_PPOrderSettlementResult");

        resultDoc.setDataTable("Table0_CO_PPOrderSettlementRe", dataTables[0]);
        resultDoc.setDataTable("Table1_CO_PPOrderSettlementFa", dataTables[1]);

        JSONObject params = new JSONObject();
        params.put("formKey", "CO_PPOrderSettlementResult");
        params.put("doc", resultDoc.toJSON());

        Paras para = new Paras();

        para.put("IsTest", TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest")) != 0);
        params.put("para", para.toJSON());

        this.getDocument().appendUICommand(new UICommand("NewFormShow", params));
    }

    /**
     * Batch form of settlement: it calls batchInnerOrderSettlement and presents the results like
     * the single run.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void batchSettlement() throws Throwable {
        CostOrderSettlement service = new CostOrderSettlement(this.getMidContext());
        DataTable[] dataTables = service.batchInnerOrderSettlement();

        RichDocument resultDoc = MidContextTool.newDocument(getMidContext(), "CO_PPOrderSettlementResult");

        resultDoc.setDataTable("Table0_CO_PPOrderSettlementRe", dataTables[0]);
        resultDoc.setDataTable("Table1_CO_PPOrderSettlementFa", dataTables[1]);

        JSONObject params = new JSONObject();
        params.put("formKey", "CO_PPOrderSettlementResult");
        params.put("doc", resultDoc.toJSON());

        Paras para = new Paras();

        para.put("IsTest", TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest")) != 0);
        params.put("para", para.toJSON());

        this.getDocument().appendUICommand(new UICommand("NewFormShow", params));
    }

    /**
     * Reads the cost order and currency from the budget filter on the current document and returns
     * the service's makeInnerOrderBudget result for that pair.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public Long getInnerOrderBudget() throws Throwable {
        CO_IO_BudgetFilter filter = CO_IO_BudgetFilter.parseDocument(this.getDocument());
        Long CostOrderID = filter.getCostOrderID();
        Long CurrencyID = filter.getCurrencyID();

        CostOrderSettlement service = new CostOrderSettlement(this.getMidContext());

        return service.makeInnerOrderBudget(CostOrderID, CurrencyID);
    }

    /**
     * Stops the caller with a java.lang.Error holding the service's message when that message is
     * non-empty. An empty message means the check passed, and nothing happens.
     */
    public void checkDefineAvailabilityControl() throws Throwable {
        CostOrderSettlement service = new CostOrderSettlement(this.getMidContext());
        String strMessage = service.checkDefineAvailabilityControl();
        if (strMessage.length() > 0) {
            throw new Error(strMessage);
        }
    }

    /**
     * Passes all five keys unchanged to makeCO_SettleMent and returns its result.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public Long getCO_SettleMent(Long ControllingAreaID, Long FiscalYear, Long FiscalPeriod, Long VersionID, Long OrderID) throws Throwable {
        CostOrderSettlement service = new CostOrderSettlement(this.getMidContext());
        return service.makeCO_SettleMent(ControllingAreaID, FiscalYear, FiscalPeriod, VersionID, OrderID);
    }

    /**
     * Returns the net amount posted to one cost order for a fiscal year, currency and controlling
     * area. SQL computes it as the sum of direction times ItemMoney over ECO_VoucherDtl. Example:
     * rows (direction 1, 100) and (direction -1, 30) give 70.
     */
    public BigDecimal GetCostOrderAllocationedMoney(Long ControllingAreaID, Long CostOrderID, int FiscalYear, Long CurrencyID) throws Throwable {

        DataTable dt = this.getResultSet(
                new SqlString().append(new Object[]{"select sum(direction * ItemMoney) ItemMoney From ECO_VoucherDtl", " where ItemFiscalYear="}).appendPara(FiscalYear).append(new Object[]{" and OrderID="}).appendPara(CostOrderID).append(new Object[]{"  and ItemCurrencyID= "}).appendPara(CurrencyID).append(new Object[]{"  and ItemControllingAreaID="}).appendPara(ControllingAreaID));

        // SQL SUM over no matching rows returns NULL, which is turned into zero so the caller
        // always gets a number.
        if (dt.getNumeric(0, "ItemMoney") == null)
            return BigDecimal.ZERO;
        else
            return dt.getNumeric(0, "ItemMoney");
    }

}
