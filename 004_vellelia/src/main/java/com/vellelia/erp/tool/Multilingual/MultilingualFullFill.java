/*
 * Generates English string-table XML files for the solution's Chinese UI captions. getEntries
 * gathers captions for each project from common operations and, through getEntriesByFormKey, from
 * that project's forms. Captions that RepeatKey reports as shared between projects move into the
 * system file. English text is looked up in spreadsheets through findEnText, and one
 * strings-en-US.xml is written per project under the working directory's Multilingual folder. Menu
 * entry captions are collected by getMetaEntry into a separate entry-strings-en-US.xml, and only
 * captions containing Chinese characters become entries, each with a sequential entity key.
 */
package com.vellelia.erp.tool.Multilingual;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Extends EntityContextAction so it can be built with a RichDocumentContext, while all the export
 * work is done by static methods.
 */
public class MultilingualFullFill extends EntityContextAction {
	
	public MultilingualFullFill(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Command-line entry: resolves the solution path from the program arguments, loads the
	 * metadata factory and runs the full export, discarding the returned folder path.
	 */
	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory factory = MetaUtils.loadSolution(solutionPath);
        getEntries(factory);
	}
	
	/**
	 * Element and attribute names of the generated XML: a StringTable root holding one Strings
	 * node, whose String children carry EntityKey, Key and Value.
	 */
	public static String RootNode = "StringTable"; 

	public static String Node = "Strings"; 
	
	public static String ChildNode = "String";

	public static String Key = "Key";

	public static String Value = "Value";
	
	public static String EntityKey = "EntityKey";
	
	/**
	 * Matches one character in the CJK range U+4E00 to U+9FA5, and isContainsChinese uses find, so
	 * one such character anywhere in the text is enough.
	 */
	public static String ChineseRegex = "[\\u4e00-\\u9fa5]";
	
	/**
	 * Runs the whole export and returns the Multilingual folder path under user.dir. Each
	 * project's captions sit in a sorted set, so output order, and with it entity-key numbering,
	 * follows string order.
	 */
	public static String getEntries(IMetaFactory factory) throws Throwable{
		MetaFormList metaFormList = factory.getMetaFormList();
		List<String> projectKeys = factory.getProjectKeys();
		// The empty key stands for the system bucket: it gets the common definitions of project ""
		// and, later, the shared captions.
		projectKeys.add("");
		//存储所有key
		Map<String, Set<String>> allKeys = new HashMap<String, Set<String>>();
		//获取所有Key
		for (String projectKey : projectKeys){
			SortedSet<String> keys = new TreeSet<String>(); 
			//操作和操作集合
			MetaCommonDef commondDef = factory.getCommondDef(projectKey);
			// Top-level common operations are either single operations or collections; a
			// collection adds its own caption and those of its children, each child cast to
			// MetaOperation.
			if(commondDef.getOperationCollection() != null){
				for(KeyPairMetaObject keyPairMetaObject:commondDef.getOperationCollection()){
					if(keyPairMetaObject instanceof MetaOperationCollection){
						MetaOperationCollection metaOperationCollection =  (MetaOperationCollection) keyPairMetaObject;
						keys.add(metaOperationCollection.getCaption());
						for(KeyPairMetaObject childKeyPairMetaObject:metaOperationCollection){
							MetaOperation metaOperation = (MetaOperation) childKeyPairMetaObject;
							keys.add(metaOperation.getCaption());
						}
					}else{
						MetaOperation metaOperation = (MetaOperation) keyPairMetaObject;
						keys.add(metaOperation.getCaption());
					}
				}
			}
			
			//遍历所有form
			for (MetaFormProfile metaFormProfile : metaFormList){
				// Only forms belonging to the current project add captions to this project's set.
				if(metaFormProfile.getProject().getKey().equals(projectKey)){
				//找到Form文件中的标题
					getEntriesByFormKey(factory,metaFormProfile.getKey(),keys);
				}
			}
			allKeys.put(projectKey, keys);
		}
		//拿到公共多语言
		SortedSet<String> allRepeatKeys = RepeatKey(allKeys);
		
		// systemIndex lives outside the loop so the system file's own captions and the shared
		// captions appended after them form one continuous numbering, while configIndex restarts
		// for each project.
		int systemIndex = 1;
		for (Entry<String, Set<String>> keys : allKeys.entrySet()) {
			// Shared captions are removed from every project set so that each is written once, in
			// the system file.
			keys.getValue().removeAll(allRepeatKeys);
			Document document = DocumentHelper.createDocument();
			org.dom4j.Element rootNode = document.addElement(RootNode);
			org.dom4j.Element node = rootNode.addElement(Node);
			String entityKey = null;
			// Builds the key prefix: a key containing "config" after its first character keeps the
			// part before it, upper-cased, e.g. "salesconfig" gives "SALES_UI_0000"; other keys
			// stay as they are, and the empty key yields "System_UI_0000".
			if (keys.getKey().indexOf("config") > 0) {
				entityKey = keys.getKey().substring(0, keys.getKey().indexOf("config")).toUpperCase() + "_UI_0000";
			} else {
				entityKey = keys.getKey()+ "_UI_0000";
			}
			if(keys.getKey().isEmpty()) {
				entityKey = "System" + entityKey;
			}
			int configIndex = 1;
			Map<String, String> multiText = new HashMap<>();
			// The spreadsheet lookup is rebuilt for each project, and a caption with no match gets
			// an empty Value.
			findEnText(keys, multiText);
			
			for (String key : keys.getValue()) {
				
				String enText = "";
				if (!multiText.isEmpty() && multiText.containsKey(key)) {
					enText = multiText.get(key);
				}
				
				if(isContainsChinese(key)){
					if (keys.getKey().isEmpty()) {
						// The counter overwrites as many trailing characters as it has digits:
						// with index 9 "SALES_UI_0008" becomes "SALES_UI_0009", and with index 10
						// the two characters "09" are replaced, giving "SALES_UI_0010".
						entityKey = entityKey.substring(0, entityKey.length() - String.valueOf(systemIndex).length()) + systemIndex;
						systemIndex++;
						addElement(node, key, entityKey, enText);
					}else {
						entityKey = entityKey.substring(0, entityKey.length() - String.valueOf(configIndex).length()) + configIndex;
						configIndex++;
						addElement(node, key, entityKey, enText);
					}
				}
			}
			String path = null;
			if(keys.getKey().isEmpty()){
				// Only the system iteration appends the shared captions, continuing systemIndex
				// after its own entries.
				for(String key : allRepeatKeys){
					String enText = "";
					if (!multiText.isEmpty() && multiText.containsKey(key)) {
						enText = multiText.get(key);
					}
					if(isContainsChinese(key)){
						entityKey = entityKey.substring(0, entityKey.length() - String.valueOf(systemIndex).length()) + systemIndex;
						systemIndex++;
						addElement(node, key, entityKey, enText);
					}
				}
				// System and shared strings go to Multilingual/i18n, while each project writes to
				// Multilingual/<projectKey>/i18n.
				path = System.getProperty("user.dir") + File.separator + "Multilingual/"+"i18n/"+"strings-en-US.xml";
				}else{
					path = System.getProperty("user.dir") + File.separator + "Multilingual/"+ keys.getKey() +"/i18n/"+"strings-en-US.xml";
				}
			// A file is written only when at least one String element was added.
			if(node.elements().size()>0){
				OutputFormat format = OutputFormat.createPrettyPrint();
		        format.setEncoding("UTF-8");
		        ByteArrayOutputStream out = new ByteArrayOutputStream();         
		        XMLWriter writer = new XMLWriter(out, format);
		        // Text nodes are written without escaping; addElement places keys containing
		        // markup characters in CDATA sections instead.
		        writer.setEscapeText(false);
		        try {
		            writer.write(document);
		        } catch (IOException e) {
		            throw new Exception("生成xml文件失败。");
		        } finally {
		            writer.close();
		        }
		        // FileUtils creates any missing parent folders and replaces an existing file.
		        FileUtils.writeByteArrayToFile(new File(path),out.toByteArray()); 
			}
		}
		
		Document document = DocumentHelper.createDocument();
		Element rootNode = document.addElement(RootNode);
		Element node = rootNode.addElement(Node);
		SortedSet<String> entryKeys = new TreeSet<String>();
		// Menu entries are read only from the entry list of project ""; they get keys
		// Entry_UI_0001 onward and an empty Value, with no spreadsheet lookup.
		MetaEntry metaEntry = factory.getEntryList("");
		getMetaEntry(metaEntry,entryKeys);
		String path = System.getProperty("user.dir") + File.separator + "Multilingual/"+"i18n/"+"entry-strings-en-US.xml";
		String entityKey = "Entry_UI_0000";
		int entryIndex = 1;
		for(String key : entryKeys){
			if(!key.isEmpty() && isContainsChinese(key)){
				entityKey = entityKey.substring(0, entityKey.length() - String.valueOf(entryIndex).length()) + entryIndex;
				entryIndex++;
				addElement(node, key, entityKey, "");
			}
		}
		if(node.elements().size()>0){
			OutputFormat format = OutputFormat.createPrettyPrint();
	        format.setEncoding("UTF-8");
	        ByteArrayOutputStream out = new ByteArrayOutputStream();         
	        XMLWriter writer = new XMLWriter(out, format);
	        writer.setEscapeText(false);
	        try {
	            writer.write(document);
	        } catch (IOException e) {
	            throw new Exception("生成xml文件失败。");
	        } finally {
	            writer.close();
	        }
	        FileUtils.writeByteArrayToFile(new File(path),out.toByteArray());
		}
		return System.getProperty("user.dir") + File.separator + "Multilingual";
	}
	
	/**
	 * Adds one form's captions to keys: its operations, the form caption, tab-panel children,
	 * buttons, radio buttons, check boxes, labels, list-view columns, check-list and combo-box
	 * items, and grid column headers. The set merges duplicates across forms.
	 */
	public static void getEntriesByFormKey(IMetaFactory factory,
			String formKey,Set<String> keys) throws Throwable {
		// 获取单据对象
		MetaForm newMetaForm = factory.getMetaForm(formKey);
		// 拿到IDLookup对象
		IDLookup idLookup = IDLookup.getIDLookup(newMetaForm);
		// Components are resolved field by field through the form's IDLookup, and grid columns are
		// read from a separate map at the end.
		Collection<String> fieldKeys = idLookup.getFieldKeys();
		
		MetaOperationCollection metaOperationCollection = newMetaForm.getOperationCollection();
		//操作和操作集合
		if(metaOperationCollection != null){
			for(KeyPairMetaObject keyPairMetaObject:metaOperationCollection){
				if(keyPairMetaObject instanceof MetaOperationCollection){
					MetaOperationCollection childMetaOperationCollection =  (MetaOperationCollection) keyPairMetaObject;
					keys.add(childMetaOperationCollection.getCaption());
					for(KeyPairMetaObject childKeyPairMetaObject:childMetaOperationCollection){
						MetaOperation metaOperation = (MetaOperation) childKeyPairMetaObject;
						keys.add(metaOperation.getCaption());
					}
				}else{
					MetaOperation metaOperation = (MetaOperation) keyPairMetaObject;
					//不是引用组件中的操作
					if(!metaOperation.isRefKeyInited()){
						keys.add(metaOperation.getCaption());
					}
				}
			}
		}
		// 单据标题
		keys.add(newMetaForm.getCaption());

		for (String fieldKey : fieldKeys) {
			// 获取组件对象
			MetaComponent metaComponent = idLookup.getNoFieldComponent(fieldKey);
			
			// 分组面板标题
			if (metaComponent instanceof MetaTabPanel) {
				MetaTabPanel metaTabPanel = (MetaTabPanel) metaComponent;
				// For a tab panel only the captions of its direct child components are taken.
				for (MetaComponent childMetaComponent : metaTabPanel.getComponentArray()) {
						keys.add(childMetaComponent.getCaption());
				}
			}

			// 按钮标题
			if (metaComponent instanceof MetaButton || metaComponent instanceof MetaRadioButton) {
				keys.add(metaComponent.getCaption());
			}
			// 复选框
			if (metaComponent instanceof MetaCheckBox) {
				keys.add(metaComponent.getCaption());
			}
			// 标签
			if (metaComponent instanceof MetaLabel) {
				keys.add(metaComponent.getCaption());
			}
			// ListView
			if (metaComponent instanceof MetaListView) {
				MetaListView metaListView = (MetaListView) metaComponent;
				for (MetaListViewColumn metaListViewColumn : metaListView.getColumnCollection()) {
					keys.add(metaListViewColumn.getCaption());
				}
			}
			// CheckListBox
			if (metaComponent instanceof MetaCheckListBox) {
				MetaCheckListBox metaCheckListBox = (MetaCheckListBox) metaComponent;
				for (MetaDefaultItem MetaDefaultItem : metaCheckListBox.getProperties().getItems()) {
					keys.add(MetaDefaultItem.getCaption());
				}
			}
			// ComboBox
			if (metaComponent instanceof MetaComboBox) {
				MetaComboBox metaComboBox = (MetaComboBox) metaComponent;
				for (MetaDefaultItem MetaDefaultItem : metaComboBox.getProperties().getItems()) {
					keys.add(MetaDefaultItem.getCaption());
				}
			}
		}
		// 表头标题
		if (idLookup.getAllFieldKey2MetaGridColumnInfo().size() > 0) {
			// Grid column captions come from the IDLookup map keyed by field key, not from the
			// component loop above.
			for (Map.Entry<String, MetaGridColumn> fieldKey2MetaGridColumnInfo : idLookup
					.getAllFieldKey2MetaGridColumnInfo().entrySet()) {
				// 存到set容器
				keys.add(fieldKey2MetaGridColumnInfo.getValue().getCaption());
			}
		}
	}
	
	/**
	 * Returns true as soon as one character in the CJK range is found, e.g. "保存" and "Save 保存"
	 * match while "Save" does not.
	 */
	private static boolean isContainsChinese(String s){
		Pattern p = Pattern.compile(ChineseRegex);
		Matcher m = p.matcher(s);
		return m.find();
	}
	/**
	 * Collects every caption found in two projects whose sets are not equal, by intersecting each
	 * ordered pair; e.g. with {A,B}, {B,C} and {D} the result is {B}. Pairs of equal sets,
	 * including a set paired with itself, are skipped.
	 */
	private static SortedSet<String> RepeatKey(Map<String, Set<String>> allKeys){
		SortedSet<String> allRepeatKeys = new TreeSet<String>();
		for (Entry<String, Set<String>> keys : allKeys.entrySet()) {
			for (Entry<String, Set<String>> otherKeys : allKeys.entrySet()) {
				if(!keys.getValue().equals(otherKeys.getValue())){
					Set<String> RepeatKeys = new HashSet<String>(keys.getValue());
					RepeatKeys.retainAll(otherKeys.getValue());
					allRepeatKeys.addAll(RepeatKeys);
				}
			}
		}
		return allRepeatKeys;
	}
	
	/**
	 * Writes a String element only for a non-empty key with a Chinese character. Keys containing <
	 * > ' " or & become child elements whose EntityKey, Key and Value are CDATA; other keys become
	 * EntityKey and Key attributes, with the English text as element text.
	 */
	private static void addElement(Element node, String key, String entityKey, String enText){
		if(!key.isEmpty() && isContainsChinese(key)) {
			if (key.contains(">") || key.contains("<") || key.contains("'") || key.contains("\"") || key.contains("&") ) {
				Element e = node.addElement(ChildNode);
				Element el1 = e.addElement(EntityKey);
				Element el2 = e.addElement(Key);
				el1.addCDATA(entityKey);
				el2.addCDATA(key);
				Element el3 = e.addElement(Value);
				el3.addCDATA(enText);
			}else {
				Element e = node.addElement(ChildNode).addAttribute(EntityKey, entityKey).addAttribute(Key, key);
				e.setText(enText);
			}
		}
	}
	
	/**
	 * Walks the entry tree depth-first, adding every node's caption; any node that is not a
	 * MetaEntryItem is cast to MetaEntry and its children are visited recursively.
	 */
	public static void getMetaEntry(AbstractCompositeObject abstractCompositeObject,SortedSet<String> keys) throws Throwable{
		if(!(abstractCompositeObject instanceof MetaEntryItem)){
			MetaEntry metaEntry = (MetaEntry) abstractCompositeObject;
			keys.add(metaEntry.getCaption());
			Iterator<AbstractCompositeObject> it = metaEntry.iterator();
			while (it.hasNext()) {
				AbstractCompositeObject childObject = it.next();
				getMetaEntry(childObject,keys);
			}	
		} else{
			keys.add(((MetaEntryItem) abstractCompositeObject).getCaption());
		}
	}
	
	/**
	 * Fills multiText from every file in the excel folder under user.dir: on each first sheet, the
	 * text in column E maps to the text in column F. A later row or file overwrites an earlier one
	 * for the same source text.
	 */
	public static void findEnText(Entry<String, Set<String>> keys, Map<String, String> multiText) throws Throwable {
		
		File excelFile = new File(System.getProperty("user.dir") + File.separator + "excel");
		File[] excelFiles = excelFile.listFiles();
		// listFiles returns null when the folder is missing or not a directory, which leaves
		// multiText empty.
		if(excelFiles == null){
			return;
		}
		for(File file:excelFiles){
			
			// A listed file that no longer exists ends the whole scan, not just this file.
			if(!file.exists()){
				return;
			}
			// Opened read-only with no password, and the finally block closes each workbook even
			// when reading fails.
			Workbook wb = WorkbookFactory.create(file, null, true);
			try {
				Sheet sheet = wb.getSheetAt(0);
				// getLastRowNum is zero-based, so adding 1 includes the last row; row 0 is
				// skipped, and missing rows or rows lacking either cell are ignored.
				for(int rowIndex = 1; rowIndex < sheet.getLastRowNum()+1; rowIndex++){
					Row r = sheet.getRow(rowIndex);
					if (r == null) {
						continue;
					}
					Cell key = r.getCell(4);
					Cell value = r.getCell(5);
				
					if (key != null && value != null) {
						multiText.put(key.toString(), value.toString());
					}
				
				}
			} finally {
				wb.close();
			}
			
		}
	}
	
	
}
