/*
 * Builds a form that lists registered maintenance tools as a three-level tree in the ESU_ToolList
 * data table, and runs the rows a user selects. Tool classes are found through ServiceLoader
 * registrations, built once and cached in static fields; showFormInfo fills one Check branch and
 * then one Update branch per module. Selection handlers keep Check and Update rows from being
 * mixed. doTask or execTask runs the chosen rows by recording each one through CheckRecord and
 * passing its ToolClass string to M_Main.runReport. saveBackTask queues the selected rows in a
 * database table of the same name and schedules execBackGroundTask, which runs and then deletes
 * them.
 */
package com.vellelia.erp.tool.support.form;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.FIConstant;
import com.vellelia.erp.tool.support.CheckRecord;
import com.vellelia.erp.tool.support.M_Main;
import com.vellelia.erp.tool.support.common.IRegisterTool;
import com.vellelia.erp.tool.support.common.IToolItem;
import com.vellelia.erp.tool.support.common.SubToolMethod;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import org.json.JSONObject;

public class To_ToolsForm extends EntityContextAction{
	
	/**
	 * Cache shared by all instances; null means not loaded yet. It is volatile so the
	 * double-checked locking in initToolItems publishes the fully built list only once it has been
	 * assigned.
	 */
	private static volatile ArrayList<IToolItem> allToolItems = null;
	/**
	 * Distinct module names in first-seen order. initToolItems assigns it before allToolItems, so
	 * a thread that sees a non-null allToolItems also sees the matching module list.
	 */
	private static volatile List<String> allModuleList = new ArrayList<String>();
	/**
	 * Used both as the form's data table key and as the SQL table name for the background queue.
	 */
	static final String tableKey = "ESU_ToolList";
	/**
	 * Tree depth: setModuleTree writes levels 1 to levels-1 for each tool, and genSubToolData
	 * stores this value as the Level of sub-function rows.
	 */
	static final int levels = 3;
	/**
	 * These suffixes are appended to a tool's class name to build ToolClass values; substring(1)
	 * in isToolMethod turns them back into the method names "check" and "update".
	 */
	static final String formula_check = ".check";
	static final String formula_update = ".update";
	
	public To_ToolsForm(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Most public entry points reload this handle; setData and checkTaskList assume it has already
	 * been set.
	 */
	private DataTable toolsTable;
	/**
	 * The order matters: getToolItemsByModule iterates allToolItems without a null check, and
	 * setData needs toolsTable. Writing the Check tree first puts every Check row before every
	 * Update row.
	 */
	public void showFormInfo() throws Throwable {
		initToolItems(_context);
		getToolsTable();
		setModuleTree(true);
		setModuleTree(false);
		this.getMidContext().getRichDocument().addDirtyTableFlag(tableKey);
	}
	
	// 生成模块树形结构，第0层：父模块；第1层：工具名（程序类）；第2层：工具功能（parentMethod）
	private void setModuleTree(boolean isCheck) throws Throwable {
		String module;
		Long moduleTreeID = 0L, prentTreeID = 0L;
		for (Iterator<String> iterator = allModuleList.iterator(); iterator.hasNext();) {
			module = iterator.next();
			ArrayList<IToolItem> moduleToolItems = getToolItemsByModule(module, isCheck);
			if (moduleToolItems.size() == 0) continue;
			
			// The first matching item only supplies the module name for the level-0 row, so a
			// module with both kinds of tool gets two root rows, one per branch.
			IToolItem moduleItem = moduleToolItems.get(0);
			moduleTreeID = setData(moduleItem, 0, 0L, isCheck);
			for (IToolItem item : moduleToolItems) {
				// With levels = 3, i = 1 appends the tool row under the module root and returns
				// its new TreeID. i = 2 passes that ID to setData, which adds the sub-function
				// rows; the 0L it returns is then discarded.
				for (int i = 1; i < levels; i++) {
					if (i == 1) {
						prentTreeID = setData(item, i, moduleTreeID, isCheck);
					} else {
						prentTreeID = setData(item, i, prentTreeID, isCheck);
					}
				}
			} // end for (IToolItem item:moduleToolItems)
			
		} // end for (Iterator<String> iterator = allModuleList.iterator()
		
	}
	
	/**
	 * Each class an IRegisterTool returns must have a public constructor taking
	 * RichDocumentContext. If one does not, getConstructor throws, the cache stays null, and the
	 * next call retries. Instances that are not IToolItem are dropped. Items are built with the
	 * first caller's context and stay cached.
	 */
	private ArrayList<IToolItem> initToolItems(RichDocumentContext midContext) throws Throwable {

		if (allToolItems != null) return allToolItems;
		synchronized (To_ToolsForm.class) {
			if (allToolItems != null) return allToolItems;
			ArrayList<IToolItem> loadedItems = new ArrayList<IToolItem>();
			List<String> loadedModules = new ArrayList<String>();
			
			ServiceLoader<IRegisterTool> loader = ServiceLoader.load(IRegisterTool.class);
			// A HashSet of arrays compares by identity, so only the same array instance collapses;
			// iteration order is not tied to registration order.
			HashSet<Class<?>[]> extendMods = new HashSet<Class<?>[]>();
			for (IRegisterTool iService : loader) {
				extendMods.add(iService.functionClsInit());
			}
			
			Iterator<Class<?>[]> it = extendMods.iterator();
			while (it.hasNext()) {
				Object item;
				Class<?> basis;
				Constructor<?> constructor;
				Class<?>[] extendMod = it.next();
				for (int i = 0; i < extendMod.length; i++) {
					basis = extendMod[i];
					constructor = basis.getConstructor(RichDocumentContext.class);
					item = constructor.newInstance(midContext);
					if (item instanceof IToolItem) {
						loadedItems.add((IToolItem) item);
						if (!loadedModules.contains(((IToolItem)item).getModule()))
							loadedModules.add(((IToolItem)item).getModule());
					}
				}
			}
			
			allModuleList = loadedModules;
			allToolItems = loadedItems;
		}
		return allToolItems;
	}

	/**
	 * Module names match ignoring case, and a tool is kept for the branch only if it reports
	 * hasCheck or hasUpdate accordingly. The order follows allToolItems.
	 */
	private ArrayList<IToolItem> getToolItemsByModule(String module, boolean isCheck) throws Throwable {
		IToolItem item;
		ArrayList<IToolItem> moduleToolItems = new ArrayList<IToolItem>();
		for (Iterator<IToolItem> iterator = allToolItems.iterator(); iterator.hasNext();) {
			item = iterator.next();
			
			if (!module.equalsIgnoreCase(item.getModule())) continue;
			if (isCheck && !item.hasCheck()) continue;
			if (!isCheck && !item.hasUpdate()) continue;
			
			moduleToolItems.add(item);
		}
		
		return moduleToolItems;
	}
	
	public DataTable getToolsTable() throws Throwable {
		RichDocument document = _context.getRichDocument();
		toolsTable = document.getDataTable(tableKey);
		
		return toolsTable;
	}
	
	/**
	 * Levels 0 and 1 append a row with a fresh OID and store Level one-based (0 becomes 1). Level
	 * 2 appends nothing here and returns 0L. The returned TreeID becomes the parent of the next
	 * level.
	 */
	public Long setData(IToolItem item, int level, Long prentTreeID, boolean isCheck) throws Throwable {
		int pos = toolsTable.getPos();
		Long treeID = 0L;
		
		if (level < 2) {
			toolsTable.append();
			pos = toolsTable.getPos();
			treeID = getMidContext().applyNewOID();
			toolsTable.setInt(pos, "Level", level+1);
			toolsTable.setLong(pos, "TreeID", treeID);
			toolsTable.setString(pos, "Module", item.getModule());
		}
		switch (level) {
		case 0:
			toolsTable.setString(pos, "ToolName", item.getModule());
			toolsTable.setString(pos, "ToolType", isCheck?"Check":"Update");
			break;
		case 1:
			toolsTable.setLong(pos, "ParentTreeID", prentTreeID);
			toolsTable.setString(pos, "ToolKey", item.getKey());
			toolsTable.setString(pos, "ToolName", item.getCaption());
			toolsTable.setInt(pos, "IsIgnoreShowData", item.ignoreShowData()?1:0);
			if (isCheck) {
				toolsTable.setString(pos, "ToolClass", item.getClass().getName()+ formula_check);
				toolsTable.setString(pos, "ToolType", "Check");
				// Both flags come from the ToolDescription annotation on the tool class's public
				// no-argument check method; the update branch below does the same with update.
				toolsTable.setInt(pos, "IsParaTool", isParaTool(item.getClass().getName()+ formula_check));
				toolsTable.setInt(pos, "IsParaRequired", isParaTool(item.getClass().getName()+ formula_check, true));
			} else {
				toolsTable.setString(pos, "ToolClass", item.getClass().getName()+ formula_update);
				toolsTable.setString(pos, "ToolType", "Update");
				toolsTable.setInt(pos, "IsParaTool", isParaTool(item.getClass().getName()+ formula_update));
				toolsTable.setInt(pos, "IsParaRequired", isParaTool(item.getClass().getName()+ formula_update, true));
			}
			break;
		case 2:
			genSubToolData(item, prentTreeID, isCheck);
			break;
		default:
			break;
		}
		
		return treeID;
	}
	
	/**
	 * Annotated methods are sorted by name so the sub-function rows appear in a stable
	 * alphabetical order. A method yields a Level 3 row under the tool row only if its non-blank
	 * parentMethod matches the current branch, ignoring case.
	 */
	private void genSubToolData(IToolItem item, Long prentTreeID, boolean isCheck) throws Throwable {
		String toolClass = item.getClass().getName();
		Class<?> clz = Class.forName(toolClass);
		List<Method> methods = Arrays.asList(clz.getDeclaredMethods());
		Collections.sort(methods, new Comparator<Method>() {
			@Override
			public int compare(Method o1, Method o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
		
		for (Method method : methods) {
			String parentMethod;
			String methodPath;
			SubToolMethod toolMethod = method.getAnnotation(SubToolMethod.class);
			if (toolMethod == null) continue;
			
			parentMethod = toolMethod.parentMethod();
			if (ERPStringUtil.isBlankOrNull(parentMethod)) continue;
			
			// Sub-function rows carry "Class.method" as ToolClass, so M_Main receives the
			// sub-method name rather than check or update.
			methodPath = item.getClass().getName()+"."+method.getName();
			
			if (isCheck && parentMethod.equalsIgnoreCase("check")) {
				toolsTable.append();
				int pos = toolsTable.getPos();
				Long treeID = getMidContext().applyNewOID();
				toolsTable.setInt(pos, "Level", levels);
				toolsTable.setLong(pos, "TreeID", treeID);
				toolsTable.setString(pos, "Module", item.getModule());
				toolsTable.setLong(pos, "ParentTreeID", prentTreeID);
				toolsTable.setString(pos, "ToolKey", toolMethod.key());
				toolsTable.setString(pos, "ToolName", toolMethod.caption());
				toolsTable.setString(pos, "ToolClass", methodPath);
				toolsTable.setString(pos, "ToolType", "Check");
				toolsTable.setInt(pos, "IsParaTool", isParaTool(methodPath));
				toolsTable.setInt(pos, "IsParaRequired", isParaTool(methodPath, true));
				toolsTable.setInt(pos, "IsIgnoreShowData", item.ignoreShowData()?1:0);
			}
			if (!isCheck && parentMethod.equalsIgnoreCase("update")) {
				toolsTable.append();
				int pos = toolsTable.getPos();
				Long treeID = getMidContext().applyNewOID();
				toolsTable.setInt(pos, "Level", levels);
				toolsTable.setLong(pos, "TreeID", treeID);
				toolsTable.setString(pos, "Module", item.getModule());
				toolsTable.setLong(pos, "ParentTreeID", prentTreeID);
				toolsTable.setString(pos, "ToolKey", toolMethod.key());
				toolsTable.setString(pos, "ToolName", toolMethod.caption());
				toolsTable.setString(pos, "ToolClass", methodPath);
				toolsTable.setString(pos, "ToolType", "Update");
				toolsTable.setInt(pos, "IsParaTool", isParaTool(methodPath));
				toolsTable.setInt(pos, "IsParaRequired", isParaTool(methodPath, true));
				toolsTable.setInt(pos, "IsIgnoreShowData", item.ignoreShowData()?1:0);
			}
		} // end for (Method method
	}
	
	/**
	 * When the current row has just been selected, this clears every selected row of the opposite
	 * ToolType and returns the current type. On deselection it returns null.
	 */
	public String afterSelChangeEvent() throws Throwable{
		RichDocument document = getMidContext().getRichDocument();
		toolsTable = document.getDataTable(tableKey);
		
		String toolType = toolsTable.getString(toolsTable.getPos(), "ToolType");
		int selectValue = toolsTable.getInt(toolsTable.getPos(), "SelectField");
		boolean flag = false;
		if (selectValue == 1 && toolType.equalsIgnoreCase("Check")) {
			for (int i = 0; i < toolsTable.size(); i++) {
				// Rows without a ToolType are skipped so equalsIgnoreCase is never called on null.
				if (toolsTable.getString(i, "ToolType") == null) continue;
				if (toolsTable.getString(i, "ToolType").equalsIgnoreCase("Update") && 
					toolsTable.getInt(i, "SelectField") == 1) {
					toolsTable.setInt(i, "SelectField", 0);
					flag = true;
				}
			}
			
			if (flag) {
				document.addDirtyTableFlag(tableKey);
			}
			return toolType;
		} else if (selectValue == 1 && toolType.equalsIgnoreCase("Update")) {
			for (int i = 0; i < toolsTable.size(); i++) {
				if (toolsTable.getString(i, "ToolType") == null) continue;
				if (toolsTable.getString(i, "ToolType").equalsIgnoreCase("Check") && 
					toolsTable.getInt(i, "SelectField") == 1) {
					toolsTable.setInt(i, "SelectField", 0);
					flag = true;
				}
			}
			
			if (flag) {
				document.addDirtyTableFlag(tableKey);
			}
			return toolType;
		} else {
			return null;
		}
	}

	/**
	 * Each selected row's ToolClass is resolved through getToolItem with its method part stripped;
	 * a row that matches no registered class adds null.
	 */
	private ArrayList<IToolItem> getTaskList() throws Throwable {
		ArrayList<IToolItem> taskList = new ArrayList<IToolItem>();
		
		RichDocument document = getMidContext().getRichDocument();
		toolsTable = document.getDataTable(tableKey);
		toolsTable.beforeFirst();
		while (toolsTable.next()) {
			if (toolsTable.getInt("SelectField") == 1) {
				taskList.add(getToolItem(toolsTable.getString("ToolClass"), true));
			}
		}
		return taskList;
	}
	
	/**
	 * Raises SU_TOOLSFORM002 when nothing is selected, and SU_TOOLSFORM003 for a selected row
	 * whose parameter is required but whose ParaMap is blank. Raises SU_TOOLSFORM004 when selected
	 * rows mix types; the reference type comes from the first selected row with a non-blank
	 * ToolType.
	 */
	private void checkTaskList() throws Throwable {
		int[] selects = toolsTable.fastFilter("SelectField", 1);
		if (selects.length == 0) {
			MessageFacade.throwException("SU_TOOLSFORM002");
		}
		
		String type = null;
		for (int i = 0; i < selects.length; i++) {
			int pos = selects[i];
			if (toolsTable.getInt(pos, "IsParaRequired") == 1 && 
				ERPStringUtil.isBlankOrNull(toolsTable.getString(pos, "ParaMap"))) {
				MessageFacade.throwException("SU_TOOLSFORM003", toolsTable.getString(pos, "ToolName"));
			}
			if (ERPStringUtil.isBlankOrNull(type)) {
				type = toolsTable.getString(pos, "ToolType");
			} else if (!type.equalsIgnoreCase(toolsTable.getString(selects[i], "ToolType"))) {
				MessageFacade.throwException("SU_TOOLSFORM004");
			} 
		}
		
	}

	/**
	 * true runs every selected row; false runs only the row at the table's current position.
	 */
	public void doTask(boolean isSelect) throws Throwable {
		if (isSelect) {
			execTask();
		} else {
			execOneTool();
		}
	}
	
	public void execTask() throws Throwable {
		RichDocument document = getMidContext().getRichDocument();
		toolsTable = document.getDataTable(tableKey);
		
		checkTaskList();
		
		// Validation runs before results are cleared, so a rejected selection leaves earlier
		// results in place. Clearing happens once, not once per tool.
		To_TableResult result = new To_TableResult(_context);
		result.clearResult();
		
		toolsTable.beforeFirst();
		while (toolsTable.next()) {
			if (toolsTable.getInt("SelectField") == 1) {				
				// doOneTask reads the cursor's current row, so it must be called while the loop is
				// positioned on the selected row.
				doOneTask();
			}
		}
	}
	
	/**
	 * getRegisteredToolItem rejects a ToolClass that is not a registered tool method before any
	 * record is written. Only Update rows pass the item's OnlyOne flag; Check rows always pass
	 * false.
	 */
	private void doOneTask() throws Throwable {
		IToolItem item = getRegisteredToolItem(toolsTable.getString("ToolClass"));
		
		if (toolsTable.getString("ToolType").equalsIgnoreCase("Check")) {
			new CheckRecord(_context).genRecordBill(toolsTable.getString("ToolKey"), 
					toolsTable.getString("ToolName"), "Check", false);
		} else {
			new CheckRecord(_context).genRecordBill(toolsTable.getString("ToolKey"), 
					toolsTable.getString("ToolName"), "Update", item.OnlyOne());
		}
		
		// ParaMap reaches the tool only through the toolPara context parameter, so it must be set
		// before runReport.
		getMidContext().setPara("toolPara", toolsTable.getString("ParaMap"));
		new M_Main(_context).runReport(toolsTable.getString("ToolClass"));
	}
	
	/**
	 * The table is reloaded only when it is missing or empty; otherwise the cached handle and its
	 * current position pick the row to run.
	 */
	public void execOneTool() throws Throwable {
		if (toolsTable == null || toolsTable.size() == 0) {
			getToolsTable();
		}
		
		To_TableResult result = new To_TableResult(_context);
		result.clearResult();
		
		doOneTask();
	}

	/**
	 * Returns true if ESU_ToolResult holds any row whose IsBackData is not 1; otherwise it appends
	 * an alert and returns false.
	 */
	public boolean showResult() throws Throwable {
		SqlString sql = new SqlString().append("select OID from ESU_ToolResult where IsBackData <>").appendPara(1);
		DataTable rst = getResultSet(sql);
		if (rst.size() > 0) {
			return true;
		}
		
		_context.getDocumentRecordDirty().appendUICommand(new UICommand("Alert", 
				MessageFacade.getMsgContent("SU_TOOLSFORM005"), new Object[0]));
		return false;
	}

	/**
	 * Select-all marks Check rows at Levels 2 and 3 and clears module roots and every Update row.
	 * A Level 2 tool row is unmarked again if its class has check sub-functions. For example, a
	 * tool with two check sub-functions ends with the tool row at 0 and both sub rows at 1.
	 */
	public void setSelectList(boolean isSelect) throws Throwable {
		RichDocument document = getMidContext().getRichDocument();
		toolsTable = document.getDataTable(tableKey);
		
		toolsTable.beforeFirst();
		if (isSelect) {
			while (toolsTable.next()) {
				if (toolsTable.getInt("Level") > 1 && toolsTable.getString("ToolType").equalsIgnoreCase("Check")) {
					toolsTable.setInt("SelectField", 1);
					if (toolsTable.getInt("Level") == 2) {
						setCheckSelect();
					}
				} else {
					toolsTable.setInt("SelectField", 0);
				}
			}
		} else {
			while (toolsTable.next()) {
				toolsTable.setInt("SelectField", 0);
			}
		} // end if (isSelect)
		
		document.addDirtyTableFlag(tableKey);
	}
	
	// 工具类若含有 check 子功能，则取消当前工具行的选中
	private void setCheckSelect() throws Throwable {
		String toolClass = toolsTable.getString("ToolClass");
		// A Level 2 Check row stores "Class.check", so cutting at the last dot gives the class
		// name.
		String javaFile = toolClass.substring(0, toolClass.lastIndexOf("."));
		Class<?> clz;
		try {
			clz = Class.forName(javaFile);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		
		for (Method method : clz.getDeclaredMethods()) {
			SubToolMethod toolMethod = method.getAnnotation(SubToolMethod.class);
			if (toolMethod == null) continue;
			
			String parentMethod = toolMethod.parentMethod();
			if (ERPStringUtil.isBlankOrNull(parentMethod)) continue;
			if (!parentMethod.equalsIgnoreCase("check")) continue;
			
			toolsTable.setInt("SelectField", 0);
		}
	}
	
	/**
	 * With hasMethod, the text after the last dot is removed before matching; for example
	 * "a.b.Tool.check" matches class "a.b.Tool". Names compare ignoring case, and null is returned
	 * when nothing matches.
	 */
	public IToolItem getToolItem(String toolClass, boolean hasMethod) throws Throwable {
		if (allToolItems == null) initToolItems(_context);
		if (hasMethod) { // toolClass带有方法
			for (Iterator<IToolItem> iterator = allToolItems.iterator(); iterator.hasNext();) {
				IToolItem item = iterator.next();
				if (item.getClass().getName().equalsIgnoreCase(
						toolClass.substring(0, toolClass.lastIndexOf("."))))
					return item;
			}
		} else { // toolClass只带有程序类
			for (IToolItem item : allToolItems) {
				if (item.getClass().getName().equalsIgnoreCase(toolClass))
					return item;
			}
		}
		
		return null;
	}
	
	// toolClass 须为已注册工具类的 check/update 方法或其子功能方法
	private IToolItem getRegisteredToolItem(String toolClass) throws Throwable {
		// getToolItem matches ignoring case, so the class name is checked again here with exact
		// case. The method must then be check or update, allowed by hasCheck or hasUpdate, or an
		// annotated check or update sub-function.
		if (StringUtil.isBlankOrNull(toolClass) || toolClass.lastIndexOf(".") < 0) {
			throw new IllegalArgumentException("Unknown tool: " + toolClass);
		}
		String javaFile = toolClass.substring(0, toolClass.lastIndexOf("."));
		String javaMethod = toolClass.substring(toolClass.lastIndexOf(".") + 1);
		IToolItem item = getToolItem(toolClass, true);
		if (item == null || !item.getClass().getName().equals(javaFile) || !isToolMethod(item, javaMethod)) {
			throw new IllegalArgumentException("Unknown tool: " + toolClass);
		}
		return item;
	}
	
	private boolean isToolMethod(IToolItem item, String javaMethod) throws Throwable {
		// Unlike parentMethod, the method name itself must match exactly, including case.
		if (formula_check.substring(1).equals(javaMethod) && item.hasCheck()) return true;
		if (formula_update.substring(1).equals(javaMethod) && item.hasUpdate()) return true;
		for (Method method : item.getClass().getDeclaredMethods()) {
			if (!method.getName().equals(javaMethod)) continue;
			SubToolMethod toolMethod = method.getAnnotation(SubToolMethod.class);
			if (toolMethod == null) continue;
			String parentMethod = toolMethod.parentMethod();
			if (ERPStringUtil.isBlankOrNull(parentMethod)) continue;
			if (parentMethod.equalsIgnoreCase("check") || parentMethod.equalsIgnoreCase("update")) return true;
		}
		return false;
	}
	
	/**
	 * Builds HTML help text from the ToolDescription on the named public no-argument method. It
	 * returns an empty string for a blank name, an unknown class or no such method. Without the
	 * annotation, it falls back to the registered item's caption.
	 */
	public String getToolInfo(String toolClass) throws Throwable {
		String info = "", javaFile, javaMethod;
		Class<?> clz;
		Method method;
		ToolDescription toolDescription;
		
		if (StringUtil.isBlankOrNull(toolClass)) return info;
		
		javaFile = toolClass.substring(0, toolClass.lastIndexOf("."));
		javaMethod = toolClass.substring(toolClass.lastIndexOf(".")+1);
		try {
			clz = Class.forName(javaFile);
		} catch (ClassNotFoundException e) {
			return info;
		}
		
		try {
			// getMethod finds only public methods, including inherited ones, and here only with no
			// parameters, so a sub-function that takes arguments is reported as not found.
			method = clz.getMethod(javaMethod);
			toolDescription = method.getAnnotation(ToolDescription.class);
			if (toolDescription != null) {
				info = "<p><b>工具说明：</b></p><p>" + toolDescription.description() + "</p><p><br><br><br><br></p>";
				if (ERPStringUtil.isNotBlankOrNull(toolDescription.paraFormat())) {
					info += "<p><b>参数格式：";
					if (toolDescription.isRequired()) info += "(必填)";
					info += "</b></p>" + toolDescription.paraFormat();
				}
			} else {
				IToolItem item = getToolItem(toolClass, true);
				info = "<p><b>工具说明：</b></p><p>" + item.getCaption() + "</p><p><br><br><br><br></p>";
			}
		} catch (SecurityException | NoSuchMethodException e) {
			return info;
		}
		
		return info;
	}
	
	private int isParaTool(String toolClass) throws Throwable {
		return isParaTool(toolClass, false);
	}
	
	/**
	 * Returns 1 when the method's ToolDescription has a non-blank paraFormat and, if isRequired is
	 * asked for, isRequired is also true. Any failed lookup or a missing annotation gives 0. For
	 * example, a non-blank paraFormat with isRequired false gives 1 for the plain call and 0 for
	 * the required call.
	 */
	private int isParaTool(String toolClass, boolean isRequired) throws Throwable {
		boolean b = false;
		String javaFile, javaMethod;
		Class<?> clz;
		Method method;
		ToolDescription toolDescription;
		
		if (StringUtil.isBlankOrNull(toolClass)) return 0;
		
		javaFile = toolClass.substring(0, toolClass.lastIndexOf("."));
		javaMethod = toolClass.substring(toolClass.lastIndexOf(".")+1);
		try {
			clz = Class.forName(javaFile);
		} catch (ClassNotFoundException e) {
			return 0;
		}
		
		try {
			method = clz.getMethod(javaMethod);
			toolDescription = method.getAnnotation(ToolDescription.class);
			if (toolDescription != null) {
				b = ERPStringUtil.isNotBlankOrNull(toolDescription.paraFormat());
				if (isRequired) {
					b = b && toolDescription.isRequired();
				}
			}
		} catch (SecurityException | NoSuchMethodException e) {
			return 0;
		}
		
		return b?1:0;
	}
	
	public void saveBackTask() throws Throwable {
		RichDocument document = getMidContext().getRichDocument();
		toolsTable = document.getDataTable(tableKey);
		checkTaskList();
		
		// This fetches the same table as toolsTable, so list holds the same positions
		// checkTaskList just validated.
		DataTable dt = document.getDataTable("ESU_ToolList");
		int[] list = dt.fastFilter("SelectField", 1);
		if (list.length == 0) {
			MessageFacade.throwException("SU_TOOLSFORM002");
		}
		
		// The whole queue table is emptied before inserting, not only rows from the current user
		// or the current form.
		SqlString clearSql = new SqlString().append(" delete from ").append(tableKey);
		executeSQL(clearSql);
		
		SqlString sql = new SqlString();
		// All selected rows go into one multi-row insert. Each row uses a fresh OID as both OID
		// and SOID, with POID set to 0.
		sql.append("insert into ").append(tableKey).append(" (OID,SOID,POID,ToolClass,ToolName,ParaMap) values ");
		for (int i = 0; i < list.length; i++) {
			Long id = this.getMidContext().applyNewOID();
			if (i > 0) {
				sql.append(",");
			}
			sql.append("(").appendPara(id).append(",");
			sql.appendPara(id).append(",");
			sql.appendPara(0).append(",");
			sql.appendPara(dt.getString(list[i], "ToolClass")).append(",");
			sql.appendPara(dt.getString(list[i], "ToolName")).append(",");
			sql.appendPara(dt.getString(list[i], "ParaMap")).append(")");
		}
		
		executeSQL(sql);
		
		String execMethod = "execBackGroundTask";
		String taskName = MessageFacade.getMsgContent("SU_TOOLSFORM007");
		// The task is scheduled to run immediately under the current user, with an empty JSON
		// argument. It calls back into execBackGroundTask by name on this class.
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(this._context, To_ToolsForm.class.getName(), execMethod,
				taskName, new JSONObject(), this.getEnv().getUserID(), FIConstant.IMMEDIATELY, null, null, null);
		
		_context.getDocumentRecordDirty().appendUICommand(new UICommand("Alert", 
				MessageFacade.getMsgContent("SU_TOOLSFORM006"), new Object[0]));
	}
	
	/**
	 * Reads the queued rows back from the database and raises SU_TOOLSFORM008 if there are none.
	 * The execToolInBack parameter is true only while the tools run. If a tool throws, the later
	 * steps are not reached: the parameter stays true and the queued rows remain.
	 */
	public void execBackGroundTask(Object jsonObject, String taskID) throws Throwable {
		SqlString sql = new SqlString().append(" select * from ").append(tableKey);
		DataTable dt = this.getResultSet(sql);
		if (dt.size() == 0) {
			MessageFacade.throwException("SU_TOOLSFORM008");
		}

		getMidContext().setPara("execToolInBack", true);

		To_TableResult result = new To_TableResult(_context);
		result.clearResult();
		
		dt.beforeFirst();
		while (dt.next()) {
			execOneBackTask(dt);
		}

		getMidContext().setPara("execToolInBack", false);

		// The queued rows read above are deleted only after every tool has run.
		dt.beforeFirst();
		while (dt.next()) {
			executeSQL(new SqlString().append(" delete from ").append(tableKey).append(" where OID=")
					.appendPara(dt.getLong("OID")));
		}
	}
	
	/**
	 * Checks that the tool is registered, then runs it with its stored ParaMap. Unlike doOneTask,
	 * no CheckRecord entry is written here.
	 */
	private void execOneBackTask(DataTable dataTable) throws Throwable {
		getRegisteredToolItem(dataTable.getString("ToolClass"));
		
		getMidContext().setPara("toolPara", dataTable.getString("ParaMap"));
		new M_Main(_context).runReport(dataTable.getString("ToolClass"));
	}

}
