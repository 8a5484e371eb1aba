/*
 * Builds or loads material BOM and routing documents for a generic import, chosen by form key, and
 * sets a key date on routing export. Each import first converts dictionary field values from codes
 * to IDs in place. It then reads plant, material and an alternative number from the map to decide
 * whether to reuse a stored document or create a new one. Routing lookups are filtered by plant,
 * material and a list type derived from the TCode parameter.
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

	@Override
	public RichDocument genDocByUniFieldInfo(RichDocumentContext context, String formKey, Map<String, String> filedValue)
			throws Throwable {
		RichDocument doc = null;
		if ("PP_MaterialBOM".equals(formKey)) {
			doc = bomImport(context, formKey, filedValue);
		} else if ("PP_Routing".equals(formKey)) {
			doc = routingImport(context, formKey, filedValue);
		}

		// Any form key other than the two handled ones yields null.
		return doc;
	}

	@Override
	public RichDocument genNoDBFieldByDoc(RichDocument doc) throws Throwable {
		if ("PP_Routing".equals(doc.getContext().getFormKey())) {
			doc = routingExport(doc);
		}
		// Forms other than PP_Routing are returned unchanged.
		return doc;
	}

	public RichDocument bomImport(RichDocumentContext context, String formKey, Map<String, String> filedValue)
			throws Throwable {
		// Must run before the reads below, which parse PlantID, MaterialID and BOMUsageID as long
		// IDs; codes entered in dictionary fields become IDs here.
		convertDictFieldValues(context, formKey, filedValue);
		RichDocument doc = null;
		int selectBOM = TypeConvertor.toInteger(filedValue.get("SelectBOM"));
		Long plantId = TypeConvertor.toLong(filedValue.get("PlantID"));
		Long materialId = TypeConvertor.toLong(filedValue.get("MaterialID"));
		Long bomUsageId = TypeConvertor.toLong(filedValue.get("BOMUsageID"));
		Long startDate = TypeConvertor.toLong(filedValue.get("StartDate"));
		PP_MaterialBOM material = null;
		if (selectBOM > 0) {
			// Reuse the existing BOM with this alternative number, replacing its items
			String sql = SqlString.format(MaterialBOMFormula.GenMaterialBOMByPlantIDMaterialIDUsageIDSelectBOM_SQL_1,
					plantId, materialId, bomUsageId, selectBOM);
			DataTable dt = context.getResultSet(sql);
			if (dt != null && dt.size() > 0) {
				Long gBOMId = dt.getLong(0, "SOID");
				material = PP_MaterialBOM.load(context, gBOMId);
				List<EPP_MaterialBOMDtl> bomDetailList = material.epp_materialBOMDtls();
				if (bomDetailList != null && bomDetailList.size() > 0) {
					// Every existing item row is deleted, so the loaded BOM keeps only its header
					// for the incoming items.
					for (EPP_MaterialBOMDtl formdtl : bomDetailList) {
						material.deleteEPP_MaterialBOMDtl(formdtl);
					}
				}
				List<?> list = material.epp_materialBOMEngineChanges();
				// A null engineering-change list, or more than one change row, aborts the import;
				// zero or one row passes.
				if (list == null || list.size() > 1) {
					MessageFacade.throwException("BOMANDROUTINGIMPORTEXPORT001");
				} else {
					material.setStartDate(startDate);
					material.setPlantID(plantId);
					doc = material.document;
					// ModifyTime is stamped on the header row identified by the BOM's OID.
					doc.setValue("ModifyTime", material.getOID(), ERPDateUtil.getNowTime());
				}

			} else {
				// An alternative number with no matching BOM yields a blank new document;
				// SelectBOM is not set on it here.
				doc = MidContextTool.newDocument(context, formKey);
			}
		} else {
			// No alternative given: only allowed when no BOM exists yet
			String sql = SqlString.format(MaterialBOMFormula.GenMaterialBOMByPlantIDMaterialIDUsageID_SQL_1, plantId,
					materialId, bomUsageId);
			DataTable dt = context.getResultSet(sql);
			if (dt != null && dt.size() > 0) {
				MessageFacade.throwException("BOMANDROUTINGIMPORTEXPORT002");
			} else {
				doc = MidContextTool.newDocument(context, formKey);
				// The first BOM for this plant, material and usage is given alternative number 1.
				Integer zeroBomNo = 1;
				doc.setHeadFieldValue("SelectBOM", zeroBomNo);
			}
		}

		return doc;
	}

	public RichDocument routingImport(RichDocumentContext context, String formKey, Map<String, String> filedValue)
			throws Throwable {
		convertDictFieldValues(context, formKey, filedValue);
		RichDocument doc = null;
		String tcode = TypeConvertor.toString(context.getPara("TCode"));
		Long plantId = TypeConvertor.toLong(filedValue.get("PlantID"));
		Long materialId = TypeConvertor.toLong(filedValue.get("MaterialID"));
		int selectBOM = TypeConvertor.toInteger(filedValue.get("GroupCounter"));
		RoutingFormula formula = new RoutingFormula(context);
		String routingListType = formula.getRoutingListType(tcode);
		// The loader is shared by both branches, so its plant, material and list-type filters
		// apply to each load below.
		EPP_Routing_AttributionDtl_Loader loader = EPP_Routing_AttributionDtl.loader(context)
				.PlantID(plantId).MaterialID(materialId).RoutingListType(routingListType);
		// A positive group counter must match exactly one attribution row; no match and several
		// matches abort with different messages.
		if (selectBOM > 0) {
			List<EPP_Routing_AttributionDtl> list = loader.GroupCounter(selectBOM).loadList();
			if (list == null || list.size() == 0) {
				MessageFacade.throwException("BOMANDROUTINGIMPORTEXPORT003");
			} else if (list.size() > 1) {
				MessageFacade.throwException("BOMANDROUTINGIMPORTEXPORT004");
			} else {
				PP_Routing routing = PP_Routing.load(context, list.get(0).getSOID());
				doc = routing.document;
			}
		} else {
			doc = MidContextTool.newDocument(context, formKey);
			// With no counter, the new routing takes the routing group of the first attribution
			// row for this plant and material, if one exists.
			EPP_Routing_AttributionDtl dtl = loader.loadFirst();
			if (dtl != null) {
				doc.setHeadFieldValue("RoutingGroup", dtl.getRoutingGroup());
			}
		}
		return doc;
	}

	public RichDocument routingExport(RichDocument doc) throws Throwable {
		RichDocumentContext docContext = doc.getContext();
		docContext.setParentContext(null);
		PP_Routing routing = PP_Routing.parseDocument(doc);
		List<EPP_RoutingEngineChange> list = routing.epp_routingEngineChanges();
		// The key date comes from the engineering change only when exactly one exists; otherwise
		// the parsed routing keeps its own key date.
		if (list != null && list.size() == 1) {
			routing.setKeyDate(list.get(0).getValidStartDate());
		}
		// Header details are added through a formula on a new mid context; the same doc is
		// returned.
		RoutingFormula formula = new RoutingFormula(doc.getContext().newMidContext());
        formula.addRouting_HeadDtl(routing);
        return doc;
	}

	/**
	 * Rewrites map values in place: fields whose control type is Dict, matched case-insensitively,
	 * have their text replaced by the dictionary ID found through the form's item key for that
	 * field. All other values are put back unchanged.
	 */
	private void convertDictFieldValues(RichDocumentContext context, String formKey, Map<String, String> filedValue)
			throws Throwable {
		IDLookup idLook = IDLookup.getIDLookup(context.getMetaFactory().getMetaForm(formKey));
		for (String key : filedValue.keySet()) {
			String value = filedValue.get(key);
			if (idLook.getFieldControlType(key).equalsIgnoreCase("Dict")) {
				value = FieldValueUtil.getDictId(context, idLook.getItemKeyByFieldKey(key), key, value).toString();
			}
			filedValue.put(key, value);
		}
	}

}
