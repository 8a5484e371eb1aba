/*
 * Copies a master-data record's organization-specific view, such as its data for a plant or sales
 * area, from one source organization to one or more target organizations, for vendors, customers,
 * accounts and materials. vendorExtend, customerExtend and accountExtend check that grid rows are
 * selected and then call extendSelectedOrgs. That method uses buildExtendTargets and combineOrgIds
 * to expand the "To_" head fields into organization combinations, then calls extendDictData for
 * each selected record and target. materialExtend follows the same pattern through V_Material
 * table entities, with copyStatusFields and fillSonTableEntities doing the copying. Every outcome
 * becomes one row in a message table through appendExtendMessage. The remaining public methods
 * return "key,caption;" lists and checks that drive the profile screens, and statusKey2MapKey
 * links material status columns to copy maps.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.ShortNameFunction;
import com.vellelia.erp.basis.dictionary.util.OrganizationDictUtil;
import com.vellelia.erp.billentity.EMM_ExtendProfileDtl;
import com.vellelia.erp.billentity.EMM_ExtendProfileDtl_Loader;
import com.vellelia.erp.billentity.EMM_MaterialExtendProfile;
import com.vellelia.erp.billentity.EMM_MaterialExtendProfile_Loader;
import com.vellelia.erp.billentity.ESD_SaleArea;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.co.ml.formula.MaterialLedgerFormula;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Formula helpers such as evalFormula, getRichDocument, getMidContext and _context are inherited
 * from the parent class. Each public method works on the document held by the context passed to
 * the constructor.
 */
public class MasterDataExpansion extends MaterialFormula {
	/**
	 * Prefix of the head fields that hold the target organizations as a comma-separated ID list;
	 * the single value "0" stands for every item of the organization dictionary.
	 */
	private static final String CopyTO = "To_";
	/**
	 * Shared prefix of the message-table column keys. Because it is a compile-time constant, the
	 * concatenated keys below are constants too.
	 */
	private static final String MsgPre = "Msg";
	/**
	 * Prefix of the head fields that hold the single source organization ID for each organization
	 * field. Some lines use the literal "Fm_", which has the same value.
	 */
	private static final String CopyFm = "Fm_";

	/**
	 * Column of the message table that receives MessageType_Warn, MessageType_Error or
	 * MessageType_Success.
	 */
	private static final String ItemMessageType = "ItemMessageType";

	/**
	 * Message column for the caption of the view being extended.
	 */
	private static final String MsgViewCaption = MsgPre + "ViewCaption";

	/**
	 * Message column for the source organizations, written as a run of 【code name】 blocks.
	 */
	private static final String MsgExtendOrgFrom = MsgPre + "ExtendOrgFrom";

	/**
	 * Message column for the target organizations, in the same 【code name】 format.
	 */
	private static final String MsgExtendOrgTo = MsgPre + "ExtendOrgTo";

	/**
	 * Used when a combination is skipped, for example because the source has no view data or the
	 * target already has it.
	 */
	private static final int MessageType_Warn = 1;

	/**
	 * Used when saving a combination throws; the exception message becomes the detail text.
	 */
	private static final int MessageType_Error = 2;

	/**
	 * Used when a combination is saved and committed.
	 */
	private static final int MessageType_Success = 3;

	/**
	 * Entry point for the vendor extension screen. It fails before any work if no EMM_VendorExtend
	 * row has IsSelect set to 1, or if no organization identities are configured for V_Vendor.
	 */
	public void vendorExtend() throws Throwable {
		RichDocument document = this.getRichDocument();
		String mainTableKey = "EMM_VendorExtend", identityKey = "IsSelect";

		// The localized text is passed as an argument to the MASTERDATAEXPANSION004 message, which
		// is raised when nothing is selected.
		checkAnySelected(document, mainTableKey, identityKey, ERPStringUtil.formatMessage(this.getEnv(), "没有选择任何供应商，请先选择供应商", new Object[]{}));

		String dictKey = "V_Vendor";
		OrganizationDataIdentity[] orgDatas = OrganizationDictUtil.getOrgDatas(this.getMidContext(), dictKey);
		if (orgDatas != null) {
			extendSelectedOrgs(orgDatas, dictKey);
		}
		else {			
			MessageFacade.throwException("MASTERDATAEXPANSION001", new Object[]{dictKey});
		}
	}

	/**
	 * Customer counterpart of vendorExtend. For the V_Customer form key, extendDictData runs a
	 * formula instead of the DicModify action and releases business locks after saving.
	 */
	public void customerExtend() throws Throwable {
		RichDocument document = this.getRichDocument();
		String mainTableKey = "ESD_CustomerExtend", identityKey = "IsSelect";

		checkAnySelected(document, mainTableKey, identityKey, ERPStringUtil.formatMessage(this.getEnv(), "没有选择任何客户，请先选择客户", new Object[]{}));

		String dictKey = "V_Customer";
		OrganizationDataIdentity[] orgDatas = OrganizationDictUtil.getOrgDatas(this.getMidContext(), dictKey);
		if (orgDatas != null) {
			extendSelectedOrgs(orgDatas, dictKey);
		}
		else {
			MessageFacade.throwException("MASTERDATAEXPANSION001", new Object[]{dictKey});
		}
	}

	/**
	 * Account counterpart of vendorExtend. Unlike the other two entry points, it raises
	 * MASTERDATAEXPANSION002 when no organization identities exist.
	 */
	public void accountExtend() throws Throwable {
		RichDocument document = this.getRichDocument();
		String mainTableKey = "EFI_AccountExtend", identityKey = "IsSelect";

		checkAnySelected(document, mainTableKey, identityKey, ERPStringUtil.formatMessage(this.getEnv(), "没有选择任何科目，请先选择科目", new Object[]{}));

		String dictKey = "V_Account";
		OrganizationDataIdentity[] orgDatas = OrganizationDictUtil.getOrgDatas(this.getMidContext(), dictKey);
		if (orgDatas != null) {
			extendSelectedOrgs(orgDatas, dictKey);
		}
		else {			
			MessageFacade.throwException("MASTERDATAEXPANSION002", new Object[]{dictKey});
		}
	}

	/**
	 * Precondition check that throws instead of returning a flag. It raises MASTERDATAEXPANSION003
	 * when the table is absent or has no rows, and MASTERDATAEXPANSION004 with errMsg when no row
	 * has identityKey equal to 1.
	 */
	private void checkAnySelected(RichDocument doc, String tableKey, String identityKey, String errMsg) throws Throwable {
		DataTable mainTable = doc.get(tableKey);
		if (mainTable == null || mainTable.isEmpty()) {
			MessageFacade.throwException("MASTERDATAEXPANSION003");
		}

		boolean hasSelect = false;
		// The scan stops at the first selected row, because a single selection is enough to
		// continue.
		for (int i = 0; i < mainTable.size(); i++) {
			if (mainTable.getInt(i, identityKey) == 1) {
				hasSelect = true;
				break;
			}
		}

		if (!hasSelect) {
			MessageFacade.throwException("MASTERDATAEXPANSION004", new Object[]{errMsg});
		}
	}

	/**
	 * Runs the whole extension for the current screen. It first clears old messages, then builds
	 * the target views once, then extends each selected grid row to each target. formKey is the
	 * dictionary form that is loaded and saved, for example V_Vendor.
	 */
	private void extendSelectedOrgs(OrganizationDataIdentity[] identitys, String formKey) throws Throwable {
		// The message table key comes from the screen's form key, so each extension screen writes
		// to its own "...ExtendErrorMessage_NODB" table. A missing table is allowed, because
		// appendExtendMessage ignores a null table.
		String tableKey = getRichDocument().getMetaForm().getKey() + "ExtendErrorMessage_NODB";
		DataTable targetDt = getRichDocument().getDataTable(tableKey);
		if (targetDt != null && !targetDt.isEmpty()) {
			targetDt.clear();
		}
		// Built before the row loop, so every selected record is extended to the same set of
		// targets.
		List<ExtendToDictViewData> extendToDictViewDatas = buildExtendTargets(identitys);
		if (CollectionUtils.isEmpty(extendToDictViewDatas)) {
			// Thrown when no view identity is ticked in the header, or when the ticked ones
			// produce no target view objects.
			MessageFacade.throwException("MASTERDATAEXPANSION005", new Object[]{"不存在任何目标数据"});
		}
		String mainTableKey = this.getMidContext().getDataObject().getMainTableKey();
		DataTable dataTable = getDocument().getDataTable(mainTableKey);
		String identityField = "IsSelect";
		for (int i = 0; i < dataTable.size(); i++) {
			// OID of the dictionary record in this grid row. It becomes the record loaded as both
			// the source and the target.
			Long dictSOID = dataTable.getLong(i, "OID");
			Integer select = dataTable.getInt(i, identityField);
			if (select == 0) {
				continue;
			}
			for (ExtendToDictViewData extendToDictViewData : extendToDictViewDatas) {
				ExtendFromDictViewData viewData = new ExtendFromDictViewData();
				viewData.setDictSOID(dictSOID);
				viewData.setViewIdentityFieldKey(extendToDictViewData.getViewIdentityFieldKey());
				viewData.setViewIdentityFieldCaption(extendToDictViewData.getViewIdentityFieldCaption());
				viewData.setHeadOrganizationKeyToDtlOrganizationKey(extendToDictViewData.getHeadOrganizationKeyToDtlOrganizationKey());
				Map<String, Long> orgs = new HashMap<>();
				// The first target combination only supplies the set of organization field keys.
				// Its values are not used, because each key is filled from the matching "Fm_" head
				// field instead. The method therefore expects every target view to have at least
				// one combination.
				Map<String, Long> fields = extendToDictViewData.getOrganizationViews().get(0);
				for (String fieldKey : fields.keySet()) {
					Long value = TypeConvertor.toLong(getRichDocument().getHeadFieldValue("Fm_" + fieldKey));
					orgs.put(fieldKey, value);
				}
				viewData.setOrganizationView(orgs);
				// Each record and target pair is extended and committed on its own, so a failure
				// in one pair is logged and the other pairs still run.
				extendDictData(viewData, extendToDictViewData, formKey, targetDt);
			}
		}
		// Marks the message table as changed so that the rows written during this run travel back
		// with the document.
		getRichDocument().addDirtyTableFlag(tableKey);
	}

	/**
	 * Turns the header selections into target descriptions. There is one ExtendToDictViewData per
	 * ticked identity field, each with a list of organization combinations and a map from head
	 * organization field to detail organization field. Sub-views, and for the company-code
	 * identity a child view, hang under it. Identities whose identity head field is not 1 are
	 * ignored.
	 */
	private List<ExtendToDictViewData> buildExtendTargets(OrganizationDataIdentity[] identitys) throws Throwable {
		List<ExtendToDictViewData> extendToDictViewDatas = new ArrayList<>();
		for (OrganizationDataIdentity identity : identitys) {
			Integer integer = TypeConvertor.toInteger(getRichDocument().getHeadFieldValue(identity.identityField));
			// The header flag of the view is converted to an Integer and compared with 1. Only
			// ticked views produce targets.
			if (integer == 1) {
				ExtendToDictViewData viewData = null;
				// Identities that share an identity field are merged into one target object, so
				// their combinations end up in one list.
				for (ExtendToDictViewData toDictViewData : extendToDictViewDatas) {
					if (toDictViewData.getViewIdentityFieldKey().equals(identity.identityField)) {
						viewData = toDictViewData;
						break;
					}
				}
				if (viewData == null) {
					viewData = new ExtendToDictViewData();
					viewData.setViewIdentityFieldKey(identity.identityField);
					viewData.setViewIdentityFieldCaption(identity.identityFieldCaption);
					List<Map<String, Long>> matrixViews = new ArrayList<>();
					Map<String, String> headOrganizationKeyToDtlOrganizationKey = new HashMap<>();
					viewData.setOrganizationViews(matrixViews);
					viewData.setHeadOrganizationKeyToDtlOrganizationKey(headOrganizationKeyToDtlOrganizationKey);
					extendToDictViewDatas.add(viewData);
				}
				// 属性树：有一个
				if (identity.headFields.length == 1) {
					// A single organization field gives one combination per listed ID. For
					// example, a "To_" value of "11,12" gives the combinations {field:11} and
					// {field:12}.
					String headField = identity.headFields[0];
					viewData.getHeadOrganizationKeyToDtlOrganizationKey().put(identity.headFields[0], identity.dataFields[0]);
					String copyFieldKey = CopyTO + headField;
					String idStr = TypeConvertor.toString(getRichDocument().getHeadFieldValue(copyFieldKey));
					// 全部
					if ("0".equals(idStr)) {
						// "0" means all organizations. The dictionary behind the head field is
						// found through the identity's lookup, and the value is replaced by the
						// IDs of all of its items.
						String orgDictKey = identity.idlookup.getItemKeyByFieldKey(headField);
						idStr = getAllItemIds(orgDictKey);
					}
					for (String idText : idStr.split(",")) {
						Map<String, Long> organizationView = new HashMap<>();
						organizationView.put(headField, TypeConvertor.toLong(idText));
						viewData.getOrganizationViews().add(organizationView);
					}
				}
				// 属性树：由多个属树组合
				else if (identity.identityField.equals("IsSD_NODB4Other")) {
					// listAll keeps one ID list per head field, in head-field order. combineOrgIds
					// then fills newList with every cross combination.
					List<List<Long>> listAll = new ArrayList<>();
					List<List<Long>> newList = new ArrayList<>();
					for (int i = 0; i < identity.headFields.length; i++) {
						viewData.getHeadOrganizationKeyToDtlOrganizationKey().put(identity.headFields[i], identity.dataFields[i]);
						String headField = identity.headFields[i];
						String copyFieldKey = CopyTO + headField;
						String idStr = TypeConvertor.toString(getRichDocument().getHeadFieldValue(copyFieldKey));
						// 全部
						if ("0".equals(idStr)) {
							String orgDictKey = identity.idlookup.getItemKeyByFieldKey(headField);
							idStr = getAllItemIds(orgDictKey);
						}
						List<Long> ids = new ArrayList<>();
						for (String idText : idStr.split(",")) {
							ids.add(TypeConvertor.toLong(idText));
						}
						listAll.add(ids);
					}
					int k = 0;
					// For example, lists [1,2], [5] and [7,8] give four combinations: [1,5,7],
					// [1,5,8], [2,5,7] and [2,5,8]. Each one is turned into a map keyed by the
					// head field at the same position.
					combineOrgIds(listAll, newList, new ArrayList<Long>(), k);
					for (List<Long> list : newList) {
						Map<String, Long> organizationView = new HashMap<>();
						for (int i = 0; i < identity.headFields.length; i++) {
							organizationView.put(identity.headFields[i], list.get(i));
						}
						viewData.getOrganizationViews().add(organizationView);
					}
				}
				// 会计
				if (identity.identityField.equals("IsCompanyCode_NODB4Other")) {
					// The company-code identity keeps its view as the parent and attaches a new
					// child view that targets the detail column FS_CompanyCodeID.
					// setSonExtendToDictViewDatas replaces any child list set earlier for this
					// parent.
					ExtendToDictViewData parent = viewData;
					parent.setSonExtendToDictViewDatas(new ArrayList<ExtendToDictViewData>());
					viewData =  new ExtendToDictViewData();
					viewData.setViewIdentityFieldKey(identity.identityField);
					viewData.setViewIdentityFieldCaption(identity.identityFieldCaption);
					List<Map<String, Long>> matrixViews = new ArrayList<>();
					Map<String, String> headOrganizationKeyToDtlOrganizationKey = new HashMap<>();
					viewData.setOrganizationViews(matrixViews);
					viewData.setHeadOrganizationKeyToDtlOrganizationKey(headOrganizationKeyToDtlOrganizationKey);
					parent.getSonExtendToDictViewDatas().add(viewData);
					String headField = identity.headFields[0];
					viewData.getHeadOrganizationKeyToDtlOrganizationKey().put(identity.headFields[0], "FS_CompanyCodeID");
					String copyFieldKey = CopyTO + headField;
					// The "To_" value is split as it stands here, so each listed ID becomes one
					// child combination.
					String idStr = TypeConvertor.toString(getRichDocument().getHeadFieldValue(copyFieldKey));					
					for (String idText : idStr.split(",")) {
						Map<String, Long> organizationView = new HashMap<>();
						organizationView.put(headField, TypeConvertor.toLong(idText));
						viewData.getOrganizationViews().add(organizationView);
					}
				}
				// 子视图不为空
				if (identity.sonOrgDatas != null) {
					// parent is whatever viewData refers to at this point. For the company-code
					// identity that is the child just created, so its sub-views are nested one
					// level deeper than for other identities.
					ExtendToDictViewData parent = viewData;
					for (OrganizationDataIdentity organizationDataIdentity : identity.sonOrgDatas) {
						// The child list is created lazily, once per parent, and then shared by
						// all of this identity's sub-views.
						if (parent.getSonExtendToDictViewDatas() == null) {
							parent.setSonExtendToDictViewDatas(new ArrayList<ExtendToDictViewData>());
						}
						// Each sub-identity always becomes a new child view, even when another
						// sub-view with the same identity field already exists.
						viewData =  new ExtendToDictViewData();
						viewData.setViewIdentityFieldKey(organizationDataIdentity.identityField);
						viewData.setViewIdentityFieldCaption(organizationDataIdentity.identityFieldCaption);
						List<Map<String, Long>> matrixViews = new ArrayList<>();
						Map<String, String> headOrganizationKeyToDtlOrganizationKey = new HashMap<>();
						viewData.setOrganizationViews(matrixViews);
						viewData.setHeadOrganizationKeyToDtlOrganizationKey(headOrganizationKeyToDtlOrganizationKey);
						parent.getSonExtendToDictViewDatas().add(viewData);
						// 属性树：有一个
						if (organizationDataIdentity.headFields.length == 1) {
							String headField = organizationDataIdentity.headFields[0];
							viewData.getHeadOrganizationKeyToDtlOrganizationKey().put(organizationDataIdentity.headFields[0], organizationDataIdentity.dataFields[0]);
							String copyFieldKey = CopyTO + headField;
							String idStr = TypeConvertor.toString(getRichDocument().getHeadFieldValue(copyFieldKey));
							for (String idText : idStr.split(",")) {
								Map<String, Long> organizationView = new HashMap<>();
								organizationView.put(headField, TypeConvertor.toLong(idText));
								viewData.getOrganizationViews().add(organizationView);
							}
						}
						// 属性树：由多个属树组合
						else if (organizationDataIdentity.identityField.equals("IsSD_NODB4Other")) {
							List<List<Long>> listAll = new ArrayList<>();
							List<List<Long>> newList = new ArrayList<>();
							for (int i = 0; i < organizationDataIdentity.headFields.length; i++) {
								viewData.getHeadOrganizationKeyToDtlOrganizationKey().put(organizationDataIdentity.headFields[i], organizationDataIdentity.dataFields[i]);
								String headField = organizationDataIdentity.headFields[i];
								String copyFieldKey = CopyTO + headField;
								String idStr = TypeConvertor.toString(getRichDocument().getHeadFieldValue(copyFieldKey));
								// 全部
								if ("0".equals(idStr)) {
									String orgDictKey = organizationDataIdentity.idlookup.getItemKeyByFieldKey(headField);
									idStr = getAllItemIds(orgDictKey);
								}
								List<Long> ids = new ArrayList<>();
								for (String idText : idStr.split(",")) {
									ids.add(TypeConvertor.toLong(idText));
								}
								listAll.add(ids);
							}
							int k = 0;
							combineOrgIds(listAll, newList, new ArrayList<Long>(), k);
							for (List<Long> list : newList) {
								Map<String, Long> organizationView = new HashMap<>();
								for (int i = 0; i < organizationDataIdentity.headFields.length; i++) {
									organizationView.put(organizationDataIdentity.headFields[i], list.get(i));
								}
								viewData.getOrganizationViews().add(organizationView);
							}
						}
					}
				}
			}
		}
		return extendToDictViewDatas;
	}

	/**
	 * Extends one source record to every combination of one target view. For each combination it
	 * loads a clean source document and the target document, checks the row states, copies columns
	 * according to the EMM_ExtendProfileDtl profiles and sub-views, and then saves. Every
	 * combination gets its own context, commit or rollback, and message row.
	 */
	private void extendDictData(ExtendFromDictViewData fromDictViewData, ExtendToDictViewData toDictViewData,
			String dictKey, DataTable messageTable) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(MetaFactory.getGlobalInstance().getMetaForm(dictKey));

		// The source organizations are the same for all combinations, so their label is built
		// once. Unlike the target label, an entry with a blank code is still appended here.
		StringBuilder fromOrgListText = new StringBuilder();
		Map<String, Long> organizationView = fromDictViewData.getOrganizationView();
		for (Map.Entry<String, Long> entry : organizationView.entrySet()) {
			String orgDictKey = idLookup.getItemKeyByFieldKey(entry.getKey());
			Long orgOID = entry.getValue();
			// Code and name come from the GetDictValue formula, with the OID written directly into
			// the formula text.
			String orgCode = TypeConvertor.toString(evalFormula("GetDictValue('" + orgDictKey + "', " + orgOID + ", 'Code')", "获取Code"));
			String orgName = TypeConvertor.toString(evalFormula("GetDictValue('" + orgDictKey + "', " + orgOID + ", 'Name')", "获取Name"));
			fromOrgListText.append("【").append(orgCode).append(" ").append(orgName).append("】");
		}

		for (Map<String, Long> organizationField : toDictViewData.getOrganizationViews()) {
			// The source document is reloaded for each combination. Each pass copies from a fresh
			// source, independent of any edits made on an earlier pass.
			RichDocument document = newDictDocument(idLookup, dictKey, fromDictViewData);
			// Child context of the current one. Commit or rollback at the end of the pass affects
			// only this combination.
			RichDocumentContext midContext = new RichDocumentContext(getMidContext());
			
			StringBuilder orgViewListText = new StringBuilder();
			for (String fieldKey : organizationField.keySet()) {
				String orgDictKey = idLookup.getItemKeyByFieldKey(fieldKey);
				Long orgOID = organizationField.get(fieldKey);
				String orgCode = TypeConvertor.toString(evalFormula("GetDictValue('" + orgDictKey + "', " + orgOID + ", 'Code')", "获取Code"));
				String orgName = TypeConvertor.toString(evalFormula("GetDictValue('" + orgDictKey + "', " + orgOID + ", 'Name')", "获取Name"));
				// Organizations whose code comes back blank are left out of the target label.
				if (!StringUtil.isBlankOrNull(orgCode)) {
					orgViewListText.append("【").append(orgCode).append(" ").append(orgName).append("】");
				}
			}
			
			try {
				RichDocument loadObject = midContext.newDocument(dictKey, null);
				// DictOID tells the load which record to bring in. The FilterMap below narrows the
				// record's detail tables to the target organizations.
				midContext.setPara("DictOID", fromDictViewData.getDictSOID());

				FilterMap filterMap = new FilterMap();
				filterMap.setOID(fromDictViewData.getDictSOID());
				
				// The header is set up as if the user had ticked this view and chosen the target
				// organizations, before the load runs.
				loadObject.setHeadFieldValue(toDictViewData.getViewIdentityFieldKey(), 1);
				for (String fieldKey : organizationField.keySet()) {
					loadObject.setHeadFieldValue(fieldKey, organizationField.get(fieldKey));
				}
				// Groups the view's organization fields by the detail table they belong to. Only
				// the first field found for a table becomes a load condition for that table; the
				// others are still kept for the copy below.
				Map<String, List<Map.Entry<String, String>>> tableKeyToFields = new HashMap<>();
				for (Map.Entry<String, String> entry : toDictViewData.getHeadOrganizationKeyToDtlOrganizationKey().entrySet()) {
					String tableKey = idLookup.getTableKeyByFieldKey(entry.getValue());
					String columnKey = idLookup.getColumnKeyByFieldKey(entry.getValue());
					if (!tableKeyToFields.containsKey(tableKey)) {
						List<Map.Entry<String, String>> datas = new ArrayList<>();
						datas.add(entry);
						tableKeyToFields.put(tableKey, datas);
						filterMap.putFieldValueCondition(tableKey, columnKey, organizationField.get(entry.getKey()));
					}
					else {
						tableKeyToFields.get(tableKey).add(entry);
					}
				}
				// Non-head tables that do not belong to this view get an SOID condition of -1
				// instead of the record's OID, which keeps their existing rows out of the load.
				for(MetaTable table:loadObject.getMetaDataObject().getTableCollection()){
					if(!tableKeyToFields.containsKey(table.getKey()) && !table.isHead()){
						filterMap.putFieldValueCondition(table.getKey(),"SOID", -1);
					}
				}
				// Fills loadObject through midContext, using the record OID and the table
				// conditions above.
				MidContextTool.loadObject(midContext, filterMap);
				if (dictKey.equals("V_Customer")) {
					// Customers run this formula instead of the DicModify action. The
					// tax-classification macro is only reached when IsSD_NODB4Other is above 0.
					loadObject.evaluate("OrgDicModify_RunAsExp();IIF(IsSD_NODB4Other<=0, true, Macro_newTaxClassification())", "");
				}
				else {
					loadObject.fireOperationAction(midContext, "DicModify");
				}
				boolean hasErr = false;
				// A single skip condition in any table stops the whole combination. The break
				// leaves hasErr true, so nothing is saved.
				for (String tableKey : tableKeyToFields.keySet()) {
					DataTable fromDt = document.getDataTable(tableKey), toDt = loadObject.getDataTable(tableKey);
					// Both documents are read at their current bookmarked row.
					int fromIndex = fromDt.getRowIndexByBookmark(fromDt.getBookmark()), toIndex = toDt.getRowIndexByBookmark(toDt.getBookmark());
					// A source row whose state is 1 is reported as having no view data to copy. No
					// target label is written, because the source is what is missing.
					if (fromDt.getState(fromIndex) == 1) {
						appendExtendMessage(messageTable, fromDictViewData.getDictSOID(), fromDictViewData.getViewIdentityFieldCaption(), fromOrgListText.toString(), "", MessageType_Warn, "源字典未维护视图数据，跳过");
						hasErr = true;
						break;
					}
					// 销售组织下的渠道没有被维护时，不进行扩展
					if (dictKey.equals("V_Customer") && toDictViewData.getViewIdentityFieldKey().equals("IsSD_NODB4Other")) {
						Long saleOrgID = organizationField.get("SaleOrganizationID_NODB4Other");
						Long channelID = organizationField.get("DistributionChannelID_NODB4Other");
						Long divisionID = organizationField.get("DivisionID_NODB4Other");
						List<ESD_SaleArea> saleAreaList = ESD_SaleArea.loader(this.getMidContext()).
							SaleOrganizationID(saleOrgID).
							DistributionChannelID(channelID).
							DivisionID(divisionID).
							loadList();
						if (CollectionUtils.isEmpty(saleAreaList)) {
							appendExtendMessage(messageTable, fromDictViewData.getDictSOID(), fromDictViewData.getViewIdentityFieldCaption(), fromOrgListText.toString(), orgViewListText.toString(), MessageType_Warn, "销售信息目标组合不存在，跳过");
							hasErr = true;
							break;
						}
					}
					
					// The copy runs only when the target row's state is 1. Any other state is
					// reported as already maintained in the else branch.
					if (toDt.getState(toIndex) == 1) {
						EMM_ExtendProfileDtl_Loader loader;
						Map<String, Integer> handledColumns = new HashMap<>();
						
						MetaTable metaTable = loadObject.getMetaForm().getMetaTable(tableKey);
						// Writes the target organization IDs into the detail fields of this table.
						// It records their columns, and the matching code columns, so the generic
						// copy below does not overwrite them with the source values.
						for (Map.Entry<String, String> fields : tableKeyToFields.get(tableKey)) {
							String toColumnKey = idLookup.getColumnKeyByFieldKey(fields.getValue());
							List<String> fieldKeys = idLookup.getFieldListKeyByTableColumnKey(fromDt.getKey(), toColumnKey);
							// An organization column with no bound field is skipped and not
							// recorded as handled, so it stays open for the generic copy.
							String fieldKey = fieldKeys.isEmpty() ? "" : fieldKeys.get(0);
							if (StringUtils.isNotEmpty(fieldKey)) {
								loadObject.setValue(fieldKey, toIndex, organizationField.get(fields.getKey()));
								// 汇总已处理字段
								handledColumns.put(toColumnKey, 1);
								MetaColumn column = metaTable.get(toColumnKey);
								// Code列
								if (StringUtils.isNotEmpty(column.getCodeColumnKey())) {
									handledColumns.put(column.getCodeColumnKey(), 1);
								}
							}
						}
						
						// Key columns OID, POID and SOID are never copied, so the target row keeps
						// its own identity.
						Map<String, Integer> notCopyColumns = new HashMap<>(); // 不复制字段
						notCopyColumns.put("OID", 1);
						notCopyColumns.put("POID", 1);
						notCopyColumns.put("SOID", 1);

						// Loads the profile rows with IsCopyField 0 for this dictionary and table.
						// Their columns are added to the columns that are not copied.
						loader = EMM_ExtendProfileDtl.loader(this.getMidContext()).
							DynItemKey(dictKey).
							TableKey(tableKey).
							IsCopyField(0);
						// Profile rows are matched on the target organization values. For each
						// organization field, the head key is mapped to its detail field and then
						// to that field's column, and the target ID is used as the required value.
						for (Map.Entry<String, Long> entry : organizationField.entrySet()) {
							loader.addMetaColumnValue(idLookup.getColumnKeyByFieldKey(toDictViewData.getHeadOrganizationKeyToDtlOrganizationKey().get(entry.getKey())),entry.getValue());
						}
						List<EMM_ExtendProfileDtl> extendProfile_NotCopyFields = loader.loadList();
						if (!CollectionUtils.isEmpty(extendProfile_NotCopyFields)) {
							for (EMM_ExtendProfileDtl profile : extendProfile_NotCopyFields) {
								notCopyColumns.put(profile.getColumnKey(), 1);
							}
						}
						
						// 复制其余字段
						for (int i = 0; i < fromDt.getMetaData().getColumnCount(); i++) {
							String columnKey = fromDt.getMetaData().getColumnInfo(i).getColumnKey();
							// 过滤不复制字段
							if (notCopyColumns.containsKey(columnKey)) {continue;}
							// 过滤已处理的组织字段及Code列
							if (handledColumns.containsKey(columnKey)) {continue;}
							
							List<String> fieldKeys = idLookup.getFieldListKeyByTableColumnKey(fromDt.getKey(), columnKey);
							String fieldKey = fieldKeys.isEmpty() ? "" : fieldKeys.get(0);
							MetaDataBinding dataBinding = idLookup.getMetaDataBinding(fieldKey);
							if (dataBinding != null && (StringUtils.isNotEmpty(dataBinding.getDefaultValue()) || StringUtils.isNotEmpty(dataBinding.getDefaultFormulaValue()))) {
								// 默认值优先
								loadObject.getValue(fieldKey, toIndex);
							}
							if (StringUtils.isNotEmpty(fieldKey)) {
								loadObject.setValue(fieldKey, toIndex, fromDt.getObject(fromIndex, columnKey));						
							}
						}
						
						// Loads the profile rows with IsCopyField 1. These give fixed values that
						// are written after the generic copy, so they override what was copied
						// from the source.
						loader = EMM_ExtendProfileDtl.loader(this.getMidContext()).
							DynItemKey(dictKey).
							TableKey(tableKey).
							IsCopyField(1);
						for (Map.Entry<String, Long> entry : organizationField.entrySet()) {
							loader.addMetaColumnValue(idLookup.getColumnKeyByFieldKey(toDictViewData.getHeadOrganizationKeyToDtlOrganizationKey().get(entry.getKey())),entry.getValue());
						}
						List<EMM_ExtendProfileDtl> extendProfile = loader.loadList();
						if (!CollectionUtils.isEmpty(extendProfile)) {
							for (EMM_ExtendProfileDtl profile : extendProfile) {
								String fieldKey = profile.getFieldKey();
								MetaDataBinding dataBinding = idLookup.getMetaDataBinding(fieldKey);
								if (dataBinding != null && (StringUtils.isNotEmpty(dataBinding.getDefaultValue()) || StringUtils.isNotEmpty(dataBinding.getDefaultFormulaValue()))) {
									// 默认值优先
									loadObject.getValue(profile.getFieldKey(), toIndex);
								}
								int controlType = idLookup.getControlType(profile.getFieldKey());
								// 系统字典处理
								if (controlType == 206) {
									String orgDictKey = idLookup.getItemKeyByFieldKey(profile.getFieldKey());
									String orgCode = profile.getFieldValue();
									Long toOrgOID = TypeConvertor.toLong(evalFormula("GetDictOID('" + orgDictKey + "','Code','" + orgCode + "')", ""));
									// 没有找到对应Code的字典数据
									if (toOrgOID.equals(0L)) {										
										// Fallback lookup: the code of the first target
										// organization in the combination, an underscore, and then
										// the profile code. For example, organization code 1000
										// and profile code A01 give a search for code "1000_A01".
										// With several organization fields, the first one depends
										// on HashMap iteration order.
										Map.Entry<String, Long> entry = organizationField.entrySet().iterator().next();
										String dictKey_field = idLookup.getItemKeyByFieldKey(entry.getKey());
										String code_field = TypeConvertor.toString(evalFormula(
												"GetDictValue('" + dictKey_field + "'," + entry.getValue() + ",'Code')", ""
												));
										toOrgOID = TypeConvertor.toLong(evalFormula(
												"GetDictOID('" + orgDictKey + "','Code','" + code_field+"_"+orgCode + "')", "获取Code"
												));
									}
									// The OID is written straight to the table and also set
									// through the document, which runs the field's value logic.
									toDt.setObject(toIndex, profile.getColumnKey(), toOrgOID);									
									loadObject.setValue(profile.getFieldKey(), toIndex, toOrgOID);
								}
								else {									
									loadObject.setValue(profile.getFieldKey(), toIndex, profile.getFieldValue());
								}
							}
						}
						// 处理子视图
						if (CollectionUtils.isNotEmpty(toDictViewData.getSonExtendToDictViewDatas())) {
							for (ExtendToDictViewData sonExtendToDictViewData : toDictViewData.getSonExtendToDictViewDatas()) {
								// 不复制字段
								notCopyColumns = new HashMap<>();
								notCopyColumns.put("OID", 1);
								notCopyColumns.put("POID", 1);
								notCopyColumns.put("SOID", 1);
								
								tableKeyToFields = new HashMap<>();
								for (Map.Entry<String, String> entry : sonExtendToDictViewData.getHeadOrganizationKeyToDtlOrganizationKey().entrySet()) {
									// The outer tableKey variable is reassigned here. After the
									// loop it holds the table of the last mapping visited, and
									// that table is the one copied below.
									tableKey = idLookup.getTableKeyByFieldKey(entry.getValue());
									if (!tableKeyToFields.containsKey(tableKey)) {
										List<Map.Entry<String, String>> datas = new ArrayList<>();
										datas.add(entry);
										tableKeyToFields.put(tableKey, datas);
									}
									else {										
										tableKeyToFields.get(tableKey).add(entry);
									}
								}
								
								DataTable srcDt = document.getDataTable(tableKey); // 源字典
								DataTable dstDt = loadObject.getDataTable(tableKey);
								MetaTable sonMetaTable = loadObject.getMetaForm().getMetaTable(tableKey);
								for (int i = 0; i < srcDt.size(); i++) {
									// One target row is appended for each source row.
									int newRowIndex = dstDt.getBookmark(dstDt.append());
									List<Map.Entry<String, String>> datas = tableKeyToFields.get(tableKey);
									for (Map.Entry<String, String> fields : datas) {
										String fieldKey = fields.getValue();
										if (!StringUtils.isNotEmpty(fieldKey)) {continue;}
										// The target organization ID is chosen by the head field
										// key of the sub-view mapping, so every appended row gets
										// the same organization values.
										loadObject.setValue(fieldKey, newRowIndex, organizationField.get(fields.getKey()));		
										String toColumnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
										// 汇总已处理字段
										notCopyColumns.put(toColumnKey, 1);
										String codeColumnKey = sonMetaTable.get(toColumnKey).getCodeColumnKey(); // 数据Code列
										if (!StringUtil.isBlankOrNull(codeColumnKey)) {											
											notCopyColumns.put(codeColumnKey, 1);
										}
									}
									// 非组织数据
									for (int j = 0; j < srcDt.getMetaData().getColumnCount(); j++) {
										String columnKey = srcDt.getMetaData().getColumnInfo(j).getColumnKey();
										// 过滤不复制字段及已处理的组织字段
										if (notCopyColumns.containsKey(columnKey)) {continue;}
										
										List<String> fieldKeys = idLookup.getFieldListKeyByTableColumnKey(srcDt.getKey(), columnKey);
										if (fieldKeys.isEmpty()) {continue;}
										for (String fieldKey : fieldKeys) {
											loadObject.setValue(fieldKey, newRowIndex, srcDt.getObject(i, columnKey));
										}
									}
								}
							}
						}
					}
					else {
						// A target row in any state other than 1 is treated as already maintained,
						// so the combination is skipped and nothing is saved.
						appendExtendMessage(messageTable, fromDictViewData.getDictSOID(), fromDictViewData.getViewIdentityFieldCaption(), fromOrgListText.toString(), orgViewListText.toString(), MessageType_Warn, "目标组织下已维护视图数据，跳过");
						hasErr = true;
						break;
					}
				}
				if (!hasErr) {
					// Saves only when no table raised a skip. Customer records then release their
					// business locks through a BusinessLockManagement built on the same context.
					loadObject.fireOperationAction(midContext, "DicSave");
					if (dictKey.equals("V_Customer")) {
						BusinessLockManagement blm = new BusinessLockManagement(midContext);
						blm.unLock();
					}	
					appendExtendMessage(messageTable, fromDictViewData.getDictSOID(), fromDictViewData.getViewIdentityFieldCaption(), fromOrgListText.toString(), orgViewListText.toString(), MessageType_Success, "扩展成功");
				}
				// Reached on both the success and the skip paths. A skipped combination therefore
				// commits whatever the load and the DicModify step left in the context.
				midContext.commit();
			}
			catch (Exception e) {
				LogSvr.getInstance().error(e.getMessage(), e);
				appendExtendMessage(messageTable, fromDictViewData.getDictSOID(), fromDictViewData.getViewIdentityFieldCaption(), fromOrgListText.toString(), orgViewListText.toString(), MessageType_Error, e.getMessage());
				midContext.rollback();
			}
		}
	}

	/**
	 * Loads the source record for one source organization view in its own child context, and
	 * commits that context before returning the document. It uses the same filter scheme as the
	 * target load: the first organization column per detail table, and SOID -1 for unrelated
	 * non-head tables.
	 */
	private RichDocument newDictDocument(IDLookup idLookup, String formKey, ExtendFromDictViewData fromDictViewData)
			throws Throwable {
		RichDocumentContext midContext = new RichDocumentContext(getMidContext());
		RichDocument document = midContext.newDocument(formKey, null);
		midContext.setPara("DictOID", fromDictViewData.getDictSOID());

		FilterMap filterMap = new FilterMap();
		filterMap.setOID(fromDictViewData.getDictSOID());
		// The header gets the same view flag and organization values that a user would enter to
		// open this view of the record.
		document.setHeadFieldValue(fromDictViewData.getViewIdentityFieldKey(), 1);
		for (Map.Entry<String, Long> entry : fromDictViewData.getOrganizationView().entrySet()) {
			document.setHeadFieldValue(entry.getKey(), entry.getValue());
		}
		Map<String, List<Map.Entry<String, String>>> tableKeyToFields = new HashMap<>();
		for (Map.Entry<String, String> entry : fromDictViewData.getHeadOrganizationKeyToDtlOrganizationKey()
				.entrySet()) {
			String tableKey = idLookup.getTableKeyByFieldKey(entry.getValue());
			if (!tableKeyToFields.containsKey(tableKey)) {
				List<Map.Entry<String, String>> datas = new ArrayList<>();
				datas.add(entry);
				tableKeyToFields.put(tableKey, datas);
				filterMap.putFieldValueCondition(tableKey, idLookup.getColumnKeyByFieldKey(entry.getValue()),
						fromDictViewData.getOrganizationView().get(entry.getKey()));
			} else {
				tableKeyToFields.get(tableKey).add(entry);
			}
		}
		for (MetaTable table : document.getMetaDataObject().getTableCollection()) {
			if (!tableKeyToFields.containsKey(table.getKey()) && !table.isHead()) {
				filterMap.putFieldValueCondition(table.getKey(), "SOID", -1);
			}
		}
		MidContextTool.loadObject(midContext, filterMap);
		midContext.commit();
		return document;
	}

	/**
	 * Material extension for the comma-separated material OIDs in dataSet. For each material and
	 * each ticked status, it loads the source view for the "Fm_" organizations, builds all target
	 * combinations, and creates or completes the target rows through V_Material table entities.
	 * Results go to MM_MaterialExtendMaterialErrMsg_NODB, which is cleared first.
	 */
	public void materialExtend(String dataSet) throws Throwable {
		String masterFormKey = "V_Material";
		OrganizationDataIdentity[] orgDatas = OrganizationDictUtil.getOrgDatas(this.getMidContext(), masterFormKey);
		if (orgDatas == null) {
			MessageFacade.throwException("MASTERDATAEXPANSION001", new Object[]{masterFormKey});
		}
		RichDocument doc = _context.getRichDocument();
		// Each element is converted with TypeConvertor.toLong, so "1001,1002" extends two
		// materials one after the other.
		String[] ids = dataSet.split(",");
		String tableKey = "MM_MaterialExtendMaterialErrMsg_NODB";
		DataTable targetDt = doc.get(tableKey);
		IDLookup idLookup = IDLookup.getIDLookup(V_Material.metaForm(_context));
		targetDt.clear();

		// One document object is reused for every load; only its context is swapped before each
		// load.
		RichDocument materialDoc = null;
		for (String id : ids) {
			Long materialID = TypeConvertor.toLong(id);
			// Identities that share a status key are handled once per material, so the first
			// ticked identity for a status decides the organization fields used.
			Set<String> statusKeys = new HashSet<>();
			for (OrganizationDataIdentity identity : orgDatas) {
				String identityField = identity.identityField;
				Object isSelect = doc.getHeadFieldValue(identityField);
				String[] headFields = identity.headFields, dataFields = identity.dataFields;
				String headTableKey = identity.tableKey;
				String statusKey = identity.statusKey;
				// A header flag that is missing or converts to false means the view is not ticked.
				if (isSelect == null || !TypeConvertor.toBoolean(isSelect)) {
					continue;
				}
				if (statusKeys.contains(statusKey)) {
					continue;
				} else {
					statusKeys.add(statusKey);
				}
				// 初始化物料数据
				RichDocumentContext midContext = getMidContext().newMidContext(masterFormKey);
				if (materialDoc == null) {
					materialDoc = MidContextTool.newDocument(midContext, masterFormKey);
				}
				materialDoc.setContext(midContext);
				FilterMap filter = new FilterMap();
				filter.setOID(materialID);
				// The source filter sets each organization column of the view table to the "Fm_"
				// value of the head field at the same position.
				for (int i = 0; i < dataFields.length; i++) {
					filter.putFieldValueCondition(headTableKey, idLookup.getColumnKeyByFieldKey(dataFields[i]),
							doc.getHeadFieldValue(CopyFm + headFields[i]));
				}
				// 子视图可以不开启，但有开启的需要进行加载
				for (OrganizationDataIdentity orgData : orgDatas) {
					OrganizationDataIdentity[] sonOrgDatas = orgData.sonOrgDatas;
					if (orgData.statusKey.equals(statusKey) && sonOrgDatas != null) {
						for (OrganizationDataIdentity sonOrgData : sonOrgDatas) {
							String[] dataFields2 = sonOrgData.dataFields;
							String tableKey2 = sonOrgData.tableKey;
							for (int i = 0; i < dataFields2.length; i++) {
								filter.putFieldValueCondition(tableKey2,
										idLookup.getColumnKeyByFieldKey(dataFields2[i]),
										doc.getHeadFieldValue(CopyFm + headFields[i]));
							}
						}
					}
				}
				// sameDoc is the source material limited to the source organization. Its head view
				// table is expected to hold at most the single row read below.
				RichDocument sameDoc = MidContextTool.loadObject(_context, materialDoc, filter);
				DataTable dt = sameDoc.getDataTable(headTableKey);
				StringBuilder fromOrgListText = new StringBuilder();
				for (String headField : headFields) {
					String orgDictKey = idLookup.getItemKeyByFieldKey(headField);
					Long orgOID = TypeConvertor.toLong(doc.getHeadFieldValue("Fm_" + headField));
					String orgCode = TypeConvertor.toString(
							evalFormula("GetDictValue('" + orgDictKey + "', " + orgOID + ", 'Code')", "获取Code"));
					String orgName = TypeConvertor.toString(
							evalFormula("GetDictValue('" + orgDictKey + "', " + orgOID + ", 'Name')", "获取Name"));

					if (!StringUtil.isBlankOrNull(orgCode)) {
						fromOrgListText.append("【").append(orgCode).append(" ").append(orgName).append("】");
					}
				}
				// 不存在视图数据
				if (dt.isEmpty()) {
					appendExtendMessage(targetDt, materialID, identity.identityFieldCaption, fromOrgListText.toString(),
							"", MessageType_Warn, "源字典未维护视图数据，跳过");
				}
				else {
					// A status column of 0 on the source row means the view exists but is not
					// active, so it is treated the same as missing data.
					if (dt.getInt(0, statusKey) == 0) {
						appendExtendMessage(targetDt, materialID, identity.identityFieldCaption,
								fromOrgListText.toString(), "", MessageType_Warn, "源字典未维护视图数据，跳过");						
						continue;
					}
					// Target organization lists come from the "To_" head fields, where "0" expands
					// to every dictionary item. Their cross product gives the combinations to
					// create.
					List<List<Long>> listAll = new ArrayList<>();
					List<List<Long>> newList = new ArrayList<>();
					for (String headField : headFields) {
						String copyFieldKey = CopyTO + headField;
						String oidText = TypeConvertor.toString(doc.getHeadFieldValue(copyFieldKey));
						if ("0".equals(oidText)) {
							String orgDictKey = idLookup.getItemKeyByFieldKey(headField);
							oidText = getAllItemIds(orgDictKey);
						}
						List<Long> ids2 = new ArrayList<>();
						for (String idText : oidText.split(",")) {
							ids2.add(TypeConvertor.toLong(idText));
						}
						listAll.add(ids2);
					}
					int k = 0;
					combineOrgIds(listAll, newList, new ArrayList<Long>(), k);
					for (List<Long> list : newList) {
						StringBuilder orgViewListText = new StringBuilder();
						// For the sales view, the first two combination values are the sales
						// organization and the distribution channel. The pair must match an
						// ESD_SaleArea row before anything is loaded; the division is not checked
						// here.
						if (identityField.equals("IsSD_NODB4Other")) {// 销售有特殊处理
							Long saleOrgID = list.get(0);
							Long channelID = list.get(1);
							String saleOrgDictKey = idLookup.getItemKeyByFieldKey(dataFields[0]);
							String channelDictKey = idLookup.getItemKeyByFieldKey(dataFields[1]);
							List<ESD_SaleArea> saleAreaList = ESD_SaleArea.loader(_context).SaleOrganizationID(saleOrgID)
									.DistributionChannelID(channelID).loadList();
							if (CollectionUtils.isEmpty(saleAreaList)) {
								String saleOrgCode = TypeConvertor.toString(evalFormula(
										"GetDictValue('" + saleOrgDictKey + "', " + saleOrgID + ", 'Code')", "获取Code"));
								String saleOrgName = TypeConvertor.toString(evalFormula(
										"GetDictValue('" + saleOrgDictKey + "', " + saleOrgID + ", 'Name')", "获取Name"));

								String channelCode = TypeConvertor.toString(evalFormula(
										"GetDictValue('" + channelDictKey + "', " + channelID + ", 'Code')", "获取Code"));
								String channelName = TypeConvertor.toString(evalFormula(
										"GetDictValue('" + channelDictKey + "', " + channelID + ", 'Name')", "获取Name"));

								orgViewListText.append("【").append(saleOrgCode).append(" ").append(saleOrgName)
										.append("】").append("【").append(channelCode).append(" ").append(channelName)
										.append("】");
								appendExtendMessage(targetDt, materialID, identity.identityFieldCaption,
										fromOrgListText.toString(), orgViewListText.toString(), MessageType_Warn, "销售视图目标组合不存在，跳过");
								continue;
							}
						}
						// Builds the target label. Codes come through the dictionary of each data
						// field, and entries with a blank code are left out.
						for (int i = 0; i < headFields.length; i++) {
							String orgDictKey = idLookup.getItemKeyByFieldKey(dataFields[i]);
							Long orgOID = list.get(i);
							String orgCode = TypeConvertor.toString(evalFormula(
									"GetDictValue('" + orgDictKey + "', " + orgOID + ", 'Code')", "获取Code"));
							String orgName = TypeConvertor.toString(evalFormula(
									"GetDictValue('" + orgDictKey + "', " + orgOID + ", 'Name')", "获取Name"));
							if (!StringUtil.isBlankOrNull(orgCode)) {
								orgViewListText.append("【").append(orgCode).append(" ").append(orgName).append("】");
							}
						}
						FilterMap loadMap = new FilterMap();
						loadMap.setOID(materialID);
						// 子视图可以不开启，存在的时候进行加载
						for (OrganizationDataIdentity orgData : orgDatas) {
							String tableKey2 = orgData.tableKey;
							String[] dataFields2 = orgData.dataFields;
							for (int i = 0; i < dataFields2.length; i++) {
								loadMap.putFieldValueCondition(tableKey2, idLookup.getColumnKeyByFieldKey(dataFields2[i]),
										-1L);
							}
							OrganizationDataIdentity[] sonOrgDatas = orgData.sonOrgDatas;
							if (sonOrgDatas != null) {
								for (OrganizationDataIdentity sonOrgData : sonOrgDatas) {
									tableKey2 = sonOrgData.tableKey;
									dataFields2 = sonOrgData.dataFields;
									for (int i = 0; i < dataFields2.length; i++) {
										loadMap.putFieldValueCondition(tableKey2,
												idLookup.getColumnKeyByFieldKey(dataFields2[i]), -1L);
									}
								}
							}
						}
						// Then the columns of this view's table are set to the target combination.
						// Sub-views of the same status are set to the combination values at
						// matching positions.
						for (int i = 0; i < dataFields.length; i++) {
							loadMap.putFieldValueCondition(headTableKey, idLookup.getColumnKeyByFieldKey(dataFields[i]),
									list.get(i));
						}
						for (OrganizationDataIdentity orgData : orgDatas) {
							OrganizationDataIdentity[] sonOrgDatas = orgData.sonOrgDatas;
							if (orgData.statusKey.equals(statusKey) && sonOrgDatas != null) {
								for (OrganizationDataIdentity sonOrgData : sonOrgDatas) {
									String[] dataFields2 = sonOrgData.dataFields;
									String tableKey2 = sonOrgData.tableKey;
									for (int i = 0; i < dataFields2.length; i++) {
										loadMap.putFieldValueCondition(tableKey2,
												idLookup.getColumnKeyByFieldKey(dataFields2[i]), list.get(i));
									}
								}
							}
						}
						// Separate context for this combination, with IOOPERATOR, IsExtendOperator
						// and HasExtendOrgData passed on as parameters to the save logic.
						RichDocumentContext extendContext = getMidContext().newMidContext(masterFormKey);
						extendContext.setPara("IOOPERATOR", 1);
						extendContext.setPara("IsExtendOperator", true);
						materialDoc.setContext(extendContext);
						RichDocument extendDoc = MidContextTool.loadObject(_context, materialDoc, loadMap);
						DataTable extendDt = extendDoc.getDataTable(headTableKey);
						V_Material toMaterial = V_Material.parseDocument(extendDoc);
						Integer isNew = 0;
						// An empty target view table means the organization has no row yet, so one
						// is created below. An existing row with status 1 is skipped as already
						// maintained.
						if (extendDt.isEmpty()) {
							extendContext.setPara("HasExtendOrgData", false);
						} else {
							extendContext.setPara("HasExtendOrgData", true);
							if (extendDt.getInt(0, statusKey) == 1) {
								appendExtendMessage(targetDt, materialID, identity.identityFieldCaption,
										fromOrgListText.toString(), orgViewListText.toString(), MessageType_Warn,
										"目标组织下已维护视图数据，跳过");
								// 已存在视图数据无法扩展
								continue;
							}
						}
						// Ticks the view on the target header and sets the header organization
						// fields to the combination values, in head-field order.
						toMaterial.setValue(identityField, 1);
						for (int i = 0; i < headFields.length; i++) {
							Long orgOID = list.get(i);
							toMaterial.setValue(headFields[i], orgOID);
						}
						Collection<Class<AbstractTableEntity>> classes = toMaterial.allTableEntitieClasss();
						// Maps each table entity class by its simple name. Table keys can then be
						// used to find the class, which requires class names to equal table keys.
						Map<String, Class<AbstractTableEntity>> tableToClass = new HashMap<>();
						for (Class<AbstractTableEntity> clazz : classes) {
							tableToClass.put(clazz.getSimpleName(), clazz);
						}
						AbstractTableEntity tableEntity = null;
						// 目标组织数据不存在时新增分录
						if (extendDt.isEmpty()) {
							// A new entity receives the target organization columns directly. An
							// existing row already has them, so the first entity is reused as it
							// is.
							tableEntity = toMaterial.newTableEntity(tableToClass.get(headTableKey));
							for (int i = 0; i < dataFields.length; i++) {
								tableEntity.valueByColumnName(idLookup.getColumnKeyByFieldKey(dataFields[i]), list.get(i));
							}
						}
						// 目标组织数据已存在
						else {
							tableEntity = toMaterial.tableEntities(tableToClass.get(headTableKey)).get(0);
						}
						// 处理视图扩展字段(结构字段、数据字段)
						copyStatusFields(idLookup, identity, dt, tableEntity, statusKey);
						
						// 子视图可以不开启，存在的时候进行进行加载
						for (OrganizationDataIdentity orgData : orgDatas) {
							OrganizationDataIdentity[] sonOrgDatas = orgData.sonOrgDatas;
							if (orgData.statusKey.equals(statusKey) && sonOrgDatas != null) {
								// Sub-view rows are copied only for identities that share this
								// status key and actually define sub-views.
								fillSonTableEntities(idLookup, sameDoc, toMaterial, tableToClass, list, sonOrgDatas);
							}
						}
						
						// For the IsSDPlant_NODB4Other identity, a new target row resets DictOID
						// to 0 in the extension context, and the identity flag is set again.
						if (identity.identityField.equals("IsSDPlant_NODB4Other")) {
							if (extendDt.isEmpty()) {
								extendContext.setPara("DictOID", 0L);
							}
							toMaterial.setValue(identity.identityField, 1);
						}
						// For the FI status, when the material ledger is not active,
						// PriceDetermination is taken from the plant's setting for the material's
						// price type.
						if (statusKey.equals("Status_FI")) {
							Boolean isActiveMaterialLedger = TypeConvertor.toBoolean(extendDoc.getHeadFieldValue("IsActiveMaterialLedger"));
							if (!isActiveMaterialLedger) {							
								MaterialLedgerFormula formula = new MaterialLedgerFormula(_context);
								Long plantID = TypeConvertor.toLong(
										extendDoc.getHeadFieldValue("FIPlantID")
								);
								String priceType = TypeConvertor.toString(
										extendDoc.getHeadFieldValue("PriceType")
								);
								Object priceDetermination = formula.GetPlantPriceDetermination(plantID, priceType);
								extendDoc.setHeadFieldValue("PriceDetermination", priceDetermination);
							}
						}
						
						try {
							
							// The document OID is passed as a context parameter before the save
							// macro runs.
							extendDoc.getContext().setPara("OID", extendDoc.getOID());
							extendDoc.evaluate("Macro_DicSave_RunAsExp_Formula()", "");
							extendContext.commit();
							appendExtendMessage(targetDt, materialID, identity.identityFieldCaption,
									fromOrgListText.toString(), orgViewListText.toString(), MessageType_Success,
									"扩展成功");
						}
						catch (Throwable e) {
							appendExtendMessage(targetDt, materialID, identity.identityFieldCaption,
									fromOrgListText.toString(), orgViewListText.toString(), MessageType_Error,
									e.getMessage());
							extendContext.rollback();
						}
					}
				}
			}
		}
		doc.addDirtyTableFlag(tableKey);
	}

	/**
	 * Fills the target view entity from the first row of the source view table. The field list
	 * comes from the metadata map that statusKey2MapKey gives for the status. Profile rows with
	 * IsCopyField 0 are skipped, rows with IsCopyField 1 have their fixed values converted by
	 * control type, and every other mapped field is copied across.
	 */
	private void copyStatusFields(IDLookup lookup, OrganizationDataIdentity identity, DataTable sourceDt, AbstractTableEntity tableEntity, String statusKey) throws Throwable {
		String mapKey = statusKey2MapKey.get(statusKey);
		// The map's source table keyed by the source DataTable's key lists the fields of this
		// status that take part in the copy.
		ERPMetaMap metaMap = _context.getMetaFactory().getMetaCustomObject(ERPMetaMap.class, mapKey);
		String sourceTableKey = sourceDt.getKey();
		ERPMetaSourceTable sourceTable = metaMap.getSourceTableCollection().get(sourceTableKey); // 字段
		EMM_MaterialExtendProfile_Loader loader = EMM_MaterialExtendProfile.loader(this.getMidContext()).
			StatusKey(statusKey).
			IsCopyField(0);
		// Profiles are matched on the target entity's organization column values, which must be
		// Longs because of the cast. GlobalValuationTypeID is left out of the match.
		for (String columnKey : identity.dataFields) {
			columnKey = lookup.getColumnKeyByFieldKey(columnKey);
			if (!("GlobalValuationTypeID").equals(columnKey)) {
				loader.addMetaColumnValue(columnKey, (Long) tableEntity.valueByColumnName(columnKey));
			}
		}
		
		List<EMM_MaterialExtendProfile> extendFields_NotCopyFields = loader.loadList();
		Map<String, Integer> hasExtendFields = new HashMap<>();
		if (CollectionUtils.isNotEmpty(extendFields_NotCopyFields)) {
			for (EMM_MaterialExtendProfile profile : extendFields_NotCopyFields) {
				hasExtendFields.put(profile.getFieldKey(), 1);
			}
		}
		
		loader = EMM_MaterialExtendProfile.loader(this.getMidContext()).
			StatusKey(statusKey).
			IsCopyField(1);
		// 不为全局评估类型相关字段
		for (String columnKey : identity.dataFields) {
			columnKey = lookup.getColumnKeyByFieldKey(columnKey);
			if (!("GlobalValuationTypeID").equals(columnKey)) {
				loader.addMetaColumnValue(columnKey, (Long) tableEntity.valueByColumnName(columnKey));
			}
		}
		List<EMM_MaterialExtendProfile> extendFields = loader.loadList();
		Map<String, EMM_MaterialExtendProfile> extendFields_fieldKey = new HashMap<>();
		if (CollectionUtils.isNotEmpty(extendFields)) {
			for (EMM_MaterialExtendProfile profile : extendFields) {
				extendFields_fieldKey.put(profile.getFieldKey(), profile);
			}
		}
		// Each map field names a form field. Its column is read from source row 0 whichever branch
		// is taken, but the value is written only for fields without a profile entry.
		for (MetaSourceField field : sourceTable) {
			String desc = field.getDefinition();
			String columnKey = lookup.getColumnKeyByFieldKey(desc);
			Object columnValue = sourceDt.getObject(0, columnKey);
			
			// 不复制字段
			if (hasExtendFields.containsKey(desc)) {
				continue;
			}
			if (extendFields_fieldKey.containsKey(desc)) {					
				EMM_MaterialExtendProfile extendField = extendFields_fieldKey.get(desc);
				setEntityValueByControlType(lookup, tableEntity, desc, extendField.getFieldValue());
				continue;
			}
			
			tableEntity.valueByColumnName(columnKey, columnValue);
		}
	}

	/**
	 * Appends one new entity per source row of each sub-view table and stamps the target
	 * organization values on them. It then copies the other source columns into those entities.
	 * dimensionValue is matched to dataFields by position.
	 */
	private void fillSonTableEntities(IDLookup idLookup, RichDocument sameDoc, AbstractBillEntity resultBill,
			Map<String, Class<AbstractTableEntity>> tableToClass, List<Long> dimensionValue, OrganizationDataIdentity[] sonOrgDatas) throws Throwable {
		for (OrganizationDataIdentity sonOrgData : sonOrgDatas) {
			String[] dataFields2 = sonOrgData.dataFields;
			String tableKey2 = sonOrgData.tableKey;
			DataTable dt2 = sameDoc.getDataTable(tableKey2);
			// 不复制字段
			Map<String, Integer> notCopyFields = new HashMap<>();
			notCopyFields.put("OID", 1);
			notCopyFields.put("POID", 1);
			notCopyFields.put("SOID", 1);
			MetaTable metaTable = resultBill.document.getMetaForm().getMetaTable(tableKey2);
			
			for (int i = 0; i < dt2.size(); i++) {
				AbstractTableEntity newTableEntity = resultBill.newTableEntity(tableToClass.get(tableKey2));
				for (int j = 0; j < dataFields2.length; j++) {
					String columnKey2 = idLookup.getColumnKeyByFieldKey(dataFields2[j]);
					newTableEntity.valueByColumnName(columnKey2, dimensionValue.get(j));
					// 汇总已处理字段
					notCopyFields.put(columnKey2, 1);
					String codeColumnKey = metaTable.get(columnKey2).getCodeColumnKey(); // 数据Code列
					if (!StringUtil.isBlankOrNull(codeColumnKey)) {											
						notCopyFields.put(codeColumnKey, 1);
					}
				}
			}
			// 已插入的分录
			List<AbstractTableEntity> tableEntities = resultBill.tableEntities(tableToClass.get(tableKey2));
			int columnCount = dt2.getMetaData().getColumnCount();
			for (int i = 0; i < dt2.size(); i++) {
				AbstractTableEntity toTableEntity = tableEntities.get(i);
				for (int j = 0; j < columnCount; j++) {
					String columnKey2 = dt2.getMetaData().getColumnInfo(j).getColumnKey();
					if (!notCopyFields.containsKey(columnKey2)) {
						toTableEntity.valueByColumnName(columnKey2, dt2.getObject(i, columnKey2));
					}
				}
			}
		}
	}

	/**
	 * Converts a profile's text value to the type the field's control expects, then writes it to
	 * the entity column. For control types not listed here the entity is left unchanged.
	 */
	private void setEntityValueByControlType(IDLookup idlookup, AbstractTableEntity tableEntity, String fieldKey, String columnValue)
			throws Throwable {
		MetaComponent component = idlookup.getComponentByKey(fieldKey);
		String columnKey = idlookup.getColumnKeyByFieldKey(fieldKey);
		ShortNameFunction fnc = new ShortNameFunction(getMidContext());
		// 字典
		if (component.getControlType() == 206) {
			Long toOrgOID = fnc.GetDictOID(idlookup.getItemKeyByFieldKey(fieldKey), "Code", columnValue);
			if (toOrgOID.equals(0L)) {
				toOrgOID = fnc.GetDictOID(idlookup.getItemKeyByFieldKey(fieldKey), "UseCode", columnValue);
			}
			tableEntity.valueByColumnName(columnKey, toOrgOID);
		}
		else if (component.getControlType() == 215) {
			tableEntity.valueByColumnName(columnKey, columnValue);
		}
		else if (component.getControlType() == 210) {
			tableEntity.valueByColumnName(columnKey, TypeConvertor.toBigDecimal(columnValue));
		}
		else if (component.getControlType() == 201) {
			tableEntity.valueByColumnName(columnKey, TypeConvertor.toInteger(columnValue));
		}
		// 下拉框
		else if (component.getControlType() == 204) {
			// A combo box stores an Integer when its properties declare integer values, and the
			// text otherwise.
			MetaComboBoxProperties prop = (MetaComboBoxProperties)component.getProperties();
			if (prop.isIntegerValue()) {
				tableEntity.valueByColumnName(columnKey, TypeConvertor.toInteger(columnValue));			
			}
			else {
				tableEntity.valueByColumnName(columnKey, columnValue);					
			}
		}
		else if (component.getControlType() == 254) {
			tableEntity.valueByColumnName(columnKey, TypeConvertor.toLong(columnValue));
		}
	}

	/**
	 * Recursive cross product. k is the list being consumed, and list is the prefix built so far,
	 * which is copied before each extension so that branches do not share state. When k reaches
	 * the number of lists, the prefix is complete and added to newList. An empty inner list gives
	 * no combinations; an empty listAll gives one empty combination.
	 */
	private void combineOrgIds(List<List<Long>> listAll, List<List<Long>> newList, List<Long> list, Integer k) {
		if (k == listAll.size()) {
			newList.add(list);
			return;
		}
		for (int i = 0; i < listAll.get(k).size(); i++) {
			List<Long> listNew = new ArrayList<>(list);
			listNew.add(listAll.get(k).get(i));
			combineOrgIds(listAll, newList, listNew, k + 1);
		}
	}

	/**
	 * Appends one outcome row to the message table. A null table makes this a no-op, so callers
	 * need not check that the screen has a message table.
	 */
	private void appendExtendMessage(DataTable dt, Long OID, String identityFieldCaption, String fromOrgListText,
			String orgViewListText, int type, String info) {
		if (dt == null) {
			return;
		}
		int row = dt.append();
		dt.setObject(row, MsgMasterID, OID);
		dt.setString(row, MsgDetail, info);
		dt.setString(row, MsgViewCaption, identityFieldCaption);
		dt.setString(row, MsgExtendOrgFrom, fromOrgListText);
		dt.setString(row, MsgExtendOrgTo, orgViewListText);
		dt.setInt(row, ItemMessageType, type);
	}

	/**
	 * Returns the IDs of every item in the dictionary, joined by commas with no trailing comma,
	 * for example "3,7,9". No items gives an empty string.
	 */
	private String getAllItemIds(String orgDictKey) throws Throwable {
		List<Item> items = DictIOProxy.getInstance().createDictIO(getMidContext().getDefaultContext().getVE(), orgDictKey)
				.getAllItems(getMidContext().getDefaultContext(), orgDictKey, null, 1, 0);
		StringBuilder idStr = new StringBuilder();
		for (Item item : items) {
			idStr.append(item.getID()).append(",");
		}
		return idStr.length() == 0?idStr.toString():idStr.substring(0, idStr.length() - 1); 
	}

	/**
	 * Lists the views that the dictionary's extension screen can offer, as "tabPanelKey,caption"
	 * pairs joined by semicolons, for example "TabA,Purchasing;TabB,Sales". A blank key gives an
	 * empty string.
	 */
	public String getOrgViewList(String dictKey) throws Throwable {
		if (StringUtil.isBlankOrNull(dictKey)) {
			return "";
		}
		// 不参与扩展的视图标识
		List<String> noOrgField_identityFields = new ArrayList<>();

		// For vendors, the IsPurOrgText_NODB4Other view is excluded from the list.
		if (dictKey.equals("V_Vendor")) {
			noOrgField_identityFields.add("IsPurOrgText_NODB4Other");
		}
		OrganizationDataIdentity[] orgDatas = OrganizationDictUtil.getOrgDatas(this.getMidContext(), dictKey);
		StringBuilder resultText = new StringBuilder();
		for (OrganizationDataIdentity identity : orgDatas) {
			if (noOrgField_identityFields.contains(identity.identityField)) {
				continue;
			}
			String tabPanelKey = identity.tabPanelKey;
			String identityFieldCaption = identity.identityFieldCaption;
			resultText.append(tabPanelKey).append(",").append(identityFieldCaption).append(";");
		}
		return resultText.length() == 0 ? resultText.toString() : resultText.substring(0, resultText.length() - 1);
	}

	/**
	 * Lists the non-organization fields of the view on one tab as "fieldKey,caption" pairs joined
	 * by semicolons. The view's table comes from the first identity on that tab, and fields are
	 * listed in the table's column order.
	 */
	public String getExtendFields(String dictKey, String tabPanelKey) throws Throwable {
		if (StringUtil.isBlankOrNull(dictKey) || StringUtil.isBlankOrNull(tabPanelKey)) {
			return "";
		}
		MetaForm form = getMidContext().getMetaFactory(false).getMetaForm(dictKey);
		IDLookup idLookup = IDLookup.getIDLookup(form);
		OrganizationDataIdentity[] orgDatas = OrganizationDictUtil.getOrgDatas(this.getMidContext(), dictKey);

		String dataTableKey = "";
		List<String> fields_org = new ArrayList<>();
		for (OrganizationDataIdentity identity : orgDatas) {
			if (!identity.tabPanelKey.equals(tabPanelKey)) {
				continue;
			}
			dataTableKey = identity.tableKey;
			fields_org = Arrays.asList(identity.dataFields);
			break;
		}
		if (StringUtil.isBlankOrNull(dataTableKey)) {
			return "";
		}
		Map<String, List<String>> columKeysAndFieldListKeys = idLookup.getColumKeysAndFieldListKeys(dataTableKey);
		MetaTable table = form.getMetaTable(dataTableKey);
		StringBuilder resultText = new StringBuilder();
		for (Iterator<MetaColumn> iterator = table.iterator(); iterator.hasNext();) {
			MetaColumn met = iterator.next();
			List<String> fieldListKeys = columKeysAndFieldListKeys.get(met.getKey());
			if (fieldListKeys == null || fieldListKeys.size() == 0) {
				continue;
			}
			for (String fieldKey : fieldListKeys) {
				// Only fields placed on the requested tab are listed, so fields of the same table
				// shown on other tabs are dropped.
				String tabKey = idLookup.getTabKeyByFieldKey(fieldKey);
				if (StringUtil.isBlankOrNull(fieldKey) || StringUtil.isBlankOrNull(tabKey)) {
					continue;
				}
				if (fields_org.contains(fieldKey)) {
					// 过滤组织字段
					continue;
				}
				// 属于当前选中属性树
				if (tabKey.equals(tabPanelKey)) {					
					String caption = idLookup.getFieldCaption(fieldKey);
					resultText.append(fieldKey).append(",").append(caption).append(";");
				}
			}
		}
		return resultText.length() == 0 ? resultText.toString() : resultText.substring(0, resultText.length() - 1);
	}

	/**
	 * Returns true when fieldKey is one of the organization data fields of any identity shown on
	 * the given tab.
	 */
	public boolean isDataFields(String dictKey, String tabPanelKey, String fieldKey) throws Throwable {
		if (StringUtil.isBlankOrNull(dictKey) || StringUtil.isBlankOrNull(tabPanelKey)) {
			return false;
		}
		OrganizationDataIdentity[] orgDatas = OrganizationDictUtil.getOrgDatas(this.getMidContext(), dictKey);
		for (OrganizationDataIdentity identity : orgDatas) {
			if (identity.tabPanelKey.equals(tabPanelKey) && Arrays.asList(identity.dataFields).contains(fieldKey)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Validates a profile value before it is stored. The check applies only when notCopyField is
	 * nonzero and the field is a dictionary field (control type 206). The value must match exactly
	 * one row by Code in the referenced dictionary's main table, otherwise the
	 * MASTERDATAEXPANSION004 text is returned. An empty string means no problem or no check.
	 */
	public String checkFieldValue(String dictKey, String field, String columnValue, int notCopyField) throws Throwable {
		if (StringUtil.isBlankOrNull(dictKey) || StringUtil.isBlankOrNull(field) || StringUtil.isBlankOrNull(columnValue)
				|| notCopyField == 0) {
			return "";
		}
		MetaForm form = getMidContext().getMetaFactory().getMetaForm(dictKey);
		IDLookup idLookup = IDLookup.getIDLookup(form);
		// 仅对系统字典进行处理
		MetaComponent component = null;
		// A field key the form cannot resolve is not reported as an error; the method returns an
		// empty string.
		try {
			component = idLookup.getComponentByKey(field);
		}
		catch (Exception ex) {
			return "";
		}
		if (component.getControlType() == 206) {
			String orgDictKey = idLookup.getItemKeyByFieldKey(field);
			String tableKey = getMidContext().getMetaFactory().getDataObject(orgDictKey).getMainTableKey();
			SqlString sql = new SqlString();
			// The code is bound as a parameter, while the table key is taken from dictionary
			// metadata.
			sql.append("select * from ", tableKey, " where Code = ").appendPara(columnValue);
			DataTable dt = getMidContext().getResultSet(sql);
			if (dt == null || dt.size() == 0 || dt.size() > 1) {
				return MessageFacade.getMsgContent("MASTERDATAEXPANSION004", new Object[]{"字典无数据或存在多行"});
			}
		}
		return "";
	}

	/**
	 * Resolves a form field to its data column on the named dictionary form, returning an empty
	 * string for blank arguments.
	 */
	public String getColumnKeyByFieldKey(String dictKey, String fieldKey) throws Throwable {
		if (StringUtil.isBlankOrNull(dictKey) || StringUtil.isBlankOrNull(fieldKey)) {
			return "";
		}
		MetaForm form = getMidContext().getMetaFactory().getMetaForm(dictKey);
		IDLookup idLookup = IDLookup.getIDLookup(form);
		return idLookup.getColumnKeyByFieldKey(fieldKey);
	}

	/**
	 * Returns the data table of the first identity on the given tab, or an empty string when no
	 * identity uses that tab.
	 */
	public String getTableKey4Profile(String dictKey, String tabPanelKey) throws Throwable {
		if (StringUtil.isBlankOrNull(dictKey) || StringUtil.isBlankOrNull(tabPanelKey)) {
			return "";
		}
		OrganizationDataIdentity[] orgDatas = OrganizationDictUtil.getOrgDatas(this.getMidContext(), dictKey);
		String tableKey = "";
		for (OrganizationDataIdentity identity : orgDatas) {
			if (identity.tabPanelKey.equals(tabPanelKey)) {
				tableKey = identity.tableKey;
				break;
			}
		}
		return tableKey;
	}

	// 只取第一个源表进行处理
	public String getMaterialExtendFieldsByMapKey(String mapKey) throws Throwable {
		IMetaFactory factory = _context.getMetaFactory();
		ERPMetaMap materialMap = factory.getMetaCustomObject(ERPMetaMap.class, mapKey);
		IDLookup idLookup = IDLookup.getIDLookup(factory.getMetaForm("V_Material"));
		ERPMetaSourceTable table = materialMap.getSourceTableCollection().get(0);
		StringBuilder resultText = new StringBuilder();
		for (MetaSourceField field : table) {
			String fieldKey = field.getDefinition();
			String fieldCaption = idLookup.getFieldCaption(fieldKey);
			resultText.append(fieldKey).append(",").append(fieldCaption).append(";");
		}
		return resultText.length() > 0 ? resultText.substring(0, resultText.length() - 1) : resultText.toString();
	}

	/**
	 * Lists one "statusKey,caption" pair per material status that has a copy map. The caption
	 * comes from the first identity with that status, and statuses without a map are left out.
	 */
	public String getOrgViewList4Material() throws Throwable {
		String dictKey = "V_Material";
		StringBuilder resultText = new StringBuilder();
		OrganizationDataIdentity[] orgDatas = OrganizationDictUtil.getOrgDatas(this.getMidContext(), dictKey);
		Set<String> statusKeys = new HashSet<>();
		for (OrganizationDataIdentity identity : orgDatas) {
			String statusKey = identity.statusKey;
			if (statusKey2MapKey.containsKey(statusKey) && !statusKeys.contains(statusKey)) {
				statusKeys.add(statusKey);
			}
			else {
				continue;
			}
			String identityFieldCaption = identity.identityFieldCaption;
			resultText.append(statusKey).append(",").append(identityFieldCaption).append(";");
		}
		return resultText.length() == 0 ? resultText.toString() : resultText.substring(0, resultText.length() - 1);
	}

	/**
	 * Returns the field list for the status's copy map, or an empty string when the status has no
	 * entry in statusKey2MapKey.
	 */
	public String getMaterialExtendFieldsByStatusKey(String statusKey) throws Throwable {
		String mapKey = statusKey2MapKey.get(statusKey);
		if (StringUtil.isBlankOrNull(mapKey)) {
			return "";
		}
		return getMaterialExtendFieldsByMapKey(mapKey);
	}

	/**
	 * Returns true when columnKey is an organization column of any material identity with this
	 * status, which tells the profile screen that the column is an organization column.
	 */
	public boolean isOrgColumn4Material(String statusKey, String columnKey) throws Throwable {
		String dictKey = "V_Material";
		OrganizationDataIdentity[] orgDatas = OrganizationDictUtil.getOrgDatas(this.getMidContext(), dictKey);
		IDLookup idLookup = IDLookup.getIDLookup(getMidContext().getMetaFactory().getMetaForm(dictKey));
		for (OrganizationDataIdentity identity : orgDatas) {
			if (!statusKey.equals(identity.statusKey)) {
				continue;
			}
			String[] dataFields = identity.dataFields;
			List<String> columns = new ArrayList<>();
			for (String fieldKey : dataFields) {
				columns.add(idLookup.getColumnKeyByFieldKey(fieldKey));
			}
			if (columns.contains(columnKey)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Declared after its first use, which still works because the concatenation of two constants
	 * is a compile-time constant.
	 */
	private static final String MsgMasterID = MsgPre + "MasterID";

	private static final String MsgDetail = MsgPre + "Detail";

	public MasterDataExpansion(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Links each material status column to the key of the metadata map that lists the fields
	 * copied for that status. It is filled once in the static block, and statuses without an entry
	 * are not offered for profiles.
	 */
	private static final Map<String, String> statusKey2MapKey = new HashMap<>();

	static {
		statusKey2MapKey.put("Status_Purchase", "MaterialExtendPurchase2V_Material");
		statusKey2MapKey.put("Status_Inventory", "MaterialExtendInventory2V_Material");
		statusKey2MapKey.put("StatusWorkingPlan", "MaterialExtendWorkingPlan2V_Material");
		statusKey2MapKey.put("StatusMRP", "MaterialExtendMRP2V_Material");
		statusKey2MapKey.put("Status_QM", "MaterialExtendQM2V_Material");
		statusKey2MapKey.put("Status_VSD", "MaterialExtendSD2V_Material");
		statusKey2MapKey.put("Status_SDPlant", "MaterialExtendSDPlant2V_Material");
		statusKey2MapKey.put("Status_FI", "MaterialExtendFI2V_Material");
		statusKey2MapKey.put("Status_CO", "MaterialExtendCO2V_Material");
	}
}
