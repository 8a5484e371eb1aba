/*
 * Manages document vouchers: creating them and copying them to a new version, keeping link rows
 * between a voucher and the objects it is attached to in step on both sides, filling display-only
 * summary columns, enforcing one-voucher-per-type and duplicate rules, and building hierarchy,
 * version and part lists. Each public method runs as an action against the current rich document
 * of the context; the copy flow also reads the creation dialog as the parent document.
 * isCopyNewVersion writes the highest existing version into the creation dialog, and
 * confirmCopyNewVersion, loadSelectObjectLinks and doCopyNewDocumentVoucher then use that version
 * to find the source voucher and clone it as version plus one. Versions are two-digit zero-padded
 * strings, and link syncing relies on the EDMS_ObjectLinks row states 1 (new), 2 (modified) and 3
 * (deleted).
 */
package com.vellelia.erp.dms;

import com.vellelia.erp.billentity.DMS_CreateDocumentVoucher;
import com.vellelia.erp.billentity.DMS_DocumentType;
import com.vellelia.erp.billentity.DMS_DocumentVoucher;
import com.vellelia.erp.billentity.DMS_DocumentVoucherPartList;
import com.vellelia.erp.billentity.DMS_DocumentVoucherVersionList;
import com.vellelia.erp.billentity.DMS_HierarchicalStructure;
import com.vellelia.erp.billentity.DMS_SelectCopyLinks;
import com.vellelia.erp.billentity.DMS_SelectDocumentType;
import com.vellelia.erp.billentity.EDMS_DefineObjectLinkKeys;
import com.vellelia.erp.billentity.EDMS_DefineObjectLinks;
import com.vellelia.erp.billentity.EDMS_DocumentType;
import com.vellelia.erp.billentity.EDMS_DocumentVoucherHead;
import com.vellelia.erp.billentity.EDMS_DocumentVoucherLink;
import com.vellelia.erp.billentity.EDMS_DocumentVoucherPart;
import com.vellelia.erp.billentity.EDMS_DocumentVoucherVersion;
import com.vellelia.erp.billentity.EDMS_DtlDocumentVoucherLink;
import com.vellelia.erp.billentity.EDMS_HierarchicalStructure;
import com.vellelia.erp.billentity.EDMS_ObjectLinks;
import com.vellelia.erp.billentity.EDMS_Script;
import com.vellelia.erp.billentity.EDMS_SelectCopyLinks;
import com.vellelia.erp.billentity.EDMS_SelectDocumentType;
import com.vellelia.erp.billentity.EDMS_WorkstationApplications;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.billentity.EQM_QualityInfoRecordPO;
import com.vellelia.erp.billentity.EQM_QualityInfoRecordSD;
import com.vellelia.erp.billentity.QM_QualityInfoRecordSD;
import com.vellelia.erp.documentNumber.DocumentNumber;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

/**
 * 文档凭证
 */
public class DocumentVoucherFormula extends EntityContextAction {

	/**
	 * Binds the action to the given context; the loaders, saves and metadata lookups below all go
	 * through it.
	 */
	public DocumentVoucherFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 根据文档类型、编号、部件、版本获取文档凭证ID
	 *
	 * @param OID
	 * @param documentNumber
	 * @param documentPart
	 * @param documentVersion
	 * @return
	 * @throws Throwable
	 */
	public Long getDocumentVoucherID(Long OID, String documentNumber, String documentPart, String documentVersion) throws Throwable {
		// All four key fields must match, so this finds at most the one head for that type,
		// number, part and version; the method returns 0 rather than null when nothing matches, so
		// callers can test against 0.
		EDMS_DocumentVoucherHead loadFirst = EDMS_DocumentVoucherHead.loader(this.getMidContext()).//
				DocumentTypeID(OID).DocumentNumber(documentNumber).DocumentPart(documentPart).//
				DocumentVersion(documentVersion).load();
		return loadFirst == null ? 0L : loadFirst.getOID();
	}

	public String getObjectNotes(String formKey, Long objectOID, String key) throws Throwable {
		// Any head field of any form can be read this way: the object is loaded by form key and
		// OID, and the field named by key is returned as a string.
		RichDocument loadObjectByID = MidContextTool.loadObjectByID(this.getMidContext(), formKey, objectOID);
		return TypeConvertor.toString(loadObjectByID.getHeadFieldValue(key));
	}

	/**
	 * 文档凭证创建窗体
	 *
	 * @throws Throwable
	 */
	public boolean isCopyNewVersion() throws Throwable {

		// Stays false for a first voucher and becomes true only when earlier versions exist and
		// the highest one has been written back into the dialog, which tells the caller to offer
		// copying.
		boolean hasVersion = false;
		DMS_CreateDocumentVoucher createDocumentVoucher = DMS_CreateDocumentVoucher.parseEntity(this.getMidContext());
		String documentNumber = createDocumentVoucher.getDocumentNumber();
		Long documentTypeID = createDocumentVoucher.getDocumentTypeID();
		String documentPart = createDocumentVoucher.getDocumentPart();
		// With no number entered, the number must come from the type's numbering rule, so the rule
		// is checked on a throwaway new DMS_DocumentVoucher document in a child context instead of
		// the dialog itself.
		if (ERPStringUtil.isBlankOrNull(documentNumber)) {
			// 根据文档类型的编码规则，规则校验
			RichDocumentContext documentContext = new RichDocumentContext(this.getMidContext());
			RichDocument creatInNewForm = documentContext.newDocument("DMS_DocumentVoucher", null);
			documentContext.setDocument(creatInNewForm);

			DocumentNumber number = new DocumentNumber(documentContext);
			// When the numbering check reports the DocumentNumber field as enabled, the message is
			// raised and no version is written; otherwise the voucher starts at version 00.
			if (number.docNumberFieldEnable("DocumentNumber")) {
				MessageFacade.throwException("DOCUMENTVOUCHERFORMULA000");
			}
			createDocumentVoucher.setDocumentVersion("00");
		} else {
			// Every existing version of this number, type and part is loaded, so the highest one
			// can be found below.
			List<EDMS_DocumentVoucherHead> loadList = EDMS_DocumentVoucherHead.loader(this.getMidContext()).//
					DocumentNumber(documentNumber).DocumentTypeID(documentTypeID).//
					DocumentPart(documentPart).loadList();
			// Despite its name, isExist is true when the lookup found no voucher, and that case
			// starts a fresh voucher at version 00.
			boolean isExist = loadList == null || loadList.size() == 0;
			if (isExist) {
				createDocumentVoucher.setDocumentVersion("00");
			} else {
				EDMS_DocumentType dt = EDMS_DocumentType.loader(this.getMidContext()).OID(documentTypeID).load();
				// A type flagged 0 here does not allow more than one version, so an existing
				// voucher with this key blocks creation with a message.
				if (dt.getIsVersionAllocation() == 0) {// 0:不允许分配版本
					MessageFacade.throwException("DOCUMENTVOUCHERFORMULA001");
				}
				// Keeps the highest numeric version without adding one, e.g. versions "00", "01"
				// and "03" give 3, stored as "03"; doCopyNewDocumentVoucher later loads that
				// voucher as the source and increments it.
				Integer maxVersion = 0;
				for (EDMS_DocumentVoucherHead dh : loadList) {
					Integer version = TypeConvertor.toInteger(dh.getDocumentVersion());
					maxVersion = Math.max(maxVersion, version);
				}
				createDocumentVoucher.setDocumentVersion(String.format("%02d", maxVersion));

				hasVersion = true;
			}
		}
		return hasVersion;
	}

	/**
	 * 以新窗口打开新建的文档凭证
	 *
	 * @throws Throwable
	 */
	public void createDocumentVoucher() throws Throwable {
		// The four key fields typed into the creation dialog are copied onto a new, unsaved
		// DMS_DocumentVoucher entity.
		DMS_CreateDocumentVoucher createDocumentVoucher = DMS_CreateDocumentVoucher.parseDocument(this.getDocument());
		String documentNumber = createDocumentVoucher.getDocumentNumber();
		Long documentTypeID = createDocumentVoucher.getDocumentTypeID();
		String documentPart = createDocumentVoucher.getDocumentPart();
		String newVersion = createDocumentVoucher.getDocumentVersion();

		DMS_DocumentVoucher newDocumentVoucher = this.newBillEntity(DMS_DocumentVoucher.class);
		newDocumentVoucher.setDocumentNumber(documentNumber);
		newDocumentVoucher.setDocumentTypeID(documentTypeID);
		newDocumentVoucher.setDocumentPart(documentPart);
		newDocumentVoucher.setDocumentVersion(newVersion);

		// The payload holds the form key, the document as JSON and the context parameters, which
		// is what the NewFormShow command needs to open the entity in a new window.
		JSONObject object = new JSONObject();
		object.put("formKey", newDocumentVoucher.getMetaFormKey());
		object.put("doc", newDocumentVoucher.document.toJSON());
		object.put("para", newDocumentVoucher.document.getContext().getParas().toJSON());

		UICommand uiCommand = new UICommand("NewFormShow", object);
		// Nothing is persisted here; the voucher is only stored once the user saves the form that
		// this command opens.
		this.getDocument().appendUICommand(uiCommand);
	}

	/**
	 * 弹出窗口选择已经存在的凭证复制至新版本，确定版本时弹出提示框
	 *
	 * @throws Throwable
	 */
	public String confirmCopyNewVersion() throws Throwable {

		// Builds the confirmation prompt text from the dialog fields; the version shown is the one
		// isCopyNewVersion stored, so the prompt names the existing voucher that will be copied.
		DMS_CreateDocumentVoucher createDocumentVoucher = DMS_CreateDocumentVoucher.parseDocument(this.getDocument());
		String documentNumber = createDocumentVoucher.getDocumentNumber();
		Long documentTypeID = createDocumentVoucher.getDocumentTypeID();
		String documentPart = createDocumentVoucher.getDocumentPart();
		String newVersion = createDocumentVoucher.getDocumentVersion();

		// The type is loaded only to show its code in the prompt, in place of its internal ID.
		EDMS_DocumentType dt = EDMS_DocumentType.load(this.getMidContext(), documentTypeID);

		StringBuilder info = new StringBuilder();
		info.append("新的版本从 ");
		info.append(dt.getCode()).append(" ");
		info.append(documentNumber).append(" ");
		info.append(documentPart).append(" ");
		info.append(newVersion);
		info.append("进行复制？");

		return info.toString();
	}

	/**
	 * 手动复制新版本的对象关联表提供选择
	 *
	 * @throws Throwable
	 */
	public void loadSelectObjectLinks() throws Throwable {

		// Runs in the selection popup, so the creation dialog is the parent document and its
		// fields identify the source voucher.
		DMS_CreateDocumentVoucher createDocumentVoucher = DMS_CreateDocumentVoucher.parseDocument(this.getMidContext().getParentDocument());
		DMS_SelectCopyLinks selectCopyLinks = DMS_SelectCopyLinks.parseDocument(this.getDocument());
		String documentNumber = createDocumentVoucher.getDocumentNumber();
		Long documentTypeID = createDocumentVoucher.getDocumentTypeID();
		String documentPart = createDocumentVoucher.getDocumentPart();
		String newVersion = createDocumentVoucher.getDocumentVersion();

		// 载入数据
		EDMS_DocumentVoucherHead dvh = EDMS_DocumentVoucherHead.loader(this.getMidContext()).//
				DocumentTypeID(documentTypeID).DocumentNumber(documentNumber).//
				DocumentPart(documentPart).DocumentVersion(newVersion).load();

		// The source head is expected to exist for this key; its OID is then used to load the full
		// voucher with all its link rows.
		DMS_DocumentVoucher dv = DMS_DocumentVoucher.load(this.getMidContext(), dvh.getOID());
		// 这里可能放在字典中，所以两个字段才能确定
		Map<String, HashSet<String>> existObjecls = new HashMap<>();
		// Existing links are indexed as form key to a set of table keys, because one form can be
		// linked through both its head and a detail table; rows with a blank form or table key are
		// skipped.
		for (EDMS_ObjectLinks al : dv.edms_objectLinkss()) {
			String FormKey = al.getFormKey();
			String TableKey = al.getTableKey();
			if (ERPStringUtil.isBlankOrStrNull(FormKey) || ERPStringUtil.isBlankOrStrNull(TableKey)) {
				continue;
			}
			if (!existObjecls.containsKey(FormKey)) {
				HashSet<String> tables = new HashSet<>();
				tables.add(TableKey);
				existObjecls.put(FormKey, tables);
			} else {
				existObjecls.get(FormKey).add(TableKey);
			}
		}

		// 表单关联操作表
		List<EDMS_DefineObjectLinks> list = EDMS_DefineObjectLinks.loader(this.getMidContext()).//
				SOID(documentTypeID).loadList();
		// A type with no link definitions has nothing to offer, so the selection list stays empty.
		if (list == null || list.size() == 0) {
			return;
		}
		for (EDMS_DefineObjectLinks d : list) {
			// 已设置新版本处理方式的不在此选择
			if (!ERPStringUtil.isBlankOrStrNull(d.getWhenNewVersion())) {
				continue;
			}
			String FormKey = d.getFormKey();
			// A definition is offered only when the source voucher really holds a link for the
			// same form and table pair.
			if (existObjecls.containsKey(FormKey)) {
				String FormTableKey = d.getFormTableKey();
				if (existObjecls.get(FormKey).contains(FormTableKey)) {
					// Offered rows start checked; IsDetail is read from the form metadata, 0 for a
					// head table and 1 otherwise.
					EDMS_SelectCopyLinks newDetail = selectCopyLinks.newEDMS_SelectCopyLinks();
					newDetail.setSelectField(1);
					newDetail.setFormKey(FormKey);
					MetaForm metaForm = MidContextTool.getMetaForm(this.getMidContext().getMetaFactory(), FormKey);
					MetaTable metaTable = metaForm.getMetaTable(FormTableKey);
					// The metadata lookup needs FormTableKey to exist in that form, since isHead
					// is called on the returned table.
					newDetail.setIsDetail(metaTable.isHead() ? 0 : 1);
					newDetail.setTableKey(FormTableKey);
				}
			}
		}
	}

	/**
	 * 复制新版本文档凭证
	 *
	 * @throws Throwable
	 */
	public void doCopyNewDocumentVoucher() throws Throwable {
		// The set of form and table pairs to keep is gathered from two places: rows the user
		// checked in the popup and definitions marked to copy on a new version.
		DMS_CreateDocumentVoucher createDocumentVoucher = DMS_CreateDocumentVoucher.parseDocument(this.getMidContext().getParentDocument());
		String documentNumber = createDocumentVoucher.getDocumentNumber();
		Long documentTypeID = createDocumentVoucher.getDocumentTypeID();
		String documentPart = createDocumentVoucher.getDocumentPart();
		String newVersion = createDocumentVoucher.getDocumentVersion();

		// 保存复制哪些tabel关联关系，可能自动载入也可能需要手动选择
		Map<String, HashSet<String>> copyObjecls = new HashMap<>();
		DMS_SelectCopyLinks selectCopyLinks = DMS_SelectCopyLinks.parseDocument(this.getDocument());
		for (EDMS_SelectCopyLinks d : selectCopyLinks.edms_selectCopyLinkss()) {
			// Unchecked rows (SelectField 0) are not copied, so their links will be dropped from
			// the clone below.
			if (d.getSelectField() == 0) {
				continue;
			}
			String FormKey = d.getFormKey();
			String TableKey = d.getTableKey();
			if (!copyObjecls.containsKey(FormKey)) {
				copyObjecls.put(FormKey, new HashSet<String>());
			}
			copyObjecls.get(FormKey).add(TableKey);
		}

		// 表单关联操作表 当作新版本
		List<EDMS_DefineObjectLinks> dos = EDMS_DefineObjectLinks.loader(this.getMidContext()).//
				SOID(documentTypeID).loadList();
		if (dos != null && dos.size() > 0) {
			for (EDMS_DefineObjectLinks d : dos) {
				// 1:当作新版本
				if (d.getWhenNewVersion().equals("1")) {
					String FormKey = d.getFormKey();
					String TableKey = d.getFormTableKey();
					if (!copyObjecls.containsKey(FormKey)) {
						copyObjecls.put(FormKey, new HashSet<String>());
					}
					copyObjecls.get(FormKey).add(TableKey);
				}
			}
		}

		// 载入数据
		EDMS_DocumentVoucherHead dvh = EDMS_DocumentVoucherHead.loader(this.getMidContext()).//
				DocumentNumber(documentNumber).DocumentTypeID(documentTypeID).//
				DocumentPart(documentPart).DocumentVersion(newVersion).load();

		// The source is the version stored by isCopyNewVersion, i.e. the current highest version.
		DMS_DocumentVoucher dv = DMS_DocumentVoucher.load(this.getMidContext(), dvh.getOID());

		// 复制凭证，版本号加一
		DMS_DocumentVoucher newDV = this.cloneBill(dv, null);
		// The clone gets the next version, e.g. "03" becomes 4 and is formatted as "04"; past 99
		// the format gives three digits such as "100".
		Integer version = TypeConvertor.toInteger(newDV.getDocumentVersion());
		newDV.setDocumentVersion(String.format("%02d", ++version));

		// 清除未选择复制的对象关联
		List<EDMS_ObjectLinks> ols = newDV.edms_objectLinkss();
		// Links to drop are collected first and deleted in a second loop, so the list is not
		// changed while it is being walked by index.
		Set<EDMS_ObjectLinks> dels = new HashSet<>();
		for (int i = 0; i < ols.size(); i++) {
			EDMS_ObjectLinks al = ols.get(i);
			String FormKey = al.getFormKey();
			String TableKey = al.getTableKey();
			// A link survives only when both its form key and its table key appear in the keep
			// map.
			if (copyObjecls.containsKey(FormKey) && copyObjecls.get(FormKey).contains(TableKey)) {
				continue;
			}
			dels.add(al);
		}
		for (EDMS_ObjectLinks del : dels) {
			newDV.deleteEDMS_ObjectLinks(del);
		}
		// 清空文档凭证链接表
		DataTable dataTable = newDV.getDataTable("EDMS_DocumentVoucherLink");
		// Voucher-to-voucher links are not carried over, so the new version starts with an empty
		// EDMS_DocumentVoucherLink table.
		dataTable.clear();
		// 打开新表单
		JSONObject object = new JSONObject();
		// The form key is fixed rather than read from the entity, and the command goes to the
		// parent dialog because this code runs inside the popup; the clone is not saved here.
		object.put("formKey", "DMS_DocumentVoucher");
		object.put("doc", newDV.document.toJSON());

		UICommand uiCommand = new UICommand("NewFormShow", object);
		this.getMidContext().getParentDocument().appendUICommand(uiCommand);
	}

	/**
	 * 自动编码
	 *
	 * @throws Throwable
	 */
	public void getDocumentNumber() throws Throwable {
		DMS_DocumentVoucher docVoucher = DMS_DocumentVoucher.parseEntity(this.getMidContext());
		String docNumber = docVoucher.getDocumentNumber();
		// A number that was typed in or assigned earlier is kept; a new one is drawn from the
		// numbering rule for the DocumentNumber field only when the field is blank.
		if (ERPStringUtil.isBlankOrStrNull(docNumber)) {
			docNumber = DocumentNumberUtil.getDocNumber(this.getMidContext(), this.getDocument(), "DocumentNumber");
			docVoucher.setDocumentNumber(docNumber);
		}
	}

	/**
	 * 根据对象关联表的行状态，维护被关联对象中的文档凭证链接
	 *
	 * @throws Throwable
	 */
	public void updateObjectLinks() throws Throwable {
		// Mirrors the changes in this voucher's object link table into the linked objects, so each
		// object's own link table points back at the voucher.
		DMS_DocumentVoucher docVoucher = DMS_DocumentVoucher.parseEntity(this.getMidContext());
		// 对象关联表
		DataTable table = docVoucher.getDataTable("EDMS_ObjectLinks");
		// 包含已删除的行
		table.setShowDeleted(true);
		// The loop also visits deleted rows, since showing deleted rows was switched on just
		// before; the flag must be turned off again after the loop.
		for (int row = 0; row < table.size(); row++) {
			String FormKey = table.getString(row, "FormKey");
			String TableKey = table.getString(row, "TableKey");
			Long ObjectSOID = table.getLong(row, "ObjectSOID");
			Long ObjectOID = table.getLong(row, "ObjectOID");

			// Rows without a form key cannot be resolved to an object and are skipped.
			if (ERPStringUtil.isBlankOrStrNull(FormKey)) {
				continue;
			}
			// The metadata for the row's table decides the target: head tables use
			// EDMS_DocumentVoucherLink and other tables use EDMS_DtlDocumentVoucherLink.
			boolean isHead = MidContextTool.getMetaForm(this.getMidContext().getMetaFactory(), FormKey).getMetaTable(TableKey).isHead();
			int dirtyType = table.getState(row);
			// For a new row, ObjectSOID is the object's header ID and ObjectOID is the detail line
			// that the detail link attaches under.
			if (dirtyType == 1) {// 新增
				if (isHead) {
					addDocumentVoucherLink(FormKey, TableKey, ObjectSOID, docVoucher);
				} else {
					addDtlDocumentVoucherLink(FormKey, TableKey, ObjectSOID, ObjectOID, docVoucher);
				}
			} else if (dirtyType == 2) {// 修改
				// A modified row is relinked only when its header object changed: the old object's
				// link is removed and a link is added to the new one; a change in ObjectOID alone
				// does nothing here.
				Long ObjectSOIDBefore = TypeConvertor.toLong(table.getOriginalObject(row, "ObjectSOID"));
				if (!ObjectSOID.equals(ObjectSOIDBefore)) {
					if (isHead) {
						removeDocumentVoucherLinks(FormKey, ObjectSOIDBefore, docVoucher);
						addDocumentVoucherLink(FormKey, TableKey, ObjectSOID, docVoucher);
					} else {
						removeDtlDocumentVoucherLinks(FormKey, ObjectSOIDBefore, docVoucher.getOID());
						addDtlDocumentVoucherLink(FormKey, TableKey, ObjectSOID, ObjectOID, docVoucher);
					}
				}
			} else if (dirtyType == 3) {// 删除
				// Deleted rows still hold their values, so the current ObjectSOID names the object
				// whose link must be removed.
				if (isHead) {
					removeDocumentVoucherLinks(FormKey, ObjectSOID, docVoucher);
				} else {
					removeDtlDocumentVoucherLinks(FormKey, ObjectSOID, docVoucher.getOID());
				}
			}
		}
		// Restores the normal view so later code does not see deleted rows.
		table.setShowDeleted(false);
	}

	/**
	 * 删除单据中的文档凭证链接表
	 *
	 * @param FormKey
	 * @param OID
	 * @throws Throwable
	 */
	private void removeDocumentVoucherLinks(String FormKey, Long OID, DMS_DocumentVoucher dv) throws Throwable {
		// The target object is loaded first; for a voucher-to-voucher link the rows live on this
		// voucher instead, and those with VoucherID equal to the other voucher's ID are removed
		// from dv and saved with it.
		RichDocument billKey = MidContextTool.loadObjectByID(this.getMidContext(), FormKey, OID);
		if (FormKey.equalsIgnoreCase("DMS_DocumentVoucher")) {
			Set<EDMS_DocumentVoucherLink> dels = new HashSet<EDMS_DocumentVoucherLink>();
			List<EDMS_DocumentVoucherLink> links = dv.edms_documentVoucherLinks();
			for (EDMS_DocumentVoucherLink link : links) {
				if (link.getVoucherID().equals(OID)) {
					dels.add(link);
				}
			}
			for (EDMS_DocumentVoucherLink del : dels) {
				dv.deleteEDMS_DocumentVoucherLink(del);
			}
		} else {
			// For any other form, rows in the object's own link table whose VoucherID is this
			// voucher are deleted there.
			DataTable dataTable = billKey.getDataTable("EDMS_DocumentVoucherLink");
			for (int row = 0; row < dataTable.size(); row++) {
				Long VoucherID = dataTable.getLong(row, "VoucherID");
				if (VoucherID.equals(dv.getOID())) {
					// The index is stepped back after each delete so the row that follows a
					// deleted one is not skipped.
					dataTable.delete(row--);
				}
			}
			// Only the EDMS_DocumentVoucherLink table of that object is written, keyed by OID,
			// instead of saving the whole object.
			MidContextTool.saveDataTableData(billKey.getContext(), dataTable, "EDMS_DocumentVoucherLink", "OID", FormKey);
		}
	}

	/**
	 * 删除单据中的文档凭证链接表
	 *
	 * @param FormKey
	 * @param OID
	 * @throws Throwable
	 */
	private void removeDtlDocumentVoucherLinks(String FormKey, Long OID, Long VoucherID) throws Throwable {
		// Every detail link row in that object that points at VoucherID is deleted, on every
		// detail line, not just on one line.
		RichDocument billKey = MidContextTool.loadObjectByID(this.getMidContext(), FormKey, OID);
		DataTable dataTable = billKey.getDataTable("EDMS_DtlDocumentVoucherLink");
		for (int row = 0; row < dataTable.size(); row++) {
			Long VoucherIDDtl = dataTable.getLong(row, "VoucherID");
			if (VoucherIDDtl.equals(VoucherID)) {
				dataTable.delete(row--);
			}
		}
		// Only the detail link table of the object is saved, keyed by OID.
		MidContextTool.saveDataTableData(billKey.getContext(), dataTable, "EDMS_DtlDocumentVoucherLink", "OID", FormKey);
	}

	/**
	 * 添加单据中的文档凭证链接表
	 *
	 * @param FormKey
	 * @param TableKey
	 * @param ObjectOID
	 * @param dv
	 * @throws Throwable
	 */
	private void addDocumentVoucherLink(String FormKey, String TableKey, Long ObjectOID, DMS_DocumentVoucher dv) throws Throwable {
		// For a voucher target, the link row goes into this voucher's own table and describes the
		// other voucher, whose type, number, part and version are read from the loaded object.
		RichDocument billKey = MidContextTool.loadObjectByID(this.getMidContext(), FormKey, ObjectOID);

		if (FormKey.equalsIgnoreCase("DMS_DocumentVoucher")) {
			EDMS_DocumentVoucherLink newDetail = dv.newEDMS_DocumentVoucherLink();
			newDetail.setVoucherID(ObjectOID);
			newDetail.setDocumentTypeID(TypeConvertor.toLong(billKey.getHeadFieldValue("DocumentTypeID")));
			newDetail.setVoucherDocumentNumber(TypeConvertor.toString(billKey.getHeadFieldValue("DocumentNumber")));
			newDetail.setDocumentPart(TypeConvertor.toString(billKey.getHeadFieldValue("DocumentPart")));
			newDetail.setDocumentVersion(TypeConvertor.toString(billKey.getHeadFieldValue("DocumentVersion")));
		} else {
			// For any other form, a row is appended in the target object that records this
			// voucher's type, number, part, version and notes, together with the form and table it
			// came from.
			int newRow = billKey.appendDetail("EDMS_DocumentVoucherLink");
			DataTable dataTable = billKey.getDataTable("EDMS_DocumentVoucherLink");
			dataTable.setLong(newRow, "VoucherID", dv.getOID());
			dataTable.setLong(newRow, "DocumentTypeID", dv.getDocumentTypeID());
			dataTable.setString(newRow, "VoucherDocumentNumber", dv.getDocumentNumber());
			dataTable.setString(newRow, "DocumentPart", dv.getDocumentPart());
			dataTable.setString(newRow, "DocumentVersion", dv.getDocumentVersion());
			dataTable.setString(newRow, "Notes", dv.getNotes());
			dataTable.setString(newRow, "FormKey", FormKey);
			dataTable.setString(newRow, "TableKey", TableKey);
			// The object code is taken from the first field the form has: UseCode, then Code, then
			// DocumentNumber, and an empty string when none exists.
			String code = (String) billKey.evaluate("IIFS(ExistField('UseCode'),UseCode,ExistField('Code'),Code,ExistField('DocumentNumber'),DocumentNumber,true,'')", "");
			dataTable.setString(newRow, "ObjectCode", code);
			// The target is saved at once, whereas the voucher-to-voucher branch above is saved
			// later with dv.
			MidContextTool.saveDataTableData(billKey.getContext(), dataTable, "EDMS_DocumentVoucherLink", "OID", FormKey);
		}
	}

	/**
	 * 添加单据中的文档凭证链接表
	 *
	 * @param FormKey
	 * @param TableKey
	 * @param ObjectSOID
	 * @param ObjectOID
	 * @param dv
	 * @throws Throwable
	 */
	private void addDtlDocumentVoucherLink(String FormKey, String TableKey, Long ObjectSOID, Long ObjectOID, DMS_DocumentVoucher dv) throws Throwable {
		RichDocument billKey = MidContextTool.loadObjectByID(this.getMidContext(), FormKey, ObjectSOID);
		// appendChildDetail places the new row under detail row ObjectOID of table TableKey, so
		// the link belongs to that line and not to the whole object.
		int newRow = billKey.appendChildDetail("EDMS_DtlDocumentVoucherLink", TableKey, ObjectOID);
		DataTable dataTable = billKey.getDataTable("EDMS_DtlDocumentVoucherLink");
		dataTable.setLong(newRow, "VoucherID", dv.getOID());
		dataTable.setLong(newRow, "DocumentTypeID", dv.getDocumentTypeID());
		dataTable.setString(newRow, "VoucherDocumentNumber", dv.getDocumentNumber());
		dataTable.setString(newRow, "DocumentPart", dv.getDocumentPart());
		dataTable.setString(newRow, "DocumentVersion", dv.getDocumentVersion());
		dataTable.setString(newRow, "Notes", dv.getNotes());
		dataTable.setString(newRow, "FormKey", FormKey);
		dataTable.setString(newRow, "TableKey", TableKey);
		String code = (String) billKey.evaluate("IIFS(ExistField('UseCode'),UseCode,ExistField('Code'),Code,ExistField('DocumentNumber'),DocumentNumber,true,'')", "");
		dataTable.setString(newRow, "ObjectCode", code);

		// Only the detail link table of the target object is written, keyed by OID.
		MidContextTool.saveDataTableData(billKey.getContext(), dataTable, "EDMS_DtlDocumentVoucherLink", "OID", FormKey);
	}

	/**
	 * 主文档凭证链表过滤数据
	 *
	 * @param value
	 * @throws Throwable
	 */
	public void documentVoucherLinkFilter(int value) throws Throwable {
		DataTable table = this.getDocument().getDataTable("EDMS_DocumentVoucherLink");
		for (int row = 0; row < table.size(); row++) {
			// The display flag is a non-persistent column; value 0 hides rows whose voucher is
			// marked deleted or is not the latest version, as worked out in
			// isShowDocumentVoucherLink.
			table.setInt(row, "IsShow_NODB", isShowDocumentVoucherLink(value, table.getLong(row, "VoucherID")));
		}
		// Marking the table dirty makes the client refresh the flags that were just set.
		this.getDocument().addDirtyTableFlag("EDMS_DocumentVoucherLink");
	}

	/**
	 * 文档凭证的行项目过滤数据
	 *
	 * @param value
	 * @throws Throwable
	 */
	public void dtlDocumentVoucherLinkFilter(int value) throws Throwable {
		DataTable table = this.getDocument().getDataTable("EDMS_DtlDocumentVoucherLink");
		for (int row = 0; row < table.size(); row++) {
			Long voucherID = table.getLong(row, "VoucherID");
			// A detail link without a voucher ID stops the filter with a message before any flag
			// is set for that row.
			if (voucherID.equals(0L)) {
				MessageFacade.throwException("DOCUMENTVOUCHERFORMULA002");
			}
			table.setInt(row, "IsDtlShow_NODB", isShowDocumentVoucherLink(value, voucherID));
			this.getDocument().addDirtyTableFlag("EDMS_DtlDocumentVoucherLink");
		}
	}

	/**
	 * 判定单据是否显示
	 *
	 * @param value
	 * @param voucherID
	 * @return
	 * @throws Throwable
	 */
	public int isShowDocumentVoucherLink(int value, Long voucherID) throws Throwable {
		// Rows are shown by default; with value 1 every row stays visible, and with value 0 a row
		// is hidden only when its head is found and is marked deleted or has VersionStatus 0.
		int isShow = 1;
		// Zero or negative voucher IDs skip the lookup and stay visible; e.g. value 0 with a
		// voucher whose VersionStatus is 0 gives 0, and value 1 with the same voucher gives 1.
		if (value == 0 && voucherID.compareTo(0L) > 0) {
			EDMS_DocumentVoucherHead dvh = EDMS_DocumentVoucherHead.loader(this.getMidContext()).//
					OID(voucherID).load();
			if (dvh != null && (dvh.getIsDeletion() == 1 || dvh.getVersionStatus() == 0)) {
				isShow = 0;
			}
		}
		return isShow;
	}

	/**
	 * 判定链接表是否默认显示所有版本
	 *
	 * @return
	 * @throws Throwable
	 */
	public int getLinkDefaultVersion() throws Throwable {
		// 默认显示所有版本
		int isShow = 1;
		// 文档凭证链接表
		DataTable table = this.getDocument().getDataTable("EDMS_DocumentVoucherLink");
		// Each link row is checked against the first definition for its type and table; rows with
		// no definition are ignored.
		for (int row = 0; row < table.size(); row++) {
			// 文档类型ID
			Long SOID = table.getLong(row, "DocumentTypeID");
			// 表key
			String TableKey = table.getString(row, "TableKey");
			// 对象关联定义
			EDMS_DefineObjectLinks dc = EDMS_DefineObjectLinks.loader(this.getMidContext()).//
					SOID(SOID).FormTableKey(TableKey).loadFirst();
			if (dc == null) {
				continue;
			}
			// One definition with DocumentVersion "1" is enough to switch the default to 0 for the
			// whole table.
			if (dc.getDocumentVersion().equals("1")) {
				return 0;
			}
		}
		return isShow;
	}

	/**
	 * 给定表单key返回头表名
	 *
	 * @param FormKey
	 * @return
	 * @throws Throwable
	 */
	public String getFormTableKey(String FormKey, int IsDetail) throws Throwable {
		// Returns an empty string for a blank form key or for a form whose metadata cannot be
		// found.
		String metaTableKey = "";
		if (ERPStringUtil.isBlankOrStrNull(FormKey)) {
			return metaTableKey;
		}
		// Detail requests for these five forms map straight to their detail tables, e.g.
		// ("MM_PurchaseOrder", 1) gives EMM_PurchaseOrderDtl; other forms, and all head requests,
		// fall through to metadata.
		if (IsDetail == 1) {
			switch (FormKey) {
			case "PP_MaterialBOM":
				return "EPP_MaterialBOMDtl";
			case "MM_PurchaseOrder":
				return "EMM_PurchaseOrderDtl";
			case "MM_PurchaseRequisition":
				return "EMM_PurchaseRequisitionDtl";
			case "QM_QualityInfoRecordSD":
				return "EQM_QualityInfoRecordSD";
			case "SD_SaleOrder":
				return "ESD_SaleOrderDtl";
			default:
				break;
			}
		}
		MetaForm form = MidContextTool.getMetaForm(this.getMidContext().getMetaFactory(), FormKey);
		if (form == null) {
			return metaTableKey;
		}
		MetaDataObject dataObject = form.getDataSource().getDataObject();
		// The first table marked as head in the form's data object is returned; a form with no
		// head table gives an empty string.
		for (MetaTable metaTable : dataObject.getTableCollection()) {
			if (metaTable.isHead()) {
				metaTableKey = metaTable.getKey();
				break;
			}
		}
		return metaTableKey;
	}

	/**
	 * 更新版本
	 *
	 * @throws Throwable
	 */
	public void updateLinkData() throws Throwable {
		DataTable dataTable = this.getDocument().getDataTable("EDMS_DocumentVoucherLink");
		// Only the focused row is written, straight to the database through SQL and not through a
		// document save; state 1 inserts, state 2 updates and other states do nothing.
		int row = dataTable.getPos();
		int state = dataTable.getState(row);
		if (state == 1) {
			insertLinkData(dataTable, row);
		}
		if (state == 2) {
			updateLinkData2(dataTable, row);
		}
	}

	/**
	 * 删除版本
	 *
	 * @throws Throwable
	 */
	public void deleteLinkData() throws Throwable {
		DataTable dataTable = this.getDocument().getDataTable("EDMS_DocumentVoucherLink");
		// Each checked row is deleted from the database by its OID, while the rows in the
		// in-memory table are left in place.
		for (int row = 0; row < dataTable.size(); row++) {
			int SelectField = dataTable.getInt(row, "SelectField");
			if (SelectField == 1) {
				deleteLinkData2(dataTable, row);
			}
		}
	}

	/**
	 * 插入版本
	 *
	 * @param dataTable
	 * @param row
	 * @throws Throwable
	 */
	private void insertLinkData(DataTable dataTable, int row) throws Throwable {
		// The column list and the value list must stay in the same order, 13 entries each, because
		// the values are matched to the columns by position.
		SqlString insertSql = new SqlString();
		insertSql.append("insert into EDMS_DocumentVoucherLink (");
		insertSql.append("OID").append(",");
		insertSql.append("SOID").append(",");
		insertSql.append("POID").append(",");
		insertSql.append("VoucherID").append(",");
		insertSql.append("DocumentTypeID").append(",");
		insertSql.append("DocumentTypeCode").append(",");
		insertSql.append("VoucherDocumentNumber").append(",");
		insertSql.append("DocumentPart").append(",");
		insertSql.append("DocumentVersion").append(",");
		insertSql.append("Notes").append(",");
		insertSql.append("FormKey").append(",");
		insertSql.append("TableKey").append(",");
		insertSql.append("ObjectCode");
		insertSql.append(") values (");
		// Values are bound as parameters, and OID, SOID and POID are taken from the row, so the
		// row must already carry its IDs.
		insertSql.appendPara(dataTable.getLong(row, "OID")).append(",");
		insertSql.appendPara(dataTable.getLong(row, "SOID")).append(",");
		insertSql.appendPara(dataTable.getLong(row, "POID")).append(",");
		insertSql.appendPara(dataTable.getLong(row, "VoucherID")).append(",");
		insertSql.appendPara(dataTable.getLong(row, "DocumentTypeID")).append(",");
		insertSql.appendPara(dataTable.getString(row, "DocumentTypeCode")).append(",");
		insertSql.appendPara(dataTable.getString(row, "VoucherDocumentNumber")).append(",");
		insertSql.appendPara(dataTable.getString(row, "DocumentPart")).append(",");
		insertSql.appendPara(dataTable.getString(row, "DocumentVersion")).append(",");
		insertSql.appendPara(dataTable.getString(row, "Notes")).append(",");
		insertSql.appendPara(dataTable.getString(row, "FormKey")).append(",");
		insertSql.appendPara(dataTable.getString(row, "TableKey")).append(",");
		insertSql.appendPara(dataTable.getString(row, "ObjectCode"));
		insertSql.append(")");
		this.getMidContext().executeUpdate(insertSql);
	}

	/**
	 * 更新版本
	 *
	 * @param dataTable
	 * @param row
	 * @throws Throwable
	 */
	private void updateLinkData2(DataTable dataTable, int row) throws Throwable {
		// Every column except OID, SOID and POID is overwritten; the row is found by its OID.
		SqlString updateSql = new SqlString();
		updateSql.append("update EDMS_DocumentVoucherLink set ");
		updateSql.append("VoucherID").append(" = ").appendPara(dataTable.getLong(row, "VoucherID")).append(",");
		updateSql.append("DocumentTypeID").append(" = ").appendPara(dataTable.getLong(row, "DocumentTypeID")).append(",");
		updateSql.append("DocumentTypeCode").append(" = ").appendPara(dataTable.getString(row, "DocumentTypeCode")).append(",");
		updateSql.append("VoucherDocumentNumber").append(" = ").appendPara(dataTable.getString(row, "VoucherDocumentNumber")).append(",");
		updateSql.append("DocumentPart").append(" = ").appendPara(dataTable.getString(row, "DocumentPart")).append(",");
		updateSql.append("DocumentVersion").append(" = ").appendPara(dataTable.getString(row, "DocumentVersion")).append(",");
		updateSql.append("Notes").append(" = ").appendPara(dataTable.getString(row, "Notes")).append(",");
		updateSql.append("FormKey").append(" = ").appendPara(dataTable.getString(row, "FormKey")).append(",");
		updateSql.append("TableKey").append(" = ").appendPara(dataTable.getString(row, "TableKey")).append(",");
		updateSql.append("ObjectCode").append(" = ").appendPara(dataTable.getString(row, "ObjectCode"));
		updateSql.append(" where ");
		updateSql.append("OID").append(" = ").appendPara(dataTable.getLong(row, "OID"));
		this.getMidContext().executeUpdate(updateSql);
	}

	/**
	 * 删除版本
	 *
	 * @param dataTable
	 * @param row
	 * @throws Throwable
	 */
	private void deleteLinkData2(DataTable dataTable, int row) throws Throwable {
		// Removes the single database row with this OID.
		SqlString deleteSql = new SqlString();
		deleteSql.append("delete from EDMS_DocumentVoucherLink where ");
		deleteSql.append(" OID").append(" = ").appendPara(dataTable.getLong(row, "OID"));
		this.getMidContext().executeUpdate(deleteSql);
	}

	/**
	 * 载入关联信息
	 *
	 * @throws Throwable
	 */
	public void loadLinkInfo() throws Throwable {
		DMS_DocumentVoucher dv = DMS_DocumentVoucher.parseDocument(this.getDocument());
		Long docTypeID = dv.getDocumentTypeID();
		// A voucher without a type has no link definitions, so nothing is filled in.
		if (docTypeID.equals(0L)) {
			return;
		}
		DMS_DocumentType dt = DMS_DocumentType.load(this.getMidContext(), docTypeID);
		// Value-change events are suspended while the summary columns are written, so setting
		// these display fields does not fire field triggers, and they are switched back on
		// afterwards.
		applyCategoryType(dv, dt);
		dv.setNotRunValueChanged();
		fillObjectLinkSummary(dv, dt);
		fillCustomViewLinkInfo(dv, dt);
		dv.setRunValueChanged();
		// Sorting groups links by form and table first, then by the display keys that the fill
		// steps just set, so links to the same object line up.
		SortCriteria[] sortCriterias = new SortCriteria[] {//
				new SortCriteria("FormKey", true),
				new SortCriteria("TableKey", true),
				new SortCriteria("OLEDictItemIDCode_NODB", true),
				new SortCriteria("OLEDocumentNumber_NODB", true),
				new SortCriteria("OLEItem_NODB", true),
				new SortCriteria("DocVcrTypeCode_NODB", true),
				new SortCriteria("DocVcrNumber_NODB", true),
				new SortCriteria("DocVcrPart_NODB", true),
				new SortCriteria("DocVcrVersion_NODB", true) };
		DataTable dataTable = this.getDocument().getDataTable("EDMS_ObjectLinks");
		dataTable.setSort(sortCriterias);
		dataTable.sort();
		// The dirty flag makes the client redraw the table after the sort.
		this.getDocument().addDirtyTableFlag("EDMS_ObjectLinks");
	}

	/**
	 * 表单重写显示分类数据
	 * 
	 * @throws Throwable
	 */
	private void applyCategoryType(DMS_DocumentVoucher dv, DMS_DocumentType dt) throws Throwable {
		// Types without a category type leave the voucher unchanged.
		if (dt.getCategoryTypeID().equals(0L)) {
			return;
		}
		// The category type is fixed from the document type and switched off for editing.
		dv.setIsEnableCategoryType(0);
		dv.setHead_CategoryTypeID(dt.getCategoryTypeID());
		// Only a new voucher with no characteristic rows gets a classification row, seeded with
		// the type's default classification.
		if (dv.document.isNew() && dv.egs_object_Characteristics().isEmpty()) {
			dv.newEGS_Object_Classification().setClassificationID(dt.getClassificationID());
		}
		this.getDocument().addDirtyTableFlag("EGS_Object_Classification");
		this.getDocument().addDirtyTableFlag("EGS_Object_Characteristic");
	}

	/**
	 * 填补（实体/字典）信息摘要
	 * 
	 * @throws Throwable
	 */
	private void fillObjectLinkSummary(DMS_DocumentVoucher dv, DMS_DocumentType dt) throws Throwable {
		// Handles only links whose table is defined with IsCustomView 0; custom-view tables are
		// filled by fillCustomViewLinkInfo.
		List<EDMS_ObjectLinks> list = dv.edms_objectLinkss();
		HashSet<String> defineLinks = new HashSet<String>();
		for (EDMS_DefineObjectLinks line : dt.edms_defineObjectLinkss()) {
			if (line.getIsCustomView() == 0) {
				defineLinks.add(line.getFormTableKey());
			}
		}
		// Links are grouped by header object so each linked object is loaded once; for each object
		// and table, the set of IDs to summarize is kept.
		HashMap<Long/* ObjectSOID */, String/* FormKey */> objectSOIDToObjectFormKeyMap = new HashMap<Long, String>();
		HashMap<Long/* ObjectSOID */, HashMap<String/* TableKey */, HashSet<Long/* ObjectID */>>> objectSOIDToObjectOIDsMap = new HashMap<Long, HashMap<String, HashSet<Long>>>();
		for (EDMS_ObjectLinks line : list) {
			if (!defineLinks.contains(line.getTableKey())) {
				continue;
			}
			objectSOIDToObjectFormKeyMap.put(line.getObjectSOID(), line.getFormKey());
			if (!objectSOIDToObjectOIDsMap.containsKey(line.getObjectSOID())) {
				objectSOIDToObjectOIDsMap.put(line.getObjectSOID(), new HashMap<String, HashSet<Long>>());
			}
			if (!objectSOIDToObjectOIDsMap.get(line.getObjectSOID()).containsKey(line.getTableKey())) {
				objectSOIDToObjectOIDsMap.get(line.getObjectSOID()).put(line.getTableKey(), new HashSet<Long>());
			}
			if (line.getObjectOID().equals(0L) || line.getObjectOID().equals(line.getObjectSOID())) {
				objectSOIDToObjectOIDsMap.get(line.getObjectSOID()).get(line.getTableKey()).add(line.getObjectSOID());
			} else {
				objectSOIDToObjectOIDsMap.get(line.getObjectSOID()).get(line.getTableKey()).add(line.getObjectOID());
			}
		}
		for (Long objectSOID : objectSOIDToObjectFormKeyMap.keySet()) {
			String objectFormKey = objectSOIDToObjectFormKeyMap.get(objectSOID);
			// Each linked object is loaded once and then reused for every table and line under it.
			RichDocument objectDocument = MidContextTool.loadObjectByID(this.getMidContext(), objectFormKey, objectSOID);
			HashMap<String, HashSet<Long>> objectOIDsMap = objectSOIDToObjectOIDsMap.get(objectSOID);
			for (String objectTablKey : objectOIDsMap.keySet()) {
				HashSet<Long> objectOIDsSet = objectOIDsMap.get(objectTablKey);
				List<EDMS_DefineObjectLinks> lst = dt.edms_defineObjectLinkss("FormTableKey", objectTablKey);
				if (lst == null || lst.size() == 0) {
					continue;
				}
				// When several definitions share this table key, the first one supplies the keys
				// and the form type.
				EDMS_DefineObjectLinks defLine = lst.get(0);
				List<EDMS_DefineObjectLinkKeys> keys = dt.edms_defineObjectLinkKeyss(defLine.getOID());
				for (Long objectOID : objectOIDsSet) {
					StringBuilder builder = new StringBuilder();
					// Each key adds "caption:value,": formula keys are evaluated on the loaded
					// object, and other keys read the field at that line, e.g. keys A and B give
					// "A:x,B:y" once the trailing comma is cut.
					for (EDMS_DefineObjectLinkKeys key : keys) {
						if (key.getDataType().equals("Formula")) {
							Object value = objectDocument.evaluate(key.getDataFormula(), "");
							builder.append(key.getCaptionDescribe()).append(":");
							builder.append(value).append(",");
						} else {
							builder.append(key.getCaptionDescribe()).append(":");
							builder.append(objectDocument.getValue(key.getFieldKey(), objectOID)).append(",");
						}
					}
					String OLEDocumentSummary = builder.toString().isEmpty() ? "" : builder.substring(0, builder.length() - 1);
					// The summary is written to every link line with this ID, matched on ObjectOID
					// for detail definitions and on ObjectSOID otherwise.
					List<EDMS_ObjectLinks> linkLines = dv.edms_objectLinkss(defLine.getIsDetail() == 1 ? "ObjectOID" : "ObjectSOID", objectOID);
					for (EDMS_ObjectLinks linkLine : linkLines) {
						linkLine.setOLEDocumentSummary_NODB(OLEDocumentSummary);
						// Dictionary targets also get their item ID and Code; Bill targets get
						// their document number and, for detail links, the line's Sequence as the
						// item number; Other targets get nothing more.
						if ("Dictionary".equals(defLine.getFormType())) {
							linkLine.setOLEDictItemID_NODB(linkLine.getObjectSOID());
							linkLine.setOLEDictItemIDCode_NODB(TypeConvertor.toString(objectDocument.getHeadFieldValue("Code")));
						} else if ("Bill".equals(defLine.getFormType())) {
							linkLine.setOLEDocumentNumber_NODB(TypeConvertor.toString(objectDocument.getHeadFieldValue("DocumentNumber")));
							if (defLine.getIsDetail() != 1) {
								// Head-level Bill links have no line, so the item lookup below is
								// skipped for them.
								continue;
							}
							String sequence = "";
							DataTable table = objectDocument.get(linkLine.getTableKey());
							// The line is found by OID in the object's table; if no line matches,
							// the item number is an empty string.
							for (int i = 0; i < table.size(); i++) {
								if (table.getLong(i, "OID").equals(linkLine.getObjectOID())) {
									sequence = TypeConvertor.toString(table.getInt(i, "Sequence"));
									break;
								}
							}
							linkLine.setOLEItem_NODB(sequence);
						} else if ("Other".equals(defLine.getFormType())) {
						}
					}
				}
			}
		}
	}

	/**
	 * 填补（文档凭证/物料BOM/物料/供应商/销售信息记录）信息摘要
	 * 
	 * @throws Throwable
	 */
	private void fillCustomViewLinkInfo(DMS_DocumentVoucher dv, DMS_DocumentType dt) throws Throwable {
		// Handles only links whose table is defined with IsCustomView 1; each known table key
		// below copies fields of the target record into the link's display columns, and other keys
		// get nothing.
		HashSet<String> customLinks = new HashSet<String>();
		for (EDMS_DefineObjectLinks defLine : dt.edms_defineObjectLinkss()) {
			if (defLine.getIsCustomView() == 1) {
				customLinks.add(defLine.getFormTableKey());
			}
		}
		for (EDMS_ObjectLinks linkLine : dv.edms_objectLinkss()) {
			if (!customLinks.contains(linkLine.getTableKey())) {
				continue;
			}
			if (linkLine.getTableKey().equals("EDMS_DocumentVoucherHead")) {// 文档凭证
				Long oid = linkLine.getObjectSOID();
				// A linked voucher is read by header ID, and its type, number, part, version and
				// notes are shown on the link.
				EDMS_DocumentVoucherHead dvh = EDMS_DocumentVoucherHead.load(this.getMidContext(), oid);
				linkLine.setDocVcrTypeCode_NODB(dvh.getDocumentTypeCode());
				linkLine.setDocVcrTypeID_NODB(dvh.getDocumentTypeID());
				linkLine.setDocVcrNumber_NODB(dvh.getDocumentNumber());
				linkLine.setDocVcrPart_NODB(dvh.getDocumentPart());
				linkLine.setDocVcrVersion_NODB(dvh.getDocumentVersion());
				linkLine.setDocVcrNotes_NODB(dvh.getNotes());
			} else if (linkLine.getTableKey().equals("EPP_MaterialBOMHead")) {// 物料BOM
				Long bomOid = linkLine.getObjectSOID();
				EPP_MaterialBOMHead bomHead = EPP_MaterialBOMHead.loader(this.getMidContext()).OID(bomOid).load();
				linkLine.setMaterialBOMTechnicalType_NODB(bomHead.getTechnicalType());
				linkLine.setMaterialBOMDocumentNumber_NODB(bomHead.getDocumentNumber());
				linkLine.setMaterialBOMSelectBOM_NODB(bomHead.getSelectBOM());
				linkLine.setMaterialBOMMaterialID_NODB(bomHead.getMaterialID());
				// The plant comes from the first plant allocation of the BOM, so the BOM must have
				// at least one allocation for this line to work.
				linkLine.setMaterialBOMPlantID_NODB(EPP_MaterialBOMPlantAllocate.loader(this.getMidContext()).SOID(bomHead.getOID()).loadFirst().getPlantID());
				linkLine.setMaterialBOMUsageID_NODB(bomHead.getBOMUsageID());
			} else if (linkLine.getTableKey().equals("EPP_MaterialBOMDtl")) {// 物料BOM项目
				// BOM item links need both records: the item by line ID for material, quantity and
				// unit, and the BOM header by header ID for the header-level fields.
				EPP_MaterialBOMHead bomHead = EPP_MaterialBOMHead.loader(this.getMidContext()).OID(linkLine.getObjectSOID()).load();
				EPP_MaterialBOMDtl bomDtl = EPP_MaterialBOMDtl.loader(this.getMidContext()).OID(linkLine.getObjectOID()).load();
				linkLine.setMaterialBOMDtlSubMaterialID_NODB(bomDtl.getMaterialID());
				linkLine.setMaterialBOMDtlQuantity_NODB(bomDtl.getQuantity());
				linkLine.setMaterialBOMDtlUnitID_NODB(bomDtl.getUnitID());
				linkLine.setMaterialBOMDtlTechnicalType_NODB(bomHead.getTechnicalType());
				linkLine.setMaterialBOMDtlDocumentNumber_NODB(bomHead.getDocumentNumber());
				linkLine.setMaterialBOMDtlSelectBOM_NODB(bomHead.getSelectBOM());
				linkLine.setMaterialBOMDtlMaterialID_NODB(bomHead.getMaterialID());
				linkLine.setMaterialBOMDtlPlantID_NODB(EPP_MaterialBOMPlantAllocate.loader(this.getMidContext()).SOID(bomHead.getOID()).loadFirst().getPlantID());
				linkLine.setBOMUsageID_NODB(bomHead.getBOMUsageID());
			} else if (linkLine.getTableKey().equalsIgnoreCase("EQM_QualityInfoRecordPO")) {// 采购信息记录
				EQM_QualityInfoRecordPO qm = EQM_QualityInfoRecordPO.load(this.getMidContext(), linkLine.getObjectSOID());
				linkLine.setQualityInfoRecordPOMaterialID_NODB(qm.getMaterialID());
				linkLine.setQualityInfoRecordPOVendorID_NODB(qm.getVendorID());
				linkLine.setQualityInfoRecordPOPlantID_NODB(qm.getPlantID());
			} else if (linkLine.getTableKey().equalsIgnoreCase("EQM_QualityInfoRecordSD")) {// 销售信息记录
				EQM_QualityInfoRecordSD qm = EQM_QualityInfoRecordSD.load(this.getMidContext(), linkLine.getObjectSOID());
				linkLine.setQualityInfoRecordSDMaterialID_NODB(qm.getMaterialID());
				linkLine.setQualityInfoRecordSDSaleOrganizationID_NODB(qm.getSaleOrganizationID());
				linkLine.setQualityInfoRecordSDCustomerID_NODB(qm.getCustomerID());
			} else if (linkLine.getTableKey().equalsIgnoreCase("EMM_BatchcodeBaseData")) {// 批次
				EMM_BatchcodeBaseData qm = EMM_BatchcodeBaseData.load(this.getMidContext(), linkLine.getObjectSOID());
				linkLine.setBCPlantID_NODB(qm.getPlantID());
				linkLine.setBCMaterialID_NODB(qm.getMaterialID());
				linkLine.setBatchCode_NODB(qm.getBatchCode());
			} else if (linkLine.getTableKey().equalsIgnoreCase("EMM_PurchaseRequisitionDtl")) {// 采购申请项目
				// Purchase requisition and purchase order items are loaded by line ID, unlike the
				// header-level cases above that use ObjectSOID.
				EMM_PurchaseRequisitionDtl qm = EMM_PurchaseRequisitionDtl.load(this.getMidContext(), linkLine.getObjectOID());
				linkLine.setPurReqItemProjectNo_NODB(qm.getItemNo());
			} else if (linkLine.getTableKey().equalsIgnoreCase("EMM_PurchaseOrderDtl")) {// 采购订单项目
				EMM_PurchaseOrderDtl qm = EMM_PurchaseOrderDtl.load(this.getMidContext(), linkLine.getObjectOID());
				// The order item number shown is the line's Sequence as a string.
				linkLine.setPurOrdItemProjectNo_NODB(TypeConvertor.toString(qm.getSequence()));
			} else if (linkLine.getTableKey().equalsIgnoreCase("EPP_ProductionVersion")) {// 生产版本
				EPP_ProductionVersion pomVer = EPP_ProductionVersion.load(this.getMidContext(), linkLine.getObjectSOID());
				linkLine.setProVerPlantID_NODB(pomVer.getPlantID());
				linkLine.setProVerMaterialID_NODB(pomVer.getMaterialID());
				linkLine.setProVerID_NODB(pomVer.getOID());
			}
		}
	}

	/**
	 * 获取默认分类节点
	 *
	 * @return
	 * @throws Throwable
	 */
	public Long getDefaultClassification(Long documentTypeID) throws Throwable {
		// Gives 0 for no type or for a type that cannot be found, otherwise the type's default
		// classification.
		if (documentTypeID.equals(0L)) {
			return 0L;
		}
		EDMS_DocumentType loadFirst = EDMS_DocumentType.loader(this.getMidContext()).OID(documentTypeID).load();
		Long classificationID = loadFirst == null ? 0L : loadFirst.getClassificationID();
		return classificationID;
	}

	/**
	 * 获取文档类型上传文件最大数据（文件大小）
	 *
	 * @param documentTypeID
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getFileMaxSize(Long documentTypeID) throws Throwable {
		// -1 means no limit and is returned for a non-positive type ID or a stored size of 0.
		BigDecimal noMaxSize = BigDecimal.ONE.negate();
		if (documentTypeID <= 0L) {
			return noMaxSize;
		}
		EDMS_DocumentType documentType = EDMS_DocumentType.load(this.getMidContext(), documentTypeID);
		BigDecimal fileSize = documentType.getFileSize();
		if (fileSize.compareTo(BigDecimal.ZERO) == 0) {
			return noMaxSize;
		}
		// The stored size is divided by 1024 and rounded half-up to three decimals, e.g. 2048
		// gives 2.000 and 1500 gives 1.465.
		return fileSize.divide(new BigDecimal(1024), 3, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * 获取文档类型上传文件允许类型
	 *
	 * @param workstationApplicationID
	 * @return
	 * @throws Throwable
	 */
	public String getFileAllowType(Long workstationApplicationID) throws Throwable {
		String fileFormat = "";
		// Without an application the allowed formats are an empty string; otherwise the
		// application's format string is returned unchanged.
		if (workstationApplicationID <= 0L) {
			return fileFormat;
		}
		EDMS_WorkstationApplications wa = EDMS_WorkstationApplications.load(this.getMidContext(), workstationApplicationID);
		fileFormat = wa.getFileFormat();
		return fileFormat;
	}

	/**
	 * 选择对象时，判定是否已经选择凭证，不允许挂载
	 *
	 * @throws Throwable
	 */
	public void checkHasExistIdenticalDataByDocumentVoucher(String FormKey, String TableKey, Long ObjectSOID, Long ObjectOID, Long docVoucherTypeID) throws Throwable {
		// The form and table metadata must exist, since isHead is read from the table before
		// anything else.
		boolean isHead = this.getMidContext().getMetaFactory().getMetaForm(FormKey).getMetaTable(TableKey).isHead();
		// 一个对象去关连某一个类型下的一张凭证
		EDMS_DefineObjectLinks dc = EDMS_DefineObjectLinks.loader(this.getMidContext()).//
				SOID(docVoucherTypeID).FormKey(FormKey).FormTableKey(TableKey).load();
		// The check applies only when the definition for this type, form and table has IsRatio
		// set; otherwise an object may carry several vouchers of the type.
		if (dc == null || dc.getIsRatio() == 0) {
			return;
		}
		EDMS_DocumentType dt = EDMS_DocumentType.load(this.getMidContext(), docVoucherTypeID);
		if (isHead) {// 头表
			// Head objects are matched by header ID alone, and detail links also by line ID
			// (POID), so any existing link of this type raises the message.
			List<EDMS_DocumentVoucherLink> vls = EDMS_DocumentVoucherLink.loader(this.getMidContext()).//
					DocumentTypeID(docVoucherTypeID).SOID(ObjectSOID).loadList();
			if (!CollectionUtils.isEmpty(vls)) {
				MessageFacade.throwException("DOCUMENTVOUCHERFORMULA003", dt.getCode(), dc.getFormTableKey());
			}
		} else {// 行项目表
			List<EDMS_DtlDocumentVoucherLink> vls = EDMS_DtlDocumentVoucherLink.loader(this.getMidContext()).//
					DocumentTypeID(docVoucherTypeID).SOID(ObjectSOID).POID(ObjectOID).loadList();
			if (!CollectionUtils.isEmpty(vls)) {
				MessageFacade.throwException("DOCUMENTVOUCHERFORMULA003", dt.getCode(), dc.getFormTableKey());
			}
		}
	}

	/**
	 * 选择凭证时，判定是否已经选择对应类型的凭证，不允许挂载多个
	 *
	 * @throws Throwable
	 */
	public void checkHasExistIdenticalDocumentTypeData(String tableKey, int IsDetail, Long docTypeID) throws Throwable {
		// 链接表
		DataTable workTable = this.getDocument().getDataTable(tableKey);
		// Works on the link table named by tableKey in the current document; an empty table or
		// type 0 needs no check.
		if (workTable == null || workTable.size() <= 0) {
			return;
		}
		if (docTypeID.equals(0L)) {
			return;
		}
		Map<String, List<Long>> billDocVch = new HashMap<>();

		RichDocument mainDocument = this.getMidContext().getParentDocument();

		// Definitions are looked up for the current form and, when opened from another document,
		// also for the parent's form, so either form's rule applies.
		String workKey = this.getDocument().getMetaForm().getKey();
		ArrayList<String> workKeys = new ArrayList<>(Arrays.asList(workKey));
		if (mainDocument != null) {
			workKeys = new ArrayList<>(Arrays.asList(workKey, mainDocument.getMetaForm().getKey()));
		}
		String[] FormKeys = workKeys.toArray(new String[workKeys.size()]);

		for (int row = 0; row < workTable.size(); row++) {
			Long DocumentTypeID = workTable.getLong(row, "DocumentTypeID");
			Long VoucherID = workTable.getLong(row, "VoucherID");
			// Rows without a voucher, or with a voucher of another type, are not counted.
			if (VoucherID <= 0L) {
				continue;
			}
			if (!docTypeID.equals(DocumentTypeID)) {
				continue;
			}
			// DocumentType类型限制
			EDMS_DocumentType dt = EDMS_DocumentType.load(this.getMidContext(), DocumentTypeID);
			// 表单模式限制
			EDMS_DefineObjectLinks dc = EDMS_DefineObjectLinks.loader(this.getMidContext()).//
					SOID(DocumentTypeID).FormKey(FormKeys).IsDetail(IsDetail).loadFirst();
			// Types without a limiting definition (IsRatio 0 or less) may appear any number of
			// times.
			if (dc == null || dc.getIsRatio() <= 0) {// 0 不限制
				continue;
			}
			String FormKey = dc.getFormKey();
			// The second voucher found under one form key raises the message, e.g. two rows of
			// type 5 with vouchers 11 and 12 give a list of size 2; a repeated voucher ID counts
			// as well.
			if (!billDocVch.containsKey(FormKey)) {
				ArrayList<Long> voucherIDs = new ArrayList<>();
				voucherIDs.add(VoucherID);
				billDocVch.put(FormKey, voucherIDs);
			} else {
				List<Long> voucherIDs = billDocVch.get(FormKey);
				voucherIDs.add(VoucherID);
				if (voucherIDs.size() > 1) {
					MessageFacade.throwException("DOCUMENTVOUCHERFORMULA003", dt.getCode(), dc.getFormTableKey());
				}
			}
		}
	}

	/**
	 * 设置凭证是否删除
	 *
	 * @throws Throwable
	 */
	public void setIsDeletionBlock() throws Throwable {
		// Toggles the deletion mark and saves the voucher: 0 becomes 1 and 1 becomes 0.
		DMS_DocumentVoucher dv = DMS_DocumentVoucher.parseDocument(this.getDocument());
		Long dvcTypeID = dv.getDocumentTypeID();
		List<EDMS_ObjectLinks> ols = dv.edms_objectLinkss();
		// Only marking for deletion is checked: any link whose definition has IsDeletionBlock
		// above 0 stops it with a message, while removing the mark is never blocked.
		if (!CollectionUtils.isEmpty(ols) && dv.getIsDeletion() == 0) {
			for (EDMS_ObjectLinks ol : ols) {
				String FormKey = ol.getFormKey();
				String TableKey = ol.getTableKey();
				EDMS_DefineObjectLinks dc = EDMS_DefineObjectLinks.loader(this.getMidContext()).//
						SOID(dvcTypeID).FormKey(FormKey).FormTableKey(TableKey).load();
				if (dc == null || dc.getIsDeletionBlock() <= 0) {
					continue;
				}
				MessageFacade.throwException("DOCUMENTVOUCHERFORMULA004");
			}
		}
		dv.setIsDeletion((dv.getIsDeletion() == 1) ? 0 : 1);
		this.save(dv);
	}

	/**
	 * 根据自定义选择显示在encoder上
	 *
	 * @return
	 * @throws Throwable
	 */
	public boolean isLinkGridVisibleByEdit(String TableKey) throws Throwable {
		// 文档类型ID
		DMS_DocumentVoucher documentVoucher = DMS_DocumentVoucher.parseDocument(this.getDocument());
		// The type comes from the voucher currently being edited, not from the saved record.
		Long DocumentTypeID = documentVoucher.getDocumentTypeID();
		// With no table key, the grid shows whenever the type has at least one definition.
		if (ERPStringUtil.isBlankOrStrNull(TableKey)) {
			EDMS_DefineObjectLinks faftObj = EDMS_DefineObjectLinks.loader(this.getMidContext()).//
					SOID(DocumentTypeID).orderBy("Sequence").asc().loadFirst();
			if (faftObj != null) {
				return true;
			}
			return false;
		}
		// With a table key, the first definition by Sequence for that table decides, and the grid
		// shows only when it is a custom view.
		EDMS_DefineObjectLinks faftObj = EDMS_DefineObjectLinks.loader(this.getMidContext()).//
				SOID(DocumentTypeID).FormTableKey(TableKey).orderBy("Sequence").asc().loadFirst();
		if (faftObj == null) {
			return false;
		}
		if (faftObj.getFormTableKey().equals(TableKey) && faftObj.getIsCustomView() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * 根据表连接显示在encoder上
	 *
	 * @return
	 * @throws Throwable
	 */
	public boolean isLinkGridVisibleByRead(String TableKey) throws Throwable {
		boolean isEdit = false;
		// Reads the saved voucher by OID, so links that are not yet saved do not count.
		DMS_DocumentVoucher documentVoucher = DMS_DocumentVoucher.load(this.getMidContext(), this.getDocument().getOID());
		// 文档类型
		List<EDMS_DefineObjectLinks> dls = EDMS_DefineObjectLinks.loader(this.getMidContext()).//
				SOID(documentVoucher.getDocumentTypeID()).loadList();
		if (dls == null || dls.size() == 0) {
			return false;
		}
		// With no table key, the grid shows when any defined table has at least one link.
		if (ERPStringUtil.isBlankOrStrNull(TableKey)) {
			for (EDMS_DefineObjectLinks dl : dls) {
				List<EDMS_ObjectLinks> tls = documentVoucher.edms_objectLinkss("TableKey", dl.getFormTableKey());
				if (tls != null && tls.size() > 0) {
					isEdit = true;
				}
			}
			return isEdit;
		}
		// With a table key, the table must be a custom view for this type and must also have
		// links.
		for (EDMS_DefineObjectLinks dl : dls) {
			if (dl.getFormTableKey().equals(TableKey) && dl.getIsCustomView() == 1) {
				isEdit = true;
				break;
			}
		}
		if (isEdit) {
			List<EDMS_ObjectLinks> tls = documentVoucher.edms_objectLinkss("TableKey", TableKey);
			if (tls == null || tls.size() == 0) {
				isEdit = false;
			}
		}
		return isEdit;
	}

	/**
	 * 自定义视图不显示
	 *
	 * @return
	 * @throws Throwable
	 */
	public boolean getNotCustomGridVisible(boolean isEdit) throws Throwable {
		// With isEdit true the saved voucher is read and the grid shows only if a non-custom table
		// has links; otherwise the grid shows whenever the type defines any non-custom table.
		if (isEdit) {
			DMS_DocumentVoucher documentVoucher = DMS_DocumentVoucher.load(this.getMidContext(), this.getDocument().getOID());
			Long DocumentTypeID = documentVoucher.getDocumentTypeID();
			// 文档类型ID + 非自定义显示
			List<EDMS_DefineObjectLinks> dls = EDMS_DefineObjectLinks.loader(this.getMidContext()).//
					SOID(DocumentTypeID).IsCustomView(0).loadList();
			if (dls == null || dls.size() == 0) {
				return false;
			}
			for (EDMS_DefineObjectLinks dl : dls) {
				List<EDMS_ObjectLinks> tls = documentVoucher.edms_objectLinkss("TableKey", dl.getFormTableKey());
				if (tls != null && tls.size() > 0) {
					return true;
				}
			}
		} else {
			DMS_DocumentVoucher documentVoucher = DMS_DocumentVoucher.parseDocument(this.getDocument());
			Long DocumentTypeID = documentVoucher.getDocumentTypeID();
			List<EDMS_DefineObjectLinks> dls = EDMS_DefineObjectLinks.loader(this.getMidContext()).//
					SOID(DocumentTypeID).IsCustomView(0).loadList();
			if (dls == null || dls.size() == 0) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * 关联上下级别凭证信息
	 * 
	 * @throws Throwable
	 */
	public void updateStructure() throws Throwable {
		DMS_DocumentVoucher documentVoucher = DMS_DocumentVoucher.parseDocument(this.getDocument());
		DataTable dataTable = documentVoucher.getDataTable("EDMS_DocumentVoucherHead");
		// Compares the superior voucher before and after the edit; an unchanged value needs no
		// work.
		Long after = dataTable.getLong("SuperiorDocumentVoucherID");
		Long before = TypeConvertor.toLong(dataTable.getOriginalObject("SuperiorDocumentVoucherID"));
		// 上级凭证未变化
		if (after.equals(before)) {
			return;
		}
		if (after > 0L) {
			// A voucher cannot be its own superior, and an existing voucher cannot take one of its
			// own descendants as superior.
			if (documentVoucher.getOID().equals(after)) {
				MessageFacade.throwException("DOCUMENTVOUCHERFORMULA007");
			}
			// New vouchers skip the descendant check, since no saved voucher can name them as
			// superior yet.
			if (!documentVoucher.document.isNew() && checkRecursion(documentVoucher.getOID(), after)) {
				MessageFacade.throwException("DOCUMENTVOUCHERFORMULA008");
			}

			// The new superior is flagged as having a structure and saved at once, separately from
			// this voucher.
			DMS_DocumentVoucher superDV = DMS_DocumentVoucher.load(this.getMidContext(), after);
			// 标注结构
			superDV.setIsHierarchicalStructure(1);
			MidContextTool.saveObject(superDV.document);
		}
		if (before > 0L) {
			DMS_DocumentVoucher superDV = DMS_DocumentVoucher.load(this.getMidContext(), before);
			// The old superior keeps its flag when it has a superior of its own.
			if (superDV.getSuperiorDocumentVoucherID() > 0L) {
				return;
			}
			List<EDMS_DocumentVoucherHead> docs = EDMS_DocumentVoucherHead.loader(this.getMidContext())//
					.OID("<>", documentVoucher.getOID()).SuperiorDocumentVoucherID(before).loadList();
			// The flag is cleared only when the loader returns null for the old superior's other
			// children.
			if (docs == null) {
				superDV.setIsHierarchicalStructure(0);
				MidContextTool.saveObject(superDV.document);
			}
		}
	}

	/**
	 * 直接或间接递归，O(n)扫描
	 * 
	 * @param OID
	 * @param superVoucherID
	 * @return
	 * @throws Throwable
	 */
	public boolean checkRecursion(Long OID, Long superVoucherID) throws Throwable {
		// Walks up the superior chain from superVoucherID and returns true when OID turns up, e.g.
		// voucher 1 choosing 3 where 3's superior is 2 and 2's is 1 gives true.
		if (OID.equals(superVoucherID)) {
			return true;
		}
		EDMS_DocumentVoucherHead dvh = EDMS_DocumentVoucherHead.loader(this.getMidContext()).OID(superVoucherID).load();
		// The walk ends with false at a missing head or at a voucher that has no superior.
		if (dvh == null) {
			return false;
		}
		if (dvh.getSuperiorDocumentVoucherID().equals(0L)) {
			return false;
		}
		return checkRecursion(OID, dvh.getSuperiorDocumentVoucherID());
	}

	/**
	 * 凭证状态，标注最高版本
	 *
	 * @throws Throwable
	 */
	public void updateVersionStatus() throws Throwable {
		// Only a voucher that is being created takes part; edits of existing vouchers leave
		// version status alone.
		if (!this.getDocument().isNew()) {
			return;
		}
		DMS_DocumentVoucher dv = DMS_DocumentVoucher.parseDocument(this.getDocument());
		String documentNumber = dv.getDocumentNumber();
		Long documentTypeID = dv.getDocumentTypeID();
		String documentPart = dv.getDocumentPart();
		// Looks for another voucher with the same number, type and part that is currently marked
		// latest (VersionStatus 1).
		EDMS_DocumentVoucherHead dvh = EDMS_DocumentVoucherHead.loader(this.getMidContext()).//
				OID("<>", dv.getOID()).//
				DocumentNumber(documentNumber).DocumentTypeID(documentTypeID).DocumentPart(documentPart).VersionStatus(1).loadFirst();
		// With no latest sibling this voucher becomes the latest.
		if (dvh == null) {
			dv.setVersionStatus(1);
		} else {
			int dvhVersion = TypeConvertor.toInteger(dvh.getDocumentVersion());
			int dvVersion = TypeConvertor.toInteger(dv.getDocumentVersion());
			// A higher version takes over, e.g. "03" against a latest "02" sets the old one to 0,
			// saves it, and marks this one 1; an equal or lower version leaves this voucher's
			// status unchanged.
			if (dvVersion > dvhVersion) {
				dvh.setVersionStatus(0);
				this.save(dvh, "DMS_DocumentVoucher");
				dv.setVersionStatus(1);
			}
		}
	}

	/**
	 * 判定是否展开
	 *
	 * @param OID
	 * @return 0 不展开 1 展开
	 * @throws Throwable
	 */
	public int isHierarchicalStructure(Long OID) throws Throwable {
		// Returns 0 only when the loader yields null for the children of OID, and 1 otherwise.
		return EDMS_DocumentVoucherHead.loader(this.getMidContext()).//
				OID("<>", OID).SuperiorDocumentVoucherID(OID).loadList() == null ? 0 : 1;
	}

	/**
	 * 展示层次结构信息
	 * 
	 * @throws Throwable
	 */
	public void showDocumentHierarchicalStructure(Long OID) throws Throwable {
		// The tree always starts from the top of the chain, whichever voucher was opened.
		Long rootVoucherID = findTopSuperiorVoucher(OID);
		LinkedList<HashMap<String, String>> hierarchicalNodes = new LinkedList<HashMap<String, String>>();
		EDMS_DocumentVoucherHead head = EDMS_DocumentVoucherHead.loader(this.getMidContext()).OID(rootVoucherID).load();

		HashMap<String, String> node = new HashMap<String, String>();
		// Tree holds the depth as a string, and the root is at level 1.
		node.put("Tree", TypeConvertor.toString(1));
		node.put("VoucherID", TypeConvertor.toString(head.getOID()));
		node.put("DocumentTypeID", TypeConvertor.toString(head.getDocumentTypeID()));
		node.put("DocumentNumber", head.getDocumentNumber());
		node.put("DocumentPart", head.getDocumentPart());
		node.put("DocumentVersion", head.getDocumentVersion());
		node.put("Notes", head.getNotes());
		hierarchicalNodes.add(node);

		// Depth-first collection puts each child right after its parent, e.g. root R with children
		// C1 (child G) and C2 gives R(1), C1(2), G(3), C2(2).
		collectHierarchyNodes(hierarchicalNodes, rootVoucherID, 1);

		DMS_HierarchicalStructure dhs = DMS_HierarchicalStructure.parseDocument(this.getDocument());
		// One display row per node is written in collection order, so the rows show the tree
		// top-down.
		for (HashMap<String, String> mapNode : hierarchicalNodes) {
			EDMS_HierarchicalStructure detail = dhs.newEDMS_HierarchicalStructure();
			detail.setTree(mapNode.get("Tree"));
			detail.setVoucherID(TypeConvertor.toLong(mapNode.get("VoucherID")));
			detail.setDocumentTypeID(TypeConvertor.toLong(mapNode.get("DocumentTypeID")));
			detail.setDocumentNumber(mapNode.get("DocumentNumber"));
			detail.setDocumentPart(mapNode.get("DocumentPart"));
			detail.setDocumentVersion(mapNode.get("DocumentVersion"));
			detail.setNotes(mapNode.get("Notes"));
		}
	}

	private Long findTopSuperiorVoucher(Long voucherID) throws Throwable {
		Long currentVoucherID = voucherID;
		while (true) {
			EDMS_DocumentVoucherHead head = EDMS_DocumentVoucherHead.load(this.getMidContext(), currentVoucherID);
			Long superiorVoucherID = head.getSuperiorDocumentVoucherID();
			// Stops at a voucher with no superior or one that names itself, and returns that
			// voucher's ID.
			if (superiorVoucherID.equals(0L) || superiorVoucherID.equals(currentVoucherID)) {
				return currentVoucherID;
			}
			currentVoucherID = superiorVoucherID;
		}
	}

	/**
	 * O(n)扫描
	 *
	 * @param hierarchicalNodes
	 * @param OID
	 * @throws Throwable
	 */
	private void collectHierarchyNodes(LinkedList<HashMap<String, String>> hierarchicalNodes, Long OID, int Tree) throws Throwable {
		// Children are sorted by type code, number, superior part and superior version before each
		// one is recursed into.
		List<EDMS_DocumentVoucherHead> dds = EDMS_DocumentVoucherHead.loader(this.getMidContext())//
				.OID("<>", OID).SuperiorDocumentVoucherID(OID)//
				.orderBy("DocumentTypeCode").orderBy("DocumentNumber")//
				.orderBy("SuperiorDocumentPart").orderBy("SuperiorDocumentVersion").loadList();
		if (dds == null) {
			return;
		}
		for (EDMS_DocumentVoucherHead dvh : dds) {
			HashMap<String, String> node = new HashMap<String, String>();
			// Each child is one level deeper than the level passed in.
			node.put("Tree", TypeConvertor.toString(Tree + 1));
			node.put("VoucherID", TypeConvertor.toString(dvh.getOID()));
			node.put("DocumentTypeID", TypeConvertor.toString(dvh.getDocumentTypeID()));
			node.put("DocumentNumber", dvh.getDocumentNumber());
			node.put("DocumentPart", dvh.getDocumentPart());
			node.put("DocumentVersion", dvh.getDocumentVersion());
			node.put("Notes", dvh.getNotes());
			hierarchicalNodes.add(node);
			collectHierarchyNodes(hierarchicalNodes, dvh.getOID(), Tree + 1);
		}
	}

	/**
	 * 供应商货物质量协议
	 *
	 * @param MaterialID
	 * @param VendorID
	 * @param PlantID
	 * @return
	 * @throws Throwable
	 */
	public Long getEQMQualityInfoRecordPOOID(Long MaterialID, Long VendorID, Long PlantID) throws Throwable {
		Long OID = 0L;
		// Gives the OID of the record matching material, vendor and plant, or 0 when none matches.
		EQM_QualityInfoRecordPO qmPO = EQM_QualityInfoRecordPO.loader(this.getMidContext())//
				.MaterialID(MaterialID).VendorID(VendorID).PlantID(PlantID).load();
		if (qmPO != null) {
			OID = qmPO.getOID();
		}
		return OID;
	}

	/**
	 * 客户货物质量协议
	 *
	 * @param MaterialID
	 * @param SaleOrganizationID
	 * @param CustomerID
	 * @param fieldKey
	 * @return
	 * @throws Throwable
	 */
	public Long getEQMQualityInfoRecordSDID(Long MaterialID, Long SaleOrganizationID, Long CustomerID, String fieldKey) throws Throwable {
		Long OID = 0L;
		// Returns the value of the field named by fieldKey, cast to Long, so the field must hold a
		// Long; 0 when no record matches.
		EQM_QualityInfoRecordSD qmSD = EQM_QualityInfoRecordSD.loader(this.getMidContext())//
				.MaterialID(MaterialID).SaleOrganizationID(SaleOrganizationID).CustomerID(CustomerID).load();
		if (qmSD != null) {
			OID = (Long) qmSD.valueByFieldKey(fieldKey);
		}
		return OID;
	}

	/**
	 * 载入销售质量信息记录各行的文档凭证链接
	 *
	 * @throws Throwable
	 */
	public void loadDtlDocumentVoucherLinkByQualityInfoRecordSD() throws Throwable {
		QM_QualityInfoRecordSD qmSD = QM_QualityInfoRecordSD.parseDocument(this.getDocument());
		DataTable qsd = qmSD.document.getDataTable("EQM_QualityInfoRecordSD");
		DataTable dsd = qmSD.document.getDataTable("EDMS_DtlDocumentVoucherLink");
		// For each record line, every detail link row whose POID is that line's OID is appended as
		// a copy into the document's detail link table.
		for (int i = 0; i < qsd.size(); i++) {
			Long oid = qsd.getLong(i, "OID");
			List<EDMS_DtlDocumentVoucherLink> links = EDMS_DtlDocumentVoucherLink.loader(this.getMidContext()).POID(oid).loadList();
			if (CollectionUtils.isEmpty(links)) {
				continue;
			}
			for (int l = 0; l < links.size(); l++) {
				ERPDataTableUtil.appendOneDtl(links.get(l).getDataTable(), dsd);
			}
		}
		// The dirty flag makes the client show the appended rows.
		this.getDocument().addDirtyTableFlag("EDMS_DtlDocumentVoucherLink");
	}

	/**
	 * 根据项目获取项目ID
	 * 
	 * @param SOID
	 * @param ItemNo
	 * @return
	 * @throws Throwable
	 */
	public Long getPurReqProjectID(Long SOID, String ItemNo) throws Throwable {
		// Gives the first line with this item number in requisition SOID, or 0.
		EMM_PurchaseRequisitionDtl purReqDtl = EMM_PurchaseRequisitionDtl.loader(this.getMidContext())//
				.SOID(SOID).ItemNo(ItemNo).loadFirst();
		if (purReqDtl != null) {
			return purReqDtl.getOID();
		}
		return 0L;
	}

	/**
	 * 根据项目获取项目ID
	 * 
	 * @param POID
	 * @param Sequence
	 * @return
	 * @throws Throwable
	 */
	public Long getPurOrdProjectID(Long POID, int Sequence) throws Throwable {
		// The POID parameter is used as the order's header SOID; the first line with this Sequence
		// wins, or 0 when none does.
		EMM_PurchaseOrderDtl purOrdDtl = EMM_PurchaseOrderDtl.loader(this.getMidContext())//
				.SOID(POID).Sequence(Sequence).loadFirst();
		if (purOrdDtl != null) {
			return purOrdDtl.getOID();
		}
		return 0L;
	}

	/**
	 * 检查是否存在重复数据
	 * 
	 * @param formKey
	 * @param tableKey
	 * @throws Throwable
	 */
	public void checkHasDuplicateData(String formKey, String tableKey) throws Throwable {
		List<EDMS_ObjectLinks> allLinks = DMS_DocumentVoucher.parseDocument(this.getDocument()).edms_objectLinkss();
		Map<String, Object> conditions = new HashMap<>();
		conditions.put("FormKey", formKey);
		conditions.put("TableKey", tableKey);
		// Only links of this form and table are compared.
		List<EDMS_ObjectLinks> filterLinks = EntityUtil.filter(allLinks, conditions);
		Map<String, Integer> existMap = new HashMap<>();
		if (CollectionUtils.isEmpty(filterLinks)) {
			return;
		}
		for (int idx = 0; idx < filterLinks.size(); idx++) {
			Long SOID = filterLinks.get(idx).getObjectSOID();
			Long POID = filterLinks.get(idx).getObjectOID();
			// A link is keyed by header and line ID, e.g. "100-101"; a repeat raises the message
			// with both 1-based positions in the filtered list, e.g. positions 1 and 3 give r1 = 3
			// and r2 = 1.
			String id = SOID + "-" + POID;
			if (existMap.containsKey(id)) {
				int r1 = idx + 1;
				Integer r2 = existMap.get(id);
				MessageFacade.throwException("DOCUMENTVOUCHERFORMULA005", r1, r2);
			} else {
				existMap.put(id, idx + 1);
			}
		}
	}

	/**
	 * 将当前文档类型关联的所有表键值返回
	 * 
	 * @param DocumentTypeID
	 * @return
	 * @throws Throwable
	 */
	public String getAllLinkObjectKeys(Long DocumentTypeID) throws Throwable {
		if (DocumentTypeID.equals(0L)) {
			return "";
		}
		List<EDMS_DefineObjectLinks> defLinks = EDMS_DefineObjectLinks.loader(this.getMidContext())//
				.SOID(DocumentTypeID).loadList();
		if (defLinks == null || defLinks.size() == 0) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (EDMS_DefineObjectLinks defLink : defLinks) {
			// Builds a comma-separated list of the defined table keys, e.g. ",A,B" with the
			// leading comma cut to "A,B".
			builder.append(",").append(defLink.getFormTableKey());
		}
		return builder.toString().isEmpty() ? "" : builder.substring(1);
	}

	/**
	 * 获取自定义显示对象
	 * 
	 * @param DocumentTypeID
	 * @param isCustomView
	 * @return
	 * @throws Throwable
	 */
	public String linkObjectKeys(Long DocumentTypeID, int isCustomView) throws Throwable {
		if (DocumentTypeID.equals(0L)) {
			return "";
		}
		List<EDMS_DefineObjectLinks> defLinks = EDMS_DefineObjectLinks.loader(this.getMidContext())//
				.SOID(DocumentTypeID).IsCustomView(isCustomView).loadList();
		if (defLinks == null || defLinks.size() == 0) {
			return "";
		}
		// Items are "tableKey,caption" joined by ";", and detail tables get "/项目" after the form
		// caption.
		StringBuilder items = new StringBuilder();
		IMetaFactory factory = this.getMidContext().getMetaFactory();
		for (EDMS_DefineObjectLinks defLink : defLinks) {
			String FormKey = defLink.getFormKey();
			String FormTableKey = defLink.getFormTableKey();
			// The form of each definition must exist in metadata, since its caption is read here.
			MetaForm form = factory.getMetaForm(FormKey);
			if (defLink.getIsDetail() == 1) {
				items.append(";").append(FormTableKey).append(",").append(form.getCaption()).append("/项目");
			} else {
				items.append(";").append(FormTableKey).append(",").append(form.getCaption());
			}
		}
		return items.toString().isEmpty() ? " ,无" : items.substring(1);
	}

	/**
	 * 根据对应的表获取对应的字段
	 * 
	 * @param DocumentTypeID
	 * @param FormTableKey
	 * @param ColumnName
	 * @return
	 * @throws Throwable
	 */
	public Object getLinkFormValue(Long DocumentTypeID, String FormTableKey, String ColumnName) throws Throwable {
		if (DocumentTypeID.equals(0L) || ERPStringUtil.isBlankOrStrNull(FormTableKey)) {
			return "";
		}
		// The first definition for this type and table supplies the requested column; a missing
		// type, table or definition gives an empty string.
		EDMS_DefineObjectLinks defLink = EDMS_DefineObjectLinks.loader(this.getMidContext())//
				.SOID(DocumentTypeID).FormTableKey(FormTableKey).loadFirst();
		if (defLink == null) {
			return "";
		}
		return defLink.valueByColumnName(ColumnName);
	}

	/**
	 * 获取动态字典表键
	 * 
	 * @param formKey
	 * @return
	 * @throws Throwable
	 */
	public String getDynamicDictItemKey(String formKey) throws Throwable {
		IMetaFactory factory = this.getMidContext().getMetaFactory();
		MetaDataObject metaDataObject = factory.getMetaForm(formKey).getDataSource().getDataObject();
		// Returns the data object key only for secondary types 3 and 5, and an empty string for
		// all others.
		if (metaDataObject.getSecondaryType().intValue() == 3 || //
				metaDataObject.getSecondaryType().intValue() == 5) {
			return metaDataObject.getKey();
		}
		return "";
	}

	/**
	 * 获取 DocumentNumber 的 OID
	 * 
	 * @param formKey
	 * @param DocumentNumber
	 * @return
	 * @throws Throwable
	 */
	public Long getLinkObjectID(String formKey, String DocumentNumber) throws Throwable {
		if (ERPStringUtil.isBlankOrStrNull(formKey) || ERPStringUtil.isBlankOrStrNull(DocumentNumber)) {
			return 0L;
		}
		SqlString sql = new SqlString();
		// The table is the form's head table from getFormTableKey; it is placed in the SQL text,
		// while the number is bound as a parameter.
		String tableKey = getFormTableKey(formKey, 0);
		sql.append("select oid from ").append(tableKey).append(" where DocumentNumber = ").appendPara(DocumentNumber);
		DataTable result = this.getMidContext().getResultSet(sql);
		// The first matching row's OID is returned, or 0 when nothing matches.
		return (result == null || result.isEmpty()) ? 0L : result.getLong(0, "OID");
	}

	/**
	 * 根据对象SOID和序号获取明细的 OID
	 * 
	 * @param tableKey
	 * @param ObjectSOID
	 * @param Sequence
	 * @return
	 * @throws Throwable
	 */
	public Long getLinkObjectDtlID(String tableKey, Long ObjectSOID, String Sequence) throws Throwable {
		// A blank table key, header ID 0 or blank sequence gives 0 with no query.
		if (ERPStringUtil.isBlankOrStrNull(tableKey) || ObjectSOID.equals(0L) || ERPStringUtil.isBlankOrStrNull(Sequence)) {
			return 0L;
		}
		// 表键直接拼入SQL，只允许字母、数字和下划线
		if (!tableKey.matches("\\w+")) {
			return 0L;
		}
		SqlString sql = new SqlString();
		// Looks up the line by header ID and Sequence; the first match wins.
		sql.append("select oid from ").append(tableKey).append(" where soid = ").appendPara(ObjectSOID).append(" and Sequence = ").appendPara(Sequence);
		DataTable result = this.getMidContext().getResultSet(sql);
		return (result == null || result.isEmpty()) ? 0L : result.getLong(0, "OID");
	}

	/**
	 * 是否是项目
	 * 
	 * @param DocumentTypeID
	 * @param TableKey
	 * @throws Throwable
	 */
	public boolean isObjectItem(Long DocumentTypeID, String TableKey) throws Throwable {
		boolean isObjectItem = false;
		if (DocumentTypeID.equals(0L) || ERPStringUtil.isBlankOrStrNull(TableKey)) {
			return isObjectItem;
		}
		List<EDMS_DefineObjectLinks> defineObjectLinks = EDMS_DefineObjectLinks.loader(this.getMidContext())//
				.SOID(DocumentTypeID).loadList();
		if (defineObjectLinks == null || defineObjectLinks.size() == 0) {
			return isObjectItem;
		}
		// The first definition for this table decides: it is an item only when IsDetail is 1.
		for (EDMS_DefineObjectLinks defLink : defineObjectLinks) {
			if (!defLink.getFormTableKey().equals(TableKey)) {
				continue;
			} else {
				isObjectItem = (defLink.getIsDetail() == 1) ? true : false;
				break;
			}
		}
		return isObjectItem;
	}

	/**
	 * 凭证历史版本号
	 * 
	 * @param DocumentTypeID
	 * @param DocumentNumber
	 * @param DocumentPart
	 * @throws Throwable
	 */
	public void loadDataForDocumentVoucherVersion(Long DocumentTypeID, String DocumentNumber, String DocumentPart) throws Throwable {
		List<EDMS_DocumentVoucherHead> voucherHeads = EDMS_DocumentVoucherHead.loader(this.getMidContext())//
				.DocumentTypeID(DocumentTypeID).DocumentNumber(DocumentNumber).DocumentPart(DocumentPart).orderBy("DocumentVersion")//
				.loadList();
		// The versions are listed in ascending order of DocumentVersion, one row each.
		if (voucherHeads == null) {
			return;
		}
		EDMS_DocumentType docType = EDMS_DocumentType.load(this.getMidContext(), DocumentTypeID);
		DMS_DocumentVoucherVersionList documentVoucherPart = DMS_DocumentVoucherVersionList.parseDocument(this.getDocument());
		for (EDMS_DocumentVoucherHead voucher : voucherHeads) {
			EDMS_DocumentVoucherVersion detail = documentVoucherPart.newEDMS_DocumentVoucherVersion();
			detail.setVoucherID(voucher.getOID());
			detail.setDocumentTypeID(voucher.getDocumentTypeID());
			detail.setVoucherDocumentNumber(voucher.getDocumentNumber());
			detail.setVoucherPart(voucher.getDocumentPart());
			detail.setVoucherVersion(voucher.getDocumentVersion());
			detail.setVersionStatus(voucher.getVersionStatus());
			detail.setNotes(voucher.getNotes());
		}
		StringBuilder builder = new StringBuilder();
		// The header shows code/number/part/xx, with xx standing for any version.
		builder.append(docType.getCode()).append("/").append(DocumentNumber).append("/");
		builder.append(DocumentPart).append("/").append("xx");
		documentVoucherPart.setDocumentInfo(builder.toString());
		documentVoucherPart.setNowDate(ERPDateUtil.getNowDateLong());
		StringBuilder latestInfo = new StringBuilder();
		// The last head in version order gives the latest version, e.g. "00", "01", "02" give
		// "02"; two-digit strings sort the same as numbers.
		latestInfo.append(docType.getCode()).append("/").append(DocumentNumber).append("/").append(DocumentPart).append("/")
				.append(voucherHeads.get(voucherHeads.size() - 1).getDocumentVersion());
		documentVoucherPart.setLatestDocumentInfo(latestInfo.toString());
	}

	/**
	 * 文档凭证部件及版本列表
	 * 
	 * @param DocumentTypeID
	 * @param DocumentNumber
	 * @throws Throwable
	 */
	public void loadDataForDocumentVoucherPart(Long DocumentTypeID, String DocumentNumber) throws Throwable {
		// Lists every part and version for this number, sorted by part and then by version.
		List<EDMS_DocumentVoucherHead> voucherHeads = EDMS_DocumentVoucherHead.loader(this.getMidContext())//
				.DocumentTypeID(DocumentTypeID).DocumentNumber(DocumentNumber)//
				.orderBy("DocumentPart").asc().orderBy("DocumentVersion").asc()//
				.loadList();
		if (voucherHeads == null) {
			return;
		}
		EDMS_DocumentType docType = EDMS_DocumentType.load(this.getMidContext(), DocumentTypeID);
		DMS_DocumentVoucherPartList documentVoucherPart = DMS_DocumentVoucherPartList.parseDocument(this.getDocument());
		for (EDMS_DocumentVoucherHead voucher : voucherHeads) {
			EDMS_DocumentVoucherPart detail = documentVoucherPart.newEDMS_DocumentVoucherPart();
			detail.setVoucherID(voucher.getOID());
			detail.setDocumentTypeID(voucher.getDocumentTypeID());
			detail.setVoucherDocumentNumber(voucher.getDocumentNumber());
			detail.setVoucherPart(voucher.getDocumentPart());
			detail.setVoucherVersion(voucher.getDocumentVersion());
			detail.setVersionStatus(voucher.getVersionStatus());
			detail.setNotes(voucher.getNotes());
		}
		StringBuilder builder = new StringBuilder();
		builder.append(docType.getCode()).append("/").append(DocumentNumber).append("/");
		// Part and version show as xxx and xx, since the list covers all parts.
		builder.append("xxx").append("/").append("xx");
		documentVoucherPart.setDocumentInfo(builder.toString());
	}

	/**
	 * 获取过滤 Table Key
	 * 
	 * @return
	 * @throws Throwable
	 */
	public String getFilterValue() throws Throwable {
		// The type is read from the current document's head field; no type gives an empty filter.
		Long DocumentTypeID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("DocumentTypeID"));
		if (DocumentTypeID.equals(0L)) {
			return "";
		}
		StringBuilder filter = new StringBuilder();
		List<EDMS_DefineObjectLinks> defineObjectLinks = EDMS_DefineObjectLinks.loader(this.getMidContext()).SOID(DocumentTypeID).loadList();
		if (defineObjectLinks == null || defineObjectLinks.size() == 0) {
			return "";
		}
		for (EDMS_DefineObjectLinks defLink : defineObjectLinks) {
			// Only non-custom tables enter the filter, joined by commas.
			if (defLink.getIsCustomView() == 0) {
				filter.append(",").append(defLink.getFormTableKey());
			}
		}
		return filter.length() == 0 ? "" : filter.substring(1);
	}

	/**
	 * 根据类型选择单据
	 * 
	 * @param FormType
	 * @return
	 * @throws Throwable
	 */
	public String getBillKeyByType(String FormType) throws Throwable {
		StringBuilder builder = new StringBuilder();
		if (ERPStringUtil.isBlankOrStrNull(FormType)) {
			return builder.toString();
		}
		// Bill maps to form type 1 and Dictionary to 2; any other value keeps -1, which lets every
		// form through.
		MetaFormList metaFormList = this.getMidContext().getMetaFactory(false).getMetaFormList();
		int formType = -1;
		if (FormType.equalsIgnoreCase("Bill")) {
			formType = 1;
		} else if (FormType.equalsIgnoreCase("Dictionary")) {
			formType = 2;
		}
		for (int i = 0; i < metaFormList.size(); i++) {
			MetaFormProfile mfp = metaFormList.get(i);
			String key = mfp.getKey();
			// The two report module forms are left out, compared without regard to case.
			if (StringUtil.instr("ReportModule:Cond_ReportModule".toLowerCase(), key.toLowerCase(), ":")) {
				continue;
			}
			String caption = mfp.getCaption();
			if (formType == -1 || formType == mfp.getFormType()) {
				builder.append(";").append(key).append(",").append(caption);
			}
		}
		// The result joins "key,caption" items with ";", after the leading separator is removed.
		return builder.length() > 0 ? builder.substring(1) : builder.toString();
	}

	/**
	 * 项目编号，凭证唯一
	 * 
	 * @param poid
	 * @throws Throwable
	 */
	public void checkDistinctDtlDocumentVoucherID(Long poid) throws Throwable {
		// A line ID of 0 needs no check.
		if (poid.equals(0L)) {
			return;
		}
		HashSet<Long> voucherIDs = new HashSet<Long>();
		DataTable table = this.getDocument().getDataTable("EDMS_DtlDocumentVoucherLink");
		// Among the detail link rows of one line, a voucher that appears twice raises the message.
		for (int row = 0; row < table.size(); row++) {
			Long POID = table.getLong(row, "POID");
			if (!POID.equals(poid)) {
				continue;
			}
			Long VoucherID = table.getLong(row, "VoucherID");
			if (voucherIDs.contains(VoucherID)) {
				MessageFacade.throwException("DOCUMENTVOUCHERFORMULA006");
			}
			voucherIDs.add(VoucherID);
		}
	}

	/**
	 * Table keys that have their own custom view; isCustomView checks membership against this set.
	 */
	public static final HashSet<String> customViewSet = new HashSet<String>() {
		{
			add("BK_Material");
			add("BK_Vendor");
			add("EMM_BatchcodeBaseData");
			add("EMM_PurchaseRequisitionDtl");
			add("EMM_PurchaseOrderDtl");
			add("EPP_ProductionVersion");
			add("EPP_ProductResourceTool");
			add("EPP_ProductionOrder");
			add("EPP_MaterialBOMHead");
			add("EPP_MaterialBOMDtl");
			add("BK_Customer");
			add("ESD_PackInstruction");
			add("ESD_SaleOrderDtl");
			add("EPM_FunctionalLocation");
			add("EMM_SNNumberHead");
			add("EPM_ReferenceLocation");
			add("EPM_NotificationHead");
			add("EPM_MeasuringPoint");
			add("EQM_QualityInfoRecordPO");
			add("EQM_QualityInfoRecordSD");
			add("EQM_QualityNotification");
			add("EPS_WBSElement");
			add("EPS_Network");
			add("EPS_Activity");
			add("EPS_MaterialComponent");
			add("EDMS_DocumentVoucherHead");
		}
	};

	/**
	 * 判定表单对应的表是否使用自定义视图
	 *
	 * @return
	 * @throws Throwable
	 */
	public boolean isCustomView(String formKey, int isDetail) throws Throwable {
		// The form's table is resolved first, e.g. ("MM_PurchaseOrder", 1) gives
		// EMM_PurchaseOrderDtl, which is in the set; an unknown form gives an empty key and false.
		String formTableKey = getFormTableKey(formKey, isDetail);
		return customViewSet.contains(formTableKey);
	}

	/**
	 * 快速创建文档类型模版
	 * 
	 * @param formKey
	 * @param isDetail
	 * @throws Throwable
	 */
	public void loadSelectType(String formKey, int isDetail) throws Throwable {
		// Finds every document type with a definition for this form at this detail level.
		List<EDMS_DefineObjectLinks> defineObjectLinks = EDMS_DefineObjectLinks.loader(this.getMidContext())//
				.FormKey(formKey).IsDetail(isDetail).loadList();
		if (defineObjectLinks == null) {
			return;
		}
		// A set keeps each type once, even when a type has several definitions for the form.
		HashSet<Long> sumbitDocumentTypes = new HashSet<>();
		for (EDMS_DefineObjectLinks d : defineObjectLinks) {
			sumbitDocumentTypes.add(d.getSOID());
		}
		DMS_SelectDocumentType selectDocumentType = DMS_SelectDocumentType.parseDocument(this.getDocument());
		for (Long OID : sumbitDocumentTypes) {
			EDMS_DocumentType docType = EDMS_DocumentType.load(this.getMidContext(), OID);
			EDMS_SelectDocumentType detail = selectDocumentType.newEDMS_SelectDocumentType();
			detail.setDocumentTypeID(OID);
			detail.setDocumentTypeCode(docType.getCode());
			detail.setWorkstationApplicationID(docType.getWorkstationApplicationID());
			detail.setNotes(docType.getNotes());
		}
		DataTable table = selectDocumentType.getDataTable("EDMS_SelectDocumentType");
		// Rows are sorted by type code after they are filled.
		table.setSort("DocumentTypeCode", true);
		table.sort();
	}

	/**
	 * 快速创建文档凭证
	 * 
	 * @throws Throwable
	 */
	public void simpleCreateDocumentVoucher() throws Throwable {
		DMS_SelectDocumentType selectDocumentType = DMS_SelectDocumentType.parseDocument(this.getDocument());
		// LinkedHashSet drops repeats and keeps the order in which the checked types first appear.
		LinkedHashSet<Long> selectDocumentTypeIDs = new LinkedHashSet<>();
		for (EDMS_SelectDocumentType d : selectDocumentType.edms_selectDocumentTypes()) {
			if (d.getSelectField() == 0) {
				continue;
			}
			selectDocumentTypeIDs.add(d.getDocumentTypeID());
		}
		for (Long typeID : selectDocumentTypeIDs) {
			List<EDMS_SelectDocumentType> temp = selectDocumentType.edms_selectDocumentTypes();
			DMS_DocumentVoucher dv = this.newBillEntity(DMS_DocumentVoucher.class);
			dv.setDocumentTypeID(typeID);
			// Only checked rows of the same type with a file path become script rows on the new
			// voucher.
			for (EDMS_SelectDocumentType tmp : temp) {
				if (tmp.getSelectField() == 0) {
					continue;
				}
				String path = tmp.getPath();
				if (!tmp.getDocumentTypeID().equals(typeID) || ERPStringUtil.isBlankOrStrNull(path)) {
					continue;
				}
				EDMS_Script script = dv.newEDMS_Script();
				script.setOID(tmp.getOID());
				script.setWorkstationApplicationID(tmp.getWorkstationApplicationID());
				// The name is the part after the last "/", e.g. "a/b/c.pdf" gives "c.pdf"; a path
				// without "/" is used whole.
				script.setName(path.substring(path.lastIndexOf("/") + 1));
				script.setPath(tmp.getPath());
				script.setUploadOperatorID(tmp.getUploadOperatorID());
				script.setUploadTime(tmp.getUploadTime());
			}
			// Each type gets its own saved voucher, and the link fields below are read from it
			// after this save.
			this.save(dv);

			RichDocument mainDocument = this.getMidContext().getParentDocument();
			// The link row is added to the parent document and carries the object and line
			// currently selected there.
			int newRow = mainDocument.appendDetail("EDMS_DocumentVoucherLink");
			DataTable dataTable = mainDocument.getDataTable("EDMS_DocumentVoucherLink");
			dataTable.setLong(newRow, "SOID", TypeConvertor.toLong(mainDocument.getHeadFieldValue("CurLinkObjectSOID")));
			dataTable.setLong(newRow, "POID", TypeConvertor.toLong(mainDocument.getHeadFieldValue("CurLinkObjectOID")));
			// The new row's OID addresses that row when the LD_ fields are set with the voucher's
			// type, number, part and version.
			Long OID = dataTable.getLong(newRow, "OID");
			mainDocument.setValue("LD_DocumentTypeID", OID, dv.getDocumentTypeID());
			mainDocument.setValue("LD_VoucherDocumentNumber", OID, dv.getDocumentNumber());
			mainDocument.setValue("LD_DocumentPart", OID, dv.getDocumentPart());
			mainDocument.setValue("LD_DocumentVersion", OID, dv.getDocumentVersion());
		}
	}

}
