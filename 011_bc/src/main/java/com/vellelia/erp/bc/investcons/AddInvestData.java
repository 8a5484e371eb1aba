/*
 * Builds, fills and checks additional-investment data for consolidation units. Two loaders turn
 * the unit tree and the stored investment documents into parent and child rows, and put the result
 * on the current document as list tables. The generator works through two fixed activity codes,
 * reads year balances once per code, then for each investee unit loads or creates an investment
 * document. It drops that document's automatic equity lines, writes new ones built from the
 * balances and saves the document. The validators raise a message when a period is closed or its
 * task status is 4, and small helpers give field defaults, voucher links and a month-end exchange
 * rate.
 */
package com.vellelia.erp.bc.investcons;

import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.bc.util.BCExchangeRateFormula;
import com.vellelia.erp.bc.util.BCTaskFormula;
import com.vellelia.erp.bc.util.UserSettingFormula;
import com.vellelia.erp.billentity.BC_AddInvestData;
import com.vellelia.erp.billentity.BC_AdditionInventoryData;
import com.vellelia.erp.billentity.BK_Client;
import com.vellelia.erp.billentity.EBC_AddInvestDataHead;
import com.vellelia.erp.billentity.EBC_AddInvestData_Change;
import com.vellelia.erp.billentity.EBC_AddInvestData_Equity;
import com.vellelia.erp.billentity.EBC_CIActEquChangeFSItem;
import com.vellelia.erp.billentity.EBC_CIActivity;
import com.vellelia.erp.billentity.EBC_CIActivityDefaultValue;
import com.vellelia.erp.billentity.EBC_CIActivityVchRelation;
import com.vellelia.erp.billentity.EBC_ConsUnit;
import com.vellelia.erp.billentity.EBC_SetDtl;
import com.vellelia.erp.billentity.EGS_DocumentNumberRule;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Each method works against the context given to the constructor: loaders, result-set queries,
 * bill loads and saves all go through the same getMidContext(), so they share its session and
 * document.
 */
public class AddInvestData extends EntityContextAction {

    public AddInvestData(RichDocumentContext _context) {
        super(_context);
    }


    // 凭证里参与取值的过账层次码
    private static String AddInvestData_IncludePOSTLEVEL = "_,00,01,08,10";

    /**
     * 装载投资变动分析
     * 
     * @param dimensionID
     *        维度ID
     * @param accountChartID
     *        会计科目表ID
     * @param versionID
     *        版本ID
     * @param consUnitID
     *        合并单元ID
     * @param consGroupID
     *        合并方案ID
     * @param year
     *        年
     * @param period
     *        期
     * @throws Throwable
     */
    public void loadInvestChangeData(Long dimensionID, Long accountChartID, Long versionID, Long consUnitID,
            Long consGroupID, int year, int period) throws Throwable {

        // With a negative group ID the method returns before building anything, so the document's
        // EBC_AddInvestChangeList table keeps whatever it held before.
        if (consGroupID < 0) {
            return;
        }

        Long[] consUnitIDArr;
        BCCommonFormula commonFormula = new BCCommonFormula(this.getMidContext());
        // The two branches differ only in the sixth argument: 0L for a unit ID of zero or below,
        // otherwise the chosen unit. The result is flattened to plain IDs for the loader and for
        // the SQL IN list.
        if (consUnitID <= 0) {// 表示从顶点组织获取
            ArrayList<ConsUnitNode> consUnits = commonFormula.getSelectConsUnit(dimensionID, versionID, year, period,
                    consGroupID, 0L, 0L);
            consUnitIDArr = BCCommonFormula.getConsUnitIDs(consUnits);
        } else {// 表示从选择的合并单元开始获取
            ArrayList<ConsUnitNode> consUnits = commonFormula.getSelectConsUnit(dimensionID, versionID, year, period,
                    consGroupID, consUnitID, 0L);
            consUnitIDArr = BCCommonFormula.getConsUnitIDs(consUnits);
        }

        // No units means no tree, and the document table is again left as it was.
        if (consUnitIDArr.length == 0) {
            return;
        }
        int treeRowIndex = 0;
        Map<Long, Integer> consIndexMap = new HashMap<Long, Integer>();
        // Units are sorted by Code ascending, so the parent rows built below appear in code order.
        List<EBC_ConsUnit> consUnitList = EBC_ConsUnit.loader(this.getMidContext()).SOID(TypeConvertor.toLongArray(consUnitIDArr)).orderBy("Code").asc().loadList();
        
        // 获取构造数据
        MetaTable metaTable = this.getMidContext().getMetaFactory().getMetaForm("BC_AddInvestChangeDataList").getMetaTable("EBC_AddInvestChangeList");
        // A fresh table is built from the list form's metadata, so setDataTable at the end
        // replaces the old rows instead of adding to them.
        DataTable investDataTable = ERPDataTableUtil.generateDataTable(metaTable);

        // 构造树形结构的数据
        for (EBC_ConsUnit consUnit : consUnitList) {
            // 合并抵消组织
            treeRowIndex++;
            // Parent rows, one per unit and numbered 1..n in code order. The map keeps each unit's
            // number so change rows can point back to it; for units A and B, A gets 1 and B gets
            // 2.
            int newIndex = investDataTable.append();
            investDataTable.setObject(newIndex, "ConsUnitID", consUnit.getOID());
            investDataTable.setObject(newIndex, "TreeRowIndex", treeRowIndex);
            consIndexMap.put(consUnit.getOID(), treeRowIndex);
        }

        // 填充数据
        SqlString sql = new SqlString();
        // Same unit IDs as parameters for the IN clause. If the list comes out empty, the method
        // returns before the table is put on the document.
        SqlString consUnitIDs = BCCommonFormula.genMultiParameters(consUnitIDArr);
        if (consUnitIDs.length() <= 0) {
            return;
        }

        // The head's OID is read as well as the change columns, so each child row can open its
        // investment document.
        sql.append("select ")
           .append("InvestConsUnitID")
           .append(",")
           .append("InvesteeConsUnitID")
           .append(",") 
           .append("CIActivityID")
           .append(",")
           .append("DocumentNumber")
           .append(",")
           .append("EBC_AddInvestDataHead")
           .append(".")
           .append("OID");
           
        // Each change line joins its head through SOID. A head with three change lines gives three
        // rows, one child per line.
        sql.append(" from ")
           .append("EBC_AddInvestData_Change")
           .append(" left join ")
           .append("EBC_AddInvestDataHead")
           .append(" on ")
           .append("EBC_AddInvestData_Change")
           .append(".")
           .append("SOID")
           .append("=")
           .append("EBC_AddInvestDataHead")
           .append(".")
           .append("OID");

        // Rows are kept when the investor unit is in the tree and the period key matches. That key
        // is year*1000+period, so year 12, period 7 gives 12007. The order puts one investor's
        // lines together, then sorts them by activity code and document number.
        sql.append(" where ")
            .append("InvestConsUnitID")
            .append(" in (")
            .append(consUnitIDs)
            .append(") and ")
            .append("DimensionID")
            .append("=")
            .appendPara(dimensionID)
            .append(" and ")
            .append("AccountChartID")
            .append("=")
            .appendPara(accountChartID)
            .append(" and ")
            .append("VersionID")
            .append("=")
            .appendPara(versionID)
            .append(" and ")
            .append("FiscalYearPeriod")
            .append("=")
            .appendPara(year*1000+period)
            .append(" Order by ")
            .append("InvestConsUnitID")
            .append(",")
            .append("CIActivityCode")
            .append(",")
            .append("DocumentNumber");  

        // One query for all units; rows are turned into children one at a time below.
        DataTable resultSet = this.getMidContext().getResultSet(sql);

        for (int rowIndex = 0; rowIndex < resultSet.size(); rowIndex++) {
            // Column names are read as in the select list: the investor unit becomes the row's
            // ConsUnitID and the investee goes into its own column.
            Long InvestConsUnitID = resultSet.getLong(rowIndex, "InvestConsUnitID");
            Long investeeUnitID = resultSet.getLong(rowIndex, "InvesteeConsUnitID");
            Long activityID = resultSet.getLong(rowIndex, "CIActivityID");
            Long docoid = resultSet.getLong(rowIndex, "OID");
            String documentnumber = resultSet.getString(rowIndex, "DocumentNumber");
            
            int newIndex = investDataTable.append();
            investDataTable.setObject(newIndex, "ConsUnitID", InvestConsUnitID);
            investDataTable.setObject(newIndex, "InvesteeConsUnitID", investeeUnitID);
            investDataTable.setObject(newIndex, "CIActivityID", activityID);
            investDataTable.setObject(newIndex, "AddInvestDataDocNo", documentnumber);
            investDataTable.setObject(newIndex, "AddInvestDataSOID", docoid);
            // Child numbering goes on after the parents. With two parents, the first change row
            // gets 3, the next 4, and so on, so numbers stay unique across the whole table.
            treeRowIndex++;
            investDataTable.setObject(newIndex, "TreeRowIndex", treeRowIndex);
            // The parent number comes from the map filled above. Since the WHERE clause only
            // admits investor units from the same ID list, each row finds its unit's parent row.
            investDataTable.setObject(newIndex, "ParentTreeRowIndex", consIndexMap.get(InvestConsUnitID));
        }
        // The finished table replaces EBC_AddInvestChangeList on the current document.
        this.getDocument().setDataTable("EBC_AddInvestChangeList", investDataTable);
    }

    /**
     * 装载追加投资权益表配置数据
     * 
     * @param dimensionID
     *        维度ID
     * @param accountChartID
     *        会计科目表ID
     * @param versionID
     *        版本ID
     * @param consUnitID
     *        合并单元ID
     * @param consGroupID
     *        合并方案ID
     * @param year
     *        年
     * @param period
     *        期
     * @throws Throwable
     */
    public void loadInvesteeEquityData(Long dimensionID, Long accountChartID, Long versionID, Long consUnitID,
            Long consGroupID, int year, int period) throws Throwable {

        // Same guard as the change list; a negative group leaves EBC_AddInvesteeEquityList
        // untouched.
        if (consGroupID < 0) {
            return;
        }

        BCCommonFormula commonFormula = new BCCommonFormula(this.getMidContext());
        Long[] consUnitIDArr;
        // Unit selection works as in loadInvestChangeData: 0L starts from the top, a positive ID
        // starts from that unit.
        if (consUnitID <= 0) {// 表示从顶点组织获取
            ArrayList<ConsUnitNode> consUnits = commonFormula.getSelectConsUnit(dimensionID, versionID, year, period,consGroupID, 0L, 0L);
            consUnitIDArr = BCCommonFormula.getConsUnitIDs(consUnits);
        } else {// 表示从选择的合并单元开始获取
            ArrayList<ConsUnitNode> consUnits = commonFormula.getSelectConsUnit(dimensionID, versionID, year, period,consGroupID, consUnitID, 0L);
            consUnitIDArr = BCCommonFormula.getConsUnitIDs(consUnits);
        }
        
        if (consUnitIDArr.length == 0) {
            return;
        }

        int treeRowIndex = 0;
        Map<Long, Integer> consIndexMap = new HashMap<Long, Integer>();
        // Loaded by Code with the loader's default direction, since no asc() is given here.
        List<EBC_ConsUnit> consUnitList = EBC_ConsUnit.loader(this.getMidContext()).SOID(consUnitIDArr).orderBy("Code").loadList();

        // 获取构造数据
        MetaTable metaTable = this.getMidContext().getMetaFactory().getMetaForm("BC_AddInvesteeEquityDataList").getMetaTable("EBC_AddInvesteeEquityList");
        DataTable equityDataTable = ERPDataTableUtil.generateDataTable(metaTable);

        // 构造树形结构的数据
        for (EBC_ConsUnit consUnit : consUnitList) {
            // 合并抵消组织
            treeRowIndex++;
            // Parent rows numbered from 1, with each unit's number kept for its children.
            int newIndex = equityDataTable.append();
            equityDataTable.setObject(newIndex, "ConsUnitID", consUnit.getOID());
            equityDataTable.setObject(newIndex, "TreeRowIndex", treeRowIndex);
            consIndexMap.put(consUnit.getOID(), treeRowIndex);
        }

        // 填充数据  
        SqlString sql = new SqlString();
        SqlString consUnitIDs = BCCommonFormula.genMultiParameters(consUnitIDArr);
        if (consUnitIDs.length() <= 0) {
            return;
        }
        
        // Reads straight from the head table, so here there is one child row per investment
        // document, not one per change line.
        sql.append("select ")
           .append("InvesteeConsUnitID")
           .append(",")
           .append("CIActivityID")
           .append(",")
           .append("DocumentNumber")
           .append(",")
           .append("OID");
           
        sql.append(" from ")
           .append("EBC_AddInvestDataHead");

        // Filtered on the investee unit, because this list groups documents under the unit that
        // received the investment. The period key works as above: year*1000+period.
        sql.append(" where ")
            .append("InvesteeConsUnitID")
            .append(" in (")
            .append(consUnitIDs)
            .append(") and ")
            .append("DimensionID")
            .append("=")
            .appendPara(dimensionID)
            .append(" and ")
            .append("AccountChartID")
            .append("=")
            .appendPara(accountChartID)
            .append(" and ")
            .append("VersionID")
            .append("=")
            .appendPara(versionID)
            .append(" and ")
            .append("FiscalYearPeriod")
            .append("=")
            .appendPara(year*1000+period)
            .append(" Order by ")
            .append("InvesteeConsUnitID")
            .append(",")
            .append("CIActivityCode")
            .append(",")
            .append("DocumentNumber");  

        // Children come back ordered by investee, activity code and document number.
        DataTable resultSet = this.getMidContext().getResultSet(sql);

        for (int rowIndex = 0; rowIndex < resultSet.size(); rowIndex++) {
            Long tmpConsUnitID = resultSet.getLong(rowIndex, "InvesteeConsUnitID");
            Long activityID = resultSet.getLong(rowIndex, "CIActivityID");
            Long docoid = resultSet.getLong(rowIndex, "OID");
            String documentnumber = resultSet.getString(rowIndex, "DocumentNumber");
            
            int newIndex = equityDataTable.append();
            // The investee unit becomes ConsUnitID here, which is the key used in the map lookup
            // two lines down.
            equityDataTable.setObject(newIndex, "ConsUnitID", tmpConsUnitID);
            equityDataTable.setObject(newIndex, "CIActivityID", activityID);
            equityDataTable.setObject(newIndex, "AddInvestDataDocNo", documentnumber);
            equityDataTable.setObject(newIndex, "AddInvestDataSOID", docoid);
            // Numbering goes on after the last parent, as in the change list.
            treeRowIndex++;
            equityDataTable.setObject(newIndex, "TreeRowIndex", treeRowIndex);
            equityDataTable.setObject(newIndex, "ParentTreeRowIndex", consIndexMap.get(tmpConsUnitID));
        }
        // Replaces the equity list table on the current document.
        this.getDocument().setDataTable("EBC_AddInvesteeEquityList", equityDataTable);
    }

           
    /**
     * 根据所有CI配置表“投资权益变动表配置”的配置项生成追加投资单据：追加投资台账表头&配置表
     * @param dimensionID
     *        维度ID
     * @param accountChartID
     *        会计科目表ID
     * @param versionID
     *        版本ID
     * @param consUnitID
     *        合并单元ID
     * @param consGroupID
     *        合并方案ID
     * @param year
     *        年
     * @param period
     *        期
     * @throws Throwable
     */
    public void newAddInvestDataByCIActEquChangeFSItem(Long dimensionID, Long accountChartID, Long versionID,
            Long consUnitID, Long consGroupID, int year, int period) throws Throwable {
        
        // This guard also returns for a group ID of 0, which the two loaders accept.
        if (consGroupID <= 0) {
            return;
        }

        BCCommonFormula commonFormula = new BCCommonFormula(this.getMidContext());
        Long[] consUnitIDArr;
        if (consUnitID <= 0) {
            // 表示从顶点组织获取
            ArrayList<ConsUnitNode> consUnits = commonFormula.getSelectConsUnit(dimensionID, versionID, year, period, consGroupID, 0L, 0L);
            consUnitIDArr = BCCommonFormula.getConsUnitIDs(consUnits);
        } else {
            // 表示从选择的合并单元开始获取
            ArrayList<ConsUnitNode> consUnits = commonFormula.getSelectConsUnit(dimensionID, versionID, year, period, consGroupID, consUnitID, 0L);
            consUnitIDArr = BCCommonFormula.getConsUnitIDs(consUnits);
        }

        if (consUnitIDArr.length == 0) {
            return;
        }

        // The overload below does all the work; this method only turns the group and the start
        // unit into a list of unit IDs.
        newAddInvestDataByCIActEquChangeFSItem(dimensionID, accountChartID, versionID, consUnitIDArr, year, period);
    }


    /**
     * For each of the two activity codes, reads balances for all units once, then creates or
     * refreshes one investment document per investee unit and saves it. Documents saved for an
     * earlier code stay saved even if a later step stops the method.
     */
    public void newAddInvestDataByCIActEquChangeFSItem(Long dimensionID, Long accountChartID, Long versionID,
            Long[] consUnitIDs, int year, int period) throws Throwable {

        // 单据编号为外部编号时不自动生成
        EGS_DocumentNumberRule documentNumberRul = EGS_DocumentNumberRule.loader(this.getMidContext()).FormKey("BC_AddInvestData")
                .DocumentNumberFieldKey("DocumentNumber").load();

        // Without a numbering rule for the DocumentNumber field of BC_AddInvestData, nothing is
        // generated.
        if (documentNumberRul == null) {
            return;
        }
        // An external-number flag of 1 stops generation, as the comment above says.
        if (documentNumberRul.getIsExtNum() == 1) {
            return;
        }

        if (consUnitIDs.length <= 0) {
            return;
        }

        // The codes are handled in list order, each on its own: a missing configuration for one
        // code skips only that code.
        List<String> activityCodes = new ArrayList<String>();
        activityCodes.add("02");
        activityCodes.add("18");
        for (String activityCode : activityCodes) {
            EBC_CIActivity activity = EBC_CIActivity.loader(getMidContext()).Code(activityCode).load();
            // A missing activity returns from the whole method, so no later code in the list is
            // processed either.
            if (activity == null) {
                return;
            }
            // The equity-change configuration is found by account chart and activity. It names the
            // FS item set and sub-item set that decide which balances count.
            EBC_CIActEquChangeFSItem actEquChangeFSItem = EBC_CIActEquChangeFSItem.loader(this.getMidContext()).AccountChartID(accountChartID)
                    .CIActivityID(activity.getSOID()).load();
            if (actEquChangeFSItem == null) {
                continue;
            }
            Long fsItemSetID = actEquChangeFSItem.getFSItemSetID();
            Long subItemSetID = actEquChangeFSItem.getSubItemSetID();
            // 获取会计科目表和科目子集中，范围内的期初余额数据
            DataTable consUnitsBalSet = getBalanceByCIActEquChangeFSItem(consUnitIDs, dimensionID, accountChartID, versionID, year,
                    fsItemSetID, subItemSetID);
            // Null comes back when the FS item set has no usable code range, and then no documents
            // are touched for this activity.
            if (consUnitsBalSet == null) {
                continue;
            }

            for (Long unitID : consUnitIDs) {
                // At most one existing head is looked for per investee unit, activity, fiscal year
                // and period. Dimension and chart are not part of this lookup.
                EBC_AddInvestDataHead addInvestDataHead = EBC_AddInvestDataHead.loader(this.getMidContext())
                        .InvesteeConsUnitID(unitID).CIActivityID(activity.getOID()).FiscalYear(year).FiscalPeriod(period).load();

                BC_AddInvestData addInvestData = null;
                if (addInvestDataHead == null) {
                    // A new document gets dimension, chart, investee, activity, year and period.
                    // Its equity lines are all added by the call below.
                    addInvestData = newBillEntity(BC_AddInvestData.class);
                    addInvestData.setDimensionID(dimensionID);
                    addInvestData.setAccountChartID(accountChartID);
                    addInvestData.setInvesteeConsUnitID(unitID);
                    addInvestData.setCIActivityID(activity.getOID());
                    addInvestData.setFiscalYear(year);
                    addInvestData.setFiscalPeriod(period);
                } else {
                    // On an existing document, lines flagged automatic are removed and manual ones
                    // are kept. Regenerating therefore replaces earlier generated lines instead of
                    // doubling them.
                    addInvestData = BC_AddInvestData.load(this.getMidContext(), addInvestDataHead.getOID());
                    List<EBC_AddInvestData_Equity> ebc_addInvestData_Equitys = addInvestData.ebc_addInvestData_Equitys();
                    if (!CollectionUtils.isEmpty(ebc_addInvestData_Equitys)) {
                        for (EBC_AddInvestData_Equity equity : ebc_addInvestData_Equitys) {
                            if (equity.getIsAutomatic() == 1) {
                                addInvestData.deleteEBC_AddInvestData_Equity(equity);
                            }
                        }
                    }
                }
                // Appends the fresh automatic lines and moves the kept manual lines after them.
                setDefaultValuesByCIActEquChangeFSItem(addInvestData, consUnitsBalSet);
                // Only documents with at least one equity line are saved, through the standard
                // save macro.
                if (addInvestData.ebc_addInvestData_Equitys().size() > 0) {
                    save(addInvestData, "Macro_MidSave_Standard()");
                }
            }
        }
    }

    /*
     * 根据BalanceByCIActEquChangeFSItem处理
     */
    private void setDefaultValuesByCIActEquChangeFSItem(BC_AddInvestData addInvestData, DataTable consUnitsBalSet)
            throws Throwable {

        // Scratch table with the equity line layout. Balance rows are merged here first, then
        // sorted and copied into the document.
        DataTable equityDataTable = ERPDataTableUtil.generateDataTable(BC_AddInvestData.metaForm(this.getMidContext()),
                "EBC_AddInvestData_Equity");

        // The document's period picks which per-period amount column is read, and its investee
        // unit picks the balance rows.
        int consPeriod = addInvestData.getFiscalPeriod();
        Long consUnitID = addInvestData.getInvesteeConsUnitID();

        // Positions of this unit's rows in the shared balance table.
        int[] consunitrowIndex = consUnitsBalSet.fastFilter("ConsUnitID", consUnitID);

        // No balance rows for the unit: nothing is added, and the document keeps only what
        // survived the deletion of automatic lines.
        if (consunitrowIndex.length <= 0) {
            return;
        }

        // Maps the FS item, sub-item category and sub-item ID triple to its row in the scratch
        // table, so repeated combinations merge into one line.
        Map<String, Integer> fsItemRowIndexMap = new HashMap<String, Integer>();
        for (int i = 0; i < consunitrowIndex.length; i++) {
            int curIndex = consunitrowIndex[i];
            Long fsItemID = consUnitsBalSet.getLong(curIndex, "FSItemID");
            Long subItemCategoryID = consUnitsBalSet.getLong(curIndex, "SubItemCategoryID");
            Long subItemID = consUnitsBalSet.getLong(curIndex, "SubItemID");

            String equityFSItemCode = consUnitsBalSet.getString(curIndex, "FSItemCode");
            String equitySubItemCtgCode = consUnitsBalSet.getString(curIndex, "SubItemCategoryCode");
            String equitySubItemCode = consUnitsBalSet.getString(curIndex, "SubItemCode");
            // 按期间取对应的金额字段
            BigDecimal localCryMoney = consUnitsBalSet.getNumeric(curIndex, "LocalCryMoney" + consPeriod);
            BigDecimal groupCryMoney = consUnitsBalSet.getNumeric(curIndex, "GroupCryMoney" + consPeriod);

            // Null IDs become the text "null" in the key, so rows lacking the same parts still
            // group together.
            String key = fsItemID + "," + subItemCategoryID + "," + subItemID;
            if (fsItemRowIndexMap.containsKey(key)) {
                // 已有则对金额进行汇总（借加贷减）
                Integer rowIndex = TypeConvertor.toInteger(fsItemRowIndexMap.get(key));
                BigDecimal preEquityLCBookValue = equityDataTable.getNumeric(rowIndex, "LocalCryBookValueMoney");
                BigDecimal preEquityGCBookValue = equityDataTable.getNumeric(rowIndex, "GroupCryBookValueMoney");
                if (equityDataTable.getString(rowIndex, "BookValueSign").equalsIgnoreCase("Add")) {
                    preEquityLCBookValue = preEquityLCBookValue.negate();// 贷-借
                    preEquityGCBookValue = preEquityGCBookValue.negate();
                }

                // Example: the first row stores local 100 as "Sub" 100. A second row with -150
                // gives -150 + 100 = -50, which is not above zero, so the row becomes "Add" with
                // 50.
                localCryMoney = localCryMoney.add(preEquityLCBookValue);
                groupCryMoney = groupCryMoney.add(preEquityGCBookValue);
                // Only the local amount decides the sign; the group amount follows it and is
                // negated the same way. A local total of exactly zero is stored as "Add".
                if (localCryMoney.compareTo(BigDecimal.ZERO) > 0) {
                    equityDataTable.setString(rowIndex, "BookValueSign", "Sub");
                    equityDataTable.setNumeric(rowIndex, "LocalCryBookValueMoney", localCryMoney);
                    equityDataTable.setNumeric(rowIndex, "GroupCryBookValueMoney", groupCryMoney);
                }else{
                    equityDataTable.setString(rowIndex, "BookValueSign", "Add");
                    equityDataTable.setNumeric(rowIndex, "LocalCryBookValueMoney", localCryMoney.negate());
                    equityDataTable.setNumeric(rowIndex, "GroupCryBookValueMoney", groupCryMoney.negate());
                }
            } else {
                
                // A new combination gets a row with its IDs and codes; the codes are needed by the
                // sort below.
                int rowIndex = equityDataTable.insert();
                equityDataTable.setLong(rowIndex, "FSItemID", fsItemID);
                equityDataTable.setString(rowIndex, "FSItemCode", equityFSItemCode);
                equityDataTable.setLong(rowIndex, "SubItemCategoryID", subItemCategoryID);
                equityDataTable.setString(rowIndex, "SubItemCategoryCode", equitySubItemCtgCode);
                equityDataTable.setLong(rowIndex, "SubItemID", subItemID);
                equityDataTable.setString(rowIndex, "SubItemCode", equitySubItemCode);
                // Same sign rule as the merge branch: a positive local amount is stored as "Sub",
                // anything else as "Add" with both amounts negated.
                if (localCryMoney.compareTo(BigDecimal.ZERO) > 0) {
                    equityDataTable.setString(rowIndex, "BookValueSign", "Sub");
                    equityDataTable.setNumeric(rowIndex, "LocalCryBookValueMoney", localCryMoney);
                    equityDataTable.setNumeric(rowIndex, "GroupCryBookValueMoney", groupCryMoney);

                }else{
                    equityDataTable.setString(rowIndex, "BookValueSign", "Add");
                    equityDataTable.setNumeric(rowIndex, "LocalCryBookValueMoney", localCryMoney.negate());
                    equityDataTable.setNumeric(rowIndex, "GroupCryBookValueMoney", groupCryMoney.negate());
                }
                // Recorded after insert so later rows with the same triple merge into this row.
                fsItemRowIndexMap.put(key, rowIndex);
            }
        }

        // 将结果赋值到追加投资单据中，并标记为自动生成
        if (!equityDataTable.isEmpty()) {
            // Number of merged rows, used to shift the existing lines before new lines are
            // numbered from 1.
            int newSize = equityDataTable.size();
            // 剩余的序号后移
            List<EBC_AddInvestData_Equity> ebc_addInvestData_Equitys = addInvestData.ebc_addInvestData_Equitys();
            if (!CollectionUtils.isEmpty(ebc_addInvestData_Equitys)) {
                for (EBC_AddInvestData_Equity equity : ebc_addInvestData_Equitys) {
                    equity.setSequence(equity.getSequence() + newSize);
                }
            }

            // 进行排序
            SortCriteria[] vCriteria = new SortCriteria[] { new SortCriteria("FSItemCode", true),
                    new SortCriteria("SubItemCategoryCode", true), new SortCriteria("SubItemCode", true) };
            // Sorted by FS item code, then sub-item category code, then sub-item code, all
            // ascending, so sequence numbers follow code order.
            equityDataTable.setSort(vCriteria);
            equityDataTable.sort();

            // 对单据数据进行赋值
            equityDataTable.beforeFirst();
            int count = 1;
            while (equityDataTable.next()) {
                // 跳过集团货币金额为零的行
                if(equityDataTable.getNumeric("GroupCryBookValueMoney").compareTo(BigDecimal.ZERO)==0){
                    continue;
                }
                BigDecimal equityLCBookValue = equityDataTable.getNumeric("LocalCryBookValueMoney");
                BigDecimal equityGCBookValue = equityDataTable.getNumeric("GroupCryBookValueMoney");
                // The rate stays zero when the local amount is zero, which avoids a divide by
                // zero.
                BigDecimal equityExchRate = BigDecimal.ZERO;
                
                EBC_AddInvestData_Equity equity = addInvestData.newEBC_AddInvestData_Equity();
                equity.setSequence(count++);
                equity.setBookValueSign(equityDataTable.getString("BookValueSign"));
                equity.setFSItemID(equityDataTable.getLong("FSItemID"));
                equity.setSubItemCategoryID(equityDataTable.getLong("SubItemCategoryID"));
                equity.setSubItemID(equityDataTable.getLong("SubItemID"));
                equity.setLocalCryBookValueMoney(equityDataTable.getNumeric("LocalCryBookValueMoney"));
                
                equity.setGroupCryBookValueMoney(equityDataTable.getNumeric("GroupCryBookValueMoney"));
                // Rate is group over local, rounded half-up to 6 places. Group 120 and local 100
                // give 1.200000.
                if(equityLCBookValue.compareTo(BigDecimal.ZERO)!=0){
                    equityExchRate = equityGCBookValue.divide(equityLCBookValue, 6, BigDecimal.ROUND_HALF_UP);    
                }
                equity.setExchangeRate(equityExchRate);
                // Flagging the line automatic lets the next run find and delete it.
                equity.setIsAutomatic(1);
            }
        }
    }


    /*
     * 获取会计科目表和科目子集中，范围内的期初余额数据
     */
    private DataTable getBalanceByCIActEquChangeFSItem(Long[] consUnitIDs, Long dimensionID, Long accountChartID,
            Long versionID, int consYear, Long fsItemSetID, Long subItemSetID) throws Throwable {

        // Code columns come back under the names the equity table and its sort use; v.* brings the
        // per-period amount columns.
        SqlString baseSql = new SqlString();
        baseSql.append("select  f.UseCode FSItemCode,");
        baseSql.append(" sc.Code SubItemCategoryCode,");
        baseSql.append(" s.UseCode SubItemCode,");
        baseSql.append(" v.* from EBC_VoucherYearBalance v ");

        baseSql.append(" left join EBC_FSItem  f on v.FSItemID =f.OID");
        baseSql.append(" left join EBC_SubItemCategory sc  on v.SubItemCategoryID =sc.OID");
        baseSql.append(" left join EBC_SubItem s on v.SubItemID =s.OID");

        // Balance rows must match one of the post levels, one of the units, and the dimension,
        // chart, fiscal year and version. The period is chosen later by column, not here.
        baseSql.append(" where v.PostLevel in ( ").append(SqlStringUtil.genMultiParameters(AddInvestData_IncludePOSTLEVEL)).append(")");
        baseSql.append(" and v.", "ConsUnitID", " in ( ").append(BCCommonFormula.genMultiParameters(consUnitIDs))
                .append(")");
        baseSql.append(" and v.", "DimensionID", " =").appendPara(dimensionID);
        baseSql.append(" and v.", "AccountChartID", " =").appendPara(accountChartID);
        baseSql.append(" and v.", "FiscalYear", " =").appendPara(consYear);
        baseSql.append(" and v.", "VersionID", " =").appendPara(versionID);

        // 排序
        SqlString orderSql = new SqlString();
        // Kept separate so it can be appended after whichever item filters apply.
        orderSql.append(" order by f.UseCode,sc.Code,s.UseCode");

        // 科目筛选条件
        List<EBC_SetDtl> fsItemSetDtlList = EBC_SetDtl.loader(this.getMidContext()).SOID(fsItemSetID).RowType(1).loadList();
        if (CollectionUtils.isEmpty(fsItemSetDtlList)) {
            return null;
        }

        // 子细目筛选条件
        List<EBC_SetDtl> subItemList = EBC_SetDtl.loader(this.getMidContext()).SOID(subItemSetID).RowType(1).loadList();

        SqlString fsItemFilter = new SqlString();
        // Each valid detail row adds one condition, and the conditions are joined with OR, so an
        // item matching any range is kept.
        for (int i = 0; i < fsItemSetDtlList.size(); i++) {
            String fromCode = fsItemSetDtlList.get(i).getFromCode();
            String toCode = fsItemSetDtlList.get(i).getToCode();
            // 从到同时为空是无效数据
            if (ERPStringUtil.isBlankOrNull(fromCode) && ERPStringUtil.isBlankOrNull(toCode)) {
                // do nothing
            } else {
                // 从到有一个不为空是有效数据，但因为是范围所以不能只有到
                if (fsItemFilter.length() > 0) {
                    // The separator comes only after the first condition, so the text never starts
                    // with OR.
                    fsItemFilter.append(" or ");
                }
                // A blank toCode gives an exact match on fromCode. Otherwise the row is an
                // inclusive range, so from 1001 to 1099 keeps every UseCode between them by string
                // comparison. A blank fromCode with a toCode still makes a range, with fromCode as
                // the lower bound.
                if (ERPStringUtil.isBlankOrNull(toCode)) {
                    fsItemFilter.append(" UseCode=").appendPara(fromCode);
                } else {
                    // 从到有一个不为空是有效数据
                    fsItemFilter.append(" (UseCode>=").appendPara(fromCode).append(" and UseCode<=")
                            .appendPara(toCode).append(")");
                }

            }
        }
        // Rows that were all blank on both ends give no filter, and null tells the caller to skip
        // this activity.
        if (fsItemFilter.length() <= 0) {
            return null;
        }
        SqlString fsItemSql = new SqlString();
        // The ranges are checked against the chart's FS items in a subquery, and only their OIDs
        // limit the balance rows.
        fsItemSql.append(" and v.", "FSItemID", " in ( select OID from EBC_FSItem");
        fsItemSql.append(" where AccountChartID = ").appendPara(accountChartID);
        fsItemSql.append(" and (").append(fsItemFilter).append(" ))");

        // 只用科目有效
        if (CollectionUtils.isEmpty(subItemList)) {
            // Without sub-item rows, only the FS item filter and the order are added.
            SqlString yearBalanceSql = new SqlString();
            yearBalanceSql.append(baseSql).append(fsItemSql).append(orderSql);
            DataTable resultSet = this.getMidContext().getResultSet(yearBalanceSql);
            return resultSet;
        }

        SqlString subItemFilter = new SqlString();
        // Sub-item ranges follow the same blank and range rules as the FS item ranges.
        for (int i = 0; i < subItemList.size(); i++) {
            String fromCode = subItemList.get(i).getFromCode();
            String toCode = subItemList.get(i).getToCode();
            // 从到同时为空是无效数据
            if (ERPStringUtil.isBlankOrNull(fromCode) && ERPStringUtil.isBlankOrNull(toCode)) {
                // do nothing
            } else {
                // 从到有一个不为空是有效数据，但因为是范围所以不能只有到
                if (subItemFilter.length() > 0) {
                    subItemFilter.append(" or ");
                }
                if (ERPStringUtil.isBlankOrNull(toCode)) {
                    subItemFilter.append(" UseCode=").appendPara(fromCode);
                } else {
                    // 从到有一个不为空是有效数据
                    subItemFilter.append(" (UseCode>=").appendPara(fromCode).append(" and UseCode<=")
                            .appendPara(toCode).append(")");
                }

            }
        }
        SqlString subItemSql = new SqlString();
        // If every sub-item row was blank, no sub-item clause is added and the query is limited by
        // FS items only.
        if (subItemFilter.length() > 0) {
            subItemSql.append(" and v.", "SubItemID", " in ( select OID from EBC_SubItem");
            subItemSql.append(" where ").append(subItemFilter).append(" )");
        }

        SqlString yearBalanceSql = new SqlString();
        // Clauses go in fixed order: base filters, FS item filter, optional sub-item filter, then
        // order by.
        yearBalanceSql.append(baseSql).append(fsItemSql).append(subItemSql).append(orderSql);
        DataTable resultSet = this.getMidContext().getResultSet(yearBalanceSql);
        return resultSet;
    }

    /**
     * 在配置表上新增记录时，调用此方法获取默认属性值
     */
    public Object getDefaultValuesByCIActivity(String fieldKey, Long activityID) throws Throwable {
        // Defaults are kept per activity. With no default record every field key gives null.
        EBC_CIActivityDefaultValue defaultValues = EBC_CIActivityDefaultValue.loader(this.getMidContext()).CIActivityID(activityID).load();
        Object defaultValue = null;
        if (defaultValues == null) {
            return defaultValue;
        }

        // CH_ keys read the investment-side defaults and EQ_ keys the equity-side ones. Any other
        // key leaves the value null.
        if ("CH_ShareSign".equals(fieldKey)) {
            defaultValue = defaultValues.getInvestSign();

        } else if ("CH_FSItemID".equals(fieldKey)) {
            defaultValue = defaultValues.getInvestFSItemID();

        } else if ("CH_SubItemCategoryID".equals(fieldKey)) {
            defaultValue = defaultValues.getInvestSubItemCtgID();

        } else if ("CH_SubItemID".equals(fieldKey)) {
            defaultValue = defaultValues.getInvestSubItemID();

        } else if ("CH_BookValueChangeSign".equals(fieldKey)) {
            defaultValue = defaultValues.getInvestBookValueSign();

        } else if ("EQ_FSItemID".equals(fieldKey)) {
            defaultValue = defaultValues.getEquityFSItemID();

        } else if ("EQ_SubItemCategoryID".equals(fieldKey)) {
            defaultValue = defaultValues.getEquitySubItemCtgID();

        } else if ("EQ_SubItemID".equals(fieldKey)) {
            defaultValue = defaultValues.getEquitySubItemID();

        } else if ("EQ_BookValueSign".equals(fieldKey)) {
            defaultValue = defaultValues.getEquityBookValueSign();
        }

        // Sign defaults are stored as "+" or "-" and turned into the "Add" and "Sub" values the
        // sign fields use; other values pass through unchanged.
        if ("+".equals(defaultValue)) {
            defaultValue = "Add";// 显示“加”
        } else if ("-".equals(defaultValue)) {
            defaultValue = "Sub";// 显示“减”
        }

        return defaultValue;
    }

    /**
     * 追加投资台账是否有关联的CI过渡过账凭证
     * @param addDataOID
     * @return
     * @throws Throwable
     */
    public boolean hasRelationVoucher(Long addDataOID) throws Throwable {

        // True when at least one relation row points to this investment document, false for an
        // empty or null list.
        List<EBC_CIActivityVchRelation> list = EBC_CIActivityVchRelation.loader(this.getMidContext()).AddInvestDataSOID(addDataOID)
                .loadList();

        if (!CollectionUtils.isEmpty(list)) {
            return true;
        }

        return false;
    }

    /**
     * 保存追加投资时的验证：不允许保存在期间状态为结账及锁定的期间
     * @throws Throwable
     */
    public void checkInvestIsClosedOrLocked() throws Throwable {
        // Reads the document being saved from the context, so the checks use the values on screen,
        // not stored ones.
        BC_AddInvestData addInvestData = BC_AddInvestData.parseEntity(_context);

        Long dimensionID = addInvestData.getDimensionID();
        Long versionID = addInvestData.getVersionID();
        Long accountChartID = addInvestData.getAccountChartID();
        int consYear = addInvestData.getFiscalYear();
        int consPeriod = addInvestData.getFiscalPeriod();

        BCTaskFormula taskFormula = new BCTaskFormula(_context);

        // The investee unit is checked first, then each investor unit on the change lines. The
        // first unit that fails raises a message and stops the save.
        checkIsClosed(taskFormula, dimensionID, versionID, accountChartID, addInvestData.getInvesteeConsUnitID(), consYear, consPeriod);
        checkIsStatus4(taskFormula, dimensionID, versionID, accountChartID, addInvestData.getInvesteeConsUnitID(), consYear, consPeriod);
        for (EBC_AddInvestData_Change change : addInvestData.ebc_addInvestData_Changes()) {
            checkIsClosed(taskFormula, dimensionID, versionID, accountChartID, change.getInvestConsUnitID(), consYear, consPeriod);
            checkIsStatus4(taskFormula, dimensionID, versionID, accountChartID, change.getInvestConsUnitID(), consYear, consPeriod);
        }
    }

    private void checkIsClosed(BCTaskFormula taskFormula, Long dimensionID, Long versionID, Long accountChartID, Long consUnitID,
            int consYear, int consPeriod) throws Throwable {
        // The leading 0 is passed as it stands. A closed result raises BC_ADDTIONALFINANCALDATA001
        // with the unit's code and name.
        boolean isClosed = taskFormula.checkConsOrgIsClosed(0, dimensionID, versionID, accountChartID, consUnitID, consYear, consPeriod);
        if (isClosed) {
            // The unit is loaded only on failure, to fill the message.
            EBC_ConsUnit consUnit = EBC_ConsUnit.load(_context, consUnitID);
            MessageFacade.throwException("BC_ADDTIONALFINANCALDATA001", new Object[] { consUnit.getUseCode(), consUnit.getName() });
        }
    }


    /**
     * 保存内部交易信息时的验证：不允许保存在期间状态为结账及锁定的期间
     * @throws Throwable
     */
    public void checkInventoryIsClosedOrLocked() throws Throwable {
        // Parses the inventory document under save from the same context.
        BC_AdditionInventoryData inventoryData = BC_AdditionInventoryData.parseEntity(_context);

        Long dimensionID = inventoryData.getDimensionID();
        Long versionID = inventoryData.getVersionID();
        Long accountChartID = inventoryData.getAccountChartID();
        int consYear = inventoryData.getFiscalYear();
        int consPeriod = inventoryData.getFiscalPeriod();

        BCTaskFormula taskFormula = new BCTaskFormula(_context);
        // Both the unit and its partner unit must pass the closed check and the status check; any
        // failure raises a message and stops the save.
        checkIsClosed(taskFormula, dimensionID, versionID, accountChartID, inventoryData.getConsUnitID(), consYear, consPeriod);
        checkIsClosed(taskFormula, dimensionID, versionID, accountChartID, inventoryData.getPartnerConsUnitID(), consYear, consPeriod);
        checkIsStatus4(taskFormula, dimensionID, versionID, accountChartID, inventoryData.getConsUnitID(), consYear, consPeriod);
        checkIsStatus4(taskFormula, dimensionID, versionID, accountChartID, inventoryData.getPartnerConsUnitID(), consYear, consPeriod);
    }

    private void checkIsStatus4(BCTaskFormula taskFormula, Long dimensionID, Long versionID, Long accountChartID, Long consUnitID,
            int consYear, int consPeriod) throws Throwable {
       // The overall task status for this unit and period is read; a value of 4 raises
       // BC_ADDTIONALFINANCALDATA005.
       int status = taskFormula.getCurrentTaskOverallStatus(dimensionID, versionID, accountChartID, consYear, consPeriod, 0, consUnitID, 0);
       if(4 == status){
           EBC_ConsUnit consUnit = EBC_ConsUnit.load(_context, consUnitID);
           MessageFacade.throwException("BC_ADDTIONALFINANCALDATA005", new Object[] { consUnit.getUseCode(), consUnit.getName() });
       }
    }

    /*
     * 汇率指标+合并期间取值当前期间月末的汇率
     */
    public BigDecimal getAddExchRate(Long exchIndictorsID,Long currencyID) throws Throwable{
        // Rate lookup for the given rate index and currency against the client's currency, taken
        // at the end of the user's current consolidation period.
        BCExchangeRateFormula bcExchangeRateFormula = new BCExchangeRateFormula(this._context);
        
        // 当前集团本位币
        BK_Client bk_Client = BK_Client.load(this.getMidContext(), this.getClientID());
        // The client's currency is the other side of the rate.
        Long clientCurrencyID = bk_Client.getCurrencyID();
         
        // 当前默认期间
        UserSettingFormula userSettingFormula=new UserSettingFormula(this.getMidContext());
        // Year and period come from user settings, not from any document, so the rate follows the
        // user's chosen period.
        int userSettingConsYear = userSettingFormula.getUserSettingConsYear();
        int userSettingConsPeriod = userSettingFormula.getUserSettingConsPeriod();
        // 当前期间月末日期
        Long data = ERPDateUtil.getLastDayOfMonth(userSettingConsYear * 10000 + userSettingConsPeriod * 100 + 1);

        // 财务年期
        int yearPeriod = userSettingConsYear*1000+userSettingConsPeriod;
        
        // 汇率信息(本位币--外币)
        BigDecimal endExchRate = bcExchangeRateFormula.getExchangeRate(exchIndictorsID, data, yearPeriod, currencyID,clientCurrencyID);
        // Returned as the formula gives it, with no rounding or null handling here.
        return endExchRate;
    }
}
