/*
 * Connects a single combo box action to the solution-wide traversal. scanAndRepair hands this
 * visitor to the SolutionComponentTraversal singleton. preAction and postAction forward straight
 * to the wrapped action. doAction unwraps either a combo box control or a grid cell with combo box
 * properties. It then passes those properties to the wrapped action, with the component's default
 * value stored under the "DefaultValue" attribute. Any other kind of meta object is returned
 * without being touched.
 */
package com.vellelia.erp.tool.updateconfig.component.combobox.action;

import com.vellelia.erp.tool.updateconfig.component.base.IUserAction;
import com.vellelia.erp.tool.updateconfig.component.traversal.SolutionComponentTraversal;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.Map;

public class ComboBoxVisitor implements IUserAction<AbstractMetaObject, MetaFormProfile, Integer> {

	private IUserAction<MetaComboBoxProperties, MetaFormProfile, Object> updateAction;
	
	public ComboBoxVisitor(IUserAction<MetaComboBoxProperties, MetaFormProfile, Object> updateAction) {
		this.updateAction = updateAction;
	}
	
	public void scanAndRepair(IMetaFactory metaFactory) throws Throwable
	{
		SolutionComponentTraversal traversal = SolutionComponentTraversal.getInstance();
		traversal.accept(this, metaFactory);
	}
	
	@Override
	public boolean match(Integer p) {
		// -1: grid cell combo box, 204: combo box component
		if (p.intValue() != -1 && 204 != p.intValue()) {
			return false;
		}
		return true;
	}

	@Override
	public void preAction(MetaFormProfile data) {
		this.updateAction.preAction(data);
	}

	@Override
	public AbstractMetaObject doAction(String key, AbstractMetaObject meta, Map<String, Object> attrs) {
		if (attrs == null)
		{
			attrs = new HashMapIgnoreCase();
		}
		if (meta instanceof MetaComboBox)
		{
			MetaComboBox metaCombox = (MetaComboBox) meta;
			// This entry must be in place before the action runs, because
			// DefaultValueErrorCollector reads it from there.
			attrs.put("DefaultValue", metaCombox.getDefaultValue());
			
			updateComboBox(metaCombox.getKey(), metaCombox.getProperties(), attrs);
		}
		else if (meta instanceof MetaGridCell)
		{
			MetaGridCell metaCell = (MetaGridCell) meta;
			// Only cells with combo box properties go on.
			if (metaCell.getProperties() instanceof MetaComboBoxProperties)
			{
				attrs.put("DefaultValue", metaCell.getDefaultValue());
				updateComboBox(metaCell.getKey(), (MetaComboBoxProperties) metaCell.getProperties(), attrs);
			}
		}
		// The wrapped action's return value is ignored, so only changes it makes in place to the
		// properties take effect.
		return meta;
	}
	
	@Override
	public void postAction(Object data) {
		this.updateAction.postAction(data);
	}
	
	private void updateComboBox(String key, MetaComboBoxProperties metaCombobox, Map<String, Object> attrs) {
		this.updateAction.doAction(key, metaCombobox, attrs);
	}
}
