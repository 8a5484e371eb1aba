/*
 * Validates, builds, edits and renders help documents of six kinds, told apart by the DocumentType
 * codes FORM, DE, MENU, GLOS, TX and TM. Field-level DE documents hold one detail row per form
 * component, built from form metadata and linked into a tree by TreeRowIndex and
 * ParentTreeRowIndex. The filter methods walk that tree to set the transient IsShow_NODB flag.
 * Stored texts may embed DS markers, which formatText turns into help links or inlined template
 * text whenever preview HTML is built for the help viewer. Most methods parse the current rich
 * document into a typed bill entity; some load, rebuild and save other help documents by OID.
 */
package com.vellelia.erp.basis.help;

import com.vellelia.erp.billentity.DocTemplateUseList;
import com.vellelia.erp.billentity.EGS_DocTemplateUseList;
import com.vellelia.erp.billentity.EGS_HelpDocumentDtl;
import com.vellelia.erp.billentity.EGS_HelpDocumentHead;
import com.vellelia.erp.billentity.EGS_HelpDocumentHead_Loader;
import com.vellelia.erp.billentity.EGS_HelpDocumentUpdateRst;
import com.vellelia.erp.billentity.HelpDocConfirmationCompletion;
import com.vellelia.erp.billentity.HelpDocument;
import com.vellelia.erp.billentity.HelpDocumentInput;
import com.vellelia.erp.billentity.HelpDocumentShow;
import com.vellelia.erp.billentity.UpdateHelpDocument;
import com.vellelia.erp.config.BillMetaDataFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.expand.column.ExpandColumn;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each instance is bound to one RichDocumentContext, and its heading fields are built from that
 * context's environment when the instance is created. Nested work on another loaded document
 * creates a new instance bound to that document's context, so that methods parsing
 * this.getDocument() act on that document.
 */
public class HelpFormula extends EntityContextAction {

	/**
	 * Entry key meaning no specific menu path; used as the default DocEntryKey and as the first
	 * option that getAllEntry returns.
	 */
	public final String _EmptyEntryPath = "*";
	/**
	 * Markup a rich editor holds when left blank; buildPreviewText treats a section equal to this
	 * or to the next constant, ignoring case, as empty.
	 */
	public final String _EmptyRichEditor = "<p><br></p>";
	public final String _EmptyRichEditor_Del = "<p></p>";
	/**
	 * Section headings, localized through the environment at construction. formatText compares
	 * template text against these exact strings to strip a leading heading, so they must match
	 * what buildPreviewText emits.
	 */
	public final String _Define = "<h2><span style=\"color: rgb(0, 102, 204);\">" + ERPStringUtil.formatMessage(this.getMidContext().getEnv(), "定义", "定义") + "</span></h2>";
	public final String _Use = "<h2><span style=\"color: rgb(0, 102, 204);\">" + ERPStringUtil.formatMessage(this.getMidContext().getEnv(), "使用", "使用") + "</span></h2>";
	public final String _Step = "<h2><span style=\"color: rgb(0, 102, 204);\">" + ERPStringUtil.formatMessage(this.getMidContext().getEnv(), "步骤", "步骤") + "</span></h2>";
	public final String _Relation = "<h2><span style=\"color: rgb(0, 102, 204);\">" + ERPStringUtil.formatMessage(this.getMidContext().getEnv(), "相关", "相关") + "</span></h2>";

	public HelpFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Public entry point for the preview HTML; its result equals buildPreviewText's output.
	 */
	public String getPreviewText(String define, String use, String step, String relation) throws Throwable {
		StringBuilder resultStr = new StringBuilder();
		resultStr.append(buildPreviewText(define, use, step, relation));
		return resultStr.toString();
	}

	/**
	 * Emits up to four sections in the fixed order define, use, step, relation, each preceded by
	 * its heading. A section is skipped when blank, null or equal to either empty-editor markup,
	 * so four empty sections yield an empty string, which showDeHelp treats as not maintained.
	 */
	private String buildPreviewText(String define, String use, String step, String relation) throws Throwable {
		StringBuilder resultStr = new StringBuilder();

		if (ERPStringUtil.isNotBlankOrNull(define) && !define.equalsIgnoreCase(_EmptyRichEditor) && !define.equalsIgnoreCase(_EmptyRichEditor_Del)) {
			resultStr.append(_Define);
			// The section body goes through formatText so that DS markers become links or inlined
			// template text.
			formatText(define, resultStr);
		}
		if (ERPStringUtil.isNotBlankOrNull(use) && !use.equalsIgnoreCase(_EmptyRichEditor) && !use.equalsIgnoreCase(_EmptyRichEditor_Del)) {
			resultStr.append(_Use);
			formatText(use, resultStr);
		}
		if (ERPStringUtil.isNotBlankOrNull(step) && !step.equalsIgnoreCase(_EmptyRichEditor) && !step.equalsIgnoreCase(_EmptyRichEditor_Del)) {
			resultStr.append(_Step);
			formatText(step, resultStr);
		}
		if (ERPStringUtil.isNotBlankOrNull(relation) && !relation.equalsIgnoreCase(_EmptyRichEditor) && !relation.equalsIgnoreCase(_EmptyRichEditor_Del)) {
			resultStr.append(_Relation);
			formatText(relation, resultStr);
		}
		return resultStr.toString();
	}

	/**
	 * Rebuilds the field detail rows of the current help document for the given form. Existing
	 * rows are deleted first, so a blank form key or a document that is not DE ends with an empty
	 * detail table.
	 */
	public void getAllComponent(String formKey) throws Throwable {
		HelpDocument document = HelpDocument.parseDocument(this.getDocument());
		List<EGS_HelpDocumentDtl> detailList = document.egs_helpDocumentDtls();

		// Deleting from the end keeps the remaining indexes of detailList valid while rows are
		// removed.
		for (int i = detailList.size() - 1; i >= 0; i--)
			document.deleteEGS_HelpDocumentDtl(detailList.get(i));
		if (ERPStringUtil.isBlankOrNull(formKey))
			return;
		// Only DE documents get detail rows; other types stop here with the table already cleared.
		if (document.getDocumentType().equalsIgnoreCase("DE")) {
			MetaForm form = this.getMidContext().getVE().getMetaFactory().getMetaForm(formKey);

			// A form that extends another form reuses the parent form's DE document when one
			// exists, copying its rows, texts and tree indexes as they are instead of reading this
			// form's metadata.
			if (ERPStringUtil.isNotBlankOrNull(form.getExtend())) {
				String parentFormKey = form.getExtend();

				List<EGS_HelpDocumentHead> headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocumentType("DE").DocFormKey(parentFormKey).loadList();

				if (headList != null && headList.size() > 0) {
					// Only the first matching head is used when several exist.
					HelpDocument parentDocument = HelpDocument.load(this.getMidContext(), headList.get(0).getSOID());

					List<EGS_HelpDocumentDtl> srcDetailList = parentDocument.egs_helpDocumentDtls();
					EGS_HelpDocumentDtl detail;

					for (EGS_HelpDocumentDtl srcDetail : srcDetailList) {
						detail = document.newEGS_HelpDocumentDtl();
						detail.setComponentCaption(srcDetail.getComponentCaption());
						detail.setComponentKey(srcDetail.getComponentKey());
						detail.setDefine(srcDetail.getDefine());
						detail.setRelation(srcDetail.getRelation());
						detail.setStep(srcDetail.getStep());
						detail.setUse(srcDetail.getUse());
						detail.setControlType(srcDetail.getControlType());
						detail.setParentTreeRowIndex(srcDetail.getParentTreeRowIndex());
						detail.setTreeRowIndex(srcDetail.getTreeRowIndex());
					}
					// The return skips metadata collection; when the parent form has no DE
					// document, control falls through and rows are built from this form's own
					// components.
					return;
				}
			}
			// Root-level rows get parent index 0, which markParentChain treats as the end of a
			// chain.
			createDetails(document, collectComponents(formKey), 0);
		}
	}

	/**
	 * Returns the panel components (control type 2) of the form as key,caption pairs joined by
	 * semicolons, e.g. two panels give p1,Header;p2,Lines. A blank form key gives an empty string.
	 */
	public String getPanelSet(String formKey) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(formKey))
			return "";
		final List<ComponentInfo> resultList = collectComponents(formKey);
		StringBuilder resultStr = new StringBuilder();
		appendComponents(resultList, resultStr, 2);
		// Each pair is appended with a leading semicolon, so the first character is dropped.
		return resultStr.toString().length() > 0 ? resultStr.substring(1) : resultStr.toString();
	}

	/**
	 * Same as getPanelSet but for grids and list views, which collectComponentInfo marks with
	 * control type 1.
	 */
	public String getGridKeySet(String formKey) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(formKey))
			return "";
		final List<ComponentInfo> resultList = collectComponents(formKey);
		StringBuilder resultStr = new StringBuilder();
		appendComponents(resultList, resultStr, 1);
		return resultStr.toString().length() > 0 ? resultStr.substring(1) : resultStr.toString();
	}

	/**
	 * Shows only the subtree of the first container row (control type not 0) whose key matches
	 * ignoring case, plus its ancestor chain; leaf rows with that key are not matched here.
	 */
	private void showComponentPath(String componentKey, int isEdit) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(componentKey))
			return;

		HelpDocument document = HelpDocument.parseDocument(this.getDocument());
		List<EGS_HelpDocumentDtl> detailList = document.egs_helpDocumentDtls();

		// Every row is reset first so nothing from a previous filter stays visible.
		for (EGS_HelpDocumentDtl dtl : detailList)
			dtl.setIsShow_NODB(0);
		for (EGS_HelpDocumentDtl dtl : detailList) {
			if (dtl.getControlType() != 0 && dtl.getComponentKey().equalsIgnoreCase(componentKey)) {
				dtl.setIsShow_NODB(1);
				// isEdit filters the leaf descendants: 0 or 1 keeps only leaves whose edit flag
				// equals it, and 2 keeps all of them.
				markChildren(detailList, dtl.getTreeRowIndex(), isEdit);
				markParentChain(detailList, dtl.getParentTreeRowIndex());
				break;
			}
		}
		getDocument().addDirtyTableFlag("EGS_HelpDocumentDtl");
	}

	/**
	 * Shows leaf rows whose caption or key contains searchText as a case-sensitive substring,
	 * together with their ancestors so each hit stays reachable in the tree.
	 */
	private void showBySearchText(String searchText, int isEdit) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(searchText))
			return;
		HelpDocument document = HelpDocument.parseDocument(this.getDocument());

		List<EGS_HelpDocumentDtl> detailList = document.egs_helpDocumentDtls();

		for (EGS_HelpDocumentDtl dtl : detailList)
			dtl.setIsShow_NODB(0);

		for (EGS_HelpDocumentDtl dtl : detailList) {
			if (dtl.getControlType() != 0)
				continue;

			if (dtl.getComponentCaption().indexOf(searchText) >= 0 || dtl.getComponentKey().indexOf(searchText) >= 0) {
				// isEdit 0 or 1 also requires the row's edit flag to equal it; 2 or more matches
				// regardless of edit state.
				if (isEdit < 2) {
					if (dtl.getIsEdit_NODB() == isEdit) {
						dtl.setIsShow_NODB(1);
						markParentChain(detailList, dtl.getParentTreeRowIndex());
					}
				} else {
					dtl.setIsShow_NODB(1);
					markParentChain(detailList, dtl.getParentTreeRowIndex());
				}
			}
		}
		getDocument().addDirtyTableFlag("EGS_HelpDocumentDtl");
	}

	/**
	 * Unfiltered view: isEdit 2 shows every row, while 0 or 1 shows only leaf rows with that edit
	 * flag and the containers above them.
	 */
	private void showByEditState(int isEdit) throws Throwable {
		HelpDocument document = HelpDocument.parseDocument(this.getDocument());

		List<EGS_HelpDocumentDtl> detailList = document.egs_helpDocumentDtls();

		for (EGS_HelpDocumentDtl dtl : detailList) {
			if (isEdit == 2) {
				dtl.setIsShow_NODB(1);
			} else {
				dtl.setIsShow_NODB(0);
			}
		}

		if (isEdit != 2) {
			for (EGS_HelpDocumentDtl dtl : detailList) {
				if (dtl.getControlType() != 0 || dtl.getIsEdit_NODB() != isEdit)
					continue;
				dtl.setIsShow_NODB(1);
				markParentChain(detailList, dtl.getParentTreeRowIndex());
			}
		}
		getDocument().addDirtyTableFlag("EGS_HelpDocumentDtl");
	}

	/**
	 * Chooses one filter by priority: a component key wins over search text, and with neither the
	 * edit-state filter runs; e.g. a blank key and the text Amount run showBySearchText.
	 */
	public void filerByCondition(String componentKey, String searchText, int isEdit) throws Throwable {
		this.getDocument().getDataTable("EGS_HelpDocumentDtl");
		if (ERPStringUtil.isBlankOrNull(componentKey) && ERPStringUtil.isBlankOrNull(searchText))
			showByEditState(isEdit);
		else if (ERPStringUtil.isBlankOrNull(componentKey))
			showBySearchText(searchText, isEdit);
		else
			showComponentPath(componentKey, isEdit);
	}

	/**
	 * Uniqueness check for a new FORM or DE document; it returns a localized message on failure
	 * and an empty string otherwise. Documents that are not new are not checked.
	 */
	public String formKeyCheck() throws Throwable {
		HelpDocument document = HelpDocument.parseDocument(this.getDocument());
		if (!document.document.isNew()) {
			return "";
		}
		if (document.getDocumentType().equalsIgnoreCase("FORM")) {
			String formKey = document.getDocFormKey();
			String entryKey = document.getDocEntryKey();

			if (ERPStringUtil.isBlankOrNull(formKey))
				return ERPStringUtil.formatMessage(this.getEnv(), "请输入表单。");

			// FORM documents are unique per pair of form key and entry key.
			List<EGS_HelpDocumentHead> headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocFormKey(formKey).DocEntryKey(entryKey).DocumentType("FORM").loadList();

			// Comparing SOID with this document's OID lets the check pass when the only hit is the
			// document itself.
			if (headList != null && headList.size() > 0 && !headList.get(0).getSOID().equals(document.getOID())) {
				return ERPStringUtil.formatMessage(this.getEnv(), "已经存在表单为{1}且路径为{2}的帮助文档。", formKey, entryKey);
			}
		} else if (document.getDocumentType().equalsIgnoreCase("DE")) {
			String formKey = document.getDocFormKey();
			if (ERPStringUtil.isBlankOrNull(formKey))
				return ERPStringUtil.formatMessage(this.getEnv(), "请输入表单。");

			// DE documents are looked up with entry key '*' and must be unique per form.
			List<EGS_HelpDocumentHead> headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocFormKey(formKey).DocEntryKey("*").DocumentType("DE").loadList();

			if (headList != null && headList.size() > 0 && !headList.get(0).getSOID().equals(document.getOID())) {
				return ERPStringUtil.formatMessage(this.getEnv(), "已经存在表单为{1}的字段帮助文档。", formKey);
			}
		}
		return "";
	}

	/**
	 * Same pattern for MENU documents: a real entry key is required, '*' is rejected, and the key
	 * must not already have a menu document.
	 */
	public String menuPathCheck() throws Throwable {
		HelpDocument document = HelpDocument.parseDocument(this.getDocument());

		if (!document.document.isNew()) {
			return "";
		}
		if (document.getDocumentType().equalsIgnoreCase("MENU")) {
			String entryKey = document.getDocEntryKey();

			if (ERPStringUtil.isBlankOrNull(entryKey) || entryKey.equalsIgnoreCase("*"))
				return ERPStringUtil.formatMessage(this.getEnv(), "请输入菜单路径。");

			List<EGS_HelpDocumentHead> headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocEntryKey(entryKey).DocumentType("MENU").loadList();

			if (headList != null && headList.size() > 0 && !headList.get(0).getSOID().equals(document.getOID())) {
				return ERPStringUtil.formatMessage(this.getEnv(), "已为菜单路径{1}创建了菜单说明。", entryKey);
			}
		}
		return "";
	}

	/**
	 * Glossary names must be unique; the lookup has no document type filter, so any head with the
	 * same glossary value counts.
	 */
	public String glossaryCheck() throws Throwable {
		HelpDocument document = HelpDocument.parseDocument(this.getDocument());
		if (!document.document.isNew()) {
			return "";
		}
		if (document.getDocumentType().equalsIgnoreCase("GLOS")) {
			String glossary = document.getDocGlossary();

			if (ERPStringUtil.isBlankOrNull(glossary))
				return ERPStringUtil.formatMessage(this.getEnv(), "请输入词条");

			List<EGS_HelpDocumentHead> headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocGlossary(glossary).loadList();

			if (headList != null && headList.size() > 0 && !headList.get(0).getSOID().equals(document.getOID())) {
				return ERPStringUtil.formatMessage(this.getEnv(), "已经存在名称为{1}的词条。", glossary);
			}
		}
		return "";
	}

	/**
	 * Same check for TX documents by their normal text, again without a document type filter.
	 */
	public String normalTextCheck() throws Throwable {
		HelpDocument document = HelpDocument.parseDocument(this.getDocument());
		if (!document.document.isNew()) {
			return "";
		}
		if (document.getDocumentType().equalsIgnoreCase("TX")) {
			String normalText = document.getDocNormalText();

			if (ERPStringUtil.isBlankOrNull(normalText))
				return ERPStringUtil.formatMessage(this.getEnv(), "请输入常规文本。");

			List<EGS_HelpDocumentHead> headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocNormalText(normalText).loadList();

			if (headList != null && headList.size() > 0 && !headList.get(0).getSOID().equals(document.getOID())) {
				return ERPStringUtil.formatMessage(this.getEnv(), "已经存在名称为{1}的常规文本。", normalText);
			}
		}
		return "";
	}

	/**
	 * Same check for TM documents by template name, without a document type filter.
	 */
	public String templateCheck() throws Throwable {
		HelpDocument document = HelpDocument.parseDocument(this.getDocument());
		if (!document.document.isNew()) {
			return "";
		}
		if (document.getDocumentType().equalsIgnoreCase("TM")) {
			String template = document.getDocTemplate();

			if (ERPStringUtil.isBlankOrNull(template))
				return ERPStringUtil.formatMessage(this.getEnv(), "请输入模板名称。");

			List<EGS_HelpDocumentHead> headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocTemplate(template).loadList();

			if (headList != null && headList.size() > 0 && !headList.get(0).getSOID().equals(document.getOID())) {
				return ERPStringUtil.formatMessage(this.getEnv(), "已经存在名称为{1}的模板。", template);
			}
		}
		return "";
	}

	/**
	 * Clears the key fields that do not belong to the newly chosen type and resets the entry key
	 * to '*' where the type has no menu path. For TX, GLOS, MENU, FORM and TM all detail rows are
	 * deleted; any other type, DE included, keeps its rows and its form key.
	 */
	public void documentTypeChange() throws Throwable {
		HelpDocument document = HelpDocument.parseDocument(this.getDocument());

		if (document.getDocumentType().equalsIgnoreCase("TX")) {
			document.setDocGlossary("");
			document.setDocFormKey("");
			document.setDocTemplate("");
			document.setDocEntryKey("*");
			List<EGS_HelpDocumentDtl> detailList = document.egs_helpDocumentDtls();
			for (int i = detailList.size() - 1; i >= 0; i--)
				document.deleteEGS_HelpDocumentDtl(detailList.get(i));
		} else if (document.getDocumentType().equalsIgnoreCase("GLOS")) {
			document.setDocNormalText("");
			document.setDocFormKey("");
			document.setDocEntryKey("*");
			document.setDocTemplate("");
			List<EGS_HelpDocumentDtl> detailList = document.egs_helpDocumentDtls();
			for (int i = detailList.size() - 1; i >= 0; i--)
				document.deleteEGS_HelpDocumentDtl(detailList.get(i));
		} else if (document.getDocumentType().equalsIgnoreCase("MENU")) {
			document.setDocNormalText("");
			document.setDocFormKey("");
			document.setDocGlossary("");
			document.setDocTemplate("");
			List<EGS_HelpDocumentDtl> detailList = document.egs_helpDocumentDtls();
			for (int i = detailList.size() - 1; i >= 0; i--)
				document.deleteEGS_HelpDocumentDtl(detailList.get(i));
		} else if (document.getDocumentType().equalsIgnoreCase("FORM")) {
			document.setDocNormalText("");
			document.setDocGlossary("");
			document.setDocTemplate("");
			List<EGS_HelpDocumentDtl> detailList = document.egs_helpDocumentDtls();
			for (int i = detailList.size() - 1; i >= 0; i--)
				document.deleteEGS_HelpDocumentDtl(detailList.get(i));
		} else if (document.getDocumentType().equalsIgnoreCase("TM")) {
			document.setDocNormalText("");
			document.setDocGlossary("");
			document.setDocFormKey("");
			document.setDocEntryKey("*");
			List<EGS_HelpDocumentDtl> detailList = document.egs_helpDocumentDtls();
			for (int i = detailList.size() - 1; i >= 0; i--)
				document.deleteEGS_HelpDocumentDtl(detailList.get(i));
		} else {
			// Fallback branch keeps the form key, which DE documents are keyed by.
			document.setDocNormalText("");
			document.setDocGlossary("");
			document.setDocTemplate("");
			document.setDocEntryKey("*");
		}
	}

	/**
	 * Fills the help viewer. With blank elementInfo it re-shows the item recorded in the viewer
	 * itself, or the menu help of the current entry when no OID is set. Otherwise elementInfo is
	 * TYPE,key, where DE keys are formKey&fieldKey and FORM keys are formKey or formKey&entryKey.
	 */
	public void loadHelpDocument(String elementInfo) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(elementInfo)) {
			HelpDocumentShow helpDocumentShow = HelpDocumentShow.parseDocument(this.getDocument());
			if (helpDocumentShow.getHelpDocumentOID() > 0) {
				if (helpDocumentShow.getDocumentType().equalsIgnoreCase("DE")) {
					showDeHelp(helpDocumentShow.getFormKey(), helpDocumentShow.getFieldKey());
				} else if (helpDocumentShow.getDocumentType().equalsIgnoreCase("TX")) {
					showNormalTextHelp(helpDocumentShow.getNormalText());
				} else if (helpDocumentShow.getDocumentType().equalsIgnoreCase("GLOS")) {
					showGlossaryHelp(helpDocumentShow.getGlossary());
				} else if (helpDocumentShow.getDocumentType().equalsIgnoreCase("FORM")) {
					showFormHelp(helpDocumentShow.getFormKey(), helpDocumentShow.getEntryKey());
				} else if (helpDocumentShow.getDocumentType().equalsIgnoreCase("MENU")) {
					showMenuHelp(helpDocumentShow.getEntryKey());
				}
			} else {
				showMenuHelp("");
			}
		} else {
			// Example: DE,SaleOrder&Amount gives type DE, form SaleOrder and field Amount.
			String[] documentInfo = elementInfo.split(",");
			String documentType = documentInfo[0];
			if (documentType.equalsIgnoreCase("DE")) {
				String documentKey = documentInfo[1];
				String[] deInfo = documentKey.split("&");
				EntryUtil.updateEntryMap(deInfo[0], this.getDocument().getFormEntryKey());
				String remark = "";
				// The remark is the caption path of an entry that opens the form: the current
				// entry if it is one of them, otherwise the first one listed; it stays empty when
				// none is found.
				List<String> entryKeyList = EntryUtil.getEntryKeysByFormKey(this.getMidContext(), deInfo[0]);
				if (entryKeyList != null && entryKeyList.size() > 0) {
					String usedEntryKey = entryKeyList.get(0);
					if (entryKeyList.contains(this.getDocument().getFormEntryKey())) {
						usedEntryKey = this.getDocument().getFormEntryKey();
					}
					remark = EntryUtil.getCaptionPathByEntryKey(this.getMidContext(), usedEntryKey);
				}
				/**
				 * 增加判断字段，如果是柱子上的字段，返回柱子的组件key
				 */
				String fieldKey = deInfo[1], formKey = deInfo[0], useKey = "";
				MetaForm form = this.getMidContext().getVE().getMetaFactory().getMetaForm(formKey);
				// A key the form's IDLookup does not know is treated as a column produced by
				// column expansion; the expand models of the parent document's tables are searched
				// for a leaf column with that cell key, and its source cell key is used.
				if (!IDLookup.getIDLookup(form).containFieldKey(fieldKey)) {
					RichDocument doc = this.getMidContext().getParentDocument();

					if ((form.getDataSource() != null) && (form.getDataSource().getDataObject() != null) && (form.getDataSource().getDataObject().getTableCollection() != null)) {
						Iterator<MetaTable> it = form.getDataSource().getDataObject().getTableCollection().iterator();
						while (it.hasNext()) {
							MetaTable table = it.next();
							if (doc.getExpandModel(table.getKey()) != null) {
								Iterator<ExpandColumn> it_column = doc.getExpandModel(table.getKey()).getColumnContext().getLeafColumns().iterator();
								while (it_column.hasNext()) {
									ExpandColumn column = it_column.next();
									if (column.getDetailCellKey().equalsIgnoreCase(fieldKey)) {
										useKey = column.getSourceDetailCellKey();
										// This break only leaves the column loop; later tables are
										// still scanned, and a later match replaces useKey.
										break;
									}
								}
							}
						}
					}
				} else {
					useKey = fieldKey;
				}
				// When no field key could be resolved the call stops with the HELPFORMULA000
				// message.
				if (ERPStringUtil.isBlankOrStrNull(useKey)) {
					MessageFacade.throwException("HELPFORMULA000");
				}
				showDeHelp(deInfo[0], useKey);
				showTechInfo(this.getMidContext(), deInfo[0], remark, useKey);

			} else if (documentType.equalsIgnoreCase("TX")) {
				showNormalTextHelp(documentInfo[1]);
			} else if (documentType.equalsIgnoreCase("GLOS")) {
				showGlossaryHelp(documentInfo[1]);
			} else if (documentType.equalsIgnoreCase("FORM")) {
				String documentKey = documentInfo[1];
				String[] formInfo = documentKey.split("&");
				// Without an entry key the form help for '*' is shown, and the remark uses the
				// first entry that opens the form.
				if (formInfo.length == 1) {
					showFormHelp(formInfo[0], "*");
					String remark = "";
					List<String> entryKeyList = EntryUtil.getEntryKeysByFormKey(this.getMidContext(), formInfo[0]);
					if (entryKeyList != null && entryKeyList.size() > 0) {
						String usedEntryKey = entryKeyList.get(0);
						remark = EntryUtil.getCaptionPathByEntryKey(this.getMidContext(), usedEntryKey);
					}
					showTechInfo(this.getMidContext(), formInfo[0], remark, "");
				} else {
					showFormHelp(formInfo[0], formInfo[1]);
					String remark = EntryUtil.getCaptionPathByEntryKey(this.getMidContext(), formInfo[1]);
					showTechInfo(this.getMidContext(), formInfo[0], remark, "");
				}
			} else if (documentType.equalsIgnoreCase("MENU")) {
				showMenuHelp(documentInfo[1]);
			}
		}
	}

	/**
	 * Copies the given texts to every leaf detail row whose component is bound to gridCellKey, so
	 * form fields bound to a grid cell share that cell's help. Does nothing when the document has
	 * no form key or gridCellKey is not a grid cell of that form.
	 */
	public void sysBindingCellDoc(String gridCellKey, String define, String use, String step, String relation) throws Throwable {
		HelpDocument deSysHelpDocument = HelpDocument.parseDocument(this.getDocument());
		String formKey = deSysHelpDocument.getDocFormKey();

		if (ERPStringUtil.isBlankOrStrNull(formKey))
			return;

		IDLookup formIDLookup = IDLookup.getIDLookup(this.getMidContext().getVE().getMetaFactory().getMetaForm(formKey));

		if (formIDLookup.getGridCellByKey(gridCellKey) == null)
			return;

		List<EGS_HelpDocumentDtl> detailList = deSysHelpDocument.egs_helpDocumentDtls();

		for (EGS_HelpDocumentDtl dtl : detailList) {
			// Only leaf rows whose keys the form's lookup knows are considered, and of those only
			// components that exist and have a binding cell.
			if (dtl.getControlType() != 0 || !formIDLookup.containFieldKey(dtl.getComponentKey()))
				continue;
			if (formIDLookup.getComponentByKey(dtl.getComponentKey()) == null)
				continue;
			MetaComponent component = formIDLookup.getComponentByKey(dtl.getComponentKey());
			if (component.getBindingCellKey() == null)
				continue;
			if (component.getBindingCellKey().equalsIgnoreCase(gridCellKey)) {
				dtl.setDefine(define);
				dtl.setRelation(relation);
				dtl.setStep(step);
				dtl.setUse(use);
			}
		}
	}

	/**
	 * Batch refresh of the heads selected in the update form, writing one result row per problem
	 * found. At least one head must be selected, or HELPFORMULA001 is thrown before anything
	 * changes. TX, GLOS and TM heads are skipped; MENU and FORM heads are only checked for
	 * existence; DE heads are rebuilt and saved.
	 */
	public void updateHelpDocument() throws Throwable {
		UpdateHelpDocument document = UpdateHelpDocument.parseDocument(this.getDocument());
		List<EGS_HelpDocumentHead> headList = document.egs_helpDocumentHeads();
		boolean isSelected = false;

		for (EGS_HelpDocumentHead head : headList)
			if (head.getSelectField() == 1) {
				isSelected = true;
				break;
			}
		if (!isSelected)
			MessageFacade.throwException("HELPFORMULA001");
		List<EGS_HelpDocumentUpdateRst> rstList = document.egs_helpDocumentUpdateRsts();
		// Old results are cleared so the result table reflects only this run.
		for (int i = rstList.size() - 1; i >= 0; i--)
			document.deleteEGS_HelpDocumentUpdateRst(rstList.get(i));

		for (EGS_HelpDocumentHead head : headList) {
			if (head.getSelectField() == 0)
				continue;
			if ("TX".equalsIgnoreCase(head.getDocumentType()) || "GLOS".equalsIgnoreCase(head.getDocumentType()) || "TM".equalsIgnoreCase(head.getDocumentType())) {
				continue;
			}
			if (head.getDocumentType().equalsIgnoreCase("MENU")) {
				// A menu whose key path cannot be resolved is reported together with the head's
				// texts, so those texts stay visible in the result.
				if (EntryUtil.getKeyPathByEntryKey(this.getMidContext(), head.getDocEntryKey()) == null) {
					EGS_HelpDocumentUpdateRst rst = document.newEGS_HelpDocumentUpdateRst();
					rst.setResultConstant(ERPStringUtil.formatMessage(this.getEnv(), "标识为{1}的菜单已经不存在。", head.getDocEntryKey()));
					rst.setDtl_Define(head.getDefine());
					rst.setDtl_Relation(head.getRelation());
					rst.setDtl_Step(head.getStep());
					rst.setDtl_Use(head.getUse());
				}
			} else if (head.getDocumentType().equalsIgnoreCase("FORM")) {
				String docFormKey = head.getDocFormKey();
				if (this.getMidContext().getMetaFactory().getMetaForm(docFormKey) == null) {
					EGS_HelpDocumentUpdateRst rst = document.newEGS_HelpDocumentUpdateRst();
					rst.setResultConstant(ERPStringUtil.formatMessage(this.getEnv(), "标识为{1}的表单已经不存在。", docFormKey));
					rst.setDtl_Define(head.getDefine());
					rst.setDtl_Relation(head.getRelation());
					rst.setDtl_Step(head.getStep());
					rst.setDtl_Use(head.getUse());
				}
			} else if ("DE".equalsIgnoreCase(head.getDocumentType())) {
				/** FORM类型很简单，不存在，则直接插入错误结果, DE则不同，它对应帮助文档明细，所以需要分别处理：
				 * 判断表单是否在系统中存在，如果不存在则整个表单无法维护了，直接将错误的信息放入 如果存在，则先将之前维护的说明数据缓存起来，
				 * 然后根据缓存的数据更新帮助文档的新的字段信息
				 * 如果之前维护的字段在系统中依然存在则直接覆盖
				 * 如果不存在则合并到帮助文档结果中
				 */
				String docFormKey = head.getDocFormKey();
				if (this.getMidContext().getMetaFactory().getMetaForm(docFormKey) == null) {
					EGS_HelpDocumentUpdateRst rst = document.newEGS_HelpDocumentUpdateRst();
					rst.setResultConstant(ERPStringUtil.formatMessage(this.getEnv(), "标识为{1}的表单已经不存在。", docFormKey));
					rst.setDtl_Define(head.getDefine());
					rst.setDtl_Relation(head.getRelation());
					rst.setDtl_Step(head.getStep());
					rst.setDtl_Use(head.getUse());
				} else {
					// The DE document is loaded, its detail table deep-cloned, and then rebuilt
					// through a new instance bound to that document, so the clone keeps the texts
					// as they were before the rebuild.
					HelpDocument deSysHelpDocument = HelpDocument.load(this.getMidContext(), head.getOID());
					DataTable oldComponentTable = deSysHelpDocument.getDataTable("EGS_HelpDocumentDtl").deepClone();

					new HelpFormula(deSysHelpDocument.document.getContext()).getAllComponent(docFormKey);

					DataTable newComponentTable = deSysHelpDocument.getDataTable("EGS_HelpDocumentDtl");

					int count = newComponentTable.size();
					// Each new leaf row takes the texts of the first old row with the same key,
					// ignoring case; that old row is deleted from the clone so it is not reused,
					// and whatever remains afterwards belongs to fields that no longer exist.
					for (int i = 0; i < count; i++) {
						if (newComponentTable.getInt(i, "ControlType").intValue() == 0) {
							String key = newComponentTable.getString(i, "ComponentKey");
							for (int j = 0; j < oldComponentTable.size(); j++) {
								if (oldComponentTable.getString(j, "ComponentKey").equalsIgnoreCase(key)) {
									newComponentTable.setString(i, "Define", oldComponentTable.getString(j, "Define"));
									newComponentTable.setString(i, "Relation", oldComponentTable.getString(j, "Relation"));
									newComponentTable.setString(i, "Step", oldComponentTable.getString(j, "Step"));
									newComponentTable.setString(i, "Use", oldComponentTable.getString(j, "Use"));
									oldComponentTable.delete(j);
									break;
								}
							}
						}
					}
					// Saved before leftovers are reported; the report rows go to the update form,
					// not to the saved document.
					save(deSysHelpDocument);
					count = oldComponentTable.size();
					// Leftover leaf rows with any non-empty text are reported as deleted fields,
					// with a message holding form key, component key and caption; leftover rows
					// without text are dropped.
					for (int i = 0; i < count; i++) {
						if (oldComponentTable.getInt(i, "ControlType").intValue() == 0) {
							if (ERPStringUtil.isNotBlankOrNull(oldComponentTable.getString(i, "Define")) || ERPStringUtil.isNotBlankOrNull(oldComponentTable.getString(i, "Step"))
									|| ERPStringUtil.isNotBlankOrNull(oldComponentTable.getString(i, "Use")) || ERPStringUtil.isNotBlankOrNull(oldComponentTable.getString(i, "Relation"))) {
								EGS_HelpDocumentUpdateRst rst = document.newEGS_HelpDocumentUpdateRst();
								rst.setResultConstant(ERPStringUtil.formatMessage(this.getEnv(), "表单{1}的字段{2}_{3}已删除。", docFormKey, oldComponentTable.getString(i, "ComponentKey"), oldComponentTable.getString(i, "ComponentCaption")));
								rst.setDtl_Define(oldComponentTable.getString(i, "Define"));
								rst.setDtl_Relation(oldComponentTable.getString(i, "Relation"));
								rst.setDtl_Step(oldComponentTable.getString(i, "Step"));
								rst.setDtl_Use(oldComponentTable.getString(i, "Use"));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * In-place variant of the DE rebuild for the current document: same clone, rebuild, text
	 * transfer and leftover report, but the result rows go into this document, carry the component
	 * key, and nothing is saved here.
	 */
	public void updateDEHelpDocument() throws Throwable {
		// 缓存一个字段信息表，表结构与字段说明表一样
		HelpDocument deSysHelpDocument = HelpDocument.parseDocument(this.getDocument());
		String docFormKey = deSysHelpDocument.getDocFormKey();

		DataTable oldComponentTable = deSysHelpDocument.getDataTable("EGS_HelpDocumentDtl").deepClone();

		// getAllComponent deletes all rows, so the clone taken just before holds the only copy of
		// the old texts.
		getAllComponent(docFormKey);

		List<EGS_HelpDocumentDtl> componentList = deSysHelpDocument.egs_helpDocumentDtls();
		String key;

		for (EGS_HelpDocumentDtl component : componentList) {
			if (component.getControlType() == 0) {
				key = component.getComponentKey();
				for (int j = 0; j < oldComponentTable.size(); j++) {
					if (oldComponentTable.getString(j, "ComponentKey").equalsIgnoreCase(key)) {
						component.setDefine(oldComponentTable.getString(j, "Define"));
						component.setRelation(oldComponentTable.getString(j, "Relation"));
						component.setStep(oldComponentTable.getString(j, "Step"));
						component.setUse(oldComponentTable.getString(j, "Use"));
						oldComponentTable.delete(j);
						break;
					}
				}
			}
		}

		int count = oldComponentTable.size();
		for (int i = 0; i < count; i++) {
			if (oldComponentTable.getInt(i, "ControlType").intValue() == 0) {
				if (ERPStringUtil.isNotBlankOrNull(oldComponentTable.getString(i, "Define")) || ERPStringUtil.isNotBlankOrNull(oldComponentTable.getString(i, "Step"))
						|| ERPStringUtil.isNotBlankOrNull(oldComponentTable.getString(i, "Use")) || ERPStringUtil.isNotBlankOrNull(oldComponentTable.getString(i, "Relation"))) {
					EGS_HelpDocumentUpdateRst rst = deSysHelpDocument.newEGS_HelpDocumentUpdateRst();
					rst.setResultConstant(ERPStringUtil.formatMessage(this.getEnv(), "表单{1}的字段{2}_{3}已删除。", docFormKey, oldComponentTable.getString(i, "ComponentKey"),
							oldComponentTable.getString(i, "ComponentCaption")));
					rst.setDtl_Define(oldComponentTable.getString(i, "Define"));
					rst.setDtl_Relation(oldComponentTable.getString(i, "Relation"));
					rst.setDtl_Step(oldComponentTable.getString(i, "Step"));
					rst.setDtl_Use(oldComponentTable.getString(i, "Use"));
					rst.setComponentKey(oldComponentTable.getString(i, "ComponentKey"));
				}
			}
		}
	}

	/**
	 * Overwrites the texts of the first row whose key matches ignoring case, of any control type;
	 * throws HELPFORMULA002 when no row matches.
	 */
	public void replaceFieldDoc(String componentKey, String define, String use, String step, String relation) throws Throwable {
		HelpDocument deSysHelpDocument = HelpDocument.parseDocument(this.getDocument());
		List<EGS_HelpDocumentDtl> detailList = deSysHelpDocument.egs_helpDocumentDtls();
		for (EGS_HelpDocumentDtl dtl : detailList) {
			if (dtl.getComponentKey().equalsIgnoreCase(componentKey)) {
				dtl.setDefine(define);
				dtl.setRelation(relation);
				dtl.setStep(step);
				dtl.setUse(use);
				return;
			}
		}
		MessageFacade.throwException("HELPFORMULA002");
	}

	/**
	 * Shows field help: finds the form's DE head under entry '*', then the detail row for the
	 * component. A missing head, a missing row or an all-empty preview each produce the
	 * not-maintained message; the viewer OID is set only when the row exists.
	 */
	private void showDeHelp(String formKey, String componentKey) throws Throwable {
		HelpDocumentShow helpDocumentShow = HelpDocumentShow.parseDocument(this.getDocument());
		List<EGS_HelpDocumentHead> headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocFormKey(formKey).DocEntryKey("*").DocumentType("DE").loadList();
		if (headList == null || headList.size() == 0) {
			helpDocumentShow.setBusinessInfoText(ERPStringUtil.formatMessage(this.getEnv(), "该文档未维护！"));
		} else {
			List<EGS_HelpDocumentDtl> dtlList = EGS_HelpDocumentDtl.loader(this.getMidContext()).SOID(headList.get(0).getSOID()).ComponentKey(componentKey).loadList();

			if (dtlList == null || dtlList.size() == 0) {
				helpDocumentShow.setBusinessInfoText(ERPStringUtil.formatMessage(this.getEnv(), "该文档未维护！"));
			} else {
				String previewText = getPreviewText(dtlList.get(0).getDefine(), dtlList.get(0).getUse(), dtlList.get(0).getStep(), dtlList.get(0).getRelation());
				if (ERPStringUtil.isBlankOrNull(previewText)) {
					helpDocumentShow.setBusinessInfoText(ERPStringUtil.formatMessage(this.getEnv(), "该文档未维护！"));
				} else {
					helpDocumentShow.setBusinessInfoText(previewText);
				}
				helpDocumentShow.setHelpDocumentOID(dtlList.get(0).getSOID());
			}
		}
		// Type and keys are always recorded so that loadHelpDocument with blank input can show the
		// same item again.
		helpDocumentShow.setDocumentType("DE");
		helpDocumentShow.setEntryKey("*");
		helpDocumentShow.setFormKey(formKey);
		helpDocumentShow.setFieldKey(componentKey);
	}

	/**
	 * Fills the technical info pane from form key, entry caption path and field key through
	 * TechInfoUtil.
	 */
	private void showTechInfo(DefaultContext _context, String formKey, String path, String fieldKey) throws Throwable {
		TechInfoIndex index = new TechInfoIndex(formKey, path, fieldKey);
		TechInfo techInfo = TechInfoUtil.getTechInfo(_context, index);
		String document = TechInfoUtil.getTechInfoDocument(_context.getEnv(), techInfo);
		HelpDocumentShow helpDocShow = HelpDocumentShow.parseDocument(this.getDocument());
		helpDocShow.setTechInfoText(document);
	}

	private void showFormHelp(String formKey, String entryKey) throws Throwable {
		HelpDocumentShow helpDocumentShow = HelpDocumentShow.parseDocument(this.getDocument());
		List<EGS_HelpDocumentHead> headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocFormKey(formKey).DocEntryKey(entryKey).DocumentType("FORM").loadList();
		// Only for '*': a head stored with an empty entry key is also accepted as the document
		// without a path.
		if ((headList == null || headList.size() == 0) && entryKey.equalsIgnoreCase("*")) {
			// 调用*路径时，如果没有找到空路径说明，则将原来表示空路径的空串路径也去取取一遍。
			headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocFormKey(formKey).DocEntryKey("").DocumentType("FORM").loadList();
		}
		if (headList == null || headList.size() == 0) {
			helpDocumentShow.setBusinessInfoText(ERPStringUtil.formatMessage(this.getEnv(), "该文档未维护！"));
		} else {
			EGS_HelpDocumentHead headEntity = headList.get(0);
			helpDocumentShow.setBusinessInfoText(getPreviewText(headEntity.getDefine(), headEntity.getUse(), headEntity.getStep(), headEntity.getRelation()));
			helpDocumentShow.setHelpDocumentOID(headEntity.getSOID());
		}
		helpDocumentShow.setDocumentType("FORM");
		helpDocumentShow.setEntryKey(entryKey);
		helpDocumentShow.setFormKey(formKey);
	}

	/**
	 * Shows the first GLOS head with this glossary; the viewer entry key is set to '*' since
	 * glossary documents have no path.
	 */
	private void showGlossaryHelp(String glossary) throws Throwable {
		HelpDocumentShow helpDocumentShow = HelpDocumentShow.parseDocument(this.getDocument());
		List<EGS_HelpDocumentHead> headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocGlossary(glossary).DocumentType("GLOS").loadList();
		if (headList == null || headList.size() == 0) {
			helpDocumentShow.setBusinessInfoText(ERPStringUtil.formatMessage(this.getEnv(), "该文档未维护！"));
		} else {
			EGS_HelpDocumentHead headEntity = headList.get(0);
			helpDocumentShow.setBusinessInfoText(getPreviewText(headEntity.getDefine(), headEntity.getUse(), headEntity.getStep(), headEntity.getRelation()));
			helpDocumentShow.setHelpDocumentOID(headEntity.getSOID());
		}
		helpDocumentShow.setDocumentType("GLOS");
		helpDocumentShow.setGlossary(glossary);
		helpDocumentShow.setEntryKey("*");
	}

	/**
	 * Same as showGlossaryHelp for TX documents, looked up by their normal text.
	 */
	private void showNormalTextHelp(String normalText) throws Throwable {
		HelpDocumentShow helpDocumentShow = HelpDocumentShow.parseDocument(this.getDocument());
		List<EGS_HelpDocumentHead> headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocNormalText(normalText).DocumentType("TX").loadList();
		if (headList == null || headList.size() == 0) {
			helpDocumentShow.setBusinessInfoText(ERPStringUtil.formatMessage(this.getEnv(), "该文档未维护！"));
		} else {
			EGS_HelpDocumentHead headEntity = headList.get(0);
			helpDocumentShow.setBusinessInfoText(getPreviewText(headEntity.getDefine(), headEntity.getUse(), headEntity.getStep(), headEntity.getRelation()));
			helpDocumentShow.setHelpDocumentOID(headEntity.getSOID());
		}
		helpDocumentShow.setDocumentType("TX");
		helpDocumentShow.setNormalText(normalText);
		helpDocumentShow.setEntryKey("*");
	}

	/**
	 * A blank entry key means the entry the current form was opened from, and the resolved key is
	 * what the viewer records.
	 */
	private void showMenuHelp(String entryKey) throws Throwable {
		HelpDocumentShow helpDocumentShow = HelpDocumentShow.parseDocument(this.getDocument());
		String useEntryKey = entryKey;
		if (ERPStringUtil.isBlankOrNull(entryKey))
			useEntryKey = getDocument().getFormEntryKey();
		List<EGS_HelpDocumentHead> headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocEntryKey(useEntryKey).DocumentType("MENU").loadList();
		if (headList == null || headList.size() == 0) {
			helpDocumentShow.setBusinessInfoText(ERPStringUtil.formatMessage(this.getEnv(), "该文档未维护！"));
		} else {
			EGS_HelpDocumentHead headEntity = headList.get(0);
			helpDocumentShow.setBusinessInfoText(getPreviewText(headEntity.getDefine(), headEntity.getUse(), headEntity.getStep(), headEntity.getRelation()));
			helpDocumentShow.setHelpDocumentOID(headEntity.getSOID());
		}
		helpDocumentShow.setDocumentType("MENU");
		helpDocumentShow.setEntryKey(useEntryKey);
	}

	/**
	 * Template body as used by formatText; buildPreviewText gives it headings and expands its own
	 * DS markers. A missing template yields a localized notice instead of an exception.
	 */
	private String getTemplateText(String template) throws Throwable {
		List<EGS_HelpDocumentHead> headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocTemplate(template).DocumentType("TM").loadList();
		if (headList == null || headList.size() == 0) {
			return ERPStringUtil.formatMessage(this.getEnv(), "该模板文档未维护！");
		} else {
			EGS_HelpDocumentHead headEntity = headList.get(0);
			return buildPreviewText(headEntity.getDefine(), headEntity.getUse(), headEntity.getStep(), headEntity.getRelation());
		}
	}

	/**
	 * Prepares the input form: copies the identifying keys and, for an existing document (OID
	 * above 0), loads its current texts, from the detail row for DE and from the head otherwise.
	 * With OID 0 the texts are left as they are.
	 */
	public void documentInput(Long helpDocumentOID, String documentType, String glossary, String normalText, String formKey, String entryKey, String componentkey) throws Throwable {
		HelpDocumentInput documentInput = HelpDocumentInput.parseDocument(this.getDocument());

		documentInput.setDocumentType(documentType);
		documentInput.setEntryKey(entryKey);
		documentInput.setFieldKey(componentkey);
		documentInput.setFormKey(formKey);
		documentInput.setNormalText(normalText);
		documentInput.setGlossary(glossary);
		documentInput.setHelpDocumentOID(helpDocumentOID);

		if (helpDocumentOID > 0) {

			if (documentType.equalsIgnoreCase("DE")) {
				List<EGS_HelpDocumentDtl> dtlList = EGS_HelpDocumentDtl.loader(this.getMidContext()).SOID(helpDocumentOID).ComponentKey(componentkey).loadList();
				if (dtlList != null && dtlList.size() > 0) {
					documentInput.setHeadDefine(dtlList.get(0).getDefine());
					documentInput.setHeadRelation(dtlList.get(0).getRelation());
					documentInput.setHeadStep(dtlList.get(0).getStep());
					documentInput.setHeadUse(dtlList.get(0).getUse());
				}
			} else {
				EGS_HelpDocumentHead egsDocumentHead = EGS_HelpDocumentHead.load(this.getMidContext(), helpDocumentOID);
				documentInput.setHeadDefine(egsDocumentHead.getDefine());
				documentInput.setHeadRelation(egsDocumentHead.getRelation());
				documentInput.setHeadStep(egsDocumentHead.getStep());
				documentInput.setHeadUse(egsDocumentHead.getUse());
			}
		}
	}

	/**
	 * Saves texts from the input form. An existing document is loaded by OID and updated;
	 * otherwise a new HelpDocument is created, and its OID is written back into the input form so
	 * a second save updates it instead of creating another.
	 */
	public void saveHelpDocument() throws Throwable {
		HelpDocumentInput documentInput = HelpDocumentInput.parseDocument(this.getDocument());
		if (documentInput.getHelpDocumentOID() > 0) {
			Long helpDocumentOID = documentInput.getHelpDocumentOID();
			HelpDocument document = HelpDocument.load(this.getMidContext(), helpDocumentOID);
			if (documentInput.getDocumentType().equalsIgnoreCase("DE")) {
				// Every detail row with the field key gets the texts, then fields bound to a grid
				// cell with that key are updated as well.
				List<EGS_HelpDocumentDtl> dtlList = document.egs_helpDocumentDtls("ComponentKey", documentInput.getFieldKey());
				for (EGS_HelpDocumentDtl egsDocumentDtl : dtlList) {
					egsDocumentDtl.setDefine(documentInput.getHeadDefine());
					egsDocumentDtl.setStep(documentInput.getHeadStep());
					egsDocumentDtl.setRelation(documentInput.getHeadRelation());
					egsDocumentDtl.setUse(documentInput.getHeadUse());
				}
				// New instance bound to the loaded document so sysBindingCellDoc parses that
				// document rather than the input form.
				new HelpFormula(document.document.getContext()).sysBindingCellDoc(documentInput.getFieldKey(), documentInput.getHeadDefine(), documentInput.getHeadUse(), documentInput.getHeadStep(),
						documentInput.getHeadRelation());
			} else {
				document.setDefine(documentInput.getHeadDefine());
				document.setRelation(documentInput.getHeadRelation());
				document.setStep(documentInput.getHeadStep());
				document.setUse(documentInput.getHeadUse());
			}
			save(document);
		} else {
			HelpDocument document = newBillEntity(HelpDocument.class);
			documentInput.setHelpDocumentOID(document.getOID());
			document.setDocumentType(documentInput.getDocumentType());
			document.setDocFormKey(documentInput.getFormKey());
			document.setDocNormalText(documentInput.getNormalText());
			document.setDocEntryKey(documentInput.getEntryKey());
			document.setDocGlossary(documentInput.getGlossary());
			if (documentInput.getDocumentType().equalsIgnoreCase("DE")) {
				// Delayed formulas run before the detail rows are scanned for the field key.
				document.document.calcDelayFormula();
				List<EGS_HelpDocumentDtl> dtlList = document.egs_helpDocumentDtls();
				for (EGS_HelpDocumentDtl egsDocumentDtl : dtlList) {
					if (egsDocumentDtl.getComponentKey().equalsIgnoreCase(documentInput.getFieldKey())) {
						egsDocumentDtl.setDefine(documentInput.getHeadDefine());
						egsDocumentDtl.setRelation(documentInput.getHeadRelation());
						egsDocumentDtl.setStep(documentInput.getHeadStep());
						egsDocumentDtl.setUse(documentInput.getHeadUse());
						break;
					}
				}
				new HelpFormula(document.document.getContext()).sysBindingCellDoc(documentInput.getFieldKey(), documentInput.getHeadDefine(), documentInput.getHeadUse(), documentInput.getHeadStep(),
						documentInput.getHeadRelation());
			} else {
				document.setDefine(documentInput.getHeadDefine());
				document.setUse(documentInput.getHeadUse());
				document.setStep(documentInput.getHeadStep());
				document.setRelation(documentInput.getHeadRelation());
			}
			save(document);
		}
	}

	/**
	 * Walks upward from a parent index, showing each ancestor, until the index is 0 or less or no
	 * row has it. Each step scans the whole list for the row with that TreeRowIndex, so the cost
	 * is depth times list size.
	 */
	private void markParentChain(List<EGS_HelpDocumentDtl> detailList, int parentTreeRowIndex) throws Throwable {
		if (parentTreeRowIndex > 0) {
			for (EGS_HelpDocumentDtl dtl : detailList) {
				if (dtl.getTreeRowIndex() == parentTreeRowIndex) {
					int newParentTreeRowIndex = dtl.getParentTreeRowIndex();
					dtl.setIsShow_NODB(1);
					markParentChain(detailList, newParentTreeRowIndex);
					break;
				}
			}
		}
	}

	/**
	 * Recursively shows the descendants of the row with treeRowIndex. For isEdit 0 or 1, container
	 * children are always shown and descended into while leaf children need a matching edit flag,
	 * so a container can be shown with none of its leaves; for 2 every descendant is shown.
	 */
	private void markChildren(List<EGS_HelpDocumentDtl> detailList, int treeRowIndex, int isEdit) throws Throwable {
		EGS_HelpDocumentDtl dtl;
		int count = detailList.size(), newParentTreeRowIndex;

		for (int i = 0; i < count; i++) {
			dtl = detailList.get(i);
			if (dtl.getParentTreeRowIndex() == treeRowIndex) {
				if (isEdit < 2) {
					if (dtl.getControlType() == 0) {
						if (dtl.getIsEdit_NODB() == isEdit) {
							dtl.setIsShow_NODB(1);
						}
					} else {
						newParentTreeRowIndex = dtl.getTreeRowIndex();
						dtl.setIsShow_NODB(1);
						markChildren(detailList, newParentTreeRowIndex, isEdit);
					}
				} else { // 同组件路径查询, 路径上的所有组件都显示
					newParentTreeRowIndex = dtl.getTreeRowIndex();
					dtl.setIsShow_NODB(1);
					markChildren(detailList, newParentTreeRowIndex, isEdit);
				}
			}
		}
	}

	/**
	 * Collects the component tree only when the form body has exactly one component and that
	 * component is a MetaBlock; any other layout yields an empty list.
	 */
	private List<ComponentInfo> collectComponents(String formKey) throws Throwable {
		MetaForm form = this.getMidContext().getVE().getMetaFactory().getMetaForm(formKey);
		List<ComponentInfo> components = new ArrayList<ComponentInfo>();

		MetaBody body = form.getMetaBody();
		if (body.size() == 1) {
			MetaComponent component = body.get(0);
			if (component instanceof MetaBlock) {
				collectComponentInfo(((MetaBlock) component).getRoot(), components);
			}
		}
		return components;
	}

	/**
	 * Depth-first walk emitting ;key,caption for each shown component of the requested control
	 * type, using the key as the label when key and caption are equal ignoring case. Children are
	 * visited whether or not their parent matched.
	 */
	private void appendComponents(List<ComponentInfo> components, StringBuilder resultStr, int controlType) {
		for (ComponentInfo compInfo : components) {
			if (compInfo.getControlType() == controlType && compInfo.isShow()) {
				resultStr.append(";").append(compInfo.getComponentKey()).append(",");
				if (compInfo.getComponentKey().equalsIgnoreCase(compInfo.getComponentCaption())) {
					resultStr.append(compInfo.getComponentKey());
				} else {
					resultStr.append(compInfo.getComponentCaption());
				}
			}
			if (compInfo.getItems() != null) {
				appendComponents(compInfo.getItems(), resultStr, controlType);
			}
		}
	}

	/**
	 * Turns the ComponentInfo tree into detail rows depth-first. A row's TreeRowIndex is the row
	 * count read after creating it, and root rows get parent 0; e.g. with the new row counted,
	 * panel P holding fields A and B gives P=1 with parent 0, and A=2, B=3 with parent 1. A
	 * component not marked shown gets no row, and its children attach to the nearest shown
	 * ancestor.
	 */
	private void createDetails(HelpDocument document, List<ComponentInfo> components, int parentTreeRowIndex) throws Throwable {
		if (components == null || components.isEmpty())
			return;

		for (ComponentInfo compInfo : components) {
			if (compInfo.isShow()) {
				EGS_HelpDocumentDtl dtl = document.newEGS_HelpDocumentDtl();
				dtl.setComponentCaption(compInfo.getComponentCaption());
				dtl.setComponentKey(compInfo.getComponentKey());
				dtl.setIsShow_NODB(1);
				dtl.setControlType(compInfo.getControlType());
				int treeRowIndex = document.egs_helpDocumentDtls().size();
				dtl.setTreeRowIndex(treeRowIndex);
				dtl.setParentTreeRowIndex(parentTreeRowIndex);
				createDetails(document, compInfo.getItems(), treeRowIndex);
			} else {
				createDetails(document, compInfo.getItems(), parentTreeRowIndex);
			}
		}
	}

	/**
	 * Appends text to helpDocument, expanding DS markers, which look like
	 * &lt;DS:TYPE:key&gt;label&lt;/&gt; in HTML-escaped form. The text is split on the closing
	 * marker so each piece holds at most one opening marker; text without &lt;DS is appended
	 * unchanged.
	 */
	public void formatText(String text, StringBuilder helpDocument) throws Throwable {
		if (text.indexOf("&lt;DS") < 0) {
			helpDocument.append(text);
		} else {
			String textInfo;
			String showText, infoType, infoKey, infoKeyInfo;
			String[] textInfos = text.split("&lt;/&gt;");
			int spIndex;
			for (int i = 0; i < textInfos.length; i++) {
				textInfo = "";
				showText = "";
				spIndex = textInfos[i].indexOf("&lt;DS:");
				if (spIndex == -1) {
					helpDocument.append(textInfos[i]);
				} else {
					helpDocument.append(textInfos[i].substring(0, spIndex));
					textInfo = textInfos[i].substring(spIndex + "&lt;DS:".length());
					// The types TX, DE and TM take two letters and the key after TYPE:, any other
					// type is read as four letters, like GLOS or MENU. Example: the piece see
					// &lt;DS:GLOS:vat&gt;VAT appends see, then finds type GLOS and key vat, and
					// adds a link labelled VAT.
					if (textInfo.startsWith("TX") || textInfo.startsWith("DE") || textInfo.startsWith("TM")) {
						infoType = textInfo.substring(0, 2);
						infoKey = textInfo.substring(3, textInfo.indexOf("&gt;"));
					} else {
						infoType = textInfo.substring(0, 4);
						infoKey = textInfo.substring(5, textInfo.indexOf("&gt;"));
					}

					// Template references are inlined: the template's preview text replaces the
					// marker, minus one leading section heading so no extra heading appears inside
					// the host section; any label after the marker is dropped.
					if (infoType.equalsIgnoreCase("TM")) {
						infoKeyInfo = getTemplateText(infoKey);
						if (infoKeyInfo.startsWith(_Define)) {
							infoKeyInfo = infoKeyInfo.substring(_Define.length());
						} else if (infoKeyInfo.startsWith(_Step)) {
							infoKeyInfo = infoKeyInfo.substring(_Step.length());
						} else if (infoKeyInfo.startsWith(_Use)) {
							infoKeyInfo = infoKeyInfo.substring(_Use.length());
						} else if (infoKeyInfo.startsWith(_Relation)) {
							infoKeyInfo = infoKeyInfo.substring(_Relation.length());
						}
						helpDocument.append(infoKeyInfo);
					} else {
						// Other types become a link that calls the client help function with type
						// and key; the text after the marker's closing &gt; is the link label.
						helpDocument.append("<a class=\"ui-help-text\" href=\"javascript:BaseFunsExt.ShowHelpTxt(null, \'\',null,[\'" + infoType + "\', \'" + infoKey + "\'])\">");
						helpDocument.append(textInfos[i].substring(textInfos[i].indexOf("&gt;") + "&gt;".length()));
						helpDocument.append("</a>");
					}
				}
			}
		}
	}

	/**
	 * Builds ComponentInfo entries for the visible children of a container. Control types set
	 * here: 0 for plain fields and for grid or list columns, 1 for grids (217) and list views
	 * (216), 2 for panels and 3 for sub-details. Captions fall back to the key when blank.
	 */
	private void collectComponentInfo(MetaComponent metaContainer, List<ComponentInfo> components) throws Throwable {
		ComponentInfo compInfo;

		for (int i = 0, size = metaContainer.getComponentCount(); i < size; i++) {
			MetaComponent metaComp = metaContainer.getComponent(i);
			if (isVisible(metaComp.getVisible())) {
				compInfo = new ComponentInfo();
				compInfo.setComponentKey(metaComp.getKey());
				compInfo.setComponentCaption(ERPStringUtil.isBlankOrNull(metaComp.getCaption()) ? metaComp.getKey() : metaComp.getCaption());
				// Components with these four control type codes are left out along with their
				// children.
				if (metaComp.getControlType() == 209 || metaComp.getControlType() == 211 || metaComp.getControlType() == 223 || metaComp.getControlType() == 200) {
					// 这些控件类型不收集
					continue;
				} else if (metaComp.getControlType() == 217) {
					MetaGrid metaGrid = (MetaGrid) metaComp;
					MetaGridColumnCollection metaGridColColl = metaGrid.getColumnCollection();
					List<ComponentInfo> items = new ArrayList<ComponentInfo>();
					ComponentInfo item_compInfo;
					MetaGridColumn metaGridCol, metaGridSubCol;
					MetaGridColumnCollection metaGridSubColColl;
					if (metaGridColColl != null) {
						for (Iterator<MetaGridColumn> it = metaGridColColl.iterator(); it.hasNext();) {
							metaGridCol = it.next();
							if (!isVisible(metaGridCol.getVisible())) {
								continue;
							}
							// A grid column with sub-columns contributes only its visible
							// sub-columns as fields; the parent column itself gets no entry.
							metaGridSubColColl = metaGridCol.getColumnCollection();
							if (metaGridSubColColl != null) {
								for (Iterator<MetaGridColumn> it_SubCol = metaGridSubColColl.iterator(); it_SubCol.hasNext();) {
									metaGridSubCol = it_SubCol.next();
									if (!isVisible(metaGridSubCol.getVisible())) {
										continue;
									}
									item_compInfo = new ComponentInfo();
									item_compInfo.setComponentKey(metaGridSubCol.getKey());
									// For an expanding column, only column type 1 keeps each
									// sub-column's own caption; other types label every sub-column
									// with the parent column's caption.
									if (metaGridCol.isColumnExpand()) {
										if (metaGridCol.getColumnType().intValue() == 1) {
											item_compInfo.setComponentCaption(ERPStringUtil.isBlankOrNull(metaGridSubCol.getCaption()) ? metaGridSubCol.getKey() : metaGridSubCol.getCaption());
										} else {
											item_compInfo.setComponentCaption(ERPStringUtil.isBlankOrNull(metaGridCol.getCaption()) ? metaGridCol.getKey() : metaGridCol.getCaption());
										}
									} else {
										item_compInfo.setComponentCaption(ERPStringUtil.isBlankOrNull(metaGridSubCol.getCaption()) ? metaGridSubCol.getKey() : metaGridSubCol.getCaption());
									}
									item_compInfo.setControlType(0);
									items.add(item_compInfo);
								}
							} else {
								item_compInfo = new ComponentInfo();
								item_compInfo.setComponentKey(metaGridCol.getKey());
								item_compInfo.setComponentCaption(ERPStringUtil.isBlankOrNull(metaGridCol.getCaption()) ? metaGridCol.getKey() : metaGridCol.getCaption());
								item_compInfo.setControlType(0);
								items.add(item_compInfo);
							}
						}
						// Type and items are set only when the grid has a column collection.
						compInfo.setControlType(1);
						compInfo.setItems(items);
					}
				} else if (metaComp.isPanel()) {
					// Panels recurse into their children. A panel with no collected children is
					// dropped, and it is marked shown only if at least one direct child is a field
					// (type 0), so a panel holding only other containers gets no detail row of its
					// own.
					List<ComponentInfo> items = new ArrayList<ComponentInfo>();
					collectComponentInfo(metaComp, items);
					if (items.size() <= 0) { // 没有控件的层次不关心
						continue;
					} else {
						compInfo.setItems(items);
						boolean isShow = false;
						for (ComponentInfo item : items)
							if (item.getControlType() == 0)
								isShow = true;
						compInfo.setShow(isShow);
						compInfo.setControlType(2);
					}
				} else if (metaComp instanceof MetaSubDetail) {
					List<ComponentInfo> items = new ArrayList<ComponentInfo>();
					// Sub-details follow the same rules as panels, but with type 3.
					compInfo.setControlType(3);
					collectComponentInfo(metaComp, items);
					if (items.size() <= 0) { // 没有控件的层次不关心
						continue;
					} else {
						compInfo.setItems(items);
						boolean isShow = false;
						for (ComponentInfo item : items)
							if (item.getControlType() == 0)
								isShow = true;
						compInfo.setShow(isShow);
					}
				} else if (metaComp.getControlType() == 216) {
					MetaListView metaTreeView = (MetaListView) metaComp;
					MetaListViewColumnCollection metaTreeViewColColl = metaTreeView.getColumnCollection();
					List<ComponentInfo> items = new ArrayList<ComponentInfo>();
					ComponentInfo item_compInfo;
					MetaListViewColumn metaTreeViewCol;
					if (metaTreeViewColColl != null) {
						for (Iterator<MetaListViewColumn> it = metaTreeViewColColl.iterator(); it.hasNext();) {
							metaTreeViewCol = it.next();
							if (!isVisible(metaTreeViewCol.getVisible())) {
								continue;
							}
							item_compInfo = new ComponentInfo();
							item_compInfo.setComponentKey(metaTreeViewCol.getKey());
							item_compInfo.setComponentCaption(ERPStringUtil.isBlankOrNull(metaTreeViewCol.getCaption()) ? metaTreeViewCol.getKey() : metaTreeViewCol.getCaption());
							item_compInfo.setControlType(0);
							items.add(item_compInfo);
						}
						compInfo.setControlType(1);
						compInfo.setItems(items);
					}
				} else {
					// Any other visible component is a plain field.
					compInfo.setControlType(0);
				}
				components.add(compInfo);
			}
		}
	}

	/**
	 * Only the literal false and the debug-mode macro hide a component, ignoring case; any other
	 * visibility expression counts as visible.
	 */
	private boolean isVisible(String visible) {
		if ("false".equalsIgnoreCase(visible) || "Macro_DebugMode()".equalsIgnoreCase(visible))
			return false;
		return true;
	}

	/**
	 * Lists every menu entry item of every project as key,captionPath pairs joined by semicolons,
	 * starting with *,* so the no-path option comes first. Projects without an entry definition
	 * are skipped.
	 */
	public String getAllEntry() throws Throwable {
		MetaProjectCollection metaProjectColl = this.getMidContext().getVE().getMetaFactory().getSolution().getProjectCollection();
		MetaProjectProfile projectProfile;
		MetaEntry metaEntry;
		List<String> entryKeyList = new ArrayList<String>();
		for (Iterator<MetaProjectProfile> it = metaProjectColl.iterator(); it.hasNext();) {
			projectProfile = it.next();
			metaEntry = this.getMidContext().getVE().getMetaFactory().getMetaEntry(projectProfile.getKey());
			if (metaEntry != null) {
				collectEntryKeys(metaEntry, entryKeyList);
			}
		}
		StringBuilder resultStr = new StringBuilder();
		resultStr.append(";");
		resultStr.append(_EmptyEntryPath + "," + _EmptyEntryPath);
		for (String path : entryKeyList) {
			resultStr.append(";");
			resultStr.append(path).append(",").append(EntryUtil.getCaptionPathByEntryKey(this.getMidContext(), path));
		}
		// The leading semicolon is dropped; the string is never empty here because *,* is always
		// added.
		return resultStr.toString().length() > 0 ? resultStr.substring(1) : resultStr.toString();
	}

	/**
	 * Depth-first: nested MetaEntry nodes are descended into, and every other child is taken as a
	 * MetaEntryItem leaf.
	 */
	private void collectEntryKeys(MetaEntry metaEntry, List<String> entryKeyList) {
		for (Iterator<AbstractCompositeObject> coreEntries = metaEntry.iterator(); coreEntries.hasNext();) {
			AbstractCompositeObject object = coreEntries.next();
			if (object instanceof MetaEntry) {
				collectEntryKeys((MetaEntry) object, entryKeyList);
			} else {
				entryKeyList.add(((MetaEntryItem) object).getKey());
			}
		}
	}

	/**
	 * Returns glossary,documentNumber pairs joined by semicolons for all GLOS heads; a null or
	 * empty list gives an empty string.
	 */
	public String getAllGlosary() throws Throwable { // 获取所有词条
		List<EGS_HelpDocumentHead> headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocumentType("GLOS").loadList();
		if (headList == null)
			return "";

		StringBuilder resultStr = new StringBuilder();
		for (EGS_HelpDocumentHead head : headList) {
			resultStr.append(";");
			resultStr.append(head.getDocGlossary()).append(",").append(head.getDocumentNumber());
		}
		return resultStr.toString().length() > 0 ? resultStr.substring(1) : resultStr.toString();
	}

	/**
	 * Same format for TX heads, pairing normal text with document number.
	 */
	public String getAllNormalText() throws Throwable { // 获取所有常规文本
		List<EGS_HelpDocumentHead> headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocumentType("TX").loadList();
		if (headList == null)
			return "";

		StringBuilder resultStr = new StringBuilder();

		for (EGS_HelpDocumentHead head : headList) {
			resultStr.append(";");
			resultStr.append(head.getDocNormalText()).append(",").append(head.getDocumentNumber());
		}
		return resultStr.toString().length() > 0 ? resultStr.substring(1) : resultStr.toString();
	}

	/**
	 * Same format for TM heads, pairing template name with document number.
	 */
	public String getAllTemplate() throws Throwable { // 获取所有模板
		List<EGS_HelpDocumentHead> headList = EGS_HelpDocumentHead.loader(this.getMidContext()).DocumentType("TM").loadList();
		if (headList == null)
			return "";

		StringBuilder resultStr = new StringBuilder();

		for (EGS_HelpDocumentHead head : headList) {
			resultStr.append(";");
			resultStr.append(head.getDocTemplate()).append(",").append(head.getDocumentNumber());
		}
		return resultStr.toString().length() > 0 ? resultStr.substring(1) : resultStr.toString();
	}

	/**
	 * Counts leaf field rows (control type 0) of the current document; containers are not counted.
	 */
	public int calcTotalCount() throws Throwable { // 计算字段的总数
		HelpDocument document = HelpDocument.parseDocument(this.getDocument());

		List<EGS_HelpDocumentDtl> dtlList = document.egs_helpDocumentDtls();
		int count = 0;
		for (EGS_HelpDocumentDtl dtl : dtlList)
			if (dtl.getControlType() == 0)
				count++;
		return count;
	}

	/**
	 * Counts rows whose transient preview text is filled; it scans all rows, leaves and containers
	 * alike, and supplies the numerator of exeProcess's completion progress.
	 */
	public int calcEditedCount() throws Throwable { // 计算编辑过的数据数
		HelpDocument document = HelpDocument.parseDocument(this.getDocument());

		List<EGS_HelpDocumentDtl> dtlList = document.egs_helpDocumentDtls();
		int count = 0;
		for (EGS_HelpDocumentDtl dtl : dtlList)
			if (!ERPStringUtil.isBlankOrStrNull(dtl.getDetailPreview_NODB()))
				count++;
		return count;
	}

	/**
	 * Project of the form, or an empty string for a blank key or an unknown form.
	 */
	public String getProjectKeyByFormKey(String formKey) throws Throwable {
		if (ERPStringUtil.isBlankOrNull(formKey))
			return "";
		MetaForm metaForm = this.getMidContext().getVE().getMetaFactory().getMetaForm(formKey);
		if (metaForm == null)
			return "";
		return metaForm.getProject().getKey();
	}

	/**
	 * projectKey,caption pairs joined by semicolons for every project the metadata factory lists.
	 */
	public String getAllProjectKeys() throws Throwable {
		List<String> projectKeyList = this.getMidContext().getVE().getMetaFactory().getProjectKeys();
		StringBuilder resultStr = new StringBuilder();
		for (String projectKey : projectKeyList) {
			MetaProject metaProject = this.getMidContext().getVE().getMetaFactory().getMetaProject(projectKey);
			resultStr.append(";");
			resultStr.append(projectKey).append(",").append(metaProject.getCaption());
		}
		return resultStr.toString().length() > 0 ? resultStr.substring(1) : resultStr.toString();
	}

	public String getBillKeyByProjectKey(String projectKey) throws Throwable {
		BillMetaDataFormula formula = new BillMetaDataFormula(this.getMidContext());

		// A blank project key returns the form keys of all projects.
		if (ERPStringUtil.isBlankOrNull(projectKey))
			return formula.getAllFormKeys();
		return formula.getFormKeysByProjectKey(projectKey);
	}

	/**
	 * Rechecks heads ticked as complete against the form's current metadata. A head with any
	 * unfilled field is unticked and given an explanatory message, and its document's completion
	 * progress is recomputed and saved; heads still complete and unticked heads are left as they
	 * are.
	 */
	public void exeProcess() throws Throwable {
		HelpDocConfirmationCompletion updateFormat = HelpDocConfirmationCompletion.parseDocument(this.getDocument());
		List<EGS_HelpDocumentHead> updateFormatList = updateFormat.egs_helpDocumentHeads();
		for (EGS_HelpDocumentHead updateFormatHead : updateFormatList) {
			if (updateFormatHead.getIsComplete() == 0)
				continue;
			Long headOID = updateFormatHead.getOID();
			HelpDocument document = HelpDocument.load(this.getMidContext(), headOID);
			List<ComponentInfo> components = collectComponents(document.getDocFormKey());
			if (hasUnfilledComponent(components, document)) {
				updateFormatHead.setIsComplete(0);
				updateFormatHead.setExecResult_NODB(ERPStringUtil.formatMessage(this.getEnv(), "根据最新的配置计算，该表单字段的帮助文档维护未全部完成。"));
				document.setIsComplete(0);
				// New instance bound to the loaded document so the count methods read its detail
				// rows.
				HelpFormula hp = new HelpFormula(document.document.getContext());
				int totalCount = hp.calcTotalCount();
				// With zero fields the ratio would divide by zero, so progress is set to 0
				// instead.
				if (0 == totalCount) {
					updateFormatHead.setCompletionProgress(BigDecimal.ZERO);
					document.setCompletionProgress(BigDecimal.ZERO);
				} else {
					int editedCount = hp.calcEditedCount();
					// The ratio is rounded half-up to four decimals and then scaled to percent,
					// e.g. 3 of 7 edited gives 0.4286 × 100 = 42.8600.
					BigDecimal progress = new BigDecimal(editedCount).divide(new BigDecimal(totalCount), 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100));
					updateFormatHead.setCompletionProgress(progress);
					document.setCompletionProgress(progress);
				}
				save(document);
			}
		}
	}

	/**
	 * True when any leaf component in the tree has no detail row or has all four texts blank;
	 * containers are searched through their items. Unlike createDetails it checks every collected
	 * component, shown or not.
	 */
	private boolean hasUnfilledComponent(List<ComponentInfo> itemList, HelpDocument helpDocument) throws Throwable {
		if (itemList == null || itemList.isEmpty())
			return false;
		for (ComponentInfo compInfo : itemList) {
			if (compInfo.getControlType() != 0) {
				if (hasUnfilledComponent(compInfo.getItems(), helpDocument))
					return true;
			} else {
				// Only the first detail row with the key is checked.
				List<EGS_HelpDocumentDtl> dtlList = helpDocument.egs_helpDocumentDtls("ComponentKey", compInfo.getComponentKey());
				if (dtlList == null || dtlList.size() == 0) {
					return true;
				}
				if (ERPStringUtil.isBlankOrNull(dtlList.get(0).getDefine()) && ERPStringUtil.isBlankOrNull(dtlList.get(0).getStep()) && ERPStringUtil.isBlankOrNull(dtlList.get(0).getUse())
						&& ERPStringUtil.isBlankOrNull(dtlList.get(0).getRelation()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Lists where a template is used: clears the result table, loads DE heads optionally narrowed
	 * by project and form, and adds one result row for each detail row whose define, relation,
	 * step or use text contains the template's DS marker.
	 */
	public void showTMUseList(String docTemplate, String projectKey, String formKey) throws Throwable {
		DocTemplateUseList document = DocTemplateUseList.parseDocument(this.getDocument());
		if (document.egs_docTemplateUseLists() != null && document.egs_docTemplateUseLists().size() > 0) {
			// Deleting from the end keeps the remaining indexes valid while rows are removed.
			for (int i = document.egs_docTemplateUseLists().size() - 1; i >= 0; i--)
				document.deleteEGS_DocTemplateUseList(document.egs_docTemplateUseLists().get(i));
		}
		EGS_HelpDocumentHead_Loader loader = EGS_HelpDocumentHead.loader(this.getMidContext()).DocumentType("DE");
		if (!ERPStringUtil.isBlankOrNull(projectKey)) {
			loader.ProjectKey(projectKey);
		}
		if (!ERPStringUtil.isBlankOrNull(formKey)) {
			loader.DocFormKey(formKey);
		}
		List<EGS_HelpDocumentHead> headList = loader.loadList();
		if (headList == null)
			return;
		// Marker text as it appears in the HTML-escaped detail texts.
		String checkStr = "&lt;DS:TM:" + docTemplate + "&gt;&lt;/&gt";

		for (EGS_HelpDocumentHead head : headList) {
			Long helpDocumentOID = head.getOID();
			HelpDocument helpDocument = HelpDocument.load(getMidContext(), helpDocumentOID);
			List<EGS_HelpDocumentDtl> dtlList = helpDocument.egs_helpDocumentDtls();
			for (EGS_HelpDocumentDtl dtl : dtlList) {
				if (dtl.getDefine().indexOf(checkStr) < 0 && dtl.getRelation().indexOf(checkStr) < 0 && dtl.getStep().indexOf(checkStr) < 0 && dtl.getUse().indexOf(checkStr) < 0)
					continue;
				EGS_DocTemplateUseList resultList = document.newEGS_DocTemplateUseList();
				resultList.setDocTemplate(docTemplate);
				resultList.setDocFormKey(helpDocument.getDocFormKey());
				// The component is shown as key_caption.
				resultList.setComponentKey(dtl.getComponentKey() + "_" + dtl.getComponentCaption());
			}
		}
	}
}
