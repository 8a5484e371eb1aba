/*
 * Visits every form in a solution's form list. Each form is loaded, attached to its profile, and
 * bracketed by preAction and postAction with that profile; in between, each UI component is
 * offered to the action. A component is tested with match on its control type and, if it matches,
 * passed to doAction with its key. Grids (control type 217) also offer each cell of their detail
 * row, matched on cell type. One shared instance is available through getInstance.
 */
package com.vellelia.erp.tool.updateconfig.component.traversal;

import com.vellelia.erp.tool.updateconfig.component.base.IUserAction;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SolutionComponentTraversal {
	
	private static SolutionComponentTraversal instance = new SolutionComponentTraversal();
	
	public void accept(IUserAction<AbstractMetaObject, MetaFormProfile, Integer> action, IMetaFactory metaFactory) throws Throwable {
		
		MetaFormProfile profile = null;
		MetaForm metaForm = null;
		
		MetaFormList metaFormList = metaFactory.getMetaFormList();	
		
		// A null form list only prints a message, and no action hook runs.
		if (metaFormList == null) {
			System.err.println("没有任何表单！");
			return;
		}
		
		for (Iterator<MetaFormProfile> it = metaFormList.iterator(); it.hasNext();) {

			profile = it.next();
			System.out.println(new StringBuilder("开始处理:").append(profile.getResource()).append(" ...").toString());
			metaForm = MetaUtils.loadMetaForm(metaFactory, profile.getKey());
			// This makes the loaded form reachable from the profile that preAction and postAction
			// receive.
			profile.setForm(metaForm);
			
			/* pre action */
			action.preAction(profile);
			
			/* do action */
			acceptForm(action, metaForm);
			
			/* post action */
			action.postAction(profile);
			
			System.out.println("处理完成！！！");
		}
	}
	
	private void acceptForm(IUserAction<AbstractMetaObject, MetaFormProfile, Integer> action, MetaForm metaForm) {

		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		MetaComponent metaComponent = null;
		
		if (allUIComponents == null) {
			return;
		}
		
		// Components come in HashMap iteration order, so the order in which they are visited is
		// unspecified.
		for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
		
			AbstractMetaObject meta = entry.getValue();
			
			/* 处理所有MetaComponent控件 */
			if (meta instanceof MetaComponent) {
				
				metaComponent = (MetaComponent) meta;
				
				acceptComponent(action, metaComponent);
			}
		}
	}
	
	private void acceptComponent(IUserAction<AbstractMetaObject, MetaFormProfile, Integer> action, MetaComponent metaComponent) {
		
		if (action.match(metaComponent.getControlType())) {
			action.doAction(metaComponent.getKey(), metaComponent, null);
		}
		
		/* MetaGrid: 控件类型217 */
		if (metaComponent.getControlType() == 217) {
			acceptGrid(action, (MetaGrid) metaComponent);
		}
	}
	
	private void acceptGrid(IUserAction<AbstractMetaObject, MetaFormProfile, Integer> action, MetaGrid metaGrid) {
		
		MetaGridRow metaDetailRow = metaGrid.getDetailMetaRow();
		acceptGridRow(action, metaDetailRow);
	}
	
	private void acceptGridRow(IUserAction<AbstractMetaObject, MetaFormProfile, Integer> action, MetaGridRow metaRow) {
		
		if (metaRow == null) {
			return;
		}
		
		// Only the detail row is walked, so cells of any other grid rows are not offered to the
		// action.
		for(MetaGridCell metaCell : metaRow) {
			acceptGridCell(action, metaCell);
		}
	}
	
	private void acceptGridCell(IUserAction<AbstractMetaObject, MetaFormProfile, Integer> action, MetaGridCell metaCell) {
		
		if (action.match(metaCell.getCellType())) {
			action.doAction(metaCell.getKey(), metaCell, null);
		}
	}
	
	public static SolutionComponentTraversal getInstance() {
		return instance;
	}

}
