/*
 * Builds consolidation reports in the open document: it rebuilds the additional-investment equity
 * report from its source documents, lists additional inventory rows with supplier gross margins,
 * subtotals and currency totals, and computes group and direct shares over the consolidation group
 * tree. Most paths first resolve the selected units through getConsUnits, and those IDs then bound
 * the SQL IN lists or the membership checks. Year and period travel as year*1000+period. Results
 * either replace the document's own rows or are shown as a new form through a NewFormShow UI
 * command that carries the built document as JSON. The share tree is numbered through two instance
 * fields shared by the recursive calcShares calls.
 */
package com.vellelia.erp.bc.consreports;

import com.vellelia.erp.bc.investcons.ConsUnitFormula;
import com.vellelia.erp.bc.investcons.InvestConsolidationEnv;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.investcons.struct.EquityGraph;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.billentity.BC_AddInvestData;
import com.vellelia.erp.billentity.BC_AddInvestEquity_Rpt;
import com.vellelia.erp.billentity.BC_GroupShares;
import com.vellelia.erp.billentity.BC_GroupSharesRst;
import com.vellelia.erp.billentity.BC_InventorySupplier_Rpt;
import com.vellelia.erp.billentity.BC_InvestChange;
import com.vellelia.erp.billentity.EBC_AddInvestData_Change;
import com.vellelia.erp.billentity.EBC_AddInvestData_Equity;
import com.vellelia.erp.billentity.EBC_AddInvestEquity_Rpt;
import com.vellelia.erp.billentity.EBC_ConsGroup_Assign;
import com.vellelia.erp.billentity.EBC_Cons_Year;
import com.vellelia.erp.billentity.EBC_GroupSharesRstDtl;
import com.vellelia.erp.billentity.EBC_InventorySupplier_Rpt;
import com.vellelia.erp.billentity.EBC_InvestChangeDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 合并报表公式类
 */
public class BCAddFinancialDataReportFormula extends EntityContextAction {
    public BCAddFinancialDataReportFormula(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * 追加投资变动台账查询报表
     */
    public void queryAddInvestCEReport() throws Throwable {
        // Parses the open document into the report entity. disposeAddCEReportRst rewrites that
        // same entity's detail rows and returns it, so the output lives in the document rather
        // than in a return value.
        BC_AddInvestEquity_Rpt addInvestCEReportRst = BC_AddInvestEquity_Rpt.parseDocument(this.getDocument());
        addInvestCEReportRst = this.disposeAddCEReportRst(addInvestCEReportRst);
    }

    /**
     * Builds a WHERE fragment for the investee unit from request parameters read through
     * getMidContext. DimensionID, VersionID, ToFiscalYear, ToFiscalPeriod and ConsGroupID pick the
     * unit set. InvestConsUnitID and InvesteeConsUnitID are optional choices, where a value above
     * 0 means one specific unit. Both chosen units must belong to the set, otherwise BC_REPORT001
     * or BC_REPORT002 is raised. The investor unit is only checked; the fragment filters on the
     * investee column alone.
     */
    public SqlString getConsUnitIDWhereSql() throws Throwable {
        Long dimensionID, versionID;
        int toConsYear, toConsPeriod;
        Long consGroupID;
        List<Long> consUnits;

        dimensionID = TypeConvertor.toLong(this.getMidContext().getPara("DimensionID"));
        versionID = TypeConvertor.toLong(this.getMidContext().getPara("VersionID"));
        toConsYear = TypeConvertor.toInteger(this.getMidContext().getPara("ToFiscalYear"));
        toConsPeriod = TypeConvertor.toInteger(this.getMidContext().getPara("ToFiscalPeriod"));
        consGroupID = TypeConvertor.toLong(this.getMidContext().getPara("ConsGroupID"));
        // The unit set is taken at the end year and period, so a chosen unit must still belong to
        // the group then to pass the checks below. getConsUnits raises BC_REPORT007 when the group
        // yields no nodes.
        consUnits = this.getConsUnits(dimensionID, versionID, toConsYear, toConsPeriod, consGroupID);

        Long investUnitID = TypeConvertor.toLong(this.getMidContext().getPara("InvestConsUnitID"));
        Long investeeUnitID = TypeConvertor.toLong(this.getMidContext().getPara("InvesteeConsUnitID"));
        if (investUnitID > 0 && !consUnits.contains(investUnitID)) {
            MessageFacade.throwException("BC_REPORT001");
        }

        if (investeeUnitID > 0 && !consUnits.contains(investeeUnitID)) {
            MessageFacade.throwException("BC_REPORT002");
        }

        // The fragment begins with " AND ", so callers must append it after a WHERE clause that
        // already has a condition. Example: investee 0 gives " AND InvesteeConsUnitID IN(...)"
        // over every unit in the set, while investee 42 gives " AND InvesteeConsUnitID = ?" with
        // 42 bound as a parameter.
        SqlString consUnitIDWhereSql = new SqlString();
        if (investeeUnitID > 0) {
            consUnitIDWhereSql.append(" AND ").append("InvesteeConsUnitID").append(" = ").appendPara(investeeUnitID);
        } else {
            consUnitIDWhereSql.append(" AND ").append("InvesteeConsUnitID").append(" IN(")
                    .append(BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(consUnits.toArray())))
                    .append(")");
        }

        return consUnitIDWhereSql;
    }


    /**
     * Rebuilds the equity-change report rows, using the current detail rows as an index. After
     * sorting, each distinct combination of investee unit, activity, year and period loads its
     * source BC_AddInvestData document, and that document's change and equity lines are laid side
     * by side into new rows. A repeated combination aborts with BC_REPORT003. When the header
     * names an investor unit (ID above 0), a source document is kept only if one of its change
     * lines has that investor, and then all its change lines are output.
     */
    private BC_AddInvestEquity_Rpt disposeAddCEReportRst(BC_AddInvestEquity_Rpt addInvestCEReportRst) throws Throwable {
        Long headInvestUnitID = addInvestCEReportRst.getHead_InvestConsUnitID();
        List<String> alreadyExists = new ArrayList<>();
        List<EBC_AddInvestEquity_Rpt> addInvestCEReportRstDtls = addInvestCEReportRst.ebc_addInvestEquity_Rpts();
        // The clone must be taken before the delete loop below, because that loop removes every
        // row the rebuild reads; the rebuild reads only from this copy.
        DataTable addInvestCEHead = addInvestCEReportRst.getDataTable("EBC_AddInvestEquity_Rpt").deepClone();
        // The sort fixes both the output order and which row of a combination is met first; all
        // four keys are ascending.
        SortCriteria[] vCriteria = {
                new SortCriteria("FiscalYear", true),
                new SortCriteria("FiscalPeriod", true),
                new SortCriteria("CIActivityCode", true),
                new SortCriteria("InvesteeConsUnitCode", true),
        };
        addInvestCEHead.setSort(vCriteria);
        addInvestCEHead.sort();
        // Removes every existing detail row. New rows are appended through
        // newEBC_AddInvestEquity_Rpt, so without this step the old rows would stay beside the
        // rebuilt ones.
        for (EBC_AddInvestEquity_Rpt addInvestCEReportRstDtl : addInvestCEReportRstDtls) {
            addInvestCEReportRst.deleteEBC_AddInvestEquity_Rpt(addInvestCEReportRstDtl);
        }

        // Counts every sorted row, including ones later skipped by the investor filter, because it
        // is incremented before the continue. Example: rows 1 and 3 kept and row 2 skipped gives
        // colour 2 to both kept blocks, since both counts are odd.
        int headRowNum = 0;
        for (int headIndex = 0; headIndex < addInvestCEHead.size(); headIndex++) {
            headRowNum += 1;
            Long investeeUnitID = addInvestCEHead.getLong(headIndex, "InvesteeConsUnitID");
            String investeeUnitCode = addInvestCEHead.getString(headIndex, "InvesteeConsUnitCode");
            Long CIActivityID = addInvestCEHead.getLong(headIndex, "CIActivityID");
            String CIActivityCode = addInvestCEHead.getString(headIndex, "CIActivityCode");
            int ConsYear = addInvestCEHead.getInt(headIndex, "FiscalYear");
            int ConsPeriod = addInvestCEHead.getInt(headIndex, "FiscalPeriod");
            String DocumentNumber = "";
            Long addInvestID = addInvestCEHead.getLong(headIndex, "AddInvestDataSOID");
            // Key example: investee 501, activity 12, year 7 and period 3 give "501,12,7,3".
            String fieldValueGroup = investeeUnitID + "," + CIActivityID + "," + ConsYear + "," + ConsPeriod;
            // alreadyExists is a list scanned linearly. The first row with a key does the work,
            // and any later row with the same key reaches the else branch and raises BC_REPORT003,
            // stopping the whole rebuild.
            if (!alreadyExists.contains(fieldValueGroup)) {
                alreadyExists.add(fieldValueGroup);
                // The source document comes from the AddInvestDataSOID of the first row with this
                // key.
                BC_AddInvestData addInvestData = BC_AddInvestData.load(this.getMidContext(), addInvestID);
                List<EBC_AddInvestData_Change> ebc_addInvestData_Changes = addInvestData.ebc_addInvestData_Changes();
                List<EBC_AddInvestData_Equity> ebc_addInvestData_Equitys = addInvestData.ebc_addInvestData_Equitys();
                // When no change line has the header investor, the whole combination is skipped,
                // yet headRowNum has already counted it.
                if (headInvestUnitID > 0) {
                    boolean isNewRstDtl = false;
                    for (EBC_AddInvestData_Change ebc_addInvestData_Change : ebc_addInvestData_Changes) {
                        if (ebc_addInvestData_Change.getInvestConsUnitID().equals(headInvestUnitID)) {
                            isNewRstDtl = true;
                            break;
                        }
                    }
                    if (!isNewRstDtl) {
                        continue;
                    }
                }

                // rowIndex is shared by both loops. The first loop walks the change lines and
                // pairs line i with equity line i when one exists, and the second resumes at the
                // first unpaired equity line. Example: 3 changes and 1 equity give 3 rows with
                // equity only on the first; 1 change and 3 equity give 3 rows, the first holding
                // both and the other two equity only.
                int rowIndex = 0;
                for (; rowIndex < ebc_addInvestData_Changes.size(); rowIndex++) {
                    EBC_AddInvestEquity_Rpt newAddInvestCEReportRstDtl = addInvestCEReportRst.newEBC_AddInvestEquity_Rpt();
                    EBC_AddInvestData_Change addInvestData_Change = ebc_addInvestData_Changes.get(rowIndex);
                    // Only the first output row of a combination carries year, period and a
                    // colour, so each combination reads as one block. ColourSet is 2 for an odd
                    // headRowNum and 3 for an even one.
                    if (rowIndex == 0) {
                        newAddInvestCEReportRstDtl.setFiscalYear(ConsYear);
                        newAddInvestCEReportRstDtl.setFiscalPeriod(ConsPeriod);
                        if ((headRowNum % 2) != 0) {
                            newAddInvestCEReportRstDtl.setColourSet(2);
                        } else {
                            newAddInvestCEReportRstDtl.setColourSet(3);
                        }
                    }
                    newAddInvestCEReportRstDtl.setAddInvestDataSOID(addInvestID);
                    newAddInvestCEReportRstDtl.setCIActivityID(CIActivityID);
                    newAddInvestCEReportRstDtl.setInvestConsUnitID(addInvestData_Change.getInvestConsUnitID());
                    newAddInvestCEReportRstDtl.setInvesteeConsUnitID(investeeUnitID);
                    newAddInvestCEReportRstDtl.setInvesteeConsUnitCode(investeeUnitCode);
                    newAddInvestCEReportRstDtl.setInvestFSItemID(addInvestData_Change.getFSItemID());
                    newAddInvestCEReportRstDtl.setShareChange(addInvestData_Change.getShareChangePercentage());
                    newAddInvestCEReportRstDtl.setLocalCryBookValueChangeMoney(addInvestData_Change.getLocalCryBookValueChangeMoney());
                    newAddInvestCEReportRstDtl.setGroupCryBookValueChangeMoney(addInvestData_Change.getGroupCryBookValueChangeMoney());
                    // Equity columns are filled only while equity lines remain; past that the row
                    // holds change values alone.
                    if (rowIndex < ebc_addInvestData_Equitys.size()) {
                        EBC_AddInvestData_Equity addInvestData_Equity = ebc_addInvestData_Equitys.get(rowIndex);
                        newAddInvestCEReportRstDtl.setEquityFSItemID(addInvestData_Equity.getFSItemID());
                        newAddInvestCEReportRstDtl.setLocalCryBookValueEquityMoney(addInvestData_Equity.getLocalCryBookValueMoney());
                        newAddInvestCEReportRstDtl.setGroupCryBookValueEquityMoney(addInvestData_Equity.getGroupCryBookValueMoney());
                    }
                }
                // Rows from this loop set no investor unit, investee code or change amounts.
                // rowIndex is 0 here only when the document had no change lines, the one case
                // where this loop writes year, period and colour.
                for (; rowIndex < ebc_addInvestData_Equitys.size(); rowIndex++) {
                    EBC_AddInvestEquity_Rpt newAddInvestCEReportRstDtl = addInvestCEReportRst.newEBC_AddInvestEquity_Rpt();
                    EBC_AddInvestData_Equity addInvestData_Equity = ebc_addInvestData_Equitys.get(rowIndex);
                    if (rowIndex == 0) {
                        newAddInvestCEReportRstDtl.setFiscalYear(ConsYear);
                        newAddInvestCEReportRstDtl.setFiscalPeriod(ConsPeriod);
                        if ((headRowNum % 2) != 0) {
                            newAddInvestCEReportRstDtl.setColourSet(2);
                        } else {
                            newAddInvestCEReportRstDtl.setColourSet(3);
                        }
                    }
                    newAddInvestCEReportRstDtl.setCIActivityID(CIActivityID);
                    newAddInvestCEReportRstDtl.setAddInvestDataSOID(addInvestID);
                    newAddInvestCEReportRstDtl.setInvesteeConsUnitID(investeeUnitID);
                    newAddInvestCEReportRstDtl.setEquityFSItemID(addInvestData_Equity.getFSItemID());
                    newAddInvestCEReportRstDtl.setLocalCryBookValueEquityMoney(addInvestData_Equity.getLocalCryBookValueMoney());
                    newAddInvestCEReportRstDtl.setGroupCryBookValueEquityMoney(addInvestData_Equity.getGroupCryBookValueMoney());
                }
            } else {
                // DocumentNumber is always the empty string here, so the message gets an empty
                // last argument.
                MessageFacade.throwException("BC_REPORT003", investeeUnitCode, CIActivityCode, ConsYear, ConsPeriod, DocumentNumber);
            }
        }

        return addInvestCEReportRst;
    }


    /**
     * 追加存货与供应商数据查询报表
     */
    public void queryAddInvestISReport() throws Throwable {
        // Builds the additional inventory and supplier report in the open document. The unit set
        // is taken at the end year and period, and the chosen inventory and supplier units (ID
        // above 0) must both be in it, otherwise BC_REPORT004 or BC_REPORT005 is raised. Inventory
        // rows with a non-zero book value become detail rows, each with a gross margin looked up
        // in the supplier data. Subtotals (ColourSet 1) are written per inventory unit, supplier
        // unit and currency, and totals per currency (ColourSet 2) close the report.
        BC_InventorySupplier_Rpt addInvestISReportRst = BC_InventorySupplier_Rpt.parseDocument(this.getDocument());
        List<Long> consUnits = this.getConsUnits(addInvestISReportRst.getDimensionID(), addInvestISReportRst.getVersionID(),
                addInvestISReportRst.getEndFiscalYear(), addInvestISReportRst.getEndFiscalPeriod(), addInvestISReportRst.getConsGroupID());

        if (addInvestISReportRst.getInventoryConsUnitID() > 0 && !consUnits.contains(addInvestISReportRst.getInventoryConsUnitID())) {
            MessageFacade.throwException("BC_REPORT004");
        }

        if (addInvestISReportRst.getSupplierConsUnitID() > 0 && !consUnits.contains(addInvestISReportRst.getSupplierConsUnitID())) {
            MessageFacade.throwException("BC_REPORT005");
        }

        // The order of these two calls matters. getSupplierData adds 0 to consUnits when no
        // inventory unit is chosen, so calling it first would put 0 into the inventory query's
        // unit lists.
        DataTable inventoryData = getInventoryData(addInvestISReportRst, consUnits);
        DataTable supplierData = getSupplierData(addInvestISReportRst, consUnits);

        // currencyAndMoneyMap holds the grand total per currency, and moneyMap holds the running
        // subtotal per key. dtlKeyMap serves as a set of keys that produced a detail row, so a key
        // whose rows all had zero book value gets no subtotal. None of the three is reset during
        // the loop, so a key that reappears after another key continues its earlier subtotal.
        Map<Long, BigDecimal> currencyAndMoneyMap = new HashMap<>();
        Map<String, BigDecimal> moneyMap = new HashMap<>();
        // lastKey starts empty and is compared only from the second row on, so no subtotal is
        // written ahead of the first row.
        String lastKey = "";
        Map<String, String> dtlKeyMap = new HashMap<>();
        for (int invIndex = 0; invIndex < inventoryData.size(); invIndex++) {
            Long inventoryID = inventoryData.getLong(invIndex, "OID");
            Long inventoryUnitID = inventoryData.getLong(invIndex, "ConsUnitID");
            Long currenyID = inventoryData.getLong(invIndex, "CurrencyID");
            String inventoryUnitCode = inventoryData.getString(invIndex, "ConsUnitCode");
            Long supplierUnitID = inventoryData.getLong(invIndex, "PartnerConsUnitID");
            String supplierUnitCode = inventoryData.getString(invIndex, "PartnerConsUnitCode");
            Long productGroupID = inventoryData.getLong(invIndex, "ProductGroupID");
            Long fsItemID = inventoryData.getLong(invIndex, "FSItemID");
            BigDecimal bookValue = inventoryData.getNumeric(invIndex, "BookValueMoney");
            String consYearPeriod = inventoryData.getString(invIndex, "FiscalYearPeriod");
            int consYear = inventoryData.getInt(invIndex, "FiscalYear");
            int consPeriod = inventoryData.getInt(invIndex, "FiscalPeriod");
            // Key example: inventory unit 12, supplier unit 34 and currency 1 give "12_34_1",
            // which the subtotal code splits on "_" back into the three IDs. Rows arrive ordered
            // by unit codes, product group, item and period, so a key change ends a block only
            // where rows of one key are consecutive.
            String key = inventoryUnitID + "_" + supplierUnitID + "_" + currenyID;
            // On a key change, the previous key's subtotal row is written before this row's detail
            // row, placing it directly under the block it sums.
            if (invIndex > 0 && !key.equals(lastKey)) {
                if (dtlKeyMap.containsKey(lastKey)) {
                    EBC_InventorySupplier_Rpt dtl = addInvestISReportRst.newEBC_InventorySupplier_Rpt();
                    String[] split = lastKey.split("_");
                    dtl.setInventoryConsUnitID(TypeConvertor.toLong(split[0]));
                    dtl.setSupplierConsUnitID(TypeConvertor.toLong(split[1]));
                    dtl.setCurrencyID(TypeConvertor.toLong(split[2]));
                    dtl.setBookValueMoney(moneyMap.get(lastKey));
                    dtl.setColourSet(1);
                }
            }
            // lastKey advances even for a zero-value row, so a zero row with a new key still
            // closes the previous block.
            lastKey = key;
            // A zero book value is skipped entirely: it gets no detail row, adds to neither total,
            // and leaves its key unmarked in dtlKeyMap.
            if (bookValue.compareTo(BigDecimal.ZERO) != 0) {
                if (currencyAndMoneyMap.containsKey(currenyID)) {
                    currencyAndMoneyMap.put(currenyID, currencyAndMoneyMap.get(currenyID).add(bookValue));
                } else {
                    currencyAndMoneyMap.put(currenyID, bookValue);
                }
                if (moneyMap.containsKey(key)) {
                    moneyMap.put(key, moneyMap.get(key).add(bookValue));
                } else {
                    moneyMap.put(key, bookValue);
                }
                EBC_InventorySupplier_Rpt dtl = addInvestISReportRst.newEBC_InventorySupplier_Rpt();
                dtlKeyMap.put(key, key);
                dtl.setFiscalYear(consYear);
                // FiscalPeriod is a text column because the per-currency total rows put the label
                // "合计" in it.
                dtl.setFiscalPeriod(TypeConvertor.toString(consPeriod));
                dtl.setInventoryConsUnitID(inventoryUnitID);
                dtl.setProductGroupID(productGroupID);
                dtl.setInventoryFSItemID(fsItemID);
                dtl.setBookValueMoney(bookValue);
                dtl.setCurrencyID(currenyID);
                dtl.setSupplierConsUnitID(supplierUnitID);
                dtl.setAdditionInventoryDataSOID(inventoryID);
                // The supplier record belongs to the supplier unit and names the inventory unit as
                // its partner, so the two unit IDs swap roles here. Its StartFiscalYearPeriod must
                // equal this inventory row's FiscalYearPeriod exactly.
                String[] filterKeys = {"ConsUnitID", "PartnerConsUnitID", "ProductGroupID", "StartFiscalYearPeriod"};
                Object[] filterValues = {supplierUnitID, inventoryUnitID, productGroupID, consYearPeriod};
                int[] filter = supplierData.fastFilter(filterKeys, filterValues);
                // Two or more matches raise BC_REPORT006 with the supplier and inventory codes.
                // Exactly one match is used, and none falls through to the generic lookup.
                if (filter.length > 1) {
                    MessageFacade.throwException("BC_REPORT006", supplierUnitCode, inventoryUnitCode);
                } else if (filter.length > 0) {
                    Long supplierID = supplierData.getLong(filter[0], "OID");
                    int profitType = supplierData.getInt(filter[0], "ProfitType");
                    BigDecimal percentageProfit = supplierData.getNumeric(filter[0], "PercentageProfit");
                    dtl.setAdditionSupplierDataSOID(supplierID);
                    // ProfitType 1 takes PercentageProfit as the gross margin itself. ProfitType 2
                    // treats it as a markup p and converts it: margin = 100 - 100/(100+p)*100,
                    // with the division at scale 4 and rounding mode 4 (half up). Example: p = 25
                    // gives 100/125 = 0.8000, times 100 is 80.0000, so the margin is 20.0000. Any
                    // other type leaves GrossMargin unset.
                    if (profitType == TypeConvertor.toInteger("1")) {
                        dtl.setGrossMargin(percentageProfit);
                    } else if (profitType == TypeConvertor.toInteger("2")) {
                        BigDecimal hundred = new BigDecimal(100);
                        BigDecimal grossMargin = hundred.subtract((hundred.divide(hundred.add(percentageProfit), 4, 4)).multiply(hundred));
                        dtl.setGrossMargin(grossMargin);
                    }
                } else {
                    // 未找到指定伙伴单元的供应商数据时，使用伙伴单元为 0 的通用数据
                    String[] zeroFilterKeys = {"ConsUnitID", "PartnerConsUnitID", "ProductGroupID", "StartFiscalYearPeriod"};
                    // Partner 0 marks supplier data that applies to every partner unit. Unlike the
                    // specific lookup, several matches raise no error, and the first in query
                    // order is used. If nothing matches here either, the row keeps no supplier
                    // link and no margin.
                    Object[] zeroFilterValues = {supplierUnitID, 0L, productGroupID, consYearPeriod};
                    int[] zeroFilter = supplierData.fastFilter(zeroFilterKeys, zeroFilterValues);
                    if (zeroFilter.length > 0) {
                        Long supplierID = supplierData.getLong(zeroFilter[0], "OID");
                        int profitType = supplierData.getInt(zeroFilter[0], "ProfitType");
                        BigDecimal percentageProfit = supplierData.getNumeric(zeroFilter[0], "PercentageProfit");
                        dtl.setAdditionSupplierDataSOID(supplierID);
                        if (profitType == TypeConvertor.toInteger("1")) {
                            dtl.setGrossMargin(percentageProfit);
                        } else if (profitType == TypeConvertor.toInteger("2")) {
                            // Same conversion as above. Example: p = 50 gives 100/150 = 0.6667,
                            // times 100 is 66.6700, so the margin is 33.3300.
                            BigDecimal hundred = new BigDecimal(100);
                            BigDecimal grossMargin = hundred.subtract((hundred.divide(hundred.add(percentageProfit), 4, 4)).multiply(hundred));
                            dtl.setGrossMargin(grossMargin);
                        }
                    }
                }
            }
        }

        // After the loop the last block still needs its subtotal, which the key-change check never
        // writes. The row-count check keeps a report with no detail rows free of subtotals, and
        // dtlKeyMap skips a last key that had only zero rows.
        if (addInvestISReportRst.ebc_inventorySupplier_Rpts().size() > 0) {
            if (dtlKeyMap.containsKey(lastKey)) {
                EBC_InventorySupplier_Rpt dtl = addInvestISReportRst.newEBC_InventorySupplier_Rpt();
                String[] split = lastKey.split("_");
                dtl.setInventoryConsUnitID(TypeConvertor.toLong(split[0]));
                dtl.setSupplierConsUnitID(TypeConvertor.toLong(split[1]));
                dtl.setCurrencyID(TypeConvertor.toLong(split[2]));
                dtl.setBookValueMoney(moneyMap.get(lastKey));
                dtl.setColourSet(1);
            }
        }

        // Writes one total row per currency, holding the sum of all non-zero book values in that
        // currency; HashMap iteration order decides the order of these rows.
        for (Map.Entry<Long, BigDecimal> entry : currencyAndMoneyMap.entrySet()) {
            EBC_InventorySupplier_Rpt dtl = addInvestISReportRst.newEBC_InventorySupplier_Rpt();
            dtl.setFiscalPeriod("合计");
            dtl.setCurrencyID(entry.getKey());
            dtl.setBookValueMoney(entry.getValue());
            dtl.setColourSet(2);
        }

    }

    /**
     * Period bounds are encoded as year*1000+period, so year 5 period 12 is 5012 and year 6 period
     * 1 is 6001, which keeps the range comparison in calendar order. The ORDER BY at the end is
     * what the caller's block detection relies on.
     */
    private DataTable getInventoryData(BC_InventorySupplier_Rpt addInvestISReportRst, List<Long> consUnits) throws Throwable {
        SqlString queryInventory = new SqlString();
        int consYearPeriodStart = addInvestISReportRst.getStartFiscalYear() * 1000 + addInvestISReportRst.getStartFiscalPeriod();
        int consYearPeriodEnd = addInvestISReportRst.getEndFiscalYear() * 1000 + addInvestISReportRst.getEndFiscalPeriod();
        queryInventory.append("SELECT ").append("ConsUnitID").append(",")
                .append("ConsUnitCode").append(",")
                .append("PartnerConsUnitID").append(",")
                .append("PartnerConsUnitCode").append(",")
                .append("ProductGroupID").append(",")
                .append("ProductGroupCode").append(",")
                .append("AccountChartID").append(",")
                .append("FSItemID").append(",")
                .append("FSItemCode").append(",")
                .append("BookValueMoney").append(",")
                .append("CurrencyID").append(",")
                .append("CurrencyCode").append(",")
                .append("FiscalYear").append(",")
                .append("FiscalPeriod").append(",")
                .append("OID").append(",")
                .append("FiscalYearPeriod");
        queryInventory.append(" FROM ").append("EBC_AdditionInventoryData");
        queryInventory.append(" WHERE ").append("DimensionID").append(" = ").appendPara(addInvestISReportRst.getDimensionID())
                .append(" AND ").append("VersionID").append(" = ").appendPara(addInvestISReportRst.getVersionID())
                .append(" AND ").append("FiscalYearPeriod").append(" >= ").appendPara(consYearPeriodStart)
                .append(" AND ").append("FiscalYearPeriod").append(" <= ").appendPara(consYearPeriodEnd);
        // A chosen inventory unit narrows the query to that unit; otherwise every unit of the set
        // qualifies. The partner column below follows the same rule with the supplier unit, and
        // the product group filter applies only for an ID above 0.
        if (addInvestISReportRst.getInventoryConsUnitID() > 0) {
            queryInventory.append(" AND ").append("ConsUnitID").append("=").appendPara(addInvestISReportRst.getInventoryConsUnitID());
        } else {
            queryInventory.append(" AND ").append("ConsUnitID").append(" IN(")
                    .append(BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(consUnits.toArray()))).append(")");
        }
        if (addInvestISReportRst.getSupplierConsUnitID() > 0) {
            queryInventory.append(" AND ").append("PartnerConsUnitID").append("=").appendPara(addInvestISReportRst.getSupplierConsUnitID());
        } else {
            queryInventory.append(" AND ").append("PartnerConsUnitID").append(" IN(")
                    .append(BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(consUnits.toArray()))).append(")");
        }
        if (addInvestISReportRst.getProductGroupID() > 0) {
            queryInventory.append(" AND ").append("ProductGroupID").append("=").appendPara(addInvestISReportRst.getProductGroupID());
        }
        queryInventory.append(" ORDER BY ").append("ConsUnitCode").append(",")
                .append("PartnerConsUnitCode").append(",")
                .append("ProductGroupCode").append(",")
                .append("FSItemCode").append(",")
                .append("FiscalYearPeriod");
        DataTable addInventoryData = this.getResultSet(queryInventory);
        return addInventoryData;
    }


    /**
     * Uses the same period encoding as the inventory query, with the range applied to
     * StartFiscalYearPeriod. The unit roles are reversed: ConsUnitID is the supplier side and
     * PartnerConsUnitID the inventory side.
     */
    private DataTable getSupplierData(BC_InventorySupplier_Rpt addInvestISReportRst, List<Long> consUnits) throws Throwable {
        SqlString querySupplier = new SqlString();
        int consYearPeriodStart = addInvestISReportRst.getStartFiscalYear() * 1000 + addInvestISReportRst.getStartFiscalPeriod();
        int consYearPeriodEnd = addInvestISReportRst.getEndFiscalYear() * 1000 + addInvestISReportRst.getEndFiscalPeriod();
        querySupplier.append("SELECT ").append("ConsUnitID").append(",")
                .append("ConsUnitCode").append(",")
                .append("PartnerConsUnitID").append(",")
                .append("PartnerConsUnitCode").append(",")
                .append("ProductGroupID").append(",")
                .append("ProductGroupCode").append(",")
                .append("AccountChartID").append(",")
                .append("PercentageProfit").append(",")
                .append("ProfitType").append(",")
                .append("CostGoodsManufactured").append(",")
                .append("StartFiscalYear").append(",")
                .append("StartFiscalPeriod").append(",")
                .append("OID").append(",")
                .append("StartFiscalYearPeriod");
        querySupplier.append(" FROM ").append("EBC_AdditionSupplierData");
        querySupplier.append(" WHERE ").append("DimensionID").append(" = ").appendPara(addInvestISReportRst.getDimensionID())
                .append(" AND ").append("VersionID").append(" = ").appendPara(addInvestISReportRst.getVersionID())
                .append(" AND ").append("StartFiscalYearPeriod").append(" >= ").appendPara(consYearPeriodStart)
                .append(" AND ").append("StartFiscalYearPeriod").append(" <= ").appendPara(consYearPeriodEnd);
        if (addInvestISReportRst.getSupplierConsUnitID() > 0) {
            querySupplier.append(" AND ").append("ConsUnitID").append("=").appendPara(addInvestISReportRst.getSupplierConsUnitID());
        } else {
            querySupplier.append(" AND ").append("ConsUnitID").append(" IN(")
                    .append(BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(consUnits.toArray()))).append(")");
        }

        // Partner 0 is always admitted alongside the chosen inventory unit, so the caller's
        // generic fallback rows are loaded as well.
        if (addInvestISReportRst.getInventoryConsUnitID() > 0) {
            querySupplier.append(" AND ").append("PartnerConsUnitID").append(" IN(").appendPara(addInvestISReportRst.getInventoryConsUnitID())
                    .append(",").appendPara(0L).append(")");
        } else {
            // 伙伴单元为 0 表示对所有伙伴单元通用
            consUnits.add(0L);
            // The add on the line above changes the caller's consUnits list itself, which is why
            // the caller queries inventory first.
            querySupplier.append(" AND ").append("PartnerConsUnitID").append(" IN(")
                    .append(BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(consUnits.toArray()))).append(")");
        }

        if (addInvestISReportRst.getProductGroupID() > 0) {
            querySupplier.append(" AND ").append("ProductGroupID").append("=").appendPara(addInvestISReportRst.getProductGroupID());
        }
        querySupplier.append(" ORDER BY ").append("ConsUnitCode").append(",")
                .append("PartnerConsUnitCode").append(",")
                .append("ProductGroupCode").append(",")
                .append("StartFiscalYearPeriod");
        DataTable addSupplierData = this.getResultSet(querySupplier);
        return addSupplierData;
    }

    /**
     * Asks BCCommonFormula.getSelectConsUnit for the nodes selected under the group at the given
     * year and period, passing 0L for its last two arguments, and raises BC_REPORT007 when none
     * come back. Only nodes with nodeUnitType 0 are kept, so the list can still end up empty.
     */
    private List<Long> getConsUnits(Long dimensionID, Long versionID, int consYear, int consPeriod, Long consgroupID) throws Throwable {
        BCCommonFormula bcCommonFormula = new BCCommonFormula(this.getMidContext());
        ArrayList<ConsUnitNode> consUnitNodes = bcCommonFormula.getSelectConsUnit(dimensionID, versionID, consYear, consPeriod, consgroupID, 0L, 0L);
        if (CollectionUtils.isEmpty(consUnitNodes)) {
            MessageFacade.throwException("BC_REPORT007");
        }
        List<Long> consUnitIDs = new ArrayList<>();
        for (ConsUnitNode consUnitNode : consUnitNodes) {
            if (consUnitNode.nodeUnitType == 0) {
                consUnitIDs.add(consUnitNode.oid);
            }
        }
        return consUnitIDs;
    }


    /**
     * 合并比例计算
     */
    public void calcGroupShares() throws Throwable {
        // Order matters. The result header takes its dimension, chart, version and encoded period
        // from the environment. calcShares then adds the rows and reads the version and period
        // back from that header for its parent-unit check. Only the finished document is shown.
        InvestConsolidationEnv env = initInvestConsolidationEnv(); 	// 初始化合并环境变量
        BC_GroupSharesRst rst = newGroupSharesRst(env);
        calcShares(env, rst);

        showResult(rst);
    }

    /**
     * Serialises the result document to JSON and appends a NewFormShow command under form key
     * BC_GroupSharesRst, so the client opens the result in a new form.
     */
    private void showResult(BC_GroupSharesRst rst) throws Throwable {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("formKey", "BC_GroupSharesRst");
        jsonObject.put("doc", rst.document.toJSON());
        this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
    }

    private BC_GroupSharesRst newGroupSharesRst(InvestConsolidationEnv env) throws Throwable {
        BC_GroupSharesRst rst = this.newBillEntity(BC_GroupSharesRst.class);
        rst.setDimensionID(env.dimensionID);
        rst.setAccountChartID(env.accountchartID);
        rst.setVersionID(env.versionID);
        rst.setFiscalYearPeriod(env.consYearPeriod);

        return rst;
    }

    /**
     * Reads the selection from a BC_GroupShares entity parsed from the request context and builds
     * the group structure through ConsUnitFormula.initConsUnitStruct. It then loads the investment
     * changes of the group's units into env.dtCurPeriodEquity and calls processSelectedActEquity
     * with 0.
     */
    private InvestConsolidationEnv initInvestConsolidationEnv() throws Throwable {
        InvestConsolidationEnv env = new InvestConsolidationEnv(this._context);

        BC_GroupShares groupShares = BC_GroupShares.parseEntity(this.getMidContext());
        env.dimensionID = groupShares.getDimensionID();
        env.consgroupID = groupShares.getConsGroupID();
        env.versionID = groupShares.getVersionID();
        env.accountchartID = groupShares.getAccountChartID();
        env.consYear = groupShares.getFiscalYear();
        env.consPeriod = groupShares.getFiscalPeriod();
        // Uses the same year*1000+period encoding as the SQL; for example, year 5 period 3 gives
        // 5003.
        env.consYearPeriod = env.consYear * 1000 + env.consPeriod;

        ConsUnitFormula unitformula = new ConsUnitFormula(this.getMidContext());
        env.unitformula = unitformula;

        ConsGroupNode consgroupnode = unitformula.initConsUnitStruct(env.dimensionID, env.versionID, env.consYear, env.consPeriod, env.consgroupID);
        env.consgroupnode = consgroupnode;

        // 使用截至当期的全部投资变动进行计算，注意：不是当期变动！
        env.equitygraph = new EquityGraph();
        List<Long> consUnits = this.getConsUnits(env.dimensionID, env.versionID, env.consYear, env.consPeriod, env.consgroupID);
        DataTable investChangeData = getInvestChangeData(env.dimensionID, env.versionID, env.accountchartID, env.consYearPeriod, consUnits);
        env.dtCurPeriodEquity = investChangeData;

        env.processSelectedActEquity(0l);

        return env;
    }

    /**
     * Walks the group tree recursively. Each call writes a header row for the current group (unit
     * ID 0, no shares), then one row per selected son sorted by unit code, then descends into each
     * direct group son. The main unit gets 100 for both shares. Every other son gets its group
     * share from env.getQuantityBetweenNode relative to the main unit and its direct share from
     * env.getDirectQuantity. The env fields are overwritten on the way down and not restored.
     */
    private void calcShares(InvestConsolidationEnv env, BC_GroupSharesRst rst) throws Throwable {
        // A null preConsgroupnode becomes 0, which leaves that header row without a parent index.
        Long preConsGroupID = env.preConsgroupnode == null ? 0l : env.preConsgroupnode.oid;
        newGroupSharesRstDtl(rst, env.consgroupnode.showname, env.consgroupID, 0l, null, null, preConsGroupID);
        ArrayList<ConsUnitNode> selectedNodes = env.consgroupnode.getAllSelectedSons(null, null);
        ConsUnitNode mainUnit = env.consgroupnode.getMainUnit();

        ConsUnitFormula.sortByUnitCode(selectedNodes);

        BigDecimal groupShare = BigDecimal.ZERO, directShare = BigDecimal.ZERO;
        for (ConsUnitNode consUnitNode : selectedNodes) {
            if (consUnitNode.oid.equals(mainUnit.oid)) {
                groupShare = new BigDecimal("100");
                directShare = new BigDecimal("100");
            } else {
                groupShare = env.getQuantityBetweenNode(mainUnit, consUnitNode, env.consgroupnode);
                directShare = env.getDirectQuantity(consUnitNode, env.consgroupnode);
            }
            newGroupSharesRstDtl(rst, consUnitNode.showname, env.consgroupID, consUnitNode.oid, groupShare, directShare, 0l);
        }

        ArrayList<ConsUnitNode> selectConsGroup = env.consgroupnode.getAllDirectionGroupSons();
        // currentGroupNode is captured before the loop because each recursive call replaces
        // env.consgroupnode. Reading env.consgroupnode inside the loop would give later siblings
        // an earlier sibling's subtree as their parent group.
        ConsGroupNode currentGroupNode = env.consgroupnode;
        for (ConsUnitNode consGroupNode : selectConsGroup) {
            env.preConsgroupnode = currentGroupNode;
            // The cast throws ClassCastException if getAllDirectionGroupSons returns a node that
            // is not a ConsGroupNode. The recursive call reads the new group's sons through this
            // field.
            env.consgroupnode = (ConsGroupNode) consGroupNode;
            env.consgroupID = consGroupNode.oid;

            calcShares(env, rst);
        }
    }

    /**
     * Appends one tree row. treeRowIndex numbers rows from 1 in write order, and treeRowIndexMap
     * records the index of the first row written for each group ID, which is the group's header
     * because calcShares writes the header first. Unit rows (ID above 0) point to their group's
     * header, and a header row points to the header of preConsGroupID when that is above 0.
     * Example: top header 1, its units 2 and 3 with parent 1, a sub-group header 4 with parent 1,
     * and its unit 5 with parent 4.
     */
    private EBC_GroupSharesRstDtl newGroupSharesRstDtl(BC_GroupSharesRst rst, String desc, Long consGroupID, Long consUnitID, BigDecimal groupShare, BigDecimal directShare, Long preConsGroupID) throws Throwable {
        EBC_GroupSharesRstDtl rstDtl = rst.newEBC_GroupSharesRstDtl();
        rstDtl.setConsUnitCode(desc);
        rstDtl.setConsGroupID(consGroupID);
        rstDtl.setConsUnitID(consUnitID);
        rstDtl.setGroupShare(groupShare);
        rstDtl.setDirectShare(directShare);
        rstDtl.setTreeRowIndex(treeRowIndex);
        // For a header row the check runs with unit ID 0.
        if (isPU(rst.getVersionID(), rst.getFiscalYearPeriod(), consGroupID, consUnitID)) {
            rstDtl.setIsPU(1);
        }

        if (!treeRowIndexMap.containsKey(consGroupID)) {
            treeRowIndexMap.put(consGroupID, treeRowIndex);
        }

        if (consUnitID > 0) {
            rstDtl.setParentTreeRowIndex(treeRowIndexMap.get(consGroupID));
        } else {
            if(preConsGroupID > 0) {
                rstDtl.setParentTreeRowIndex(treeRowIndexMap.get(preConsGroupID));
            }
        }

        treeRowIndex++;

        return rstDtl;
    }

    /**
     * Both fields live on the instance and nothing here resets them. A second calcGroupShares on
     * the same object would continue the numbering and find earlier group entries already in the
     * map.
     */
    private Map<Long, Integer> treeRowIndexMap = new HashMap<>();

    private int treeRowIndex = 1;

    /**
     * Loads every investment change row up to and including the given period for investees in
     * consUnits. Each row is joined to its head by SOID, and rows are ordered by investee code and
     * period. CIActivityID is returned as a constant 0 for every row.
     */
    private DataTable getInvestChangeData(Long dimensionID, Long versionID, Long accountChartID, int fiscalYearPeriod, List<Long> consUnits) throws Throwable {
        SqlString sql = new SqlString();
        sql.append("Select ")
                .append("InvesteeConsUnitID").append(",")
                .append("0 as ").append("CIActivityID").append(",")
                .append("InvestConsUnitID").append(",")
                .append("FSItemID").append(",")
                .append("FSItemCode").append(",")
                .append("ShareChangePercentage").append(",")
                .append("ShareSign").append(",")
                .append("LocalCryBookValueChangeMoney").append(",")
                .append("GroupCryBookValueChangeMoney").append(",")
                .append("BookValueChangeSign").append(",")
                .append("SubItemCategoryID").append(",")
                .append("SubItemID")
        ;
        sql.append(" FROM ").append("EBC_AddInvestData_Change").append(" as dtl ");
        sql.append(" left join ").append("EBC_AddInvestDataHead").append(" as head ").append(" on dtl.").append("SOID")
                .append(" = head.").append("SOID");

        sql.append(" WHERE ").append("DimensionID").append(" = ").appendPara(dimensionID).append(" AND ")
                .append("VersionID").append(" = ").appendPara(versionID).append(" AND ")
                .append("AccountChartID").append(" = ").appendPara(accountChartID).append(" AND ")
                .append("FiscalYearPeriod").append(" <= ").appendPara(fiscalYearPeriod).append(" AND ")
                .append("InvesteeConsUnitID").append(" IN(").append(SqlStringUtil.genMultiParameters(StringUtils.join(consUnits, ","))).append(")")
                .append(" ORDER BY ").append("InvesteeConsUnitCode").append(",").append("FiscalYearPeriod")
        ;

        return getResultSet(sql);
    }

    /**
     * 显示合并组织（或合并单元）的投资变动明细
     */
    public void getGroupSharesDtl(Long dimensionID, Long accountChartID, Long versionID, int fiscalYearPeriod, Long consGroupID, Long consUnitID) throws Throwable {
        // A parent unit has nothing to show, so the method stops with a message before any query.
        if (isPU(versionID, fiscalYearPeriod, consGroupID, consUnitID)) {
            this.getRichDocument().setMessage("该合并单元是母公司");
            return;
        }

        // This overload takes accountChartID before versionID, the reverse of the five-argument
        // one used by the share calculation, so arguments must follow the order declared here.
        DataTable investChangeData = getInvestChangeData(dimensionID, accountChartID, versionID, fiscalYearPeriod, consGroupID, consUnitID);
        if (investChangeData != null && investChangeData.size()  > 0) {
            BC_InvestChange investChange = this.newBillEntity(BC_InvestChange.class);
            investChange.setDimensionID(dimensionID);
            investChange.setAccountChartID(accountChartID);
            investChange.setVersionID(versionID);
            investChange.setFiscalYearPeriod(fiscalYearPeriod);
            investChange.setConsGroupID(consGroupID);
            // The header currency is looked up with the group ID as the SOID of EBC_Cons_Year for
            // year fiscalYearPeriod/1000; for example, 5012 gives year 5.
            investChange.setCurrencyID(getCurrencyID(consGroupID, fiscalYearPeriod / 1000));

            // Writes one detail row per change row, in query order. Each row's local currency
            // comes from the investor unit's EBC_Cons_Year record for that row's fiscal year.
            for (int i = 0; i < investChangeData.size(); i++) {
                EBC_InvestChangeDtl dtl = investChange.newEBC_InvestChangeDtl();
                dtl.setInvestConsUnitID(investChangeData.getLong(i, "InvestConsUnitID"));
                dtl.setConsUnitID(investChangeData.getLong(i, "InvesteeConsUnitID"));
                dtl.setFiscalYear(investChangeData.getInt(i, "FiscalYear"));
                dtl.setFiscalPeriod(investChangeData.getInt(i, "FiscalPeriod"));
                dtl.setCIActivityID(investChangeData.getLong(i, "CIActivityID"));
                dtl.setShareChange(investChangeData.getNumeric(i, "ShareChangePercentage"));
                dtl.setLocalCryBookValueChangeMoney(investChangeData.getNumeric(i, "LocalCryBookValueChangeMoney"));
                dtl.setGroupCryBookValueChangeMoney(investChangeData.getNumeric(i, "GroupCryBookValueChangeMoney"));
                dtl.setLocalCurrencyID(getCurrencyID(dtl.getInvestConsUnitID(), dtl.getFiscalYear()));
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("formKey", "BC_InvestChange");
            jsonObject.put("doc", investChange.document.toJSON());
            this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
        } else {
            // Reached for both a null result and an empty one, so no empty form is opened.
            this.getRichDocument().setMessage("该合并组织在投资中没有变化");
        }

    }

    /**
     * Looks up the unit's assignment to the group for the version whose start and end periods
     * enclose fiscalYearPeriod. Only the first loaded row decides: IsParentUnit equal to 1 gives
     * true, and no row gives false.
     */
    public boolean isPU(Long versionID, int fiscalYearPeriod, Long consGroupID, Long consUnitID) throws Throwable {
        List<EBC_ConsGroup_Assign> assigns = EBC_ConsGroup_Assign.loader(this.getMidContext())
                .SOID(consGroupID).DynConsOrgID(consUnitID).VersionID(versionID)
                .StartFiscalYearPeriod("<=", fiscalYearPeriod).EndFiscalYearPeriod(">=", fiscalYearPeriod).loadList();
        boolean isPU = false;
        if (!CollectionUtils.isEmpty(assigns)) {
            isPU = assigns.get(0).getIsParentUnit() == 1;
        }

        return isPU;
    }

    /**
     * Returns 0 without a query when the unit or the year is not above 0. Otherwise it reads the
     * currency of the EBC_Cons_Year record whose year range covers voucherYear.
     */
    private Long getCurrencyID(Long consUnitID, int voucherYear) throws Throwable {
        if (consUnitID > 0 && voucherYear > 0) {
            EBC_Cons_Year consYear = EBC_Cons_Year.loader(this.getMidContext())
                    .StartFiscalYear("<=", voucherYear).EndFiscalYear(">=", voucherYear)
                    .SOID(consUnitID).load();
            return consYear.getCurrencyID();
        } else {
            return 0l;
        }
    }

    /**
     * A unit above 0 restricts the investee list to that unit. Otherwise all units of the group
     * are used, at the year and period split out of fiscalYearPeriod by /1000 and %1000, and
     * getConsUnits raises BC_REPORT007 when there are none. Unlike the five-argument overload,
     * this query selects the real CIActivityID, FiscalYear and FiscalPeriod columns, which
     * getGroupSharesDtl reads for its detail rows.
     */
    private DataTable getInvestChangeData(Long dimensionID, Long accountChartID, Long versionID, int fiscalYearPeriod, Long consGroupID, Long consUnitID) throws Throwable {
        // 获取指定合并组织下的全部单元
        List<Long> consUnits = new ArrayList<>();
        if (consUnitID > 0) {
            consUnits.add(consUnitID);
        } else {
            consUnits = this.getConsUnits(dimensionID, versionID, fiscalYearPeriod / 1000, fiscalYearPeriod % 1000, consGroupID);
        }

        SqlString sql = new SqlString();
        sql.append("Select ")
                .append("InvesteeConsUnitID").append(",")
                .append("CIActivityID").append(",")
                .append("FiscalYear").append(",")
                .append("FiscalPeriod").append(",")
                .append("InvestConsUnitID").append(",")
                .append("FSItemID").append(",")
                .append("FSItemCode").append(",")
                .append("ShareChangePercentage").append(",")
                .append("ShareSign").append(",")
                .append("LocalCryBookValueChangeMoney").append(",")
                .append("GroupCryBookValueChangeMoney").append(",")
                .append("BookValueChangeSign").append(",")
                .append("SubItemCategoryID").append(",")
                .append("SubItemID")
        ;
        sql.append(" FROM ").append("EBC_AddInvestData_Change").append(" as dtl ");
        sql.append(" left join ").append("EBC_AddInvestDataHead").append(" as head ").append(" on dtl.").append("SOID")
                .append(" = head.").append("SOID");

        sql.append(" WHERE ").append("DimensionID").append(" = ").appendPara(dimensionID).append(" AND ")
                .append("VersionID").append(" = ").appendPara(versionID).append(" AND ")
                .append("AccountChartID").append(" = ").appendPara(accountChartID).append(" AND ")
                .append("FiscalYearPeriod").append(" <= ").appendPara(fiscalYearPeriod).append(" AND ")
                .append("InvesteeConsUnitID").append(" IN(").append(SqlStringUtil.genMultiParameters(StringUtils.join(consUnits, ","))).append(")")
                .append(" ORDER BY ").append("InvesteeConsUnitCode").append(",").append("FiscalYearPeriod")
        ;

        return getResultSet(sql);
    }


}
