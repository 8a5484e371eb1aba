/*
 * A batch pass that loads a solution, loads every listed form, passes each one to update and saves
 * only the forms it reports as changed.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 1、对 Cond_ 开头的条件表单，从网格布局面板中移除 BShowCodition 组件
 */
public class MetaFormUpdateByDialog {
	
	public static void main(String[] args) throws Throwable {
		IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));
		
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		MetaForm metaForm = null;
		for(MetaFormProfile formProfile : metaFormList) {
			metaForm = MetaUtils.loadMetaForm(metaFactory, formProfile.getKey());
			// Forms that fail to load come back null and are skipped rather than stopping the run.
			if(metaForm == null) continue;
			if(update(metaForm)) {
				MetaUtils.saveMetaForm(metaFactory, metaForm);
			}
		}
	}
	
	/**
	 * Reports a change for a Cond_ form as soon as any grid layout panel is seen, whether or not
	 * that panel held the component, so such forms are saved.
	 */
	private static boolean update(MetaForm metaForm)  throws Throwable{
		boolean update = false;
		if(metaForm.getKey().startsWith("Cond_")){
			HashMap<String,AbstractMetaObject> compMap = metaForm.getAllUIComponents();
			// The iterator only reads the map; the removal happens inside each panel, not in this
			// map.
			Iterator<Map.Entry<String,AbstractMetaObject>> entryIterator = compMap.entrySet().iterator();
			while(entryIterator.hasNext()){
				Map.Entry<String,AbstractMetaObject> entry = entryIterator.next();
				AbstractMetaObject comp = entry.getValue();
				if(comp instanceof MetaGridLayoutPanel){
					MetaGridLayoutPanel p = (MetaGridLayoutPanel) comp;
					p.removeComponent("BShowCodition");
					update = true;
				}
			}
		}
		return update;
	}
}
