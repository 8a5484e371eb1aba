/*
 * Reports macros that no formula in a solution seems to use, printing the location and name of
 * each one whose recorded project key matches projectKey. main loads the known function names and
 * the solution. checkFormula then parses every form's field, script and operation formulas and
 * walks their syntax trees. Each call that is not a known function is recorded in macroList as a
 * macro lookup, and the body of any macro it resolves to is walked in turn. findAllMacro fills
 * macroAllList with every macro defined in forms, project CommonDefs and the solution CommonDef,
 * and main searches each defined macro without a recorded lookup as plain text in the remaining
 * scripts and properties before reporting it. All state is static, so loadSolution must run first
 * and both lists must be filled before main compares them.
 */
package com.vellelia.erp.tool.checkmacro;

import com.vellelia.erp.tool.checkfunction.LoadFunction;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.ParserException;
import com.vellelia.yes.parser.Rule;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaTrace;
import com.vellelia.yigo.meta.form.component.grid.MetaTraceCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.parser.IEvalContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class CheckMacro {
	/**
	 * Built by loadSolution; every walk reads the solution through it, so loadSolution must run
	 * before checkFormula, findAllMacro or the search in main.
	 */
	private static IMetaFactory metaFactory = null;
	/**
	 * Known function names mapped to a call count, filled with zeros in main; a call whose name is
	 * a key here is counted by markFunction and is never looked up as a macro.
	 */
	private static Map<String, Integer> allFunctions = null;
	
	/**
	 * One entry for each macro lookup made while walking formulas, including repeats and names
	 * that resolved to nothing; main only asks whether a name and location pair appears here.
	 */
	private static List<MacroEntity> macroList = new ArrayList<>();

	/**
	 * One entry for each macro defined in a form, a project CommonDef or the solution CommonDef,
	 * filled by findAllMacro and deal; main reports entries that have no match in macroList and no
	 * text match elsewhere.
	 */
	private static List<MacroEntity> macroAllList = new ArrayList<>();

	/**
	 * Macros whose bodies are being walked right now, so a macro that reaches itself is not
	 * walked again.
	 */
	private static Set<MetaMacro> walkingMacros = new HashSet<>();

	/**
	 * Only macros whose recorded project key equals this, ignoring case, are printed. checkFormula
	 * and findAllMacro declare a loop variable with the same name, which hides this field inside
	 * those loops only.
	 */
	private static String projectKey = "mmconfig";

	public static void main(String[] args) throws Throwable {
		// 检查传递给main的参数
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		
		allFunctions = new HashMap<String, Integer>();

		List<String> functions = LoadFunction.loadFunctions();
		// Every known function starts at a count of zero; a name listed twice collapses into one
		// key.
		for(String function : functions) {
			allFunctions.put(function, 0);
		}

		loadSolution(solutionPath);

		checkFormula();
		
		findAllMacro();

		List<MacroEntity> macroEntityList = new ArrayList<>();
		// 在宏全集里面，而不在宏列表中
		boolean isExist = false;
		// Set difference by name and location: a defined macro counts as used when any lookup with
		// the same name and the same location string was recorded. The scan is nested, so its cost
		// grows with the product of both list sizes.
		for (MacroEntity macroEntity : macroAllList) {
			isExist = false;
			for (MacroEntity entity : macroList) {
				// Locations here use the form "projectKey\resource", the same format findMacro
				// builds from the path root and the form resource or project CommonDef file.
				if (macroEntity.getName().equals(entity.getName()) && macroEntity.getLocation().equals(entity.getLocation())) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				macroEntityList.add(macroEntity);
			}
		}

		// Each macro left over is now searched for as plain text. Any substring match sets result,
		// so Macro_A is treated as used when only Macro_AB appears somewhere.
		for (MacroEntity macroEntity : macroEntityList) {
			MetaForm metaForm = macroEntity.getMataForm();
			Boolean result = false;
			// A form macro is searched in its own form first, then in its project CommonDef, then
			// in the solution CommonDef; CommonDef macros take the else branch and are searched
			// only in their own CommonDef.
			if (metaForm != null) {// metaForm

				// The macro's own body is part of this scan, so a macro whose content contains its
				// own name counts as used.
				MetaMacroCollection mc = metaForm.getMacroCollection();
				for (MetaMacro m : mc) {
					String content = m.getContent();
					if (content != null && content.contains(macroEntity.getName())) {// 宏是否在此宏中调用了
						result = true;
						break;
					}
				}
				
				if(!result) {
					// 操作
					MetaOperationCollection operationCollection1 = metaForm.getOperationCollection();
					// delOperation returns the incoming result when nothing matches, so a false
					// stays false here.
					result = delOperation(operationCollection1, result, macroEntity.getName());
				}

				if (!result) {// 绑定的组件属性
					// Each field key is tried in turn. Most breaks below leave this field loop at
					// the first hit, while the breaks in the item filter, trace and column loops
					// only leave their inner loop; the result they set then skips every remaining
					// check.
					IDLookup idLookup = IDLookup.getIDLookup(metaForm);
					Collection<String> fieldKeys = idLookup.getFieldKeys();
					for (String fieldKey : fieldKeys) {
						// 过滤器 ItemFilter
						MetaItemFilterCollection metaItemFilters = idLookup.getMetaItemFiltersByFieldKey(fieldKey);
						if (metaItemFilters != null) {
							for (MetaItemFilter metaItemFilter : metaItemFilters) {
								for (MetaFilter metaFilter : metaItemFilter) {
									List<MetaFilterValue> filterList = metaFilter.getList();
									if (filterList != null && filterList.size() > 0) {
										for (MetaFilterValue metaFilterValue : filterList) {
											if (metaFilterValue.getParaValue().contains(macroEntity.getName())) {
												result = true;
												break;
											}
										}
									}
								}
								
							}
						}
						if (!result) {
							// 获取控件超链接组件onclik事件
							MetaComponent componentByKey = idLookup.getComponentByKey(fieldKey);
							if (componentByKey != null && componentByKey.getProperties() != null) {
								if (componentByKey.getProperties() instanceof MetaHyperLinkProperties) {
									MetaHyperLinkProperties properties = (MetaHyperLinkProperties) componentByKey.getProperties();
									MetaBaseScript onClick = properties.getOnClick();
									if (onClick != null && onClick.getContent() != null && onClick.getContent().contains(macroEntity.getName())) {
										result = true;
										break;
									}
								}
								if (componentByKey.getProperties() instanceof MetaCheckListBoxProperties) {// 复选框
									MetaCheckListBoxProperties properties = (MetaCheckListBoxProperties) componentByKey.getProperties();
									MetaBaseScript formulaItems = properties.getFormulaItems();
									if (formulaItems != null && formulaItems.getContent() != null && formulaItems.getContent().contains(macroEntity.getName())) {
										result = true;
										break;
									}
								}
							}

							// The tab panel and grid layout checks run even when the property
							// checks above found nothing. Traces are only read from grids that sit
							// directly in a grid layout panel's component array.
							if(idLookup.getComponentByKey(fieldKey) != null) {
								
								if(idLookup.getComponentByKey(fieldKey) instanceof MetaTabPanel) {
									MetaTabPanel component = (MetaTabPanel) idLookup.getComponentByKey(fieldKey);
									MetaBaseScript itemChanged = component.getItemChanged();
									if (itemChanged != null && itemChanged.getContent() != null && itemChanged.getContent().contains(macroEntity.getName())) {
										result= true;
										break;
									}
								}
								
								if(idLookup.getComponentByKey(fieldKey) instanceof MetaGridLayoutPanel) {
									MetaGridLayoutPanel component = (MetaGridLayoutPanel)idLookup.getComponentByKey(fieldKey);
									ArrayList<MetaComponent> componentArray = component.getComponentArray();
									if(componentArray != null && componentArray.size() > 0) {
										for(MetaComponent metaComponent : componentArray) {
											if(metaComponent instanceof MetaGrid) {
												MetaTraceCollection traceCollection = ((MetaGrid) metaComponent).getTraceCollection();
												if(traceCollection != null && traceCollection.size() > 0) {
													for (MetaTrace metaTrace : traceCollection) {
														if(metaTrace.getContent() != null && metaTrace.getContent().contains(macroEntity.getName())) {
															result = true;
															break;
														}
													}
												}
											}
										}
									} 
								}
								
							}
						}

						if (!result) {
							// 列
							// 获取Grid的 是否包含跟列相关的控制，如IIF
							if (idLookup.getGridKeyByFieldKey(fieldKey) != null) {
								MetaGrid metaGridByGridKey = idLookup.getMetaGridByGridKey(idLookup.getGridKeyByFieldKey(fieldKey));
								if (metaGridByGridKey != null) {// 判断是否合并列
									MetaGridColumnCollection columnCollection = metaGridByGridKey.getColumnCollection();
									if (columnCollection != null && columnCollection.size() > 0) {
										for (MetaGridColumn metaGridColumn : columnCollection) {
											MetaGridColumnCollection columnCollections = metaGridColumn.getColumnCollection();
											if (columnCollections != null && columnCollections.size() > 0) {
												for (MetaGridColumn collection : columnCollections) {
													MetaColumnExpand columnExpand = collection.getColumnExpand();
													if (columnExpand != null && columnExpand.getContent() != null && columnExpand.getContent().contains(macroEntity.getName())) {
														result = true;
														break;
													}
												}
											}
										}
									}
								}
							}
						}

						if (!result) {
							// A grid cell is checked on its Enable and ValueChanged text, then on
							// the OnClick content of button, hyperlink or text button properties;
							// each hit leaves the field loop.
							MetaGridCell gridCellByKey = idLookup.getGridCellByKey(fieldKey);
							if (gridCellByKey != null) {// 单元格
								if (gridCellByKey.getEnable().contains(macroEntity.getName())) {// 控制
									result = true;
									break;
								}
								if (!result && gridCellByKey.getValueChanged().contains(macroEntity.getName())) {// 取值
									result = true;
									break;
								}
								
								// 单元格其他事件
								if(!result && gridCellByKey.getProperties() != null) {
									if(gridCellByKey.getProperties() instanceof MetaButtonProperties) {
										MetaButtonProperties properties = (MetaButtonProperties)gridCellByKey.getProperties();
										if(properties.getOnClick() != null && properties.getOnClick().getContent().contains(macroEntity.getName())) {
											result = true;
											break;
										}
									}
									if(gridCellByKey.getProperties() instanceof MetaHyperLinkProperties) {
										MetaHyperLinkProperties properties = (MetaHyperLinkProperties)gridCellByKey.getProperties();
										if(properties.getOnClick() != null && properties.getOnClick().getContent().contains(macroEntity.getName())) {
											result = true;
											break;
										}
									}
									if(gridCellByKey.getProperties() instanceof MetaTextButtonProperties) {
										MetaTextButtonProperties properties = (MetaTextButtonProperties)gridCellByKey.getProperties();
										if(properties.getOnClick() != null && properties.getOnClick().getContent().contains(macroEntity.getName())) {
											result = true;
											break;
										}
									}
								}
							}
						}

						if (!result) {
							// A data binding is searched on its ValueChanged, DefaultValue and
							// CheckRule text in that order.
							MetaDataBinding metaDataBinding = idLookup.getMetaDataBinding(fieldKey);
							if (metaDataBinding != null) {
								if (metaDataBinding.getValueChanged().contains(macroEntity.getName())) {// 取值
									result = true;
									break;
								}
								if (!result && metaDataBinding.getDefaultValue().contains(macroEntity.getName())) {// 默认值
									result = true;
									break;
								}
								
								if (!result && metaDataBinding.getCheckRule().contains(macroEntity.getName())) {// 校验
									result = true;
									break;
								}
							}
						}

						if (!result) {
							String onClick = idLookup.getOnClickByFieldKey(fieldKey);
							if (onClick != null && onClick.contains(macroEntity.getName())) {
								result = true;
								break;
							}
						}
						
						// OnLoad is checked inside the field loop, so it is reached only for a
						// form with at least one field key, and then once per field until a hit.
						if (!result) {
							MetaBaseScript onLoad = metaForm.getOnLoad();
							if(onLoad != null && onLoad.getContent().contains(macroEntity.getName())) {
								result = true;
								break;
							}
						}
					}
				}
				
				// 表单初始化 Macro_FormInitialize
				if(macroEntity.getName().equalsIgnoreCase("Macro_FormInitialize")) {
					if(projectKey.equalsIgnoreCase(macroEntity.getProjectKeys())) {
						System.out.println(solutionPath + "\\" + macroEntity.getLocation()+ "====" + macroEntity.getName());
					}
				}

				// Project CommonDef: its macros are searched and then its operations, and
				// delOperation keeps a true result from the macro loop.
				if (!result) {// 遍历项目下的公共文件
					MetaProject metaProject = metaForm.getProject();
					MetaCommonDef metaCommonDef = metaFactory.getCommondDef(metaProject.getKey());
					// A project without a CommonDef leaves mc and the operation collection null,
					// and both searches then find nothing.
					mc = metaCommonDef != null ? metaCommonDef.getMacroCollection() : null;
					if (mc != null) {
						for (MetaMacro m : mc) {
							if (m != null && m.getContent().contains(macroEntity.getName())) {// 宏是否在此宏中调用了
								result = true;
								break;
							}
						}
					}
					
					// 操作
					MetaOperationCollection operationCollection = metaCommonDef != null ? metaCommonDef.getOperationCollection() : null;
					result = delOperation(operationCollection, result, macroEntity.getName());
				}

				if (!result) {// 遍历共用目录下的宏
					// The null key selects the solution-level CommonDef, the same lookup findMacro
					// and findAllMacro use.
					MetaCommonDef metaCommonDef = metaFactory.getCommondDef(null);
					if (metaCommonDef != null) {
						mc = metaCommonDef.getMacroCollection();
						if (mc != null) {
							for (MetaMacro m : mc) {
								if (m != null && m.getContent().contains(macroEntity.getName())) {// 宏是否在此宏中调用了
									result = true;
									break;
								}
							}
						}
						
						// 操作
						MetaOperationCollection operationCollection = metaCommonDef.getOperationCollection();
						result = delOperation(operationCollection, result, macroEntity.getName());
					}
				}
			} else {// commonDef宏
				// A CommonDef macro is searched only within its own CommonDef's macros and
				// operations, never in a form.
				MetaCommonDef metaCommonDef = macroEntity.getMetaCommonDef();
				MetaMacroCollection mc = metaCommonDef.getMacroCollection();
				for (MetaMacro m : mc) {
					if (m.getContent() != null && m.getContent().contains(macroEntity.getName())) {// 宏是否在此宏中调用了
						result = true;
						break;
					}
				}
				
				if(!result) {
					// 操作
					MetaOperationCollection operationCollection = metaCommonDef.getOperationCollection();
					result = delOperation(operationCollection, result, macroEntity.getName());
				}
			}

			if (!result) {
				// 过滤以下宏
				if (!macroEntity.getName().contains("Macro_UIOpt_BillNew_Exp")
					&& !macroEntity.getName().contains("Macro_UIOpt_BillEdit_Enable")
					&& !macroEntity.getName().contains("Macro_UIOpt_BillDelete_Enable")
					&& !macroEntity.getName().contains("Macro_UIOpt__Edit_Visible")
					&& !macroEntity.getName().contains("DebugMode")
					&& !macroEntity.getName().contains("Macro_PreTriggers4Delete")
					&& !macroEntity.getName().contains("Macro_UIOpt_BillDelete_Exp_Formula")
					&& !macroEntity.getName().contains("Macro_UIOpt_BillTemporarySave_Exp_Formula")
					&& !macroEntity.getName().contains("Macro_PostTriggers")
					&& !macroEntity.getName().contains("Macro_PreTriggers")
					&& !macroEntity.getName().contains("Macro_UIOpt_BillEdit_Exp")
					&& !macroEntity.getName().contains("Macro_UIOpt_UIClose_DoExp")
					&& !macroEntity.getName().contains("Macro_UIOpt_BillCancel_Exp")
					&& !macroEntity.getName().contains("Macro_UIOpt_UIClose_Exp")
					&& !macroEntity.getName().contains("Macro_UIOpt_BillSave_Enable")
					&& !macroEntity.getName().contains("Macro_UIOpt_BillQuery_Exp")
				) {
					// Solution CommonDef entries carry a null project key and never pass this
					// test. The printed line is the solution path, a backslash, the location, four
					// equals signs and the name.
					if(projectKey.equalsIgnoreCase(macroEntity.getProjectKeys())) {
						System.out.println(solutionPath + "\\" + macroEntity.getLocation() + "====" + macroEntity.getName());
					}
				}
			}

		}
	}

	/**
	 * Searches one level of an operation collection for name as a substring: nested collections by
	 * their Enable, Visible and Action text, single operations by Action, Visible and Enable. The
	 * outer collection's own Enable and Visible and anything nested deeper are not read. Returns
	 * true at the first hit and otherwise the result passed in, so a caller's earlier true is
	 * never cleared; a null collection returns result unchanged.
	 */
	private static Boolean delOperation(MetaOperationCollection operationCollection, Boolean result, String name) {
		if(operationCollection != null) {
			for (KeyPairCompositeObject keyPairCompositeObject : operationCollection) {
				if(keyPairCompositeObject != null) {
					
					if(keyPairCompositeObject instanceof MetaOperationCollection) {
						String enable = ((MetaOperationCollection) keyPairCompositeObject).getEnable();
						String visible = ((MetaOperationCollection) keyPairCompositeObject).getVisible();
						if(enable.contains(name) || visible.contains(name)) {
							result = true;
							break;
						}
						MetaBaseScript action = ((MetaOperationCollection)keyPairCompositeObject).getAction();
						if(action != null && action.getContent() != null && action.getContent().contains(name)) {
							result = true;
							break;
						}
					}
					
					if (keyPairCompositeObject instanceof MetaOperation) {
						if(((MetaOperation)keyPairCompositeObject).getAction() != null) {
							String contentString = ((MetaOperation)keyPairCompositeObject).getAction().getContent();
							if(contentString != null && contentString.contains(name)) {
								result = true;
								break;
							}
						}
						
						if(((MetaOperation)keyPairCompositeObject).getVisible().contains(name) || ((MetaOperation)keyPairCompositeObject).getEnable().contains(name)) {
							result = true;
							break;
						}
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * 加载解决方案
	 * 
	 * @throws Throwable
	 */
	private static void loadSolution(String solutionPath) throws Throwable {
		// 创建默认元数据解析工厂
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		// 创建元数据工厂
		metaFactory = new DefaultMetaFactory(metaResolverFactory);
		// 加载解决方案
		metaFactory.getSolution();
		// 预加载实体
		metaFactory.preLoadEntity();
	}
	
	/**
	 * Walks every form grouped by project, keeping path as a stack of context names (project,
	 * form, field, property, formula text, macro location and key) that appears in parse error
	 * messages. Every push is matched by a pop, so the stack is empty again after each project.
	 */
	private static void checkFormula() throws Throwable {
		Stack<String> path = new Stack<String>();
		for(String projectKey : metaFactory.getProjectKeys()) {
			MetaProject metaProject = metaFactory.getMetaProject(projectKey);
			path.add(projectKey);
			
			for(MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
				// Forms are matched to the project by reference, so a profile counts only when
				// getProject returns the same object as getMetaProject.
				if(metaFormProfile.getProject() != metaProject) {
					continue;
				}
				
				String formKey = metaFormProfile.getKey();
				path.add(formKey);

				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				checkFieldFormula(metaForm,path);
				checkScriptFormula(metaForm,path);
				MetaOperationCollection metaOperations = metaForm.getOperationCollection();
				checkOperationsFormula(metaForm,metaOperations,path);
			
				path.pop();// 表单名称
			}
			
			path.pop(); // 项目名称
		}
	}
	
	
	/**
	 * Checks a collection's own Enable, Visible and Action, then recurses into nested collections
	 * and checks each single operation, so any nesting depth is covered. Entries of neither type
	 * are skipped, and a null collection does nothing.
	 */
	private static void checkOperationsFormula(MetaForm metaForm, MetaOperationCollection metaOperations, Stack<String> path) throws Throwable {
		if(metaOperations == null) {
			return;
		}
		String operationsKey = metaOperations.getKey();
		String enable = metaOperations.getEnable();
		checkFormula(metaForm,operationsKey,"Enable",enable,path);
		
		String visible = metaOperations.getVisible();
		checkFormula(metaForm,operationsKey,"Visible",visible,path);
		
		MetaBaseScript metaBaseScript = metaOperations.getAction();
		if(metaBaseScript != null){
			String action = metaBaseScript.getContent();
			checkFormula(metaForm,operationsKey,"Action",action,path);
		}
		
		for(KeyPairCompositeObject operation : metaOperations) {
			if(operation instanceof MetaOperation) {
				checkOperationFormula(metaForm,(MetaOperation)operation,path);
			}
			else if(operation instanceof MetaOperationCollection) {
				checkOperationsFormula(metaForm,(MetaOperationCollection)operation,path);
			}
		}
	}
	
	/**
	 * A single operation has the same three formulas as a collection, all reported under the
	 * operation's key.
	 */
	private static void checkOperationFormula(MetaForm metaForm, MetaOperation metaOperation, Stack<String> path) throws Throwable {
		String operationsKey = metaOperation.getKey();
		String enable = metaOperation.getEnable();
		checkFormula(metaForm,operationsKey,"Enable",enable,path);
		
		String visible = metaOperation.getVisible();
		checkFormula(metaForm,operationsKey,"Visible",visible,path);
		
		MetaBaseScript metaBaseScript = metaOperation.getAction();
		if(metaBaseScript != null){
			String action = metaBaseScript.getContent();
			checkFormula(metaForm,operationsKey,"Action",action,path);
		}
	}
	
	/**
	 * Only the OnPostShow and OnClose scripts are parsed here; other form scripts are not walked.
	 */
	private static void checkScriptFormula(MetaForm metaForm, Stack<String> path) throws Throwable {
		MetaBaseScript onPostShow = metaForm.getOnPostShow();
		checkBaseScriptFormula(metaForm,"OnPostShow",onPostShow,path);
		
		MetaBaseScript onClose = metaForm.getOnClose();
		checkBaseScriptFormula(metaForm,"OnClose",onClose,path);
	}
	
	private static void checkBaseScriptFormula(MetaForm metaForm,String propertyName,MetaBaseScript metaBaseScript, Stack<String> path) throws Throwable {
		if(metaBaseScript != null && metaBaseScript != null) {
			String action = metaBaseScript.getContent();
			// Empty content is skipped before anything is pushed, the same way the five-argument
			// checkFormula handles it.
			if(action != null && action.length() > 0) {
				path.add(propertyName);
				checkFormula(metaForm,action,path);
				path.pop();
			}
		}
	}
	
	/**
	 * For each field key, every formula the lookup exposes is parsed under that key and a property
	 * name: value changed, default, check rules, combo box items, OnClick, item filter expression
	 * and condition, component Enable and Visible, button OnClick, grid column and cell formulas.
	 * A missing formula is skipped by checkFormula.
	 */
	private static void checkFieldFormula(MetaForm metaForm, Stack<String> path) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		for(String fieldKey : idLookup.getFieldKeys()) {
			String valueChanged = idLookup.getValueChangedByFieldKey(fieldKey);
			checkFormula(metaForm, fieldKey,"ValueChanged",valueChanged,path);
			
			String defaultFormulaValue = idLookup.getDefaultFormulaValueByFieldKey(fieldKey);
			checkFormula(metaForm, fieldKey,"DefaultFormulaValue",defaultFormulaValue,path);
		
			List<String> checkRules = idLookup.getCheckRuleByFieldKey(fieldKey);
			for (int i = 0; i < checkRules.size(); i++) {
				String checkRule = checkRules.get(i);
				checkFormula(metaForm, fieldKey, "CheckRule", checkRule, path);
			}
			
			String comboBoxItemsByFieldKey = idLookup.getComboBoxFormulaItemsByFieldKey(fieldKey);
			checkFormula(metaForm, fieldKey, "FormulaItems", comboBoxItemsByFieldKey, path);
			
			String onClickByFieldKey = idLookup.getOnClickByFieldKey(fieldKey);
			checkFormula(metaForm, fieldKey, "OnClick", onClickByFieldKey, path);
			
			MetaItemFilterCollection metaItemFilters = idLookup.getMetaItemFiltersByFieldKey(fieldKey);
			if(metaItemFilters != null) {
				for(MetaItemFilter metaItemFilter : metaItemFilters) {
					for(MetaFilter metaFilter : metaItemFilter) {
						String expression = metaFilter.getExpression();
						checkFormula(metaForm, fieldKey, "ItemFilter.Expression", expression, path);
					
						String condition = metaFilter.getCondition();
						checkFormula(metaForm, fieldKey, "ItemFilter.Condition", condition, path);
					}
				}
			}
			
			MetaComponent metaComponent = idLookup.getComponentByKey(fieldKey);
			if(metaComponent != null) {
				
				String enable = metaComponent.getEnable();
				checkFormula(metaForm, fieldKey, "Enable", enable, path);
			
				String visible = metaComponent.getVisible();
				checkFormula(metaForm, fieldKey, "Visible", visible, path);
				
				String onClick = idLookup.getOnClickByFieldKey(fieldKey);
				checkFormula(metaForm, fieldKey, "OnClick", onClick, path);
				
				if(metaComponent instanceof MetaButton) {
					MetaBaseScript metaBaseScript = ((MetaButton)metaComponent).getOnClick();
					if(metaBaseScript != null) {
						onClick = metaBaseScript.getContent();
						checkFormula(metaForm, fieldKey, "OnClick", onClick, path);
					}
				}
				if(metaComponent instanceof MetaTextButton) {
					MetaBaseScript metaBaseScript = ((MetaTextButton)metaComponent).getOnClick();
					if(metaBaseScript != null) {
						onClick = metaBaseScript.getContent();
						checkFormula(metaForm, fieldKey, "OnClick", onClick, path);
					}
				}
			}
			
			// This grid list does not depend on fieldKey, so each grid's RowDblClick and RowClick
			// are parsed again for every field key and reported under that key.
			List<MetaGrid> metaGrids = idLookup.getMetaGrids();
			if(metaGrids != null) {
				for(MetaGrid metaGrid : metaGrids) {
					if(metaGrid.getRowDblClick() != null) {
						String rowDblClick = metaGrid.getRowDblClick().getContent();
						checkFormula(metaForm, fieldKey, "RowDblClick", rowDblClick, path);
					}
					if(metaGrid.getRowClick() != null) {
						String rowlClick = metaGrid.getRowClick().getContent();
						checkFormula(metaForm, fieldKey, "RowClick", rowlClick, path);

					}
				}
			}
			
			
			
			MetaGridColumn metaGridColumn = idLookup.getGridMetaColumnByKey(fieldKey);
			if(metaGridColumn != null) {
				
				String enable = metaGridColumn.getEnable();
				checkFormula(metaForm, fieldKey, "Enable", enable, path);
			
				String visible = metaGridColumn.getVisible();
				checkFormula(metaForm, fieldKey, "Visible", visible, path);
			}
			
			MetaGridCell metaGridCell = idLookup.getGridCellByKey(fieldKey);
			if(metaGridCell != null) {
				String cellEnable = metaGridCell.getEnable();
				checkFormula(metaForm, fieldKey, "CellEnable", cellEnable, path);
			
				if(metaGridCell.getDblClick() != null) {
					String dblClick = metaGridCell.getDblClick().getContent();
					checkFormula(metaForm, fieldKey, "DblClick", dblClick, path);
				}
			}
			
		}
	}
	
	/**
	 * Null or empty formulas are skipped without touching path. Otherwise fieldKey and
	 * propertyName are pushed around the parse and popped in reverse, leaving the stack as it was,
	 * because a parse error is caught inside and does not skip the pops.
	 */
	private static void checkFormula(MetaForm metaForm,String fieldKey,String propertyName,String formula, Stack<String> path) throws Throwable {

		if(formula != null && formula.length() > 0) {
			path.add(fieldKey);
			path.add(propertyName);
			checkFormula(metaForm,formula,path);
			path.pop();
			path.pop();
		}
	}

	/**
	 * Parses with a null evaluation context and only walks the resulting tree. A ParserException
	 * is printed to standard error with the path, newlines turned into tabs so each error stays on
	 * one line, and that formula is then skipped; other throwables reach main.
	 */
	private static void checkFormula(MetaForm metaForm,String formula, Stack<String> path) throws Throwable {
		
		SyntaxTree syntaxTree = null;
		Parser<IEvalContext> parser = new Parser<>(null);

		try {
			syntaxTree = parser.parse(formula);
		} catch (ParserException e) {
			System.err.println(toString("Error:\t ", formula, "\t 解析错误 @", path.toString().replaceAll("\n", "\t")));
			return;
		}
		Item item = syntaxTree.getRoot();
		if (item != null) {
			// The formula text stays on the stack while its tree is walked, so an error inside a
			// macro body reached from it shows the calling formula.
			path.add(formula);
			exec(item, metaForm,path);
			path.pop();
		}
	}

	// 按语法规则序号遍历子节点
	private static void exec(Item parent, MetaForm metaForm, Stack<String> path) throws Throwable {
		Rule rule = parent.getRule();
		if(rule != null) {
			switch(rule.getIndex()) {
			case 0:
				execRule0(parent, metaForm,path);
				break;
			case 1:
				execRule1(parent, metaForm,path);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				execRuleTwoParameters(parent, metaForm,path);
				break;
			case 7:
				execRule7(parent, metaForm,path);
				break;
			case 8:
				execRule8(parent, metaForm,path);
				break;
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				execRuleTwoParameters(parent, metaForm,path);
				break;
			case 17:
				execRule17(parent, metaForm,path);
				break;
			case 19:
				execRule19(parent, metaForm,path);
				break;
			case 25:
				execRule25(parent, metaForm,path);
				break;
			case 26:
				execRule26(parent, metaForm,path);
				break;
			case 27:
				execRule27(parent, metaForm,path);
				break;
			case 28:
				execRule28(parent, metaForm,path);
				break;
			case 31:
				execRule31(parent, metaForm,path);
				break;
			case 32:
				execRule32(parent, metaForm,path);
				break;
			default:
				break;
			}
		}
	}

	// 表达式
	private static void execRule0(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Walks child 0 and copies its value up to this node.
		Item E = factor.getFactor(0); // first
		exec(E, metaForm,path);
		factor.setValue(E.getValue());
	}

	// 表达式列表
	private static void execRule1(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Subexpressions sit at even child positions: for 5 children (5 + 1) / 2 = 3 gives
		// positions 0, 2 and 4, and for 1 child it gives position 0 alone.
		int expLength = (factor.getChildCount() + 1) / 2;
		for (int i = 0; i < expLength; i++) {
			Item E = factor.getFactor(i * 2);// first
			exec(E, metaForm,path);
		}
	}

	// 表达式 表达式
	private static void execRuleTwoParameters(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Children 0 and 2 are walked, left to right, and child 1 is not.
		Item E1 = factor.getFactor(0);// first
		Item E2 = factor.getFactor(2);// second
		exec(E1, metaForm,path);
		exec(E2, metaForm,path);
	}

	// 表达式
	private static void execRule7(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Only child 1 is walked.
		Item E = factor.getFactor(1);
		exec(E, metaForm,path);
	}

	// 表达式
	private static void execRule8(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		Item E = factor.getFactor(1);
		exec(E, metaForm,path);
	}
	
	/**
	 * Reads the lexeme of child 0 as key:{value} pairs and parses each value as its own formula.
	 * Braces are counted so that nested braces stay inside one value, and ':' and ',' only act at
	 * depth zero. For a:{x},b:{y}: ':' at 1 sets key a, '{' at 2 sets start 3, '}' at 4 stores
	 * a=x, ',' at 5 moves start to 6, ':' at 7 sets key b, and '}' at 10 stores b=y.
	 */
	private static void execRule17(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		
		Item constFactor = factor.getFactor(0);// first
		String formula = constFactor.getLexValue();
		Map<String,String> mapCallback = new HashMap<String,String>();
		
		int len = formula.length();
		
		// 查找 Map<String,String> 串的..
		String key = "";
		char c;
		
		int deep = 0;
		int start = 0;
		for(int i=0;i<len;++i) {
			c = formula.charAt(i);
			if(c == ':' && deep == 0 ) {
				key = formula.substring(start, i).trim();
			}
			else if(c == ',' && deep == 0) {
				// The extra ++i means the character just after a top-level ',' is never examined.
				++i;
				start = i;
			}
			else if(c == '{') {
				if(deep == 0) {
					start = i + 1;
				}
				++deep;
			}
			else if(c == '}') {
				if(--deep == 0) {
					// A repeated key overwrites the earlier value, so only the last value for that
					// key is parsed.
					mapCallback.put(key, formula.substring(start, i));
				}
			}
		}
		
		if(!mapCallback.isEmpty()) {
			// HashMap order is unspecified, so the values are parsed in no fixed order, which can
			// change the order of printed errors.
			for(Map.Entry<String,String> entry : mapCallback.entrySet()) {
				String mapValue = entry.getValue();// map的value
				checkFormula(metaForm,mapValue,path);
			}
		}
	}
	
	/**
	 * Nodes of this rule are handled as function calls by the three-argument checkFormula.
	 */
	private static void execRule19(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		checkFormula(metaForm,factor,path);
	}
	
	
	private static void execRule25(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Only child 3 is walked.
		Item E = factor.getFactor(3);
		exec(E, metaForm,path);
	}

	private static void execRule26(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Children 2 and 5 are walked in that order; the other positions are not.
		Item E = factor.getFactor(2);// first
		exec(E, metaForm,path);
		Item SL = factor.getFactor(5);// second
		exec(SL, metaForm,path);
	}

	private static void execRule27(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Children 2, 5 and 9 are walked in that order; the other positions are not.
		Item E = factor.getFactor(2);// first
		exec(E, metaForm,path);
		Item SL1 = factor.getFactor(5);// second
		exec(SL1, metaForm,path);
		Item SL2 = factor.getFactor(9);// third
		exec(SL2, metaForm,path);
	}

	private static void execRule28(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Children 2 and 5 are walked in that order, the same positions as rule 26.
		Item E = factor.getFactor(2);// first
		exec(E, metaForm,path);
		Item SL = factor.getFactor(5);// second
		exec(SL, metaForm,path);
	}

	private static void execRule31(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Children 0 and 2 are walked, the same positions as execRuleTwoParameters.
		Item E1 = factor.getFactor(0);// first
		Item E2 = factor.getFactor(2);// second
		exec(E1, metaForm,path);
		exec(E2, metaForm,path);
	}

	private static void execRule32(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Only child 1 is walked.
		Item E = factor.getFactor(1);
		exec(E, metaForm,path);
	}

	// 函数
	private static void checkFormula(MetaForm metaForm, Item item, Stack<String> path) throws Throwable {
		Item fun = item.getFactor(0);// first
		String fullName = fun.getFullLexValue();
		String name = null;
		// "parent.com.vellelia.X" is reduced to "com.vellelia.X". A fully qualified name is kept
		// as it is, and any other call uses its short lexical name.
		if(fullName.startsWith("parent.com.vellelia.")) {
			name = fullName.substring(fullName.indexOf("parent.")+"parent.".length());
		}
		else if(fullName.startsWith("com.vellelia.")) {
			name = fullName;
		}
		else {
			name = fun.getLexValue();
		}

		checkFunction(name, metaForm,path);
		// The name is checked before the arguments are walked, so a macro body is walked ahead of
		// any call nested in the arguments.
		int length = (item.getChildCount() - 2) / 2; 
		for (int i = 0; i < length; i++) {
			Item P = item.getFactor(2 + i * 2); // Parameter : second
			exec(P, metaForm,path);
		}
	}


	/**
	 * Returns whether functionName is a known function and, if so, adds one to its count; an
	 * unknown name leaves the map unchanged.
	 */
	private static boolean markFunction(String functionName) {
		boolean result = allFunctions.containsKey(functionName);
		if(result) {
			allFunctions.put(functionName, allFunctions.get(functionName)+1);
		}
		return result;
	}
	
	/**
	 * A name that is not a known function is treated as a possible macro. findMacro records it in
	 * macroList even when nothing is found, and a found body is parsed against the calling form,
	 * so calls inside it resolve to that form's macros first.
	 */
	private static void checkFunction(String functionName, MetaForm metaForm, Stack<String> path) throws Throwable {
		if(markFunction(functionName)) {
			return;
		}

		String location =null;
		// path.get(0) is the project key pushed by the formula walk, so location takes the same
		// projectKey\resource form that findAllMacro gives form macros.
		if(path.get(0)!= null) {
			location = path.get(0) + "\\" + metaForm.getResource();
		}
		RefParameter<String> macroLocation = new RefParameter<String>();
		MetaMacro metaMacro = findMacro(functionName, metaForm,macroLocation,macroList,location);
		if(metaMacro != null) {
			// add returns false for a macro already on the current walk, which stops a cycle such
			// as A calling B calling A; the removal afterwards lets the same macro be walked again
			// from other formulas.
			if(!walkingMacros.add(metaMacro)) {
				return;
			}
			path.add(macroLocation.getValue());
			path.add(metaMacro.getKey());
			checkFormula(metaForm,metaMacro.getContent(),path);
			path.pop();
			path.pop();
			walkingMacros.remove(metaMacro);
			return;			
		}
	}


	/**
	 * Looks up name in the form's macros, then in the form's project CommonDef, then in the
	 * solution CommonDef, setting macroLocation to the last level searched. The entry is appended
	 * to list before the search and updated in place, so a failed lookup is still recorded under
	 * the form location. A project CommonDef hit moves the location to projectKey\CommonDef.xml,
	 * while a solution CommonDef hit keeps the form location.
	 */
	private static MetaMacro findMacro(String name, MetaForm metaForm,RefParameter<String> macroLocation, List<MacroEntity> list, String location) throws Throwable {
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();
		MacroEntity macroEntity = new MacroEntity();
		macroEntity.setName(name);
		macroEntity.setMataForm(metaForm);
		macroEntity.setRefParameter(macroLocation.toString());
		macroEntity.setLocation(location);
		list.add(macroEntity);
		MetaMacro metaMacro = null;
		if(macroCollection != null) {
			metaMacro = macroCollection.get(name);
			// macroLocation is set whenever the form has a macro collection, whether or not the
			// name is in it; a later level overwrites it.
			macroLocation.setValue("FormMacro");
		}
		if(metaMacro == null) {
			MetaProject metaProject = metaForm.getProject();
			MetaCommonDef metaCommonDef = metaFactory.getCommondDef(metaProject.getKey());

			if(metaCommonDef != null) {
				macroCollection = metaCommonDef.getMacroCollection();
				if(macroCollection != null) {
					macroEntity.setMetaCommonDef(metaCommonDef);
					metaMacro = macroCollection.get(name);
					macroLocation.setValue("ProjectCommonDefMacro");
					if(metaMacro != null) {
						macroEntity.setLocation(metaProject.getKey() + "\\" + "CommonDef.xml");
					}
				}
			}
		}
		if(metaMacro == null) {
			MetaCommonDef metaCommonDef = metaFactory.getCommondDef(null);
			if(metaCommonDef != null) {
				macroCollection = metaCommonDef.getMacroCollection();
				if(macroCollection != null) {
					macroEntity.setMetaCommonDef(metaCommonDef);
					metaMacro = macroCollection.get(name);
					macroLocation.setValue("SolutionCommonDefMacro");
				}
			}
		}
		return metaMacro;
	}

	/**
	 * Joins the arguments with no separator; StringBuilder.append writes a null argument as the
	 * text null.
	 */
	private static String toString(Object... objects) {
		StringBuilder result = new StringBuilder();
		for (Object obj : objects) {
			result.append(obj);
		}
		return result.toString();
	}
	
	/**
	 * Fills macroAllList with one entry per defined macro: form macros tagged with their project
	 * and a projectKey\resource location, then each project's CommonDef, then the solution
	 * CommonDef with no project key. Always returns null.
	 */
	private static MetaMacro findAllMacro() throws Throwable {
		MetaMacroCollection macroCollection = null;
		for(String projectKey : metaFactory.getProjectKeys()) {
			MetaProject metaProject = metaFactory.getMetaProject(projectKey);
			for(MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
				// The same reference test as in checkFormula, so each form is listed under the
				// project object it belongs to.
				if(metaFormProfile.getProject() != metaProject) {
					continue;
				}
				
				String formKey = metaFormProfile.getKey();
				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				macroCollection = metaForm.getMacroCollection();
				if(macroCollection != null) {
					// Every macro in the form's collection is listed, and a key repeated across
					// forms gives one entry per form.
					for (int i = 0; i < macroCollection.size(); i++) {
						String key = macroCollection.get(i).getKey();
						MacroEntity macroEntity = new MacroEntity();
						macroEntity.setName(key);
						macroEntity.setMataForm(metaForm);
						macroEntity.setRefParameter("FormMacro");
						macroEntity.setProjectKeys(projectKey);
						macroEntity.setLocation(projectKey + "\\" + metaForm.getResource());
						macroAllList.add(macroEntity);
					}
				}
				
			}
		}
		
		
		for(String projectKey : metaFactory.getProjectKeys()) {
			MetaCommonDef metaCommonDef = metaFactory.getCommondDef(projectKey);
		
			deal(metaCommonDef,projectKey,"ProjectCommonDefMacro");
			
		}
		
		MetaCommonDef metaCommonDef = metaFactory.getCommondDef(null);
		deal(metaCommonDef,null,"SolutionCommonDefMacro");

		return null;	
	}

	/**
	 * Adds one entry per macro of metaCommonDef, and a null CommonDef adds nothing. Project
	 * entries get projectKey\CommonDef.xml, the same location findMacro gives a project CommonDef
	 * hit; any other type gets CommonDef.xml alone.
	 */
	private static void deal(MetaCommonDef metaCommonDef,String projectKey,String type) {
		MetaMacroCollection macroCollection;
		if(metaCommonDef == null) {
			return;
		}
		macroCollection = metaCommonDef.getMacroCollection();
		if(macroCollection != null) {
			for (int i = 0; i < macroCollection.size(); i++) {
				String key = macroCollection.get(i).getKey();
				MacroEntity macroEntity = new MacroEntity();
				macroEntity.setMetaCommonDef(metaCommonDef);
				macroEntity.setName(key);
				macroEntity.setProjectKeys(projectKey);
				macroEntity.setRefParameter(type);
				if("ProjectCommonDefMacro".equals(type)) {
					macroEntity.setLocation(projectKey + "\\" + "CommonDef.xml");
				}
				else {
					macroEntity.setLocation("CommonDef.xml");
				}
				
				macroAllList.add(macroEntity);
			}
		}
	}
	
}
