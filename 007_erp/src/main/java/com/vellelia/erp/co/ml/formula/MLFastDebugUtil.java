/*
 * In debug mode, expands a set of material IDs into every material linked to them through
 * production relationships in one fiscal year period's material ledger detail rows, and logs each
 * link as it goes. getRelationMaterialIDs works out the plant list and fills materialDics through
 * loadMaterials and dtlsByKey through loadLedgerDtls. Then, for each input material, it records
 * one level of production parents with collectParents and walks the consumption tree downward with
 * collectChildren. Both walks share nodesByUUID, so a child already recorded under a parent node
 * is not expanded again, and both append to resultIDs. The three lookup maps are emptied at the
 * end of each call; resultIDs is not.
 */
package com.vellelia.erp.co.ml.formula;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.ECO_ActiveMaterialLedger;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MLFastDebugUtil extends EntityContextAction {
    protected final String dashSeparator = "-";
    protected final String colonSeparator = ":";
    protected final String leftBracket = "【";
    protected final String rightBracket = "】";
    /**
     * Key type tags for MLDataMaterialKey. 0 files a row under its own material and production
     * material. 1 files it under the consumed material alone, and collectParents looks it up to
     * find what that material goes into. -1 files it under the production material alone, and
     * collectChildren looks it up.
     */
    protected final int ownKeyType = 0;
    protected final int parentKeyType = -1;
    protected final int childKeyType = 1;
    /**
     * When false, getRelationMaterialIDs returns its input array as is, without loading anything.
     */
    protected boolean debugMode = false;

    /**
     * Gathers every related material ID in first-seen order, and the contains checks keep out
     * duplicates. clearCaches leaves this list alone, so repeated calls on one instance also
     * return IDs gathered in earlier calls.
     */
    protected ArrayList<Long> resultIDs = new ArrayList<>();

    /**
     * Ledger detail rows grouped by key and filled by loadLedgerDtls; this map and the two below
     * are filled during one call and emptied by clearCaches.
     */
    protected HashMap<MLDataMaterialKey, List<ECO_MaterialLedgerDtl>> dtlsByKey = new HashMap<>();
    /**
     * Relationship nodes keyed by the UUID from PlantMaterialID, shared by both walks so links
     * already seen are recognised across all input materials of one call.
     */
    protected HashMap<String, PrintNode> nodesByUUID = new HashMap<>();
    protected HashMap<Long, MaterialDic> materialDics = new HashMap<>();

    public MLFastDebugUtil(RichDocumentContext context, boolean debugMode) {
        super(context);
        this.debugMode = debugMode;
    }

    /**
     * Turns material codes into OIDs through BK_Material and delegates to the ID overload; a null
     * list from the loader aborts with message MLFASTDEBUGUTIL000.
     */
    public Long[] getRelationMaterialIDs(Long companyCodeID, Long[] plantIDs, String[] materialCodes, int startFiscalYearPeriod)
            throws Throwable {
        List<BK_Material> materials = BK_Material.loader(getMidContext()).Code(materialCodes).loadList();
        if (materials == null) {
            MessageFacade.throwException("MLFASTDEBUGUTIL000");
        }

        Long[] materialIDs = new Long[materials.size()];
        for (int i = 0; i < materials.size(); i++) {
            materialIDs[i] = materials.get(i).getOID();
        }

        return this.getRelationMaterialIDs(companyCodeID, plantIDs, materialIDs, startFiscalYearPeriod);
    }

    /**
     * Returns materialIDs plus every material reached from them; outside debug mode, or for a null
     * array, the input comes back unchanged. The plants come from plantIDs, or, when companyCodeID
     * is positive, from the company's active material ledgers, whose valuation area IDs replace
     * the passed plantIDs. Every input ID must occur in the period's ledger data, otherwise
     * MLFASTDEBUGUTIL003 is raised.
     */
    public Long[] getRelationMaterialIDs(Long companyCodeID, Long[] plantIDs, Long[] materialIDs, int startFiscalYearPeriod)
            throws Throwable {
        if (!this.debugMode || materialIDs == null) {
            return materialIDs;
        }

        // At least one source of plants is required: a positive company code or a non-null
        // plantIDs.
        if ((companyCodeID == null || companyCodeID <= 0) && plantIDs == null) {
            MessageFacade.throwException("MLFASTDEBUGUTIL001");
        }

        // Comma-joined form of the plant IDs for loadMaterials; plants 10, 20 and 30 give
        // "10,20,30".
        String plantIDListString = null;
        if (companyCodeID == null || companyCodeID <= 0) {
            for (Long plantID : plantIDs) {
                if (StringUtil.isBlankOrNull(plantIDListString)) {
                    plantIDListString = plantID.toString();
                } else {
                    plantIDListString = plantIDListString.concat(",").concat(plantID.toString());
                }
            }
        } else {
            // Only ledgers flagged active count, and each one contributes its valuation area ID as
            // a plant.
            List<ECO_ActiveMaterialLedger> activeMaterialLedgers = ECO_ActiveMaterialLedger.loader(getMidContext())
                    .CompanyCodeID(companyCodeID).IsActive(1).loadList();
            if (activeMaterialLedgers != null) {
                plantIDs = new Long[activeMaterialLedgers.size()];
                for (int i = 0; i < activeMaterialLedgers.size(); i++) {
                    plantIDs[i] = activeMaterialLedgers.get(i).getDynValuationAreaID();
                    if (StringUtil.isBlankOrNull(plantIDListString)) {
                        plantIDListString = activeMaterialLedgers.get(i).getDynValuationAreaID().toString();
                    } else {
                        plantIDListString = plantIDListString.concat(",")
                                .concat(activeMaterialLedgers.get(i).getDynValuationAreaID().toString());
                    }
                }
            }
        }

        // Can still be null here when a company code was given, its ledger list came back null and
        // no plantIDs were passed.
        if (plantIDs == null) {
            MessageFacade.throwException("MLFASTDEBUGUTIL002");
        }

        // The dictionary is loaded first, then the ledger rows; the membership check and both
        // walks below read both maps.
        this.loadMaterials(startFiscalYearPeriod, plantIDListString);
        this.loadLedgerDtls(startFiscalYearPeriod, plantIDs);

        for (int i = 0; i < materialIDs.length; i++) {
            // materialDics holds only materials that occur as consumed or production materials in
            // the period's rows, so any other input ID fails here.
            if (!materialDics.containsKey(materialIDs[i])) {
                MessageFacade.throwException("MLFASTDEBUGUTIL003", new Object[] { materialIDs[i].toString() });
            }

            MaterialDic dic = this.materialDics.get(materialIDs[i]);

            logInfo("开始查询物料:".concat(dic.describe()));

            // 向上递归查询父物料
            this.collectParents(materialIDs[i], plantIDs, startFiscalYearPeriod, 0, ownKeyType);

            // 向下递归生成子物料
            this.collectChildren(materialIDs[i], plantIDs, startFiscalYearPeriod, 0, ownKeyType);

            logInfo("结束查询物料:".concat(dic.describe()));

            // The input material itself always ends up in the result, even when no related
            // material was found.
            if (!this.resultIDs.contains(materialIDs[i])) {
                this.resultIDs.add(materialIDs[i]);
            }
        }

        // Empties the lookup maps so the next call reloads data for its own period and plants.
        this.clearCaches();

        return this.resultIDs.toArray(new Long[0]);
    }

    /**
     * Records the production materials that a material is consumed into, one level only, with no
     * recursion. Rows come from the child-type key (materialID, 0, 1). Each new production
     * material is added to result and resultIDs and attached to the node of the consuming
     * material's UUID. A production UUID equal to that UUID, ignoring case, marks the node cyclic.
     */
    protected List<Long> collectParents(Long materialID, Long[] plantIDs, int startFiscalYearPeriod, int depth,
            Integer keyType) throws Throwable {
        List<Long> result = new ArrayList<>();

        MaterialDic dic = this.materialDics.get(materialID);

        // Equal exactly when depth is 0, so the header is logged only for a top-level call.
        if (keyType.equals(depth + keyType)) {
            logInfo("开始打印".concat(dic.describe()).concat("对应父物料信息"));
        }

        MLDataMaterialKey materialKey = new MLDataMaterialKey(materialID, 0L, childKeyType);

        List<ECO_MaterialLedgerDtl> materialLedgerDtls = this.dtlsByKey.get(materialKey);
        if (materialLedgerDtls != null) {
            for (ECO_MaterialLedgerDtl materialLedgerDtl : materialLedgerDtls) {
                String materialUUID = PlantMaterialID.getUUID(materialLedgerDtl);

                PrintNode node = null;
                if (this.nodesByUUID.containsKey(materialUUID)) {
                    node = this.nodesByUUID.get(materialUUID);
                } else {
                    node = new PrintNode(materialUUID);
                    this.nodesByUUID.put(materialUUID, node);
                }

                Long productID = materialLedgerDtl.getProductionMaterialID();
                String productUUID = PlantMaterialID.getParentUUID(materialLedgerDtl);

                MaterialDic productDic = this.materialDics.get(materialLedgerDtl.getProductionMaterialID());

                // A production material already recorded on this node is skipped, so duplicate
                // rows for the same pair add nothing.
                if (!node.childrenByID.containsKey(productID)) {
                    result.add(productID);
                    if (!this.resultIDs.contains(productID)) {
                        this.resultIDs.add(productID);
                    }

                    node.addChild(new PrintNode(productUUID), productID, childKeyType, productDic.describe());

                    logInfo(productDic.describe());

                    if (productUUID.equalsIgnoreCase(materialUUID)) {
                        node.cyclic = true;
                        logInfo("该物料".concat(dic.describe()).concat("存在自循环，七要素：").concat(productUUID));
                    }
                }
            }

            return result;
        }

        // With no parent rows, the material itself still goes into resultIDs, though not into the
        // returned list.
        logInfo("该物料".concat(materialID.toString()).concat(dic.describe()).concat("没有父物料信息"));
        if (!this.resultIDs.contains(materialID)) {
            this.resultIDs.add(materialID);
        }
        return result;
    }

    /**
     * Walks downward from a production material through the rows under the parent-type key (0,
     * materialID, -1), which holds only VN and VP rows. For each consumed material, it first
     * gathers that material's production materials with collectParents. It then records the
     * material under the production UUID's node and recurses into it. A row whose consumed
     * material equals the current one is skipped.
     */
    protected List<Long> collectChildren(Long materialID, Long[] plantIDs, int startFiscalYearPeriod, int depth,
            Integer keyType) throws Throwable {
        List<Long> result = new ArrayList<>();

        MaterialDic dic = this.materialDics.get(materialID);

        // Drops by one per level: the top call (depth 0, type 0) gives 0, its children (depth 0,
        // type -1) give -1, and grandchildren (depth -1) give -2. keyType equals queryDepth only
        // when depth is 0, so the header below is logged for the first two levels only.
        int queryDepth = depth + keyType;

        if (keyType.equals(queryDepth)) {
            logInfo("开始打印".concat(dic.describe()).concat("对应的子物料关系"));
        }

        MLDataMaterialKey materialKey = new MLDataMaterialKey(0L, materialID, parentKeyType);

        List<ECO_MaterialLedgerDtl> materialLedgerDtls = this.dtlsByKey.get(materialKey);
        if (materialLedgerDtls != null) {
            for (ECO_MaterialLedgerDtl materialLedgerDtl : materialLedgerDtls) {
                String productUUID = PlantMaterialID.getParentUUID(materialLedgerDtl);
                String materialUUID = PlantMaterialID.getUUID(materialLedgerDtl);

                PrintNode node = null;

                // Nodes here are keyed by the production UUID, whereas collectParents keys them by
                // the consumed material's UUID.
                node = this.nodesByUUID.get(productUUID);
                if (node == null) {
                    node = new PrintNode(productUUID);
                    this.nodesByUUID.put(productUUID, node);
                }

                Long materialID_Own = materialLedgerDtl.getMaterialID();

                MaterialDic materialDic = this.materialDics.get(materialID_Own);

                logInfo("开始查询".concat(dic.describe()).concat("的子物料:").concat(materialDic.describe()));

                // Without this skip, a material listed as its own component would recurse into
                // itself.
                if (materialID_Own.equals(materialID)) {
                    logInfo("查找该物料存在自循环:".concat(materialDic.describe()));
                    continue;
                }

                // The child's own production materials, one level up, go into result ahead of the
                // child itself.
                if (!node.childrenByID.containsKey(materialID_Own)) {
                    logInfo(dic.describe().concat("已记录子物料节点：").concat(materialDic.describe()));
                    logInfo("先查询子物料对应的父节点：".concat(String.valueOf(queryDepth)));
                    List<Long> parentResult = this.collectParents(materialID_Own, plantIDs, startFiscalYearPeriod, 0, parentKeyType);
                    result.addAll(parentResult);
                }

                // Recording the child before the recursive call is what ends loops: a later path
                // back to this parent node finds the ID and does not descend again.
                if (!node.childrenByID.containsKey(materialID_Own)) {
                    result.add(materialID_Own);
                    if (!this.resultIDs.contains(materialID_Own)) {
                        this.resultIDs.add(materialID_Own);
                    }
                    node.addChild(new PrintNode(materialUUID), materialID_Own, parentKeyType, materialDic.describe());

                    List<Long> childResult = this.collectChildren(materialID_Own, plantIDs, startFiscalYearPeriod, queryDepth, parentKeyType);

                    result.addAll(childResult);
                }
            }

            logInfo("结束该".concat(dic.describe()).concat("的查询"));

            return result;
        }

        logInfo("该物料:".concat(dic.describe()).concat("没有子物料信息"));

        return result;
    }

    /**
     * nodesByUUID must be emptied too, otherwise children recorded in one call would suppress them
     * in the next.
     */
    protected void clearCaches() {
        this.dtlsByKey.clear();
        this.nodesByUUID.clear();
        this.materialDics.clear();
    }

    /**
     * 加载物料主数据信息
     */
    private void loadMaterials(int startFiscalYearPeriod, String plantIDListString) throws Throwable {
        // 查询所有的物料主数据信息
        SqlString materialSql = new SqlString()
                .append("Select distinct MaterialID, ProductionMaterialID From ECO_MaterialLedgerDtl Where FiscalYearPeriod = ")
                .appendPara(startFiscalYearPeriod).append(" And (PlantID in (", SqlStringUtil.genMultiParameters(plantIDListString), ")")
                .append(" Or ProductionPlantID in (", SqlStringUtil.genMultiParameters(plantIDListString), "))");

        // Rows match when either the plant or the production plant is in the list, so materials on
        // both sides of a cross-plant link get a dictionary entry; an empty result aborts with
        // MLFASTDEBUGUTIL004 carrying the period.
        DataTable materialTable = this.getMidContext().getResultSet(materialSql);
        if (materialTable == null || materialTable.size() == 0) {
            MessageFacade.throwException("MLFASTDEBUGUTIL004", new Object[] { String.valueOf(startFiscalYearPeriod) });
        }

        // 后续批量加载缓存，这里“分页”处理
        materialTable.beforeFirst();
        // Material master data is fetched 1000 IDs at a time. The outer bound is size/1000
        // inclusive: 2500 rows give pages of 1000, 1000 and 500, while 2000 rows give a third pass
        // whose first next() returns false.
        int pageSize = 1000;
        for (int i = 0; i <= materialTable.size() / pageSize; i++) {
            ArrayList<Long> materialIDs = new ArrayList<Long>();
            for (int j = 0; j < pageSize; j++) {
                if (!materialTable.next()) {
                    break;
                }

                Long materialID_Own = materialTable.getLong("MaterialID");
                Long materialID_Product = materialTable.getLong("ProductionMaterialID");

                // Only IDs missing from earlier pages are queued; an ID repeated within one page
                // can be queued twice, and the map then keeps a single entry.
                if (!materialDics.containsKey(materialID_Own)) {
                    materialIDs.add(materialID_Own);
                }

                // Production material IDs of 0 or less are not looked up.
                if (materialID_Product > 0 && !materialDics.containsKey(materialID_Product)) {
                    materialIDs.add(materialID_Product);
                }
            }

            List<BK_Material> materials = BK_Material.loader(getMidContext()).OID(materialIDs.toArray(new Long[0])).loadList();
            for (BK_Material material : materials) {
                MaterialDic materialDic = new MaterialDic(material.getOID(), material.getCode(), material.getName());
                materialDics.put(material.getOID(), materialDic);
            }
        }
    }

    /**
     * 加载工厂中某个期间的所有材料账明细信息
     */
    private void loadLedgerDtls(int startFiscalYearPeriod, Long[] plantIDs) throws Throwable {
        // 查询当前的材料账明细数据
        List<ECO_MaterialLedgerDtl> ledgerDtls = ECO_MaterialLedgerDtl.loader(getMidContext()).FiscalYearPeriod(startFiscalYearPeriod)
                .ProductionPlantID(plantIDs).loadList();
        // A null list leaves dtlsByKey empty, so every walk logs that it found no relations.
        if (ledgerDtls == null) {
            return;
        }

        // Each row is filed under up to three keys. Material 7 with production material 9 and
        // category VN gives (7,9,0), (7,0,1) and (0,9,-1). Any other category gives only the first
        // two, and production material 0 gives only the first.
        for (ECO_MaterialLedgerDtl ledgerDtl : ledgerDtls) {
            MLDataMaterialKey materialKey = new MLDataMaterialKey(ledgerDtl.getMaterialID(), ledgerDtl.getProductionMaterialID(),
                    ownKeyType);
            addDtl(materialKey, ledgerDtl);

            if (ledgerDtl.getProductionMaterialID() > 0) {
                MLDataMaterialKey materialKey_Child = new MLDataMaterialKey(ledgerDtl.getMaterialID(), 0L, childKeyType);
                addDtl(materialKey_Child, ledgerDtl);

                // 只记录VN和VP类型的材料明细
                if ("VN".equalsIgnoreCase(ledgerDtl.getMtlUpdateStructureCategory())
                        || "VP".equalsIgnoreCase(ledgerDtl.getMtlUpdateStructureCategory())) {
                    MLDataMaterialKey materialKey_Parent = new MLDataMaterialKey(0L, ledgerDtl.getProductionMaterialID(), parentKeyType);
                    addDtl(materialKey_Parent, ledgerDtl);
                }
            }
        }
    }

    /**
     * Appends to the key's list, creating it on first use; within a key, rows keep their load
     * order.
     */
    private void addDtl(MLDataMaterialKey materialKey, ECO_MaterialLedgerDtl ledgerDtl) {
        if (this.dtlsByKey.containsKey(materialKey)) {
            this.dtlsByKey.get(materialKey).add(ledgerDtl);
        } else {
            List<ECO_MaterialLedgerDtl> ldDtls = new ArrayList<>();
            ldDtls.add(ledgerDtl);
            this.dtlsByKey.put(materialKey, ldDtls);
        }
    }

    private void logInfo(String info) {
        LogSvr.getInstance().info(info);
    }

    /**
     * One side of a relationship, identified by a PlantMaterialID UUID. childrenByID lists related
     * nodes per material ID, and the labels collect the descriptions of each distinct related
     * material.
     */
    class PrintNode {
        HashMap<Long, List<PrintNode>> childrenByID = new HashMap<>();
        String parentLabel = "查找父物料: ";
        String childLabel = "查找子物料: ";
        String uuid;
        boolean cyclic;

        public PrintNode(String uuid) {
            this.uuid = uuid;
        }

        /**
         * The first time an ID is seen, its description is appended to parentLabel when childType
         * is childKeyType (calls from collectParents), or to childLabel otherwise. Descriptions
         * run together with no separator, and a repeated ID only adds the node to its list.
         */
        public void addChild(PrintNode child, Long childID, int childType, String mtlDescribe) {
            if (!childrenByID.containsKey(childID)) {
                List<PrintNode> children = new ArrayList<>();
                children.add(child);

                childrenByID.put(childID, children);
                if (childType == childKeyType) {
                    parentLabel = parentLabel.concat(mtlDescribe);
                } else {
                    childLabel = childLabel.concat(mtlDescribe);
                }
            } else {
                childrenByID.get(childID).add(child);
            }
        }
    }

    class MaterialDic {
        Long oid;
        String code;
        String name;

        public MaterialDic(Long oid, String code, String name) {
            this.oid = oid;
            this.code = code;
            this.name = name;
        }

        /**
         * OID 12, code M01 and name Steel yield 【12:M01:Steel】.
         */
        protected String describe() {
            return leftBracket.concat(oid.toString()).concat(colonSeparator).concat(code).concat(colonSeparator).concat(name)
                    .concat(rightBracket);
        }
    }

    /**
     * Lookup key over a material, a production material and a key type, where 0 fills the side
     * that is not used.
     */
    class MLDataMaterialKey {
        Long materialID;
        Long productionMaterialID;

        Integer keyType; // -1 作为父关系的key，0 非关联的key, 1 作为子关系的key

        public MLDataMaterialKey(Long materialID, Long productionMaterialID, Integer keyType) {
            this.materialID = materialID;
            this.productionMaterialID = productionMaterialID;
            this.keyType = keyType;
        }

        /**
         * All three fields must match by equals. A null field on this key throws inside the try,
         * and the error is logged and the keys are treated as unequal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj instanceof MLDataMaterialKey) {
                MLDataMaterialKey another = (MLDataMaterialKey) obj;

                try {
                    if (this.materialID.equals(another.materialID) && this.productionMaterialID.equals(another.productionMaterialID)
                            && this.keyType.equals(another.keyType)) {
                        return true;
                    }
                } catch (Throwable e) {
                    LogSvr.getInstance().error(e.getMessage(), e);
                }
            }

            return false;
        }

        /**
         * Hashes the same dash-joined text as toString, for example "7-0-1", so equal keys hash
         * equally; unlike equals, it needs all three fields to be non-null.
         */
        @Override
        public int hashCode() {
            String uuid_utf8 = this.materialID.toString().concat(dashSeparator).concat(this.productionMaterialID.toString())
                    .concat(dashSeparator).concat(this.keyType.toString());
            return uuid_utf8.hashCode();
        }

        @Override
        public String toString() {
            String uuid_utf8 = this.materialID.toString().concat(dashSeparator).concat(this.productionMaterialID.toString())
                    .concat(dashSeparator).concat(this.keyType.toString());
            return uuid_utf8;
        }
    }
}
