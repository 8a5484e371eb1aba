package com.vellelia.erp.dataelement;

import com.vellelia.erp.dataelement.action.DataElementAction;
import com.vellelia.erp.dataelement.action.DomainAction;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.FileUtil;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaExtFormList;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.tuple.Triple;

// Loads a solution, collects captions for dictionary data objects, builds domain and data element
// definitions for each dictionary item, and writes both definitions out as XML files.
public class DicDataElementDomain2 {
	private static IMetaFactory metaFactory;
	public static Map<String, DataElement> dataElements = new LinkedHashMap<String, DataElement>();// 生成的目标数据元素
	public static Map<String, Domain> domains = new LinkedHashMap<String, Domain>();// 生成的目标域


	public static void main(String[] args) throws Throwable {
		System.out.println(new Date());
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(args);
		metaFactory = MetaUtils.loadSolution(solutionPath);
		
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		MetaExtFormList extFormList = metaFactory.getExtFormList();
		// Merges extension forms into the main form list before any lookups; the cast through
		// Object lets the list take the generic add method.
		extFormList.forEach(((GenericKeyCollection) (Object) metaFormList)::add);
		
		Map<String,String> dicCaptions = new HashMap<>();
		for(MetaDataObjectProfile dataObjectProfile : metaFactory.getDataObjectList()) {
			int secondaryType = dataObjectProfile.getSecondaryType();
			// Only secondary types 3, 4 and 5 get a caption; every other data object is skipped.
			if(!(secondaryType==3||secondaryType==4||secondaryType==5)) {
				continue;
			}
			String key = dataObjectProfile.getKey();
			
			String caption = dataObjectProfile.getCaption();
			// A non-blank profile caption wins, and the form caption is used only as a fallback.
			if(!StringUtil.isBlankOrNull(caption)) {
				dicCaptions.put(key, dataObjectProfile.getCaption());
				continue;
			}
			
			String formKey = dataObjectProfile.getFormKey();
			if(StringUtil.isBlankOrNull(formKey)) {
				continue;
			}
			
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			dicCaptions.put(key, metaForm.getCaption());

		}

		for (Triple<String, String, String> triple : List) {
			// The middle value is the data element key; "不需要" in any letter case, or a blank
			// value, means no definitions for that item.
			if (triple.getMiddle().equalsIgnoreCase("不需要") || StringUtil.isBlankOrNull(triple.getMiddle())) {
				continue;
			}
			final String itemKey = triple.getLeft();

			final boolean __dic = itemKey.indexOf("__Dic") > 0;
			Domain domain = new Domain(itemKey);
			domain.setItemKey(itemKey);
			domain.setDataType("Long");
		
			String caption = dicCaptions.get(itemKey);
			// A missing caption is only logged, and the domain and data element are still written
			// without one.
			if(StringUtil.isBlankOrStrNull(caption)) {
				System.out.println(itemKey+"没有caption");
			}
			domain.setCaption(caption);
			domain.setControlType("Dict");
			// Insertion order sets the XML order, and a repeated key replaces the earlier entry
			// but keeps its first position.
			domains.put(itemKey, domain);

			DataElement dataElement = new DataElement(triple.getMiddle());
			// The data element refers to the domain by item key.
			dataElement.setDomain(itemKey,null);
			dataElement.setCaption(caption);

			dataElements.put(triple.getMiddle(), dataElement);

		}
		String file2String = DomainAction.toString(domains).toString();
		FileUtil.String2File(file2String, solutionPath[0] + "/" + "DomainDef_Dict.xml");

		file2String = new DataElementAction().toString(dataElements).toString();
		FileUtil.String2File(file2String, solutionPath[0] + "/" + "DataElementDef_Dict.xml");

		System.out.println(new Date());

	}



	private final static List<Triple<String, String, String>> List = new ArrayList<>();


}
