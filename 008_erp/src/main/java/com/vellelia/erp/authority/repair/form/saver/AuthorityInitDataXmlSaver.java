/*
 * Exports the same authority initialization data as XML files instead of database rows, referring
 * to related dictionary items by code rather than by ID. preSave creates four empty documents, one
 * per record kind, and each save call appends one element to its document. postSave writes every
 * non-empty document into a fresh folder, zips the folder, deletes it and returns the archive
 * name. preSave must run before any save, since the documents only exist after it. Relation
 * records use entity codes, so they do not depend on the entity saves having run first.
 */
package com.vellelia.erp.authority.repair.form.saver;

import com.vellelia.erp.authority.repair.entity.AuthorityClassObject;
import com.vellelia.erp.authority.repair.entity.AuthorityTCode;
import com.vellelia.erp.authority.repair.form.relation.EntryTCodeRelation;
import com.vellelia.erp.authority.repair.form.relation.TCodeAuthorityObjectRelation;
import com.vellelia.erp.authority.repair.util.AuthorityGlobalUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.FileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jodd.io.ZipUtil;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AuthorityInitDataXmlSaver implements IAuthorityInitDataSaver {

	private RichDocumentContext context;

	/**
	 * One DOM document per output file, each holding a single root element that save calls append
	 * to.
	 */
	private Document tCodeDoc;
	private Document authObjectDoc;
	private Document entryTCodeDoc;
	private Document tCodeAuthObjDoc;

	private long packageId;
	private long classId;

	public AuthorityInitDataXmlSaver(long packageId, long classId, RichDocumentContext context) {
		this.context = context;
		this.packageId = packageId;
		this.classId = classId;
	}

	@Override
	public void preSave() throws ParserConfigurationException {
		// A single builder creates all four documents, each starting with just its named root.
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		tCodeDoc = builder.newDocument();
		appendRootElement("TCodes", tCodeDoc);

		authObjectDoc = builder.newDocument();
		appendRootElement("AuthorityObjects", authObjectDoc);

		entryTCodeDoc = builder.newDocument();
		appendRootElement("EntryTCodeRelations", entryTCodeDoc);

		tCodeAuthObjDoc = builder.newDocument();
		appendRootElement("TCodeAuthorityObjectFieldValues", tCodeAuthObjDoc);
	}

	private void appendRootElement(String rootName, Document document) {
		document.appendChild(document.createElement(rootName));
	}

	@Override
	public void save(AuthorityTCode tCode) throws Throwable {
		if (tCode == null) {
			return; 
		}
		
		// TCode
		Element tCodeElement = tCodeDoc.createElement("EGS_TCode");
		tCodeElement.setAttribute("Code", tCode.getCode());
		
		// TCode.FormList
		Element tCodeFormListsElement = tCodeDoc.createElement("EGS_TCode_FormLists");
		// Every form key is exported as its own form list entry.
		for (String formKey : tCode.getFormKeys()) {
			// Each key becomes its own child element, in iteration order.
			Element formListElement = tCodeDoc.createElement("EGS_TCode_FormList");
			formListElement.setAttribute("FormKey", formKey);
			tCodeFormListsElement.appendChild(formListElement);
		}
		// An empty key list still adds an empty EGS_TCode_FormLists element.
		tCodeElement.appendChild(tCodeFormListsElement);

		tCodeElement.setAttribute("Enable", "1");
		tCodeElement.setAttribute("NodeType", "0");
		tCodeElement.setAttribute("Notes", "");
		tCodeElement.setAttribute("OperateType", "3");
		// A positive packageId exports the code of that package item; otherwise the literal "AUTH"
		// is written, with no lookup by module as the database saver does.
		tCodeElement.setAttribute("TransactionCodePackageID", this.packageId > 0 ? AuthorityGlobalUtil.getDictCodeByID("TransactionCodePackage", this.packageId, context) : "AUTH");
		tCodeElement.setAttribute("RefTCode", "");

		// TCode.T
		Element TsElement = tCodeDoc.createElement("EGS_TCode_Ts");
		Element TElement = tCodeDoc.createElement("EGS_TCode_T");
		// The name is exported under the fixed language zh-CN, whatever the environment locale.
		TElement.setAttribute("Lang", "zh-CN");
		TElement.setAttribute("Name", tCode.getName());
		TsElement.appendChild(TElement);

		tCodeElement.appendChild(TsElement);
		tCodeDoc.getDocumentElement().appendChild(tCodeElement);
	}

	@Override
	public void save(AuthorityClassObject authClassObject) throws Throwable {
		if (authClassObject == null) {
			return;
		}

		// Object
		Element objectElement = authObjectDoc.createElement("EAU_AuthorityObject");
		objectElement.setAttribute("Code", authClassObject.getCode());
		// ClientID is written as the literal "000" rather than taken from the context.
		objectElement.setAttribute("ClientID", "000");
		objectElement.setAttribute("Enable", "1");
		objectElement.setAttribute("NodeType", "0");
		objectElement.setAttribute("Notes", "");
		// Class resolution matches the package rule: the configured class's code, otherwise
		// "AUTH".
		objectElement.setAttribute("AuthorityObjectClassID", this.classId > 0 ? AuthorityGlobalUtil.getDictCodeByID("AuthorityObjectClass", this.classId, context) : "AUTH");

		// The ten slots map to AuthorityFieldID01 through AuthorityFieldID10: index 0 gives "01",
		// index 9 gives "10" because only indexes below 9 get a zero pad; an id of zero or less
		// writes an empty string.
		for (int i = 0; i < 10; i++) {
			long fieldID = authClassObject.getFieldID(i);
			String fieldCode = "";
			if (fieldID > 0) {
				fieldCode = AuthorityGlobalUtil.getDictCodeByID("AuthorityField", fieldID, context);
			}
			objectElement.setAttribute("AuthorityFieldID" + (i < 9 ? "0" : "") + (i + 1), fieldCode);
		}

		// Object.T
		Element TsElement = authObjectDoc.createElement("EAU_AuthorityObject_Ts");
		Element TElement = authObjectDoc.createElement("EAU_AuthorityObject_T");
		TElement.setAttribute("Lang", "zh-CN");
		TElement.setAttribute("Name", authClassObject.getName());
		TsElement.appendChild(TElement);

		objectElement.appendChild(TsElement);
		authObjectDoc.getDocumentElement().appendChild(objectElement);
	}

	@Override
	public void save(EntryTCodeRelation entryTCode) {
		if (entryTCode == null) {
			return;
		}
		
		Element entryElement = entryTCodeDoc.createElement("EAU_EntryTCodeRelation");
		entryElement.setAttribute("EntryTCode", entryTCode.getEntryTCode());
		entryElement.setAttribute("EntryKey", entryTCode.getEntryKey());
		entryElement.setAttribute("RefFormKey", entryTCode.getRefFormKey());
		entryTCodeDoc.getDocumentElement().appendChild(entryElement);
	}

	@Override
	public void save(TCodeAuthorityObjectRelation tCodeAuthObject) {
		if (tCodeAuthObject == null) {
			return;
		}
		
		Element objectElement = tCodeAuthObjDoc.createElement("EAU_TCodeAuthorityObjectRelDtl");
		// The ID attributes carry entity codes, not database IDs.
		objectElement.setAttribute("AuthorityObjectID", tCodeAuthObject.getAuthObject().getCode());
		objectElement.setAttribute("TCodeID", tCodeAuthObject.getAuthTCode().getCode());
		objectElement.setAttribute("CheckType", tCodeAuthObject.getCheckType());
		tCodeAuthObjDoc.getDocumentElement().appendChild(objectElement);
	}

	@Override
	public Object postSave() throws Throwable {
		// xmlStr stays null only when all four documents are empty, which the check below turns
		// into an error.
		String xmlStr = null;
		long ts = System.currentTimeMillis();

		// The folder is "Auth_" plus the current milliseconds, and the same name plus ".zip" is
		// returned, e.g. Auth_123 gives Auth_123.zip.
		String subPath = "Auth_" + ts;
		String uniDataPaht = AuthorityGlobalUtil.buildDataFoldPath(context.getMetaFactory(), subPath, context.getFormKey());

		if (hasRootChildren(tCodeDoc)) {
			xmlStr = DomHelper.toString(tCodeDoc);
			FileUtil.bytes2File(xmlStr.getBytes(StandardCharsets.UTF_8), uniDataPaht, "TCode.xml");
		}

		if (hasRootChildren(authObjectDoc)) {
			xmlStr = DomHelper.toString(authObjectDoc);
			FileUtil.bytes2File(xmlStr.getBytes(StandardCharsets.UTF_8), uniDataPaht, "AuthorityObject.xml");
		}

		if (hasRootChildren(entryTCodeDoc)) {
			xmlStr = DomHelper.toString(entryTCodeDoc);
			FileUtil.bytes2File(xmlStr.getBytes(StandardCharsets.UTF_8), uniDataPaht, "EntryTCodeRelation.xml");
		}

		if (hasRootChildren(tCodeAuthObjDoc)) {
			xmlStr = DomHelper.toString(tCodeAuthObjDoc);
			FileUtil.bytes2File(xmlStr.getBytes(StandardCharsets.UTF_8), uniDataPaht, "TCodeAuthorityObjectFieldValue.xml");
		}

		// Nothing was exported, so it throws a Throwable with a user message and neither writes
		// nor zips anything.
		if (xmlStr == null) {
			throw new Throwable("当前选择条件下，未检测到需要权限初始化的表单！");
		}

		// The folder is zipped and then removed, so only the archive remains.
		ZipUtil.zip(uniDataPaht);
		FileUtils.deleteDirectory(new File(uniDataPaht));

		return subPath + ".zip";
	}

	private boolean hasRootChildren(Document document) {
		// True when the root has any child node; the root itself exists once preSave has run.
		return document.getDocumentElement().hasChildNodes();
	}
}
