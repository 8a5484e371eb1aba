/*
 * Applies batches of field additions to existing forms. For each form it builds a vest form that
 * extends the source form, adds Dict or NumberEditor controls to grids or layout panels, and
 * creates any missing data-object columns. It then rebuilds the affected database tables and
 * writes vest XML files into the vest project. batchmodify opens one context and fetches or lazily
 * creates the shared schema process, then calls modifyForm for each define. modifyForm loads the
 * source with its data object inlined, snapshots it as a DOM document, builds the vest, adds
 * fields, rebuilds tables and saves. The dbManager, schemaProcess and context fields are set by
 * batchmodify, so every other method assumes it has already run.
 */
package com.vellelia.erp.batchmodifyform;

import com.vellelia.erp.batchmodifyform.struct.BatchModifyFieldDefine;
import com.vellelia.erp.batchmodifyform.struct.BatchModifyFormDefine;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.erp.mid.schema.ERPSchemaMaintance;
import com.vellelia.erp.mid.schema.ERPSchemaProcess;
import com.vellelia.erp.mid.util.EnsureDBStruct;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.MetaFormNODBProcess;
import com.vellelia.yes.meta.dataobject.SchemaCreator;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectSave;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yes.meta.process.MetaDataObjectTemplateProcess;
import com.vellelia.yes.meta.process.MetaFormExtendProcess;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.util.ContextBuilder;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;

/**
 * A single instance can run batchmodify more than once; each call replaces the context, the
 * database manager and the schema process fields.
 */
public class BatchModifyFormFormula {
	/**
	 * Supplies form and data-object profiles, project resolvers and cached forms; saveVestForm
	 * adds the new vest profiles to its lists.
	 */
	private final IMetaFactory metaFactory;
	/**
	 * Assigned in batchmodify; rebuildTables uses schemaProcess only when dbManager is not a
	 * MultiDBManager.
	 */
	private ERPSchemaProcess schemaProcess;
    private IDBManager dbManager;
    private DefaultContext context;

    /**
     * fieldKeyType codes, compared ignoring case: "2" gives scale 3 and "3" gives scale 2 in grid
     * cells, number editors and new columns, and any other value gives scale 0.
     */
    private static final String QUANTITYFIELD_2 = "2";
    private static final String MONEYFIELD_3 = "3";
    
    /**
     * Height text that computePosition matches when it needs an existing row definition to clone
     * for a new panel row.
     */
    private static final String DEFINDEX_HEIGHT = "32px";
    
	public BatchModifyFormFormula(IMetaFactory metaFactory){
		this.metaFactory = metaFactory;
	}
	
	/**
	 * Defines are processed in list order within one context, so a failure on any form rolls back
	 * database work for the whole list. The throwable is rethrown unchanged, and the context is
	 * closed on every path. An empty list still clears the cache and commits.
	 */
	public void batchmodify(List<BatchModifyFormDefine>  defineLst) throws Throwable {
		this.context = ContextBuilder.create();
		try {
			this.dbManager = context.getDBManager();
			this.schemaProcess = getOrCreateSchemaProcess(dbManager);
			for (BatchModifyFormDefine define : defineLst) {
				modifyForm(define);
			}
			// The designer file tree cache is cleared by reflection after every form has been
			// written. If this or any modifyForm throws, the context is rolled back, but files
			// already written stay on disk.
			Class.forName("com.vellelia.yes.design.io.LoadFileTree").getMethod("clear").invoke(null);
			this.context.commit();
		} catch (Throwable e) {
			this.context.rollback();
			throw e;
		} finally {
			this.context.close();
		}
	}

	/**
	 * Synchronized on the class, so concurrent batches cannot each create and install their own
	 * process. The first caller's manager builds it, and later callers reuse it whatever manager
	 * they hold.
	 */
	private static synchronized ERPSchemaProcess getOrCreateSchemaProcess(IDBManager dbm) throws Throwable {
        ERPSchemaProcess process = ERPSchemaMaintance.getSchemaProcess();
        if (process == null) {
        	process = new ERPSchemaProcess(dbm);
            ERPSchemaMaintance.setSchemaProcess(process);
        }
        return process;
    }
	
	
	
	/**
	 * 修改表单
	 * @param fieldDefine
	 */
	private void modifyForm(BatchModifyFormDefine fieldDefine) throws Throwable {
		// Works on a freshly loaded copy of the source form rather than the cached profile form,
		// so the edits below act on that copy.
		String formKey = fieldDefine.getFormKey();
		String projectKey = fieldDefine.getVestProjectKey();//马甲项目
		MetaFormProfile profile = this.metaFactory.getMetaFormList().get(formKey);
		// refObjectKey is read from the cached form before loadDataObject blanks the key on the
		// loaded copy; saveVestForm uses it to decide whether to write a separate vest data
		// object.
		String refObjectKey = profile.getForm().getDataSource().getRefObjectKey();
		IMetaResolver mataResolver = this.metaFactory.getProjectResolver(profile.getProject().getKey());
		String resource = profile.getResource();

		MetaFormLoad load = new MetaFormLoad(2);
		load.load(mataResolver, resource);
		MetaForm rootObject = (MetaForm) load.getRootMetaObject();
		// The referenced data object is loaded into the form and its key cleared before
		// post-processing and the snapshot save.
		loadDataObject(rootObject);
		rootObject.doPostProcess(0, null);
		// sourceDocument is the baseline that saveVestForm compares the vest form against. It is
		// captured before createVestForm and addFields run, so it holds the unmodified source.
		Document sourceDocument = DomHelper.createDocument();
		MetaFormSave saver = new MetaFormSave(rootObject);
		saver.saveToDocument(sourceDocument);
		MetaForm vestForm = createVestForm(rootObject, fieldDefine);
		// addFields and rebuildTables then work on the same vestForm object that saveVestForm
		// writes, so the order of these three calls matters.
		MetaFormNODBProcess.instance.reload(vestForm);
		addFields(vestForm, fieldDefine);
		rebuildTables(vestForm, fieldDefine);
		saveVestForm(vestForm, sourceDocument, projectKey, refObjectKey, rootObject);
	}
	/**
	 * Rebuilds only the schema tables whose key appears as a tableKey in some field define. The
	 * set collapses duplicates, and defines without a tableKey contribute nothing. For example,
	 * two fields on table A and one on B rebuild A and B once each.
	 */
	private void rebuildTables(MetaForm vestForm, BatchModifyFormDefine fieldDefine) throws Throwable {
		MetaDataSource dataSource = vestForm.getDataSource();
        if (dataSource == null) {
            return;
        }
        Set<String> modifyTables = new HashSet<String>();
        List<BatchModifyFieldDefine> fieldDefines = fieldDefine.getFieldDefines();
        for (BatchModifyFieldDefine modifyFieldDefine : fieldDefines) {
            String modifyTableKey = modifyFieldDefine.getTableKey();
            if (modifyTableKey != null) {
            	modifyTables.add(modifyTableKey);
            }
        }
        // Schema tables come from the vest form's data object, the same object ensureColumn added
        // columns to during addFields.
        SchemaCreator schemaCreator = new SchemaCreator(dataSource.getDataObject());
    	ArrayList<MetaSchemaTable>  metaSchemaTableLst = schemaCreator.getSchemeTableList();
    	if(null == metaSchemaTableLst){
    		return;
    	}
        for (MetaSchemaTable sTable : metaSchemaTableLst) {
            if (modifyTables.contains(sTable.getKey())) {
            	// A MultiDBManager goes through EnsureDBStruct one table at a time; any other
            	// manager uses the shared schema process.
            	if (this.dbManager instanceof MultiDBManager) {
            		MultiDBManager manager = (MultiDBManager) this.dbManager;
            		new EnsureDBStruct().processEnsureDBStruct4TableName(manager, sTable);
            	}else{
            		 this.schemaProcess.tableRebuild(this.dbManager, sTable);
            	}
               
            }
        }
        return;
	}

    
    /**
     * 保存马甲表单
     * @param vestForm 马甲表单
     * @param oldFormDoc 原表单文档
     * @param projectKey 马甲项目
     * @param refObjectKey 原表单引用的数据对象key
     * @param oldForm  原表单
     */
	private void saveVestForm(MetaForm vestForm, Document oldFormDoc, String projectKey, String refObjectKey, MetaForm oldForm) throws Throwable {
		
		// rootPath is what the vest project's resolver returns for an empty path. Every file below
		// is written to a path built by plain concatenation onto it.
		String rootPath = this.metaFactory.getProjectResolver(projectKey).getPath("");
        // 先生成数据对象马甲，再持久化
        // 保存之前生成马甲的数据对象：保存差异
        if(ERPStringUtil.isNotBlankOrNull(refObjectKey)){
        	// oldDatabjectDoc holds the source form's data object. currentDatabjectDoc holds the
        	// vest's data object after renaming, so added columns and the new identity show up as
        	// differences.
        	Document oldDatabjectDoc = DomHelper.createDocument();
        	 MetaDataObject oldDatabject = oldForm.getDataSource().getDataObject();
             MetaDataObjectSave dataObjectSave = new MetaDataObjectSave(oldDatabject);
        	 dataObjectSave.saveToDocument(oldDatabjectDoc);
        	 
        	Document currentDatabjectDoc = DomHelper.createDocument();
        	MetaDataObject metaDataObject = vestForm.getDataSource().getDataObject();
        	metaDataObject.setExtend(refObjectKey);
        	// For example, refObjectKey "SO" gives the key "SO_Vest", extending "SO", written to
        	// DataObject/SO_Vest.xml under rootPath; the caption gets 马甲 appended.
        	metaDataObject.setKey(refObjectKey + "_" + "Vest");
        	metaDataObject.setCaption(oldDatabject.getCaption() + "马甲");
        	metaDataObject.setMainTableKey(oldDatabject.getMainTableKey());
        	MetaDataObjectSave currebtDatabjectSave = new MetaDataObjectSave(vestForm.getDataSource().getDataObject());
        	currebtDatabjectSave.saveToDocument(currentDatabjectDoc);
        	
        	 // 持久化数据对象
        	Class clazz1 = Class.forName("com.vellelia.yes.design.vest.DynamicVestCreator");
        	// The creator class is resolved by name at run time. Its constructor takes the
        	// baseline and current documents, and createVestXml returns the XML that is written as
        	// the vest file.
        	Constructor<?> constructor1 = clazz1.getDeclaredConstructor(new Class[] { Document.class, Document.class });
            Object underLayObject1 = constructor1.newInstance(new Object[] { oldDatabjectDoc, currentDatabjectDoc });
            Method tableRebuildMethod = clazz1.getMethod("createVestXml", new Class[0]);
            String vestXml1 = TypeConvertor.toString(tableRebuildMethod.invoke(underLayObject1));
            FileUtils.writeStringToFile(new File(rootPath + "DataObject" + File.separator + metaDataObject.getKey()
				+ ".xml"), vestXml1, "UTF-8");
            
            // After the file is written, the vest form drops its inline data object and refers to
            // the vest data object by key, so the form document built below carries only the
            // reference.
            vestForm.getDataSource().setDataObject(null);
    		vestForm.getDataSource().setRefObjectKey(metaDataObject.getKey());
    		// 数据对象Profile
    		MetaDataObjectProfile profile1 = new MetaDataObjectProfile();
    		// The profile's resource path matches the file just written, and adding it to the
    		// factory list registers the new key.
    		profile1.setKey(metaDataObject.getKey());
    		profile1.setResource("DataObject" + File.separator + metaDataObject.getKey() + ".xml");
    		profile1.setCaption(metaDataObject.getCaption());
    		profile1.setExtend(refObjectKey);
    		profile1.setPrimaryType(metaDataObject.getPrimaryType());
    		profile1.setProject(this.metaFactory.getMetaProject(projectKey));
    		this.metaFactory.getDataObjectList().add(profile1);
        }
        // The form is compared the same way as the data object, using the document captured in
        // modifyForm as the baseline.
        Document currentForm = DomHelper.createDocument();
		MetaFormSave formSave = new MetaFormSave(vestForm);
		formSave.saveToDocument(currentForm);
		// 持久化
		Class clazz = Class.forName("com.vellelia.yes.design.vest.DynamicVestCreator");
		Constructor<?> constructor = clazz.getDeclaredConstructor(new Class[] { Document.class, Document.class });
		Object underLayObject = constructor.newInstance(new Object[] { oldFormDoc, currentForm });
		Method tableRebuildMethod = clazz.getMethod("createVestXml", new Class[0]);
		String vestXml = TypeConvertor.toString(tableRebuildMethod.invoke(underLayObject));
		FileUtils.writeStringToFile(new File(rootPath + vestForm.getResource()), vestXml, "UTF-8");
		// 需要在自定义项目中添加对应的Profile
		this.metaFactory.reloadMetaForm(vestForm.getExtend());
		// Runs after the source form is reloaded. The vest profile is marked mergeToSource and
		// points at the form file just written under the vest project.
		MetaFormProfile formProfile = new MetaFormProfile();
		formProfile.setResource(vestForm.getResource());
		formProfile.setKey(vestForm.getKey());
		formProfile.setCaption(vestForm.getCaption());
		formProfile.setExtend(vestForm.getExtend());
		formProfile.setFormType(vestForm.getFormType());
		formProfile.setMergeToSource(true);
		formProfile.setProject(this.metaFactory.getMetaProject(projectKey));
		this.metaFactory.getMetaFormList().add(formProfile);
		
		// 在metafactory中注册马甲差异表单和源单据表单的变更
		MetaForm tempForm = this.metaFactory.getMetaForm(vestForm.getKey());
		// tempForm is fetched after the profile is added. Change events fire for it and for the
		// form it extends, and the factory then replaces the source entry with the vest diff.
		MetaObjectChange.fireChangeMetaForm(tempForm);
		MetaObjectChange.fireChangeMetaForm(this.metaFactory.getMetaForm(tempForm.getExtend()));
		this.metaFactory.replaceMetaForm4VestDiff(vestForm.getExtend(), tempForm);
		// Only for form type 8: every form that embeds the source form is collected once and then
		// reloaded with a change event.
		Set<String> parentSet = new HashSet<String>();
        if (vestForm.getFormType() == 8) {
        	profileLoop:
            for (MetaFormProfile mfp : this.metaFactory.getMetaFormList()) {
                MetaForm mf = mfp.getForm();
                for (MetaEmbed me : mf.getEmbeds()) {
                    // The key comparison ignores case, and the labelled continue stops scanning a
                    // form's embeds after its first match.
                    if (me.getFormKey().equalsIgnoreCase(vestForm.getExtend())) {
                        parentSet.add(mf.getKey());
                        continue profileLoop;
                    }
                }
            }
            for (String parent : parentSet) {
            	this.metaFactory.reloadMetaForm(parent);
            	MetaObjectChange.fireChangeMetaForm(this.metaFactory.getMetaForm(parent));
            }
        }
	}
	
	/**
	 * 创建马甲表单
	 * @param sourceForm 源表单
	 * @param define 表单定义
	 * @return
	 * @throws Throwable
	 */
	private MetaForm createVestForm(MetaForm sourceForm, BatchModifyFormDefine define) throws Throwable {
		// There are two paths. If a profile already exists for the vest key, the existing vest is
		// loaded on top of a fresh source copy and merged again. Otherwise the loaded sourceForm
		// is deep-cloned and renamed. Either way the resource becomes Form/Vest/<key>.xml in the
		// vest project.
		String formKey = define.getVestFormKey();
		MetaFormProfile profile = this.metaFactory.getMetaFormList().get(formKey);
		if (profile != null) {// 如果存在马甲
			String sourceFormKey = define.getFormKey();//源表单
			MetaFormProfile sourceFormProfile = this.metaFactory.getMetaFormList().get(sourceFormKey);
			// The cached source's data object supplies the merge-to-source map key. When that key
			// is non-blank, mergeDataSource uses it to swap in a factory data object.
			MetaDataObject sourceOldDataObject = sourceFormProfile.getForm().getDataSource().getDataObject();
			String defaultDateObjectMergeToKey = null;
		  	if(sourceOldDataObject != null){
		  		defaultDateObjectMergeToKey = sourceFormProfile.getForm().getDataSource().getDataObject().getMergeToSourceMapKey();
		  	}
			IMetaResolver sourceMataResolver = this.metaFactory.getProjectResolver(sourceFormProfile.getProject().getKey());
			String sourceResource =  sourceFormProfile.getResource();
			// A fresh source copy is loaded, its data object inlined and post-processed, then
			// handed to the vest loader, the merge and the extend process.
			MetaFormLoad sourceLoad = new MetaFormLoad(2);
			sourceLoad.load(sourceMataResolver, sourceResource);
			MetaForm sourceFormTemp = (MetaForm) sourceLoad.getRootMetaObject();
			loadDataObject(sourceFormTemp);
			sourceFormTemp.doPostProcess(0, null);
			IMetaResolver mataResolver = this.metaFactory.getProjectResolver(profile.getProject().getKey());
			String vestResource = profile.getResource();
			
			MetaFormLoad load = new MetaFormLoad(2, sourceFormTemp);
			load.load(mataResolver, vestResource);
			MetaForm cloneSrcForm = (MetaForm) load.getRootMetaObject();
			// 源表单合并
			mergeDataSource(cloneSrcForm, sourceFormTemp, defaultDateObjectMergeToKey);
			// 处理差异
			MetaFormExtendProcess formVestProcess = new MetaFormExtendProcess(this.metaFactory, cloneSrcForm);
			// Applies the vest's differences against sourceFormTemp. The post-process call comes
			// only after the merge and the extension.
			formVestProcess.process(sourceFormTemp);
			cloneSrcForm.doPostProcess(0, null);// 后置处理确保数据源不是引用
			// 设置马甲参数
			String resource = "Form" + File.separator + "Vest" + File.separator + cloneSrcForm.getKey() + ".xml";
			cloneSrcForm.setResource(resource);
			cloneSrcForm.setProject(this.metaFactory.getMetaProject(define.getVestProjectKey()));
			return cloneSrcForm;
		} else {// 否则直接copy源表单
			// The clone takes its key, caption, extend target and mergeToSource flag from the
			// define, so the saved diff identifies it as a vest of formKey.
			MetaForm cloneForm = (MetaForm) sourceForm.depthClone();
			cloneForm.setKey(define.getVestFormKey());
			cloneForm.setCaption(define.getVestCaption());
			cloneForm.setExtend(define.getFormKey());
			cloneForm.setMergeToSource(true);
			String resource = "Form" + File.separator + "Vest" + File.separator + cloneForm.getKey() + ".xml";
			cloneForm.setResource(resource);
			cloneForm.setProject(this.metaFactory.getMetaProject(define.getVestProjectKey()));
			return cloneForm;
		}
	}
	
	/**
	 * Merges the vest form's data source (form) with a fresh source's (mergeToForm), and does
	 * nothing when either the source form or its data source is null. When both sides exist there
	 * are three cases. A non-blank merge key swaps in that factory data object and clears the
	 * reference. A mergeToSource vest takes a clone of the source after merging its diff in.
	 * Otherwise the vest data source merges the source's in.
	 */
	private void mergeDataSource(MetaForm form, MetaForm mergeToForm, String defaultDateObjectMergeToKey)
			throws Throwable {
		if (mergeToForm == null) {
			return;
		}
		MetaDataSource ds = mergeToForm.getDataSource();
		if (ds == null) {
			return;
		}
		MetaDataSource sourceDs = form.getDataSource();
		// A vest with no data source of its own receives a clone of the source's.
		if (sourceDs == null) {
			// 源没有数据对象
			form.setDataSource((MetaDataSource) ds.depthClone());
		} else {
			// 源表单合并
			if(ERPStringUtil.isNotBlankOrNull(defaultDateObjectMergeToKey)){
				sourceDs.setDataObject(this.metaFactory.getDataObject(defaultDateObjectMergeToKey));
				sourceDs.setRefObjectKey("");
			}else if (form.getMergeToSource()) {
				// merge4Diff runs on the source's data source with the vest's as argument, so the
				// result lives in ds. The vest's primary type and caption are then copied over the
				// source values before the clone is taken.
				ds.merge4Diff(sourceDs);
				// 处理一体式数据对象
				
				ds.getDataObject().setPrimaryType(
						sourceDs.getDataObject().getPrimaryType());
				ds.getDataObject()
						.setCaption(sourceDs.getDataObject().getCaption());
				form.setDataSource((MetaDataSource) ds.depthClone());
			} else {
				sourceDs.merge(ds);
			}
		}
	}
	
	/**
	 * Replaces a data-object key with the loaded object; no data source or a blank key leaves the
	 * form unchanged. The object is loaded from its profile's resource in that profile's project,
	 * run through the template process and post-processed. It is then attached and the key
	 * blanked.
	 */
	private void loadDataObject(MetaForm form) throws Throwable {
		MetaDataSource ds = form.getDataSource();
		if (ds == null) {
			return;
		}
		String dataObjectKey = ds.getRefObjectKey();
		if (ERPStringUtil.isNotBlankOrNull(dataObjectKey)) {
			// Precondition: the key must be registered in the factory's data-object list, because
			// prop is used directly.
			MetaDataObjectProfile prop = metaFactory.getDataObjectList().get(dataObjectKey);
			MetaProject project = prop.getProject();
			IMetaResolver resolver = this.metaFactory.getProjectResolver(project.getKey());
			MetaDataObjectLoad load = new MetaDataObjectLoad(1);
			load.load(resolver, prop.getResource());
			MetaDataObject dataObject = (MetaDataObject) load.getRootMetaObject();
			dataObject.setProject(project);
			
	   		MetaDataObjectTemplateProcess  templateProcess  = new MetaDataObjectTemplateProcess( this.metaFactory, dataObject);
	    	templateProcess.process();
	    	
			
			dataObject.doPostProcess(0, new Callback<AbstractMetaObject, Boolean>() {

				@Override
				public Boolean call(AbstractMetaObject t) throws Throwable {
					return this.processMetaObject(t);
				}

				// Called with objects during post-processing. Data objects compute their migration
				// extensions and tables initialise their i18n columns; every call returns true.
				public Boolean processMetaObject(AbstractMetaObject obj) throws Throwable {
					if (obj instanceof MetaDataObject) {
						((MetaDataObject) obj).calcMigrationExtension(metaFactory);
					} else if (obj instanceof MetaTable) {
						((MetaTable) obj).initI18nColumn(metaFactory);
					}
					return true;
				}

			});
			ds.setDataObject(dataObject);
			ds.setRefObjectKey("");
		}
	}
	
	
	/**
	 * A define goes to a panel when panelKey is non-blank, otherwise to a grid when gridKey is
	 * non-blank. One with both goes only to the panel, and one with neither is skipped. List order
	 * matters, since later panel fields see earlier ones when positions are computed.
	 */
	private void addFields(MetaForm form, BatchModifyFormDefine fieldDefine) throws Throwable { 
		List<BatchModifyFieldDefine> fieldDefines = fieldDefine.getFieldDefines();
		for (BatchModifyFieldDefine modifyFieldDefine : fieldDefines) { 
			String panelKey = modifyFieldDefine.getPanelKey();
			String gridKey  = modifyFieldDefine.getGridKey();
			if(ERPStringUtil.isNotBlankOrNull(panelKey)){
				addPanelField(form, panelKey, modifyFieldDefine);
			}
			else if(ERPStringUtil.isNotBlankOrNull(gridKey)){
				addGridField(form, gridKey, modifyFieldDefine);
			}
		}
	}


	/**
	 * @param form
	 * @param gridKey
	 * @param fieldDefine
	 */
	private void addGridField(MetaForm form, String gridKey, BatchModifyFieldDefine fieldDefine) {
		// Returns without change for a missing key or a component whose control type is not 217,
		// which is the only type cast to MetaGrid here.
		MetaComponent metaComponent = form.componentByKey(gridKey);
		if(metaComponent == null || metaComponent.getControlType() != 217){
			return;
		}
		MetaGrid grid = (MetaGrid)metaComponent;
		//新增列到列集合中
		insertGridColumn(form, grid, fieldDefine);
	}

	/**
	 * 向Grid中插入一列
	 * @param grid Grid
	 * @param fieldDefine 字段定义
	 */
	private void insertGridColumn(MetaForm form, MetaGrid grid, BatchModifyFieldDefine fieldDefine) {
		// pos ends at the index of the column whose key matches beforeGridColumnKey, ignoring
		// case, and the column and its cell are inserted there, pushing the match right. For
		// example, columns A,B,C with before-key B give pos 1 and the order A,new,B,C. With no
		// match, pos ends at the last index.
		MetaGridColumnCollection gridColumnCollection = grid.getColumnCollection();
		String beforeGridColumnKey = fieldDefine.getBeforeGridColumnKey();
		int pos = -1;
		for(Object obj  : gridColumnCollection){
			MetaGridColumn metaGridColumn = (MetaGridColumn)obj;
			pos++;
			if(metaGridColumn.getKey().equalsIgnoreCase(beforeGridColumnKey)){
				break;
			}
		}
		// A grid that already has a column with the field key is left unchanged, so rerunning a
		// batch adds nothing for that key.
		if( grid.findColumnByKey(fieldDefine.getFieldKey())  != null ){
			return;
		}
		MetaGridColumn newColumn = new MetaGridColumn();
		newColumn.setKey(fieldDefine.getFieldKey());
		newColumn.setCaption(fieldDefine.getCaption());
		newColumn.setWidth(new DefSize(0, 80));
		gridColumnCollection.add(pos,newColumn);

		MetaGridRow metaRow = grid.getDetailMetaRow();

		MetaGridCell cell = new MetaGridCell();
		cell.setKey(fieldDefine.getFieldKey());
		cell.setCaption(fieldDefine.getCaption());
		cell.setCellType(ControlType.parse(fieldDefine.getControlType()));
		// The data type passed to ensureColumn follows the control type: 1011 by default, 1010 for
		// Dict and 1005 for NumberEditor, the same values the panel creators use.
		int gridcellFitetDataType = 1011;
		if (fieldDefine.getControlType().equalsIgnoreCase("Dict")) {// 目前仅支持Dict和NumberEditor
			MetaDictProperties dictProp = new MetaDictProperties();
			dictProp.setItemKey(fieldDefine.getItemKey());
			cell.setProperties(dictProp);
			gridcellFitetDataType = 1010;
		}
		else if (fieldDefine.getControlType().equalsIgnoreCase("NumberEditor")) {
			MetaNumberEditorProperties prop = new MetaNumberEditorProperties();
			if (fieldDefine.getFieldKeyType().equalsIgnoreCase(BatchModifyFormFormula.QUANTITYFIELD_2)) {// 数量默认三位小数
				prop.setScale(3);
			} else if (fieldDefine.getFieldKeyType().equalsIgnoreCase(BatchModifyFormFormula.MONEYFIELD_3)) {
				prop.setScale(2);// 金额
			} else {
				prop.setScale(0);// 其他默认0
			}
			// Precision is fixed at 16 for every number cell; only the scale varies with
			// fieldKeyType, and the format sets horizontal alignment 2.
			prop.setPrecision(16);
			MetaGridCellFormat format = new MetaGridCellFormat();
			format.setHAlign(2);
			cell.setProperties(prop);
			cell.setFormat(format);
			gridcellFitetDataType = 1005;
		}
		// A non-null tableKey binds the cell to the table and column before the column is ensured
		// in the data object.
		if (fieldDefine.getTableKey() != null) {
			MetaDataBinding binding = cell.getDataBinding();
			if (binding == null) {
				binding = new MetaDataBinding();
				cell.setDataBinding(binding);
			}
			binding.setTableKey(fieldDefine.getTableKey());
			binding.setColumnKey(fieldDefine.getColumnKey());
			this.ensureColumn(form, fieldDefine.getTableKey(), fieldDefine.getColumnKey(),fieldDefine.getFieldKeyType(),gridcellFitetDataType);
		}
		this.ensureColumn(form, fieldDefine.getTableKey(), fieldDefine.getColumnKey(),fieldDefine.getFieldKeyType(),gridcellFitetDataType);
		// The cell is inserted at the same pos as the column, keeping columns and detail cells
		// aligned by index.
		metaRow.add(pos, cell);
		
	}

	/**
	 * Returns early if any component in the form already uses the field key, so a rerun adds
	 * nothing for it. Otherwise computePosition picks the cell, createComponents builds the
	 * control, and each result is added to the container.
	 */
	private void addPanelField(MetaForm form, String containerKey, BatchModifyFieldDefine fieldDefine) throws Throwable {
		if(form.componentByKey(fieldDefine.getFieldKey()) != null ){
			return;
		}
		MetaComponent targetControl = form.componentByKey(containerKey);
		// Both X and Y must be present, because they are unboxed into the int parameters of
		// createComponents.
		HashMap<String, Integer> comainterMap = this.computePosition(targetControl, fieldDefine);
		List<MetaComponent>  createComponentLst = this.createComponents(form, fieldDefine, comainterMap.get("X"), comainterMap.get("Y"));
		for (MetaComponent metaComponent : createComponentLst) { 
			targetControl.addComponent(metaComponent);
		}
	}
	/**
	 * 计算空闲位置
	 * @param targetControl 目标控件
	 * @param fieldDefine 字段定义
	 */
	private HashMap<String, Integer> computePosition(MetaComponent targetControl, BatchModifyFieldDefine fieldDefine) {
		// Only containers of control type 2 are laid out here, by casting to MetaGridLayoutPanel;
		// any other type returns an empty map. X and Y given in the property map take precedence
		// over the search.
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		if (targetControl.getControlType() == 2) {
			StringHashMap propertyMap = fieldDefine.getPropertyMap();
			if(propertyMap != null && propertyMap.containsKey("X") && propertyMap.containsKey("Y")){
				map.put("X",  TypeConvertor.toInteger(propertyMap.get("X")) );
				map.put("Y",  TypeConvertor.toInteger(propertyMap.get("Y")));
				return map;
			}
			MetaGridLayoutPanel panel = MetaGridLayoutPanel.class.cast(targetControl);
			MetaRowDefCollection metaRowDefCollection = panel.getMetaRowDefCollection();
			MetaColumnDefCollection metaColumnDefCollection = panel.getMetaColumnDefCollection();
			int rowCount = metaRowDefCollection.getList().size();
			int columnCount = metaColumnDefCollection.getList().size();
			ArrayList<MetaComponent> componetnList = panel.getComponentArray();
			// 计算每一行的已占用列
			int[] rowComponetnCount = new int[rowCount];
			for (MetaComponent component : componetnList) {
				
				int left = component.getX();
				int top = component.getY();
				if (top < rowCount && rowComponetnCount[top] < left) {
					rowComponetnCount[top] = left;
				}
			}
			// Rows are scanned from the bottom, and the loop breaks at the first row whose entry
			// is not -1.
			for (int i = rowComponetnCount.length - 1; i >= 0; i--) {
				if (rowComponetnCount[i] == -1) {// 存在整行空着
					continue;
				} else {
					// For example, with 4 columns and a last-row maximum X of 1, 4-1-1=2 ≥ 1, so Y
					// is the last row and X is 2. A last row with no components gives X=1.
					if ((columnCount - 1 - rowComponetnCount[i]) >= 1) {// 右边显示
						map.put("Y",  i);
						map.put("X",  rowComponetnCount[i] + 1);
					} else {// 整行已占用 下一行开放添加
						// With a full row, the next row is used only if its index is below length
						// - 1; otherwise the map stays empty and the fallback runs. For example,
						// with 5 rows and the last row full, i+1 is 5, which is not below 4.
						if ((i + 1) < (rowComponetnCount.length - 1)) {
							map.put("Y",  i + 1);
							map.put("X",  1);
						
						}
					}
					break;
				}
			}
			// 如果没有创建对应格式的行,添加行
			if(map.isEmpty()){
				
				// Fallback: the first row definition whose height text equals DEFINDEX_HEIGHT,
				// ignoring case, is cloned and appended. The field then goes to X 0, Y rowCount.
				// If no row matches, no row is added, but Y is still rowCount.
				for (int i = 0; i < rowCount; i++) {
					
					if (metaRowDefCollection.get(i).getHeight().toString().equalsIgnoreCase(DEFINDEX_HEIGHT)) {
						//添加同类型行
						MetaRowDef row = metaRowDefCollection.get(i);
						MetaRowDef newRow= (MetaRowDef) row.depthClone();
						metaRowDefCollection.add(newRow);
						break;
					}
				}
				map.put("Y",  rowCount);
				map.put("X",  0);
			}
			return map;
		}
		return map;
	}
	
	
	/**
	 * Only Dict and NumberEditor, compared ignoring case, produce a component. Any other control
	 * type returns an empty list, and addPanelField adds nothing.
	 */
	private List<MetaComponent> createComponents(MetaForm form, BatchModifyFieldDefine fieldDefine, int x, int y) throws Throwable 
	{
		ArrayList<MetaComponent> createCompons = new ArrayList<MetaComponent>();
		String cType = fieldDefine.getControlType();
		if (cType.equalsIgnoreCase("Dict")) {
			this.createDict(form,createCompons, fieldDefine, x, y);
		} else if (cType.equalsIgnoreCase("NumberEditor")) {
			this.createNumberEditor(form,createCompons, fieldDefine, x, y);
		}
		return createCompons;
	}
	
	/**
	 * The scale follows fieldKeyType and ensureColumn gets 1005, as on the grid NumberEditor path,
	 * so panel and grid fields produce the same column.
	 */
	private void createNumberEditor(MetaForm form, List<MetaComponent> createCompons, BatchModifyFieldDefine fieldDefine, int x, int y) throws Throwable {

		MetaNumberEditor me = new MetaNumberEditor();
		me.setKey(fieldDefine.getFieldKey());
		me.setCaption(fieldDefine.getCaption());
		me.setPrecision(16);//int  精度数
		if (fieldDefine.getFieldKeyType().equalsIgnoreCase(BatchModifyFormFormula.QUANTITYFIELD_2)) {// 数量默认三位小数
			me.setScale(3);
		} else if (fieldDefine.getFieldKeyType().equalsIgnoreCase(BatchModifyFormFormula.MONEYFIELD_3)) {
			me.setScale(2);// 金额
		} else {
			me.setScale(0);// 其他默认0
		}
		if (fieldDefine.getTableKey() != null) {
			MetaDataBinding binding = me.getDataBinding();
			if (binding == null) {
				binding = new MetaDataBinding();
				me.setDataBinding(binding);
			}
			binding.setTableKey(fieldDefine.getTableKey());
			binding.setColumnKey(fieldDefine.getColumnKey());
			this.ensureColumn(form, fieldDefine.getTableKey(), fieldDefine.getColumnKey(),fieldDefine.getFieldKeyType(),1005);
		}
		// Position is set here, and X and Y entries of the property map are skipped. Every other
		// key must name a set<Key>(String) method declared on MetaComponent itself, or
		// getDeclaredMethod throws NoSuchMethodException.
		me.setX(x);
		me.setY(y);
		// 按属性名反射调用对应的set方法
		StringHashMap propertyMap = fieldDefine.getPropertyMap();
		if(propertyMap != null ){
			Set<String> propertyNameSet = propertyMap.keySet();
			for (String propertyName : propertyNameSet) { 
				if ("X".equalsIgnoreCase(propertyName) || "Y".equalsIgnoreCase(propertyName)) {
					continue;
				}
				// Each value is cast to String, so a non-string entry in the property map throws
				// ClassCastException.
				String value = (String) propertyMap.get(propertyName);
				Method method = MetaComponent.class.getDeclaredMethod("set"+propertyName, String.class);
				if(method != null){ 
					method.invoke(me, value);
				}
			}
		}
		createCompons.add(me);
	}
	
	/**
	 * Follows createNumberEditor with a MetaDict: the item key comes from the define, the column
	 * data type is 1010, and position and reflective setters are applied in the same order.
	 */
	private void createDict(MetaForm form, List<MetaComponent> createCompons, BatchModifyFieldDefine fieldDefine, int x, int y) throws Throwable {

		MetaDict dict = new MetaDict();
		dict.setKey(fieldDefine.getFieldKey());
		dict.setItemKey(fieldDefine.getItemKey());
		dict.setCaption(fieldDefine.getCaption());
		if (fieldDefine.getTableKey() != null) {
			MetaDataBinding binding = dict.getDataBinding();
			if (binding == null) {
				binding = new MetaDataBinding();
				dict.setDataBinding(binding);
			}
			binding.setTableKey(fieldDefine.getTableKey());
			binding.setColumnKey(fieldDefine.getColumnKey());
			this.ensureColumn(form, fieldDefine.getTableKey(), fieldDefine.getColumnKey(),fieldDefine.getFieldKeyType(),1010);
		}
		dict.setX(x);
		dict.setY(y);
		// 按属性名反射调用对应的set方法
		StringHashMap propertyMap = fieldDefine.getPropertyMap();
		if(propertyMap != null ){
			Set<String> propertyNameSet = propertyMap.keySet();
			for (String propertyName : propertyNameSet) { 
				if ("X".equalsIgnoreCase(propertyName) || "Y".equalsIgnoreCase(propertyName)) {
					continue;
				}
				String value = (String) propertyMap.get(propertyName);
				Method method = MetaComponent.class.getDeclaredMethod("set"+propertyName, String.class);
				if(method != null){ 
					method.invoke(dict, value);
				}
			}
		}
		createCompons.add(dict);	
	}
	
	/**
	 * 确保字段的存在,如果不存在就自创建
	 * @param form 根表单
	 * @param tableKey 表key
	 * @param columnKey 字段key
	 * @param fieldKeyType 字段类型
	 * @param dataType 数据类型
	 */
	private void ensureColumn(MetaForm form, String tableKey, String columnKey,String fieldKeyType,int dataType) {
		// Adds a missing column to a data-object table. A null data source logs a warning, blank
		// table or column keys return, and an existing column key is left as is, so repeated calls
		// for one column add it once.
		MetaDataSource ds = form.getDataSource();
		if (ds == null) {
			LogSvr.getInstance().warn("批量修改表单配置定义错误,数据对象为空");
			return;
		}
		if(StringUtil.isEmptyStr(tableKey) || StringUtil.isEmptyStr(columnKey)){
			return;
		}
		// The table must already exist in the data object, because getTable's result is used
		// directly.
		MetaTable table = ds.getDataObject().getTable(tableKey);
		if (table.containsKey(columnKey)) {
			return;
		}
		
		// New columns use the column key as their caption. Only data type 1005 also gets precision
		// 16 and the fieldKeyType scale; for example, "3" gives scale 2.
		MetaColumn column = new MetaColumn();
		column.setKey(columnKey);
		column.setCaption(columnKey);
		column.setDataType(dataType);
		if(dataType == 1005){
			column.setDataType(1005);
			column.setPrecision(16);
			if (fieldKeyType.equalsIgnoreCase(BatchModifyFormFormula.QUANTITYFIELD_2)) {// 数量默认三位小数
				column.setScale(3);
			} else if (fieldKeyType.equalsIgnoreCase(BatchModifyFormFormula.MONEYFIELD_3)) {
				column.setScale(2);// 金额
			} else {
				column.setScale(0);// 其他默认0
			}
		}
		table.add(column);
	}
	
}
