/*
 * Indexes the fields of one MetaForm for import/export. The constructor first fills the key-field
 * and org-status maps from the organisation identities. It then walks each top-level component of
 * control type 20000 recursively, collecting tab page keys in scan order and the components that
 * sit directly under each tab page. After that, callers register fields through addFieldInfo, and
 * each FieldInfo reads those maps while it is built. getSortedFields then returns all registered
 * fields ordered by tab and by layout position.
 */
package com.vellelia.erp.io;

import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FieldInfos implements ImportExportConst{
	
	/**
	 * Fallback tab for fields no lookup can place. It is appended to tabPanelKeys last, so its
	 * fields sort after every scanned tab.
	 */
	public static final String temTab = "TEMP_TAB";//临时表页
	private final IDLookup idLookup;
	private final MetaForm metaForm;
	
	/**
	 * Maps a data field key to the head field it pairs with; a non-blank value marks the field as
	 * a key field.
	 */
	private Map<String, String> keyFields;
	private Map<String, FieldInfo> fieldInfoByKey;				//表的字段集合
	/**
	 * LinkedHashMap, so tabs keep the order in which their first field was registered.
	 */
	private Map<String, List<FieldInfo>> fieldInfosByTab;	//可操作的字段与表页所在 以表页为key
	private List<String> tabPanelKeys;// 		：页签集合
	/**
	 * Tab page key to the set of component keys directly under it, stored as key-to-itself maps.
	 */
	private Map<String, Map<String, String>> tabChildKeys;// ：表保存的页签及其所在的表页	
	private final OrganizationDataIdentity[] orgDataIdentities;
	private Map<String, String> identityFields;//表各页签中和组织要素对应的字段
    private Map<String, String> orgStatusFields;
	
	
	public FieldInfos(MetaForm metaForm, OrganizationDataIdentity[] orgDataIdentities){
		keyFields = new HashMap<String,String>();
		fieldInfoByKey = new HashMap<String,FieldInfo>();
		fieldInfosByTab = new LinkedHashMap<String, List<FieldInfo>>();
		tabPanelKeys = new ArrayList<String>();
		tabChildKeys = new HashMap<String, Map<String,String>>();	
		idLookup = IDLookup.getIDLookup(metaForm);
		this.orgDataIdentities = orgDataIdentities;	
		this.metaForm = metaForm;
		// For form type 2, RelationalKey is mapped to itself, which makes it a key field.
		if(metaForm.getFormType() == 2)
			keyFields.put(RELATIONALKEY, RELATIONALKEY);//表单类型为 2 时，RelationalKey字段也保留
		if(orgDataIdentities != null) initOrgMaps();
		MetaBody temBody = metaForm.getMetaBody();
		for(int i = 0; i < temBody.size(); i++){
			MetaComponent temCompoent = temBody.get(i);
			if(temCompoent.getControlType() == 20000){
				scanComponents(temCompoent);
			}
		}
		// Added after the scan so the temporary tab always comes last in the tab order.
		tabPanelKeys.add(temTab);
	}
	
	/**
	 * Goes one level deep into sonOrgDatas. dataFields and headFields are paired by index, so
	 * headFields needs at least as many entries as dataFields. A later identity with the same tab
	 * key or data field overwrites an earlier one.
	 */
	private void initOrgMaps(){
		identityFields = new HashMap<String, String>();
        orgStatusFields = new HashMap<String, String>();
		//识别和生成表头的组织要素字段
		for (OrganizationDataIdentity tempData : orgDataIdentities){
			identityFields.put(tempData.tabPanelKey, tempData.identityField);
			for(int i = 0; i < tempData.dataFields.length; i++){
				keyFields.put(tempData.dataFields[i], tempData.headFields[i]);
			}
            if(!StringUtil.isBlankOrNull(tempData.statusKey)) 
                orgStatusFields.put(tempData.statusKey, tempData.statusKey);
			if(tempData.sonOrgDatas != null){
				for(OrganizationDataIdentity temSonData : tempData.sonOrgDatas){
					identityFields.put(temSonData.tabPanelKey, temSonData.identityField);
					for(int j = 0; j < temSonData.dataFields.length; j++){
						keyFields.put(temSonData.dataFields[j], temSonData.headFields[j]);
					}
					 if(!StringUtil.isBlankOrNull(temSonData.statusKey)) 
	                        orgStatusFields.put(temSonData.statusKey, temSonData.statusKey);
				}
			}
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Map<String, FieldInfo> getSortedFields() {
		Map<String, FieldInfo> result = new LinkedHashMap<String, FieldInfo>();
		for (String tabKey : this.tabPanelKeys) {
			List<FieldInfo> infos = this.fieldInfosByTab.get(tabKey);
			if(infos == null || infos.isEmpty()){
				continue;
			}
			Collections.sort(infos, new Comparator() {
				public int compareFields(FieldInfo obj1, FieldInfo obj2) {
					//实现整理的算法
					boolean gridCell = obj1.isGridCell();
					boolean gridCell2 = obj2.isGridCell();
					String key1 = obj1.getFieldKey();
					String key2 = obj2.getFieldKey();
					String gridKey1 = idLookup.getGridKeyByFieldKey(key1);
					String gridKey2 = idLookup.getGridKeyByFieldKey(key2);
					// Within a tab, non-grid fields come before grid cells, and cells of the same
					// grid follow column order. For cells of different grids, a top-level grid
					// comes before a child grid. Otherwise, grids on the same panel are ordered by
					// the grid's own position, and grids on different panels by the panel's index
					// in tabPanelKeys.
					if(gridCell && gridCell2 && gridKey1.equals(gridKey2)){
						return Integer.compare(obj1.getColumnIndex(), obj2.getColumnIndex());
					}else if(gridCell && gridCell2){
						MetaGrid grid1 = idLookup.getMetaGridByGridKey(gridKey1);
						MetaGrid grid2 = idLookup.getMetaGridByGridKey(gridKey2);
						
						String panelKey1 = idLookup.getPanelKeyByFieldKey(gridKey1);
						String panelKey2 = idLookup.getPanelKeyByFieldKey(gridKey2);
						String parent1 = grid1.getParentGridKey();
						String parent2 = grid2.getParentGridKey();
						if(!StringUtil.isBlankOrNull(parent1) && StringUtil.isBlankOrNull(parent2)){//第二个是父类成员
            				return 1;
						}else if(StringUtil.isBlankOrNull(parent1) && !StringUtil.isBlankOrNull(parent2)){//第一个是父类成员
            				return -1;
            			} 
						
						if(panelKey1.equals(panelKey2)){
            				return comparePosition(grid1.getX(), grid1.getY(), grid2.getX(), grid2.getY());
            			} else{
            				return Integer.compare(tabPanelKeys.indexOf(panelKey1), tabPanelKeys.indexOf(panelKey2));
            			}
					}else if(gridCell){ //gridCell2 is false
						return 1;
					}else if(gridCell2){
	                    return -1;
	                } 
					// Two non-grid fields are ordered by row, then by column: y=1 comes before
					// y=2, and at equal y=2, x=1 comes before x=5.
					return comparePosition(obj1.getX(), obj1.getY(), obj2.getX(), obj2.getY());
				}
				
				private int comparePosition(int x1, int y1, int x2, int y2) {
                    if(y1 == y2){
                        return Integer.compare(x1, x2);
                    } else{
                        return Integer.compare(y1, y2);
                    }
                }

                public int compare(Object o1, Object o2) {
					FieldInfo obj1 = (FieldInfo)o1;
					FieldInfo obj2 = (FieldInfo)o2;
					return  compareFields(obj1, obj2);
				}
			});
			for (FieldInfo fieldInfo : infos) {
				result.put(fieldInfo.getFieldKey(), fieldInfo);
			}		
		}
		return result;
	}
	
	public FieldInfo addFieldInfo(MetaComponent component, boolean isRequired) throws Exception{
		FieldInfo info =  new FieldInfo(this, component, isRequired);
		return registerFieldInfo(info);
	}
	
	public FieldInfo addFieldInfo(MetaGridCell cell, boolean isRequired) throws Exception{
		FieldInfo info =  new FieldInfo(this,cell, isRequired);
		return registerFieldInfo(info);
	}
	
	/**
	 * Registers a field under its key and appends it to its tab's list; a repeated key replaces
	 * the map entry but adds a second list entry.
	 */
	private FieldInfo registerFieldInfo(FieldInfo fieldInfo){
        String fieldKey = fieldInfo.getFieldKey();
        String viewTabPaneKey = fieldInfo.getViewTabPaneKey();
        fieldInfoByKey.put(fieldKey, fieldInfo);
        List<FieldInfo> infos = fieldInfosByTab.get(viewTabPaneKey);        
        if(infos == null){
			infos = new ArrayList<FieldInfo>();
			fieldInfosByTab.put(viewTabPaneKey, infos);
		}
        infos.add(fieldInfo);
        return fieldInfo;
    }
	
	/**
	 * Only a component's direct tab-page parent is recorded. Deeper descendants are still scanned,
	 * but they are listed only when their own parent is a tab page.
	 */
	private void scanComponents(MetaComponent parent){
		int parentType = parent.getControlType();
		for (int i = 0; i < parent.getComponentCount(); i++) {
			MetaComponent temCompoent = parent.getComponent(i);
			String key = temCompoent.getKey();
			int controlType = temCompoent.getControlType();
			// Types below 15, plus 217 and 247, count as tab pages. Other components whose direct
			// parent is a tab page are recorded under that parent's key. Every child is scanned
			// recursively either way.
			if(controlType >= 15 && controlType != 217 && controlType != 247){
				if(parentType < 15 || parentType == 217 || parentType == 247) {
	            	//AssistComponent 保存件所在的表页集合
	                String parentKey = parent.getKey();
	            	Map<String, String> temTabComponents = tabChildKeys.get(parentKey);
	                if (temTabComponents == null) {
	                	temTabComponents = new HashMap<String, String>();
	                	tabChildKeys.put(parentKey, temTabComponents);
	                }
	                temTabComponents.put(key, key);
	            }
			}else{//Panel 页签集合
				tabPanelKeys.add(key);
			}
			scanComponents(temCompoent);
		}
	}

	/**
	 * Returns the first tab in HashMap iteration order whose child set holds the key, or "" when
	 * none does; FieldInfo then falls back to TEMP_TAB.
	 */
	public String getTabByFieldKey(String fieldKey) {
		String tabKey = "";
		if(tabChildKeys == null || tabChildKeys.size() == 0){
			return  tabKey;
		}
		for(Map.Entry<String, Map<String, String>> tabs : tabChildKeys.entrySet()){ 
	    	tabKey = tabs.getKey(); 
	        Map<String, String> assistFields = tabs.getValue();
	        if(assistFields != null && assistFields.containsKey(fieldKey)){
	        	return tabKey;
	        }
	    }
	    return "";
	}
	
	/**
	 * Returns the paired head field, or null when the key is not mapped.
	 */
	public String getKeyField(String fieldKey){
		if(keyFields == null)
			return null;
		return keyFields.get(fieldKey);
	}
	
    /**
     * Always false when no organisation identities were passed in, because the map then stays
     * null.
     */
    public boolean isOrgStatusField(String fieldKey){
        if(orgStatusFields == null)
            return false;
        if(orgStatusFields.get(fieldKey) != null)
            return true;
        return false;
    }
    
    public MetaForm getMetaForm(){
    	return metaForm;
    }
}
