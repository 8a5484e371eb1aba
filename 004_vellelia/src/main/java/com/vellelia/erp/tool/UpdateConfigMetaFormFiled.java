/*
 * Adds a ResetPattern column and a SequenceValue column to tables that hold a DocumentNumber
 * column, and hidden editors bound to them, for forms whose type is 1. addFields walks the form
 * list and calls updateMetaForm, which changes an embedded data object directly. For a referenced
 * data object it only checks the tables and returns the key, so addFields can update each distinct
 * object once through updateMetaDataObject. loadDateObject and saveMetaDataObject work as a pair:
 * the loader tags the object with AppRunType "2", and the saver rejects untagged objects. The
 * saver strips the tag and rewrites the XML file only when it differs beyond the root Version
 * attribute. UpdateConfigKey reuses the pair.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;

public class UpdateConfigMetaFormFiled {

	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);

		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		addFields(metaFactory);

	}
	
	//根据业务表单获取要添加流水号模式和值字段的单据
    public static void addFields(IMetaFactory metaFactory) throws Throwable {
        MetaFormList metaFormList;
        metaFormList = metaFactory.getMetaFormList();
        // Deduplicates referenced data object keys, so an object shared by several forms is
        // updated once after the form loop.
        Set<String> referUpdatedBillKeys =new HashSet<>();
        for (MetaFormProfile metaFormProfile : metaFormList) {
            String formKey = metaFormProfile.getKey();
            //获取表单的业务类型
            int formType = metaFormProfile.getFormType();
            // Forms of any other type are skipped without being loaded.
            if(formType == 1) {
                //更新表单的字段
                String refObjectKey =updateMetaForm(metaFactory, formKey);
                //如果表单的数据对象是关联的单据时，则更新数据对象的字段
                if(refObjectKey !="" && !"".equals(refObjectKey)) {
                	referUpdatedBillKeys.add(refObjectKey);
                }
            }
        }
        //更新数据对象
        for(String dateObjectkey:referUpdatedBillKeys) {
        	System.out.println(dateObjectkey);
        	updateMetaDataObject(metaFactory,dateObjectkey);
        }
    }
  //更新数据对象,添加SequenceValue和ResetPattern字段
    public static void updateMetaDataObject(IMetaFactory metaFactory ,String dateObjectkey)throws Throwable {
    	// The load goes through loadDateObject so that saveMetaDataObject further down accepts the
    	// object.
    	MetaDataObject dateObject = UpdateConfigMetaFormFiled.loadDateObject(metaFactory, dateObjectkey);
        MetaTableCollection tableCollection = dateObject.getTableCollection();
        if (tableCollection==null) {
        	return;
        }
        Boolean needSave = false;
        for(MetaTable metaTable : tableCollection) {
        	MetaColumn dnColumn = metaTable.get("DocumentNumber");
        	MetaColumn rpColumn = metaTable.get("ResetPattern");
        	MetaColumn svColumn = metaTable.get("SequenceValue");
        	// Columns are added only when DocumentNumber exists and both new columns are absent. A
        	// table that already has either one is left alone, so a rerun adds no duplicates.
        	if(dnColumn!=null && rpColumn == null && svColumn ==null) {
        		needSave = true;
        		MetaColumn ResetPattern = new MetaColumn();
        		ResetPattern.setKey("ResetPattern");
        		ResetPattern.setCaption("流水号模式");
        		ResetPattern.setDataType(1002);
        		ResetPattern.setLength(255);
            	
            	MetaColumn SequenceValue = new MetaColumn();
            	SequenceValue.setKey("SequenceValue");
            	SequenceValue.setCaption("流水号");
            	SequenceValue.setDataType(1001);
            	// Both columns are added together, so a table gains either both or neither.
            	metaTable.add(ResetPattern);
             	metaTable.add(SequenceValue);	
        	}
        	
        }
        if (needSave) {
        	saveMetaDataObject(metaFactory,dateObject);
        }
    }
    
    //给含DocumentNumber字段的表单及其数据对象添加ResetPattern和SequenceValue字段，返回需另行更新的关联数据对象key
    public static String updateMetaForm(IMetaFactory metaFactory	,String formKey) throws Throwable {
        MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
        Boolean needSave = false;
        String refObjectKey ="";
        //获取所有控件对象
        HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
        // rp and sv are form controls, not data columns. If the form already has either control,
        // no columns are added to the embedded object and no editors are added to any panel.
        AbstractMetaObject rp = allUIComponents.get("ResetPattern");
        AbstractMetaObject sv = allUIComponents.get("SequenceValue");
        MetaDataSource dataSource = metaForm.getDataSource();
        //需要修改表单对应的数据对象
        if (dataSource != null && dataSource.getDataObject()!=null) {
        	MetaDataObject dataObject = dataSource.getDataObject();
	        MetaTableCollection tableCollection = dataObject.getTableCollection();
	        for(MetaTable metaTable : tableCollection) {
	        	MetaColumn dnColumn = metaTable.get("DocumentNumber");
	        	if(dnColumn!=null) {
	        		//非持久化表或表模式为1时返回空字符串
	        		if(metaTable.isPersist()==false || metaTable.getTableMode()==1) {
	        			return "";
	        		}
	        		if(dnColumn!=null && rp== null && sv ==null) {
	        			needSave = true;
	            		MetaColumn ResetPattern = new MetaColumn();
	            		ResetPattern.setKey("ResetPattern");
	            		ResetPattern.setCaption("流水号模式");
	            		ResetPattern.setDataType(1002);
	            		ResetPattern.setLength(255);
	                	
	                	MetaColumn SequenceValue = new MetaColumn();
	                	SequenceValue.setKey("SequenceValue");
	                	SequenceValue.setCaption("流水号");
	                	SequenceValue.setDataType(1001);
	                	metaTable.add(ResetPattern);
	                 	metaTable.add(SequenceValue);	
	            	}
	        	}
	        	
	        }
        }else if(dataSource != null && dataSource.getRefObjectKey() != "" && !"".equals(dataSource.getRefObjectKey())) {
        	
        	// refObjectKey is set before the table checks, but an early return of "" below keeps
        	// this object out of the caller's set.
        	refObjectKey =dataSource.getRefObjectKey();
        	MetaDataObject dateObject = UpdateConfigMetaFormFiled.loadDateObject(metaFactory, refObjectKey);
	        MetaTableCollection tableCollection = dateObject.getTableCollection();
	        if (tableCollection==null) {
	        	return "";
	        }
	        for(MetaTable metaTable : tableCollection) {
	        	MetaColumn dnColumn = metaTable.get("DocumentNumber");
	        	if(dnColumn!=null) {
	        		//非持久化表或表模式为1时返回空字符串
	        		if(metaTable.isPersist()==false || metaTable.getTableMode()==1) {
	        			return "";
	        		}
	        	}
	        	
	        }
        }
        //判断控件对象是否有DocumentNumber字段
        for (Iterator<Map.Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, AbstractMetaObject> entry = iterator.next();
            AbstractMetaObject abstractMetaObject = entry.getValue();
            if (abstractMetaObject instanceof MetaGridLayoutPanel){
            	MetaGridLayoutPanel Panel = (MetaGridLayoutPanel) abstractMetaObject;
            	MetaComponent component = Panel.getComponent("DocumentNumber");
                if(component!=null) {
                	if(rp==null && sv ==null) {
                        //获取字段绑定
                    	MetaDataBinding metaDataBinding = component.getMetaDataBinding();
                        // Editors are added only when the DocumentNumber component has a binding,
                        // because both new editors copy its table key.
                        if(metaDataBinding!=null) {
                        	//添加新字段
                            needSave = true;
                        	// Both editors land at the DocumentNumber component's x and y and are
                        	// hidden, so the visible layout does not change.
                        	addMetaTextEditor(component, Panel);
                            addMetaNumberEditor(component, Panel);
                        }
                	}
                    
                }
            }
           
        }
        
        if (needSave) {
            MetaUtils.saveMetaForm(metaFactory, metaForm);
        }
        return refObjectKey;
    }
    
    //添加控件并设置值
    public static void addMetaTextEditor(MetaComponent component,MetaGridLayoutPanel Panel) {
    	String TableKey = "";
    	//获取控件字段绑定属性
        MetaDataBinding metaDataBinding =component.getMetaDataBinding();
        //获取控件位置
        Integer x = component.getX();
        Integer y = component.getY();
        MetaTextEditor textEditor = null;
        if (metaDataBinding != null) {
        	textEditor = new MetaTextEditor();
        	textEditor.setKey("ResetPattern");
        	textEditor.setCaption("流水号模式");
        	textEditor.setX(x);
        	textEditor.setY(y);
        	textEditor.setVisible("false");
        	TableKey =metaDataBinding.getTableKey();
        	MetaDataBinding dataBinding = new MetaDataBinding();
        	dataBinding.setTableKey(TableKey);
        	dataBinding.setColumnKey("ResetPattern");
        	textEditor.setDataBinding(dataBinding);
        	Panel.addComponent(textEditor);
        }
    }
    /**
     * The number editor counterpart of addMetaTextEditor, keyed and bound to SequenceValue.
     */
    public static void addMetaNumberEditor(MetaComponent component,MetaGridLayoutPanel Panel) {
    	String TableKey = "";
    	//获取控件字段绑定属性
        MetaDataBinding metaDataBinding =component.getMetaDataBinding();
        //获取控件位置
        Integer x = component.getX();
        Integer y = component.getY();
        MetaNumberEditor numberEditor = null;
        if (metaDataBinding != null) {
        	TableKey =metaDataBinding.getTableKey();
        	numberEditor = new MetaNumberEditor();
        	numberEditor.setKey("SequenceValue");
        	numberEditor.setCaption("流水号");
        	numberEditor.setX(x);
        	numberEditor.setY(y);
        	// 隐藏控件
        	numberEditor.setVisible("false");
        	MetaDataBinding dataBinding = new MetaDataBinding();
        	dataBinding.setTableKey(TableKey);
        	dataBinding.setColumnKey("SequenceValue");
        	numberEditor.setDataBinding(dataBinding);
        	Panel.addComponent(numberEditor);
        }
    }
    
    
    /**
     * Finds the profile by key in the factory's data object list and loads its resource through
     * the owning project's resolver. It then sets the project and the AppRunType tag that
     * saveMetaDataObject checks.
     */
    public static MetaDataObject loadDateObject(IMetaFactory metaFactory, String objectKey) throws Throwable {
        MetaDataObjectProfile objectProfile = metaFactory.getDataObjectList().get(objectKey);
        String resource = objectProfile.getResource();
        String projectKey = objectProfile.getProject().getKey();
        IMetaResolver resolver = metaFactory.getProjectResolver(projectKey);
        MetaDataObjectLoad load = new MetaDataObjectLoad(2);
        load.load(resolver, resource);
        MetaDataObject dataObject = (MetaDataObject)load.getRootMetaObject();
        dataObject.setProject(objectProfile.getProject());
        dataObject.addAttribute("AppRunType", "2");
        return dataObject;
    }
    
    public static void saveMetaDataObject(IMetaFactory metaFactory, MetaDataObject dataObject) throws Throwable {
        String appRunType = dataObject.getAttribute("AppRunType");
        // An object without the tag value 2, such as one not loaded through loadDateObject, is
        // rejected before any file is touched.
        if (TypeConvertor.toInteger(appRunType) != 2) {
            throw new Exception("请使用com.vellelia.erp.genentity.utils.MetaUtils.loadMetaForm(String)方法加载表单");
        } else {
            // Removes the AppRunType entry before the object is serialized below, and stops at the
            // first match.
            Iterator<Map.Entry<String, String>> attIterator = dataObject.attIterator();

            while(attIterator.hasNext()) {
                Map.Entry<String, String> entry = attIterator.next();
                if ("AppRunType".equals(entry.getKey())) {
                    attIterator.remove();
                    break;
                }
            }

            String dataObjectKey = dataObject.getKey();
            // The path is resolved from profile, project and resolver, the same way loadDateObject
            // finds the resource.
            String filePath = getFilePath(metaFactory, dataObjectKey);
            String oldXml = FileUtils.readFileToString(new File(filePath), "UTF-8");
            String newXml = getNewXml(filePath, dataObject);
            // Writes only when the content differs outside the Version attribute, so an object
            // with no real change keeps its file as it is.
            if (!isSameXmlWithoutVersion(oldXml, newXml)) {
                FileUtils.writeStringToFile(new File(filePath), newXml, "UTF-8");
            }

        }
    }
    
    private static String getFilePath(IMetaFactory metaFactory, String dataObjectKey) throws Throwable {
        MetaDataObjectProfile objectProfile = metaFactory.getDataObjectList().get(dataObjectKey);
        String resource = objectProfile.getResource();
        String projectKey = objectProfile.getProject().getKey();
        IMetaResolver resolver = metaFactory.getProjectResolver(projectKey);
        String filePath = resolver.getPath(resource);
        return filePath;
    }
    private static String getNewXml(String filePath, MetaDataObject dataObject) throws Throwable {
        MetaDataObjectSave save = new MetaDataObjectSave(dataObject);
        Document newDocument = save.getDocument();
        String xml = getNewXml(filePath, newDocument);
        return xml;
    }
    private static String getNewXml(String filePath, Document newDocument) throws Throwable {
        XmlTree oldXmlTree = Xml4jUtil.parseTree(filePath);
        // XmlCreator is given the newly built document together with the tree parsed from the
        // existing file at filePath.
        XmlCreator creator = new XmlCreator(newDocument, oldXmlTree);
        String xml = creator.createXml();
        // Line endings are first collapsed to \n so that existing CRLF pairs do not become \r\r\n.
        // For example, a\r\nb\n turns into a\nb\n and then into a\r\nb\r\n.
        String newContent = xml.replaceAll("\r\n", "\n").replaceAll("\n", "\r\n");
        return newContent;
    }
    private static boolean isSameXmlWithoutVersion(String oldXml, String xml) {
        String oldContent = ignoreVersion(oldXml);
        String newContent = ignoreVersion(xml);
        return oldContent.equals(newContent);
    }
    /**
     * Sets the first Version value on a Form or DataObject tag to 0. For example, <DataObject
     * Key="A" Version="7" becomes <DataObject Key="A" Version="0", so two files that differ only
     * in that number compare equal.
     */
    private static String ignoreVersion(String content) {
        String result = content.replaceFirst("\\<Form(.*)\\sVersion=\"(\\d+)\"", "\\<Form$1 Version=\"0\"");
        result = result.replaceFirst("\\<DataObject(.*)\\sVersion=\"(\\d+)\"", "\\<DataObject$1 Version=\"0\"");
        return result;
    }

}
