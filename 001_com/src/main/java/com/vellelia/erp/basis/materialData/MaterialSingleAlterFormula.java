/*
 * Copies a material master record into the single-material change document and sends the edited
 * document back as a material update. selectValidation loads the material and maps it into the
 * document through the V_Material2MaterialSingleAlter map. It also maps the matching plant,
 * valuation-area, sales and detail rows, and stores the OIDs of the found rows in the header
 * fields PlantOID, ValuationAreaOID and saleOID, writing 0 when a row is not found. sysSingleAlter
 * reads those OIDs back, walks every source table of the same map, builds one JSON update request
 * and passes it to MasterDataInterfaceSet.modifyMaterial. A plant, sales or valuation-area table
 * whose stored OID is null or 0 is left out of the request.
 */
package com.vellelia.erp.basis.materialData;

import com.vellelia.erp.basis.dataInterface.MasterDataInterfaceSet;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_InspectionSetup;
import com.vellelia.erp.billentity.EGS_Material_PriceTaxRuleDtl;
import com.vellelia.erp.billentity.MaterialSingleAlter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaterialSingleAlterFormula extends EntityContextAction {

	/**
	 * Map key shared by the load direction (selectValidation) and the save direction
	 * (sysSingleAlter), so both read and write the same field mapping.
	 */
	private static final String MAPKEY_MATERIALSINGLEALTER = "V_Material2MaterialSingleAlter";
	
	public MaterialSingleAlterFormula(RichDocumentContext context) {
		super(context);
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void selectValidation(Long materialOID, Long plantID, Long saleOrganizationID, Long distributionChannelID) throws Throwable{
		RichDocument document = this.getMidContext().getRichDocument();
		MaterialSingleAlter alterBill = MaterialSingleAlter.parseDocument(document);
		Long oid = alterBill.getOID();
		// 触发映射
		if (materialOID != null && !materialOID.equals(0L)) {
			BK_Material material = BK_Material.load(_context, materialOID);
			// Maps the loaded material's current row, located by its bookmark, into the document
			// under the bill's own OID.
			ERPMapUtil.mapFieldsNoChangedByDataTable(MAPKEY_MATERIALSINGLEALTER, "BK_Material", document, oid, material.rst, material.getBookMark());
			// 一笔带出特殊处理后往下赋值
			if(!plantID.equals(0L)){
				// 工厂基本
				Long plantOID = JsonAndVerifyUtil.plantData(_context, MAPKEY_MATERIALSINGLEALTER, materialOID, plantID, "ESA_Plant");
				// A null result means the material has no plant row for this plant. Storing 0
				// instead makes sysSingleAlter skip the ESA_Plant table later.
				if(plantOID != null){
					alterBill.setValue("PlantOID", plantOID);
					List<EGS_Material_InspectionSetup> UD418Objlist = EGS_Material_InspectionSetup.loader(_context).SOID(materialOID).loadList();
					// Inspection detail rows are mapped into ESA_QMCheck only when the material
					// has at least one row.
					if(UD418Objlist != null && UD418Objlist.size() != 0){
						JsonAndVerifyUtil.detailData(document, MAPKEY_MATERIALSINGLEALTER, UD418Objlist, "EGS_Material_InspectionSetup", "ESA_QMCheck");
					}
					JsonAndVerifyUtil.plantData(_context, MAPKEY_MATERIALSINGLEALTER, materialOID, plantID, "ESA_Plant");
				}else{
					alterBill.setValue("PlantOID", 0);
				}
				// 估价范围并触发估价范围的特殊赋值
				Long oid401 = JsonAndVerifyUtil.valuationAreaData(_context, MAPKEY_MATERIALSINGLEALTER, materialOID, plantID, "ESA_ValuationArea");
				if(oid401 != null){
					alterBill.setValue("ValuationAreaOID", oid401);
				}else{
					alterBill.setValue("ValuationAreaOID", 0);
				}
			}
			// 销售组织和分销渠道都存在的表体，赋值纳税信息分页签
			if(JsonAndVerifyUtil.verifyLong(new Long[]{saleOrganizationID, distributionChannelID})){
				Long oidSD = JsonAndVerifyUtil.saleData(_context, MAPKEY_MATERIALSINGLEALTER, materialOID, saleOrganizationID, distributionChannelID, "ESA_SD");
				if(oidSD != null){
					alterBill.setValue("saleOID", oidSD);
					// Tax rule rows are restricted to the same sales organization and distribution
					// channel as the sales view, so ESA_TaxInfo matches ESA_SD.
					List<EGS_Material_PriceTaxRuleDtl> UD414Objlist = EGS_Material_PriceTaxRuleDtl.loader(_context).SOID(materialOID)
							.TaxSaleOrganizationID(saleOrganizationID).TaxDistributionChannelID(distributionChannelID).loadList();
					if(UD414Objlist != null && UD414Objlist.size() != 0){
						JsonAndVerifyUtil.detailData(document, MAPKEY_MATERIALSINGLEALTER, UD414Objlist, "EGS_Material_PriceTaxRuleDtl", "ESA_TaxInfo");
					}
				}else {
					alterBill.setValue("saleOID", 0);
				}
			}
		} else {
			// A null or 0 material OID is rejected before anything is mapped.
			throw new Exception("请选择物料");
		}
	}
	
	public void sysSingleAlter() throws Throwable {
		RichDocument document = this._context.getRichDocument();
		MaterialSingleAlter alterBill = MaterialSingleAlter.parseDocument(document);
		Long materialOID = alterBill.getMaterialID();
		Long plantID = alterBill.getPlantID();
		Long fiAndCOID = alterBill.getFIAndCOID();
		Long saleOrganizationID = alterBill.getSaleOrganizationID();
		Long distributionChannelID = alterBill.getDistributionChannelID();
		ERPMetaMap metaMap = (ERPMetaMap) this.getMidContext().getMetaFactory().getMetaCustomObject(ERPMetaMap.class, MAPKEY_MATERIALSINGLEALTER);
		Collection<?> sourceTableSet = metaMap.getSourceTableCollection();
		Iterator<?> iterator = sourceTableSet.iterator();
		JSONObject oJson = new JSONObject();
		// The top-level request updates the material itself, identified by the header material ID.
		oJson.put("InvokeFlag", "update");
		oJson.put("ERPPrimaryOID", materialOID);
		while( iterator.hasNext() ) {
			ERPMetaSourceTable sourceTable = (ERPMetaSourceTable) iterator.next();
			String sourceKey = sourceTable.getKey();
			// Basic-view fields are written directly into the top-level JSON rather than into a
			// nested array, then the loop moves on.
			if( "BK_Material".equalsIgnoreCase(sourceKey) ) {
				DataTable data1 = document.getDataTable("ESA_Basic");
				JsonAndVerifyUtil.reverseReadMapToJson(MAPKEY_MATERIALSINGLEALTER, sourceKey, document, data1, data1.getBookmark(), oJson);
				continue;
			}
			Long objectOID = null;
			DataTable dataTable = null;
			if("EGS_Material_Plant".equalsIgnoreCase(sourceKey)) {
				// 表头工厂和表体工厂都存在的表体
				if(plantID.equals(0L)){
					continue;
				}
				// 表头工厂直取单值
				oJson.put("HeadPlantID_NODB4Other", plantID);
				objectOID = alterBill.getPlantOID();
				if(objectOID == null || objectOID.equals(0L)){
					continue;
				}
				dataTable = alterBill.getDataTable("ESA_Plant");
			} else if("EGS_Material_SD".equalsIgnoreCase(sourceKey)) {
				// 表头销售组织和分销渠道都存在的表体
				if(!JsonAndVerifyUtil.verifyLong(new Long[]{saleOrganizationID, distributionChannelID})) {
					continue;
				}
				// 表头销售组织和表头分销渠道直取单值
				oJson.put("HeadSaleOrganizationID_NODB4Other", saleOrganizationID);
				oJson.put("HeadDistributionChannelID_NODB4Other", distributionChannelID);
				objectOID = alterBill.getsaleOID();
				if(objectOID == null || objectOID.equals(0L)){
					continue;
				}
				dataTable = alterBill.getDataTable("ESA_SD");
			} else if("EGS_MaterialValuationArea".equalsIgnoreCase(sourceKey)){
				// 表体物料估价
				// 表头会计科目表和表头公司代码都存在
				if(fiAndCOID.equals(0L)){
					continue;
				}
				oJson.put("HeadPlantID_NODB4Other", plantID);
				objectOID = alterBill.getValuationAreaOID();
				if(objectOID == null || objectOID.equals(0L)){
					continue;
				}
				dataTable = alterBill.getDataTable("ESA_ValuationArea");
			}else{
				// 表体物料检验或表体纳税信息
				String detailField = null;
				if("EGS_Material_InspectionSetup".equals(sourceKey)){
					// Inspection and tax tables are read as detail lists, each row identified by
					// its QMOID or TaxOID column.
					dataTable = document.getDataTable("ESA_QMCheck");
					detailField = "QMOID";
				}else if("EGS_Material_PriceTaxRuleDtl".equals(sourceKey)){
					dataTable = document.getDataTable("ESA_TaxInfo");
					detailField = "TaxOID";
				} 
				oJson.put(sourceKey, JsonAndVerifyUtil.reverseReadDetailToJson(MAPKEY_MATERIALSINGLEALTER, sourceKey, document, dataTable, detailField));
				continue;
			}
			// Child tables reaching this point need a row OID to target an existing record;
			// without one they are not sent.
			if (!sourceKey.equalsIgnoreCase("BK_Material") && objectOID == null) {
				continue;
			}
			if (dataTable == null) {
				continue;
			}
			// Each child table becomes a one-element array holding its own update flag and row
			// OID. For example, a plant row with OID 501 yields EGS_Material_Plant: [{InvokeFlag:
			// update, ERPPrimaryOID: 501, ...}].
			JSONArray oJsonArray = new JSONArray();
			JSONObject oPlantJson = new JSONObject();
			oPlantJson.put("InvokeFlag", "update");
			oPlantJson.put("ERPPrimaryOID", objectOID);
			JsonAndVerifyUtil.reverseReadMapToJson(MAPKEY_MATERIALSINGLEALTER, sourceKey, document, dataTable, dataTable.getBookmark(), oPlantJson);
			oJsonArray.put(oPlantJson);
			oJson.put(sourceKey, oJsonArray);
		}
		// All collected sections are sent in one call, so the material and its views are updated
		// together.
		new MasterDataInterfaceSet(this.getMidContext()).modifyMaterial(oJson);
	}
	
	/**
	 * 检查发货单位在基本视图中是否存在
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean issueUnitIDExistBasicView(Long materialOID, Long plantOID)  throws Throwable{
		// Delegates to JsonAndVerifyUtil with the current context and passes its result back
		// unchanged.
		return JsonAndVerifyUtil.issueUnitIDExistBasicView(this.getMidContext(), materialOID, plantOID);
	}

}
