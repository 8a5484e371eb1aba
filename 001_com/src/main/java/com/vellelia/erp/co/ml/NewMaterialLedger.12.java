package com.vellelia.erp.co.ml;
import com.vellelia.erp.billentity.CO_ActualCostingExecute;
import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.ECO_CKMLCRWIP;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.co.ml.struct.DiffStructure;
import com.vellelia.erp.co.ml.struct.MaterialInf;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.backgroundTask.ERPBackgroundUtils;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

public class NewMaterialLedger extends EntityContextAction {
	private HashMap<String, List<DiffStructure>> diffStructureMap = new HashMap<String, List<DiffStructure>>();
	private HashMap<String, List<DiffStructure>> byOrderDiffs = new HashMap<String, List<DiffStructure>>();

	private List<CO_MaterialLedger> ledgers = new ArrayList<CO_MaterialLedger>();
	private HashMap<String, ECO_CKMLCRWIP> crWipByKey = new HashMap<String, ECO_CKMLCRWIP>();
	private HashMap<String, RefParameter<BigDecimal>> refParameterMap = new HashMap<String, RefParameter<BigDecimal>>();
	BusinessLockManagement bsLockManagement = null;

	private HashMap<String, MaterialInf> materialInfMap = new HashMap<String, MaterialInf>();
	private List<ECO_MaterialLedgerDtl> materialLedgerDtls;
	private List<ECO_MaterialLedgerDtl> msDtls;

    /**
     * Joins the values with commas for use in an SQL in(...) list. For example, {1, 2, 3} gives
     * "1,2,3".
     */
    public String getIntString(Long[] array) {
        StringBuilder br = new StringBuilder(64);
        for (Long value : array) {
            if (br.length() > 0) {
                br.append(",");
            }
            br.append(value);
        }
        return br.toString();
    }

    /**
     * Loads the period's non-MS, non-EE ledger details for the plants given and folds them into
     * one DiffStructure per plant-material key. The details are kept in materialLedgerDtls.
     */
    private List<DiffStructure> buildSettleDiffs(Long[] plantIDs, int fiscalYear, int fiscalPeriod) throws Throwable {

        materialLedgerDtls = ECO_MaterialLedgerDtl.loader(this.getMidContext())
            .FiscalYear(fiscalYear)
            .FiscalPeriod(fiscalPeriod)
            .PlantID(plantIDs)
            .MtlUpdateStructureCategory("<>", "EE")
            .TransactionType("<>", "MS")
            .ChangePriceDtermDel(0)
            .loadList();

        // Returns null rather than an empty list when there are no details, so callers must check
        // for null.
        if (materialLedgerDtls == null || materialLedgerDtls.size() == 0) {
            return null;
        }

        // 非MS明细的成本构成项
        HashMap<String, List<BigDecimal>> dtl1compTotalCostMap = this.loadCostComponents(plantIDs, fiscalYear, fiscalPeriod, false);
        DiffStructure diffStructure;
        List<DiffStructure> diffs = new ArrayList<DiffStructure>();
        HashMap<String, DiffStructure> diffMap = new HashMap<String, DiffStructure>();
        for (ECO_MaterialLedgerDtl mlDtl : materialLedgerDtls) {
            BigDecimal diffMoney = mlDtl.getPriceDifference();

            // A V detail still contributes its quantities, but with a zero difference amount.
            if (mlDtl.getPriceType().equalsIgnoreCase("V")) {
                diffMoney = BigDecimal.ZERO;
            }
            String plantMtlID = PlantMaterialID.getUUID(mlDtl);

            // Skips any plant-material key recorded in materialInfMap as price type S with price
            // determination 2, or as price type V. When materialInfMap is empty, no detail is
            // skipped here.
            if (this.materialInfMap.containsKey(plantMtlID)
                && (this.materialInfMap.get(plantMtlID)._priceType.equalsIgnoreCase("S")
                && this.materialInfMap.get(plantMtlID)._priceDetermination == 2)
                || this.materialInfMap.containsKey(plantMtlID)
                && this.materialInfMap.get(plantMtlID)._priceType.equalsIgnoreCase("V")) {
                continue;
            }

            // One DiffStructure per plant-material key. The first detail creates it and later
            // details with the same key add into it, so the per-structure fields set below come
            // from the first detail only.
            String key = plantMtlID;
            if (diffMap.containsKey(key)) {
                diffStructure = diffMap.get(key);
                diffStructure.diffMoney = diffStructure.diffMoney.add(diffMoney);
                // Sub-adjust money is summed only for S details, but the three quantities below
                // are summed for every detail.
                if (mlDtl.getPriceType().equalsIgnoreCase("S")) {
                    diffStructure.subAdjustMoney = diffStructure.subAdjustMoney.add(mlDtl.getSubAdjustMoney());
                }
                diffStructure.subAdjustQty = diffStructure.subAdjustQty.add(mlDtl.getSubAdjustQty());
                diffStructure.sumSubAdjustQty = diffStructure.sumSubAdjustQty.add(mlDtl.getSumSubAdjustQty());
                diffStructure.reCalQty = diffStructure.reCalQty.add(mlDtl.getReCalQty());

                // 累加同一物料下的80个成本构成项
                String mldtlOIDStr = "" + mlDtl.getOID();
                if (dtl1compTotalCostMap.containsKey(mldtlOIDStr)) {
                    List<BigDecimal> allCompTotalCosts = dtl1compTotalCostMap.get(mldtlOIDStr);
                    List<BigDecimal> setAllCompTotalCosts = diffStructure.allCompTotalCostList;
                    // Each list holds 80 entries: four blocks of 20, in the order built by
                    // loadCostComponents.
                    for (int i = 0; i < 80; i++) {
                        // The list being summed into is the same list object stored in
                        // dtl1compTotalCostMap for the first detail of this key (assigned at line
                        // 141), so that map entry also changes; the map is local to this method
                        // and is dropped on return.
                        setAllCompTotalCosts.set(i, setAllCompTotalCosts.get(i).add(allCompTotalCosts.get(i)));
                    }
                }

                continue;
            }

            diffStructure = DiffStructure.newSingleStepDiff(mlDtl.getPlantID(), mlDtl.getMaterialID(), mlDtl.getBaseQuantity(),
                diffMoney, mlDtl.getValuationTypeID(), mlDtl.getValuationTypeID());
            diffStructure.SalesOrderID = mlDtl.getSalesOrderID();
            diffStructure.parentSalesOrderID = mlDtl.getSalesOrderID();
            diffStructure.SalesOrderDocNum = TypeConvertor.toString(mlDtl.getSalesOrderDocNum());
            diffStructure.SalesOrderItemNumber = mlDtl.getSalesOrderItemNumber();
            diffStructure.parentSalesOrderItemNumber = mlDtl.getSalesOrderItemNumber();
            diffStructure.salesOrderDtlID = mlDtl.getSalesOrderDtlID();
            diffStructure.parentSalesOrderDtlID = mlDtl.getSalesOrderDtlID();
            diffStructure.SpecialIdentity = TypeConvertor.toString(mlDtl.getSpecialIdentity());
            diffStructure.wbsID = mlDtl.getWBSElementID();
            diffStructure.parentWbsID = mlDtl.getWBSElementID();

            diffStructure.versionID = mlDtl.getPPVersionID();

            // 关联产品
            DiffStructure.setJoinProductDiff(diffStructure,
                mlDtl.getDisplayPlantID(),
                mlDtl.getDisplayMaterialID(),
                mlDtl.getDisplayVersionID()
            );

            // 库存超限
            DiffStructure.setStockOverCheck(diffStructure, mlDtl);

            // 增加成本项
            String mldtlOIDStr = "" + mlDtl.getOID();
            if (dtl1compTotalCostMap.containsKey(mldtlOIDStr)) {
                List<BigDecimal> allCompTotalCosts = dtl1compTotalCostMap.get(mldtlOIDStr);
                diffStructure.allCompTotalCostList = allCompTotalCosts;
            }

            diffs.add(diffStructure);
            diffMap.put(key, diffStructure);
        }

        return diffs;
    }

    /**
     * Maps each ledger detail OID to its 80 cost-component amounts for the period and plants
     * given. The isMS flag chooses whether MS details or non-MS details are loaded.
     */
    private HashMap<String, List<BigDecimal>> loadCostComponents(Long[] plantIDs, int fiscalYear, int fiscalPeriod, boolean isMS)
        throws Throwable {
        HashMap<String, List<BigDecimal>> allTotalCostComponentMap = new HashMap<String, List<BigDecimal>>();

        String plants = getIntString(plantIDs);

        // Upper-layer columns come from alias c and lower-layer columns from alias d, renamed with
        // an X suffix. The loops below read them back by these names, so the names and the loop
        // prefixes must stay in step.
        String compTotalCostColumns = "c.MLBillDtlID,c.CompTotalCost1,c.CompTotalCost2,c.CompTotalCost3,c.CompTotalCost4,c.CompTotalCost5,c.CompTotalCost6,c.CompTotalCost7,c.CompTotalCost8,c.CompTotalCost9,c.CompTotalCost10,c.CompTotalCost11,c.CompTotalCost12,c.CompTotalCost13,c.CompTotalCost14,c.CompTotalCost15,c.CompTotalCost16,c.CompTotalCost17,c.CompTotalCost18,c.CompTotalCost19,c.CompTotalCost20,c.CompFixedCost1,c.CompFixedCost2,c.CompFixedCost3,c.CompFixedCost4,c.CompFixedCost5,c.CompFixedCost6,c.CompFixedCost7,c.CompFixedCost8,c.CompFixedCost9,c.CompFixedCost10,c.CompFixedCost11,c.CompFixedCost12,c.CompFixedCost13,c.CompFixedCost14,c.CompFixedCost15,c.CompFixedCost16,c.CompFixedCost17,c.CompFixedCost18,c.CompFixedCost19,c.CompFixedCost20,d.CompTotalCost1 as CompTotalCostX1,d.CompTotalCost2 as CompTotalCostX2,d.CompTotalCost3 as CompTotalCostX3,d.CompTotalCost4 as CompTotalCostX4,d.CompTotalCost5 as CompTotalCostX5,d.CompTotalCost6 as CompTotalCostX6,d.CompTotalCost7 as CompTotalCostX7,d.CompTotalCost8 as CompTotalCostX8,d.CompTotalCost9 as CompTotalCostX9,d.CompTotalCost10 as CompTotalCostX10,d.CompTotalCost11 as CompTotalCostX11,d.CompTotalCost12 as CompTotalCostX12,d.CompTotalCost13 as CompTotalCostX13,d.CompTotalCost14 as CompTotalCostX14,d.CompTotalCost15 as CompTotalCostX15,d.CompTotalCost16 as CompTotalCostX16,d.CompTotalCost17 as CompTotalCostX17,d.CompTotalCost18 as CompTotalCostX18,d.CompTotalCost19 as CompTotalCostX19,d.CompTotalCost20 as CompTotalCostX20,d.CompFixedCost1 as CompFixedCostX1,d.CompFixedCost2 as CompFixedCostX2,d.CompFixedCost3 as CompFixedCostX3,d.CompFixedCost4 as CompFixedCostX4,d.CompFixedCost5 as CompFixedCostX5,d.CompFixedCost6 as CompFixedCostX6,d.CompFixedCost7 as CompFixedCostX7,d.CompFixedCost8 as CompFixedCostX8,d.CompFixedCost9 as CompFixedCostX9,d.CompFixedCost10 as CompFixedCostX10,d.CompFixedCost11 as CompFixedCostX11,d.CompFixedCost12 as CompFixedCostX12,d.CompFixedCost13 as CompFixedCostX13,d.CompFixedCost14 as CompFixedCostX14,d.CompFixedCost15 as CompFixedCostX15,d.CompFixedCost16 as CompFixedCostX16,d.CompFixedCost17 as CompFixedCostX17,d.CompFixedCost18 as CompFixedCostX18,d.CompFixedCost19 as CompFixedCostX19,d.CompFixedCost20 as CompFixedCostX20";
        String from1 = "select * from ECO_MLCostStructureDtl where Marklowerlayer='_'";
        String from2 = "select * from ECO_MLCostStructureDtl where Marklowerlayer='X'";
        // With the left join, a detail that has no lower-layer row ('X') still returns a row, and
        // its X columns are empty in the result.
        String from = "from  (" + from1 + ") c left join (" + from2 + ") d on c.MLBillDtlID=d.MLBillDtlID";

        // The isMS flag only switches the TransactionType test between = and <>. This lets the MS
        // and non-MS callers share one query.
        String mlBillDtlColumns = "b.FiscalYear=" + fiscalYear + " and b.FiscalPeriod=" + fiscalPeriod + " "
            + "and b.PlantID in(" + plants + ") "
            + "and b.MtlUpdateStructureCategory<>'" + "EE" + "' "
            + "and b.TransactionType" + (isMS ? "=" : "<>") + "'" + "MS" + "'";
        // The inner join keeps only cost rows whose ledger detail passes the period, plant,
        // category and transaction-type filters.
        SqlString sql = new SqlString().append(" select " + compTotalCostColumns + " " + from + " inner join ECO_MaterialLedgerDtl b on c.MLBillDtlID=b.oid"
            + " where " + mlBillDtlColumns);
        DataTable result = this.getMidContext().getResultSet(sql);
        result.beforeFirst();
        while (result.next()) {
            // Keys are the decimal text of the detail OID. Lookups build the same text from
            // getOID(), so both sides must keep this plain number format.
            int dtlOID = result.getInt("MLBillDtlID");

            String compTotalCostCol = "CompTotalCost";
            String oidStr = "" + dtlOID;

            // 依次为本层总成本、本层固定成本、下层总成本、下层固定成本，各20项
            List<BigDecimal> allTotalCostComponent = new ArrayList<BigDecimal>();
            for (int i = 1; i <= 20; i++) {
                allTotalCostComponent.add(TypeConvertor.toBigDecimal(result.getNumeric(compTotalCostCol + i)));
            }
            String compFixedCostCol = "CompFixedCost";
            for (int i = 1; i <= 20; i++) {
                allTotalCostComponent.add(TypeConvertor.toBigDecimal(result.getNumeric(compFixedCostCol + i)));
            }
            String compTotalCostXCol = "CompTotalCostX";
            for (int i = 1; i <= 20; i++) {
                allTotalCostComponent.add(TypeConvertor.toBigDecimal(result.getNumeric(compTotalCostXCol + i)));
            }
            String compFixedCostXCol = "CompFixedCostX";
            for (int i = 1; i <= 20; i++) {
                allTotalCostComponent.add(TypeConvertor.toBigDecimal(result.getNumeric(compFixedCostXCol + i)));
            }
            allTotalCostComponentMap.put(oidStr, allTotalCostComponent);
        }

        return allTotalCostComponentMap;
    }

    /**
     * Builds one zero-quantity difference per MS detail that has a non-zero price difference, and
     * merges it into diffStructures.
     */
    private List<DiffStructure> buildMsDiffs(Long[] allPlantIDs, int fiscalYear, int fiscalPeriod, List<DiffStructure> diffStructures)
        throws Throwable {

        msDtls = ECO_MaterialLedgerDtl.loader(this.getMidContext())
            .FiscalYear(fiscalYear)
            .FiscalPeriod(fiscalPeriod)
            .PlantID(allPlantIDs)
            .TransactionType("MS")
            .MtlUpdateStructureCategory("<>", "EE")
            .ChangePriceDtermDel(0)
            .loadList();

        // Returns null when there are no MS details; the list passed in is then left untouched.
        if (msDtls == null || msDtls.size() == 0) {
            return null;
        }

        DiffStructure msDiffStructure;

        // MS明细的成本构成项
        HashMap<String, List<BigDecimal>> dtl1compTotalCostMap = this.loadCostComponents(allPlantIDs, fiscalYear, fiscalPeriod, true);

        Long materialID;
        Long plantID;
        BigDecimal diffMoney;

        for (ECO_MaterialLedgerDtl mlDtl : msDtls) {
            // Zero-difference MS details are dropped before anything is built or merged.
            if (mlDtl.getPriceDifference().compareTo(BigDecimal.ZERO) == 0) {
                continue;
            }
            diffMoney = mlDtl.getPriceDifference();

            if (mlDtl.getPriceType().equalsIgnoreCase("V")) {
                diffMoney = BigDecimal.ZERO;
            }
            materialID = mlDtl.getMaterialID();
            plantID = mlDtl.getPlantID();
            // MS的影响数量统一为0
            msDiffStructure = DiffStructure.newPPSubMaterialDiff(
                plantID,
                materialID,
                materialID,
                BigDecimal.ZERO,
                diffMoney,
                0L,
                mlDtl.getValuationTypeID(),
                mlDtl.getValuationTypeID(),
                fiscalYear * 1000 + fiscalYear,
                0L,
                0L,
                "",
                0,
                0,
                0L,
                0L,
                mlDtl.getWBSElementID(),
                mlDtl.getParentWBSElementID(),
                "_"
            );
            String plantMtlID = PlantMaterialID.getUUID(mlDtl.getPlantID(), mlDtl.getMaterialID(), mlDtl.getValuationTypeID(),
                mlDtl.getWBSElementID(), mlDtl.getSalesOrderID(), mlDtl.getSalesOrderItemNumber(), mlDtl.getSalesOrderDtlID());
            // Same skip rule as in buildSettleDiffs: price type S with determination 2, or price
            // type V, as recorded in materialInfMap. The structure has already been built at this
            // point but is simply dropped.
            if (this.materialInfMap.containsKey(plantMtlID)
                && (this.materialInfMap.get(plantMtlID)._priceType.equalsIgnoreCase("S")
                && this.materialInfMap.get(plantMtlID)._priceDetermination == 2)
                || this.materialInfMap.containsKey(plantMtlID)
                && this.materialInfMap.get(plantMtlID)._priceType.equalsIgnoreCase("V")) {
                continue;
            }
            // These category values are set on every MS structure before it is merged.
            msDiffStructure.mtlUpdateStructureCategory = "ZZ";
            msDiffStructure.orgProcessCategory = "_";

            msDiffStructure.SalesOrderID = mlDtl.getSalesOrderID();
            msDiffStructure.parentSalesOrderID = mlDtl.getSalesOrderID();
            msDiffStructure.SalesOrderDocNum = TypeConvertor.toString(mlDtl.getSalesOrderDocNum());
            msDiffStructure.parentSalesOrderItemNumber = mlDtl.getSalesOrderItemNumber();
            msDiffStructure.salesOrderDtlID = mlDtl.getSalesOrderDtlID();
            msDiffStructure.parentSalesOrderDtlID = mlDtl.getSalesOrderDtlID();
            msDiffStructure.SalesOrderItemNumber = mlDtl.getSalesOrderItemNumber();
            msDiffStructure.SpecialIdentity = TypeConvertor.toString(mlDtl.getSpecialIdentity());
            msDiffStructure.wbsID = mlDtl.getWBSElementID();
            msDiffStructure.parentWbsID = mlDtl.getWBSElementID();

            msDiffStructure.versionID = mlDtl.getPPVersionID();

            // 关联产品
            DiffStructure.setJoinProductDiff(msDiffStructure,
                mlDtl.getDisplayPlantID(),
                mlDtl.getDisplayMaterialID(),
                mlDtl.getDisplayVersionID()
            );

            // 增加成本项
            String mldtlOIDStr = "" + mlDtl.getOID();
            if (dtl1compTotalCostMap.containsKey(mldtlOIDStr)) {
                List<BigDecimal> allCompTotalCosts = dtl1compTotalCostMap.get(mldtlOIDStr);
                msDiffStructure.allCompTotalCostList = allCompTotalCosts;
            }

            // Each MS difference is merged into the list passed in, and that same list is what
            // this method returns.
            mergeDiffStructure(diffStructures, msDiffStructure, true, false);

        }
        return diffStructures;
    }


    /**
     * 按组累计IorO的数量和金额
     */
    class MLIorOQtyAndMoney {
        private BigDecimal group2Qty = BigDecimal.ZERO;
        private BigDecimal group2Amount = BigDecimal.ZERO;
        private BigDecimal group2Extra = BigDecimal.ZERO;

        private BigDecimal group1Qty = BigDecimal.ZERO;
        private BigDecimal group1Amount = BigDecimal.ZERO;
        private BigDecimal group1Extra = BigDecimal.ZERO;

        private BigDecimal group3Qty = BigDecimal.ZERO;
        private BigDecimal group3Amount = BigDecimal.ZERO;
        private BigDecimal group3Extra = BigDecimal.ZERO;

        private BigDecimal group4Qty = BigDecimal.ZERO;
        private BigDecimal group4Amount = BigDecimal.ZERO;
        private BigDecimal group4Extra = BigDecimal.ZERO;

        boolean hasGroupTwo = false;

        public MLIorOQtyAndMoney() {
        }

        /**
         * A group outside 1 to 4 leaves every total at zero.
         */
        public MLIorOQtyAndMoney(BigDecimal qty, BigDecimal amount, BigDecimal extra, int group) {
            if (group == 1) {
                this.group1Qty = qty;
                this.group1Amount = amount;
                this.group1Extra = extra;
            } else if (group == 2) {
                this.group2Qty = qty;
                this.group2Amount = amount;
                this.group2Extra = extra;
                this.hasGroupTwo = true;
            } else if (group == 3) {
                this.group3Qty = qty;
                this.group3Amount = amount;
                this.group3Extra = extra;
            } else if (group == 4) {
                this.group4Qty = qty;
                this.group4Amount = amount;
                this.group4Extra = extra;
            }
        }

        /**
         * Group values outside 1 to 4 are ignored. Any group 2 entry sets hasGroupTwo, even when
         * its amounts are zero.
         */
        public void accumulate(BigDecimal qty, BigDecimal amount, BigDecimal extra, int group) {
            if (group == 1) {
                this.group1Qty = this.group1Qty.add(qty);
                this.group1Amount = this.group1Amount.add(amount);
                this.group1Extra = this.group1Extra.add(extra);
            } else if (group == 2) {
                this.group2Qty = this.group2Qty.add(qty);
                this.group2Amount = this.group2Amount.add(amount);
                this.group2Extra = this.group2Extra.add(extra);
                this.hasGroupTwo = true;
            } else if (group == 3) {
                this.group3Qty = this.group3Qty.add(qty);
                this.group3Amount = this.group3Amount.add(amount);
                this.group3Extra = this.group3Extra.add(extra);
            } else if (group == 4) {
                this.group4Qty = this.group4Qty.add(qty);
                this.group4Amount = this.group4Amount.add(amount);
                this.group4Extra = this.group4Extra.add(extra);
            }
        }

    }

    /**
     * 累计差异金额、标准价变动金额和移动价变动金额
     */
    class MLCRF {


        private BigDecimal diffMoneySum = BigDecimal.ZERO;
        private BigDecimal stChangeTotal = BigDecimal.ZERO;
        private BigDecimal msChangeTotal = BigDecimal.ZERO;

        /**
         * Each amount is rounded before it is added, so the totals are sums of rounded values.
         * Returns this so calls can be chained.
         */
        public MLCRF accumulate(DiffStructure diffStructure) {
            this.diffMoneySum = this.diffMoneySum.add(erpDecimalRound(diffStructure.diffMoney));
            this.stChangeTotal = this.stChangeTotal.add(erpDecimalRound(diffStructure.stChangeMoney));
            this.msChangeTotal = this.msChangeTotal.add(erpDecimalRound(diffStructure.msChangeMoney));
            return this;
        }
    }

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void execute(boolean isAsync) throws Throwable {
		JSONObject paramsJSON = this.buildDocumentJson();
		if(isAsync) {
			// The background framework calls the method whose name is passed here, so this string
			// must match doExecute_Asynchronization exactly. The same applies to settle and
			// reverse.
			runAsyncTask(paramsJSON, "doExecute_Asynchronization", "物料帐计算操作后台任务");
		}else {
			// A null task GUID tells loadExecuteEntity to parse the current document instead of
			// reading JSON.
			this.execute(paramsJSON, null);
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void settle(boolean isAsync) throws Throwable {
		JSONObject paramsJSON = this.buildDocumentJson();
		if(isAsync) {
			runAsyncTask(paramsJSON, "doSettle_Asynchronization", "物料帐结算操作后台任务");
		}else {
			this.settle(paramsJSON, null);
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void reverse(boolean isAsync) throws Throwable {
		JSONObject paramsJSON = this.buildDocumentJson();
		if(isAsync) {
			runAsyncTask(paramsJSON, "doReverse_Asynchronization", "物料帐冲销操作后台任务");
		}else {
			this.reverse(paramsJSON, null);
		}
	}

	private void runAsyncTask(JSONObject paramsJSON, String executeMethodKey, String customDescription) throws Throwable {
		// The task is started immediately under the current user, with the document JSON as its
		// parameter.
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(this._context, NewMaterialLedger.class.getName(), executeMethodKey, customDescription, paramsJSON, this.getEnv().getUserID(), "immediately", null, null, null);
	}

	public String doExecute_Asynchronization(Object backgroundTaskEntityId, String backgroundTaskGUId) throws Throwable {
		try {
			this.execute(backgroundTaskEntityId, backgroundTaskGUId);
		} catch (Exception e) {
			// Only Exception is wrapped, with the task name added in front of the message; other
			// Throwables pass through unchanged.
			throw new Exception(buildErrorMessage(e, "计算后台任务"));
		}
		return "物料帐计算操作后台任务执行已经完成，请查看日志信息！";
	}

	public String doSettle_Asynchronization(Object backgroundTaskEntityId, String backgroundTaskGUId) throws Throwable {
		try {
			this.settle(backgroundTaskEntityId, backgroundTaskGUId);
		} catch (Exception e) {
			throw new Exception(buildErrorMessage(e, "结算后台任务"));
		}
		return "物料帐结算操作后台任务执行已经完成，请查看日志信息！";
	}

	public String doReverse_Asynchronization(Object backgroundTaskEntityId, String backgroundTaskGUId) throws Throwable {
		try {
			this.reverse(backgroundTaskEntityId, backgroundTaskGUId);
		} catch (Exception e) {
			throw new Exception(buildErrorMessage(e, "冲销后台任务"));
		}
		return "物料帐冲销操作后台任务执行已经完成，请查看日志信息！";
	}

	private String buildErrorMessage(Exception e, String taskName) {
		StringBuffer mesBuffer = new StringBuffer(taskName);
		// Uses the message when it is present and non-empty, and otherwise falls back to
		// toString(), so the text never ends with an empty reason.
		if (e.getMessage() != null && e.getMessage().length() > 0) {
			mesBuffer.append("报错原因：").append(e.getMessage());
		} else {
			mesBuffer.append("程序报错：").append(e.toString());
		}
		return mesBuffer.toString();
	}

	/**
	 * The document is stored under the key CO_ActualCostingExecute, which is the key
	 * loadExecuteEntity reads back in background runs.
	 */
	private JSONObject buildDocumentJson() throws Throwable {
		JSONObject paramsJSON = new JSONObject();
		JSONObject documentJSON = this.getRichDocument().toJSON();
		paramsJSON.put("CO_ActualCostingExecute", documentJSON);
		return paramsJSON;
	}

	private CO_ActualCostingExecute loadExecuteEntity(RichDocument doc, Object backgroundTaskEntityId, String backgroundTaskGUId) throws Throwable {
		CO_ActualCostingExecute executeBillEntity;
		// A null GUID means a direct call. Otherwise backgroundTaskEntityId must be the JSONObject
		// built by buildDocumentJson, or the cast fails.
		if (backgroundTaskGUId == null) {
			executeBillEntity = CO_ActualCostingExecute.parseDocument(doc);
		} else {
			JSONObject paramsJSON = (JSONObject) backgroundTaskEntityId;
			JSONObject documentJSON = paramsJSON.getJSONObject("CO_ActualCostingExecute");
			executeBillEntity = EntityContext.newBillEntity(this.getMidContext(), CO_ActualCostingExecute.class);
			executeBillEntity.document.fromJSON(documentJSON);
		}
		return executeBillEntity;
	}
}
