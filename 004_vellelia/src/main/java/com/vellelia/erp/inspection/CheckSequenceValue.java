/*
 * Reports persisted head tables that hold a document-number column but lack the SequenceValue or
 * ResetPattern columns or their form fields. checkSequenceValue first gathers, from each project's
 * initializeData DocumentNumberRule.xml, the keys of forms of type 2, 7 or 6. It then walks every
 * form profile that exclude lets through. Forms of type 2, 7 and 6 are checked on a Code column,
 * and only when they are in that gathered list; all other types are checked on DocumentNumber.
 * Messages for each form go to ErpToolUtils.addResult under the form's project key.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.utils.IDLookup;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Description: 用到系统编号的单据应包含SequenceValue、ResetPattern字段
 */
public class CheckSequenceValue implements ICheckTool {

	@Override
	public String getCheckName() {
		return "用到系统编号的单据应包含SequenceValue、ResetPattern字段";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {

		checkSequenceValue(metaFactory);

	}

	private void checkSequenceValue(IMetaFactory metaFactory) throws Throwable {
		// The list is built once from every project's DocumentNumberRule.xml. Forms of type 2, 7
		// or 6 are checked below only if named there.
		List<String> dictList = getAllDictFormKeyByInitializeData(metaFactory);
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			// A fresh list per form means each addResult call carries only that form's messages,
			// and the call is made even when the list stays empty.
			ArrayList<Object> resultList = new ArrayList<>();
			String projectKey = metaFormProfile.getProject().getKey();

			if (exclude(metaFormProfile, metaFactory))
				continue;

			String formKey = metaFormProfile.getKey();
			int profileFormType = metaFormProfile.getFormType();
			// Example: a type 7 form whose key is absent from every DocumentNumberRule.xml is
			// skipped here, while a type 1 form goes on to the DocumentNumber check.
			if ((profileFormType == 2 || profileFormType == 7 || profileFormType == 6) && !dictList.contains(formKey)) {
				continue;
			}
			MetaForm metaForm = metaFactory.getMetaForm(formKey);

			MetaDataObject dataObject = null;
			MetaTableCollection tableCollection = null;
			MetaDataSource dataSource = metaForm.getDataSource();
			// The lookup supplies the form-level field keys bound to each table, which are checked
			// separately from the table's own columns.
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			if (dataSource != null) {
				dataObject = dataSource.getDataObject();
				if (dataObject != null) {
					tableCollection = dataObject.getTableCollection();
					// Continuing here also skips addResult for this form, so it records no entry
					// at all.
					if (tableCollection == null)
						continue;
					for (MetaTable metaTable : tableCollection) {
						boolean isHead = metaTable.isHead();
						// Only head tables that are persisted are examined, and tables with source
						// type 1 are also left out.
						if (!isHead || !metaTable.isPersist())
							continue;
						if (metaTable.getSourceType().intValue() == 1)
							continue;
						String metaTableKey = metaTable.getKey();
						List<String> fieldKeys = new ArrayList<>();
						List<String> fieldListByTableKey = idLookup.getFieldListByTableKey(metaTableKey);
						// This repeats the type test from the profile, but uses the loaded form's
						// own type to pick between the Code rule and the DocumentNumber rule.
						if (metaForm.getFormType().intValue() == 2 || metaForm.getFormType().intValue() == 7 || metaForm.getFormType().intValue() == 6) {
							if (metaTable.containsKey("Code")) {
								if (!metaTable.containsKey("SequenceValue"))
									fieldKeys.add("SequenceValue");
								if (!metaTable.containsKey("ResetPattern"))
									fieldKeys.add("ResetPattern");

								// The 界面字段： prefix separates a missing form field from a missing
								// table column. Example: a table with Code and a SequenceValue
								// column but neither form field yields [ResetPattern,
								// 界面字段：SequenceValue, 界面字段：ResetPattern].
								if (!fieldListByTableKey.contains("SequenceValue"))
									fieldKeys.add("界面字段：SequenceValue");
								if (!fieldListByTableKey.contains("ResetPattern"))
									fieldKeys.add("界面字段：ResetPattern");

								// Each table produces one message that lists every missing item
								// together.
								if (fieldKeys.size() > 0) {
									resultList.add(new StringBuilder().append("字典 FormKey:").append(metaForm.getKey()).append("中Head 表").append(metaTableKey).append("中有Code").append(" 但没有配置字段字段:").append(fieldKeys).append(";").toString());
								}
							}

						} else {
							if (metaTable.containsKey("DocumentNumber")) {
								if (!metaTable.containsKey("SequenceValue"))
									fieldKeys.add("SequenceValue");
								if (!metaTable.containsKey("ResetPattern"))
									fieldKeys.add("ResetPattern");

								if (!fieldListByTableKey.contains("SequenceValue"))
									fieldKeys.add("界面字段：SequenceValue");
								if (!fieldListByTableKey.contains("ResetPattern"))
									fieldKeys.add("界面字段：ResetPattern");

								if (fieldKeys.size() > 0) {
									resultList.add(new StringBuilder().append("单据 FormKey:").append(metaForm.getKey()).append("中Head 表").append(metaTableKey).append("中有DocumentNumber").append("但没有配置字段:").append(fieldKeys).append(";").toString());
								}
							}
						}
					}
				}
			}
			// The check name and class name identify which rule produced these messages.
			ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
		}
	}


	// 不参与检查的表单
    private static List<String> EXCLUDE = Arrays.asList("");
	/**
	 * Returns true for keys in EXCLUDE, for forms with a non-blank extend, for form types 5, 8 and
	 * 3, and for keys that match the listed prefixes or suffixes. Otherwise it returns false.
	 */
	private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {
		String formKey = metaFormProfile.getKey();
		if(EXCLUDE.contains(formKey)) return true;
		boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
		if (isExtend)
			return true;
		int formType = metaFormProfile.getFormType();
		if (5 == formType //
				|| 8 == formType
				|| 3 == formType)
			return true;
		if (formKey.endsWith("Query") //
				|| formKey.startsWith("Cond") || formKey.endsWith("Cond")//
				|| formKey.endsWith("_Dic_Brower")//
				|| formKey.endsWith("_Rpt")//
				|| formKey.endsWith("DictEdit")//
				|| formKey.endsWith("View")//
				|| formKey.startsWith("View")) {//
			return true;
		}
		return false;
	}

	// 字典FormKey从initializeData下的DocumentNumberRule.xml中获取
	private List<String> getAllDictFormKeyByInitializeData(IMetaFactory metaFactory) throws Throwable {
		// The contains test before each add keeps keys unique, even when several projects or rule
		// entries name the same form.
		ArrayList<String> resultList = new ArrayList<>();
		List<String> projectKeys = metaFactory.getProjectKeys();
		for (String projectKey : projectKeys) {
			IMetaResolver projectResolver = metaFactory.getProjectResolver(projectKey);
			List<String> resources = new ArrayList<>();
			List<String> returnNames = new ArrayList<>();
			List<Boolean> returnIsFolders = new ArrayList<>();
			// Only the resources list is read afterwards. Each entry is compared to
			// DocumentNumberRule.xml ignoring case.
			projectResolver.listResource("initializeData", ".xml", resources, returnNames, returnIsFolders);
			for (String resource : resources) {
				if (!"DocumentNumberRule.xml".equalsIgnoreCase(resource)) {
					continue;
				}
				String resourceFullPath = Paths.get("initializeData", resource).toString();
				// try-with-resources closes the stream even when parsing throws.
				try (InputStream in = projectResolver.read(resourceFullPath, -1)) {
					Document doc = DomHelper.createDocument(in);
					Element root = doc.getDocumentElement();
					NodeList childNodes = root.getChildNodes();
					int length = childNodes.getLength();
					// Only the root's direct child elements are scanned. An attribute counts as a
					// form key when its name equals FormKey in any letter case.
					for (int i = 0; i < length; i++) {
						Node item = childNodes.item(i);
						if (item instanceof Element) {
							Element element = (Element) item;
							NamedNodeMap attributes = element.getAttributes();
							int attrLength = attributes == null ? 0 : attributes.getLength();
							for (int j = 0; j < attrLength; j++) {
								Node itemAttr = attributes.item(j);
								String attrName = itemAttr.getNodeName();
								if ("FormKey".equalsIgnoreCase(attrName)) {
									String formKeyInitilaizeData = itemAttr.getNodeValue();
									if (StringUtil.isBlankOrNull(formKeyInitilaizeData)) {
										continue;
									}
									// A key whose form cannot be loaded, or whose type lookup
									// throws, is skipped, and scanning goes on with the next
									// attribute.
									try {
										MetaForm metaForm2 = metaFactory.getMetaForm(formKeyInitilaizeData);
										int formType = metaForm2.getFormType();
										if (formType == 2 || formType == 7 || formType == 6) {
											if (!resultList.contains(formKeyInitilaizeData)) {
												resultList.add(formKeyInitilaizeData);
											}
										}
									} catch (Throwable e) {
									}
								}
							}
						}
					}
				}
			}
		}
		return resultList;
	}

}
