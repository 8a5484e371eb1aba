/*
 * Builds or reopens production documents from imported field maps, and prepares routing documents
 * for export. genDocByUniFieldInfo picks the BOM path or the routing path by form key. Both paths
 * first rewrite dictionary-type values in the field map to IDs. They then either load an existing
 * document to be overwritten or create a new one, and raise message exceptions on ambiguous or
 * conflicting matches. genNoDBFieldByDoc changes only routing documents, filling the key date and
 * routing header details.
 */
package com.vellelia.erp.pp.docImpl;

import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_RoutingEngineChange;
import com.vellelia.erp.billentity.EPP_Routing_AttributionDtl;
import com.vellelia.erp.billentity.EPP_Routing_AttributionDtl_Loader;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.io.handler.gendocinterface.IGenDocInterface;
import com.vellelia.erp.io.util.FieldValueUtil;
import com.vellelia.erp.pp.masterdata.MaterialBOMFormula;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;
import java.util.Map;

public class BOMAndRoutingImportExport extends IGenDocInterface {

	public RichDocument genDocByUniFieldInfo(RichDocumentContext _context, String formKey,
			Map<String, String> fieldMap) throws Throwable {
		// Form keys other than PP_MaterialBOM and PP_Routing fall through, so the caller gets
		// null.
		RichDocument doc = null;
		if ("PP_MaterialBOM".equals(formKey)) {
			doc = this.bomImport(_context, formKey, fieldMap);
		} else if ("PP_Routing".equals(formKey)) {
			doc = this.routingImport(_context, formKey, fieldMap);
		}
		return doc;
	}

	/**
	 * Documents of any other form are returned unchanged.
	 */
	public RichDocument genNoDBFieldByDoc(RichDocument doc) throws Throwable {
		if ("PP_Routing".equals(doc.getContext().getFormKey())) {
			doc = this.routingExport(doc);
		}
		return doc;
	}

	public RichDocument bomImport(RichDocumentContext _context, String formKey, Map<String, String> fieldMap)
			throws Throwable {
		// This must run first, because the lookups below read plant, material and usage from
		// fieldMap and need IDs rather than the imported codes.
		this.convertDictFieldsToIds(_context, formKey, fieldMap);
		RichDocument doc = null;
		int selectBom = TypeConvertor.toInteger(fieldMap.get("SelectBOM"));
		Long plantID = TypeConvertor.toLong(fieldMap.get("PlantID"));
		Long materialID = TypeConvertor.toLong(fieldMap.get("MaterialID"));
		Long bomUsageID = TypeConvertor.toLong(fieldMap.get("BOMUsageID"));
		Long startDate = TypeConvertor.toLong(fieldMap.get("StartDate"));
		PP_MaterialBOM bom = null;
		DataTable dt = null;
		// A positive SelectBOM targets one alternative BOM to overwrite. Otherwise the import may
		// only create the first BOM for this plant, material and usage.
		if (selectBom > 0) {
			dt = _context.getResultSet(SqlString.format(MaterialBOMFormula.GenMaterialBOMByPlantIDMaterialIDUsageIDSelectBOM_SQL_1, plantID, materialID, bomUsageID, selectBom));
			if (dt != null && dt.size() > 0) {
				bom = PP_MaterialBOM.load(_context, dt.getLong(0, "SOID"));
				List<EPP_MaterialBOMDtl> bomDtlList = bom.epp_materialBOMDtls();
				// All existing item rows are deleted, so the imported rows replace them instead of
				// being appended.
				if (bomDtlList != null && bomDtlList.size() > 0) {
					for (EPP_MaterialBOMDtl bomDtl : bomDtlList) {
						bom.deleteEPP_MaterialBOMDtl(bomDtl);
					}
				}
				List<?> bomEngineChgList = bom.epp_materialBOMEngineChanges();
				// A null list, or more than one engineering change record, takes the exception
				// branch. Only a BOM with at most one change record has its start date and plant
				// overwritten.
				if (bomEngineChgList != null && bomEngineChgList.size() <= 1) {
					bom.setStartDate(startDate);
					bom.setPlantID(plantID);
					doc = bom.document;
					doc.setValue("ModifyTime", bom.getOID(), ERPDateUtil.getNowTime()); //外部导入更新时更新时间
				} else {
					MessageFacade.throwException("BOMANDROUTINGIMPORTEXPORT001");
				}
			} else {
				//物料+工厂+用途+状态未找到BOM时新建单据
				doc = MidContextTool.newDocument(_context, formKey);
			}
		} else {
			// Without SelectBOM, any existing BOM for this plant, material and usage blocks
			// creation, so an import cannot add a second alternative implicitly.
			dt = _context.getResultSet(SqlString.format(MaterialBOMFormula.GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1, plantID, materialID, bomUsageID));
			if (dt != null && dt.size() > 0) {
				MessageFacade.throwException("BOMANDROUTINGIMPORTEXPORT002");
			} else {
				doc = MidContextTool.newDocument(_context, formKey);
				// The new BOM is numbered as alternative 1.
				doc.setHeadFieldValue("SelectBOM", 1);
			}
		}
		return doc;
	}

	public RichDocument routingImport(RichDocumentContext _context, String formKey, Map<String, String> fieldMap)
			throws Throwable {
		this.convertDictFieldsToIds(_context, formKey, fieldMap);
		RichDocument doc = null;
		// The transaction code in the context decides the routing list type, so the same plant and
		// material can match different routing rows depending on the calling transaction.
		String tCode = TypeConvertor.toString(_context.getPara("TCode"));
		Long plantID = TypeConvertor.toLong(fieldMap.get("PlantID"));
		Long materialID = TypeConvertor.toLong(fieldMap.get("MaterialID"));
		int groupCounter = TypeConvertor.toInteger(fieldMap.get("GroupCounter"));
		String routingListType = new RoutingFormula(_context).getRoutingListType(tCode);
		EPP_Routing_AttributionDtl_Loader routingDtlLoader = EPP_Routing_AttributionDtl.loader(_context).PlantID(plantID)
				.MaterialID(materialID).RoutingListType(routingListType);
		// With a group counter, exactly one attribution row must match. None raises
		// BOMANDROUTINGIMPORTEXPORT003, several raise BOMANDROUTINGIMPORTEXPORT004, and one
		// reloads that routing by its SOID.
		if (groupCounter > 0) {
			List<EPP_Routing_AttributionDtl> dtlList = routingDtlLoader.GroupCounter(groupCounter).loadList();
			if (dtlList != null && dtlList.size() != 0) {
				if (dtlList.size() > 1) {
					MessageFacade.throwException("BOMANDROUTINGIMPORTEXPORT004");
				} else {
					EPP_Routing_AttributionDtl dtl = dtlList.get(0);
					doc = PP_Routing.load(_context, dtl.getSOID()).document;
				}
			} else {
				MessageFacade.throwException("BOMANDROUTINGIMPORTEXPORT003");
			}
		} else {
			// Without a group counter, a new routing is always created. If any attribution row for
			// this plant, material and list type exists, its routing group is copied onto the new
			// routing.
			doc = MidContextTool.newDocument(_context, formKey);
			EPP_Routing_AttributionDtl dtl = routingDtlLoader.loadFirst();
			if (dtl != null) {
				doc.setHeadFieldValue("RoutingGroup", dtl.getRoutingGroup());
			}
		}

		return doc;
	}

	/**
	 * 重新解析传入的Document，设置关键日期并补充工艺路线抬头明细后返回Document
	 */
	public RichDocument routingExport(RichDocument doc) throws Throwable {
		doc.getContext().setParentContext(null);
		PP_Routing routing = PP_Routing.parseDocument(doc);
		List<EPP_RoutingEngineChange> engineChgList = routing.epp_routingEngineChanges();
		// The key date is set only when exactly one engineering change exists. With none or
		// several, the parsed value is left as it is.
		if (engineChgList != null && engineChgList.size() == 1) {
			routing.setKeyDate(engineChgList.get(0).getValidStartDate());
		}
		// Header details are added through a fresh mid context taken from the document's context,
		// and the same doc instance is returned.
		new RoutingFormula(doc.getContext().newMidContext()).addRouting_HeadDtl(routing);
		return doc;
	}
	
	/**
	 * 将字典类型字段转换成其编号的方法，如工厂、物料编码转换成对应编号，调用现成的getDictId方法
	 */
	private void convertDictFieldsToIds(RichDocumentContext context, String formKey, Map<String, String> fieldMap)
			throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(context.getMetaFactory().getMetaForm(formKey));
		// Values are replaced in place under their existing keys, so callers read IDs afterwards.
		// Non-Dict fields are written back unchanged, and a plant code in a Dict field becomes
		// that plant's ID as a string.
		for (String fieldKey : fieldMap.keySet()) {
			String fieldKeyValue = fieldMap.get(fieldKey);
			if (idLookup.getFieldControlType(fieldKey).equalsIgnoreCase("Dict")) {
				fieldKeyValue = FieldValueUtil.getDictId(context, idLookup.getItemKeyByFieldKey(fieldKey), fieldKey,
						fieldKeyValue).toString();
			}
			fieldMap.put(fieldKey, fieldKeyValue);
		}
	}
}
