/*
 * Rewrites every form of a loaded solution so that formulas calling UISumValueSonGrid( or
 * UISumValue( call Sum( instead, and removes the macros with those two keys. main loads each form,
 * update walks its component tree, then its macros and operations, and the form is saved only when
 * some step reports a change. Each process method writes the rewritten text back through the
 * setter, compares it with the old value via isChanged, and the boolean results are OR-ed up to
 * update.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.util.Iterator;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

public class ReplaceUISumValueSonGrid {

	public static void main(String[] args) throws Throwable {
		// The solution path comes from the program arguments; forms are loaded one by one from the
		// profile list, and a profile whose form loads as null is skipped.
		IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(args));

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		MetaForm metaForm = null;
		for (MetaFormProfile metaFormProfile : metaFormList) {
			metaForm = MetaUtils.loadMetaForm(metaFactory, metaFormProfile.getKey());
			if (metaForm != null) {
				// Saving only when update returns true leaves unchanged forms unwritten.
				if(update(metaForm)) {
					MetaUtils.saveMetaForm(metaFactory, metaForm);
				}
			}
		}
	}

	private static boolean update(MetaForm metaForm) throws Throwable {
		MetaBody metaBody = metaForm.getMetaBody();
		if (metaBody == null) {
			return false;
		}
		// An explicit stack gives a depth-first walk without recursion: the top-level body
		// components are pushed first, and each popped component pushes its children, so every
		// nested component is visited.
		Stack<MetaComponent> stack = new Stack<MetaComponent>();
		int size = metaBody.size();
		for (int i = 0; i < size; i++) {
			stack.push(metaBody.get(i));
		}
		boolean update = false;
		while (!stack.isEmpty()) {
			MetaComponent current = stack.pop();
			// 217: grid control type
			if (current.getControlType() == 217) {
				// Grids take the grid-specific path instead of processComp, so the grid
				// component's own enable, visible and data binding are not rewritten here.
				MetaGrid metaGrid = (MetaGrid) current;
				// Each process call is stored in a variable before the OR so the short-circuit
				// never skips it; writing update || processGrid(...) would stop rewriting once
				// update was already true.
				boolean updateGrid = processGrid(metaGrid);
				update = update || updateGrid;
			} else {
				boolean updateCmp = processComp(current);
				update = update || updateCmp;
			}
			// Children of grids are pushed as well, so components nested inside a grid are still
			// processed.
			int childCount = current.getComponentCount();
			for (int i = 0; i < childCount; i++) {
				MetaComponent child = current.getComponent(i);
				stack.add(child);
			}
		}
		// Macros and operations belong to the form rather than the body tree, so they are handled
		// after the walk.
		boolean updateMacro = processMacroCollection(metaForm.getMacroCollection());
		update = update || updateMacro ;
		boolean updateOpt = processOperatorRef(metaForm.getOperationCollection());
		update = update || updateOpt;
		return update;
	}

	/**
	 * Recurses through operation collections, which may nest further collections; single
	 * operations get enable, visible and their action script rewritten, and any other object type
	 * reports no change.
	 */
	private static boolean processOperatorRef(KeyPairCompositeObject metaItem) {
		if (metaItem == null) {
			return false;
		}
		boolean update = false;
		int objectType = metaItem.getObjectType();
		// 0: single operation, 1: operation collection
		if (objectType == 0) {
			MetaOperation opt = (MetaOperation) metaItem;
			String enable = opt.getEnable();
			opt.setEnable(replaceFormula(enable));
			// Here the short-circuit is harmless: the setter has already run, and only the
			// comparison may be skipped.
			update = update || isChanged(enable, opt.getEnable());
			String visible = opt.getVisible();
			opt.setVisible(replaceFormula(visible));
			update = update || isChanged(visible, opt.getVisible());
			MetaBaseScript action = opt.getAction();
			boolean updateScript = processScript(action);
			update = update || updateScript;
		} else if (objectType == 1) {
			MetaOperationCollection metaOperationCollection = (MetaOperationCollection) metaItem;
			Iterator<KeyPairCompositeObject> it = metaOperationCollection.iterator();
			while (it.hasNext()) {
				KeyPairCompositeObject subMetaItem = it.next();
				boolean updateOpt = processOperatorRef(subMetaItem);
				update = update || updateOpt;
			}
		}
		return update;
	}

	/**
	 * Rewrites each macro's content, then drops the macros keyed UISumValueSonGrid or UISumValue;
	 * a null or empty collection reports no change.
	 */
	private static boolean processMacroCollection(MetaMacroCollection macroCollection) {
		if (macroCollection == null || macroCollection.size() == 0) {
			return false;
		}
		boolean update = false;
		Iterator<MetaMacro> it = macroCollection.iterator();
		while (it.hasNext()) {
			MetaMacro metaMacro = it.next();
			String content = metaMacro.getContent();
			metaMacro.setContent(replaceFormula(content));
			update = update || isChanged(content, metaMacro.getContent());
			String key = metaMacro.getKey();
			if ("UISumValueSonGrid".equals(key) || "UISumValue".equals(key)) {
				// A dropped macro's content was already rewritten above, but removal sets update
				// to true regardless.
				it.remove();
				update = true;
			}
		}
		return update;
	}

	/**
	 * Covers the grid's three row event scripts, every cell of every row and the whole column
	 * tree; components nested in the grid are handled by the stack walk in update.
	 */
	private static boolean processGrid(MetaGrid grid) {
		boolean update = false;
		MetaBaseScript rowDblClick = grid.getRowDblClick();
		boolean updateScript = processScript(rowDblClick);
		update = update || updateScript;
		
		MetaBaseScript rowClick = grid.getRowClick();
		updateScript = processScript(rowClick);
		update = update || updateScript;

		MetaBaseScript focusRowChanged = grid.getFocusRowChanged();
		updateScript = processScript(focusRowChanged);
		update = update || updateScript;

		for (MetaGridRow metaGridRow : grid.getRowCollection()) {
			for (int i = 0; i < metaGridRow.size(); i++) {
				MetaGridCell metaGridCell = metaGridRow.get(i);
				boolean updateCell = processGridCell(metaGridCell);
				update = update || updateCell;
			}
		}
		MetaGridColumnCollection columnCollection = grid.getColumnCollection();
		boolean updateColumn = processGridColumnCollection(columnCollection);
		update = update || updateColumn;
		return update;
	}

	/**
	 * Walks the column tree depth-first, rewriting enable, visible and formulaCaption of each
	 * column and recursing into its sub-columns; a null or empty collection ends the recursion.
	 */
	private static boolean processGridColumnCollection(MetaGridColumnCollection columns) {
		if (columns == null || columns.isEmpty()) {
			return false;
		}
		boolean update = false;
		for (MetaGridColumn column : columns) {
			String enable = column.getEnable();
			column.setEnable(replaceFormula(enable));
			update = update || isChanged(enable, column.getEnable());

			String visible = column.getVisible();
			column.setVisible(replaceFormula(visible));
			update = update || isChanged(visible, column.getVisible());

			String formulaCaption = column.getFormulaCaption();
			column.setFormulaCaption(replaceFormula(formulaCaption));
			update = update || isChanged(formulaCaption, column.getFormulaCaption());
			
			boolean updateColumn = processGridColumnCollection(column.getColumnCollection());
			update = update || updateColumn;
		}
		return update;
	}

	private static boolean processGridCell(MetaGridCell gridCell) {
		boolean update = false;
		String enable = gridCell.getEnable();
		gridCell.setEnable(replaceFormula(enable));
		update = update || isChanged(enable, gridCell.getEnable());
		
		boolean updateDataBinding = processDataBinding(gridCell.getDataBinding());
		update = update || updateDataBinding;
		
		// Only cells whose properties are MetaButtonProperties carry an onClick script here; other
		// property types are skipped.
		AbstractMetaObject properties = gridCell.getProperties();
		if(properties instanceof MetaButtonProperties) {
			MetaBaseScript onClick = ((MetaButtonProperties)properties).getOnClick();
			boolean updateScript = processScript(onClick);
			update = update || updateScript;
		}
		return update;
	}

	private static boolean processComp(MetaComponent comp) {
		boolean update = false;
		String enable = comp.getEnable();
		comp.setEnable(replaceFormula(enable));
		update = update || isChanged(enable, comp.getEnable());

		String visible = comp.getVisible();
		comp.setVisible(replaceFormula(visible));
		update = update || isChanged(visible, comp.getVisible());

		boolean updateDataBinding = processDataBinding(comp.getDataBinding());
		update = update || updateDataBinding;

		if (comp instanceof MetaButton) {
			MetaBaseScript onClick = ((MetaButton) comp).getOnClick();
			boolean updateScript = processScript(onClick);
			update = update || updateScript;
		}

		return update;
	}

	/**
	 * Used for every event script, not only click handlers; a null script means no handler is
	 * defined and counts as unchanged.
	 */
	private static boolean processScript(MetaBaseScript onClick) {
		if (onClick == null) {
			return false;
		}
		String content = onClick.getContent();
		onClick.setContent(replaceFormula(content));
		return isChanged(content, onClick.getContent());
	}

	private static boolean processDataBinding(MetaDataBinding dataBinding) {
		if (dataBinding == null) {
			return false;
		}
		boolean update = false;
		String defaultFormulaValue = dataBinding.getDefaultFormulaValue();
		dataBinding.setDefaultFormulaValue(replaceFormula(defaultFormulaValue));
		update = update || isChanged(defaultFormulaValue, dataBinding.getDefaultFormulaValue());
		String valueChanged = dataBinding.getValueChanged();
		dataBinding.setValueChanged(replaceFormula(valueChanged));
		update = update || isChanged(valueChanged, dataBinding.getValueChanged());
		String checkRule = dataBinding.getCheckRule();
		dataBinding.setCheckRule(replaceFormula(checkRule));
		update = update || isChanged(checkRule, dataBinding.getCheckRule());
		return update;
	}

	/**
	 * Null-aware inequality: two nulls count as equal, null against non-null differs, otherwise
	 * String.equals decides.
	 */
	private static boolean isChanged(String oldValue, String newValue) {
		if ((oldValue == null && newValue != null) || (oldValue != null && newValue == null) || (oldValue != null && !oldValue.equals(newValue))) {
			return true;
		}
		return false;
	}

	/**
	 * Plain text replacement, not parsing: UISumValueSonGrid("Amount") becomes Sum("Amount"), and
	 * matches inside string literals are replaced too. The two patterns cannot overlap, since
	 * UISumValueSonGrid( does not contain UISumValue(. Null and empty input come back as-is, so
	 * isChanged reports no change for them.
	 */
	private static String replaceFormula(String formula) {
		if (formula == null || formula.isEmpty()) {
			return formula;
		}
		String result = StringUtils.replace(formula, "UISumValueSonGrid(", "Sum(");
		result = StringUtils.replace(result, "UISumValue(", "Sum(");
		return result;
	}
}
