/*
 * Loads forms and data objects from the shared factory, caches them, runs a caller's callback over
 * each one, and writes changed ones back. Form and referenced data object lookups go through
 * static caches, so later visits see the same in-memory instances. The for* loops clear the
 * context's change mark, run the callback, and save at once when the mark is set and global saving
 * is on. Otherwise callers queue objects with the delaySave methods and flush them with
 * triggerSave.
 */
package com.vellelia.erp.dataelement.update.excel.helper;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MetaFactoryActionTool {


	/**
	 * With no data source the result is null. A ref key that isBlankOrStrNull accepts means the
	 * data object is embedded in the form; otherwise it is looked up by key through the shared
	 * cache.
	 */
	public static MetaDataObject getDataObject(MetaForm metaForm) throws Throwable {
    	MetaDataSource dataSource = metaForm.getDataSource( );
    	MetaDataObject dataObject = null;
    	if(dataSource != null) {
    		if(StringUtil.isBlankOrStrNull(dataSource.getRefObjectKey()) ) {
    			dataObject = dataSource.getDataObject( );
    		}
    		else {
    			dataObject = getRefDataObject(dataSource.getRefObjectKey( ));
    		}
    	}
    	return dataObject;
	}
	
	public static MetaDataObject getRefDataObject(String refDataObjectKey) throws Throwable {
		// Uses containsKey rather than a null check, so a key whose load returned null is also
		// served from the cache and never reloaded.
		if(individuallyDefineDataObjectCacheMap.containsKey(refDataObjectKey)) {
			return individuallyDefineDataObjectCacheMap.get(refDataObjectKey);
		}
		MetaDataObject metaDataObject = MetaUtils.loadDataObject(MetaContext.getInstance().metaFactory, refDataObjectKey);
		individuallyDefineDataObjectCacheMap.put(refDataObjectKey, metaDataObject);
		return metaDataObject;
	}
    /**
     * 获取MetaForm
     * @param metaFormKey 字符串
     * @return MetaForm对象
     * @throws Throwable 
     */
    public static MetaForm getMetaForm(String metaFormKey) throws Throwable {
		// A cache hit returns the same instance, including edits made by earlier callbacks.
		if(metaFormCacheMap.containsKey(metaFormKey)) {
			return metaFormCacheMap.get(metaFormKey);
		}
		MetaForm metaForm = MetaUtils.loadMetaForm(MetaContext.getInstance().metaFactory, metaFormKey);
		// Null results are not cached, so a missing form is looked up again on every call.
		if(metaForm == null) return null;
		if(metaForm.getDataSource( ) != null) {
			String refObjectKey = metaForm.getDataSource( ).getRefObjectKey( );
			if(refObjectKey != null && !refObjectKey.isEmpty( )) {
				// Replaces the form's data object with the cached shared instance, so edits made
				// through the form reach the same object that getRefDataObject hands out.
				metaForm.getDataSource( ).setDataObject(getDataObject(metaForm));
			}
		}
		metaFormCacheMap.put(metaFormKey, metaForm);
		return metaForm;
    }
	/**
	 * All four maps are static and live for the whole run. LinkedHashMap keeps insertion order,
	 * and putting a key again replaces the value but keeps its first position.
	 */
	static Map<String, MetaDataObject> individuallyDefineDataObjectCacheMap = new LinkedHashMap<>();
	static Map<String, MetaForm> metaFormCacheMap = new LinkedHashMap<>();
	/**
	 * Save queues keyed by object key: queuing the same key twice keeps only the latest object.
	 */
	static Map<String, MetaForm> delaySaveMetaFormMap = new LinkedHashMap<>();
	static Map<String, MetaDataObject> delaySaveDataObjectMap = new LinkedHashMap<>();
    public static void delaySaveMetaForm(MetaForm metaForm) throws Throwable {
    	delaySaveMetaFormMap.put(metaForm.getKey( ), metaForm);
    }
    public static void delaySaveRefDataObject(MetaDataObject refDataObject) throws Throwable {
    	delaySaveDataObjectMap.put(refDataObject.getKey( ), refDataObject);
    }
    /**
     * Writes queued forms first, then queued data objects, each in the order first queued. Both
     * queues are cleared only after every save succeeds; if a save throws, the queues keep their
     * entries.
     */
    public static void triggerSave() throws Throwable { 
    	for(MetaForm value : delaySaveMetaFormMap.values( )) {
    		saveMetaForm(value);
    	}
    	for(MetaDataObject value : delaySaveDataObjectMap.values( )) {
    		MetaUtils.saveMetaDataObject(MetaContext.getMetaFactory( ), value);
    	}
    	delaySaveMetaFormMap.clear();
    	delaySaveDataObjectMap.clear();
    }
    private static void saveMetaForm(MetaForm metaForm) throws Throwable {
    	IMetaFactory metaFactory = MetaContext.getMetaFactory( );
		// The version is lowered by one before the save, the same step every form save here takes.
		metaForm.setVersion(metaForm.getVersion( ) - 1) ;
		MetaUtils.saveMetaForm(metaFactory, metaForm);
		if(metaForm.getDataSource( ) != null) {
			String refObjectKey = metaForm.getDataSource( ).getRefObjectKey( );
			// This path writes the data object only when the form references it by key and its
			// AppRunType attribute converts to 2. Embedded data objects are not written here.
			if(!StringUtil.isBlankOrStrNull(refObjectKey)) {
				MetaDataObject dataObject = metaForm.getDataSource( ).getDataObject( );
				if(dataObject != null) {
					String appRunType = dataObject.getAttribute("AppRunType");
					if(TypeConvertor.toInteger(appRunType).intValue( ) == 2) {
						MetaUtils.saveMetaDataObject(metaFactory, dataObject);
					}
				}
			}
		}
    }
	/**
	 * 遍历给定单据, 动作类似于forEach遍历
	 * @param metaFormAction 动作函数,
	 * @param form 单据列表
	 * @throws Throwable
	 */
    public static void forMetaForm(IObjectConsumer<MetaForm> metaFormAction, MetaForm... form) throws Throwable {
    	MetaContext mc = MetaContext.getInstance();
    	IMetaFactory metaFactory = mc.metaFactory;
    	for(MetaForm metaForm : form) {
    		// The mark is cleared per form, so one form's change does not cause saves of later
    		// forms.
    		mc.resetChangeMark();
			metaFormAction.accept(mc, metaForm);
			
			// Both the callback's mark and isSaveChangeGlobal must be true. With
			// isSaveChangeGlobal false nothing is written, and callers rely on the delay-save
			// queues.
			if(mc.isChangePerAction( ) && mc.isSaveChangeGlobal) {
				metaForm.setVersion(metaForm.getVersion( ) - 1) ;
				MetaUtils.saveMetaForm(metaFactory, metaForm);
				if(metaForm.getDataSource( ) != null) {
					String refObjectKey = metaForm.getDataSource( ).getRefObjectKey( );
					// Only an embedded data object (blank ref key) is written with the form; a
					// referenced one is left for other paths.
					if(StringUtil.isBlankOrStrNull(refObjectKey)) {
						MetaDataObject dataObject = metaForm.getDataSource( ).getDataObject( );
						if(dataObject != null) {
							MetaUtils.saveMetaDataObject(metaFactory, dataObject);
						}
					}
				}
			}
    	}
    }

	/**
	 * 遍历所有单据, 动作类似于forEach遍历
	 * @param metaFormAction 动作函数
	 * @throws Throwable
	 */
    public static void forMetaForm(IObjectConsumer<MetaForm> metaFormAction) throws Throwable {
    	MetaContext mc = MetaContext.getInstance();
    	IMetaFactory metaFactory = mc.metaFactory;
    	// Walks every form profile in the factory. Profiles with a non-blank extend value, and
    	// forms that fail to load, are skipped.
    	List<MetaFormProfile> metaFormList = metaFactory.getMetaFormList( );
    	for(MetaFormProfile metaFormProfile : metaFormList) {
			mc.resetChangeMark();
    		if(!StringUtil.isBlankOrStrNull(metaFormProfile.getExtend( ))) {
    			continue;
    		}
    		MetaForm metaForm = MetaFactoryActionTool.getMetaForm(metaFormProfile.getKey( ));
        	if(metaForm == null) continue;

			metaFormAction.accept(mc, metaForm);
			
			// Only the form itself is saved here, not its data object.
			if(mc.isChangePerAction( ) && mc.isSaveChangeGlobal) {
				metaForm.setVersion(metaForm.getVersion( ) - 1) ;
				MetaUtils.saveMetaForm(metaFactory, metaForm);
			}
    	}
    }


    /**
     * Collects keys of forms whose data objects were already visited as embedded in the profile
     * pass. It is static and never cleared, so keys persist across calls.
     */
    static Set<String> omittedFormKeySet = new HashSet<> ();
	/**
	 * 遍历所有独立的数据对象和单据内置的数据对象, 动作类似于forEach遍历, 会保存动作, 
	 * @param metaFormAction 动作函数
	 * @throws Throwable
	 */
    public static void forDataObject(IObjectConsumer<MetaDataObject> metaFormAction) throws Throwable {
    	MetaContext mc = MetaContext.getInstance();
    	IMetaFactory metaFactory = mc.metaFactory;
    	List<MetaDataObjectProfile> metaFormList = metaFactory.getDataObjectList( );
    	for(MetaDataObjectProfile metaDataObjectProfile : metaFormList) {
			mc.resetChangeMark();
    		if(!StringUtil.isBlankOrStrNull(metaDataObjectProfile.getExtend( ))) {
    			continue;
    		}
    		MetaForm metaForm = null;
    		MetaDataObject dataObject;
    		// A profile with no resource is treated as embedded in its form: the form is loaded
    		// through the cache and its data source supplies the object. Otherwise the object is
    		// loaded by profile key as a standalone one.
    		if(metaDataObjectProfile.getResource( ) == null){
    			omittedFormKeySet.add(metaDataObjectProfile.getFormKey( ));
    			metaForm = MetaFactoryActionTool.getMetaForm(metaDataObjectProfile.getFormKey( ));
				if(metaForm == null) continue;

				dataObject = metaForm.getDataSource( ).getDataObject( );
			}else {
				dataObject = MetaFactoryActionTool.getRefDataObject(metaDataObjectProfile.getKey( ));
			}

    		metaFormAction.accept(mc, dataObject);
			
			// Saving follows ownership: an embedded object is written by saving its whole form,
			// and a standalone one is saved on its own.
			if(mc.isChangePerAction( ) && mc.isSaveChangeGlobal) {
				
				// 单据内置的数据对象随单据一起保存
				if(metaForm != null) {
					metaForm.setVersion(metaForm.getVersion( ) - 1) ;
					MetaUtils.saveMetaForm(metaFactory, metaForm);
				}else {
					MetaUtils.saveMetaDataObject(metaFactory, dataObject);
				}

			}
    	}
    	
    	// This second pass covers forms whose embedded data object was not reached above. The
    	// callback's mark travels through the shared context, so forMetaForm saves the whole form
    	// when the callback changed its data object. A form whose key was recorded in the first
    	// pass returns early, so its data object is not visited twice.
    	forMetaForm((metaContext, form)->{
    		if(omittedFormKeySet.contains(form.getKey( ))) return;
    		if(form.getDataSource( ) != null) {
    			String refObjectKey = form.getDataSource( ).getRefObjectKey( );
    			if(StringUtil.isBlankOrStrNull(refObjectKey)) {
    				MetaDataObject dataObject = form.getDataSource( ).getDataObject( );
    				if(dataObject != null) {
    					metaFormAction.accept(metaContext, dataObject);
    				}
    			}
    		}
    	
    	});

    }

}
