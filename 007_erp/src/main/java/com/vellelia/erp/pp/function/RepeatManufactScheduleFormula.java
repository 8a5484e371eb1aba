/*
 * Builds and edits a repeat-manufacturing schedule grid with one row per day between the header
 * start and end dates. Each selected material gets a header row and optional available-stock rows,
 * and each of its production versions gets a row per day holding planned quantities. Those
 * quantities come from a stock/requirement data table. Each material's MRP units are stored as
 * JSON in context parameters: "ScheduleRequirementList", plus "MiddleScheduleRequirementList"
 * while the requirement-list popup is being edited. This lets the grid, the popup and the quantity
 * dialog read and rewrite the same list. Edits collect pending planned-order work as JSON sets
 * under "NeedNewOrModOrder" and "NeedOperateOrder", which operatePlanOrder turns into created,
 * modified or deleted planned orders. The shared dataTable field must be filled before
 * getAvailableQuantity, getAvailableQuantityAt or accumulateQuantity run.
 */
package com.vellelia.erp.pp.function;

import com.alibaba.fastjson.JSON;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_PlanOrderParameterSet;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.billentity.EPP_RepeatManufactSchedule;
import com.vellelia.erp.billentity.EPP_StockAndRequirementList;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_RepeatManufactureSchedule;
import com.vellelia.erp.billentity.PP_ScheduleRequirementList;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.pp.confirm.RepeatManufactureConfirm;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.erp.pp.mrp.StockAndRequirementListDisplay;
import com.vellelia.erp.pp.mrp.StockAndRequirementListGenerator;
import com.vellelia.erp.pp.mrp.entity.Arguments;
import com.vellelia.erp.sd.function.ATPControlFormula;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * _context, getDocument, getMidContext, newBillEntity, delete and directSave are used unqualified
 * and come from EntityContextAction.
 */
public class RepeatManufactScheduleFormula extends EntityContextAction {
    public RepeatManufactScheduleFormula(RichDocumentContext context) {
        super(context);
    }

    /**
     * Stock/requirement rows of the material being processed. They are set per material in
     * generateSchedule and by updateSchedule4ModifyScheduleReqList, then read and temporarily
     * filtered by the quantity helpers below.
     */
    DataTable dataTable = null;
    /**
     * Selection key from the last loadManufactScheduleData call. checkMaterialNeeded reads it to
     * drop purchase-type F materials only when the schedule was loaded by work center.
     */
    String currentKey = "";

    /**
     * Chooses the plant's production versions by orderKey: by the header material, by the header
     * work center matched against each version's production line, or by all non-F materials of the
     * header MRP controller. Any other key leaves versions null, so generateSchedule adds no rows.
     * Every query sorts by material, then code, which generateSchedule needs so that each
     * material's versions sit together.
     */
    public void loadManufactScheduleData(Long plantID, String orderKey) throws Throwable {

        List<EPP_ProductionVersion> versions = null;
        this.currentKey = orderKey;

        switch (orderKey) {
            case "MaterialID":
                Long materialID = TypeConvertor.toLong(this._context.getParentDocument().getHeadFieldValue("MaterialID"));
                versions = EPP_ProductionVersion.loader(this._context).PlantID(plantID).MaterialID(materialID)//
                        .orderBy("MaterialID").orderBy("Code").loadList();

                break;
            case "WorkCenterID":
                Long workCenterID = TypeConvertor.toLong(this._context.getParentDocument().getHeadFieldValue("WorkCenterID"));

                versions = EPP_ProductionVersion.loader(this._context).PlantID(plantID).ProductionLineID(workCenterID)//
                        .orderBy("MaterialID").orderBy("Code").loadList();

                break;
            case "MRPControllerID":
                Long MRPControllerID = TypeConvertor.toLong(this._context.getParentDocument().getHeadFieldValue("MRPControllerID"));
                List<EGS_Material_Plant> matList = EGS_Material_Plant.loader(this._context).PlantID(plantID).MRPControllerID(MRPControllerID)//
                        .PurchaseType("<>", "F").loadList();
                // No material for this MRP controller means nothing to schedule, so the method
                // returns before generateSchedule runs.
                if (matList == null || matList.size() <= 0) {
                    return;
                }
                // If a material ID cannot be read, the error is logged and 0 is used, so the
                // stream carries on instead of failing.
                List<Long> materialIDSet = matList.stream().map(t -> {
                    try {
                        return t.getSOID();
                    } catch (Throwable e) {
                        LogSvr.getInstance().error(e.getMessage(), e);
                    }
                    return 0L;
                }).collect(Collectors.toList());

                // A single query loads the versions of all collected materials through an ID
                // array, instead of one query per material.
                versions = EPP_ProductionVersion.loader(this._context).PlantID(plantID)//
                        .MaterialID(TypeConvertor.toLongArray(materialIDSet.toArray())).orderBy("MaterialID").orderBy("Code").loadList();
                break;
        }
        generateSchedule(plantID, versions);

    }

    /**
     * Walks the sorted versions and skips materials that checkMaterialNeeded rejects. The first
     * time a material appears, it writes a header row and, unless only production is shown, that
     * material's per-day available-quantity rows. It then writes per-day rows for each version. If
     * the list were not grouped by material, the header would repeat and the requirement table
     * would be rebuilt for the same material.
     */
    private void generateSchedule(Long plantID, List<EPP_ProductionVersion> versions) throws Throwable {
        if (versions == null || versions.size() <= 0) {
            return;
        }
        // Both dates are long date values read from the parent document's header. They bound the
        // day rows and the planned-order checks.
        Long startDate = TypeConvertor.toLong(this._context.getParentDocument().getHeadFieldValue("StartDate"));
        Long endDate = TypeConvertor.toLong(this._context.getParentDocument().getHeadFieldValue("EndDate"));
        // These flags are read as integers, and a value above 0 switches the matching filter on in
        // checkMaterialNeeded.
        int isOnlyProductMaterials = TypeConvertor.toInteger(this._context.getParentDocument().getHeadFieldValue("IsOnlyProductMaterials"));
        int isOnlyDemandMaterials = TypeConvertor.toInteger(this._context.getParentDocument().getHeadFieldValue("IsOnlyDemandMaterials"));

        // Holds the code-and-name text and base unit ID per material, loaded in one query for all
        // versions.
        Map<Long, String[]> map = buildMaterialInfoMap(plantID, versions);

        PP_RepeatManufactureSchedule repeatManufactSchedule = PP_RepeatManufactureSchedule.parseDocument(this.getDocument());
        // Value-change handling stays off while rows are added and is turned back on after the
        // loop, so building the grid does not fire field formulas for each row.
        repeatManufactSchedule.setNotRunValueChanged();

        //获取排产信息,生成行
        Long lastMaterialID = 0L;
        Long unitID = 0L;
        // Caches checkMaterialNeeded's answer per material, so its lookups run once even when a
        // material has several versions.
        HashMap<Long, Boolean> isNeedMaterials = new HashMap<Long, Boolean>();
        for (int i = 0; i < versions.size(); i++) {

            EPP_ProductionVersion productionVersion = null;
            Long currentMaterialID = versions.get(i).getMaterialID();

            // A skipped version does not update lastMaterialID, so the next material that is kept
            // still sees a change and gets its header row.
            if (!checkMaterialNeeded(isOnlyProductMaterials, isOnlyDemandMaterials, currentMaterialID, plantID, endDate, startDate, isNeedMaterials)) {
                continue;
            }


            //判断物料是否需要新增一条排准库存的信息
            if (i == 0 || !lastMaterialID.equals(currentMaterialID)) {
            	StockAndRequirementListDisplay S2r = new StockAndRequirementListDisplay(_context);
                // Builds this material's stock/requirement rows in a throwaway
                // PP_ScheduleRequirementList document with the header's selection rule. It keeps
                // them in dataTable for getAvailableQuantity.
                dataTable = S2r.BasicQueryAndSet(MidContextTool.newDocument(_context, "PP_ScheduleRequirementList", false), plantID, currentMaterialID, 0L, TypeConvertor.toLong(_context.getParentDocument().getHeadFieldValue("SelectRuleID")));
                // The same rows, as MRP units, are stored as JSON under ScheduleRequirementList
                // keyed by material. setRequirementList, isMultipleRecords and the quantity dialog
                // read them back from there.
                List X = (S2r.getMapping4DataTable());
                ATPControlFormula.setJsonPara(repeatManufactSchedule.document.getContext(), "ScheduleRequirementList", currentMaterialID, X);

                EPP_RepeatManufactSchedule repeatManufactScheduleEnt = repeatManufactSchedule.newEPP_RepeatManufactSchedule();
                // Element 0 is the "code name" text for the header row. Element 1 is the base unit
                // ID kept in unitID for every row of this material.
                String[] materialInfo = map.get(currentMaterialID);
                repeatManufactScheduleEnt.setMaterialData(materialInfo[0]);
                unitID = TypeConvertor.toLong(materialInfo[1]);

                //非仅生产时生成可用数量行
                if (TypeConvertor.toInteger(_context.getParentDocument().getHeadFieldValue("IsOnlyProduct")) == 0) {
                    // These rows use the given label text, version ID 0 and isProduct 0. Their
                    // become-due quantity is the available quantity at the start date, found by
                    // the running-stock path with isProduct true.
                    addScheduleRows(plantID, currentMaterialID, repeatManufactSchedule, startDate, endDate, "\u53ef\u7528\u6570\u91cf", unitID, 0L, getAvailableQuantity(plantID, currentMaterialID, startDate, true, 0, 0L, 0L), 0);

                }


            }


            //基于版本的物料生成排程表行		
            productionVersion = versions.get(i);
            String materialCode = productionVersion.getCode();
            String materialName = productionVersion.getName();
            String versionData = materialCode + " " + materialName;

            // Version rows show the version's code and name. Their become-due quantity is the
            // total of this version's planned orders with an MRP date before the start date.
            addScheduleRows(plantID, currentMaterialID, repeatManufactSchedule, startDate, endDate, versionData, unitID, productionVersion.getSOID(), getPlannedQuantity(plantID, currentMaterialID, productionVersion.getSOID(), startDate), 1);

            // Recorded only for versions that pass the filter, so the new-material test above
            // compares against the last material actually shown.
            lastMaterialID = productionVersion.getMaterialID();

        }

        repeatManufactSchedule.setRunValueChanged();

        return;
    }

    /**
     * Decides whether a material's rows appear and caches the answer. With a work-center key,
     * purchase type F excludes the material. With the only-product flag, the material needs a
     * planned order in the plant whose basic end date lies within startDate..endDate inclusive.
     * With the only-demand flag, and only if still needed, the requirement generator must report
     * some demand.
     */
    private boolean checkMaterialNeeded(int isOnlyProductMaterials, int isOnlyDemandMaterials, Long currentMaterialID, Long plantID, Long endDate, Long startDate, HashMap<Long, Boolean> isNeedMaterials) throws Throwable {
        boolean isNeedMaterial = true;

        if (isNeedMaterials.containsKey(currentMaterialID)) {
            return isNeedMaterials.get(currentMaterialID);
        }

        if ("WorkCenterID".equalsIgnoreCase(currentKey)) {/*参数为工作中心ID时，不展示采购类型为F的物料*/

            EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).PlantID(plantID).SOID(currentMaterialID).load();
            // Cached before the early return, so later versions of an F material are skipped
            // without another load. For other materials this entry is overwritten by the final
            // result below.
            isNeedMaterials.put(currentMaterialID, !materialPlant.getPurchaseType().equalsIgnoreCase("F"));


            if (materialPlant.getPurchaseType().equalsIgnoreCase("F")) {
                return false;
            }
        }

        if (isOnlyProductMaterials > 0) {
            // loadFirst is enough here because only the existence of one such planned order
            // matters.
            EPP_PlanOrder order = EPP_PlanOrder.loader(_context).PlanPlantID(plantID).MaterialID(currentMaterialID).BasicEndDate("<=", endDate).BasicEndDate(">=", startDate).loadFirst();
            isNeedMaterial = order != null ? true : false;
        }
        // The demand check is skipped once the material has already failed the planned-order
        // check, which avoids building a generator for nothing.
        if (isOnlyDemandMaterials > 0 && isNeedMaterial) {
            StockAndRequirementListGenerator generator = new StockAndRequirementListGenerator(_context, new Arguments(plantID, currentMaterialID));
            isNeedMaterial = generator.hasAnyDemand(plantID, currentMaterialID);
        }
        isNeedMaterials.put(currentMaterialID, isNeedMaterial);
        return isNeedMaterial;
    }

    /**
     * Adds one grid row per calendar day from startDate to endDate inclusive. For example, a start
     * on the 1st and an end on the 3rd gives three rows. All rows share the text, unit, material
     * and become-due quantity. isProduct above 0 marks version rows (IsAvailableQuantity 0, with
     * the version ID), and 0 marks available-quantity rows. Each row's planned base quantity is
     * computed for its own day.
     */
    private void addScheduleRows(Long plantID, Long currentMaterialID, PP_RepeatManufactureSchedule repeatManufactSchedule, Long startDate, Long endDate, String materialDatas, Long unitID, Long productionVersionID, BigDecimal becomeDueQuantity, int isProduct) throws Throwable {
        //获取日期
        Long currentDate = null;

        BKCalendar endCal = new BKCalendar(endDate);
        BKCalendar multStartCal = new BKCalendar(startDate);
        currentDate = multStartCal.getDateLong();

        // The day is added at the bottom of the loop, and currentDate is re-read from a clone of
        // the advanced calendar. The loop therefore stops once the date passes endDate, and a
        // start after the end adds no rows.
        for (; currentDate <= endCal.getDateLong(); currentDate = multStartCal.clone().getDateLong()) {
            EPP_RepeatManufactSchedule repeatManufactScheduleEnt = repeatManufactSchedule.newEPP_RepeatManufactSchedule();
            // The regular expression ^ matches the start of the text, so this indents the row text
            // by four spaces under its material header.
            repeatManufactScheduleEnt.setMaterialData(materialDatas.replaceAll("^", "    "));
            repeatManufactScheduleEnt.setUnitID(unitID);
            repeatManufactScheduleEnt.setMaterialID(currentMaterialID);
            // IsAvailableQuantity is the flag that later code (modifyQty4Update,
            // distributeQuantity) filters on to find stock rows.
            repeatManufactScheduleEnt.setIsAvailableQuantity(isProduct > 0 ? 0 : 1);
            if (isProduct > 0) {
                repeatManufactScheduleEnt.setProductionVersionID(productionVersionID);
            }
            // The row stores its date as an int, so the long date value is narrowed here.
            repeatManufactScheduleEnt.setRequirementDate(currentDate.intValue());
            repeatManufactScheduleEnt.setBecomeDueQuantity(becomeDueQuantity);
            // isProduct is passed as isTotalQuantity and the boolean argument is false. Version
            // rows therefore get the total of their planned orders ending that day, and available
            // rows get projected stock.
            repeatManufactScheduleEnt.setPlannedBaseQuantity(getAvailableQuantity(plantID, currentMaterialID, currentDate, false, isProduct, productionVersionID, currentDate));
            // Advancing the calendar last keeps the row for startDate itself.
            multStartCal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Works in two modes over dataTable. With isTotalQuantity above 0, it filters to PA rows of
     * the version ending on multRequiremDate and sums their quantities; for example, rows of 40
     * and 60 give 100. Otherwise it walks the running stock from row 0. With isProduct true it
     * returns the stock before the first counted row dated on or after currentDate. With isProduct
     * false it returns the stock before the first counted row dated after currentDate.
     */
    private BigDecimal getAvailableQuantity(Long plantID, Long currentMaterialID, Long currentDate, boolean isProduct, int isTotalQuantity, Long productionVersionID, Long multRequiremDate) throws Throwable {

        if (isTotalQuantity > 0) {
            // The filter expression is built as MRPElementCode=='PA'&&ProductionVersionID==<id> &&
            // EndDate==<date>, so only planned-order rows of that version and day remain.
            String filter = "ProductionVersionID" + "==" + productionVersionID + " && " + "EndDate" + "==" + multRequiremDate;
            filter = "MRPElementCode" + "=='PA'&&" + filter;
            dataTable.setFilter(filter);
            dataTable.filter();
        }

        // A total starts from zero. Running stock starts from the first row's available quantity.
        BigDecimal beforeQuantity = isTotalQuantity > 0//
                ? BigDecimal.ZERO//
                : dataTable.getNumeric(0, "AvaliableQuantity");

        int recordCount = dataTable.size();
        BigDecimal receiptOrRequiremQuantity = null;

        for (int i = 0; i < recordCount; i++) {

            // A row's date is its end date when positive, otherwise its MRP date.
            Long endDate = dataTable.getLong(i, "EndDate") > 0 ? dataTable.getLong(i, "EndDate") : dataTable.getLong(i, "MRPDate");
            String mrpElementCode = dataTable.getString(i, "MRPElementCode");

            receiptOrRequiremQuantity = dataTable.getNumeric(i, "ReceiptOrRequiremQuantity");

            // In total mode every filtered row is added, whatever its element code.
            if (isTotalQuantity > 0) {
                beforeQuantity = beforeQuantity.add(dataTable.getNumeric(i, "ReceiptOrRequiremQuantity"));
            } else if ("FH".equalsIgnoreCase(mrpElementCode) && isProduct) {
                // For FH rows on the isProduct path, the running value becomes the available
                // quantity of the row before the FH row.
                beforeQuantity = dataTable.getNumeric(i - 1, "AvaliableQuantity");
            } else if (receiptOrRequiremQuantity.compareTo(BigDecimal.ZERO) == 0 && !"FH".equalsIgnoreCase(mrpElementCode) || "SH".equalsIgnoreCase(mrpElementCode)) {
                // Rows with zero quantity (other than FH) and all SH rows do not move the walk.
                // This follows Java precedence, where && binds before ||.
                continue;
            } else {
                // On the isProduct path, the first counted row on or after the requested day ends
                // the walk with the stock accumulated before it.
                if (isProduct && currentDate <= endDate) {
                    return beforeQuantity;
                } else if (!isProduct && endDate > currentDate) {
                    // Example: for day 3, with counted rows on day 1 (available 100) and day 5
                    // (available 150), day 1 sets the value to 100 and day 5 returns 100 from the
                    // row before it.
                    return this.getAvailableQuantityAt(i);
                } else {
                    // An earlier counted row moves the running value on. FH rows take the
                    // available quantity of the row before them instead of their own.
                    beforeQuantity = "FH".equalsIgnoreCase(mrpElementCode) ? dataTable.getNumeric(i - 1, "AvaliableQuantity") : dataTable.getNumeric(i, "AvaliableQuantity");
                }

            }
        }
        // The PA filter set in total mode is removed here so that later callers see the full
        // table. The early returns above happen only when no filter was set.
        dataTable.clearFilter();

        return beforeQuantity;
    }

    /**
     * Returns the available quantity of the nearest row before index that is not FH, walking back
     * over FH rows. If all earlier rows are FH, it returns the first row's value. Index 0 gives
     * zero.
     */
    private BigDecimal getAvailableQuantityAt(int index) {
        BigDecimal availableQuantity = BigDecimal.ZERO;
        for (int i = index; i > 0; i--) {
            availableQuantity = dataTable.getNumeric(i - 1, "AvaliableQuantity");
            if (!"FH".equalsIgnoreCase(dataTable.getString(i - 1, "MRPElementCode"))) {
                break;
            }
        }
        return availableQuantity;

    }

    /**
     * Sums PlannedBaseQuantity over the planned orders of the plant, material and version
     * (lastProductID holds the version ID) whose MRP date is strictly before mrpDate. For example,
     * orders of 30 and 20 give 50.
     */
    private BigDecimal getPlannedQuantity(Long planPlantID, Long currentMaterialID, Long lastProductID, Long mrpDate) throws Throwable {
        //先获取累计计划订单
        List<EPP_PlanOrder> plannedPlanOrders = EPP_PlanOrder.loader(_context).PlanPlantID(planPlantID).MaterialID(currentMaterialID)//	
                .ProductionVersionID(lastProductID).MRPDate("<", mrpDate)//	
                .loadList();
        // A null or empty list gives zero. A quantity that fails to read is logged and counted as
        // zero, so one bad order does not stop the sum.
        return plannedPlanOrders != null && plannedPlanOrders.size() > 0 ? //
                plannedPlanOrders.stream().map(planOrder -> {
                    BigDecimal o = BigDecimal.ZERO;
                    try {
                        o = planOrder.getPlannedBaseQuantity();
                    } catch (Throwable e) {
                        LogSvr.getInstance().error(e.getMessage(), e);
                    }
                    return o;
                }).reduce(BigDecimal.ZERO, BigDecimal::add) : BigDecimal.ZERO;
    }


    /**
     * Collects the distinct material IDs of the versions and loads those materials in one query.
     * It maps each material ID to a two-element array: "code name" text (for example code M1 and
     * name Bolt give "M1 Bolt") and the base unit ID as a string.
     */
    private Map<Long, String[]> buildMaterialInfoMap(Long plantID, List<EPP_ProductionVersion> versions) throws Throwable {
        Map<Long, String[]> map = new HashMap<Long, String[]>();
        Set<Long> materialIDs = new HashSet<>();
        for (EPP_ProductionVersion version : versions) {
            if (!materialIDs.contains(version.getMaterialID())) {
                materialIDs.add(version.getMaterialID());
            }
        }

        List<BK_Material> materialList = BK_Material.loader(_context)//
                .SOID(TypeConvertor.toLongArray(materialIDs.toArray()))//	
                .loadList();
        for (BK_Material material : materialList) {
            // The unit ID is kept as text because both values share one String array;
            // generateSchedule converts it back to a long.
            map.put(material.getSOID(), new String[] {material.getCode() + " " + material.getName(), material.getBaseUnitID().toString()});
        }
        return map;
    }

    /**
     * Fills the requirement-list popup from the units the grid stored in the parent context.
     * Version 0 lists every unit. A positive version lists only its PA units, either all of them
     * (basicEndDate 0 or less) or those ending on basicEndDate. When basicEndDate is 0, the first
     * such unit dated on or after basicStartDate ends the listing. The unit list is then copied
     * into this popup's own context.
     */
    public void setRequirementList(Long plantID, Long basicStartDate, Long materialID, Long productionVersionID, Long basicEndDate) throws Throwable {
        PP_ScheduleRequirementList scheduleRequirementList = PP_ScheduleRequirementList.parseDocument(this.getDocument());
        // The parent context is where generateSchedule stored the list, because this method runs
        // in the popup's context.
        List<MRPUnit> units = JSON.parseArray(TypeConvertor.toString(ATPControlFormula.getJsonPara((RichDocumentContext) this.getMidContext().getParentContext(),//
                "ScheduleRequirementList", materialID)), MRPUnit.class);


        // Stores the requested version ID as the Sign parameter of this context.
        _context.setPara("Sign", productionVersionID);
        for (MRPUnit unit : units) {

            // Version 0 means the popup opened on the material's available-quantity line, so every
            // unit becomes a row.
            if (productionVersionID == 0L) {
                createStockRequirement(plantID, materialID, scheduleRequirementList, unit, productionVersionID);
            } else if (unit.getMRPElementCode().equalsIgnoreCase("PA") && //
                    productionVersionID.equals(unit.getProductionVersionID()) && //
                    (basicEndDate <= 0//
                            || unit.getEndDate().longValue() == basicEndDate.longValue())) {
                if (basicEndDate.longValue() == 0L && unit.getEndDate() >= basicStartDate || basicEndDate > 0L && unit.getEndDate() > basicEndDate) {
                    // The list is copied into this context before every exit, so later calls that
                    // read _context, such as modifyQty4Update and isMultipleRecords, find it.
                    ATPControlFormula.setJsonPara(_context, "ScheduleRequirementList", materialID, units);
                    return;
                }
                createStockRequirement(plantID, materialID, scheduleRequirementList, unit, productionVersionID);
            }
        }
        ATPControlFormula.setJsonPara(_context, "ScheduleRequirementList", materialID, units);
    }

    /**
     * Turns one MRP unit into one stock/requirement row of the popup. Receipts and requirements
     * are stored as signed text at three decimals; for example, quantity 12 with direction -1
     * gives "-12.000".
     */
    private EPP_StockAndRequirementList createStockRequirement(Long plantID, Long materialID,//
                                                               PP_ScheduleRequirementList scheduleRequirementList, MRPUnit unit, Long productionVersionID) throws Throwable {
        EPP_StockAndRequirementList stockAndRequirementList = scheduleRequirementList.newEPP_StockAndRequirementList();
        stockAndRequirementList.setMRPDate(unit.getAvaDate());
        stockAndRequirementList.setEndDate(unit.getEndDate());
        stockAndRequirementList.setMRPElement(unit.getMRPElement());
        stockAndRequirementList.setMRPElementData(unit.getMRPElementData());
        stockAndRequirementList.setPlantID(plantID);
        stockAndRequirementList.setMaterialID(materialID);
        stockAndRequirementList.setMRPElementCode(unit.getMRPElementCode());
        if (unit != null && unit.getAvaQty() != null) {
            stockAndRequirementList.setAvaliableQuantity(TypeConvertor.toString(unit.getAvaQty().setScale(3)));
        }

        // Multiplying by the direction turns outgoing quantities negative, so available quantities
        // can be rebuilt by plain addition.
        stockAndRequirementList.setReceiptOrRequiremQuantity(TypeConvertor.toString(unit.getQty().multiply(new BigDecimal(unit.getDirection())).setScale(3)));
        stockAndRequirementList.setProductionVersionID(unit.getProductionVersionID());
        stockAndRequirementList.setScheduleStatus(unit.getScheduleStatu());
        stockAndRequirementList.setDocumentNumber(unit.getOrderDocumentNumber());
        EPP_ProductionVersion version = EPP_ProductionVersion.loader(_context).SOID(unit.getProductionVersionID()).load();
        // The work center is the version's production line, or 0 when no version with that ID
        // loads.
        stockAndRequirementList.setWorkCenterID(version == null ? 0L : version.getProductionLineID());

        stockAndRequirementList.setStorageLocationID(unit.getStorageLocationID());
        return stockAndRequirementList;
    }

    /**
     * Returns true unless exactly one stored unit matches both basicEndDate and the version, and
     * also when either value is 0 or less. In the single-match case it publishes that unit's order
     * number and the version's production line as the documentNumber and WorkCenterID parameters,
     * then returns false.
     */
    public boolean isMultipleRecords(Long materialID, Long placeHolder1, Long productionVersionID, Long basicEndDate) throws Throwable {
        if (basicEndDate <= 0L || productionVersionID <= 0L) {
            return true;
        }

        // Reads the list from this context, where setRequirementList copied it.
        String jsonPara = TypeConvertor.toString(ATPControlFormula.getJsonPara(_context, "ScheduleRequirementList", materialID));
        List<MRPUnit> units = JSON.parseArray(jsonPara, MRPUnit.class);


        units = units.stream()//
                .filter(unit -> unit.getEndDate().longValue() == basicEndDate.longValue())//
                .filter(unit -> unit.getProductionVersionID().longValue() == productionVersionID.longValue())//
                .collect(Collectors.toList());
        // Both zero matches and more than one match count as "multiple", so callers handle them
        // the same way.
        if (units.size() <= 0 || units.size() > 1) {
            return true;
        } else {
            MRPUnit unit = units.get(0);
            _context.setPara("documentNumber", unit.getOrderDocumentNumber());
            EPP_ProductionVersion version = EPP_ProductionVersion.loader(_context).SOID(productionVersionID).load();
            _context.setPara("WorkCenterID", version == null ? 0L : version.getProductionLineID());
            return false;
        }
    }

    /**
     * Applies a quantity typed into a version's cell for one day. The units with the same end date
     * and version are matched, and their quantities are summed. A positive quantity updates a
     * single match in place, or replaces zero or several matches with one new PA unit of status 2
     * and queues the old ones for deletion. It then rebuilds running stock from that unit onward.
     * Zero or less just removes and queues the matches. Finally the material's available rows from
     * that day on shift by the difference.
     */
    public void modifyQty4Update(BigDecimal updateQuantity, Long basicEndDate, Long materialID, Long plantID, Long productionVersionID) throws Throwable {
        List<MRPUnit> units = JSON.parseArray(TypeConvertor.toString(ATPControlFormula.getJsonPara(_context, "ScheduleRequirementList", materialID)), MRPUnit.class);

        EPP_ProductionVersion version = EPP_ProductionVersion.loader(_context).SOID(productionVersionID).load();

        MRPUnit mrpUnit = null;
        BigDecimal aggregateQuantity = BigDecimal.ZERO;

        // Matching compares the long values of end date and version, so equal IDs in different
        // Long objects still match.
        List<MRPUnit> matchedUnits = units.stream()//
                .filter(unit -> unit.getEndDate().longValue() == basicEndDate.longValue())//
                .filter(unit -> unit.getProductionVersionID().longValue() == productionVersionID.longValue())//
                .collect(Collectors.toList());
        // Example: matches of 30 and 20 give an aggregate of 50, which the available rows are
        // later corrected against.
        aggregateQuantity = matchedUnits.stream()//
                .map(MRPUnit::getQty)//
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        if (updateQuantity.compareTo(BigDecimal.ZERO) > 0) {
            // Zero or several matches cannot be edited as one order, so they are all replaced by a
            // single new order unit.
            if (matchedUnits.size() != 1) {
                // The removed units are queued under NeedOperateOrder so that operatePlanOrder
                // deletes their saved planned orders.
                units.removeAll(matchedUnits);
                setListPara(_context, "NeedOperateOrder", matchedUnits);

                CommonFormulaUtils comuUtils = new CommonFormulaUtils(_context);

                EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).PlantID(plantID).SOID(materialID).load();
                // The availability date is the basic end date moved by the material's inspection
                // time on the plant calendar.
                Long avaDate = comuUtils.getDateByPlantCalendar(basicEndDate, materialPlant.getInspectionTime(), plantID);
                RepeatManufactureConfirm repeatManufactureConfirm = new RepeatManufactureConfirm(_context);
                // The new unit is a PA receipt for updateQuantity on basicEndDate. Its storage
                // location is the material's product location when set, otherwise its purchase
                // location, or 0 when no version loaded. Its fixed flag comes from
                // RepeatManufactureConfirm for the availability date.
                mrpUnit = new MRPUnit(//
                        materialID,//		
                        plantID,//		
                        version == null ? 0L : (materialPlant.getProductStorageLocationID() > 0L//
                                ? materialPlant.getProductStorageLocationID() : materialPlant.getPurStorageLocationID()),//	
                        productionVersionID,//		
                        updateQuantity,//		
                        basicEndDate,//		
                        avaDate,//		
                        "PA",//	
                        "",//	
                        "PldOrd",//		
                        2,//		
                        version.getProductionLineID(),//	
                        version.getUnitID(),//		
                        repeatManufactureConfirm.getPlanOrderIsFix(plantID, materialID, avaDate));
            } else {
                /*只有一条对应订单时，直接修改该订单*/
            	mrpUnit = matchedUnits.get(0);
            	// Scrap is rescaled before the quantity is overwritten, because
            	// changeScrapBaseQuantity needs the old total to find the scrap ratio.
            	mrpUnit.setQty4Scrap(this.changeScrapBaseQuantity(mrpUnit.getQty(), mrpUnit.getQty4Scrap(), mrpUnit.getBaseUnitID(), updateQuantity));
                mrpUnit.setQty(updateQuantity);
                // A manual quantity change marks the order as fixed.
                mrpUnit.setIsFix(1);//改为固定
                // Status 2 is kept so that a unit not yet saved is still created. Any other status
                // becomes 3, which processNewOrModOrders treats as a modification.
                mrpUnit.setScheduleStatu(mrpUnit.getScheduleStatu() == 2 ? 2 : 3);
            }
            // Queued for operatePlanOrder, which later creates or saves the planned order.
            setListPara(_context, "NeedNewOrModOrder", mrpUnit);
            // A new unit is inserted into the list, and its position is used. An edited unit is
            // looked up by date. The recomputation starts from that position.
            int index = matchedUnits.size() != 1
                    ? MRPFormulaUtils.insertUnit(mrpUnit, units)
                    : MRPFormulaUtils.findIndexByDateInt(mrpUnit, units);


            for (int i = index; i < units.size(); i++) {
                // The base is the nearest earlier unit that has an available quantity, so units
                // without one do not break the chain.
                MRPUnit lastUnit = getPreviousUnit(i, units);

                MRPUnit currUnit = units.get(i);

                // Example: previous stock 100 plus a receipt of 80 with direction 1 gives 180, and
                // each later unit builds on the one before it.
                currUnit.setAvaQty(lastUnit.getAvaQty().add(currUnit.getQty().multiply(new BigDecimal(currUnit.getDirection()))));
            }

        } else {
            // A quantity of zero or less deletes every order of this version on this day, and adds
            // no replacement.
            units.removeAll(matchedUnits);
            setListPara(_context, "NeedOperateOrder", matchedUnits);
        }

        List<EPP_RepeatManufactSchedule> repeatSchedules = PP_RepeatManufactureSchedule.parseDocument(getDocument()).epp_repeatManufactSchedules();

        // Limits the grid rows to this material before they are adjusted.
        List<EPP_RepeatManufactSchedule> currentlyEdittingRepeats = EntityUtil.filter(repeatSchedules, EntityUtil.toMap(new Object[] {"MaterialID", materialID}));


        for (int i = 0; i < currentlyEdittingRepeats.size(); i++) {
            EPP_RepeatManufactSchedule repeatSchedule = currentlyEdittingRepeats.get(i);
            Long repeatmaterialID = repeatSchedule.getMaterialID();
            int isAvailableQuantity = repeatSchedule.getIsAvailableQuantity();
            int requirementDate = repeatSchedule.getRequirementDate();
            // Only available-quantity rows on or after the edited day change, because stock before
            // that day is not affected.
            if (materialID.equals(repeatmaterialID) && isAvailableQuantity > 0 && requirementDate >= basicEndDate.intValue()) {
                // Example: the old orders totalled 50 and the new quantity is 80, so each later
                // stock row rises by 30.
                repeatSchedule.setPlannedBaseQuantity(updateQuantity.subtract(aggregateQuantity).add(repeatSchedule.getPlannedBaseQuantity()));
            }
        }

        // The updated list replaces the stored one, so the next edit starts from these quantities.
        ATPControlFormula.setJsonPara(_context, "ScheduleRequirementList", materialID, units);
    }

    /**
     * Fills the quantity dialog's header for one order. A blank document number means an unsaved
     * unit: it is found in the parent's list by end date and version, and a temporary planned
     * order is built from it for the remaining fields. Otherwise the saved planned order is
     * loaded, and its unit is found by document number. A matching unit must exist, because get()
     * on an empty Optional throws NoSuchElementException.
     */
    public void showProductQuantityData(String documentNumber, Long workCenterID, Long materialID, Long productionVersionID, Long basicEndDate) throws Throwable {
        EPP_PlanOrder planOrder = null;
        MRPUnit mrpUnit = null;
        PP_PlanOrder tempPlanOrder = null;

        if (StringUtil.isBlankOrStrNull(documentNumber)) {
            // The grid's list lives in the parent context, because this dialog runs in its own
            // context.
            String jsonPara = TypeConvertor.toString(ATPControlFormula.getJsonPara((RichDocumentContext) this.getMidContext().getParentContext(), "ScheduleRequirementList", materialID));
            List<MRPUnit> units = JSON.parseArray(jsonPara, MRPUnit.class);
            mrpUnit = units.stream()//	
                    .filter(unit -> basicEndDate.equals(unit.getEndDate()))//	
                    .filter(unit -> productionVersionID.equals(unit.getProductionVersionID()))//	
                    .findFirst()//	
                    .get();
            tempPlanOrder = this.buildPlanOrder(mrpUnit);
        } else {
            planOrder = EPP_PlanOrder.loader(_context).DocumentNumber(documentNumber).load();

            // The popup's in-progress list takes precedence, so the dialog shows edits made there
            // that have not yet been published back to ScheduleRequirementList.
            String jsonPara = TypeConvertor.toString(ATPControlFormula.getJsonPara((RichDocumentContext) this.getMidContext().getParentContext(), "MiddleScheduleRequirementList", materialID));
            if (jsonPara == null || jsonPara.length() <= 0) {
                jsonPara = TypeConvertor.toString(ATPControlFormula.getJsonPara((RichDocumentContext) this.getMidContext().getParentContext(), "ScheduleRequirementList", materialID));
            }

            List<MRPUnit> units = JSON.parseArray(jsonPara, MRPUnit.class);
            mrpUnit = units.stream()//	
                    .filter(unit -> documentNumber.equalsIgnoreCase(unit.getOrderDocumentNumber()))//	
                    .findFirst().get();
        }
        // The header values below are taken from the saved planned order when a document number is
        // given. Otherwise they come from the unit or the temporary order.
        RichDocument rDoc = this.getDocument();

        rDoc.setHeadFieldValue("MaterialID", mrpUnit.getMatID());
        rDoc.setHeadFieldValue("ProductionVersionID", mrpUnit.getProductionVersionID());
        // The unit's version and the other values copied below are also kept as context parameters
        // of the dialog.
        _context.setPara("lastVersionID", mrpUnit.getProductionVersionID());

        rDoc.setHeadFieldValue("DocumentNumber", mrpUnit.getOrderDocumentNumber());
        rDoc.setHeadFieldValue("WorkCenterID", workCenterID);

        rDoc.setHeadFieldValue("ScheduleStatus", mrpUnit.getScheduleStatu());
        // An unsaved unit takes the parameter set of the temporary order, which buildPlanOrder
        // sets to the "PE" set.
        rDoc.setHeadFieldValue("PlanOrderParameterSetID", !StringUtil.isBlankOrStrNull(documentNumber) ? planOrder.getPlanOrderParameterSetID() : tempPlanOrder.getPlanOrderParameterSetID());

        rDoc.setHeadFieldValue("IsFixed", !StringUtil.isBlankOrStrNull(documentNumber) ? planOrder.getIsFixed() : mrpUnit.getIsFix());
        _context.setPara("IsFix", rDoc.getHeadFieldValue("IsFixed"));

        // The total is written without triggering change handling. The _context total still comes
        // from the saved order when one exists.
        rDoc.setValueNoChanged("TotalBaseQuantity", 0, mrpUnit.getQty());
        _context.setPara("TotalQuantity", !StringUtil.isBlankOrStrNull(documentNumber) ? planOrder.getTotalBaseQuantity() : mrpUnit.getQty());

        rDoc.setHeadFieldValue("BaseUnitID", !StringUtil.isBlankOrStrNull(documentNumber) ? planOrder.getBaseUnitID() : mrpUnit.getBaseUnitID());

        // For saved orders, the scrap, start and end dates come from the stored unit rather than
        // the loaded order, so values edited in the popup show up.
        rDoc.setHeadFieldValue("ScrapBaseQuantity", !StringUtil.isBlankOrStrNull(documentNumber) ? mrpUnit.getQty4Scrap() : tempPlanOrder.getScrapBaseQuantity());
        _context.setPara("ScrapBaseQuantity", !StringUtil.isBlankOrStrNull(documentNumber) ? mrpUnit.getQty4Scrap() : tempPlanOrder.getScrapBaseQuantity());

        rDoc.setHeadFieldValue("BasicStartDate", !StringUtil.isBlankOrStrNull(documentNumber) ? mrpUnit.getStartDate() : tempPlanOrder.getBasicStartDate());
        rDoc.setHeadFieldValue("BasicEndDate", !StringUtil.isBlankOrStrNull(documentNumber) ? mrpUnit.getEndDate() : tempPlanOrder.getBasicEndDate());
        _context.setPara("PlanEndDate", !StringUtil.isBlankOrStrNull(documentNumber) ? mrpUnit.getEndDate() : tempPlanOrder.getBasicEndDate());

        rDoc.setHeadFieldValue("ProductStartDate", !StringUtil.isBlankOrStrNull(documentNumber) ? planOrder.getProductStartDate() : tempPlanOrder.getProductStartDate());
        rDoc.setHeadFieldValue("ProductEndDate", !StringUtil.isBlankOrStrNull(documentNumber) ? planOrder.getProductEndDate() : tempPlanOrder.getProductEndDate());
    }

    /**
     * Creates a planned-order entity in memory (nothing is saved here), using the "PE" parameter
     * set and the unit's plant, material, quantity and end date. A parameter set with code "PE"
     * must exist, because its SOID is read straight from the load result. showProductQuantityData
     * reads its scrap and date fields.
     */
    private PP_PlanOrder buildPlanOrder(MRPUnit mrpUnit) throws Throwable {
        PP_PlanOrder planOrder = this.newBillEntity(PP_PlanOrder.class, true);

        planOrder.setPlanOrderParameterSetID(EPP_PlanOrderParameterSet.loader(_context)//
                .Code("PE")//		
                .load().getSOID());
        planOrder.setPlanPlantID(mrpUnit.getPlantID());
        planOrder.setMaterialID(mrpUnit.getMatID());
        planOrder.setTotalBaseQuantity(mrpUnit.getQty());
        planOrder.setBasicEndDate(mrpUnit.getEndDate());
        return planOrder;
    }

    /**
     * Applies the dialog's edited quantity, scrap and fixed flag to the stored units, and returns
     * at once if all three equal the header values. The quantity difference, header total minus
     * new total, is added per material into the parent's BecomeDueQtyMap. The edit is then routed
     * to the grid or the popup, depending on which form opened the dialog.
     */
    public void modifyScheduleRequirementList(String documentNumber, BigDecimal totalBaseQuantity//
            , Long materialID, BigDecimal scrapBaseQuantity, Long productionVersionID, int isFixed) throws Throwable {
        RichDocument rDoc = this.getDocument();


        if (totalBaseQuantity.equals(rDoc.getHeadFieldValue("TotalBaseQuantity"))//		
                && scrapBaseQuantity.equals(rDoc.getHeadFieldValue("ScrapBaseQuantity"))//		
                && isFixed == (TypeConvertor.toInteger(rDoc.getHeadFieldValue("IsFixed")))) {
            return;
        }

        BigDecimal becomeDueQuantity = BigDecimal.ZERO;
        // Example: a header total of 100 edited to 80 gives a difference of 20.
        BigDecimal subtractQuantity = TypeConvertor.toBigDecimal(rDoc.getHeadFieldValue("TotalBaseQuantity")).subtract(totalBaseQuantity);

        // IsHasProductionVersion lists the keys that already have a BecomeDueQtyMap entry. A key
        // seen before has its stored value added, so repeated edits accumulate; for example, 20
        // and then 5 gives 25.
        if (isHasListPara((RichDocumentContext) this.getMidContext().getParentContext(), //
                "IsHasProductionVersion", materialID)) {
            becomeDueQuantity = becomeDueQuantity.add(TypeConvertor.toBigDecimal(ATPControlFormula.getJsonPara((RichDocumentContext) this.getMidContext().getParentContext(), //
                    "BecomeDueQtyMap", materialID)));
        }
        ATPControlFormula.setJsonPara((RichDocumentContext) this.getMidContext().getParentContext(), //
                "BecomeDueQtyMap", materialID, becomeDueQuantity.add(subtractQuantity));
        // The key is appended after the map is written, which makes the next edit for the same key
        // take the accumulating branch.
        setListPara((RichDocumentContext) this.getMidContext().getParentContext(), //
                "IsHasProductionVersion", materialID);

        // The popup's in-progress list takes precedence. When it is empty, the published list is
        // used.
        String jsonPara = TypeConvertor.toString(ATPControlFormula.getJsonPara((RichDocumentContext) this.getMidContext().getParentContext(), "MiddleScheduleRequirementList", rDoc.getHeadFieldValue("MaterialID")));
        if (jsonPara == null || jsonPara.length() <= 0) {
            jsonPara = TypeConvertor.toString(ATPControlFormula.getJsonPara((RichDocumentContext) this.getMidContext().getParentContext(), "ScheduleRequirementList", rDoc.getHeadFieldValue("MaterialID")));
        }

        List<MRPUnit> units = JSON.parseArray(jsonPara, MRPUnit.class);//

        int index = Integer.MAX_VALUE;
        // Integer.MAX_VALUE marks "no unit matched yet" for the callee. The parent form's key
        // decides whether the grid or the requirement-list popup is updated.
        if (this.getMidContext().getParentDocument().getMetaForm().getKey().equalsIgnoreCase("PP_RepeatManufactureSchedule")) {
            updateUnits(totalBaseQuantity, materialID, productionVersionID, rDoc, units, index, subtractQuantity);
        } else {
            updateStockRequirements(documentNumber, rDoc, units, index, subtractQuantity);
        }
    }

    /**
     * Applies the dialog values to the matching unit and rebuilds running stock from there onward.
     * It then writes the quantities into the parent grid rows of the header material and publishes
     * the list as ScheduleRequirementList in the parent context. Value-change handling in the grid
     * is off while this happens.
     */
    private void updateUnits(BigDecimal totalBaseQuantity, Long materialID, Long productionVersionID, RichDocument rDoc,
                             List<MRPUnit> units, int index, BigDecimal subtractQuantity) throws Throwable {
        BigDecimal newQty;
        // The new quantity is read from the dialog header, not from the totalBaseQuantity
        // argument.
        newQty = TypeConvertor.toBigDecimal(rDoc.getHeadFieldValue("TotalBaseQuantity"));
        for (int i = 0; i < units.size(); i++) {
            MRPUnit unit = units.get(i);
            if (materialID.longValue() == unit.getProductionVersionID().longValue() && productionVersionID.longValue() == unit.getEndDate().longValue()) {
                applyDocumentToUnit(rDoc, newQty, unit, subtractQuantity);
                index = i;
            }
            // Once a unit has matched, every later unit is recomputed from the one before it.
            if (i >= index) {
                unit.setAvaQty(units.get(i - 1).getAvaQty().add(unit.getQty().multiply(new BigDecimal(unit.getDirection()))));
            }

        }

        PP_RepeatManufactureSchedule of = PP_RepeatManufactureSchedule.parseDocument(this.getMidContext().getParentDocument());
        List<EPP_RepeatManufactSchedule> matchedEPP_RepeatManufactSchedules = EntityUtil.filter(of.epp_repeatManufactSchedules(), EntityUtil.toMap(new Object[] {"MaterialID", rDoc.getHeadFieldValue("MaterialID")}));
        // Change handling is paused so that writing many grid cells does not fire their formulas,
        // and resumed after the list is published.
        of.setNotRunValueChanged();

        distributeQuantity(units, productionVersionID, TypeConvertor.toLong(rDoc.getHeadFieldValue("MaterialID")), //		
                matchedEPP_RepeatManufactSchedules, materialID, newQty);
        ATPControlFormula.setJsonPara((RichDocumentContext) this.getMidContext().getParentContext(), "ScheduleRequirementList", rDoc.getHeadFieldValue("MaterialID"), units);

        of.setRunValueChanged();
    }

    /**
     * Copies the dialog's quantity, end date, scrap, fixed flag and version into the unit. A zero
     * quantity queues the unit for deletion. Otherwise the unit is queued for creation or
     * modification, keeping status 2 for unsaved units and using 3 for saved ones. Both queues
     * live in the parent context.
     */
    private void applyDocumentToUnit(RichDocument rDoc, BigDecimal totalBaseQuantity,
                                     MRPUnit unit, BigDecimal subtractQuantity) throws Throwable {
        unit.setQty(totalBaseQuantity);
        unit.setEndDate(TypeConvertor.toLong(rDoc.getHeadFieldValue("BasicEndDate")));
        unit.setQty4Scrap(TypeConvertor.toBigDecimal(rDoc.getHeadFieldValue("ScrapBaseQuantity")));
        unit.setIsFix(TypeConvertor.toInteger(rDoc.getHeadFieldValue("IsFixed")));
        unit.setProductionVersionID(TypeConvertor.toLong(rDoc.getHeadFieldValue("ProductionVersionID")));
        if (totalBaseQuantity.compareTo(BigDecimal.ZERO) == 0) {
            setListPara((RichDocumentContext) this.getMidContext().getParentContext(), "NeedOperateOrder", unit);
        } else {
            unit.setScheduleStatu(unit.getScheduleStatu() == 2 ? 2 : 3);
            setListPara((RichDocumentContext) this.getMidContext().getParentContext(), "NeedNewOrModOrder", unit);
        }
    }

    /**
     * Updates the requirement-list popup after the dialog. The order's row gets the new quantity
     * with status 3, or zero when it is being deleted, and the matching unit gets the dialog
     * values. Running stock is rebuilt on both rows and units from that point. A deletion then
     * removes the row and unit and queues the unit. The result is kept as
     * MiddleScheduleRequirementList in the parent context until
     * updateSchedule4ModifyScheduleReqList publishes it.
     */
    private void updateStockRequirements(String documentNumber, RichDocument rDoc, List<MRPUnit> units, int index,
                                         BigDecimal subtractQuantity) throws Throwable {
        PP_ScheduleRequirementList scheduleRequirementList = PP_ScheduleRequirementList.parseDocument(//		
                this._context.getParentDocument());
        List<EPP_StockAndRequirementList> matchedEPP_StockAndRequirementLists = scheduleRequirementList.epp_stockAndRequirementLists();
        // A unit with this document number must exist, because get() throws when nothing matches.
        MRPUnit unitForDeletion = units.stream()//	
                .filter(unit -> documentNumber.equalsIgnoreCase(unit.getOrderDocumentNumber()))//	
                .findFirst().get();

        // A total of zero in the dialog means the order is to be deleted rather than changed.
        boolean isDeletion = TypeConvertor.toBigDecimal(rDoc.getHeadFieldValue("TotalBaseQuantity")).compareTo(BigDecimal.ZERO) == 0 ? true : false;

        EPP_StockAndRequirementList stockRequirementForDeletion = null;
        MRPUnit currUnitForDeletion = null;

        for (int i = 0; i < matchedEPP_StockAndRequirementLists.size(); i++) {
            EPP_StockAndRequirementList stock = matchedEPP_StockAndRequirementLists.get(i);
            // The condition holds for the edited row and, once index has been set, for every row
            // after the matched unit's position, so their stock gets recomputed.
            if (stock.getDocumentNumber().equalsIgnoreCase(documentNumber) || i > index) {
                if (stock.getDocumentNumber().equalsIgnoreCase(documentNumber)) {
                    if (isDeletion && stock.getDocumentNumber().equalsIgnoreCase(documentNumber)) {
                        // The row keeps a zero quantity until it is removed after the loop, so the
                        // stock of later rows is computed without it.
                        stock.setReceiptOrRequiremQuantity(BigDecimal.ZERO.toString());
                        stockRequirementForDeletion = stock;
                        currUnitForDeletion = unitForDeletion;
                    } else {
                        stock.setReceiptOrRequiremQuantity(//		
                                TypeConvertor.toString(TypeConvertor.toBigDecimal(rDoc.getHeadFieldValue("TotalBaseQuantity")).setScale(3)));
                        stock.setScheduleStatus(3);
                    }

                    // Resetting index lets the unit loop mark where the edited unit sits. Later
                    // units and rows are then recomputed from there.
                    index = Integer.MAX_VALUE;
                    for (int k = i; k < units.size(); k++) {
                        MRPUnit currentUnit = units.get(k);
                        if (documentNumber.equalsIgnoreCase(currentUnit.getOrderDocumentNumber()) || k > index) {

                            // Each unit's stock is the nearest earlier stock plus its signed
                            // quantity.
                            MRPUnit lastUnit = getPreviousUnit(k, units);
                            if (documentNumber.equalsIgnoreCase(currentUnit.getOrderDocumentNumber())) {
                                index = k;
                                applyDocumentToUnit(rDoc, TypeConvertor.toBigDecimal(rDoc.getHeadFieldValue("TotalBaseQuantity")), currentUnit, subtractQuantity);
                            }
                            currentUnit.setAvaQty(lastUnit.getAvaQty().add(currentUnit.getQty().multiply(new BigDecimal(currentUnit.getDirection()))));

                        }

                    }

                }
                // Example: previous row stock 100 plus a row quantity of -30 gives "70.000". The
                // first row has no predecessor and keeps its value.
                if (i > 0) {
                    stock.setAvaliableQuantity(TypeConvertor.toString(TypeConvertor.toBigDecimal(matchedEPP_StockAndRequirementLists.get(i - 1).getAvaliableQuantity()).add(TypeConvertor.toBigDecimal(stock.getReceiptOrRequiremQuantity())).setScale(3)));

                }

            }

        }

        // Removal waits until after the loop, so list indexes stay stable while stock is
        // recomputed.
        if (isDeletion) {
            units.remove(currUnitForDeletion);
            scheduleRequirementList.deleteEPP_StockAndRequirementList(stockRequirementForDeletion);
            setListPara((RichDocumentContext) this.getMidContext().getParentContext(), "NeedOperateOrder", currUnitForDeletion);
        }

        // Stored under the intermediate key so that the grid is only updated when the popup's
        // changes are carried over.
        ATPControlFormula.setJsonPara((RichDocumentContext) this.getMidContext().getParentContext(), "MiddleScheduleRequirementList", rDoc.getHeadFieldValue("MaterialID"), units);
    }

    /**
     * Returns the nearest unit before index i whose available quantity is set. If none has one, it
     * returns the first unit. Index 0 gives null.
     */
    private MRPUnit getPreviousUnit(int i, List<MRPUnit> units) {
        MRPUnit lastUnit = null;
        for (int j = i; j > 0; j--) {
            lastUnit = units.get(j - 1);
            if (lastUnit.getAvaQty() != null) {
                break;
            }
        }
        return lastUnit;
    }


    /**
     * Carries the popup's intermediate list back to the grid. It fills the material's rows through
     * distributeQuantity, with placeholder1 as the requirement date. When placeholder1 and
     * oldProductionVersionID are both 0, the quantity is the available stock at the parent's
     * PlanStartDate. Otherwise it comes from accumulateQuantity. It then publishes the list and
     * the pending order queues in the parent context.
     */
    public void updateSchedule4ModifyScheduleReqList(Long placeholder1, Long materialID, Long plantID, Long oldProductionVersionID) throws Throwable {
        String jsonPara = TypeConvertor.toString(ATPControlFormula.getJsonPara(_context, "MiddleScheduleRequirementList", materialID));
        List<MRPUnit> units = JSON.parseArray(jsonPara, MRPUnit.class);//
        // Nothing was edited in the popup, so the grid and the stored lists stay as they are.
        if (units == null || units.size() <= 0) {
            return;
        }

        PP_RepeatManufactureSchedule scheduleRequirement = PP_RepeatManufactureSchedule.parseDocument(this.getMidContext().getParentDocument());
        scheduleRequirement.setNotRunValueChanged();
        List<EPP_RepeatManufactSchedule> matchedEPP_RepeatManufactSchedules = EntityUtil.filter(scheduleRequirement.epp_repeatManufactSchedules(), EntityUtil.toMap(new Object[] {"MaterialID", materialID}));

        PP_ScheduleRequirementList scheduleRequirementList = PP_ScheduleRequirementList.parseDocument(this.getDocument());
        // dataTable is pointed at the popup's rows, because getAvailableQuantity and
        // accumulateQuantity read that field.
        dataTable = scheduleRequirementList.getDataTable("EPP_StockAndRequirementList");

        //更新数量
        distributeQuantity(units, placeholder1, materialID, matchedEPP_RepeatManufactSchedules, oldProductionVersionID, placeholder1.longValue() == 0L && oldProductionVersionID.longValue() == 0L ? this.getAvailableQuantity(plantID, materialID, TypeConvertor.toLong(_context.getParentContext().getPara("PlanStartDate")), true, 0, 0L, 0L) : this.accumulateQuantity(BigDecimal.ZERO, placeholder1, oldProductionVersionID));

        ATPControlFormula.setJsonPara((RichDocumentContext) this.getMidContext().getParentContext(), "ScheduleRequirementList", materialID, units);
        // getListPara returns null when this context has nothing pending. setListPara then ignores
        // the value and the parent queue stays unchanged.
        setListPara((RichDocumentContext) this.getMidContext().getParentContext(), "NeedOperateOrder", getListPara(_context, "NeedOperateOrder"));
        setListPara((RichDocumentContext) this.getMidContext().getParentContext(), "NeedNewOrModOrder", getListPara(_context, "NeedNewOrModOrder"));
        scheduleRequirement.setRunValueChanged();
    }

    /**
     * With version 0, returns the available quantity of the row before the first row whose end
     * date is after requirementDate. If no such row exists, it returns the starting value. With a
     * positive version, it adds every row's quantity; for example, 10 and -4 give 6.
     */
    private BigDecimal accumulateQuantity(BigDecimal accumulatedQuantity, Long requirementDate, Long productionVersionID) {
        for (int i = 0; i < dataTable.size(); i++) {
            Long materialTemp = dataTable.getLong(i, "EndDate");
            // Version 0 asks for stock at a date, so the walk stops at the first later row.
            if (productionVersionID == 0L && materialTemp > requirementDate) {
                accumulatedQuantity = TypeConvertor.toBigDecimal(dataTable.getString(i - 1, "AvaliableQuantity"));
                break;
            }
            if (productionVersionID > 0L) {
                accumulatedQuantity = accumulatedQuantity.add(TypeConvertor.toBigDecimal(dataTable.getString(i, "ReceiptOrRequiremQuantity")));
            }
        }
        return accumulatedQuantity;
    }

    /**
     * Writes quantities into the material's grid rows. Each available-quantity row gets the unit
     * stock on its own date. A row on requirementDate of the given positive version gets newQty as
     * its planned quantity. With requirementDate 0, rows of the version get newQty as their
     * become-due quantity. With a positive requirementDate before PlanStartDate, available rows
     * get the stock at PlanStartDate as their become-due quantity.
     */
    private void distributeQuantity(List<MRPUnit> units, Long requirementDate, Long materialID, List<EPP_RepeatManufactSchedule> matchedEPP_RepeatManufactSchedules, Long productionVersionID, BigDecimal newQty) throws Throwable {
        boolean needIncreaseTransferQuantity = false;

        // PlanStartDate is taken from this context when positive, otherwise from the parent
        // context.
        Long planStartDate = TypeConvertor.toLong(_context.getPara("PlanStartDate")).longValue() <= 0L//	
                ? TypeConvertor.toLong(this.getMidContext().getParentContext().getPara("PlanStartDate"))//
                : TypeConvertor.toLong(_context.getPara("PlanStartDate"));
        // The BecomeDueQtyMap and IsHasProductionVersion parameters of this context are copied to
        // the parent context, replacing the parent's values.
        this.getMidContext().getParentContext().setPara("BecomeDueQtyMap", _context.getPara("BecomeDueQtyMap"));
        this.getMidContext().getParentContext().setPara("IsHasProductionVersion", _context.getPara("IsHasProductionVersion"));

        for (int i = 0; i < matchedEPP_RepeatManufactSchedules.size(); i++) {
            EPP_RepeatManufactSchedule repeatManufactSchedule = matchedEPP_RepeatManufactSchedules.get(i);
            Long materialTemp = repeatManufactSchedule.getMaterialID();
            int isAvailableQuantityDate = repeatManufactSchedule.getIsAvailableQuantity();

            Integer date = repeatManufactSchedule.getRequirementDate();
            Long tempProductionVersionID = repeatManufactSchedule.getProductionVersionID();
            // Every available row of the material is refreshed first, so its stock follows the
            // updated units.
            if (materialID.equals(materialTemp) && isAvailableQuantityDate > 0) {
                repeatManufactSchedule.setPlannedBaseQuantity(this.getAvaQtyAtDate(units, date.longValue()));
            }
            if (date.longValue() == requirementDate.longValue() && materialID.equals(materialTemp) && //
                    productionVersionID > 0L && productionVersionID.longValue() == tempProductionVersionID.longValue()) {
                repeatManufactSchedule.setPlannedBaseQuantity(newQty);
            } else if (requirementDate.longValue() == 0L && materialID.equals(materialTemp)//	
                    && productionVersionID.longValue() == tempProductionVersionID.longValue()) {

                // Only the first become-due write runs change handling; the flag turns the later
                // writes into silent ones.
                setBecomeDueQuantity(newQty, needIncreaseTransferQuantity, repeatManufactSchedule);
                needIncreaseTransferQuantity = true;
            } else if (requirementDate.compareTo(planStartDate) < 0//
                    && requirementDate > 0L//
                    && materialID.equals(materialTemp)//	
                    && isAvailableQuantityDate > 0) {
                setBecomeDueQuantity(this.getAvaQtyAtDate(units, planStartDate), needIncreaseTransferQuantity, repeatManufactSchedule);
                needIncreaseTransferQuantity = true;
            }
        }
    }

    /**
     * Writes the become-due quantity of one grid row, identified by its bookmark, into the parent
     * document. The first write uses setValue and later ones use setValueNoChanged.
     */
    private void setBecomeDueQuantity(BigDecimal newQty, boolean isUpdateTransferQuantity,
                                      EPP_RepeatManufactSchedule repeatManufactSchedule) throws Throwable {
        if (isUpdateTransferQuantity) {
            this.getMidContext().getParentDocument().setValueNoChanged("BecomeDueQuantity", repeatManufactSchedule.getBookMark(), newQty);
        } else {
            this.getMidContext().getParentDocument().setValue("BecomeDueQuantity", repeatManufactSchedule.getBookMark(), newQty);
        }
    }

    /**
     * Returns the stock just before the first counted unit dated after originalDate. If no counted
     * unit is later than originalDate, it returns the last unit's stock. An empty or null list
     * gives zero. For example, units on day 1 (stock 100) and day 5 (stock 150) give 100 for day
     * 3.
     */
    private BigDecimal getAvaQtyAtDate(List<MRPUnit> units, long originalDate) {
        if (units == null || units.size() <= 0) {
            return BigDecimal.ZERO;
        }
        for (int i = 0; i < units.size(); i++) {

            MRPUnit currentUnit = units.get(i);

            // A unit's date is its end date when positive, otherwise its availability date.
            long currentDate = currentUnit.getEndDate() > 0 ? currentUnit.getEndDate() : currentUnit.getAvaDate();
            int direction = currentUnit.getDirection();
            String mrpElementsCode = currentUnit.getMRPElementCode();
            // Units with direction 0 and SH units do not count as stock movements, so they are
            // never the cut-off.
            if (direction == 0 || "SH".equalsIgnoreCase(mrpElementsCode)) {
                continue;
            }
            if (currentDate > originalDate) {
                return units.get(i - 1).getAvaQty();
            }
        }
        return units.get(units.size() - 1).getAvaQty();
    }

    /**
     * Adds stored BecomeDueQtyMap amounts to the become-due quantities of placeHolder1's rows.
     * When oldProductionVersionID is positive, each row without a version gets the amount stored
     * for that old version. Otherwise each row whose version is listed in IsHasProductionVersion
     * gets the amount stored for its own version.
     */
    public void updateBecomeDueQty(Long placeHolder1, Long oldProductionVersionID) throws Throwable {
        List<EPP_RepeatManufactSchedule> matchedEPP_RepeatManufactSchedules = EntityUtil.filter(PP_RepeatManufactureSchedule.parseDocument(getDocument()).epp_repeatManufactSchedules(), EntityUtil.toMap(new Object[] {"MaterialID", placeHolder1}));
        // The list is stored as JSON text, and a missing parameter leaves it null. The null check
        // below covers that case.
        List<Long> ProductionVersions = JSON.parseArray((String) _context.getPara("IsHasProductionVersion"), Long.class);
        for (EPP_RepeatManufactSchedule repeatManufactSchedule : matchedEPP_RepeatManufactSchedules) {
            Long productionVersionID = repeatManufactSchedule.getProductionVersionID();
            if (oldProductionVersionID > 0L && productionVersionID <= 0L) {
                addBecomeDueQty(oldProductionVersionID, repeatManufactSchedule);
            } else if (oldProductionVersionID <= 0L && ProductionVersions != null && ProductionVersions.contains(productionVersionID)) {
                addBecomeDueQty(productionVersionID, repeatManufactSchedule);
            }
        }
    }

    /**
     * Adds the amount stored for the key to the row's current become-due quantity without running
     * change handling. A missing or empty entry leaves the row as it is.
     */
    private void addBecomeDueQty(Long productionVersionID, EPP_RepeatManufactSchedule repeatManufactSchedule) throws Throwable {
        String dueQty = TypeConvertor.toString(ATPControlFormula.getJsonPara(_context, "BecomeDueQtyMap", productionVersionID));
        if (dueQty == null || dueQty.length() <= 0) {
            return;
        }
        // The map value is JSON text, so it is parsed as a decimal before being added.
        BigDecimal becomeDueQty = JSON.parseObject(dueQty, BigDecimal.class);

        this.getDocument().setValueNoChanged("BecomeDueQuantity", repeatManufactSchedule.getBookMark(), repeatManufactSchedule.getBecomeDueQuantity().add(becomeDueQty));
    }

    /**
     * Adds an MRP unit or a list of units to the JSON set stored under uniqueKeyItem in the given
     * context. A single unit replaces an entry with the same positive bill ID, or a status-2 entry
     * with the same version and end date. Queuing an unsaved unit for deletion instead cancels its
     * pending creation and stores nothing. Any other object type, including null, is ignored.
     */
    public void setListPara(RichDocumentContext context, String uniqueKeyItem, Object obj) throws Throwable {
        String tempUnits = (String) context.getPara(uniqueKeyItem);
        // A missing or empty parameter starts a new set. Otherwise the stored JSON array is read
        // back as the set.
        Set<MRPUnit> mrpUnits = tempUnits == null || tempUnits.equals("") ? new HashSet<>() : new HashSet<>(JSON.parseArray(tempUnits, MRPUnit.class));


        if (obj instanceof MRPUnit) {
            MRPUnit mrpUnit = (MRPUnit) obj;

            if (removeMatchingNewOrder(mrpUnit, uniqueKeyItem)) {
                return;
            }

            for (MRPUnit matchedUnit : mrpUnits) {
                // Java precedence groups this as (same positive bill ID) or (status 2 with the
                // same version and end date), so an unsaved unit is matched by version and day.
                if (matchedUnit.getBillID() > 0//	
                        && matchedUnit.getBillID().equals(mrpUnit.getBillID())//	
                        || matchedUnit.getScheduleStatu() == 2 && matchedUnit.getProductionVersionID().equals(mrpUnit.getProductionVersionID())//	
                        && matchedUnit.getEndDate().equals(mrpUnit.getEndDate())) {
                    // The loop stops after the first removal, which keeps iteration of the set
                    // safe.
                    mrpUnits.remove(matchedUnit);
                    break;
                }
            }
            mrpUnits.add(mrpUnit);

        } else if (obj instanceof List) {
            List<MRPUnit> units = (ArrayList<MRPUnit>) obj;
            // Only a one-element list can cancel a pending creation; longer lists are always
            // added.
            if (units.size() == 1 && removeMatchingNewOrder(units.get(0), uniqueKeyItem)) {
                return;
            }
            mrpUnits.addAll(units);
        } else {
            return;
        }
        // The whole set is written back as JSON, replacing the previous text.
        context.setPara(uniqueKeyItem, JSON.toJSONString(mrpUnits));
    }

    /**
     * When a status-2 unit is queued into NeedOperateOrder, its order was never saved, so the
     * pending creation with the same version and end date is dropped from this _context's
     * NeedNewOrModOrder instead. Returns true when such an entry was removed.
     */
    private boolean removeMatchingNewOrder(MRPUnit structureOfRemove, String uniqueKeyItem) {
        if (structureOfRemove.getScheduleStatu() == 2 && uniqueKeyItem.equals("NeedOperateOrder")) {
            List<MRPUnit> mrpUnits = getListPara(_context, "NeedNewOrModOrder");
            if (mrpUnits == null) {
                return false;
            }
            Iterator<MRPUnit> iterator = mrpUnits.iterator();
            while (iterator.hasNext()) {
                MRPUnit currentUnit = iterator.next();
                if (currentUnit.getProductionVersionID().equals(structureOfRemove.getProductionVersionID())//		
                        && currentUnit.getEndDate().equals(structureOfRemove.getEndDate())) {
                    // The method returns right after this removal, so the iterator is not used
                    // again after the list changes.
                    mrpUnits.remove(currentUnit);
                    _context.setPara("NeedNewOrModOrder", JSON.toJSONString(mrpUnits));
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Returns the stored units, or null when the parameter is missing or empty.
     */
    public List<MRPUnit> getListPara(RichDocumentContext context, String uniqueKeyItem) {
        String tempUnits = (String) context.getPara(uniqueKeyItem);
        if (tempUnits == null || tempUnits.equals("")) {
            return null;
        }

        return JSON.parseArray(tempUnits, MRPUnit.class);
    }

    /**
     * Appends the ID to the JSON array of IDs under uniqueKeyItem. The same ID can appear more
     * than once.
     */
    public void setListPara(RichDocumentContext context, String uniqueKeyItem, Long productionVersionID) {
        List<Long> productionVersions = null;
        String tempUnits = (String) context.getPara(uniqueKeyItem);
        productionVersions = tempUnits == null || tempUnits.equals("") ? new ArrayList<Long>() : JSON.parseArray(tempUnits, Long.class);
        productionVersions.add(productionVersionID);
        context.setPara(uniqueKeyItem, JSON.toJSONString(productionVersions));
    }

    /**
     * Reports whether the JSON array of IDs under uniqueKeyItem contains the ID. A missing or
     * empty parameter gives false.
     */
    public boolean isHasListPara(RichDocumentContext context, String uniqueKeyItem, Long productionVersionID) {
        String tempUnits = (String) context.getPara(uniqueKeyItem);
        if (tempUnits == null || tempUnits.equals("")) {
            return false;
        }
        List<Long> productionVersions = JSON.parseArray(tempUnits, Long.class);
        return productionVersions.contains(productionVersionID);
    }

    /**
     * Runs the pending work: creations and modifications first, then deletions of the orders
     * queued under NeedOperateOrder.
     */
    public void operatePlanOrder() throws Throwable {
        List<MRPUnit> newModOrderList = getListPara(_context, "NeedNewOrModOrder");
        List<MRPUnit> operateOrderList = getListPara(_context, "NeedOperateOrder");
        processNewOrModOrders(newModOrderList);
        deletePlanOrders(operateOrderList);

    }

    /**
     * Deletes each queued order's saved planned order, found by document number. Units with no
     * saved order are skipped. The MRP plan profile is set from the order before it is deleted,
     * and its reservation is removed afterwards.
     */
    private void deletePlanOrders(List<MRPUnit> operateOrderList) throws Throwable {
        if (operateOrderList != null && operateOrderList.size() > 0) {
            for (MRPUnit operateOrder : operateOrderList) {

                PP_PlanOrder planOrder = PP_PlanOrder.loader(_context).DocumentNumber(operateOrder.getOrderDocumentNumber()).load();
                if (planOrder == null) {
                    continue;
                }
                MRPPlanFormula formulaProfile = new MRPPlanFormula(_context);
                formulaProfile.setMRPPlanProfile_PlanOrder(planOrder);
                delete(planOrder);
                new PlanOrderFormula(_context).deleteReservationByPlanOrderDelete(planOrder.getReservationID());
            }
        }
    }

    /**
     * Creates a planned order through RepeatManufactureConfirm for each status-2 unit, using zero
     * scrap when the unit has none. Status-3 units update their saved order, and other statuses
     * are ignored.
     */
    private void processNewOrModOrders(List<MRPUnit> newModOrderList) throws Throwable {

        if (newModOrderList == null) {
            return;
        }

        RepeatManufactureConfirm repeatManufactureConfirm = new RepeatManufactureConfirm(_context);
        for (MRPUnit newModOrder : newModOrderList) {
            if (newModOrder.getScheduleStatu() == 2) {
                repeatManufactureConfirm.createPlanOrder(newModOrder.getPlantID(), newModOrder.getMatID(),//	
                        newModOrder.getQty(), newModOrder.getEndDate(), newModOrder.getProductionVersionID(),//	
                        true, newModOrder.getIsFix(), newModOrder.getQty4Scrap() != null ? newModOrder.getQty4Scrap() : BigDecimal.ZERO);
            } else if (newModOrder.getScheduleStatu() == 3) {
                modifyPlanOrder(newModOrder);
            }
        }
    }

    /**
     * Loads the saved planned order by document number and writes the unit's values into it, then
     * saves it directly.
     */
    private void modifyPlanOrder(MRPUnit modOrder) throws Throwable {
        PP_PlanOrder planOrder = PP_PlanOrder.loader(_context).DocumentNumber(modOrder.getOrderDocumentNumber()).load();

        // The order total includes scrap; for example, a quantity of 100 with 5 scrap is saved as
        // 105.
        planOrder.setTotalBaseQuantity(modOrder.getQty().add(modOrder.getQty4Scrap()));
        planOrder.setBasicEndDate(modOrder.getEndDate());
        planOrder.setProductionVersionID(modOrder.getProductionVersionID());
        planOrder.setScrapBaseQuantity(modOrder.getQty4Scrap());
        planOrder.setIsFixed(modOrder.getIsFix());
        directSave(planOrder);
    }
    /**
     * Returns the scrap for a new quantity Weight, keeping the old order's scrap ratio: factor =
     * scrap / (total - scrap) to 10 places, result = factor * Weight / (factor + 1) to 3 places,
     * then scaled by the unit. For example, an old total of 110 with 10 scrap and a new quantity
     * of 220 gives a factor of 0.1 and scrap 22 / 1.1 = 20.
     */
    public BigDecimal changeScrapBaseQuantity(BigDecimal TotalBaseQuantity, BigDecimal scrapBaseQuantity, Long MeasureUnitID, BigDecimal Weight) throws Throwable
	{
		
		// A zero total or a null or zero scrap gives zero scrap. A total equal to its scrap makes
		// the divisor zero, and BigDecimal.divide then throws ArithmeticException.
		if(TotalBaseQuantity.compareTo(BigDecimal.ZERO)!=0&&scrapBaseQuantity!=null && scrapBaseQuantity.compareTo(BigDecimal.ZERO)!=0)
		{
			CommonFormulaUtils utils = new CommonFormulaUtils(_context);
			
			BigDecimal factorScrap = scrapBaseQuantity.divide(TotalBaseQuantity.subtract(scrapBaseQuantity), 10, RoundingMode.HALF_UP);
			
			BigDecimal numResult = factorScrap.multiply(Weight);
			
			BigDecimal denResult = factorScrap.add(BigDecimal.ONE);
			
			numResult = numResult.divide(denResult,3,RoundingMode.HALF_UP);
			
			// The final scale follows the measure unit's settings through CommonFormulaUtils.
			return utils.setScaleByUnit(numResult, MeasureUnitID);
			
		}
		else {
			return BigDecimal.ZERO;
		}

	}
}
