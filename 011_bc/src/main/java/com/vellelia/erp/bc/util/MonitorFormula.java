/*
 * Builds and drives a monitoring grid of consolidation-organisation rows against a list of tasks,
 * and opens or closes their periods. The menu key "CXCD" selects task category 0 and the data task
 * group; any other key selects category 1 and the consolidation task group, and every method that
 * resolves tasks follows that split. loadMonitor fills the EBC_Monitor table with one row per
 * shown tree node, an overall-status icon and one TaskStatusN icon per task. Column positions in
 * that table map back to tasks in getFocusTaskID and executeUpdate. executeUpdate passes through
 * executeTaskUpdate to executeTask, which either writes a detail status or dispatches on the task
 * type code to a calculation formula or to a form opened by a NewFormShow UI command.
 * updatePeriodState rewrites EBC_TaskPeriodStatus rows for an organisation and the related nodes
 * of its hierarchy, and the display methods fill info documents from the same status tables.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.bc.consconfirm.AggregateDataConfirmFormula;
import com.vellelia.erp.bc.inventory.InventoryIUEliminate;
import com.vellelia.erp.bc.investcons.ConsUnitFormula;
import com.vellelia.erp.bc.investcons.InvestConsolidationFormula;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.masterdata.BC_DictImplCommonFormula;
import com.vellelia.erp.bc.translation.CurrencyTranslationFormula;
import com.vellelia.erp.bc.voucher.BCOffsetUnitVoucherFormula;
import com.vellelia.erp.bc.voucher.BCReclassifyFormula;
import com.vellelia.erp.bc.voucher.UtilitiesFormula;
import com.vellelia.erp.billentity.BC_AdjustBalVoucher;
import com.vellelia.erp.billentity.BC_AdjustBalVoucher_Query;
import com.vellelia.erp.billentity.BC_BalanceCarryForward;
import com.vellelia.erp.billentity.BC_ConsOrgPeriodStatusInfo;
import com.vellelia.erp.billentity.BC_CurrencyTranslation;
import com.vellelia.erp.billentity.BC_InventoryIUEliminate;
import com.vellelia.erp.billentity.BC_InvestConsolidation;
import com.vellelia.erp.billentity.BC_ItemSubRetEar;
import com.vellelia.erp.billentity.BC_Monitor;
import com.vellelia.erp.billentity.BC_MonitorIcon;
import com.vellelia.erp.billentity.BC_OffsetUnitToVoucher;
import com.vellelia.erp.billentity.BC_ReclassifyToVoucher;
import com.vellelia.erp.billentity.BC_TaskDetailStatusInfo;
import com.vellelia.erp.billentity.BC_TaskPeriodStatus;
import com.vellelia.erp.billentity.BC_TotalDataConfirm;
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.BC_Voucher_Query;
import com.vellelia.erp.billentity.EBC_AssignTaskGroupToDim;
import com.vellelia.erp.billentity.EBC_ConsGroup;
import com.vellelia.erp.billentity.EBC_ConsUnit;
import com.vellelia.erp.billentity.EBC_GlobalSetting;
import com.vellelia.erp.billentity.EBC_Monitor;
import com.vellelia.erp.billentity.EBC_MonitorIcon;
import com.vellelia.erp.billentity.EBC_Task;
import com.vellelia.erp.billentity.EBC_TaskDetailStatus;
import com.vellelia.erp.billentity.EBC_TaskGroup_AssignTask;
import com.vellelia.erp.billentity.EBC_TaskOverallStatus;
import com.vellelia.erp.billentity.EBC_TaskPeriodStatus;
import com.vellelia.erp.billentity.EBC_TaskType;
import com.vellelia.erp.billentity.EBC_UserSetting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

/**
 * Every method works through the mid context and current document held by EntityContextAction, so
 * one instance must be built with the context whose document is the monitor (or info) form being
 * served.
 */
public class MonitorFormula extends EntityContextAction{
	
	public MonitorFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Reads dimension, version, account chart, year and period from the document head, expands the
	 * organisation tree for them and rebuilds EBC_Monitor from scratch; returns before touching
	 * the table when no dimension is chosen or the tree is empty, so in those cases the previous
	 * rows stay.
	 */
	public void loadMonitor() throws Throwable {	
		RichDocumentContext midContext = getMidContext();
		RichDocument document = this.getDocument();
		Long dimensionID = TypeConvertor.toLong(document.getHeadFieldValue("HeadDimensionID"));
		Long versionID = TypeConvertor.toLong(document.getHeadFieldValue("HeadVersionID"));
		Long accountChartID = TypeConvertor.toLong(document.getHeadFieldValue("HeadAccountChartID"));
		int consYear = TypeConvertor.toInteger(document.getHeadFieldValue("HeadConsYear"));
		int consPeriod = TypeConvertor.toInteger(document.getHeadFieldValue("HeadConsPeriod"));
		// Packs year and period into one number, e.g. year 7, period 3 gives 7*1000+3 = 7003; the
		// packing stays unambiguous only while the period is below 1000, and newTaskPeriodStatus
		// packs FiscalYearPeriod the same way.
		int consYearPeriod = consYear*1000+consPeriod;
		if(dimensionID<=0) {
			return;
		}
		BC_DictImplCommonFormula commonFormula = new BC_DictImplCommonFormula(midContext);
		// Each returned row must carry OID, ConsOrgID, Code, Name, ParentID and ConsOrgType, which
		// the loop below reads; ParentID refers to another row's OID, not to a ConsOrgID.
		DataTable rstDataTable = commonFormula.expandDictViewTreeConsOrg(dimensionID, versionID, consYearPeriod, 0L);
		
		if(rstDataTable==null||rstDataTable.size()==0) {
			return;
		}
		// Replacing the table with a freshly generated empty one is what makes repeated loads
		// start without old rows; appendDetail below adds to this new table.
		document.setDataTable("EBC_Monitor", ERPDataTableUtil.generateDataTable(BC_Monitor.metaForm(midContext), "EBC_Monitor"));
		// parentTreeRowMap turns a tree OID into the TreeRowIndex given to that node, and
		// orgOIDMap turns a tree OID into its ConsOrgID; both are filled as rows are visited, so a
		// parent must come before its children in rstDataTable for the lookups at the end of the
		// loop to find it.
		Map<Long,Integer> parentTreeRowMap = new HashMap<Long,Integer>();
		Map<Long,Long> orgOIDMap = new HashMap<Long,Long>();
		int treeRowIndex=1;
		// Key 0 stands for "no parent": top-level rows whose ParentID is 0 get ParentTreeRowIndex
		// 0, while real rows are numbered from 1.
		parentTreeRowMap.put(0L, 0);
		boolean isDataCollectionTask = false;
		// Data-collection mode ("CXCD") shows every node and reads category-0 overall statuses;
		// any other menu key reads category 1 and hides consolidation units, as the comment inside
		// the loop states.
		String menuKey = TypeConvertor.toString(midContext.getPara("BCMenuKey"));
		int taskCategory=1;
		if(menuKey.equals("CXCD"))
		{
			isDataCollectionTask = true;
			taskCategory=0;
		}
		// The order of this list is the column order: the first task ID fills TaskStatus1, the
		// second the next column, and getFocusTaskID and executeUpdate rely on the same order to
		// map a clicked column back to a task.
		List<Long> monitorTaskIDSet = getMonitorTask(menuKey, dimensionID, versionID, accountChartID, consYear, consPeriod);
		// Detail statuses are indexed once by "orgID_taskID" so the row loop needs no further
		// queries, e.g. org 15 and task 42 give key "15_42"; if two rows share a key the later one
		// wins.
		List<EBC_TaskDetailStatus> taskDetailStatuslist=EBC_TaskDetailStatus.loader(this.getMidContext()).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(consYear).FiscalPeriod(consPeriod).loadList();
		HashMap<String,EBC_TaskDetailStatus> hmtaskDetailStatus = new HashMap<>();
		if(!CollectionUtils.isEmpty(taskDetailStatuslist))
		{
			for (EBC_TaskDetailStatus detail : taskDetailStatuslist) {
				String sKey=detail.getDynConsOrgID()+"_"+detail.getTaskID();
				hmtaskDetailStatus.put(sKey, detail);
			}
		}
		// Overall statuses are filtered by the mode's task category and indexed by DynConsOrgID
		// alone; duplicates keep the last row loaded.
		List<EBC_TaskOverallStatus> taskOverStatusList = EBC_TaskOverallStatus.loader(this.getMidContext()).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(consYear).FiscalPeriod(consPeriod).TaskCategory(taskCategory).loadList();
		HashMap<Long,EBC_TaskOverallStatus> hmtaskOverStatus = new HashMap<>();
		if(!CollectionUtils.isEmpty(taskOverStatusList))
		{
			for (EBC_TaskOverallStatus detail2 : taskOverStatusList) {
				hmtaskOverStatus.put(detail2.getDynConsOrgID(), detail2);
			}
		}
		// Period status is not filtered by category because one row holds both the data and the
		// consolidation period status, and both are copied into the grid.
		List<EBC_TaskPeriodStatus> taskPeriodStatusList = EBC_TaskPeriodStatus.loader(this.getMidContext()).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(consYear).FiscalPeriod(consPeriod).loadList();
		HashMap<Long,EBC_TaskPeriodStatus> hmtaskPeriodStatus = new HashMap<>();
		if(!CollectionUtils.isEmpty(taskPeriodStatusList))
		{
			for (EBC_TaskPeriodStatus detail2 : taskPeriodStatusList) {
				hmtaskPeriodStatus.put(detail2.getDynConsOrgID(), detail2);
			}
		}
		// Client-level setting used only as the fallback period status for organisations that have
		// no period status row.
		EBC_GlobalSetting globalsetting = EBC_GlobalSetting.loader(getMidContext()).ClientID(getMidContext().getClientID()).load();
		
		for(int i=0; i<rstDataTable.size(); i++) {
			Long consOID = rstDataTable.getLong(i, "OID");
			Long consOrgUnitID = rstDataTable.getLong(i, "ConsOrgID");
			String code = rstDataTable.getString(i, "Code");
			String name = rstDataTable.getString(i, "Name");
			Long parentID = rstDataTable.getLong(i, "ParentID");
			orgOIDMap.put(consOID, consOrgUnitID);
			// Only the first visit fixes a node's tree index. Hidden rows are registered too, but
			// since treeRowIndex only advances when a row is appended, a hidden node takes the
			// index the next shown row receives, and its children point at that row.
			if(!parentTreeRowMap.containsKey(consOID)) {
				parentTreeRowMap.put(consOID, treeRowIndex);
			}
			//合并监控时隐藏合并单元
			int consOrgType=rstDataTable.getInt(i,"ConsOrgType");
			// consOrgType 0 rows are appended only in data-collection mode; every other type is
			// always appended.
			if(isDataCollectionTask || consOrgType!=0) {
				//执行当前行的初始化代码
				int rowIndex=document.appendDetail("EBC_Monitor", false);
				DataTable rst = document.getDataTable("EBC_Monitor");
				// Types 0 and 1 receive real status icons; any higher type takes the else branch
				// and gets background images in every status column.
				if(consOrgType<2)
				{
					rst.setLong(rowIndex, "ConsOrgID", rstDataTable.getLong(i,"ConsOrgID"));
					rst.setInt(rowIndex, "ConsOrgType", consOrgType);
					// Storing the parent's ConsOrgID here is what lets executeTask use ParentID as
					// the consolidation group of a unit row.
					rst.setLong(rowIndex, "ParentID", orgOIDMap.get(parentID));//需要将其更新为ConsOrgID
					//设置期间状态的图标
					EBC_TaskPeriodStatus taskPeriodStatus=null;
					if(hmtaskPeriodStatus.containsKey(consOrgUnitID))
					{
						taskPeriodStatus = hmtaskPeriodStatus.get(consOrgUnitID);
					}
					// Both period statuses default to 0. Without a stored row, IsOpenPeriod = 1
					// raises both to 1, the value setPeriodStatusClose writes and displayPeriod
					// labels as closed; with a stored row the setting is ignored.
					int dataFiscalPeriodStatus=0;
					int conFiscalPeriodStatus=0;
					if(taskPeriodStatus!=null)
					{
						dataFiscalPeriodStatus=taskPeriodStatus.getDataFiscalPeriodStatus();
						conFiscalPeriodStatus=taskPeriodStatus.getConsFiscalPeriodStatus();
					}
					else
					{
						if(globalsetting!=null&&globalsetting.getIsOpenPeriod()==1)
						{
							dataFiscalPeriodStatus=1;
							conFiscalPeriodStatus=1;
						}
					}
					rst.setInt(rowIndex,"DataFiscalPeriodStatus", dataFiscalPeriodStatus);
					rst.setInt(rowIndex,"ConsFiscalPeriodStatus", conFiscalPeriodStatus);
					//设置整体状态的图标			
					int overallStatus = 1;
					// Overall status starts at 1. A stored row for the organisation replaces it;
					// otherwise, outside data-collection mode, the data-collection row is checked
					// as below.
					EBC_TaskOverallStatus taskOverallStatus = null;
					if(hmtaskOverStatus.containsKey(consOrgUnitID))
					{
						taskOverallStatus = hmtaskOverStatus.get(consOrgUnitID);
					}
					if(taskOverallStatus!=null)
					{
						overallStatus=taskOverallStatus.getOverAllStatus();
					}
					else if(!isDataCollectionTask)//合并监控时检查数据收集的整体状态
					{
						EBC_TaskOverallStatus dataOverallStatus = EBC_TaskOverallStatus.loader(getMidContext()).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(consYear).FiscalPeriod(consPeriod).TaskCategory(0).DynConsOrgID(consOrgUnitID).load();
						// A missing data-collection row or one whose status is not 4 turns the
						// icon into status 5, e.g. no consolidation row and a data row with status
						// 2 gives 5, while a data row with status 4 leaves the default 1.
						if(dataOverallStatus==null||dataOverallStatus.getOverAllStatus()!=4)
						{
							overallStatus=5;
						}
					}
					String iconPath = getMonitorOverallStatusIconPath(overallStatus);
					rst.setString(rowIndex,"OverallState", iconPath);
					//根据状态表和任务设置详细状态图标
					if(!CollectionUtils.isEmpty(monitorTaskIDSet))
					{
						// Task columns are written by position starting at TaskStatus1 and
						// advancing one per task, so the table must define at least as many
						// consecutive status columns after TaskStatus1 as there are tasks.
						int columnIndex = rst.getMetaData().findColumnIndexByKey("TaskStatus1");
						for(Long monitorTaskID:monitorTaskIDSet)
						{
							String sKey=consOrgUnitID+"_"+monitorTaskID;
							// A task with no detail status row for this organisation is shown as
							// status 6, the same default displayTaskDetailStatus uses.
							int detailStatus = 6;
							EBC_TaskDetailStatus taskDetailStatus=null;
							if(hmtaskDetailStatus.containsKey(sKey))
							{
								taskDetailStatus = hmtaskDetailStatus.get(sKey);
							}
							if(taskDetailStatus!=null)
							{
								detailStatus=taskDetailStatus.getDetailStatus();
							}
							iconPath = getMonitorDetailStatusIconPath(detailStatus);
							rst.setString(rowIndex, columnIndex++, iconPath);
						}
					}
				}
				else
				{
					//其他节点的状态列均以背景图填充
					rst.setString(rowIndex, "OverallState", "../Resource/images/BC_Monitor/Background.png");
					rst.setInt(rowIndex, "ConsOrgType", consOrgType);
					// Fills every column from TaskStatus1 to the last column of the table, not
					// just one per task, and only when at least one task is assigned.
					int columnIndex = rst.getMetaData().findColumnIndexByKey("TaskStatus1");
					int columnCount = rst.getMetaData().getColumnCount();
					if(!CollectionUtils.isEmpty(monitorTaskIDSet))
					{
						while(columnCount>columnIndex)
						{
							rst.setString(rowIndex, columnIndex++, "../Resource/images/BC_Monitor/Background.png");
						}
					}
				}
				//设置监控树显示列节点名和节点ID
				rst.setString(rowIndex, "TreeRowType", code);
				// TreeRowIndex and ParentTreeRowIndex encode the displayed tree: the first
				// appended row gets 1, each next appended row one more, and a child points at its
				// parent's index or at 0 for the top level.
				rst.setString(rowIndex, "TreeRowTypeDesc", name);
				rst.setInt(rowIndex, "TreeRowIndex", treeRowIndex++);//需要将其展开更新。
				rst.setInt(rowIndex, "ParentTreeRowIndex", parentTreeRowMap.get(parentID));//需要将其展开更新。
			}
		}
	}

/**
 * Maps a detail status 6 to 12 to its icon file, e.g. 9 gives DetailStatus_9.png; any other value
 * returns an empty string, leaving the cell without an image path.
 */
private String getMonitorDetailStatusIconPath(int detailStatus)
{
	String iconPath="";
	switch(detailStatus){
		case 6: iconPath="../Resource/images/BC_Monitor/DetailStatus_6.png";break;//初始的
		case 7: iconPath="../Resource/images/BC_Monitor/DetailStatus_7.png";break;//不完全的
		case 8: iconPath="../Resource/images/BC_Monitor/DetailStatus_8.png";break;//错误
		case 9: iconPath="../Resource/images/BC_Monitor/DetailStatus_9.png";break;//无错误
		case 10: iconPath="../Resource/images/BC_Monitor/DetailStatus_10.png";break;//冻结的
		case 11: iconPath="../Resource/images/BC_Monitor/DetailStatus_11.png";break;//解冻的
		case 12: iconPath="../Resource/images/BC_Monitor/DetailStatus_12.png";break;//不相关的
		
	};
	return iconPath;
}

/**
 * Maps overall status 1 to 5 to its icon file; loadMonitor can produce 5 itself, and any value
 * outside 1 to 5 yields an empty string.
 */
private String getMonitorOverallStatusIconPath(int overallStatus)
{
	String iconPath="";
	switch(overallStatus)
	{
		case 1: iconPath="../Resource/images/BC_Monitor/OverallStatus_1.png";break;//初始阶段
		case 2: iconPath="../Resource/images/BC_Monitor/OverallStatus_2.png";break;//不完整
		case 3: iconPath="../Resource/images/BC_Monitor/OverallStatus_3.png";break;//错误
		case 4: iconPath="../Resource/images/BC_Monitor/OverallStatus_4.png";break;//完整
		case 5: iconPath="../Resource/images/BC_Monitor/OverallStatus_5.png";break;//数据监测不完整
	}
	return iconPath;
}
/**
 * Resolves the context from the current user's EBC_UserSetting rather than the document head and
 * reports whether a 1-based column index has a task, e.g. three tasks give true for index 3 and
 * false for index 4; no user setting or no tasks gives false.
 */
public boolean getTaskVisable(String menuKey, int index) throws Throwable
{
		EBC_UserSetting usersetting = EBC_UserSetting.loader(getMidContext()).OperatorID(getMidContext().getUserID()).load();
		if(usersetting==null)
			return false;
		Long dimensionID = usersetting.getDimensionID();
		Long versionID = usersetting.getVersionID();
		Long accountchartID = usersetting.getAccountChartID();
		int  consYear = usersetting.getFiscalYear();
		int consPeriod = usersetting.getFiscalPeriod();
		List<Long> monitorTask = getMonitorTask(menuKey, dimensionID, versionID, accountchartID, consYear, consPeriod);
	if (CollectionUtils.isEmpty(monitorTask)) {
		return false;
	}else if (monitorTask.size()>=index) {
		return true;
	}
	return false;
}
/**
 * Returns the name of the task at 1-based position index in the same list getMonitorTask builds,
 * e.g. tasks [A, B, C] and index 2 give B's name; index 0, a negative index, a position past the
 * end, no user setting or no task group give an empty string.
 */
public String getTaskCatption(String menuKey, int index) throws Throwable
{
	String catption="";
	EBC_UserSetting usersetting = EBC_UserSetting.loader(getMidContext()).OperatorID(getMidContext().getUserID()).load();
	if(usersetting==null)
		return catption;
	Long dimensionID = usersetting.getDimensionID();
	Long versionID = usersetting.getVersionID();
	Long accountchartID = usersetting.getAccountChartID();
	int  consYear = usersetting.getFiscalYear();
	int consPeriod = usersetting.getFiscalPeriod();
	
	Long taskGroupID = 0L;
	// Same group choice as getCurrentTaskGroupID: the data task group for "CXCD", the
	// consolidation group otherwise.
	EBC_AssignTaskGroupToDim assignTaskGroupToDim = BCCommonFormula.getEffectiveAssignTaskGroupToDim(this, dimensionID, versionID, consYear, consPeriod);
	if ("CXCD".equals(menuKey)) {
		taskGroupID=assignTaskGroupToDim.getDataTaskGroupID();
	}else {
		taskGroupID=assignTaskGroupToDim.getConsTaskGroupID();
	}
	//获取任务组，根据组ID获取任务列表。
	if(taskGroupID<=0)
	{
		return catption;
	}
	int taskcategory=0;
	if("CXCD".equals(menuKey)) {
		taskcategory=0;
	}
	else
	{
		taskcategory=1;
	}
	List<Long> monitorTaskIDList = BCCommonFormula.getAssignTask(this, taskcategory,taskGroupID, dimensionID, versionID, accountchartID, consYear,consPeriod);
	if (monitorTaskIDList.size() != 0 && monitorTaskIDList.size() >= index) {
		int count = 1;
		for (Long monitorTaskID : monitorTaskIDList) {
			if (count == index) {
				catption = EBC_Task.load(getMidContext(), monitorTaskID).getName();
			}
			count++;
		}
	}
	return catption;
}
/**
 * Finds the task at 1-based position index as getTaskCatption does and reports whether the group's
 * assignment row for it has IsMileStone set; any unresolved case returns false.
 */
public boolean isMileStone(String menuKey, int index) throws Throwable
{
	boolean isMileStone = false;
	EBC_UserSetting usersetting = EBC_UserSetting.loader(getMidContext()).OperatorID(getMidContext().getUserID()).load();
	if(usersetting==null)
		return isMileStone;
	Long dimensionID = usersetting.getDimensionID();
	Long versionID = usersetting.getVersionID();
	Long accountchartID = usersetting.getAccountChartID();
	int  consYear = usersetting.getFiscalYear();
	int consPeriod = usersetting.getFiscalPeriod();
	
	Long taskGroupID = 0L;
	EBC_AssignTaskGroupToDim assignTaskGroupToDim = BCCommonFormula.getEffectiveAssignTaskGroupToDim(this, dimensionID, versionID, consYear, consPeriod);
	if ("CXCD".equals(menuKey)) {
		taskGroupID=assignTaskGroupToDim.getDataTaskGroupID();
	}else {
		taskGroupID=assignTaskGroupToDim.getConsTaskGroupID();
	}
	//获取任务组，根据组ID获取任务列表。
	if(taskGroupID<=0)
	{
		return isMileStone;
	}
	int taskcategory=0;
	if("CXCD".equals(menuKey)) {
		taskcategory=0;
	}
	else
	{
		taskcategory=1;
	}
	List<Long> monitorTaskIDList = BCCommonFormula.getAssignTask(this, taskcategory, taskGroupID, dimensionID, versionID, accountchartID, consYear,consPeriod);
	if (monitorTaskIDList.size() != 0 && monitorTaskIDList.size() >= index) {
		int count = 1;
		for (Long monitorTaskID : monitorTaskIDList) {
			if (count == index) {
				// The loader is filtered on IsMileStone = 1, so a null result means the assignment
				// exists without the flag or does not exist at all, and both cases answer false.
				EBC_TaskGroup_AssignTask assignTask = EBC_TaskGroup_AssignTask.loader(getMidContext()).SOID(taskGroupID).TaskID(monitorTaskID).IsMileStone(1).load();
				if (assignTask != null) {
					return true;
				}
				else {
					return false;
				}
			}
			count++;
		}
	}
	return isMileStone;
}
/**
 * columnIndex is a cell index in the "MonitorGrid" detail row. The offset from TaskStatus1 is the
 * 0-based task position, e.g. TaskStatus1 at column 8 and a click on column 10 give the third
 * task. Returns 0 for non-task columns or positions past the list.
 */
public Long getFocusTaskID(String menuKey, int columnIndex) throws Throwable
{
	Long taskID = 0L;
	RichDocument document = this.getDocument();
	// Reads the grid layout from the form metadata to find which column key sits at the clicked
	// cell position.
	IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
	MetaGrid metaGrid = idLookup.getMetaGridByGridKey("MonitorGrid");
	MetaGridRow detailRow = metaGrid.getDetailMetaRow();
	if(detailRow==null)
	{
		return taskID;
	}
	MetaGridCell metaCell = detailRow.get(columnIndex);
	String columnKey = metaCell.getColumnKey();
	BC_Monitor bcMonitor = BC_Monitor.parseDocument(document);
	Long dimensionID=bcMonitor.getHeadDimensionID();
	Long versionID=bcMonitor.getHeadVersionID();
	Long accountchartID=bcMonitor.getHeadAccountChartID();
	int consYear=TypeConvertor.toInteger(bcMonitor.getHeadConsYear());
	int consPeriod=TypeConvertor.toInteger(bcMonitor.getHeadConsPeriod());
	
	// The cell's key is converted to the data table's own column index, so the offset from
	// TaskStatus1 is counted in EBC_Monitor columns, which is the layout loadMonitor wrote the
	// task icons into.
	DataTableMetaData metaData = document.getDataTable("EBC_Monitor").getMetaData();
	int firstTaskColumnIndex=metaData.getColumnInfo("TaskStatus1").getColumnIndex();
	int selectColumnIndex=metaData.getColumnInfo(columnKey).getColumnIndex();
	int startColumnIndex=selectColumnIndex-firstTaskColumnIndex;

	List<Long> monitorTask = getMonitorTask(menuKey, dimensionID, versionID, accountchartID, consYear, consPeriod);
	if (CollectionUtils.isEmpty(monitorTask)) {
		return taskID;
	}else if (startColumnIndex>=0 && monitorTask.size()>startColumnIndex) {
		taskID=monitorTask.get(startColumnIndex);
		return taskID;
	}
	return taskID;
}
/**
 * Returns the task IDs of the effective task group for the given context, in display order; an
 * empty list means no group is assigned (group ID 0 or less). The list variable holds task IDs
 * despite its name.
 */
public List<Long> getMonitorTask(String menuKey, Long dimensionID, Long versionID, Long accountchartID, int consYear, int consPeriod) throws Throwable
{
	//根据维度、版本、期间表、会计年度、会计期间从表EBC_AssignTaskGroupToDim (可以分配的)获取任务组ID，根据分配的任务组ID获取任务（表头）。
	ArrayList<Long> taskGroupIDList=new ArrayList<>();
	// The menu key picks the data or consolidation group through getCurrentTaskGroupID, and below
	// it also picks category 0 or 1 for getAssignTask, so both always agree.
	Long taskGroupID=getCurrentTaskGroupID(menuKey, dimensionID, versionID, consYear, consPeriod);
	//获取任务组，根据组ID获取任务列表。
	if(taskGroupID<=0)
	{
		return taskGroupIDList;
	}
	int taskcategory=0;
	if("CXCD".equals(menuKey)) {
		taskcategory=0;
	}
	else
	{
		taskcategory=1;
	}
	taskGroupIDList = BCCommonFormula.getAssignTask(this, taskcategory,taskGroupID, dimensionID, versionID, accountchartID, consYear,consPeriod);
	return taskGroupIDList;
}
/**
 * Reads the effective group assignment for dimension, version and period and returns its data
 * group for "CXCD" or its consolidation group otherwise.
 */
private Long getCurrentTaskGroupID(String menuKey, Long dimensionID, Long versionID, int consYear, int consPeriod) throws Throwable
{
	Long taskGroupID = 0L;
	EBC_AssignTaskGroupToDim assignTaskGroupToDim = BCCommonFormula.getEffectiveAssignTaskGroupToDim(this, dimensionID, versionID, consYear, consPeriod);
	if ("CXCD".equals(menuKey)) {
		taskGroupID=assignTaskGroupToDim.getDataTaskGroupID();
	}else {
		taskGroupID=assignTaskGroupToDim.getConsTaskGroupID();
	}
	return taskGroupID;
}
/**
 * Runs the action chosen in the grid for the clicked monitor row (dtlID) and column. Judging by
 * executeTask, functionType 1 is a test run shown to the user, 2 a real run, 3 a continuous run, 4
 * and 5 set status 10 or 11, 6 opens the task form, and 7 sets status 6.
 */
public void executeUpdate(Long dtlID, Integer columnIndex, int functionType) throws Throwable
{
	RichDocument document = this.getDocument();
	IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
	MetaGrid metaGrid = idLookup.getMetaGridByGridKey("MonitorGrid");
	MetaGridRow detailRow = metaGrid.getDetailMetaRow();
	if(detailRow==null)
	{
		return;
	}
	MetaGridCell metaCell = detailRow.get(columnIndex);
	String columnKey = metaCell.getColumnKey();
	BC_Monitor bcMonitor = BC_Monitor.parseDocument(document);
	Long dimensionID=bcMonitor.getHeadDimensionID();
	Long versionID=bcMonitor.getHeadVersionID();
	Long accountchartID=bcMonitor.getHeadAccountChartID();
	int consYear=TypeConvertor.toInteger(bcMonitor.getHeadConsYear());
	int consPeriod=TypeConvertor.toInteger(bcMonitor.getHeadConsPeriod());
	
	EBC_Monitor monitor = bcMonitor.ebc_monitor(dtlID);
	DataTableMetaData metaData =monitor.getMetaData();
	int firstTaskColumnIndex=metaData.getColumnInfo("TaskStatus1").getColumnIndex();
	int selectColumnIndex=metaData.getColumnInfo(columnKey).getColumnIndex();
	int startColumnIndex=selectColumnIndex-firstTaskColumnIndex;
	boolean isContinuous=false;
	// A continuous run always starts from the first task, whatever column was clicked, so a click
	// on the tree columns still works for type 3.
	if(3==functionType) {
		startColumnIndex=0;
		isContinuous=true;
	}
	// For the other types a click left of TaskStatus1 yields a negative offset and the call
	// returns without running anything.
	if(startColumnIndex<0) {
		return;
	}
	String menuKey = TypeConvertor.toString(getMidContext().getPara("BCMenuKey"));
	// With "ClosePeriod" this answers true when the period status for this organisation and mode
	// is 1, and then every action is refused with G0180.
	if (isExistTaskPeriodStatus("ClosePeriod",menuKey, monitor.getConsOrgID(), dimensionID, versionID, accountchartID, consYear, consPeriod)) {
		String consOrg=null;
		// The message names the organisation as a group label for type 1 and a unit label
		// otherwise, followed by the row's tree description and the head year-period.
		if(monitor.getConsOrgType()==1) {
			consOrg=ERPStringUtil.formatMessage(getEnv(), "合并组", new Object[0]);
		}
		else {
			consOrg=ERPStringUtil.formatMessage(getEnv(), "合并单元", new Object[0]);
		}
		MessageFacade.throwException("G0180",new Object[]{consOrg+monitor.getTreeRowTypeDesc(),bcMonitor.getHeadConsYearPeriod()});
	}
	executeTaskUpdate(functionType, monitor, startColumnIndex, isContinuous, menuKey, dimensionID, versionID, accountchartID, consYear, consPeriod);
}

/**
 * Walks the task list in column order and hands each chosen task to executeTask. Outside
 * continuous mode the first startColumnIndex tasks are skipped and only the clicked one runs,
 * because executeTask then returns false and the loop breaks. In continuous mode tasks run one
 * after another until a milestone, a false result or an exception.
 */
private void executeTaskUpdate(int functionType, EBC_Monitor monitor, int startColumnIndex, boolean isContinuous, String menuKey, Long dimensionID, Long versionID,
		Long accountChartID, int consYear, int consPeriod) throws Throwable {
	int taskCategory=1;
	if (menuKey.equals("CXCD")) {
		taskCategory=0;
	}
	// Task list and group are resolved again here from the head values rather than taken from the
	// grid, so they reflect the current assignment at the time of the click.
	List<Long> monitorTaskIDSet = getMonitorTask(menuKey, dimensionID, versionID, accountChartID, consYear, consPeriod);
	Long taskGroupID=getCurrentTaskGroupID(menuKey, dimensionID, versionID, consYear, consPeriod);
	int count=0;
	for(Long monitorTaskID:monitorTaskIDSet) {
		// The assignment row supplies the milestone and IsAutoBlock flags for the task.
		EBC_TaskGroup_AssignTask assignTask = EBC_TaskGroup_AssignTask.loader(getMidContext()).SOID(taskGroupID).TaskID(monitorTaskID).loadNotNull();
		int tempFunctionType=functionType;
		if(isContinuous) {
			// Only continuous runs skip tasks already frozen (status 10), and this check comes
			// before the milestone check, so a frozen milestone is passed over rather than
			// stopping the run.
			if(3==tempFunctionType) {
				EBC_TaskDetailStatus taskdetailstatus = EBC_TaskDetailStatus.loader(getMidContext()).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(consYear).FiscalPeriod(consPeriod).DynConsOrgID(monitor.getConsOrgID()).ConsUnitType(monitor.getConsOrgType()).TaskID(monitorTaskID).load();
				if(taskdetailstatus!=null && taskdetailstatus.getDetailStatus()==10) {
					continue;
				}
			}
			// A milestone ends a continuous run before the milestone task runs, e.g. tasks A, B
			// (milestone), C run only A.
			if(assignTask.getIsMileStone()==1)//Mily Stone
			{
				break;
			}
		}
		else {
			// count advances only in this branch, so it counts the tasks passed over to reach the
			// clicked column, e.g. offset 2 skips the first two tasks and runs the third.
			if(count++<startColumnIndex) {
				continue;
			}
		}
		// The result feeds back into isContinuous: true lets the next task run, false stops the
		// loop.
		isContinuous = executeTask(monitor, monitorTaskID, tempFunctionType, taskCategory, dimensionID, versionID, accountChartID, consYear, consPeriod,
				assignTask.getIsAutoBlock()==1);
		if(!isContinuous) {
			break;
		}
		assignTask.getIsLastTask();
	}
}
//处理单条监控任务结果
private boolean executeTask(EBC_Monitor monitor, Long monitorTaskID, int functionType, int taskCategory, Long dimensionID, Long versionID,Long accountChartID, int consYear, int consPeriod,boolean bAutoLock)throws Throwable
{
	//获取任务，确定任务执行具体逻辑。
	boolean isContinuous=false;
	// Handles one task for one monitor row and returns whether a continuous run may go on. A task
	// with no task type stops with BC_MONITOR000, and its type code chooses the work in the
	// overload below.
	EBC_Task task = EBC_Task.load(getMidContext(), monitorTaskID);
	Long taskTypeID=task.getTaskTypeID();
	if(taskTypeID<=0) {
		MessageFacade.throwException("BC_MONITOR000",new Object[] {task.getCode()});//("“#{0}” 的任务类型未定义！");
	}
	String taskTypeCode = EBC_TaskType.load(getMidContext(), taskTypeID).getCode();
	//确定合并组和合并单元
	int consOrgType = monitor.getConsOrgType();
	// A group row (type 1) runs with itself as group and no unit; a unit row (type 0) runs with
	// its ParentID, the parent's ConsOrgID written by loadMonitor, as group and itself as unit;
	// any other type leaves both IDs 0.
	Long consGroupID=0L;
	Long consUnitID=0L;
	if(1==consOrgType) {//(1;合并组)
		consGroupID=monitor.getConsOrgID();
	}
	else if(consOrgType == 0) //0:合并单元;
	{
		consGroupID=monitor.getParentID();
		consUnitID=monitor.getConsOrgID();
	}
	//根据合并组和合并单元确定任务执行
	BCTaskFormula bcTaskFormula = new BCTaskFormula(getMidContext());
	boolean isShow=false;
	// Defaults are a test run (isTest 1) that shows nothing; type 1 shows results, 2 runs for real
	// and shows, 3 runs for real without showing, and any type not handled below keeps these
	// defaults.
	int isTest=1;
	boolean isWithChoice=false;//主要用于直接前台使用
	if(1==functionType) {
		isShow=true;
	}
	else if (2==functionType) {
		isTest=0;
		isShow=true;
	}
	else if(3==functionType) {
		isTest=0;
		isContinuous=true;
		// In consolidation mode a continuous run for the row's group needs the data-collection
		// overall status to be 4, otherwise G0187 stops everything before any task has run.
		if(taskCategory==1 && functionType==3) {
			//一键合并 只能在数据收集完整后才能执行
			EBC_TaskOverallStatus taskoverallstatus = EBC_TaskOverallStatus.loader(getMidContext()).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(consYear).FiscalPeriod(consPeriod).DynConsOrgID(consGroupID).TaskCategory(0).load();
			if (taskoverallstatus==null||taskoverallstatus.getOverAllStatus()!=4) {
				MessageFacade.throwException("G0187");//只能在数据收集整体状态完整时执行，请检查!
			}
			
		}
	}
	else if(4==functionType) {
		//冻结
		bcTaskFormula.updateTaskStatus(taskCategory, monitorTaskID, dimensionID, versionID, accountChartID, consYear, consPeriod, consOrgType, monitor.getConsOrgID(),10,"");
		// Status-only actions write 10 for type 4, 11 for type 5 and 6 for type 7, then return
		// false so the caller's loop stops after this one task.
		return isContinuous;
	}
	else if(5==functionType) {
		//解冻
		bcTaskFormula.updateTaskStatus(taskCategory, monitorTaskID, dimensionID, versionID, accountChartID, consYear, consPeriod, consOrgType, monitor.getConsOrgID(),11,"");
		return isContinuous;
	}
	else if(6==functionType) {
		//choose
		isWithChoice=true;
		isTest=1;
	}
	else if(7==functionType) {
		//解除异常
		bcTaskFormula.updateTaskStatus(taskCategory, monitorTaskID, dimensionID, versionID, accountChartID, consYear, consPeriod, consOrgType, monitor.getConsOrgID(),6,"");
		return isContinuous;
	}
	// The stored detail status decides whether a continuous run executes, skips or freezes this
	// task, and whether a single run is refused.
	EBC_TaskDetailStatus taskdetailstatus = EBC_TaskDetailStatus.loader(getMidContext()).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(consYear).FiscalPeriod(consPeriod).DynConsOrgID(monitor.getConsOrgID()).ConsUnitType(consOrgType).TaskID(monitorTaskID).load();
	// Task types 02 and 04 only open voucher forms in a real run, so a continuous run cannot
	// complete them; it freezes them (status 10) and returns true to move on.
	if(taskdetailstatus==null) {
		//连续执行时，类型为02、04的任务不执行，直接冻结
		if(isContinuous&& (taskTypeCode.equalsIgnoreCase("02") || taskTypeCode.equalsIgnoreCase("04"))) {
			//自动冻结任务
			bcTaskFormula.updateTaskStatus(taskCategory, monitorTaskID, dimensionID, versionID, accountChartID, consYear, consPeriod, consOrgType, monitor.getConsOrgID(),10,"");
			return true;
		}
	}else {
		//连续执行时跳过已冻结或不相关的任务
		if(isContinuous&&(taskdetailstatus.getDetailStatus()==10||taskdetailstatus.getDetailStatus()==12)) {
			// In a continuous run, frozen (10) and unrelated (12) tasks are skipped with true so
			// the sequence carries on past them.
			return isContinuous;
		}
		else if(isContinuous&& (taskTypeCode.equalsIgnoreCase("02") || taskTypeCode.equalsIgnoreCase("04"))) {
			//自动冻结任务
			bcTaskFormula.updateTaskStatus(taskCategory, monitorTaskID, dimensionID, versionID, accountChartID, consYear, consPeriod, consOrgType, monitor.getConsOrgID(),10,"");
			return true;
		}else if(!isContinuous&&taskdetailstatus.getDetailStatus()==10) {
			// A single run of a frozen task is refused with G0247; unfreezing first (type 5) is
			// the way to run it again.
			MessageFacade.throwException("G0247");//该任务已经冻结！
		}
	}
	//任务执行
	executeTask(taskCategory, monitorTaskID, isShow, isTest, isWithChoice, consGroupID, consUnitID, consOrgType, taskTypeCode, dimensionID, versionID, accountChartID, consYear, consPeriod,isContinuous);
	// After a successful continuous step the task is frozen unless its assignment has IsAutoBlock
	// = 1; a failure while freezing ends the sequence by returning false instead of passing the
	// exception on.
	if(isContinuous&&!bAutoLock)
	{
		try {
			//自动冻结任务
			bcTaskFormula.updateTaskStatus(taskCategory, monitorTaskID, dimensionID, versionID, accountChartID, consYear, consPeriod, consOrgType, monitor.getConsOrgID(),10,"");
		} catch (Exception e) {
			if (isContinuous) {
				isContinuous=false;
			}
			else
			{
				throw e;
			}
		}
	}
	return isContinuous;
}

/**
 * Dispatches on the task type code, fills the matching bill entity from the context and either
 * runs its formula or queues its form for display. For a continuous run (bNewContext) work happens
 * in a separate mid context that shares the current document; otherwise the current context is
 * used. The chosen context is committed on success, rolled back on any Exception, which is
 * rethrown, and closed in finally. A code not listed does nothing before the commit.
 */
private void executeTask(int taskCategory, Long monitorTaskID, boolean isShow, int isTest, boolean isWithChoice, Long consGroupID, Long consUnitID, int consOrgType,
		String taskTypeCode, Long dimensionID, Long versionID, Long accountChartID, int consYear, int consPeriod, boolean bNewContext) throws Throwable {
	//choose的比较特殊主要用于前台使用，其他类型在一键合并的时候使用
	RichDocumentContext newSubMidContext=null;
	EntityContextAction entityContext = null;
	try {
		// The separate context gives each task of a continuous run its own commit, so an exception
		// in a later task rolls back only that task's work.
		if(bNewContext) {
			newSubMidContext = getMidContext().newMidContext();
			newSubMidContext.setDocument(getMidContext().getDocument());
			entityContext = new EntityContextAction(newSubMidContext);
		}
		else {
			newSubMidContext = this.getMidContext();
			entityContext = this;
		}
		if ("01".equals(taskTypeCode)) {
			UtilitiesFormula utilitiesFormula = new UtilitiesFormula(newSubMidContext);
			BC_BalanceCarryForward balanceCarryForward = entityContext.newBillEntity(BC_BalanceCarryForward.class);
			balanceCarryForward.setDimensionID(dimensionID);
			balanceCarryForward.setVersionID(versionID);
			balanceCarryForward.setAccountChartID(accountChartID);
			balanceCarryForward.setIsTestRun(isTest);
			balanceCarryForward.setConsGroupID(consGroupID);
			balanceCarryForward.setFromConsUnitID(consUnitID);
			// The carry-forward reads from the previous year, e.g. consYear 7 sets
			// PreviousFiscalYear 6; the period is not passed to this entity.
			balanceCarryForward.setPreviousFiscalYear(consYear-1);
			if(isWithChoice)
			{
				newFormShow("BC_BalanceCarryForward", balanceCarryForward.document);
			}else {
				utilitiesFormula.balanceCarryForward(entityContext.getDocument(), balanceCarryForward, isShow,monitorTaskID);
			}
		} else if ("02".equals(taskTypeCode)) {
			// For type 02, a test run opens the adjustment voucher query and a real run opens a
			// new adjustment voucher, which requires a unit row (consUnitID above 0) or stops with
			// BC_MONITOR001.
			if (isTest == 1) {
				BC_AdjustBalVoucher_Query query = entityContext.newBillEntity(BC_AdjustBalVoucher_Query.class);
				query.document.setNormal();
				newFormShow("BC_AdjustBalVoucher_Query", query.document);
			} else {
				if (consUnitID <= 0) {
					MessageFacade.throwException("BC_MONITOR001");//请选择一个合并单元，任务中至少需要分配一个合并单元！
				}
				BC_AdjustBalVoucher voucher = entityContext.newBillEntity(BC_AdjustBalVoucher.class);
				voucher.setConsUnitID(consUnitID);
				newFormShow("BC_AdjustBalVoucher", voucher.document);
			}
		}
		else if ("03".equals(taskTypeCode)) {
				// Types 03, 06 and 70 all run the aggregate data confirmation; they differ only in
				// the IsFinancialReporting and IsLocalCurrency flags ("1"/"1", "2"/"2", "3"/"2"),
				// and 70 leaves IsShowCorrect unset.
				BC_TotalDataConfirm totalDataConfirm = entityContext.newBillEntity(BC_TotalDataConfirm.class);
				totalDataConfirm.setDimensionID(dimensionID);
				totalDataConfirm.setConsGroupID(consGroupID);
				totalDataConfirm.setFromConsUnitID(consUnitID);
				totalDataConfirm.setVersionID(versionID);
				totalDataConfirm.setFiscalYear(consYear);
				totalDataConfirm.setFiscalPeriod(consPeriod);
				totalDataConfirm.setAccountChartID(accountChartID);
				totalDataConfirm.setIsFinancialReporting("1");
				totalDataConfirm.setIsLocalCurrency("1");
				totalDataConfirm.setIsShowCorrect(1);
				totalDataConfirm.setIsTestRun(isTest);
				//当存在withchoice的时候使用新界面
				if(isWithChoice)
				{
					newFormShow("BC_TotalDataConfirm", totalDataConfirm.document);
				}else {
					AggregateDataConfirmFormula aggregateDataConfirmFormula = new AggregateDataConfirmFormula(newSubMidContext);
					aggregateDataConfirmFormula.eliminationAggregateDataConfirm(totalDataConfirm, isShow);
				}
		} else if ("04".equals(taskTypeCode)) {
				if (isTest == 1) {
					BC_Voucher_Query query = entityContext.newBillEntity(BC_Voucher_Query.class);
					query.document.setNormal();
					newFormShow("BC_Voucher_Query", query.document);
				} else {
					// For type 04 a real run needs a unit only in data-collection category 0; in
					// consolidation mode a group row may open a new voucher directly.
					if (consUnitID <= 0&&taskCategory==0) {
						MessageFacade.throwException("BC_MONITOR001");
					}
					BC_Voucher voucher = entityContext.newBillEntity(BC_Voucher.class);
					newFormShow("BC_Voucher", voucher.document);
				}
		} else if ("05".equals(taskTypeCode)) {
			// Currency translation takes both group and unit, so on a group row it receives unit
			// 0.
			CurrencyTranslationFormula translationFormula = new CurrencyTranslationFormula(newSubMidContext);
			BC_CurrencyTranslation currencyTranslation = entityContext.newBillEntity(BC_CurrencyTranslation.class);
			currencyTranslation.setDimensionID(dimensionID);
			currencyTranslation.setVersionID(versionID);
			currencyTranslation.setAccountChartID(accountChartID);
			currencyTranslation.setFiscalYear(consYear);
			currencyTranslation.setFiscalPeriod(consPeriod);
			currencyTranslation.setIsTestRun(isTest);
			currencyTranslation.setConsGroupID(consGroupID);
			currencyTranslation.setFromConsUnitID(consUnitID);
			if(isWithChoice)
			{
				newFormShow("BC_CurrencyTranslation", currencyTranslation.document);
			}else {
				translationFormula.translate(currencyTranslation, isShow);
			}
		} else if ("06".equals(taskTypeCode)) {
			BC_TotalDataConfirm totalDataConfirm = entityContext.newBillEntity(BC_TotalDataConfirm.class);
			totalDataConfirm.setDimensionID(dimensionID);
			totalDataConfirm.setConsGroupID(consGroupID);
			totalDataConfirm.setFromConsUnitID(consUnitID);
			totalDataConfirm.setVersionID(versionID);
			totalDataConfirm.setFiscalYear(consYear);
			totalDataConfirm.setFiscalPeriod(consPeriod);
			totalDataConfirm.setAccountChartID(accountChartID);
			totalDataConfirm.setIsFinancialReporting("2");
			totalDataConfirm.setIsLocalCurrency("2");
			totalDataConfirm.setIsShowCorrect(1);
			totalDataConfirm.setIsTestRun(isTest);
			if(isWithChoice)
			{
				newFormShow("BC_TotalDataConfirm", totalDataConfirm.document);
			}else {
				AggregateDataConfirmFormula aggregateDataConfirmFormula = new AggregateDataConfirmFormula(newSubMidContext);
				aggregateDataConfirmFormula.eliminationAggregateDataConfirm(totalDataConfirm, isShow);
			}
		} else if ("07".equals(taskTypeCode)) {
			// Types 07, 10, 40 and 50 also pass the task ID or the current document to their
			// formulas so results can be tied to the task being monitored.
			UtilitiesFormula utilitiesFormula = new UtilitiesFormula(newSubMidContext);
			BC_ItemSubRetEar itemSubRetEar =entityContext.newBillEntity(BC_ItemSubRetEar.class);
			itemSubRetEar.setDimensionID(dimensionID);
			itemSubRetEar.setVersionID(versionID);
			itemSubRetEar.setAccountChartID(accountChartID);
			itemSubRetEar.setFiscalYear(consYear);
			itemSubRetEar.setFiscalPeriod(consPeriod);
			itemSubRetEar.setIsTestRun(isTest);
			itemSubRetEar.setConsGroupID(consGroupID);
			itemSubRetEar.setFromConsUnitID(consUnitID);
			if(isWithChoice)
			{
				newFormShow("BC_ItemSubRetEar", itemSubRetEar.document);
			}else {
				utilitiesFormula.itemSubstitionRetainedEarnings(this.getDocument(), itemSubRetEar, isShow,monitorTaskID);
			}
		}
		else if ("10".equals(taskTypeCode)) {
			BCOffsetUnitVoucherFormula offsetUnitVoucherFormula = new BCOffsetUnitVoucherFormula(newSubMidContext);
			BC_OffsetUnitToVoucher offsetUnitToVoucher =entityContext.newBillEntity(BC_OffsetUnitToVoucher.class);
			offsetUnitToVoucher.setDimensionID(dimensionID);
			offsetUnitToVoucher.setVersionID(versionID);
			offsetUnitToVoucher.setAccountChartID(accountChartID);
			offsetUnitToVoucher.setFiscalYear(consYear);
			offsetUnitToVoucher.setFiscalPeriod(consPeriod);
			offsetUnitToVoucher.setIsTestRun(isTest);
			offsetUnitToVoucher.setConsGroupID(consGroupID);
			offsetUnitToVoucher.setConsUnit1ID(consUnitID);
			offsetUnitToVoucher.setTaskID(monitorTaskID);
			if(isWithChoice)
			{
				newFormShow("BC_OffsetUnitToVoucher", offsetUnitToVoucher.document);
			}else {
				offsetUnitVoucherFormula.eliminationConsVoucher(this.getDocument(), offsetUnitToVoucher, isShow);
			}
		}
		else if("20".equals(taskTypeCode)){//存货内部未实现利润抵销
			// Inventory elimination receives only the group, not the unit, and its formula is
			// called with the fixed argument 0.
			InventoryIUEliminate iuEliminate=new InventoryIUEliminate(newSubMidContext);
			BC_InventoryIUEliminate inventoryIUEliminate = entityContext.newBillEntity(BC_InventoryIUEliminate.class);
			inventoryIUEliminate.setDimensionID(dimensionID);
			inventoryIUEliminate.setVersionID(versionID);
			inventoryIUEliminate.setAccountChartID(accountChartID);
			inventoryIUEliminate.setFiscalYear(consYear);
			inventoryIUEliminate.setFiscalPeriod(consPeriod);
			inventoryIUEliminate.setConsGroupID(consGroupID);
			inventoryIUEliminate.setIsTestRun(isTest);
			inventoryIUEliminate.setTaskID(monitorTaskID);
			if(isWithChoice)
			{
				newFormShow("BC_InventoryIUEliminate", inventoryIUEliminate.document);
			}else {
				iuEliminate.eliminate(inventoryIUEliminate,0, isShow);
			}
		}
		else if("40".equals(taskTypeCode)){//投资合并
			InvestConsolidationFormula investConsolidationFormula=new InvestConsolidationFormula(newSubMidContext);
			BC_InvestConsolidation bc_investConsolidation = entityContext.newBillEntity(BC_InvestConsolidation.class);
			bc_investConsolidation.setDimensionID(dimensionID);
			bc_investConsolidation.setVersionID(versionID);
			bc_investConsolidation.setAccountChartID(accountChartID);
			bc_investConsolidation.setFiscalYear(consYear);
			bc_investConsolidation.setFiscalPeriod(consPeriod);
			bc_investConsolidation.setIsTestRun(isTest);
			bc_investConsolidation.setConsGroupID(consGroupID);
			bc_investConsolidation.setFromInvesteeConsUnitID(consUnitID);
			bc_investConsolidation.setTaskID(monitorTaskID);
			if(isWithChoice)
			{
				newFormShow("BC_InvestConsolidation", bc_investConsolidation.document);
			}else {
				investConsolidationFormula.excuteInvestConsolidation(this.getDocument(), bc_investConsolidation, isShow);
			}
		}
		else if("50".equals(taskTypeCode)){//重分类
			BCReclassifyFormula reclassifyFormula=new BCReclassifyFormula(newSubMidContext);
			BC_ReclassifyToVoucher bc_reclassifyToVoucher = entityContext.newBillEntity(BC_ReclassifyToVoucher.class);
			bc_reclassifyToVoucher.setDimensionID(dimensionID);
			bc_reclassifyToVoucher.setVersionID(versionID);
			bc_reclassifyToVoucher.setAccountChartID(accountChartID);
			bc_reclassifyToVoucher.setFiscalYear(consYear);
			bc_reclassifyToVoucher.setFiscalPeriod(consPeriod);
			bc_reclassifyToVoucher.setIsTestRun(isTest);
			bc_reclassifyToVoucher.setConsGroupID(consGroupID);
			bc_reclassifyToVoucher.setFromConsUnitID(consUnitID);
			bc_reclassifyToVoucher.setTaskID(monitorTaskID);
			if(isWithChoice)
			{
				newFormShow("BC_ReclassifyToVoucher", bc_reclassifyToVoucher.document);
			}else {
				reclassifyFormula.reclassifyConsVoucher(bc_reclassifyToVoucher, isShow);
			}
		}
		else if("70".equals(taskTypeCode)) {//报表监测
			BC_TotalDataConfirm totalDataConfirm = entityContext.newBillEntity(BC_TotalDataConfirm.class);
			totalDataConfirm.setDimensionID(dimensionID);
			totalDataConfirm.setVersionID(versionID);
			totalDataConfirm.setAccountChartID(accountChartID);
			totalDataConfirm.setFiscalYear(consYear);
			totalDataConfirm.setFiscalPeriod(consPeriod);
			totalDataConfirm.setConsGroupID(consGroupID);
			totalDataConfirm.setFromConsUnitID(consUnitID);
			totalDataConfirm.setIsFinancialReporting("3");
			totalDataConfirm.setIsLocalCurrency("2");
			totalDataConfirm.setIsTestRun(isTest);
			if(isWithChoice)
			{
				newFormShow("BC_TotalDataConfirm", totalDataConfirm.document);
			}else {
				AggregateDataConfirmFormula aggregateDataConfirmFormula = new AggregateDataConfirmFormula(newSubMidContext);
				aggregateDataConfirmFormula.eliminationAggregateDataConfirm(totalDataConfirm, isShow);
			}
		}
		// Commit happens only after the chosen branch finished, so a failure in a formula or a
		// missing-unit message leaves nothing committed from this task.
		newSubMidContext.commit();
	}catch(Exception ex) {
		if(newSubMidContext!=null) {
			newSubMidContext.rollback();
		}
		throw ex;
	}finally {
		if(newSubMidContext!=null)
		{
			newSubMidContext.close();
		}
	}
}
/**
 * Queues a NewFormShow command on the current document carrying the form key and the entity
 * document serialised to JSON; nothing is opened on the server side.
 */
private void newFormShow(String formKey,RichDocument doc) throws Throwable
{
	JSONObject jsonObject = new JSONObject();
	jsonObject.put("formKey", formKey);
	jsonObject.put("doc", doc.toJSON());
	getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
}
/**
 * Fills the period info document for one organisation: a "UseCode_Name" label, a period state text
 * and, when a status row exists, its last modifier and time. The row's data status is used for
 * "CXCD" and its consolidation status otherwise; without a row the client's IsOpenPeriod setting
 * gives 1 or 0.
 */
public void displayPeriod(String menuKey, int consOrgType, Long consOrgID, Long dimensionID, Long versionID, Long accountChartID, int consYear, int consPeriod) throws Throwable {
	RichDocumentContext midContext = getMidContext();
	String consOrg = "";
	// Default text for status 0; only status 1 replaces it, with the data-monitor-closed text in
	// "CXCD" mode or the period-closed text otherwise.
	String periodState="期间未结清";
	if (1 == consOrgType) {//合并组织
		EBC_ConsGroup  consGroup = EBC_ConsGroup.load(midContext, consOrgID);
		consOrg = consGroup.getUseCode()+"_"+consGroup.getName();
	} else {//合并单元
		EBC_ConsUnit consUnit = EBC_ConsUnit.load(midContext, consOrgID);
		consOrg = consUnit.getUseCode()+"_"+consUnit.getName();
	}
	//设置合并组织的信息
	BC_ConsOrgPeriodStatusInfo periodInformation = BC_ConsOrgPeriodStatusInfo.parseDocument(this.getDocument());
	// Looked up by organisation and type together, so a group and a unit that share an ID do not
	// collide.
	EBC_TaskPeriodStatus taskPeriodStatus = EBC_TaskPeriodStatus.loader(midContext).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(consYear).FiscalPeriod(consPeriod).ConsUnitType(consOrgType).DynConsOrgID(consOrgID).load();
	int periodstatus=0;
	if(taskPeriodStatus==null)
	{
		EBC_GlobalSetting globalsetting=EBC_GlobalSetting.loader(getMidContext()).ClientID(getMidContext().getClientID()).load();
		if(globalsetting!=null&&globalsetting.getIsOpenPeriod()==1)
		{
			periodstatus=1;
		}
	}
	else if(menuKey.equals("CXCD"))
	{
		periodstatus=taskPeriodStatus.getDataFiscalPeriodStatus();
	}
	else {
		periodstatus=taskPeriodStatus.getConsFiscalPeriodStatus();
	}
	if(menuKey.equals("CXCD"))
	{
		if(1==periodstatus)
		{
			periodState="数据监控关闭";
		}
	}
	else
	{
		if( 1==periodstatus)
		{
			periodState="期间已结清";
		} 
	}
	// Modifier and time stay unset when no status row exists, since the fallback status comes from
	// a global setting and has no author.
	periodInformation.setConsOrg(consOrg);
	periodInformation.setPeriodState(periodState);
	if(taskPeriodStatus!=null)
	{
		periodInformation.setLastModifierID(taskPeriodStatus.getModifier());
		periodInformation.setLastModifyTime(taskPeriodStatus.getModifyTime());
	}
	
}
/**
 * Adds one legend row per icon in a fixed order: hierarchy, group, unit, milestone, overall
 * statuses 1 to 5 and detail statuses 6 to 12, sixteen rows in all; the file names are the ones
 * the status icon helpers return, and each caption passes through formatMessage for the current
 * environment.
 */
public void displayMonitorIcon() throws Throwable
{
	BC_MonitorIcon bcMonitorIcon = BC_MonitorIcon.parseDocument(this.getRichDocument());
	EBC_MonitorIcon newEBC_MonitorIcon = bcMonitorIcon.newEBC_MonitorIcon();
	newEBC_MonitorIcon.setMonitorIcon("../Resource/images/BC_Monitor/ConsHierarchy.png");
	newEBC_MonitorIcon.setMonitorIconName(ERPStringUtil.formatMessage(getEnv(), "层次", new Object[0]));
	
	newEBC_MonitorIcon = bcMonitorIcon.newEBC_MonitorIcon();
	newEBC_MonitorIcon.setMonitorIcon("../Resource/images/BC_Monitor/ConsGroup.png");
	newEBC_MonitorIcon.setMonitorIconName(ERPStringUtil.formatMessage(getEnv(), "合并组", new Object[0]));
	
	newEBC_MonitorIcon = bcMonitorIcon.newEBC_MonitorIcon();
	newEBC_MonitorIcon.setMonitorIcon("../Resource/images/BC_Monitor/ConsUnit.png");
	newEBC_MonitorIcon.setMonitorIconName(ERPStringUtil.formatMessage(getEnv(), "合并单元", new Object[0]));
	
	newEBC_MonitorIcon = bcMonitorIcon.newEBC_MonitorIcon();
	newEBC_MonitorIcon.setMonitorIcon("../Resource/images/BC_Monitor/MileStone.png");
	newEBC_MonitorIcon.setMonitorIconName(ERPStringUtil.formatMessage(getEnv(), "重大事件", new Object[0]));
	
	newEBC_MonitorIcon = bcMonitorIcon.newEBC_MonitorIcon();
	newEBC_MonitorIcon.setMonitorIcon("../Resource/images/BC_Monitor/OverallStatus_1.png");
	newEBC_MonitorIcon.setMonitorIconName(ERPStringUtil.formatMessage(getEnv(), "整体状态: 初始阶段", new Object[0]));
	
	newEBC_MonitorIcon = bcMonitorIcon.newEBC_MonitorIcon();
	newEBC_MonitorIcon.setMonitorIcon("../Resource/images/BC_Monitor/OverallStatus_2.png");
	newEBC_MonitorIcon.setMonitorIconName(ERPStringUtil.formatMessage(getEnv(), "整体状态: 不完整", new Object[0]));
	
	newEBC_MonitorIcon = bcMonitorIcon.newEBC_MonitorIcon();
	newEBC_MonitorIcon.setMonitorIcon("../Resource/images/BC_Monitor/OverallStatus_3.png");
	newEBC_MonitorIcon.setMonitorIconName(ERPStringUtil.formatMessage(getEnv(), "整体状态: 错误", new Object[0]));
	
	newEBC_MonitorIcon = bcMonitorIcon.newEBC_MonitorIcon();
	newEBC_MonitorIcon.setMonitorIcon("../Resource/images/BC_Monitor/OverallStatus_4.png");
	newEBC_MonitorIcon.setMonitorIconName(ERPStringUtil.formatMessage(getEnv(), "整体状态: 完整", new Object[0]));
	
	newEBC_MonitorIcon = bcMonitorIcon.newEBC_MonitorIcon();
	newEBC_MonitorIcon.setMonitorIcon("../Resource/images/BC_Monitor/OverallStatus_5.png");
	newEBC_MonitorIcon.setMonitorIconName(ERPStringUtil.formatMessage(getEnv(), "整体状态：数据监测不完整", new Object[0]));
	
	newEBC_MonitorIcon = bcMonitorIcon.newEBC_MonitorIcon();
	newEBC_MonitorIcon.setMonitorIcon("../Resource/images/BC_Monitor/DetailStatus_6.png");
	newEBC_MonitorIcon.setMonitorIconName(ERPStringUtil.formatMessage(getEnv(), "任务: 初始的", new Object[0]));
	
	newEBC_MonitorIcon = bcMonitorIcon.newEBC_MonitorIcon();
	newEBC_MonitorIcon.setMonitorIcon("../Resource/images/BC_Monitor/DetailStatus_7.png");
	newEBC_MonitorIcon.setMonitorIconName(ERPStringUtil.formatMessage(getEnv(), "任务: 不完全的", new Object[0]));
	
	newEBC_MonitorIcon = bcMonitorIcon.newEBC_MonitorIcon();
	newEBC_MonitorIcon.setMonitorIcon("../Resource/images/BC_Monitor/DetailStatus_8.png");
	newEBC_MonitorIcon.setMonitorIconName(ERPStringUtil.formatMessage(getEnv(), "任务: 错误", new Object[0]));
	
	newEBC_MonitorIcon = bcMonitorIcon.newEBC_MonitorIcon();
	newEBC_MonitorIcon.setMonitorIcon("../Resource/images/BC_Monitor/DetailStatus_9.png");
	newEBC_MonitorIcon.setMonitorIconName(ERPStringUtil.formatMessage(getEnv(), "任务: 无错误", new Object[0]));
	
	newEBC_MonitorIcon = bcMonitorIcon.newEBC_MonitorIcon();
	newEBC_MonitorIcon.setMonitorIcon("../Resource/images/BC_Monitor/DetailStatus_10.png");
	newEBC_MonitorIcon.setMonitorIconName(ERPStringUtil.formatMessage(getEnv(), "任务: 冻结的", new Object[0]));
	
	newEBC_MonitorIcon = bcMonitorIcon.newEBC_MonitorIcon();
	newEBC_MonitorIcon.setMonitorIcon("../Resource/images/BC_Monitor/DetailStatus_11.png");
	newEBC_MonitorIcon.setMonitorIconName(ERPStringUtil.formatMessage(getEnv(), "任务: 未冻结的", new Object[0]));
	
	newEBC_MonitorIcon = bcMonitorIcon.newEBC_MonitorIcon();
	newEBC_MonitorIcon.setMonitorIcon("../Resource/images/BC_Monitor/DetailStatus_12.png");
	newEBC_MonitorIcon.setMonitorIconName(ERPStringUtil.formatMessage(getEnv(), "任务: 不相关的", new Object[0]));
}
/**
 * Answers whether the organisation's period status for the mode's category equals the value the
 * operation expects: 1 for "ClosePeriod", 0 for any other operation; the menu key changes only the
 * category passed to getPeriodStatus, not the comparison.
 */
public boolean isExistTaskPeriodStatus(String operation, String menuKey,Long consOrgID, Long dimensionID, Long versionID, Long accountChartID, int consYear, int consPeriod) throws Throwable {
	boolean existperiodStatus = false;
	int taskGroupCategory=0;
	if (menuKey.equals("CXCD")) {
		taskGroupCategory=0;
	}else {
		taskGroupCategory=1;
	}
	int orgperiodstatus = BCCommonFormula.getPeriodStatus(this, taskGroupCategory, consOrgID, dimensionID, versionID, accountChartID, consYear, consPeriod);
	if ("ClosePeriod".equals(operation)) {
		if (menuKey.equals("CXCD")) {
			existperiodStatus = (orgperiodstatus == 1);
		}else {
			existperiodStatus = (orgperiodstatus == 1);
		}
		
	}else {
		if (menuKey.equals("CXCD")) {
			existperiodStatus = (orgperiodstatus == 0);
		}else {
			existperiodStatus = (orgperiodstatus == 0);
		}
	}
	return existperiodStatus;
}
/**
 * Reopens periods (status 0) for an organisation and the nodes tied to it. For a group this covers
 * its ancestors, all its descendant groups and units, every other group that contains one of those
 * units, and that group's ancestors; for a unit it covers the unit and its ancestors. Existing
 * rows are reset, and rows are created for covered organisations that have none, except the direct
 * ancestors collected first.
 */
private void setPeriodStatusOpen(String menuKey, int consOrgType, Long consOrgID, Long dimensionID, Long versionID, Long accountChartID, int consYear,int consPeriod) throws Throwable
{
	boolean isConsolidation=false;
	int taskGroupCategory=0;
	if (menuKey.equals("CXCD")) {
		isConsolidation=false;
		taskGroupCategory=0;
	}else {
		taskGroupCategory=1;
		isConsolidation=true;
	}
	ArrayList<Long> allParentOrgs = new ArrayList<Long>();
	// The hierarchy object supplies allNodes, keyed by organisation ID, which is the only way the
	// method reaches parents, sons and unit lists.
	HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula=new HierarchyTaskStatusFurmula(this, dimensionID, versionID, accountChartID, consYear, consPeriod, taskGroupCategory);
	ConsUnitNode consUnitNode = hierarchyTaskStatusFurmula.allNodes.get(consOrgID);
	ArrayList<Long> consOrgIDList = new ArrayList<>();
	List<Long> consUnitList = new ArrayList<Long>();
	ArrayList<Long> consGroupList = new ArrayList<Long>();
	if(consOrgType==1)
	{
		ConsGroupNode consOrgNode =(ConsGroupNode) consUnitNode;
		//获取所有父级
		setAllParentByConsUnitNode(allParentOrgs, consUnitNode);
		// These unit IDs drive the overlap test below; a group that shares even one of them is
		// added along with its ancestors.
		consUnitList = Arrays.asList(consOrgNode.getAllConsUnitIDs());
		List<Long> allSonConsGroups = Arrays.asList(consOrgNode.getAllConsGroupIDS());
		consGroupList.addAll(allParentOrgs);
		consGroupList.add(consOrgID);
		consGroupList.addAll(allSonConsGroups);
		// Every group node of the whole hierarchy is tested, so reopening one group also reopens,
		// for example, a second group that contains a unit of the first.
		for (Long consNodeID : hierarchyTaskStatusFurmula.allNodes.keySet()) {
			ConsUnitNode consNode = hierarchyTaskStatusFurmula.allNodes.get(consNodeID);
			if(consNode.nodeUnitType == 1)
			{
				consOrgNode= (ConsGroupNode) consNode;
				Long[] allConsUnitIDs = consOrgNode.getAllConsUnitIDs();
				//如果是包含制定层次的组织中的
				if(isContainsAppointConsUnitIDs(consUnitList, allConsUnitIDs))
				{
					//需要获取所有父级
					consGroupList.add(consNodeID);
					// Ancestors of overlapping groups go into consGroupList, not allParentOrgs, so
					// unlike the direct ancestors they receive new rows when they have none.
					setAllParentByConsUnitNode(consGroupList, hierarchyTaskStatusFurmula.allNodes.get(consNodeID));
				}
			}
		}
		consOrgIDList.addAll(consGroupList);
		consOrgIDList.addAll(consUnitList);
	}
	else {
		//需要获取所有父级
		setAllParentByConsUnitNode(allParentOrgs, consUnitNode);
		consUnitList.add(consOrgID);
		consOrgIDList.addAll(allParentOrgs);
		consOrgIDList.addAll(consUnitList);
	}
	// Rows are loaded for all covered organisations at once; duplicate IDs in the list do not
	// matter to the filter.
	Long[] consOrgIDArray = consOrgIDList.toArray(new Long[consOrgIDList.size()]);
	List<Long> hadTaskPeriodStatus = new ArrayList<Long>();
	List<EBC_TaskPeriodStatus> taskPeriodStatusList = EBC_TaskPeriodStatus.loader(getMidContext()).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(consYear).FiscalPeriod(consPeriod).DynConsOrgID(consOrgIDArray).loadList();
	if(!CollectionUtils.isEmpty(taskPeriodStatusList))
	{
		for(EBC_TaskPeriodStatus taskPeriodStatus:taskPeriodStatusList)
		{
			hadTaskPeriodStatus.add(taskPeriodStatus.getDynConsOrgID());
			// && binds tighter than ||, so the test is (consolidation and cons status 0) or (data
			// mode and data status 0): rows already open for the mode are left unchanged.
			if(isConsolidation  &&  taskPeriodStatus.getConsFiscalPeriodStatus() == 0 || (!isConsolidation) && taskPeriodStatus.getDataFiscalPeriodStatus() == 0)
			{
				continue;
			}
			// Reopening consolidation clears only the consolidation status, while reopening data
			// collection clears both, since consolidation cannot stay closed on reopened data.
			if (isConsolidation) {
				taskPeriodStatus.setConsFiscalPeriodStatus(0);
			}else {
				taskPeriodStatus.setDataFiscalPeriodStatus(0);
				taskPeriodStatus.setConsFiscalPeriodStatus(0);
			}
		}
		// The whole loaded list is saved, including rows skipped above because they were already
		// open.
		save(taskPeriodStatusList);
	}
	BC_TaskPeriodStatus taskPeriodStatus = newBillEntity(BC_TaskPeriodStatus.class);
	// Duplicates are removed before the creation loop so each organisation gets at most one new
	// row per list it belongs to.
	consOrgIDList = (ArrayList<Long>) consOrgIDList.stream().distinct().collect(Collectors.toList());
	for(Long consOrg:consOrgIDList)
	{
		// Organisations already holding a row were updated above, and direct ancestors without a
		// row are skipped, so only the other covered nodes get new rows with both statuses 0.
		if(hadTaskPeriodStatus.contains(consOrg)||allParentOrgs.contains(consOrg))
		{
			continue;
		}
		if(consGroupList.contains(consOrg))
		{
			newTaskPeriodStatus(taskPeriodStatus, "BC_ConsGroup", 1, consOrg, 0, 0, dimensionID, versionID, accountChartID, consYear, consPeriod);
		}
		if(consUnitList.contains(consOrg))
		{
			newTaskPeriodStatus(taskPeriodStatus, "BC_ConsUnit", 0, consOrg, 0, 0, dimensionID, versionID, accountChartID, consYear, consPeriod);
		}
	}
	if(taskPeriodStatus.ebc_taskPeriodStatuss().size()>0)
	{
		save(taskPeriodStatus);
	}
}
/**
 * Collects every ancestor of a node depth-first through getAllParent, which can return several
 * parents; an ID already in the list is neither added again nor walked again, which keeps shared
 * ancestors single and ends the recursion on repeats.
 */
private void setAllParentByConsUnitNode(ArrayList<Long> allParentOrgs, ConsUnitNode consUnitNode) throws Throwable {
	ArrayList<ConsUnitNode> allDirParents = consUnitNode.getAllParent();
	if(CollectionUtils.isEmpty(allDirParents))//如果已经递归到最上层，则直接返回
	{
		return;
	}
	for(ConsUnitNode dirParent:allDirParents)
	{
		if(allParentOrgs.contains(dirParent.oid))
		{
			continue;
		}
		allParentOrgs.add(dirParent.oid);
		setAllParentByConsUnitNode(allParentOrgs, dirParent);
	}
}
/**
 * True when at least one appointed unit ID appears in the array, e.g. [3, 5] against {5, 9} gives
 * true; either side empty gives false.
 */
private boolean isContainsAppointConsUnitIDs(List<Long> appointConsUnitIDs, Long[] allConsUnitIDs)
{
	boolean bContainsAppointConsUnitID=false;
	if(allConsUnitIDs.length==0 || appointConsUnitIDs.size()==0)
	{
		return bContainsAppointConsUnitID;
	}
	List<Long> consUnitIDs = Arrays.asList(allConsUnitIDs);
	for(Long consUnitID:appointConsUnitIDs)
	{
		if(consUnitIDs.contains(consUnitID))
		{
			bContainsAppointConsUnitID=true;
			break;
		}
	}
	return bContainsAppointConsUnitID;
}
/**
 * Closes periods (status 1) for an organisation; for a group, every node returned by getAllSons of
 * its freshly built structure is closed with it. Every row that still has to change and every new
 * row is first checked by checkClosePeriod, whose failure stops the close. Existing rows are
 * updated and saved before any new rows are checked.
 */
private void setPeriodStatusClose(String menuKey, int consOrgType, Long consOrgID, Long dimensionID, Long versionID, Long accountChartID, int consYear,int consPeriod) throws Throwable
{
	boolean isConsolidation=false;
	if (menuKey.equals("CXCD")) {
		isConsolidation=false;
	}else {
		isConsolidation=true;
	}
	ArrayList<Long> consOrgIDList = new ArrayList<>();
	consOrgIDList.add(consOrgID);
	List<Long> consUnitList = new ArrayList<Long>();
	List<Long> consGroupList = new ArrayList<Long>();
	if(consOrgType==1)
	{
		ConsUnitFormula unitformula=new ConsUnitFormula(getMidContext());
		// The group structure is rebuilt here from dimension, version and period through
		// ConsUnitFormula, not taken from the hierarchy object used for reopening.
		ConsGroupNode consgroupnode = unitformula.initConsUnitStruct(dimensionID, versionID, consYear, consPeriod, consOrgID);
		ArrayList<ConsUnitNode> allSons= consgroupnode.getAllSons();
		for(ConsUnitNode unitnode:allSons)
		{
			consOrgIDList.add(unitnode.oid);
			if(unitnode.nodeUnitType==0)//当前节点为合并单元
			{
				consUnitList.add(unitnode.oid);
			}
			else //仅仅只有一层，适用于前台，故无需递归继续处理子节点了。
			{
				consGroupList.add(unitnode.oid);
			}
		}
		consGroupList.add(consOrgID);
	}
	else {
		consUnitList.add(consOrgID);
	}
	Long[] consOrgIDArray = consOrgIDList.toArray(new Long[consOrgIDList.size()]);
	List<Long> hadTaskPeriodStatus = new ArrayList<Long>();
	List<EBC_TaskPeriodStatus> taskPeriodStatusList = EBC_TaskPeriodStatus.loader(getMidContext()).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(consYear).FiscalPeriod(consPeriod).DynConsOrgID(consOrgIDArray).loadList();
	if(!CollectionUtils.isEmpty(taskPeriodStatusList))
	{
		for(EBC_TaskPeriodStatus taskPeriodStatus:taskPeriodStatusList)
		{
			hadTaskPeriodStatus.add(taskPeriodStatus.getDynConsOrgID());
			// Same precedence as in the reopening: rows already closed for the mode are skipped,
			// and only those rows bypass the status checks.
			if(isConsolidation  && taskPeriodStatus.getConsFiscalPeriodStatus() == 1 || (!isConsolidation) && taskPeriodStatus.getDataFiscalPeriodStatus() == 1)
			{
				continue;
			}
			int consUnitType = taskPeriodStatus.getConsUnitType();
			Long consUnitID = taskPeriodStatus.getDynConsOrgID();
			checkClosePeriod(isConsolidation, consUnitID, dimensionID, versionID, accountChartID, consYear, consPeriod);
			// Closing consolidation sets both statuses on group rows but only the data status on
			// unit rows; in data mode only the data status is set.
			if(isConsolidation && 1 == consUnitType) {
				taskPeriodStatus.setDataFiscalPeriodStatus(1);
				taskPeriodStatus.setConsFiscalPeriodStatus(1);
			}
			else {
				taskPeriodStatus.setDataFiscalPeriodStatus(1);
			}
		}
		// Existing rows are saved before the creation loop runs, so a check failing there comes
		// after this save call.
		save(taskPeriodStatusList);
	}
	BC_TaskPeriodStatus taskPeriodStatus = newBillEntity(BC_TaskPeriodStatus.class);
	consOrgIDList = (ArrayList<Long>) consOrgIDList.stream().distinct().collect(Collectors.toList());
	for(Long consOrg:consOrgIDList)
	{
		if(hadTaskPeriodStatus.contains(consOrg))
		{
			continue;
		}
		checkClosePeriod(isConsolidation, consOrg, dimensionID, versionID, accountChartID, consYear, consPeriod);
		// New rows follow the same rule: a group gets data 1 and consolidation 1 when closing
		// consolidation, or data 1 and consolidation 0 otherwise; a unit always gets data 1 and
		// consolidation 0.
		if(consGroupList.contains(consOrg))
		{
			if(isConsolidation) {
				newTaskPeriodStatus(taskPeriodStatus, "BC_ConsGroup", 1, consOrg, 1, 1, dimensionID, versionID, accountChartID, consYear, consPeriod);
			}
			else {
				newTaskPeriodStatus(taskPeriodStatus, "BC_ConsGroup", 1, consOrg, 1, 0, dimensionID, versionID, accountChartID, consYear, consPeriod);
			}
		}
		if(consUnitList.contains(consOrg))
		{
			newTaskPeriodStatus(taskPeriodStatus, "BC_ConsUnit", 0, consOrg, 1, 0, dimensionID, versionID, accountChartID, consYear, consPeriod);
		}
	}
	if(taskPeriodStatus.ebc_taskPeriodStatuss().size()>0)
	{
		save(taskPeriodStatus);
	}
}
/**
 * "ClosePeriod" closes; every other operation value reopens.
 */
public void updatePeriodState(String operation, String menuKey, int consOrgType, Long consOrgID, Long dimensionID, Long versionID, Long accountChartID, int consYear, int consPeriod) throws Throwable
{
	if("ClosePeriod".equals(operation))
	{
		setPeriodStatusClose(menuKey, consOrgType, consOrgID, dimensionID, versionID, accountChartID, consYear, consPeriod);
	}
	else
	{
		setPeriodStatusOpen(menuKey, consOrgType, consOrgID, dimensionID, versionID, accountChartID, consYear, consPeriod);
	}
}
/**
 * Appends one detail row to the given bill; nothing is saved here, callers save the bill once
 * after all rows are added. The item key names the dictionary the dynamic ID points to and must
 * match consOrgType: "BC_ConsGroup" with 1, "BC_ConsUnit" with 0.
 */
private void newTaskPeriodStatus(BC_TaskPeriodStatus taskPeriodStatus,String consUnitIDItemKey,int consOrgType,Long consOrgID,int dataFiscalPeriodStatus,int confiscalperiodstatus,Long dimensionID, Long versionID, Long accountChartID, int consYear,  int consPeriod) throws Throwable
{
	EBC_TaskPeriodStatus taskPeriodStatusDtl = taskPeriodStatus.newEBC_TaskPeriodStatus();
	taskPeriodStatusDtl.setDimensionID(dimensionID);
	taskPeriodStatusDtl.setVersionID(versionID);
	taskPeriodStatusDtl.setAccountChartID(accountChartID);
	taskPeriodStatusDtl.setFiscalYear(consYear);
	taskPeriodStatusDtl.setFiscalPeriod(consPeriod);
	// Same packing as loadMonitor, e.g. year 7, period 3 gives 7003.
	taskPeriodStatusDtl.setFiscalYearPeriod(consYear*1000+consPeriod);
	taskPeriodStatusDtl.setConsUnitType(consOrgType);
	taskPeriodStatusDtl.setDynConsOrgIDItemKey(consUnitIDItemKey);
	taskPeriodStatusDtl.setDynConsOrgID(consOrgID);
	taskPeriodStatusDtl.setDataFiscalPeriodStatus(dataFiscalPeriodStatus);
	taskPeriodStatusDtl.setConsFiscalPeriodStatus(confiscalperiodstatus);
}
private void checkClosePeriod(boolean isConsolidation, Long consOrgID, Long dimensionID, Long versionID, Long accountChartID, int consYear,  int consPeriod) throws Throwable
{
	if(isConsolidation)
	{
		//如果合并组的状态，①整体状态为非完整；②合并层次树中的的层次汇总状态非完整
		EBC_TaskOverallStatus taskOverallStatus = EBC_TaskOverallStatus.loader(getMidContext()).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(consYear).FiscalPeriod(consPeriod).DynConsOrgID(consOrgID).TaskCategory(0).load();
		// The data-collection overall status must be missing, 1 or 4; any other value stops the
		// close with G0842, whose parameters are period then year.
		if(taskOverallStatus!=null&&4!=taskOverallStatus.getOverAllStatus()&& 1!=taskOverallStatus.getOverAllStatus())
		{
			MessageFacade.throwException("G0842", new Object[] {consPeriod,consYear});			
		}
		// When closing consolidation, the consolidation overall status must pass the same test,
		// otherwise G0179.
		taskOverallStatus = EBC_TaskOverallStatus.loader(getMidContext()).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(consYear).FiscalPeriod(consPeriod).DynConsOrgID(consOrgID).TaskCategory(1).load();
		if(taskOverallStatus!=null&&4!=taskOverallStatus.getOverAllStatus()&&1!=taskOverallStatus.getOverAllStatus())
		{
			MessageFacade.throwException("G0179",new Object[] {consPeriod,consYear});
		}
	}
	else
	{
		//***合并单元的状态，整体状态为非完整
		EBC_TaskOverallStatus taskOverallStatus = EBC_TaskOverallStatus.loader(getMidContext()).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(consYear).FiscalPeriod(consPeriod).DynConsOrgID(consOrgID).TaskCategory(0).load();
		if(taskOverallStatus!=null&&4!=taskOverallStatus.getOverAllStatus()&&1!=taskOverallStatus.getOverAllStatus())
		{
			MessageFacade.throwException("G0842",new Object[] {consPeriod,consYear});
		}
	}
}
/**
 * Fills the task status info document for one task and organisation: a "UseCode_Name" label, the
 * task ID and the stored detail status with its last modifier and time.
 */
public void displayTaskDetailStatus(Long taskID, int consOrgType, Long consOrgID,Long dimensionID, Long versionID, Long accountChartID, int consYear,  int consPeriod) throws Throwable
{
	BC_TaskDetailStatusInfo taskDetailStatusInfor = BC_TaskDetailStatusInfo.parseDocument(this.getDocument());
	String consOrg = "";
	if (consOrgType == 1) {
		EBC_ConsGroup consGroup = EBC_ConsGroup.load(getMidContext(), consOrgID);
		consOrg = consGroup.getUseCode()+"_"+consGroup.getName();
	} else {
		EBC_ConsUnit consUnit = EBC_ConsUnit.load(getMidContext(), consOrgID);
		consOrg = consUnit.getUseCode()+"_"+consUnit.getName();
	}
	// Looked up by task, organisation type and ID in the given context, the same key loadMonitor
	// uses for the icon.
	EBC_TaskDetailStatus taskDetailStatus = EBC_TaskDetailStatus.loader(getMidContext()).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(consYear).FiscalPeriod(consPeriod).TaskID(taskID).ConsUnitType(consOrgType).DynConsOrgID(consOrgID).load();
	if (taskDetailStatus != null) {
		taskDetailStatusInfor.setDetailStatus(taskDetailStatus.getDetailStatus());
		taskDetailStatusInfor.setLastModifierID(taskDetailStatus.getLastModifierID());
		taskDetailStatusInfor.setLastModifyTime(taskDetailStatus.getLastModifyTime());
	}else {
		// No row means the task has not started for this organisation, so 6 is shown, the same
		// default loadMonitor uses, and the modifier fields stay unset.
		taskDetailStatusInfor.setDetailStatus(6);//初始的
	}
	taskDetailStatusInfor.setConsOrg(consOrg);
	taskDetailStatusInfor.setTaskID(taskID);
}
}
