/*
 * Pushes code changes from a material alteration document into existing material master records
 * through the master data interface, and fills detail rows from those records while the user
 * edits. syncAlterMaterial walks each detail row, iterates the source tables of the
 * V_Material2MM_MaterialAlter map and builds one update JSON per row, holding the header update
 * plus one entry for each plant, sales or valuation view that already exists. inputValidation
 * handles the current row at a numbered step, loading the matching material or view record and
 * mapping its fields into the row. The two private loaders back steps 2 and 3 and throw when the
 * material or the view is missing.
 */
package com.vellelia.erp.basis.materialData;

import com.vellelia.erp.basis.dataInterface.MasterDataInterfaceSet;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Material_SD;
import com.vellelia.erp.billentity.ESA_MaterialAlterDetail;
import com.vellelia.erp.billentity.MM_MaterialAlter;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Desc：改码公式类-----------MaterialAlterFormula
 * 
 */
public class MaterialAlterFormula extends EntityContextAction{
	
    /** 常量MAP: 物料改码 */
    private static final String MAPKEY_MATERIALALTER = "V_Material2MM_MaterialAlter";

	public MaterialAlterFormula(RichDocumentContext context) {
		super(context);
	}

	/**
     * <改码>-----同步新码
     */
	@SuppressWarnings("unchecked")
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void syncAlterMaterial() throws Throwable {
		// 获取表头, 明细, 数据接口实体
		RichDocument doc = this.getDocument();
		// The typed header supplies the detail entities, and the raw DataTable is kept as well
		// because the map-to-JSON helper reads the row's values from it by bookmark.
		MM_MaterialAlter head = MM_MaterialAlter.parseDocument(doc);
		List<ESA_MaterialAlterDetail> lstMaterialAlterDetail = head.esa_materialAlterDetails();
        DataTable dt_detail = head.getDataTable("ESA_MaterialAlterDetail");
        // 获取主数据映射关系, 循环遍历ESA_MaterialAlterDetail进行数据接口传值
        ERPMetaMap metaMap = (ERPMetaMap)this.getMidContext().getMetaFactory().getMetaCustomObject(ERPMetaMap.class, MAPKEY_MATERIALALTER);
        // Each detail row is sent in its own modifyMaterial call at the end of its pass, so rows
        // are processed one after another, each with a fresh JSON object.
        for (int i = 0; i < lstMaterialAlterDetail.size(); i++) {
            ESA_MaterialAlterDetail materialAlterDetail = lstMaterialAlterDetail.get(i);
            // 物料OID
            Long materialOID = materialAlterDetail.getMaterialOID();
            // 获取明细的行号
            int bookMark = materialAlterDetail.getBookMark();
            // 最终的JSON
            JSONObject json = new JSONObject();
            json.put("TransactionType", 1);
            // The header source table writes top-level fields, and each of the three view tables
            // adds a one-element array under its own key. Any other source table never gets an
            // OID, so the check below skips it.
            for (Iterator<ERPMetaSourceTable> iterator = metaMap.getSourceTableCollection().iterator(); iterator.hasNext();) {
                ERPMetaSourceTable table = iterator.next();
                String sourceKey = table.getKey();
                // 物料头单独处理
                if ("BK_Material".equalsIgnoreCase(sourceKey)) {
                    // The header is always an update of the material selected on the row,
                    // identified by its MaterialOID.
                    json.put("InvokeFlag", "update");
                    json.put("ERPPrimaryOID", materialOID);
                    // Writes the row's mapped header fields straight into the top-level JSON
                    // rather than into a nested array.
                    JsonAndVerifyUtil.reverseReadMapToJson(MAPKEY_MATERIALALTER, sourceKey, doc, dt_detail, bookMark, json);
                    continue;
                }
                // 获取维度字段, 拼接到json中
                Long OID = null;
                // 工厂,销售组织和分销渠道, 不能为0 ---- start
                if ("EGS_Material_Plant".equalsIgnoreCase(sourceKey)) {
                    Long plantID = materialAlterDetail.getPlantID();
                    // A plant of 0 means no plant was chosen, so the plant view is left out of
                    // this row's request.
                    if (plantID.equals(0L))
                        continue;
                    json.put("HeadPlantID_NODB4Other", plantID);
                    OID = materialAlterDetail.getPlantOID();
                    // An OID already on the row is used as is. Otherwise the view is looked up by
                    // material and plant, and a missing view leaves OID null, so the table is
                    // skipped below.
                    if (OID == null || OID.equals(0L)) {
                        EGS_Material_Plant equalsPlant = EGS_Material_Plant.loader(_context).SOID(materialOID).PlantID(plantID).load();
                        OID = equalsPlant == null ? null : equalsPlant.getOID();
                    }
                } else if ("EGS_Material_SD".equalsIgnoreCase(sourceKey)) {
                    Long saleOrgID = materialAlterDetail.getSaleOrganizationID();
                    Long distrChID = materialAlterDetail.getDistributionChannelID();
                    // Both the sales organization and the distribution channel must be set. If
                    // either is 0, the sales view is left out.
                    if (saleOrgID.equals(0L) || distrChID.equals(0L))
                        continue;
                    json.put("HeadSaleOrganizationID_NODB4Other", saleOrgID);
                    json.put("HeadDistributionChannelID_NODB4Other", distrChID);
                    EGS_Material_SD equalsSD = EGS_Material_SD.loader(_context).SOID(materialAlterDetail.getMaterialOID()).SaleOrganizationID(saleOrgID)
                            .DistributionChannelID(distrChID).load();
                    OID = equalsSD == null ? null : equalsSD.getOID();
                } else if ("EGS_MaterialValuationArea".equalsIgnoreCase(sourceKey)) {
                    Long plantID = materialAlterDetail.getPlantID();
                    if (plantID.equals(0L))
                        continue;
                    json.put("HeadPlantID_NODB4Other", plantID);
                    // The row's plant ID also serves as the valuation area when looking up the
                    // valuation view.
                    EGS_MaterialValuationArea equalsValuation = EGS_MaterialValuationArea.loader(_context).SOID(materialAlterDetail.getMaterialOID())
                            .ValuationAreaID(plantID).load();
                    OID = equalsValuation == null ? null : equalsValuation.getOID();
                }
                // 工厂,销售组织和分销渠道, 不能为0 ---- end
                if (!sourceKey.equalsIgnoreCase("BK_Material") && OID == null)
                    continue;
                // input 工厂, 销售组织和分销渠道
                JSONArray plantArr = new JSONArray();
                // Only views that already exist are sent, each as a one-element array holding an
                // update keyed by the view's OID. For example, a plant view with OID 5001 yields
                // "EGS_Material_Plant":[{"InvokeFlag":"update","ERPPrimaryOID":5001,...}].
                JSONObject plantJson = new JSONObject();
                plantJson.put("InvokeFlag", "update");
                plantJson.put("ERPPrimaryOID", OID);
                JsonAndVerifyUtil.reverseReadMapToJson(MAPKEY_MATERIALALTER, sourceKey, doc, dt_detail, bookMark, plantJson);
                plantArr.put(plantJson);
                json.put(sourceKey, plantArr);
            }
            // A new interface set is created for each row, and that row's result goes to
            // dealResult before the next row is built.
            MasterDataInterfaceSet mds = new MasterDataInterfaceSet(this.getMidContext());
            JSONObject result = mds.modifyMaterial(json);
            DataInterfaceSetUtil.dealResult(result);
        }
	}
	
    /**
     * 关联物料,根据步骤验证
     * 
     * @param step
     * @throws Throwable
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void inputValidation(int step) throws Throwable {
        // Works only on the detail row under the current bookmark, not on every row of the table.
        RichDocument doc = this.getMidContext().getRichDocument();
        DataTable dataTable = doc.getDataTable("ESA_MaterialAlterDetail");
        int row = dataTable.getRowIndexByBookmark(doc.getCurrentBookMark("ESA_MaterialAlterDetail"));
        // 关联MapKey
        String oppMapKey = MAPKEY_MATERIALALTER;
        // 本表的OID
        long d_OID = dataTable.getLong(row, "OID");
        // 其他表对应的MaterialOID
        long materialOID = dataTable.getLong(row, "MaterialOID");
        // Steps 1 to 4 fill the row from the material, the plant view, the sales view and the
        // valuation view. Any other step value changes nothing, but the table is still marked
        // dirty.
        switch (step) {
        case 1:
            Long materialID = dataTable.getLong(row, "MaterialID");
            BK_Material material = BK_Material.load(_context, materialID);
            // Maps the loaded material's fields onto this detail row through the header source
            // table of the map, with the row identified by its own OID.
            ERPMapUtil.mapFieldsNoChangedByDataTable(oppMapKey, "BK_Material", doc, d_OID, material.rst, material.getBookMark());
            break;
        case 2:
            // 步骤2,3,4: 在从表中选工厂, 销售组织和分销渠道, 评估范围
            Long plantID = dataTable.getLong(row, "PlantID");
            // loadMaterialPlant throws when the row has no material or the plant view does not
            // exist, so equalsPlant is never null here.
            EGS_Material_Plant equalsPlant = loadMaterialPlant(dataTable, row, plantID, materialOID);
            ERPMapUtil.mapFieldsNoChangedByDataTable(oppMapKey, "EGS_Material_Plant", doc, d_OID, equalsPlant.rst, equalsPlant.getBookMark());
            break;
        case 3:
            // loadMaterialSd returns null while the sales organization or the distribution channel
            // is still 0, so mapping waits until both are chosen.
            EGS_Material_SD equalsSd = loadMaterialSd(dataTable, row, materialOID);
            if (equalsSd != null)
                ERPMapUtil.mapFieldsNoChangedByDataTable(oppMapKey, "EGS_Material_SD", doc, d_OID, equalsSd.rst, equalsSd.getBookMark());
            break;
        case 4:
            // Step 4 reads the plant from FIAndCOPlantID rather than PlantID and uses it as the
            // valuation area.
            Long plantID2 = dataTable.getLong(row, "FIAndCOPlantID");
            EGS_MaterialValuationArea equalsValuation = EGS_MaterialValuationArea.loader(_context).SOID(materialOID).ValuationAreaID(plantID2).load();
            
            // When no valuation view exists for that plant, the row's FI and CO status flags are
            // reset to 0 instead of raising an error.
            if (equalsValuation == null) {
                dataTable.setInt(row, "Status_FI", 0);
                dataTable.setInt(row, "Status_CO", 0);
            } else {
                ERPMapUtil.mapFieldsNoChangedByDataTable(oppMapKey, "EGS_MaterialValuationArea", doc, d_OID, equalsValuation.rst, equalsValuation.getBookMark());
            }
            break;
        }
        // Marks the detail table dirty after every step, including step values that matched no
        // case.
        doc.addDirtyTableFlag("ESA_MaterialAlterDetail");
    }
    
    /**
     * 从表中选定的物料,通过销售组织和分销渠道, 在物料销售试图中取 原物料销售试图对应的值
     * 
     * @param dataTable
     * @param row
     * @param materialOID
     * @throws Throwable
     */
    private EGS_Material_SD loadMaterialSd(DataTable dataTable, int row, Long materialOID) throws Throwable {
        // 查询物料销售视图, 根据 [销售组织] + [分销渠道] 进行查询
        Long saleOrganizationID = dataTable.getLong(row, "SaleOrganizationID");
        Long distributionChannelID = dataTable.getLong(row, "DistributionChannelID");
        EGS_Material_SD equalsSD = null;
        // A material of 0 throws and asks for the material first. With a material but either sales
        // ID still 0, the method returns null. With both IDs set, a missing sales view throws an
        // error naming the two IDs.
        if (!"".equals(materialOID) && !materialOID.equals(0L)) {
            if (!saleOrganizationID.equals(0L) && !distributionChannelID.equals(0L)) {
                equalsSD = EGS_Material_SD.loader(_context).SOID(materialOID).SaleOrganizationID(saleOrganizationID)
                        .DistributionChannelID(distributionChannelID).load();
                if (equalsSD == null) {
                    throw new Exception("此物料在 销售组织：" + saleOrganizationID + " 和分销渠道:" + distributionChannelID + " 不存在对应记录");
                }
            }
        } else {
            throw new Exception("请先填写物料代码，在填写销售组织");
        }
        return equalsSD;
    }
    
    /**
     * 获取此物料的物料工厂视图
     * 
     * @param dataTable
     * @param row
     * @param plantID
     * @param materialOID
     * @throws Throwable
     */
    private EGS_Material_Plant loadMaterialPlant(DataTable dataTable, int row, Long plantID, Long materialOID) throws Throwable {
        // 获取本表对应物料的物料工厂视图
        EGS_Material_Plant equalsPlant = null;
        // A material of 0 throws and asks for the material first. Otherwise the plant view for
        // that material and plant must exist, or the exception names the plant, so this method
        // never returns null.
        if (!"".equals(materialOID) && !materialOID.equals(0L)) {
            equalsPlant = EGS_Material_Plant.loader(_context).SOID(materialOID).PlantID(plantID).load();
            if (equalsPlant == null) {
                throw new Exception("此物料在 工厂" + plantID + "不存在对应记录");
            }
        } else {
            throw new Exception("请先填写物料代码，在填写工厂");
        }
        return equalsPlant;
    }
	
}
