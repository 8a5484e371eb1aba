/*
 * Adapts component traversal to check-list boxes. scanAndRepair hands this visitor and the factory
 * to the shared SolutionComponentTraversal instance. For a stand-alone check-list box, or a grid
 * cell with check-list properties, doAction stores the default value in attrs and passes the key
 * and properties to the wrapped action. The pre and post hooks are forwarded to that action
 * unchanged.
 */
package com.vellelia.erp.tool.updateconfig.component.checklistbox;

import com.vellelia.erp.tool.updateconfig.component.base.IUserAction;
import com.vellelia.erp.tool.updateconfig.component.base.MetaConstants;
import com.vellelia.erp.tool.updateconfig.component.traversal.SolutionComponentTraversal;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.Map;

public class CheckListBoxVisitor4CheckList implements IUserAction<AbstractMetaObject, MetaFormProfile, Integer>{

	/**
	 * This action does the real work: it receives the profile, each check-list box's properties
	 * with attrs, and the post hook.
	 */
	private IUserAction<MetaCheckListBoxProperties, MetaFormProfile, Object> updateAction; 

	public CheckListBoxVisitor4CheckList(IUserAction<MetaCheckListBoxProperties, MetaFormProfile, Object> updateAction) {
		this.updateAction = updateAction;
	}

	public void scanAndRepair(IMetaFactory metaFactory) throws Throwable {
		SolutionComponentTraversal traversal = SolutionComponentTraversal.getInstance();
		traversal.accept(this, metaFactory);
	}


	/**
	 * p is unboxed here, so a null code would throw.
	 */
	@Override
	public boolean match(Integer p) {
		// 只处理 -1 与 202 两种类型
		if(p.intValue() == -1 || 202 == p.intValue())		
			return true;
		return false;
	}

	@Override
	public void preAction(MetaFormProfile data) {
		updateAction.preAction(data);
	}

	@Override
	public AbstractMetaObject doAction(String key, AbstractMetaObject meta, Map<String, Object> attrs) {
		// A case-insensitive map is created when none is given, so the default value can always be
		// stored. A map that is passed in is modified in place.
		if(attrs == null) {
			attrs = new HashMapIgnoreCase();
		}
		if(meta instanceof MetaCheckListBox) {
			attrs.put(MetaConstants.ATTR_DefaultValue, ((MetaCheckListBox)meta).getDefaultValue());
			updateComboBox(((MetaCheckListBox)meta).getKey(), ((MetaCheckListBox)meta).getProperties(), attrs);
		}else if(meta instanceof MetaGridCell) {
			MetaGridCell metaCell = (MetaGridCell) meta;
			// Grid cells with other property types are ignored and returned as they are.
			if(metaCell.getProperties() instanceof MetaCheckListBoxProperties) {
				attrs.put(MetaConstants.ATTR_DefaultValue, metaCell.getDefaultValue());
				updateComboBox(metaCell.getKey(), (MetaCheckListBoxProperties) metaCell.getProperties(), attrs);
			}
		}
		// The meta object itself is always returned; any change is made by the wrapped action on
		// the properties object.
		return meta;
	}

	@Override
	public void postAction(Object data) {
		updateAction.postAction(data);	
	}

	private void updateComboBox(String key, MetaCheckListBoxProperties metaCombobox, Map<String, Object> attrs) {
		updateAction.doAction(key, metaCombobox, attrs);
	}


}
