/*
 * Builds a material-ledger actual cost composition report for one plant and fiscal period, then
 * shows it as a form. loadData resolves the plant's cost component structure, and only when that
 * ID is positive does buildRptRows load price analysis heads, fiscal history heads, valuation-area
 * records and ledger details, creating report rows per head and category. After that,
 * fillEstColumns fills the twenty Diff and Est column pairs of each row, and rows of category VN
 * or VF are sign-flipped. The fields set at the start of loadData are read by every helper, and
 * costStructrueUtils must be built before fillEstColumns runs, so the call order in loadData
 * matters. getCostColumn separately returns how many cost components the plant's structure has.
 */
package com.vellelia.erp.co.ml.report;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.CO_MLActualCostComposition_Rpt;
import com.vellelia.erp.billentity.ECO_CostComponent;
import com.vellelia.erp.billentity.ECO_MLActualCostComposition_Rpt;
import com.vellelia.erp.billentity.ECO_MLCostStructureDtl;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead_Loader;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl_Loader;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_MaterialEBEW_Loader;
import com.vellelia.erp.billentity.EGS_MaterialQBEW;
import com.vellelia.erp.billentity.EGS_MaterialQBEW_Loader;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea_Loader;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.EGS_Material_FI_H_Loader;
import com.vellelia.erp.co.Constant4ML;
import com.vellelia.erp.co.common.CostComponentStructureFormula;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.co.ml.coststruct.ExecuteCostStructrueUtil;
import com.vellelia.erp.co.ml.coststruct.NewMLCostStructure;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds report settings in fields that each loadData call overwrites and that the private helpers
 * read, so one instance produces one report at a time.
 */
public class MLActualCostComposition extends EntityContextAction
{
    /**
     * Categories to build rows for, rebuilt by buildRptRows; unlike the array passed to the ledger
     * query, it keeps VF as VF.
     */
    private List<String> mtlUpdateStructureCategories;
    private int fiscalYear;
    private int fiscalPeriod;
    /**
     * Cost structure helpers keyed by the genCOKey string; assigned only when the report has rows,
     * and fillEstColumns looks up every row's key here.
     */
    private Map<String, ExecuteCostStructrueUtil> costStructrueUtils;
    private Long plantID;
    private Long companyCodeOID;
    /**
     * "F" uses the fix columns, "_" the total columns, and any other value the total minus the fix
     * part, both in Diff and Est.
     */
    private String shareType;
    /**
     * "S" nets lower-layer details (marker X subtracted, others added); any other value keeps only
     * details whose marker equals it.
     */
    private String markLowerLayer;

    public MLActualCostComposition(RichDocumentContext document)
    {
        super(document);
    }

    /**
     * markLowerLayer, shareType, materialColumn and costComponent must be non-null, since isEmpty
     * or split is called on each of them directly.
     */
    public void loadData(Long companyCodeOID, Long plantID, String materialColumn, int fiscalYear, int fiscalPeriod, String markLowerLayer, String shareType, String costComponent) throws Throwable
    {
        // An empty marker or share type becomes "_", the value the helpers treat as the default
        // branch.
        this.markLowerLayer = markLowerLayer.isEmpty() ? "_" : markLowerLayer;
        this.shareType = shareType.isEmpty() ? "_" : shareType;
        this.plantID = plantID;
        this.companyCodeOID = companyCodeOID;
        this.fiscalYear = fiscalYear;
        this.fiscalPeriod = fiscalPeriod;
        // headList and estDtlMap act as out parameters: buildRptRows fills them and the later
        // steps reuse them without reloading.
        List<ECO_MLPriceAnalyseHead> headList = new ArrayList<ECO_MLPriceAnalyseHead>();
        HashMap<String, HashMap<String, List<ECO_MLCostStructureDtl>>> estDtlMap = new HashMap<>();
        CO_MLActualCostComposition_Rpt formEntity = newBillEntity(CO_MLActualCostComposition_Rpt.class);
        NewMLCostStructure newCS = new NewMLCostStructure(this.getMidContext());
        // A structure ID of zero or less skips all row building, so the form is still shown but
        // empty.
        Long CostCompStructureID = newCS.getCostCompStructrueId(plantID);
        if (CostCompStructureID > 0)
        {
            // buildRptRows adds rows to the same entity it receives and returns it, so the
            // reassignment keeps the same object.
            formEntity = buildRptRows(formEntity, materialColumn, costComponent, estDtlMap, headList);
            Long controllingAreaID = new ControllingAreaFormula(this.getMidContext()).getControllingAreaIDByCompanyCode(companyCodeOID);
            new CostComponentStructureFormula(_context, CostCompStructureID, controllingAreaID).setParaForCostCompCaption();
            int n = formEntity.eco_mLActualCostComposition_Rpts().size();
            if (n > 0)
            {

                // Built from every loaded head, not just those that got rows, so any row's key can
                // be found in fillEstColumns.
                this.costStructrueUtils = ExecuteCostStructrueUtil.ExecuteCostStructrueUtils(this.getMidContext(), controllingAreaID, CostCompStructureID, headList);
                for (ECO_MLActualCostComposition_Rpt rpt : formEntity.eco_mLActualCostComposition_Rpts())
                {
                    // Est and Diff are filled before the sign flip, so negateRpt also negates the
                    // freshly written component columns.
                    this.fillEstColumns(rpt, estDtlMap);
                    // Rows whose category is VN or VF are shown with their amounts negated.
                    if (rpt.getMtlUpdateStructureCategory().equalsIgnoreCase("VN") || rpt.getMtlUpdateStructureCategory().equalsIgnoreCase("VF"))
                    {
                        negateRpt(rpt);
                    }
                }
            }
        }
        // The payload carries the entity's simple class name as the form key, an empty parameter
        // set and the serialized document.
        JSONObject _obj = new JSONObject();
        Paras paras = new Paras();
        _obj.put("formKey", formEntity.getClass().getSimpleName());
        _obj.put("para", paras.toJSON());
        _obj.put("doc", formEntity.document.toJSON());
        getDocument().appendUICommand(new UICommand("FormShow", _obj, new Object[0]));
    }

    /**
     * Adds one estimate detail into the twenty Diff columns of a row, scaled by rate, which
     * callers pass as 1 or -1. Example with shareType "F": fix column 5 holds 30, rate is -1 and
     * the existing Diff5 is 100, so Diff5 becomes 70. With another share type and total 50, fix
     * 20, rate 1, the added amount is 30.
     */
    private void addDiffColumns(ECO_MLCostStructureDtl estDtl, ECO_MLActualCostComposition_Rpt rpt, BigDecimal rate) throws Throwable
    {
        for (int i = 1; i <= 20; i++)
        {
            // Reading the current Diff first lets several estimate details for the same row
            // accumulate rather than overwrite each other.
            BigDecimal cumuDiffMoney = TypeConvertor.toBigDecimal(rpt.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i + "_" + "Diff"));
            BigDecimal diffMoney = BigDecimal.ZERO;
            if (shareType.equalsIgnoreCase("F"))
            {
                diffMoney = diffMoney.add(TypeConvertor.toBigDecimal(estDtl.valueByColumnName(Constant4ML.MLDTLFIXCOLUMN + i)).multiply(rate));
            }
            else if (shareType.equalsIgnoreCase("_"))
            {
                diffMoney = diffMoney.add(TypeConvertor.toBigDecimal(estDtl.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i)).multiply(rate));
            }
            else
            {
                // The total and fix values are each scaled by rate before subtracting, so the
                // result equals (total - fix) * rate.
                diffMoney = diffMoney.add(TypeConvertor.toBigDecimal(estDtl.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i)).multiply(rate)).subtract(TypeConvertor.toBigDecimal(estDtl.valueByColumnName(Constant4ML.MLDTLFIXCOLUMN + i)).multiply(rate));
            }
            rpt.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i + "_" + "Diff", diffMoney.add(cumuDiffMoney));
        }
    }

    /**
     * Creates report rows from the price analysis heads of the period and fills headList and
     * estDtlMap for the caller. Each head gets at most one row per category in
     * mtlUpdateStructureCategories. ZZ and EE rows come from history or initial values, and other
     * categories come only from ledger movements.
     */
    private CO_MLActualCostComposition_Rpt buildRptRows(CO_MLActualCostComposition_Rpt rpt, String materialColumn, String costComponent, HashMap<String, HashMap<String, List<ECO_MLCostStructureDtl>>> estDtlMap, List<ECO_MLPriceAnalyseHead> headList) throws Throwable
    {
        String[] mtlUpdateStructureCategorys = null;
        Long[] materialIDs = null;
        // Encodes year and period as one integer; fiscalYear 12 and period 5 give 12005, the form
        // every loader filter here uses.
        int fiscalYearPeriod = this.fiscalYear * 1000 + this.fiscalPeriod;

        this.mtlUpdateStructureCategories = new ArrayList<>();
        // Splitting an empty string yields one empty element, which loadMaterialLedgerDtls reads
        // as "no category filter".
        mtlUpdateStructureCategorys = costComponent.split(",");
        if (!costComponent.isEmpty())
        {
            for (int i = 0; i < mtlUpdateStructureCategorys.length; i++)
            {
                // VF is swapped for VN in the query array while VF stays in the category list.
                // loadMaterialLedgerDtls also files details whose OrgProcessCategory is VF under
                // VF, so the VF category is still fed from those VN rows.
                if (mtlUpdateStructureCategorys[i].equalsIgnoreCase("VF"))
                {
                    mtlUpdateStructureCategorys[i] = "VN";
                    this.mtlUpdateStructureCategories.add("VF");
                }
                else
                {
                    this.mtlUpdateStructureCategories.add(mtlUpdateStructureCategorys[i]);
                }
            }
        }
        // With no category chosen, all five default categories are reported, and rows per head are
        // created in this order.
        if (this.mtlUpdateStructureCategories.isEmpty())
        {
            this.mtlUpdateStructureCategories.add("ZZ");
            this.mtlUpdateStructureCategories.add("ZU");
            this.mtlUpdateStructureCategories.add("VN");
            this.mtlUpdateStructureCategories.add("VF");
            this.mtlUpdateStructureCategories.add("EE");
        }
        // materialIDs stays null when no materials are given, and every loader below then skips
        // its material filter.
        if (!materialColumn.isEmpty())
        {
            String[] materialStrs = materialColumn.split(",");
            materialIDs = new Long[materialStrs.length];
            for (int i = 0; i < materialStrs.length; i++)
            {
                materialIDs[i] = TypeConvertor.toLong(materialStrs[i]);
            }
        }

        ECO_MLPriceAnalyseHead_Loader locationNoLoader = ECO_MLPriceAnalyseHead.loader(this.getMidContext()).FiscalYearPeriod(fiscalYearPeriod).PlantID(this.plantID);
        if (materialIDs != null)
        {
            locationNoLoader.MaterialID(materialIDs);
        }
        // Heads are ordered by material code, so report rows come out in that order; a null list
        // returns the empty report, while an empty list simply yields no rows.
        List<ECO_MLPriceAnalyseHead> heads = locationNoLoader.orderBy("MaterialCode").loadList();
        if (heads == null)
        {
            return rpt;
        }
        headList.addAll(heads);

        BK_CompanyCode company = BK_CompanyCode.loader(this.getMidContext()).OID(companyCodeOID).load();
        // Opening values (ZZ) come from the previous period's history, while closing values (EE)
        // use the current period.
        int lastYearPeriod = new PeriodFormula(this).getPreviousFiscalYearPeriod(company.getPeriodTypeID(), this.fiscalYear, this.fiscalPeriod);

        HashMap<String, EGS_Material_FI_H> hisHeads = new HashMap<>();
        HashMap<String, EGS_Material_FI_H> hisBHeadMap = new HashMap<>();
        loadFiscalHeads(hisHeads, materialIDs, fiscalYearPeriod);
        loadFiscalHeads(hisBHeadMap, materialIDs, lastYearPeriod);

        HashMap<String, AbstractTableEntity> initialEntityMap = new HashMap<>();
        // Valuation area, QBEW and EBEW records share one map, so a later source overwrites an
        // earlier entry with the same key.
        loadValuationAreaEntities(initialEntityMap, materialIDs);

        HashMap<String, HashMap<String, List<ECO_MaterialLedgerDtl>>> ledgerDtlMap = new HashMap<>();
        // Fills estDtlMap for fillEstColumns and ledgerDtlMap for the movement categories below,
        // both keyed first by genCOKey and then by category.
        loadMaterialLedgerDtls(estDtlMap, ledgerDtlMap, materialIDs, mtlUpdateStructureCategorys, fiscalYearPeriod);

        for (ECO_MLPriceAnalyseHead head : heads)
        {
            Long materialID = head.getMaterialID();
            Long gValuationTypeID = head.getGlobalValuationTypeID();
            Long WBSID = head.getWBSElementID();
            Long soID = head.getSaleOrderSOID();
            Long srcID = head.getSaleOrderDtlOID();
            int saleOrderExtend = head.getSaleOrderItemNumber();
            // Built with the same function as genDtlKey and loadFiscalHeads so that heads, history
            // and ledger details meet on one key.
            String key = ExecuteCostStructrueUtil.genCOKey(this.plantID, materialID, gValuationTypeID, soID, srcID, WBSID);
            HashMap<String, ECO_MLActualCostComposition_Rpt> compositions = new HashMap<>();
            HashMap<String, List<ECO_MaterialLedgerDtl>> moveDiffMap = ledgerDtlMap.get(key);
            for (String category : mtlUpdateStructureCategories)
            {
                // ZZ takes ProSettleMoney from the previous period's history. Without history, it
                // takes the initial record's StockValue when that record's period is earlier,
                // PreStockValue when it is the same period, and zero when it is later. For
                // example, a period of 12004 against 12005 uses StockValue.
                if ("ZZ".equalsIgnoreCase(category))
                {
                    EGS_Material_FI_H fiHead = hisBHeadMap.get(key);
                    BigDecimal money = BigDecimal.ZERO;
                    if (fiHead == null)
                    {
                        // This path expects an initial record for every head key that lacks
                        // previous-period history.
                        AbstractTableEntity initEntity = initialEntityMap.get(key);
                        int yearPeriod = TypeConvertor.toInteger(initEntity.valueByColumnName("FiscalYearPeriod"));
                        if (yearPeriod < fiscalYearPeriod)
                        {
                            money = TypeConvertor.toBigDecimal(initEntity.valueByColumnName("StockValue"));
                        }
                        else if (yearPeriod == fiscalYearPeriod)
                        {
                            money = TypeConvertor.toBigDecimal(initEntity.valueByColumnName("PreStockValue"));
                        }
                    }
                    else
                    {
                        money = fiHead.getProSettleMoney();
                    }
                    // A zero opening value creates no row, and any ZZ movements for this key are
                    // then not reported either.
                    if (money.compareTo(BigDecimal.ZERO) != 0)
                    {
                        ECO_MLActualCostComposition_Rpt rptDtl = rpt.newECO_MLActualCostComposition_Rpt();
                        setRptKeys(rptDtl, materialID, gValuationTypeID, soID, srcID, WBSID, saleOrderExtend);
                        rptDtl.setMtlUpdateStructureCategory(category);
                        // Only ZZ rows set ActualMoney; TotalMoney starts from the same value and
                        // then grows by each movement's StockChangeMoney.
                        rptDtl.setActualMoney(money);
                        rptDtl.setTotalMoney(money);
                        compositions.put(category, rptDtl);
                        if (moveDiffMap != null && moveDiffMap.containsKey(category))
                        {
                            List<ECO_MaterialLedgerDtl> dtls = moveDiffMap.get(category);
                            if (dtls != null)
                            {
                                for (ECO_MaterialLedgerDtl dtl : dtls)
                                {
                                    rptDtl.setTotalMoney(rptDtl.getTotalMoney().add(dtl.getStockChangeMoney()));
                                    rptDtl.setPriceDifference(rptDtl.getPriceDifference().add(dtl.getPriceDifference()));
                                }
                            }
                        }
                    }

                }
                else if ("EE".equalsIgnoreCase(category))
                {
                    BigDecimal money = BigDecimal.ZERO;
                    EGS_Material_FI_H fiHead = hisHeads.get(key);
                    if (fiHead == null)
                    {
                        AbstractTableEntity initEntity = initialEntityMap.get(key);
                        int yearPeriod = TypeConvertor.toInteger(initEntity.valueByColumnName("FiscalYearPeriod"));
                        if (yearPeriod < fiscalYearPeriod)
                        {
                            money = TypeConvertor.toBigDecimal(initEntity.valueByColumnName("StockValue"));
                        }
                        else if (yearPeriod == fiscalYearPeriod)
                        {
                            money = TypeConvertor.toBigDecimal(initEntity.valueByColumnName("PreMovingValue"));
                        }
                    }
                    else
                    {
                        money = fiHead.getProSettleMoney();
                    }
                    if (money.compareTo(BigDecimal.ZERO) != 0)
                    {
                        ECO_MLActualCostComposition_Rpt rptDtl = rpt.newECO_MLActualCostComposition_Rpt();
                        setRptKeys(rptDtl, materialID, gValuationTypeID, soID, srcID, WBSID, saleOrderExtend);
                        rptDtl.setMtlUpdateStructureCategory(category);
                        rptDtl.setTotalMoney(money);
                        compositions.put(category, rptDtl);
                        if (moveDiffMap != null && moveDiffMap.containsKey(category))
                        {
                            List<ECO_MaterialLedgerDtl> dtls = moveDiffMap.get(category);
                            if (dtls != null)
                            {
                                for (ECO_MaterialLedgerDtl dtl : dtls)
                                {
                                    rptDtl.setPriceDifference(rptDtl.getPriceDifference().add(dtl.getPriceDifference()));
                                }
                                compositions.put(category, rptDtl);
                            }
                        }
                    }

                }
                else
                {
                    if (moveDiffMap != null && moveDiffMap.containsKey(category))
                    {
                        ECO_MLActualCostComposition_Rpt rptDtl = rpt.newECO_MLActualCostComposition_Rpt();
                        setRptKeys(rptDtl, materialID, gValuationTypeID, soID, srcID, WBSID, saleOrderExtend);
                        rptDtl.setMtlUpdateStructureCategory(category);
                        List<ECO_MaterialLedgerDtl> dtls = moveDiffMap.get(category);
                        // Adds to the values the fresh row returns from its getters, so the sum
                        // starts from whatever a new row holds.
                        for (ECO_MaterialLedgerDtl dtl : dtls)
                        {
                            rptDtl.setTotalMoney(rptDtl.getTotalMoney().add(dtl.getStockChangeMoney()));
                            rptDtl.setPriceDifference(rptDtl.getPriceDifference().add(dtl.getPriceDifference()));
                        }
                        compositions.put(category, rptDtl);
                    }
                }
            }

        }
        return rpt;
    }

    /**
     * Fills one row's Diff columns from estimate details and its Est columns by spreading an
     * estimate amount over the cost structure. Diff uses estDtlMap entries for the row's key and
     * category, filtered or netted by markLowerLayer. Est derives the amount from TotalMoney and
     * the utility's totals for the row key.
     */
    private void fillEstColumns(ECO_MLActualCostComposition_Rpt rpt, HashMap<String, HashMap<String, List<ECO_MLCostStructureDtl>>> estDtlMap) throws Throwable
    {
        Long materialID = rpt.getMaterialID();
        Long gValuationTypeID = rpt.getGlobalValuationTypeID();
        Long WBSID = rpt.getWBSElementID();
        Long soID = rpt.getSaleOrderSOID();
        Long srcID = rpt.getSaleOrderDtlOID();
        String actualCategory = rpt.getMtlUpdateStructureCategory();
        String key = ExecuteCostStructrueUtil.genCOKey(this.plantID, materialID, gValuationTypeID, soID, srcID, WBSID);
        // When there are no estimate details for the key, or none for the row's category, all
        // twenty Diff columns are set to zero.
        if (estDtlMap.containsKey(key))
        {
            Map<String, List<ECO_MLCostStructureDtl>> map = estDtlMap.get(key);
            if (!map.containsKey(actualCategory))
            {
                for (int i = 1; i <= 20; i++)
                {
                    rpt.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i + "_" + "Diff", BigDecimal.ZERO);
                }
            }
            else
            {
                List<ECO_MLCostStructureDtl> estDtls = map.get(actualCategory);
                for (ECO_MLCostStructureDtl estDtl : estDtls)
                {
                    // With "S", every detail counts, and X-marked ones are subtracted; for
                    // example, a total detail of 40 plus an X detail of 15 nets to 25.
                    if (this.markLowerLayer.equalsIgnoreCase("S"))
                    {
                        if (estDtl.getMarklowerlayer().equalsIgnoreCase("X"))
                        {
                            addDiffColumns(estDtl, rpt, BigDecimal.valueOf(-1));
                        }
                        else
                        {
                            addDiffColumns(estDtl, rpt, BigDecimal.ONE);
                        }
                    }
                    else if (estDtl.getMarklowerlayer().equalsIgnoreCase(this.markLowerLayer))
                    {
                        addDiffColumns(estDtl, rpt, BigDecimal.ONE);
                    }
                }
            }
        }
        else
        {
            for (int i = 1; i <= 20; i++)
            {
                rpt.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i + "_" + "Diff", BigDecimal.ZERO);
            }
        }

        BigDecimal totalMoney = rpt.getTotalMoney();

        BigDecimal testShare = BigDecimal.ZERO;
        String overHeadKey = "_";
        String fixKey = "X";
        // The row key must have a utility in costStructrueUtils.
        ExecuteCostStructrueUtil util = costStructrueUtils.get(key);
        ExecuteCostStructrueUtil.ExecuteCostStructrueList overHeadCostStructrues = util.getCostStructrues(key, overHeadKey);
        ExecuteCostStructrueUtil.ExecuteCostStructrueList fixCostStructrues = util.getCostStructrues(key, fixKey);
        BigDecimal totalOverHeadMoney = overHeadCostStructrues._totalMoney;
        BigDecimal fixMoney = fixCostStructrues._totalMoney;
        BigDecimal overHeadMoney = BigDecimal.ZERO;
        if (totalOverHeadMoney.compareTo(BigDecimal.ZERO) != 0)
        {
            // Scales the row total by the X part's share of the "_" total, rounded half-up to 2
            // places. For example, total 1000, fix 300 and overhead total 1200 give 250.00. If the
            // overhead total is zero, the share stays zero.
            testShare = totalMoney.multiply(fixMoney).divide(totalOverHeadMoney, 2, BigDecimal.ROUND_HALF_UP);
        }
        // For "X" the estimate is the share itself (250 in the example), for "S" the remainder
        // (750), and otherwise the whole total (1000).
        BigDecimal estMoney = totalMoney;
        if (this.markLowerLayer.equalsIgnoreCase("X"))
        {
            estMoney = testShare;
        }
        if (this.markLowerLayer.equalsIgnoreCase("S"))
        {
            estMoney = totalMoney.subtract(testShare);
        }
        // Spreads the estimate over the structures registered for the row key under the current
        // marker.
        ExecuteCostStructrueUtil.ExecuteCostStructrueList structrues = util.getCostStructrues(key, this.markLowerLayer);
        for (ExecuteCostStructrueUtil.ExecuteCostStructrue structrue : structrues._list)
        {
            int index = structrue.getIndex();
            // 不拆分成本构成时，整份金额记入物料列
            if (!util.getIsGenKeph())
            {
                // Every loop pass writes the whole estimate into the same material column, so the
                // result does not depend on the number of structures.
                int materialIndex = util.getMaterialColumnIndex();
                rpt.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + materialIndex + "_" + "Est", estMoney);
            }
            else if (estMoney.compareTo(BigDecimal.ZERO) != 0 && structrue.getTotalMoney().compareTo(BigDecimal.ZERO) != 0)
            {
                if (this.shareType.equalsIgnoreCase("F"))
                {
                    rpt.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + index + "_" + "Est", structrue.getFixShareRate(estMoney));
                }
                else if (this.shareType.equalsIgnoreCase("_"))
                {
                    rpt.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + index + "_" + "Est", structrue.getTotalShareRate(estMoney));
                }
                else
                {
                    // The total share minus the fix share gives the variable part, matching the
                    // else branch of addDiffColumns.
                    BigDecimal totalEst = structrue.getTotalShareRate(estMoney);
                    BigDecimal feedEst = structrue.getFixShareRate(estMoney);
                    rpt.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + index + "_" + "Est", totalEst.subtract(feedEst));
                }
            }
            else
            {
                rpt.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + index + "_" + "Est", BigDecimal.ZERO);
            }
        }
    }

    /**
     * Keys a ledger detail by its own plant and valuation type, so it matches heads only when
     * these equal the head's plant and global valuation type.
     */
    private String genDtlKey(ECO_MaterialLedgerDtl ledgerDtl) throws Throwable
    {
        Long plantID = ledgerDtl.getPlantID();
        Long materialID = ledgerDtl.getMaterialID();
        Long soID = ledgerDtl.getSalesOrderID();
        Long srcID = ledgerDtl.getSalesOrderDtlID();
        Long WBSID = ledgerDtl.getWBSElementID();
        return ExecuteCostStructrueUtil.genCOKey(plantID, materialID, ledgerDtl.getValuationTypeID(), soID, srcID, WBSID);
    }

    /**
     * Copies the report period, plant and head identity onto a row; fillEstColumns later rebuilds
     * the lookup key from these same fields.
     */
    private void setRptKeys(ECO_MLActualCostComposition_Rpt dtl, Long materialID, Long gValuationTypeID, Long soID, Long srcID, Long WBSID, int saleOrderExtend) throws Throwable
    {
        dtl.setFiscalYear(this.fiscalYear);
        dtl.setFiscalPeriod(this.fiscalPeriod);
        dtl.setPlantID(this.plantID);
        dtl.setMaterialID(materialID);
        dtl.setGlobalValuationTypeID(gValuationTypeID);
        dtl.setWBSElementID(WBSID);
        dtl.setSaleOrderSOID(soID);
        dtl.setSaleOrderDtlOID(srcID);
        dtl.setSaleOrderItemNumber(saleOrderExtend);
    }

    /**
     * Negates TotalMoney, PriceDifference and all twenty Est and Diff columns; ActualMoney is left
     * unchanged.
     */
    private void negateRpt(ECO_MLActualCostComposition_Rpt rpt) throws Throwable
    {
        rpt.valueByColumnName("TotalMoney", rpt.getTotalMoney().negate());
        rpt.valueByColumnName("PriceDifference", rpt.getPriceDifference().negate());
        for (int i = 1; i <= 20; i++)
        {
            BigDecimal est = TypeConvertor.toBigDecimal(rpt.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i + "_" + "Est"));
            BigDecimal diff = TypeConvertor.toBigDecimal(rpt.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i + "_" + "Diff"));
            rpt.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i + "_" + "Est", est.negate());
            rpt.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i + "_" + "Diff", diff.negate());
        }
    }

    /**
     * Loads the period's ledger details and files each under its key and category, and also under
     * VF when its OrgProcessCategory is VF. It then loads the cost structure details of type "P"
     * whose POID is one of those ledger OIDs, filing each exactly as its parent was filed.
     */
    private void loadMaterialLedgerDtls(HashMap<String, HashMap<String, List<ECO_MLCostStructureDtl>>> estDtlMap, HashMap<String, HashMap<String, List<ECO_MaterialLedgerDtl>>> ledgerDtlMap, Long[] materialIDs, String[] mtlUpdateStructureCategorys, int fiscalYearPeriod) throws Throwable
    {
        HashMap<Long, ECO_MaterialLedgerDtl> AllDtls = new HashMap<Long, ECO_MaterialLedgerDtl>();
        ECO_MaterialLedgerDtl_Loader ledgerDtlLoader = ECO_MaterialLedgerDtl.loader(this.getMidContext()).FiscalYearPeriod(fiscalYearPeriod).PlantID(plantID);
        if (materialIDs != null)
        {
            ledgerDtlLoader.MaterialID(materialIDs);
        }
        // An empty first element means no category was chosen, so all categories are loaded.
        if (!mtlUpdateStructureCategorys[0].isEmpty())
        {
            ledgerDtlLoader.MtlUpdateStructureCategory(mtlUpdateStructureCategorys);
        }
        List<ECO_MaterialLedgerDtl> ledgerDtls = ledgerDtlLoader.loadList();
        if (ledgerDtls == null)
        {
            return;
        }
        for (ECO_MaterialLedgerDtl ledgerDtl : ledgerDtls)
        {
            String keyDtl = genDtlKey(ledgerDtl);
            String category = ledgerDtl.getMtlUpdateStructureCategory();
            String orgCategory = ledgerDtl.getOrgProcessCategory();
            // The OID map lets each cost structure detail find its parent ledger detail through
            // POID.
            AllDtls.put(ledgerDtl.getOID(), ledgerDtl);
            if (orgCategory.equalsIgnoreCase("VF"))
            {
                putMaterialLedgerDtl(keyDtl, orgCategory, ledgerDtlMap, ledgerDtl);
            }
            putMaterialLedgerDtl(keyDtl, category, ledgerDtlMap, ledgerDtl);
        }

        List<ECO_MLCostStructureDtl> estDtls = ECO_MLCostStructureDtl.loader(this.getMidContext()).CostCompMoneyType("P").POID(AllDtls.keySet().toArray(new Long[0])).loadList();
        if (estDtls == null)
        {
            return;
        }
        for (ECO_MLCostStructureDtl estDtl : estDtls)
        {
            // Each cost structure detail inherits its parent's key and categories, so Diff lines
            // up with the same row as the movement.
            ECO_MaterialLedgerDtl ledgerDtl = AllDtls.get(estDtl.getPOID());
            String key = genDtlKey(ledgerDtl);
            String category = ledgerDtl.getMtlUpdateStructureCategory();
            String orgCategory = ledgerDtl.getOrgProcessCategory();
            if (orgCategory.equalsIgnoreCase("VF"))
            {
                putCostStructureDtl(key, orgCategory, estDtlMap, estDtl);
            }
            putCostStructureDtl(key, category, estDtlMap, estDtl);
        }

    }

    /**
     * Inserts into the two-level map, creating the inner map or list when missing; repeated
     * details are appended, not merged.
     */
    private void putCostStructureDtl(String key, String category, HashMap<String, HashMap<String, List<ECO_MLCostStructureDtl>>> estDtlMap, ECO_MLCostStructureDtl estDtl)
    {
        HashMap<String, List<ECO_MLCostStructureDtl>> map = estDtlMap.get(key);
        if (estDtlMap.containsKey(key))
        {
            if (map.containsKey(category))
            {
                List<ECO_MLCostStructureDtl> categoryDtl = map.get(category);
                categoryDtl.add(estDtl);
            }
            else
            {
                List<ECO_MLCostStructureDtl> categoryDtl = new ArrayList<>();
                categoryDtl.add(estDtl);
                map.put(category, categoryDtl);
            }
        }
        else
        {
            List<ECO_MLCostStructureDtl> categoryDtl = new ArrayList<>();
            categoryDtl.add(estDtl);
            map = new HashMap<>();
            map.put(category, categoryDtl);
            estDtlMap.put(key, map);
        }
    }

    /**
     * Same get-or-create insertion as putCostStructureDtl, but for ledger details.
     */
    private void putMaterialLedgerDtl(String keyDtl, String category, HashMap<String, HashMap<String, List<ECO_MaterialLedgerDtl>>> ledgerDtlMap, ECO_MaterialLedgerDtl ledgerDtl)
    {
        HashMap<String, List<ECO_MaterialLedgerDtl>> map = ledgerDtlMap.get(keyDtl);
        if (ledgerDtlMap.containsKey(keyDtl))
        {
            if (map.containsKey(category))
            {
                List<ECO_MaterialLedgerDtl> categoryDtl = map.get(category);
                categoryDtl.add(ledgerDtl);
            }
            else
            {
                List<ECO_MaterialLedgerDtl> categoryDtl = new ArrayList<>();
                categoryDtl.add(ledgerDtl);
                map.put(category, categoryDtl);
            }
        }
        else
        {
            List<ECO_MaterialLedgerDtl> categoryDtl = new ArrayList<>();
            categoryDtl.add(ledgerDtl);
            map = new HashMap<>();
            map.put(category, categoryDtl);
            ledgerDtlMap.put(keyDtl, map);
        }
    }

    /**
     * Loads history heads of one period for the plant's valuation area; when several share a key,
     * the first in load order is kept.
     */
    private void loadFiscalHeads(HashMap<String, EGS_Material_FI_H> hisHeads, Long[] materialIDs, int fiscalYearPeriod) throws Throwable
    {
        EGS_Material_FI_H_Loader headloader = EGS_Material_FI_H.loader(this.getMidContext()).ValuationAreaID(plantID).FiscalYearPeriod(fiscalYearPeriod);
        if (materialIDs != null)
        {
            headloader.MaterialID(materialIDs);
        }
        List<EGS_Material_FI_H> Heads = headloader.loadList();
        if (Heads != null)
        {
            for (EGS_Material_FI_H head : Heads)
            {
                Long vaID = head.getValuationAreaID();
                Long materialID = head.getMaterialID();
                Long gvt = head.getGlobalValuationTypeID();
                Long wbsID = head.getWBSElementID();
                Long srcDtlID = head.getSRCDTLID();
                // The sales order part of the key is always 0L here, with SRCDTLID in the source
                // detail position.
                String key = ExecuteCostStructrueUtil.genCOKey(vaID, materialID, gvt, 0L, srcDtlID, wbsID);
                if (!hisHeads.containsKey(key))
                {
                    hisHeads.put(key, head);
                }
            }
        }

    }

    /**
     * Collects initial valuation records, used for ZZ and EE when no history head exists.
     * Valuation area entries are filtered on SOID and keyed by genCOKey with zero WBS and source.
     * QBEW entries keep their WBS element, EBEW entries keep their source OID, and both are keyed
     * through PlantMaterialID.getUUID.
     */
    private void loadValuationAreaEntities(HashMap<String, AbstractTableEntity> initialEntityMap, Long[] materialIDs) throws Throwable
    {
        EGS_MaterialValuationArea_Loader areaEntity = EGS_MaterialValuationArea.loader(this.getMidContext()).ValuationAreaID(plantID);
        if (materialIDs != null)
        {
            areaEntity.SOID(materialIDs);
        }
        List<EGS_MaterialValuationArea> materialIDList = areaEntity.loadList();
        if (materialIDList != null)
        {
            for (EGS_MaterialValuationArea valuationArea : materialIDList)
            {
                Long vaID = valuationArea.getValuationAreaID();
                Long materialID = valuationArea.getSOID();
                Long gvt = valuationArea.getGlobalValuationTypeID();
                Long wbsID = 0L;
                Long srcDtlID = 0L;
                String key = ExecuteCostStructrueUtil.genCOKey(vaID, materialID, gvt, 0L, srcDtlID, wbsID);
                initialEntityMap.put(key, valuationArea);
            }
        }
        EGS_MaterialQBEW_Loader qbewEntity = EGS_MaterialQBEW.loader(this.getMidContext()).ValuationAreaID(plantID);
        if (materialIDs != null)
        {
            qbewEntity.MaterialID(materialIDs);
        }
        List<EGS_MaterialQBEW> qbewList = qbewEntity.loadList();
        if (qbewList != null)
        {
            for (EGS_MaterialQBEW qbew : qbewList)
            {

                Long vaID = qbew.getValuationAreaID();
                Long materialID = qbew.getMaterialID();
                Long gvt = qbew.getGlobalValuationTypeID();
                Long wbsID = qbew.getWBSElementID();
                Long srcID = 0L;
                String bachID = PlantMaterialID.getUUID(vaID, materialID, gvt, wbsID, 0L, 0, srcID);
                initialEntityMap.put(bachID, qbew);
            }
        }
        EGS_MaterialEBEW_Loader ebewEntity = EGS_MaterialEBEW.loader(this.getMidContext()).ValuationAreaID(plantID);
        if (materialIDs != null)
        {
            ebewEntity.MaterialID(materialIDs);
        }
        List<EGS_MaterialEBEW> ebewList = ebewEntity.loadList();
        if (ebewList != null)
        {
            for (EGS_MaterialEBEW ebew : ebewList)
            {
                Long vaID = ebew.getValuationAreaID();
                Long materialID = ebew.getMaterialID();
                Long gvt = ebew.getGlobalValuationTypeID();
                Long wbsID = 0L;
                Long srcID = ebew.getSrcOID();
                String bachID = PlantMaterialID.getUUID(vaID, materialID, gvt, wbsID, 0L, 0, srcID);
                initialEntityMap.put(bachID, ebew);
            }
        }
    }

 

    /**
     * Returns the number of components in the plant's cost component structure, or 0 when the
     * plant has no positive structure ID; it runs the same caption setup as loadData.
     */
    public int getCostColumn(Long companyCodeOID, Long plantID) throws Throwable
    {
        NewMLCostStructure newCS = new NewMLCostStructure(this.getMidContext());
        Long CostCompStructureID = newCS.getCostCompStructrueId(plantID);
        if (CostCompStructureID > 0)
        {
            Long controllingAreaID = new ControllingAreaFormula(this.getMidContext()).getControllingAreaIDByCompanyCode(companyCodeOID);
            new CostComponentStructureFormula(_context, CostCompStructureID, controllingAreaID).setParaForCostCompCaption();
            // The LocationNo ordering does not affect the result, since only the list size is
            // returned.
            List<ECO_CostComponent> costComponentList = ECO_CostComponent.loader(_context).CostCompStructureID(CostCompStructureID).orderBy("LocationNo").loadList();
            return costComponentList.size();
        }
        else
        {
            return 0;
        }
    }
}
