/*
 * Runs actual cost settlement, and its reversal, for one object chosen on the current
 * PS_ActualSettlement document: an activity, a network, a WBS element or a whole project.
 * ActualSettlement and Reverse first copy the period and option fields into instance state and
 * create the result and failure tables. They then set up a shared OrderSettlementUtil and walk
 * down from the chosen object to its networks, activities and WBS elements. Each object is settled
 * or reversed in its own child context, which is committed on success or marked failed. An
 * exception from that step becomes a row in failTable rather than ending the run, and both entry
 * points return the pair {resultTable, failTable}.
 */
package com.vellelia.erp.ps.settlement;

import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_NetworkType;
import com.vellelia.erp.billentity.EPS_NetworkType_Plant;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_ActualSettlement;
import com.vellelia.erp.billentity.PS_ActualSettlementResult;
import com.vellelia.erp.co.formula.AllocationStrItemUtil;
import com.vellelia.erp.co.settle.OrderSettlementUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The fields below are filled by an entry point before any helper runs; every helper relies on
 * settlementUtil, resultTable and failTable already being set.
 */
public class PS_ActualSettlementFormula extends EntityContextAction{

	public PS_ActualSettlementFormula(RichDocumentContext context)
			throws Throwable {
		super(context);
	}

	private DataTable resultTable;//结算成功的结果
	private Long controllingAreaID;
	private Long companyCodeID;
	private Long versionOID;
	private int fiscalYear;	//会计年度
	private int settlementPeriod;//结算期间
	private int postingPeriod;//记账期间
	private int processingType;//处理类型
	private Long assetValueDate;//固定资产估价日期
	/**
	 * Set in ActualSettlement as fiscalYear*1000+settlementPeriod, so settlement period 7 adds 7
	 * to the year times 1000.
	 */
	private int fiscalYearPeriod;//会计年度*1000+期间
	/**
	 * 1 means a WBS selection also covers every element inside its tleft/tright range, not just
	 * the element itself.
	 */
	private int isWithHierarchy;
	/**
	 * 1 means the networks under a WBS element are settled or reversed before the element itself.
	 */
	private int isWithOrder;
	private boolean testRun;
	/**
	 * Rows are appended only inside catch blocks, under a lock on the class, with columns OID,
	 * FailCategory, FailObjectCode, FailSettleObjectID and FailReason.
	 */
	private DataTable failTable = null;//结算失败的结果
	/**
	 * Built only when ActualSettlement runs as a test run.
	 */
	private DataTable itemTable;
	/**
	 * Recreated by each entry point; each helper points it at its own child context with
	 * setEntityContext before calling it.
	 */
	private OrderSettlementUtil settlementUtil = null;
	
	//结算
	public DataTable[] ActualSettlement() throws Throwable{
		
		PS_ActualSettlement actualSettlement = PS_ActualSettlement.parseDocument(this.getDocument());
		this.fiscalYear = actualSettlement.getFiscalYear();
		this.settlementPeriod = actualSettlement.getSettlementPeriod();
		this.postingPeriod = actualSettlement.getPostingPeriod();
		this.assetValueDate = actualSettlement.getAssetValueDate();
		this.processingType = actualSettlement.getProcessingType();
		this.isWithHierarchy = actualSettlement.getIsWithHierarchy();
		this.isWithOrder = actualSettlement.getIsWithOrder();
		// Only the value 1 turns on test mode; any other value is a real run.
		int isTestRun = actualSettlement.getIsTestRun();
		if(isTestRun == 1){
			testRun = true;
			createItemTable();
		}else{
			testRun = false;
		}
		
		// Tables are created only when still null, so a second call on the same instance keeps
		// appending to the existing rows.
		initResultTables();
		
		//对象
		Long activityID = actualSettlement.getActivityID();
		Long networkID = actualSettlement.getNetworkID();
		Long projectID = actualSettlement.getProjectID();
		Long wbsElementID = actualSettlement.getWBSElementID();
		
		fiscalYearPeriod = fiscalYear*1000+settlementPeriod;
		// Looks up the version whose code is "0"; its OID is passed to the settlement environment.
		versionOID = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull().getOID();
		
		// Priority is activity, then network, then WBS element, then project, and only the first
		// positive ID is used. If all are zero, controllingAreaID and companyCodeID keep their
		// earlier values and nothing is settled.
		if(activityID > 0){
			EPS_Activity activity = EPS_Activity.load(this.getMidContext(), activityID);
			this.controllingAreaID = activity.getControllingAreaID();
			this.companyCodeID = activity.getCompanyCodeID();
		}else if(networkID > 0){
			EPS_Network network = EPS_Network.load(this.getMidContext(), networkID);
			this.controllingAreaID = network.getControllingArea();
			this.companyCodeID = network.getCompanyCodeID();
		}else if(wbsElementID > 0){
			EPS_WBSElement wbsElement = EPS_WBSElement.load(this.getMidContext(),wbsElementID);
			this.controllingAreaID = wbsElement.getControllingArea();
			this.companyCodeID = wbsElement.getCompanyCodeID();
		}else if(projectID > 0){
			EPS_Project project = EPS_Project.load(this.getMidContext(), projectID);
			this.controllingAreaID = project.getControllingArea();
			this.companyCodeID = project.getCompanyCodeID();
		}
		
		AllocationStrItemUtil allocationStrItemUtil = new AllocationStrItemUtil();
		this.settlementUtil = new OrderSettlementUtil();
		// Must run before any settle helper, since each of them calls into settlementUtil.
		this.settlementUtil.SetOrderSettlementEnv(controllingAreaID, versionOID, companyCodeID, 0L, fiscalYear, settlementPeriod
				, postingPeriod, processingType, assetValueDate, testRun,allocationStrItemUtil);
		
		// Same priority as above, so the object that supplied the controlling area is also the one
		// settled.
		if(activityID > 0){
			this.settleActivity(activityID);//单个作业结算
		}else if(networkID > 0){
			this.settleNetwork(networkID);//单个网络的作业结算
		}else if(wbsElementID > 0){
			this.settleWBSElementTree(wbsElementID);//单个wbs的结算
		}else if(projectID > 0){
			this.settleProject(projectID);//项目下wbs的结算
		}
		
		// Index 0 holds the successful results and index 1 the failures.
		DataTable[] dts = new DataTable[2];
		dts[0] = resultTable;
		dts[1] = failTable;
		return dts;
	}
	
	//释放结算
	public DataTable[] Reverse() throws Throwable{
		// Reads the same fields as ActualSettlement, but the reverse environment below takes only
		// year, period and test flag. No item table, version or controlling area is looked up
		// here.
		PS_ActualSettlement actualSettlement = PS_ActualSettlement.parseDocument(this.getDocument());
		this.fiscalYear = actualSettlement.getFiscalYear();
		this.settlementPeriod = actualSettlement.getSettlementPeriod();
		this.postingPeriod = actualSettlement.getPostingPeriod();
		this.assetValueDate = actualSettlement.getAssetValueDate();
		this.processingType = actualSettlement.getProcessingType();
		this.isWithHierarchy = actualSettlement.getIsWithHierarchy();
		this.isWithOrder = actualSettlement.getIsWithOrder();
		int isTestRun = actualSettlement.getIsTestRun();
		if(isTestRun == 1){
			testRun = true;	
		}else{
			testRun = false;
		}
		
		initResultTables();
		
		//对象
		Long activityID = actualSettlement.getActivityID();
		Long networkID = actualSettlement.getNetworkID();
		Long projectID = actualSettlement.getProjectID();
		Long wbsElementID = actualSettlement.getWBSElementID();
		
		
		this.settlementUtil = new OrderSettlementUtil();
		this.settlementUtil.SetOrderReverseEnv(fiscalYear,settlementPeriod, testRun);
		
		// A single activity is reversed directly, without the network-type plant check that
		// settleActivity applies.
		if(activityID > 0){
			EPS_Activity epsActivity = EPS_Activity.load(this.getMidContext(), activityID);
			String failCode = "NWA " + epsActivity.getCode();	
			reverseObjectOrLogFailure("Activity",activityID,failCode);
		}else if(networkID > 0){
			this.reverseNetwork(networkID);//单个网络的反结算
		}else if(wbsElementID > 0){
			this.reverseWBSElement(wbsElementID);//单个wbs的反结算
		}else if(projectID > 0){
			this.reverseProject(projectID);//项目下wbs的反结算
		}
		
		DataTable[] dts = new DataTable[2];
		dts[0] = resultTable;
		dts[1] = failTable;
		return dts;
	}
	
	/**
	 * When the network type's plant setting has IsActvtAccAssign 0, the whole network is reversed
	 * as one object; otherwise each of its activities is reversed on its own.
	 */
	private void reverseNetwork(Long networkID) throws Throwable {
		EPS_Network epsNetwork = EPS_Network.load(this.getMidContext(), networkID);
		Long networkTypeID = epsNetwork.getNetworkType();
		Long plantID =epsNetwork.getPlant();
		
		EPS_NetworkType networkType = EPS_NetworkType.load(this.getMidContext(), networkTypeID);
		EPS_NetworkType_Plant nt_plant = EPS_NetworkType_Plant.loader(this.getMidContext()).PlantID(plantID)
				.SOID(networkTypeID).load();
		// A missing plant setting throws instead of writing a fail row, so it aborts the whole
		// Reverse call.
		if(null == nt_plant){
			throw new Exception("网络类型"+networkType.getCode()+"没有设置对应工厂的参数");
		}
		//是否允许对此网络类型的任务计入
		if(nt_plant.getIsActvtAccAssign() == 0){
			String failCode = "NTW " + epsNetwork.getCode();	
			reverseObjectOrLogFailure("NetWork",networkID,failCode);
		}else{
			List<EPS_Activity> activityList = EPS_Activity.loader(this.getMidContext()).Network(networkID).loadList();
			for(EPS_Activity activity : activityList){
				String failCode = "NWA " + activity.getCode();
				reverseObjectOrLogFailure("Activity",activity.getOID(),failCode);
			}
		}
	}
	
	/**
	 * With hierarchy on, a nested-set query selects every element whose tleft/tright range lies
	 * inside the given element's range, including the element itself. Without hierarchy only the
	 * element is reversed, and its networks are left alone even when isWithOrder is 1.
	 */
	private void reverseWBSElement(Long wbsElementID) throws Throwable {
		if(this.isWithHierarchy == 1){
			SqlString sql = new SqlString()
			.append(" select OID,UseCode From EPS_WBSElement where tleft>=(select tleft From EPS_WBSElement where OID=")
			.appendPara(wbsElementID)
			.append(") and tright<=(select tright From EPS_WBSElement where OID=")
			.appendPara(wbsElementID)
			.append(")");
			DataTable table = this.getMidContext().getResultSet(sql);
			// The query has no ORDER BY, so elements are handled in whatever order the database
			// returns.
			for(int i=0;i<table.size();i++){
				String failCode = "WBS " + table.getString(i, "UseCode");
				Long OID = table.getLong(i, "OID");
				this.reverseWBSAndNetworks(OID, failCode);
			}
		}else{
			//单个wbs
			EPS_WBSElement wbsElement = EPS_WBSElement.load(this.getMidContext(), wbsElementID);
			String failCode = "WBS " + wbsElement.getUseCode();
			reverseObjectOrLogFailure("WBSEle",wbsElementID,failCode);
		}
	}
	
	/**
	 * Networks are reversed before the WBS element that owns them.
	 */
	private void reverseWBSAndNetworks(Long wbsElementID,String failCode) throws Throwable {
		if(this.isWithOrder == 1){
			List<EPS_Network> networkList = EPS_Network.loader(this.getMidContext()).WBSElement(wbsElementID)
					.loadList();
			if(null!=networkList){
				for(EPS_Network network : networkList){
					this.reverseNetwork(network.getOID());
				}
			}	
		}
		//反结算wbs本身
		reverseObjectOrLogFailure("WBSEle",wbsElementID,failCode);
	}
	
	/**
	 * Every WBS element of the project is reversed, each with its networks when isWithOrder is 1;
	 * a project with no elements returns without adding rows.
	 */
	private void reverseProject(Long projectID) throws Throwable {
		List<EPS_WBSElement> wbsList = EPS_WBSElement.loader(this.getMidContext()).ProjectID(projectID).loadList();
		if(null == wbsList || wbsList.size() <= 0){
			return;
		}
		for(EPS_WBSElement wbsElement:wbsList){
			String failCode = "WBS " + wbsElement.getUseCode();
			this.reverseWBSAndNetworks(wbsElement.getOID(),failCode);
		}
	}
	
	/*反结算一个对象
	 * @param category：结算对象类型
	 * @param settlementObjectID：结算对象ID
	 * @throws Throwable 
	 */
	private void reverseObjectOrLogFailure(String category,Long settlementObjectID,String failCode) throws Throwable{
		// Only Exception is caught; any other Throwable still closes the child context in finally
		// and then propagates.
		RichDocumentContext subMidContext = null;
		try {
			subMidContext = this.getMidContext().newMidContext();
			subMidContext.setDocument(this.getMidContext().getDocument());
			EntityContextAction currentAction = new EntityContextAction(subMidContext);
			// settlementUtil is shared, so it is pointed at this child context first; its writes
			// are then committed or failed together with that context.
			this.settlementUtil.setEntityContext(currentAction);
			this.settlementUtil.reverseOne(category, settlementObjectID, this.resultTable);//反结算一个对象
			subMidContext.setComplete();
		} catch (Exception e) {
			if(null != subMidContext){
				subMidContext.setFail();
			}
			// The lock is on the class, so instances on other threads also take turns appending
			// failure rows.
			synchronized (PS_ActualSettlementFormula.class) {
				int failRowIndex = this.failTable.append();
				this.failTable.setLong(failRowIndex, "OID", this.getMidContext().getAutoID());
				// A category other than the three listed leaves FailCategory unset on the row.
				if(category.equalsIgnoreCase("NetWork")){
					this.failTable.setString(failRowIndex, "FailCategory", "NetWork");
				}else if(category.equalsIgnoreCase("Activity")){
					this.failTable.setString(failRowIndex, "FailCategory", "Activity");
				}else if(category.equalsIgnoreCase("WBSEle")){
					this.failTable.setString(failRowIndex, "FailCategory", "WBSEle");
				}
				this.failTable.setString(failRowIndex, "FailObjectCode", failCode);
				this.failTable.setLong(failRowIndex, "FailSettleObjectID", settlementObjectID);
				this.failTable.setString(failRowIndex, "FailReason", e.getMessage());
			}
		}finally{
			if(subMidContext != null){
				subMidContext.close();
			}
		}
	}
	
	/**
	 * Built once per instance with four columns, using the type codes given.
	 */
	private void createItemTable() throws Throwable{
		if(this.itemTable == null){
			this.itemTable = new DataTable();
			ColumnInfo columnInfoWBSElementID = new ColumnInfo("WBSElementID", 1010);
			itemTable.addColumn(columnInfoWBSElementID);
			ColumnInfo columnInfoCostElementID = new ColumnInfo("CostElementID", 1010);
			itemTable.addColumn(columnInfoCostElementID);
			ColumnInfo columnInfoItemMoney = new ColumnInfo("ItemMoney", 1005);
			itemTable.addColumn(columnInfoItemMoney);
			ColumnInfo columnInfoCurrencyID = new ColumnInfo("CurrencyID", 1010);
			itemTable.addColumn(columnInfoCurrencyID);
		}
		
	}
	
	/**
	 * Both tables come from the PS_ActualSettlementResult form metadata and differ only in the
	 * table key.
	 */
	private void initResultTables() throws Throwable{
		if(this.resultTable == null){
			this.resultTable = ERPDataTableUtil.generateDataTable(PS_ActualSettlementResult.metaForm(this.getMidContext()),"Table0_PS_ActualSettlementRes");
		}
		
		if(this.failTable == null){
			this.failTable= ERPDataTableUtil.generateDataTable(PS_ActualSettlementResult.metaForm(this.getMidContext()),"Table1_PS_ActualSettlementFai");
		}
	}
	
	
	/*结算一个对象包括网络和作业
	 * @param settlementObjectID：结算对象ID（作业或者网络）
	 * @param isNetwork：是否是网络，false为作业
	 * @param pageItemKey：rule表单中作业或者网络所在的单据行的key值
	 * @throws Throwable 
	 */
	private void settleNetworkOrActivity(Long settlementObjectID, boolean isNetwork,String pageItemKey,String failCode,Long wbsElementID) throws Throwable{
		// Follows the same child-context pattern as reverseObjectOrLogFailure. pageItemKey and
		// failCode go to settlementUtil with resultTable, and on failure isNetwork picks the
		// FailCategory.
		RichDocumentContext subMidContext = null;
		try {
			subMidContext = this.getMidContext().newMidContext();
			subMidContext.setDocument(this.getMidContext().getDocument());
			EntityContextAction currentAction = new EntityContextAction(subMidContext);
			this.settlementUtil.setEntityContext(currentAction);
			this.settlementUtil.settlementOneNetworkOrActivity(settlementObjectID, isNetwork,pageItemKey,failCode,this.resultTable);//结算一个网络或者作业
			subMidContext.setComplete();
		} catch (Exception e) {
			if(null != subMidContext){
				subMidContext.setFail();
			}
			synchronized (PS_ActualSettlementFormula.class) {
				int failRowIndex = this.failTable.append();
				this.failTable.setLong(failRowIndex, "OID", this.getMidContext().getAutoID());
				if(isNetwork){
					this.failTable.setString(failRowIndex, "FailCategory", "NetWork");
				}else{
					this.failTable.setString(failRowIndex, "FailCategory", "Activity");
				}
				this.failTable.setString(failRowIndex, "FailObjectCode", failCode);
				this.failTable.setLong(failRowIndex, "FailSettleObjectID", settlementObjectID);
				this.failTable.setString(failRowIndex, "FailReason", e.getMessage());
			}
		}finally{
			if(subMidContext != null){
				subMidContext.close();
			}
		}
	}
	
	//单个作业的结算
	private void settleActivity(Long activityID)throws Throwable{
		// For activity code 0010 the keys are pageItemKey "NWA0010" and failCode "NWA 0010".
		EPS_Activity epsActivity = EPS_Activity.load(this.getMidContext(), activityID);
		Long networkID = epsActivity.getNetwork();
		Long wbsElementID= epsActivity.getWBSElement();
		String pageItemKey = "NWA" + epsActivity.getCode();
		String failCode = "NWA " + epsActivity.getCode();
		
		EPS_Network epsNetwork = EPS_Network.load(this.getMidContext(), networkID);
		Long networkTypeID = epsNetwork.getNetworkType();
		Long plantID = epsNetwork.getPlant();
		
		EPS_NetworkType networkType = EPS_NetworkType.load(this.getMidContext(), networkTypeID);
		EPS_NetworkType_Plant nt_plant = EPS_NetworkType_Plant.loader(this.getMidContext()).PlantID(plantID)
				.SOID(networkTypeID).load();
		// Both this check and the next one throw straight out of ActualSettlement rather than
		// writing a fail row.
		if(null == nt_plant){
			throw new Exception("网络类型"+networkType.getCode()+"没有设置对应工厂的参数");
		}
		//是否允许对此网络类型的任务计入
		if(nt_plant.getIsActvtAccAssign() == 0){
			throw new Exception("作业不能作为成本对象");
		}
		
		EPS_WBSElement wbsElement = EPS_WBSElement.load(getMidContext(), wbsElementID);
		settleNetworkOrActivity(activityID, false,pageItemKey,failCode,wbsElementID);//结算一个作业
	}
	
	/**
	 * Unlike settleActivity, a network whose plant setting disallows activity assignment is
	 * settled as a single object instead of being rejected.
	 */
	private void settleNetwork(Long networkID)throws Throwable{
		EPS_Network epsNetwork = EPS_Network.load(this.getMidContext(), networkID);
		Long wbsElementID = epsNetwork.getWBSElement();
		Long networkTypeID = epsNetwork.getNetworkType();
		Long plantID =epsNetwork.getPlant();
		
		EPS_NetworkType networkType = EPS_NetworkType.load(this.getMidContext(), networkTypeID);
		EPS_NetworkType_Plant nt_plant = EPS_NetworkType_Plant.loader(this.getMidContext()).PlantID(plantID)
				.SOID(networkTypeID).load();
		if(null == nt_plant){
			throw new Exception("网络类型"+networkType.getCode()+"没有设置对应工厂的参数");
		}
		//从WBS中获取财务表达式
		EPS_WBSElement wbsElement = EPS_WBSElement.load(this.getMidContext(), wbsElementID);
		// Overwrites the instance fields with the values from the network's WBS element.
		companyCodeID = wbsElement.getCompanyCodeID();
		controllingAreaID = wbsElement.getControllingArea();
		
		// For network code 4711 this gives pageItemKey "NP_4711" and failCode "NTW 4711"; each
		// activity instead uses "NWA" plus its own code.
		if(nt_plant.getIsActvtAccAssign() == 0){
			String pageItemKey = "NP_" + epsNetwork.getCode();
			String failCode = "NTW " + epsNetwork.getCode();
			settleNetworkOrActivity(networkID, true,pageItemKey,failCode,wbsElementID);//结算一个网络
		}else{
			//做网络下面作业的结算
			List<EPS_Activity> activityList = EPS_Activity.loader(this.getMidContext()).Network(networkID).loadList();
			for(EPS_Activity activity : activityList){
				String pageItemKey = "NWA" + activity.getCode();
				String failCode = "NWA " + activity.getCode();
				settleNetworkOrActivity(activity.getOID(), false,pageItemKey,failCode,wbsElementID);
			}
		}
	}
	
	//结算单个wbs
	private void settleWBSElementTree(Long wbsElementID) throws Throwable{
		// Uses the same nested-set range as reverseWBSElement, and each selected element also
		// settles its networks when isWithOrder is 1.
		if(this.isWithHierarchy == 1){
			SqlString sql = new SqlString()
			.append(" select OID From EPS_WBSElement where tleft>=(select tleft From EPS_WBSElement where OID=")
			.appendPara(wbsElementID)
			.append(") and tright<=(select tright From EPS_WBSElement where OID=")
			.appendPara(wbsElementID)
			.append(")");
			DataTable table = this.getMidContext().getResultSet(sql);
			for(int i=0;i<table.size();i++){
				Long OID = table.getLong(i, "OID");
				this.settleWBSElementAndNetworks(OID);
			}
		}else{
			this.settleWBSElementAndNetworks(wbsElementID);
		}
	}
	
	//结算整个项目
	private void settleProject(Long projectID) throws Throwable{
		// Runs in three phases. Networks of every element are settled first when isWithOrder is 1.
		// Elements that play no part in WBS-to-WBS settlement rules follow. Rule senders and
		// receivers come last, with receivers handled after their senders.
		List<EPS_WBSElement> wbsList = EPS_WBSElement.loader(this.getMidContext()).ProjectID(projectID).loadList();
		if(null == wbsList || wbsList.size() <= 0){
			return;
		}
		for(EPS_WBSElement wbsElement:wbsList){
			if(this.isWithOrder == 1){
				this.settleNetworksOfWBS(wbsElement.getOID());
			}
		}
		
		//右派比例为100%，并且指定代码为接收成本对象类型，取OID在这个成本对象之后结算
		SqlString ruleSql = new SqlString()
		.append("Select H.WBSID,D.ReceiveCostObjectID,D.VarPortion from ECO_SettleMentHead H,ECO_SettleMentDtl D  Where H.SOID=D.SOID and H.WBSID>0 and D.RecCatagory='WBSEle' "
				+ " and H.WBSID in (Select OID from EPS_WBSElement Where ProjectID=")
		.appendPara(projectID)
		.append(")");
		DataTable ruleDT = this.getMidContext().getResultSet(ruleSql);
		// Maps each receiver to the senders that settle into it, with each sender stored as both
		// key and value.
		HashMap<Long,HashMap> map = new HashMap<Long,HashMap>();
		// A sender gets 2 if any of its rule rows has a non-blank VarPortion, otherwise 1. Rows ""
		// then "X" give 1 and then 2, while "X" then "" keep 2.
		HashMap<Long,Integer> wbsElementFlagMap = new HashMap<Long,Integer>();
		for(int i=0;i<ruleDT.size();i++){
			if(ruleDT.getString(i, "VarPortion").trim().length() > 0){
				if(wbsElementFlagMap.containsKey(ruleDT.getLong(i, "WBSID"))){
					wbsElementFlagMap.remove(ruleDT.getLong(i, "WBSID"));
				}
				wbsElementFlagMap.put(ruleDT.getLong(i, "WBSID"), 2);
			}else if(!wbsElementFlagMap.containsKey(ruleDT.getLong(i, "WBSID"))){
				wbsElementFlagMap.put(ruleDT.getLong(i, "WBSID"), 1);
			}
			HashMap toMap = null;
			if(map.containsKey(ruleDT.getLong(i, "ReceiveCostObjectID"))){
				toMap = map.get(ruleDT.getLong(i, "ReceiveCostObjectID"));				
			
				if(!toMap.containsKey(ruleDT.getLong(i, "WBSID"))){
					toMap.put(ruleDT.getLong(i, "WBSID"), ruleDT.getLong(i, "WBSID"));
				}
			}else{
				toMap = new HashMap();
				toMap.put(ruleDT.getLong(i, "WBSID"), ruleDT.getLong(i, "WBSID"));
				map.put(ruleDT.getLong(i, "ReceiveCostObjectID"), toMap);
			}
		}
		
		// Holds every element already settled in this call, so none is settled twice.
		HashMap<Long,Long> auditMap = new HashMap<Long,Long>();
		
		// Receivers are skipped here and handled through settleCostObjectTree. Elements with no
		// flag or flag 1 are settled now, while flag-2 senders wait until a receiver's tree
		// reaches them.
		for(EPS_WBSElement wbsElement:wbsList){
			//先按照结算规则进行结算
			Long wbsElementID = wbsElement.getOID();
			if(auditMap.containsKey(wbsElementID)){
				continue;
			}
			if(map.containsKey(wbsElementID)){
				continue;
			}
			if(!wbsElementFlagMap.containsKey(wbsElementID)){
				this.settleWBSElementOne(wbsElementID);
				auditMap.put(wbsElementID, wbsElementID);
			}else if(wbsElementFlagMap.get(wbsElementID) == 1){
				this.settleWBSElementOne(wbsElementID);
				auditMap.put(wbsElementID, wbsElementID);
			}
		}
		//先结算比例为100%的
		for(Map.Entry<Long,HashMap> entry:map.entrySet()){
			Long objectID = TypeConvertor.toLong(entry.getKey());
			if(!auditMap.containsKey(objectID)){
				settleCostObjectTree(objectID,map,wbsElementFlagMap,auditMap,1);
			}
		}
		// Pass 2 does no flag check, so in that example B and then R get settled. HashMap order
		// decides whether A was already reached in pass 1.
		for(Map.Entry<Long,HashMap> entry:map.entrySet()){
			Long objectID = TypeConvertor.toLong(entry.getKey());
			if(!auditMap.containsKey(objectID)){
				settleCostObjectTree(objectID,map,wbsElementFlagMap,auditMap,0);
			}
		}
		
		
	}
	
	/**
	 * Settles the senders below objectID first, recursively, and settles objectID only if none of
	 * them refused. It returns false to tell the caller to leave its own receiver unsettled.
	 */
	private boolean settleCostObjectTree(Long objectID,HashMap<Long,HashMap> map,
			HashMap<Long,Integer> wbsElementFlagMap,
			HashMap<Long,Long> auditMap,int varPortionFlag) throws Throwable{
		boolean settleO = true;
		HashMap toMap = null;
		if(map.containsKey(objectID)){
			toMap = map.get(objectID);
		}
		if(toMap != null){
			//先结算它的下层
			for(Map.Entry entry:(Set<Map.Entry>)toMap.entrySet()){
				Long toObjectID = TypeConvertor.toLong(entry.getKey());
				if(auditMap.containsKey(toObjectID)){
					continue;
				}
				boolean flag = settleCostObjectTree(toObjectID,map,wbsElementFlagMap,auditMap,varPortionFlag);
				if(flag == false){
					settleO = false;
					break;
				}
			}
		}
		if(!settleO){//结算下层失败
			return false;
		}
		//之后再结算自己的上层
		if(varPortionFlag != 0){//查找的是100%的
			// In a flag pass, a node whose sender flag differs is refused; pure receivers have no
			// flag and pass.
			if(wbsElementFlagMap.containsKey(objectID) && wbsElementFlagMap.get(objectID) != varPortionFlag){
				return false;
			}
		}
		this.settleWBSElementOne(objectID);
		auditMap.put(objectID, objectID);
		return settleO;
	}
	
	//结算单个wbs和其下属的网络
	private void settleWBSElementAndNetworks(Long wbsElementID) throws Throwable{
		if(this.isWithOrder == 1){
			this.settleNetworksOfWBS(wbsElementID);
		}		
		this.settleWBSElementOne(wbsElementID);
	}
	
	//结算单个Wbs下面的网络
	private void settleNetworksOfWBS(Long wbsElementID) throws Throwable{
		List<EPS_Network> networkList = EPS_Network.loader(this.getMidContext()).WBSElement(wbsElementID)
				.loadList();
		// A null list simply settles no networks.
		if(null!=networkList){
			for(EPS_Network network : networkList){
				this.settleNetwork(network.getOID());
			}
		}
	}
	
	//结算单个WBS
	private void settleWBSElementOne(Long wbsElementID) throws Throwable{
		// failCode is filled only once the element has loaded, so a load failure gives a fail row
		// with an empty object code.
		RichDocumentContext subMidContext = null;
		String failCode = "";
		try {
			subMidContext = this.getMidContext().newMidContext();
			subMidContext.setDocument(this.getMidContext().getDocument());
			EntityContextAction currentAction = new EntityContextAction(subMidContext);
			EPS_WBSElement wbsElement = EPS_WBSElement.load(subMidContext, wbsElementID);//财务运算
			// Overwrites the instance fields with the values from this element.
			this.companyCodeID = wbsElement.getCompanyCodeID();
			this.controllingAreaID = wbsElement.getControllingArea();
			String pageCode = wbsElement.getUseCode();
			failCode = "WBS " + pageCode;
			// The auto ID from the child context is passed to settlementOneWBS with the element's
			// UseCode.
			Long transitOID = subMidContext.getAutoID();
			this.settlementUtil.setEntityContext(currentAction);
			
			this.settlementUtil.settlementOneWBS(wbsElementID,pageCode,this.resultTable, false,transitOID);
			  
			subMidContext.setComplete();
		} catch (Exception e) {
			if(null != subMidContext){
				subMidContext.setFail();
			}
			synchronized (PS_ActualSettlementFormula.class) {
				int failRowIndex = this.failTable.append();
				this.failTable.setLong(failRowIndex, "OID", this.getMidContext().getAutoID());
				this.failTable.setString(failRowIndex, "FailCategory", "WBSEle");
				this.failTable.setString(failRowIndex, "FailObjectCode", failCode);
				this.failTable.setLong(failRowIndex, "FailSettleObjectID", wbsElementID);
				this.failTable.setString(failRowIndex, "FailReason", e.getMessage());	
			}
		}finally{
			if(subMidContext != null){
				subMidContext.close();
			}
		}
	}
	
	/**
	 * Returns the activity's WBS when activityID is positive, else the network's when networkID is
	 * positive, else 0. When both are given the activity wins, because it is assigned last.
	 */
	private Long getWBSElementOfObject(Long networkID, Long activityID) throws Throwable{
		Long wbsElementID = (long) 0;
		if(networkID > 0){
			EPS_Network epsNetwork = EPS_Network.load(this.getMidContext(), networkID);
			wbsElementID = epsNetwork.getWBSElement();
		}
		if(activityID > 0){
			EPS_Activity epsActivity = EPS_Activity.loader(this.getMidContext()).OID(activityID)
			.loadNotNull();
			wbsElementID= epsActivity.getWBSElement();
		}
		return wbsElementID;
	}

}
