/*
 * Flattens nested split panels in every form: a split panel placed directly inside another split
 * panel with the same Orientation attribute has its children lifted into the outer panel, with
 * their split sizes recomputed against the slot the inner panel occupied. update(MetaForm) runs
 * the recursive update on each split panel of the form, and the form is saved only if one of those
 * calls changed something. The static countMetaComp counter is shared by all recursive calls and
 * offsets insertion positions in the outermost panel.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SplitPanelUpdate {
	
	public static void main(String[] args) throws Throwable {
		IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		MetaForm metaForm = null;
		for (MetaFormProfile metaFormProfile : metaFormList) {
			metaForm = MetaUtils.loadMetaForm(metaFactory, metaFormProfile.getKey());
			if (metaForm != null) {
				if(update(metaForm)) {
					MetaUtils.saveMetaForm(metaFactory, metaForm);
				}
			}
		}
	}
	/**
	 * Number of components inserted into the outermost panel for the current slot; nested calls
	 * increment the same counter, so positions i + countMetaComp land after everything already
	 * inserted.
	 */
	static int countMetaComp = 0;
	private static boolean update(MetaForm metaForm) throws Throwable{
		boolean update = false;
		
		// Every split panel found is treated as an outermost panel in turn; iteration follows the
		// HashMap, so the order in which split panels are visited is unspecified.
		HashMap<String, AbstractMetaObject>  allUIComponents = metaForm.getAllUIComponents();
		Iterator<Map.Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet().iterator();
		MetaSplitPanel metaSplitPanel = null;
		while (iterator.hasNext()) {
			Map.Entry<String, AbstractMetaObject> entry = iterator.next();
			AbstractMetaObject abstractMetaObject = entry.getValue();
			if(!(abstractMetaObject instanceof MetaSplitPanel)){
				continue;
			}else{
				metaSplitPanel = (MetaSplitPanel)abstractMetaObject;
			}
			if(update(metaSplitPanel,metaSplitPanel,false,null,null,0) ){
				update = true;
			}
		}
		return update;
	}
	
	/**
	 * metaSplitPanel_frist receives all lifted components, metaSplitPanel_curr is the panel being
	 * scanned, chaild marks a nested call, p_size is the outer slot's size, defs is curr's size
	 * inside its parent, and index is the outer slot position where insertion starts.
	 */
	private static boolean update(MetaSplitPanel metaSplitPanel_frist,MetaSplitPanel metaSplitPanel_curr,boolean chaild,DefSize p_size,DefSize defs,int index){
		boolean update = false;
		ArrayList<MetaComponent> metaComponents = metaSplitPanel_curr.getComponentArray();
		
		String orientation_curr = metaSplitPanel_curr.getAttribute("Orientation");
		if(orientation_curr == null){
			orientation_curr = "";
		}
		
		MetaSplitPanel metaSplitPanel_chaild = null;
		String orientation_chaild = null;
		MetaComponent metaComponent = null;
		MetaComponent metaComponent_chaild_chaild = null;
		for (int i = 0; i < metaComponents.size(); i++) {
			// Only the top-level call resets the counter, so nested calls keep appending after
			// components already inserted for this slot.
			if(!chaild){
				countMetaComp = 0;
			}
			metaComponent = metaComponents.get(i);
			if(!(metaComponent instanceof MetaSplitPanel)){
				// in a nested panel, move components into the outermost panel when orientations match
				if(chaild){
					String orientation_first = metaSplitPanel_frist.getAttribute("Orientation");
					if(orientation_first == null){
						orientation_first = "";
					}
					if(orientation_curr.equals(orientation_first)){
						MetaSplitSize metaSplitSize = new MetaSplitSize();
						DefSize slotSize = null;
						// Size of curr's slot in the outermost panel: a type 0 defs is copied, a
						// type 1 defs is taken as a percentage of p_size, e.g. p_size (1, 60) and
						// defs (1, 50) give (1, 30). Other combinations leave slotSize null.
						if(defs.getSizeType() == 0 ){
							slotSize = new DefSize(0, defs.getSize());
						}else if(defs.getSizeType() == 1 && (p_size.getSizeType() == 1 || p_size.getSizeType() == 0) ){
							double currSize_Ratio = defs.getSize()/100.0;
							slotSize = new DefSize(p_size.getSizeType(),(int)Math.floor(p_size.getSize() * currSize_Ratio));
						}
						DefSize ownSize = metaSplitPanel_curr.getSplitSize().get(i).getSize();
						// Continuing the example, a component of size (1, 40) becomes floor(30 *
						// 0.4) = (1, 12); type 0 sizes are copied unchanged, and otherwise the new
						// MetaSplitSize keeps its default size.
						if(ownSize.getSizeType() == 0 ){
							metaSplitSize.setSize(new DefSize(0, ownSize.getSize()));
						}else if(slotSize != null && ownSize.getSizeType() == 1 ){
							metaSplitSize.setSize(new DefSize(slotSize.getSizeType(),(int)Math.floor(slotSize.getSize() * (ownSize.getSize()/100.0))));
						}
						
						// Size and component go to the same position so the split-size list stays
						// aligned with the component list.
						metaSplitPanel_frist.getSplitSize().add(index + countMetaComp, metaSplitSize);
						((MetaPanel)metaSplitPanel_frist).addComponent(index + countMetaComp, metaComponent);
						countMetaComp++;
					}
				}
				continue;
			}
			metaSplitPanel_chaild = (MetaSplitPanel)metaComponent;
			orientation_chaild = metaSplitPanel_chaild.getAttribute("Orientation");
			if(orientation_chaild == null){
				orientation_chaild = "";
			}
			// Only a child with the same orientation is flattened; a child split panel of another
			// orientation stays where it is.
			if(orientation_chaild.equals(orientation_curr)){
				metaSplitPanel_curr.removeComponent(metaComponent);
				
				ArrayList<MetaComponent> metaSplitPanel_chaild_chailds = metaSplitPanel_chaild.getComponentArray();
				
				for (int j = 0; j < metaSplitPanel_chaild_chailds.size(); j++) {
					// At the top level curr is the outermost panel, so the removed child's split
					// size sits at i + countMetaComp, pushed right by each insertion; it serves as
					// the parent size and is removed after this loop.
					DefSize p_defSize = metaSplitPanel_curr.getSplitSize().get(i + countMetaComp).getSize();
					DefSize defSize = metaSplitPanel_chaild.getSplitSize().get(j).getSize();
					metaComponent_chaild_chaild = metaSplitPanel_chaild_chailds.get(j);
					
					String orientation_chaild_chaild = metaComponent_chaild_chaild instanceof MetaSplitPanel
							? ((MetaSplitPanel)metaComponent_chaild_chaild).getAttribute("Orientation") : null;
					if(metaComponent_chaild_chaild instanceof MetaSplitPanel
							&& orientation_curr.equals(orientation_chaild_chaild == null ? "" : orientation_chaild_chaild) ){
						// A grandchild split panel with the same orientation is flattened
						// recursively into the outermost panel, using this slot's size as its
						// parent size and i as its start position.
						update(metaSplitPanel_frist,(MetaSplitPanel)metaComponent_chaild_chaild, true,p_defSize,defSize, i);
					}else{
						MetaSplitSize metaSplitSize = new MetaSplitSize();
						if(defSize.getSizeType() == 0 ){
							metaSplitSize.setSize(new DefSize(0, defSize.getSize()));  
						}else if(defSize.getSizeType() == 1 && (p_defSize.getSizeType() == 1 || p_defSize.getSizeType() == 0) ){
							double currSize_Ratio = defSize.getSize()/100.0;
							metaSplitSize.setSize(new DefSize(p_defSize.getSizeType(),(int)Math.floor(p_defSize.getSize() * currSize_Ratio)));
						}
						
						metaSplitPanel_frist.getSplitSize().add(i + countMetaComp, metaSplitSize);
						((MetaPanel)metaSplitPanel_frist).addComponent(i + countMetaComp, metaComponent_chaild_chaild);
						countMetaComp++;
					}
				}
				// Drops the removed child's split size; i-- makes the next pass revisit index i,
				// which now holds the first lifted component.
				metaSplitPanel_curr.getSplitSize().remove(i + countMetaComp);
				i--;
				update = true;
			}
		}
		return update;
	}
}
