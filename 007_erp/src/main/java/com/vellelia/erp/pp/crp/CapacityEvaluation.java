/*
 * Fills form detail tables and an evaluation list from capacity requirement data, and writes
 * capacity load charts as HTML files. showCapacityPlan4PlanOrder rebuilds the rough (t = 0) or
 * detailed (t = 1) capacity plan grid of the current document from the requirement record
 * referenced by the selected row. capacityEvaluation4WorkCenter empties the EPP_CapacityEvaluation
 * table. showCapacityEvaluationDetailList reads evaluation beans from the static map
 * InitializeCapacityData.map_EvaluationBeans_4Date, so that map must hold an entry for the given
 * key before the call. creatCharts is static and needs only an output location and the evaluation
 * data.
 */
package com.vellelia.erp.pp.crp;

import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.EPP_CapacityEvaluationList;
import com.vellelia.erp.billentity.EPP_CapacityRequirementsDtl;
import com.vellelia.erp.billentity.EPP_WorkCenter_Capacity;
import com.vellelia.erp.billentity.PP_CapacityEvaluationList;
import com.vellelia.erp.billentity.PP_CapacityRequirements;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.erp.pp.tool.echarts.CapacityBar;
import com.vellelia.erp.pp.tool.echarts.CapacityOption;
import com.vellelia.erp.pp.tool.echarts.CapacityTimelinePie;
import com.vellelia.erp.pp.tool.echarts.EvaluationBean;
import com.vellelia.erp.pp.tool.echarts.EvaluationBeans;
import com.vellelia.erp.pp.tool.echarts.IDataCallBack;
import com.vellelia.erp.pp.tool.echarts.Order;
import com.github.abel533.echarts.json.OptionUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Each instance method works on the document of the context passed to the constructor, read
 * through getDocument().
 */
public class CapacityEvaluation extends EntityContextAction {
	
	public CapacityEvaluation(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * 根据类型带出订单对应的能力计划（0：粗能力计划，1：精细能力计划）
	 */
	public void showCapacityPlan4PlanOrder(int t) throws Throwable{
		// Any t other than 0 or 1 leaves the table key empty and the SOID at 0, so the method
		// returns at the SOID check without touching the grid.
		RichDocument doc = this.getDocument();
		String detailTableKey = "";
		int dtl_PlanOrderSOID = -1;
		Long capacityRequirementSOID = 0L;
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());

		if(t == 0){// 粗能力计划是否须要带出
			detailTableKey = lookup.getTableNameByFieldKey("RCCP_WorkCenterID");
			// The requirement SOID is read from the row currently selected in the detail table
			// that holds RCCP_WorkCenterID, located through the mid context's current bookmark for
			// that table.
			capacityRequirementSOID = TypeConvertor.toLong( doc.getValue("RCCP_RccpCapacityReqSOID",this.getMidContext().getRichDocument()
					.getCurrentBookMark(detailTableKey)));
		}else if(1 == t){// 精细能力计划是否须要带出
			detailTableKey = lookup.getTableNameByFieldKey("Detail_WorkCenterID");
			capacityRequirementSOID = TypeConvertor.toLong( doc.getValue("CapacityRequirementSOID",this.getMidContext().getRichDocument()
					.getCurrentBookMark(detailTableKey)));
		}

		// A zero or negative SOID means there is no requirement record of this kind, and the
		// existing grid rows stay as they are because deletion only happens after this check.
		if (capacityRequirementSOID <= 0) {
			return;
		}
		
		PP_CapacityRequirements entity = PP_CapacityRequirements.load(_context, capacityRequirementSOID);
		

		// Existing rows are removed so the grid shows only rows from the loaded record; deleting
		// from the last index down keeps the indices of rows not yet visited unchanged while rows
		// go.
		DataTable dataTable = this.getDocument().getDataTable(detailTableKey);
		if (dataTable != null) {
			if (dataTable.size() > 0) {
				for (int i = dataTable.size() - 1; i >= 0; i--) {
					int oid = dataTable.getBookmark(i);
					this.getDocument().deleteDetail(detailTableKey, oid);
				}
			}
		}
		int tmpI = 1;
		// Holds the routing OID of the last appended row, starting at -1; it is updated only after
		// a row is appended, so rows skipped for a category mismatch do not change it.
		Long oldRountingSOID = -1L;
		for (EPP_CapacityRequirementsDtl tmpEPP_CapacityRequirementsDtl : entity.epp_capacityRequirementsDtls()) {
			// Zero total time rows are skipped, and so is a row whose routing OID equals the last
			// appended one; only consecutive repeats are dropped, e.g. routing OIDs 5, 5, 7, 5
			// append the first, third and fourth rows.
			if (tmpEPP_CapacityRequirementsDtl.getTotalTime().compareTo(BigDecimal.ZERO) == 0
					|| oldRountingSOID.equals(tmpEPP_CapacityRequirementsDtl.getProductionOrderRoutingOID())) {
				continue;
			}
			//判断工作中心的能力类型
			Long workCenterID = tmpEPP_CapacityRequirementsDtl.getWorkCenterID();
			// Each row loads its work center and is kept only when the work center's capacity
			// category matches the row's own category, compared as int values.
			BK_WorkCenter workCenter = BK_WorkCenter.load(_context, workCenterID);
			if(workCenter.getCapacityCategoryID().intValue() != tmpEPP_CapacityRequirementsDtl.getCapacityCategoryID().intValue()){
				continue;
			}
			
			// appendDetail returns a row index, while setValueNoChanged needs that row's bookmark,
			// so the bookmark is looked up from the table.
			int rowIndex = doc.appendDetail(detailTableKey);
		    DataTable mainTable = doc.getDataTable(detailTableKey);
			int oid = mainTable.getBookmark(rowIndex);
			String tmpOperationNumber = tmpEPP_CapacityRequirementsDtl.getOperationNumber();
			Long tmpActualStartDate = tmpEPP_CapacityRequirementsDtl.getActualStartDate();
			String tmpActualStartTime = tmpEPP_CapacityRequirementsDtl.getActualStartTime();
			Long tmpActualEndDate = tmpEPP_CapacityRequirementsDtl.getActualEndDate();
			String tmpActualEndTime = tmpEPP_CapacityRequirementsDtl.getActualEndTime();
			Long tmpCapacityCategoryID = tmpEPP_CapacityRequirementsDtl.getCapacityCategoryID();
			// Total time is divided by 3600 and rounded half-up to two decimals, e.g. 5400 gives
			// 1.50 and 1000 gives 0.28.
			BigDecimal tmpTotalTime = tmpEPP_CapacityRequirementsDtl.getTotalTime().divide(new BigDecimal(3600), 2, RoundingMode.HALF_UP);
			Long tmpUnitID = tmpEPP_CapacityRequirementsDtl.getCapacityUnitID();
			// Both branches write the same nine values and differ only in field keys, so a new
			// column has to be added to both branches.
			if(t == 0){// 粗能力计划
				doc.setValueNoChanged("OperationNumber_RCCP", oid, tmpOperationNumber);
				doc.setValueNoChanged("RCCP_WorkCenterID", oid, workCenterID);
				doc.setValueNoChanged("RCCP_ActualStartDate", oid, tmpActualStartDate);
				doc.setValueNoChanged("RCCP_ActualStartTime", oid, tmpActualStartTime);
				doc.setValueNoChanged("RCCP_ActualEndDate", oid, tmpActualEndDate);
				doc.setValueNoChanged("RCCP_ActualEndTime", oid, tmpActualEndTime);
				doc.setValueNoChanged("RCCP_CapacityCategoryID", oid, tmpCapacityCategoryID);
				doc.setValueNoChanged("TotalTime_RCCP", oid, tmpTotalTime);
				doc.setValueNoChanged("RCCP_UnitID", oid, tmpUnitID);
			}else if(1 == t){// 精细能力计划
				doc.setValueNoChanged("Detail_OperationNo", oid, tmpOperationNumber);
				doc.setValueNoChanged("Detail_WorkCenterID", oid, workCenterID);
				doc.setValueNoChanged("Detail_ActualStartDate", oid, tmpActualStartDate);
				doc.setValueNoChanged("Detail_ActualStartTime", oid, tmpActualStartTime);
				doc.setValueNoChanged("Detail_ActualEndDate", oid, tmpActualEndDate);
				doc.setValueNoChanged("Detail_ActualEndTime", oid, tmpActualEndTime);
				doc.setValueNoChanged("Detail_CapacityCategoryID", oid, tmpCapacityCategoryID);
				doc.setValueNoChanged("Detail_TotalTime", oid, tmpTotalTime);
				doc.setValueNoChanged("Detail_UnitID", oid, tmpUnitID);
			}

			oldRountingSOID = tmpEPP_CapacityRequirementsDtl.getProductionOrderRoutingOID();
		}
	}
	
	/**
	 * 清空能力评估明细
	 */
	public void capacityEvaluation4WorkCenter(boolean isSimulation
			,Long simulationKey
			,Long workCenterID
			,Long capacityCategoryID
			,int timeUnit
			,Long startBucketDate
			,Long numAccounts
			,int selectConditionType
			,int mrpArea)throws Throwable{

		// Looks up the capacity record of the given work center for the given capacity category.
		EPP_WorkCenter_Capacity workCenter_Capacity = EPP_WorkCenter_Capacity
				.loader(_context)
				.SOID(workCenterID)
				.CapacityCategoryID(capacityCategoryID)
				.load();

		// The table is cleared and marked dirty before the null check, so it ends up empty whether
		// or not a capacity record exists.
		this.getDocument().getDataTable("EPP_CapacityEvaluation").clear();
		this.getDocument().addDirtyTableFlag("EPP_CapacityEvaluation");
		if (workCenter_Capacity == null) {
			return;
		}
	}
	
	public void showCapacityEvaluationDetailList(Long surCapacity)throws Throwable{
		RichDocument doc = this.getDocument();
		MetaForm mainMetaForm =doc.getMetaForm();
		// These header values are copied unchanged into every generated list row.
		Long tmpPlantID = TypeConvertor.toLong
				(doc.getHeadFieldValue("Head_PlantID"));
		Long tmpWorkCenterID = TypeConvertor.toLong
				(doc.getHeadFieldValue("Head_WorkCenterID"));
		Long tmpCacaCategoryID = TypeConvertor.toLong
				(doc.getHeadFieldValue("Head_CapacityCategoryID"));
		Long tmpSchedulerID = TypeConvertor.toLong
				(doc.getHeadFieldValue("Head_ProductionSchedulerID"));
		Long tmpPlanningPeriodDate =  TypeConvertor.toLong
				(doc.getHeadFieldValue("Head_PlanningPeriodDate"));

		// surCapacity is the key into the static map filled elsewhere; without an entry for it
		// nothing is built and the document is left unchanged.
		if(!InitializeCapacityData.map_EvaluationBeans_4Date.containsKey(surCapacity)){
			return;
		}
		EvaluationBeans allEvaluationBeans = InitializeCapacityData.map_EvaluationBeans_4Date.get(surCapacity);
		EPP_WorkCenter_Capacity capacity = null;
		capacity = EPP_WorkCenter_Capacity
				.loader(_context)
				.SOID(tmpWorkCenterID)
				.CapacityCategoryID(tmpCacaCategoryID)
				.load();
		// Without a capacity record for the header work center and category, no list is built.
		if (capacity == null) {
			return;
		}
		// A new PP_CapacityEvaluationList document is created, its list table, whose key is looked
		// up by field key on the current form, is set to null, and only then is it parsed into an
		// entity that receives the new rows.
		RichDocument richDocument = MidContextTool.newDocument(this.getMidContext(),"PP_CapacityEvaluationList");
		IDLookup lookup = IDLookup.getIDLookup(mainMetaForm);
		String keyPP_CapacityEvaluationList = lookup.getTableKeyByFieldKey("PP_CapacityEvaluationList");
		richDocument.setDataTable(keyPP_CapacityEvaluationList, null);

		PP_CapacityEvaluationList capacityEvaluationList = PP_CapacityEvaluationList.parseDocument(richDocument);
		CommonFormulaUtils cutUtils = new CommonFormulaUtils(_context);
		// One list row is added per evaluation bean, in the order the beans are iterated.
		for(EvaluationBean bean : allEvaluationBeans){
			EPP_CapacityEvaluationList tmp_CapacityEvaluationList = capacityEvaluationList.newEPP_CapacityEvaluationList();
			tmp_CapacityEvaluationList.setPlanningPeriodDate(tmpPlanningPeriodDate);
			tmp_CapacityEvaluationList.setPlantID(tmpPlantID);
			tmp_CapacityEvaluationList.setWorkCenterID(tmpWorkCenterID);
			tmp_CapacityEvaluationList.setCapacityCategoryID(tmpCacaCategoryID);
			tmp_CapacityEvaluationList.setProductionSchedulerID(tmpSchedulerID);

			Order order = bean.getOrder();

			String orderType = order.getOrderCategory();
			tmp_CapacityEvaluationList.setOrderCategory(orderType);
			tmp_CapacityEvaluationList.setOrderDocNo(order.getOrderNumber());

			// The order category code decides which reference gets the order ID: 1, 4 or 7 fill
			// the production order SOID, 2, 5 or 8 the plan order SOID, 3, 6 or 9 the SOP order
			// ID; any other code fills none of them.
			Long orderSOID = TypeConvertor.toLong(order.getOrderID());
			if(orderType.equalsIgnoreCase("1") || orderType.equalsIgnoreCase("4") || orderType.equalsIgnoreCase("7"))
				tmp_CapacityEvaluationList.setProductionOrderSOID(orderSOID);
			if(orderType.equalsIgnoreCase("2") || orderType.equalsIgnoreCase("5") || orderType.equalsIgnoreCase("8"))
				tmp_CapacityEvaluationList.setPlanOrderSOID(orderSOID);
			if(orderType.equalsIgnoreCase("3") || orderType.equalsIgnoreCase("6") || orderType.equalsIgnoreCase("9"))
				tmp_CapacityEvaluationList.setSOPOrderID(orderSOID);

			tmp_CapacityEvaluationList.setOperationNumber(order.getOperatorNumber());
			tmp_CapacityEvaluationList.setOperationQuantity(bean.getProcessQuantity());
			tmp_CapacityEvaluationList.setActualStartDate(bean.getActualStartDate().longValue());
			tmp_CapacityEvaluationList.setActualStartTime(bean.getActualStartTime());
			tmp_CapacityEvaluationList.setActualEndDate(bean.getActualEndDate().longValue());
			tmp_CapacityEvaluationList.setActualEndTime(bean.getActualEndTime());
			
			// The required capacity and its unit ID go to converTimeSS_Target, and the converted
			// value is stored as the rest capacity requirement of the row.
			BigDecimal requireCapacity = bean.getCapacityRequirementQuantity();
			Long requireUnit = TypeConvertor.toLong(bean.getCapacityUnitID());
			BigDecimal restC = cutUtils.converTimeSS_Target(requireCapacity, requireUnit);
			tmp_CapacityEvaluationList.setRestCapacityRequire(restC);
		}

		/* 为了不让转换后form为过个form,在此处置空  */
		this.getDocument().setDataTable("", null);
	}

	/**
	 * Writes four kinds of chart into url through OptionUtil.exportToHtml: one overall load bar
	 * chart, a bar chart per capacity, a bar chart per order, and a timeline pie per capacity
	 * showing each order's share. Each bar chart gets values through an IDataCallBack whose
	 * getLoad casts the date to Long, takes its int value and casts the series key to String
	 * before asking allDatas for the load.
	 */
	public static void creatCharts(String url,final EvaluationBeans allDatas)throws Throwable{
		//能力总负荷图
		CapacityOption option_overView = new CapacityBar().genOption(
				1
				,allDatas
				,allDatas.getAllCapacity()
				,allDatas.getAllDate()
				,null
				,new IDataCallBack(){
					@Override
					public BigDecimal getLoad(Object date,Object capacity) {
						return allDatas.getLoad(((Long)date).intValue(), (String)capacity);
					}
				}
				,null
				,null);
		option_overView.title("能力总负荷图");
		OptionUtil.exportToHtml(option_overView, url, "evaluationData1.overview.html");

		//能力负荷图
		for(final String capacity : allDatas.getAllCapacity()){
			Long[] dates = allDatas.getAllDate(capacity,true);
			// A capacity with no dates gets no chart and no file; the order and pie loops below
			// skip empty ones the same way.
			if(dates.length == 0){
				continue;
			}
			CapacityOption option_capacity = new CapacityBar().genOption(
					2
					,allDatas
					,allDatas.getAllOrder(capacity)
					,dates
					,"总负荷"
					,new IDataCallBack(){
						@Override
						public BigDecimal getLoad(Object date,Object order) {
							return allDatas.getLoad(((Long)date).intValue(), capacity, (String)order);
						}
					}
					,null
					,null);

			// File names embed the capacity string, e.g. capacity A is written to
			// evaluationData2.A.html.
			option_capacity.setCapacity(capacity);
			option_capacity.title("能力("+capacity+")负荷图");
			OptionUtil.exportToHtml(option_capacity, url, "evaluationData2."+capacity+".html");
		}

		//订单负荷图
		for(final String order : allDatas.getAllOrder()){
			Long[] dates = allDatas.getAllDate(order);
			if(dates.length == 0){
				continue;
			}
			CapacityOption option_order = new CapacityBar().genOption(
					3
					,allDatas
					,allDatas.getAllCapacity(order)
					,dates
					,null
					,new IDataCallBack(){
						@Override
						public BigDecimal getLoad(Object date,Object capacity) {
							return allDatas.getLoad(((Long)date).intValue(), (String)capacity, order);
						}
					}
					,null
					,null);
			option_order.setOrder(order);
			option_order.title("订单("+order+")负荷图");
			OptionUtil.exportToHtml(option_order, url, "evaluationData3."+order+".html");
		}

		//订单占比 饼图
		for(final String capacity : allDatas.getAllCapacity()){
			Long[] dates = allDatas.getAllDate(capacity,true);
			if(dates.length == 0){
				continue;
			}
			// The pie chart takes dates before orders, the reverse of the bar charts' argument
			// order, and receives the capacity as a separate argument.
			CapacityTimelinePie optionTimeLine = new CapacityTimelinePie();
			CapacityOption option_reference = optionTimeLine.genOption(
					4
					,allDatas
					,dates
					,allDatas.getAllOrder(capacity)
					,null
					,null
					,capacity
					,null);
			option_reference.setCapacity(capacity);
			// The title is set on the first entry of the timeline's options rather than on the
			// option itself.
			option_reference.options().get(0).title("订单对能力("+capacity+")的占比变化");
			OptionUtil.exportToHtml(option_reference, url, "evaluationData4."+capacity+".html");
		}
	}
}
