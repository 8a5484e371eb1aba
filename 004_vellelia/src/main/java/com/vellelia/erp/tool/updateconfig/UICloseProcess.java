/*
 * Loads every form in a solution, rewrites the close operations and close calls of forms whose
 * project key is in a fixed list, and saves each form back. The work for one form runs in a fixed
 * order. Operations keyed or referenced as UIClose, CondUICloseOnly, UICloseDoNothing or
 * CompDictExit become a plain UIClose reference, unless their script holds more than a single
 * close call. DicExit operations become a plain DicExit reference. The form is then marked to
 * confirm on close. Finally, every formula and script reached through components, grids, macros
 * and operation actions has its "UICloseDoNothing()" and "UIClose()" calls replaced with
 * "Close('OK')".
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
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
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaTrace;
import com.vellelia.yigo.meta.form.component.grid.MetaTraceCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

public class UICloseProcess {

	/**
	 * Used both to match operations and as the new key and ref key of every rewritten close
	 * operation.
	 */
	private static final String UIClose = "UIClose";
	/**
	 * Caption given to both UIClose and DicExit operations after they are rewritten.
	 */
	private static final String UIClose_Caption = "关闭";
	private static final String DicExit = "DicExit";
	private static final String CompDictExit = "CompDictExit";
	private static final String CondUICloseOnly = "CondUICloseOnly";
	private static final String CondUICloseOnly_Parameter = "'CondUICloseOnly'";
	private static final String UICloseDoNothing = "UICloseDoNothing";

	/**
	 * A form qualifies only when its project key equals one of these entries exactly;
	 * List.contains compares with equals, so case matters.
	 */
	private static final List<String> projectKeys = Arrays.asList("basisconfig", "BK_Basic", "Common", "mmconfig",
			"sdconfig", "qmconfig", "ppconfig", "ficonfig", "coconfig", "psconfig", "pmconfig", "hrconfig", "fmconfig",
			"wmsconfig", "epmconfig", "dmconfig");
	/**
	 * Printed once, after all forms have been handled.
	 */
	private static List<String> errorFormuas = new ArrayList<String>();

	/**
	 * Handles forms one at a time in the order the form list yields them; each form is loaded,
	 * processed and saved before the next is loaded.
	 */
	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, metaFormProfile.getKey());
			processMetaForm(metaForm);
			// Runs for every form, including those that processMetaForm skipped because of their
			// project.
			MetaUtils.saveMetaForm(metaFactory, metaForm);
		}
	
		System.out.println(errorFormuas);
	}

	private static void processMetaForm(MetaForm metaForm) throws Throwable {
		// Forms outside the project list are left untouched.
		if (!isSupportPoject(metaForm)) {
			return;
		}
		// Operation references are rewritten before any formula text. A replaced operation has its
		// action set to null, so the later action pass finds nothing to rewrite there; only
		// operations kept as custom have their action text rewritten.
		processOperationRef(metaForm, metaForm.getOperationCollection());
		processConfirmClose(metaForm);
		processFormula(metaForm, "");
	}

	private static void processConfirmClose(MetaForm metaForm) {
		metaForm.setConfirmClose(true);
	}

	/**
	 * Walks an operation tree: object type 0 is a single operation and type 1 a collection, which
	 * is walked recursively; other types and null are ignored.
	 */
	private static void processOperationRef(MetaForm metaForm, KeyPairCompositeObject metaItem) throws Throwable {
		if (metaItem == null) {
			return;
		}
		int objectType = metaItem.getObjectType();
		// 0：单个操作，1：操作集合
		if (objectType == 0) {
			// An operation matches a name when either its key or its ref key equals that name.
			MetaOperation metaOperation = (MetaOperation) metaItem;
			// 参照关闭操作
			if (isSupportOperation(metaOperation, UIClose) || isSupportOperation(metaOperation, CondUICloseOnly)
					|| isSupportOperation(metaOperation, UICloseDoNothing)
					|| isSupportOperation(metaOperation, CompDictExit)) {
				// 检查一下有没有自定义的内容
				boolean canDelete = true;
				// A script that, once trimmed, starts with neither "UIClose" nor "Close(", or that
				// holds further statements after the call, counts as custom. The operation is then
				// only reported and kept as it is. An operation with no action is always replaced.
				if (metaOperation.getAction() != null) {
					String content = metaOperation.getAction().getContent();
					// Example: content "  UIClose();  " is trimmed to "UIClose();", the trailing
					// ";" is removed, and "UIClose()" remains; it starts with UIClose and has no
					// ';' or newline, so the operation is replaced.
					String body = StringUtils.removeEnd(content.trim(), ";").trim();
					// containsAny tests for either character, so "UIClose();Save()" (an inner ';')
					// or a call followed by a newline counts as custom.
					if ((!body.startsWith(UIClose) && !body.startsWith("Close("))
							|| StringUtils.containsAny(body, ";\n")) {
						canDelete = false;
						// Printed as operationKey@formKey(resource) followed by the untouched
						// script.
						System.out.println(metaOperation.getKey() + "@" + metaForm.getKey() + "("
								+ metaForm.getResource() + ")存在自定义操作：" + content);
					}
				}
				if (!canDelete) {
					return;
				}

				// 修改
				metaOperation.setKey(UIClose);
				metaOperation.setCaption(UIClose_Caption);
				metaOperation.setRefKey(UIClose);
				// With no action of its own, the operation relies only on the UIClose reference.
				metaOperation.setAction(null);
			} else if (isSupportOperation(metaOperation, DicExit)) {
				metaOperation.setKey(DicExit);
				metaOperation.setCaption(UIClose_Caption);
				metaOperation.setRefKey(DicExit);
				metaOperation.setAction(null);
			}
		} else if (objectType == 1) {
			MetaOperationCollection metaOperationCollection = (MetaOperationCollection) metaItem;
			Iterator<KeyPairCompositeObject> it = metaOperationCollection.iterator();
			while (it.hasNext()) {
				KeyPairCompositeObject subMetaItem = it.next();
				processOperationRef(metaForm, subMetaItem);
			}
		}
	}

	/**
	 * Returns true when either the key or the ref key equals searchKey; searchKey.equals is used,
	 * so a null key or ref key simply does not match.
	 */
	private static boolean isSupportOperation(MetaOperation metaOperation, String searchKey) {
		String key = metaOperation.getKey();
		String refKey = metaOperation.getRefKey();
		if (searchKey.equals(refKey) || searchKey.equals(key)) {
			return true;
		}
		return false;
	}

	private static boolean isSupportPoject(MetaForm metaForm) {
		String projectKey = metaForm.getProject().getKey();
		return projectKeys.contains(projectKey);
	}

	/**
	 * Rewrites every formula on the form in three passes: the component tree, then macros, then
	 * operation actions. A form with no body returns before any pass, including the macro and
	 * operation passes.
	 */
	private static void processFormula(MetaForm metaForm, String searchFormulaName) throws Throwable {
		MetaBody metaBody = metaForm.getMetaBody();
		if (metaBody == null) {
			return;
		}

		// Uses an explicit stack instead of recursion, so the body's top-level components are
		// seeded first and popped last-pushed first. Each rewrite is independent, so the visiting
		// order does not change the result.
		Stack<MetaComponent> stack = new Stack<>();
		int size = metaBody.size();
		for (int i = 0; i < size; i++) {
			MetaComponent metaComponent = metaBody.get(i);
			stack.push(metaComponent);
		}
		MetaComponent pop = null;
		while (!stack.isEmpty()) {
			pop = stack.pop();
			processMetaComponent(metaForm, pop, searchFormulaName);
			// Children are pushed after their parent is processed, so every component below the
			// body is eventually visited.
			int childCount = pop.getComponentCount();
			for (int i = 0; i < childCount; i++) {
				MetaComponent child = pop.getComponent(i);
				stack.add(child);
			}
		}

		// 处理宏定义
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();
		// Each macro's content goes through the same string replacement.
		if (macroCollection != null && macroCollection.size() > 0) {
			for (MetaMacro metaMacro : macroCollection) {
				processMetaMacro(metaForm, metaMacro, searchFormulaName);
			}
		}
		// 处理操作
		processOperationAction(metaForm, metaForm.getOperationCollection(), searchFormulaName);
	}

	/**
	 * Walks the operation tree the same way processOperationRef does, but rewrites the text of
	 * each action instead of the operation itself.
	 */
	private static void processOperationAction(MetaForm metaForm, KeyPairCompositeObject metaItem,
			String searchFormulaName) throws Throwable {
		if (metaItem == null) {
			return;
		}
		int objectType = metaItem.getObjectType();
		if (objectType == 0) {
			MetaOperation metaOperation = (MetaOperation) metaItem;
			MetaBaseScript action = metaOperation.getAction();
			processMetaBaseScript(metaForm, action, "");
		} else if (objectType == 1) {
			MetaOperationCollection metaOperationCollection = (MetaOperationCollection) metaItem;
			Iterator<KeyPairCompositeObject> it = metaOperationCollection.iterator();
			while (it.hasNext()) {
				KeyPairCompositeObject subMetaItem = it.next();
				processOperationAction(metaForm, subMetaItem, searchFormulaName);
			}
		}
	}

	/**
	 * 处理单个容器
	 * 
	 * @param metaForm
	 * @param metaComponent
	 * @param searchFormulaName
	 * @throws Throwable
	 */
	private static void processMetaComponent(MetaForm metaForm, MetaComponent metaComponent, String searchFormulaName)
			throws Throwable {
		// StringUtils.replace returns null for null input, so a component without an enable or
		// visible formula keeps null.
		String enable = metaComponent.getEnable();
		String newEnable = processFormula(metaForm, enable, searchFormulaName);
		metaComponent.setEnable(newEnable);

		String visible = metaComponent.getVisible();
		String newVisible = processFormula(metaForm, visible, searchFormulaName);
		metaComponent.setVisible(newVisible);

		// 处理数据绑定
		MetaDataBinding metaDataBinding = metaComponent.getMetaDataBinding();
		// The default-value formula and the value-changed script of a bound field are both
		// rewritten.
		if (metaDataBinding != null) {
			String defaultFormulaValue = metaDataBinding.getDefaultFormulaValue();
			String newDefValue = processFormula(metaForm, defaultFormulaValue, searchFormulaName);
			metaDataBinding.setDefaultFormulaValue(newDefValue);

			String valueChanged = metaDataBinding.getValueChanged();
			String newValueChanged = processFormula(metaForm, valueChanged, searchFormulaName);
			metaDataBinding.setValueChanged(newValueChanged);
		}
		// 处理单击事件
		if (metaComponent instanceof MetaButton) {
			MetaButton metaButton = (MetaButton) metaComponent;
			MetaBaseScript onClick = metaButton.getOnClick();
			processMetaBaseScript(metaForm, onClick, searchFormulaName);
		}
		// 列表处理
		if (metaComponent instanceof MetaGrid) {
			MetaGrid metaGrid = (MetaGrid) metaComponent;
			processMetaGrid(metaForm, metaGrid, searchFormulaName);
		}
	}

	/**
	 * 处理事件
	 * 
	 * @param metaForm
	 * @param script
	 * @param searchFormulaName
	 * @throws Throwable
	 */
	private static void processMetaBaseScript(MetaForm metaForm, MetaBaseScript script, String searchFormulaName)
			throws Throwable {
		// Absent scripts such as an unset click handler are skipped.
		if (script == null) {
			return;
		}
		String content = script.getContent();
		String newScript = processFormula(metaForm, content, searchFormulaName);
		script.setContent(newScript);
	}

	/**
	 * 处理列表组件
	 * 
	 * @param metaForm
	 * @param metaGrid
	 * @param searchFormulaName
	 * @throws Throwable
	 */
	private static void processMetaGrid(MetaForm metaForm, MetaGrid metaGrid, String searchFormulaName)
			throws Throwable {
		// 行单击
		MetaBaseScript rowClick = metaGrid.getRowClick();
		// The row click, row double-click, insert, delete and focus-change scripts are each
		// rewritten when present.
		processMetaBaseScript(metaForm, rowClick, searchFormulaName);
		// 行双击
		MetaBaseScript rowDblClick = metaGrid.getRowDblClick();
		processMetaBaseScript(metaForm, rowDblClick, searchFormulaName);

		MetaBaseScript rowInsert = metaGrid.getRowInsert();
		processMetaBaseScript(metaForm, rowInsert, searchFormulaName);

		MetaBaseScript rowDelete = metaGrid.getRowDelete();
		processMetaBaseScript(metaForm, rowDelete, searchFormulaName);

		MetaBaseScript focusRowChanged = metaGrid.getFocusRowChanged();
		processMetaBaseScript(metaForm, focusRowChanged, searchFormulaName);

		// Trace contents are plain strings and are replaced in place.
		MetaTraceCollection traceCollection = metaGrid.getTraceCollection();
		if (traceCollection != null && traceCollection.size() > 0) {
			for (MetaTrace trace : traceCollection) {
				String content = trace.getContent();
				String newTrace = processFormula(metaForm, content, searchFormulaName);
				trace.setContent(newTrace);
			}
		}
		// 列定义
		MetaGridColumnCollection columnCollection = metaGrid.getColumnCollection();
		// Columns may nest, so this call recurses into each column's own column collection.
		processMetaGridColumnCollection(metaForm, columnCollection, searchFormulaName);

		// 行定义
		MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
		// Cells are reached row by row; each cell gets its enable formula and data binding
		// rewritten.
		if (rowCollection != null && rowCollection.size() > 0) {
			MetaGridCell metaCell = null;
			for (MetaGridRow metaGridRow : rowCollection) {
				int size = metaGridRow.size();
				for (int i = 0; i < size; i++) {
					metaCell = metaGridRow.get(i);
					processMetaGridCell(metaForm, metaCell, searchFormulaName);
				}
			}

		}
	}

	/**
	 * 处理列表的列定义
	 * 
	 * @param metaForm
	 * @param gridColumnCollection
	 * @param searchFormulaName
	 * @throws Throwable
	 */
	private static void processMetaGridColumnCollection(MetaForm metaForm,
			MetaGridColumnCollection gridColumnCollection, String searchFormulaName) throws Throwable {
		// Also ends the recursion for columns that have no sub-columns.
		if (gridColumnCollection == null || gridColumnCollection.size() == 0) {
			return;
		}

		for (MetaGridColumn metaGridColumn : gridColumnCollection) {
			String enable = metaGridColumn.getEnable();
			String newEnable = processFormula(metaForm, enable, searchFormulaName);
			metaGridColumn.setEnable(newEnable);

			String visible = metaGridColumn.getVisible();
			String newVisible = processFormula(metaForm, visible, searchFormulaName);
			metaGridColumn.setVisible(newVisible);

			processMetaGridColumnCollection(metaForm, metaGridColumn.getColumnCollection(), searchFormulaName);
		}
	}

	/**
	 * 处理列表的单元格
	 * 
	 * @param metaForm
	 * @param gridCell
	 * @param searchFormulaName
	 * @throws Throwable
	 */
	private static void processMetaGridCell(MetaForm metaForm, MetaGridCell gridCell, String searchFormulaName)
			throws Throwable {
		// For cells, only the enable formula and the data binding are rewritten; there is no
		// visible formula here.
		String enable = gridCell.getEnable();
		String newFormula = processFormula(metaForm, enable, searchFormulaName);
		gridCell.setEnable(newFormula);
		// 处理数据绑定
		MetaDataBinding metaDataBinding = gridCell.getDataBinding();
		if (metaDataBinding != null) {
			String defaultFormulaValue = metaDataBinding.getDefaultFormulaValue();
			newFormula = processFormula(metaForm, defaultFormulaValue, searchFormulaName);
			metaDataBinding.setDefaultFormulaValue(newFormula);

			String valueChanged = metaDataBinding.getValueChanged();
			newFormula = processFormula(metaForm, valueChanged, searchFormulaName);
			metaDataBinding.setValueChanged(newFormula);
		}
	}

	/**
	 * A null macro is skipped; otherwise its content is rewritten and written back.
	 */
	private static void processMetaMacro(MetaForm metaForm, MetaMacro metaMacro, String searchFormulaName)
			throws Throwable {
		if (metaMacro == null) {
			return;
		}
		String content = metaMacro.getContent();
		String newFormula = processFormula(metaForm, content, searchFormulaName);
		metaMacro.setContent(newFormula);
	}

	/**
	 * 处理单个公式
	 * 
	 * @param metaForm
	 * @param formula
	 * @param searchFormulaName
	 * @return
	 * @throws Throwable
	 */
	private static String processFormula(MetaForm metaForm, String formula, String searchFormulaName) throws Throwable {
		// Only the exact texts "UICloseDoNothing()" and "UIClose()" are replaced; for example
		// "if(a){UIClose()}" becomes "if(a){Close('OK')}", but "UIClose('x')" with an argument
		// stays as it is.
		String replace = StringUtils.replace(formula, "UICloseDoNothing()", "Close('OK')");
		return StringUtils.replace(replace, "UIClose()", "Close('OK')");
	}

}
