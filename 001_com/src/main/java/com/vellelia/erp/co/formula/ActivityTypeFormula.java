/*
 * Runs controlling calculations from document-scoped formula functions: plan and actual cost
 * center splitting, plan and actual activity type price calculation, and revaluation of process
 * orders at actual prices. Each function builds a calculator on the current mid context and places
 * the table or tables it returns into a new result form document. It then appends a NewFormShow UI
 * command to the calling document, carrying the form key, the document JSON and an IsTest
 * parameter. Revaluation can instead be queued as a background task that names the calculator's
 * execute method.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.billentity.CO_RevaluateProcessOrdersActualPrices;
import com.vellelia.erp.co.cca.ActivityTypePriceCalculation;
import com.vellelia.erp.co.cca.RevaluateProcessOrdersActualPrices;
import com.vellelia.erp.co.common.CostCenterSplitting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.backgroundTask.ERPTaskExecutorService;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import org.json.JSONObject;

/**
 *@desc 活动类型价格计算
 */
public class ActivityTypeFormula extends EntityContextAction {
	/**
	 * 构造函数
	 * @param _context	上下文 
	 */
	public ActivityTypeFormula(RichDocumentContext _context) throws Throwable {
		super(_context);
	}
	
	/**
	 * 计划成本中心分割
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void PlanSplitting() throws Throwable {
		// 使用命令对象、调用执行方法
		CostCenterSplitting costCenterSplitting = new CostCenterSplitting(this.getMidContext());
		// Only indices 0 and 1 of the returned array are used, so it must hold at least two tables
		// or the setDataTable calls below throw.
		DataTable[] dataTables = costCenterSplitting.Plansplitting();
		// The check result is read after the split has run, and when true it forces the result
		// form into test mode below.
		boolean result = costCenterSplitting.getCalCheckResult();  //取得成本中心分割检查结果
		String formKey = "CO_CostCenterSplitResult";
		
		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), formKey);
		newDoc.setDataTable("Table0_CO_CostCenterSplitResu", dataTables[0]);
		newDoc.setDataTable("Table1_CO_CostCenterSplitResu", dataTables[1]);
		JSONObject json = new JSONObject();
		json.put("formKey",formKey);
		json.put("doc", newDoc.toJSON());
		// Any nonzero IsRunTest value means test mode. For example, header 0 with check result
		// false gives IsTest false, while header 0 with check result true sets PlanIsTestRun to 1
		// and gives IsTest true.
		int PlanIsTestRun = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest"));   
		if(result){
			PlanIsTestRun = 1;
		}	
		Paras para = new Paras();
		para.put("IsTest", PlanIsTestRun!=0);
		json.put("para", para.toJSON());
		// The result is not returned to the caller; the client is told to open the result form
		// through this command on the calling document.
		getDocument().appendUICommand(new UICommand("NewFormShow",json));
	}
	
	/**
	 * 实际成本中心分割
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void ActualSplitting() throws Throwable {
		// 使用命令对象、调用执行方法
		CostCenterSplitting costCenterSplitting = new CostCenterSplitting(this.getMidContext());
		// Same flow as PlanSplitting, but the tables come from the actual-data split.
		DataTable[] dataTables = costCenterSplitting.ActualSplitting();
		boolean result = costCenterSplitting.getCalCheckResult();  //取得成本中心分割检查结果
		String formKey = "CO_CostCenterSplitResult";
		
		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), formKey);
		newDoc.setDataTable("Table0_CO_CostCenterSplitResu", dataTables[0]);
		newDoc.setDataTable("Table1_CO_CostCenterSplitResu", dataTables[1]);
		JSONObject json = new JSONObject();
		json.put("formKey",formKey);
		json.put("doc", newDoc.toJSON());
		int PlanIsTestRun = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest"));   
		if(result){
			PlanIsTestRun = 1;
		}	
		Paras para = new Paras();
		para.put("IsTest", PlanIsTestRun!=0);
		json.put("para", para.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow",json));
	}
	
	/**
	 * Calculates planned activity type prices and shows the single result table in the price
	 * result form, in test mode when IsRunTest is nonzero or the calculation check result is true.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void cal_planPrice() throws Throwable {
		// 使用命令对象、调用执行方法
		ActivityTypePriceCalculation actTypePriceCalc = new ActivityTypePriceCalculation(this.getMidContext());
		DataTable dataTable = actTypePriceCalc.cal_planPrice();
		boolean result = actTypePriceCalc.getCalCheckResult();  //取得价格计算检查结果
		String formKey = "CO_ActivityTypePriceResult";
		
		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), formKey);
		newDoc.setDataTable("Table0_CO_ActivityTypePriceRe", dataTable);
		JSONObject json = new JSONObject();
		json.put("formKey",formKey);
		json.put("doc", newDoc.toJSON());
		int PlanIsTestRun = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest"));   
		if(result){
			PlanIsTestRun = 1;
		}	
		Paras para = new Paras();
		para.put("IsTest", PlanIsTestRun!=0);
		json.put("para", para.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow",json));
	}
	
	/**
	 * Works like cal_planPrice for actual prices, but uses its own result form key and table key.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void cal_ActualPrice() throws Throwable {
		// 使用命令对象、调用执行方法
		ActivityTypePriceCalculation actTypePriceCalc = new ActivityTypePriceCalculation(this.getMidContext());
		DataTable dataTable = actTypePriceCalc.cal_ActualPrice();
		boolean result = actTypePriceCalc.getCalCheckResult();  //取得价格计算检查结果
		String formKey = "CO_ActivityTypeActualPriceResult";
		
		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), formKey);
		newDoc.setDataTable("Table0_CO_ActivityTypeActualP", dataTable);
		JSONObject json = new JSONObject();
		json.put("formKey",formKey);
		json.put("doc", newDoc.toJSON());
		int PlanIsTestRun = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest"));   
		if(result){
			PlanIsTestRun = 1;
		}	
		Paras para = new Paras();
		para.put("IsTest", PlanIsTestRun!=0);
		json.put("para", para.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow",json));
	}
	
	/**
	 * Runs a single revaluation and shows its table. Unlike the splitting and price functions,
	 * test mode comes only from the header field IsTestRun, not IsRunTest, and no check result is
	 * consulted.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void RevaluateProcessOrderSingleexecute() throws Throwable {
		// 使用命令对象、调用执行方法
		RevaluateProcessOrdersActualPrices reolveprocessorder = new RevaluateProcessOrdersActualPrices(this.getMidContext());
		DataTable dataTable = reolveprocessorder.Singleexecute();
		
		String formKey = "CO_RevaluateProcessOrderResult";
		
		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), formKey);
		newDoc.setDataTable("Table0_CO_RevaluateProcessOrd", dataTable);
		JSONObject json = new JSONObject();
		json.put("formKey",formKey);
		json.put("doc", newDoc.toJSON());		
		int PlanIsTestRun = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsTestRun")); 
		Paras para = new Paras();
		para.put("IsTest", PlanIsTestRun!=0);
		json.put("para", para.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow",json));
	}

	/**
	 * 按实际价格重估工序订单，可选择后台执行
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void RevaluateProcessOrderExecute() throws Throwable
	{
		// The calculator is created before the branch but is used only in the foreground path.
		RevaluateProcessOrdersActualPrices reolveprocessorder = new RevaluateProcessOrdersActualPrices(this.getMidContext());
		CO_RevaluateProcessOrdersActualPrices EntityCO_RevaPrice = CO_RevaluateProcessOrdersActualPrices
				.parseDocument(getDocument());
		JSONObject allData = new JSONObject();
		// The whole calling document is serialized under this key, and the same payload is handed
		// either to the background task or directly to execute.
		allData.put("CO_RevaluateProcessOrdersActualPrices", this.getRichDocument().toJSON());
		// Only the value 1 queues the work. In that case no UI command is appended, so no result
		// form opens; any other value runs synchronously and shows the result.
		if (EntityCO_RevaPrice.getIsBgTask() == 1) {
			// 异步多线程后台执行
			this.operation_asynchronization(allData);
		}else{	
			RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), "CO_RevaluateProcessOrderResult");
			// In the foreground path execute gets the serialized document and a null second
			// argument.
			newDoc.setDataTable("Table0_CO_RevaluateProcessOrd", reolveprocessorder.execute(allData, null));
			
			JSONObject json = new JSONObject();
			json.put("formKey","CO_RevaluateProcessOrderResult");
			json.put("doc", newDoc.toJSON());
			
			int PlanIsTestRun = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsTestRun"));
			Paras para = new Paras();
			para.put("IsTest", PlanIsTestRun!=0);
			json.put("para", para.toJSON());
			
			getDocument().appendUICommand(new UICommand("NewFormShow",json));
		}	
	}
	
	/**
	 * Queues a background task in ERPTaskExecutorService for RevaluateProcessOrdersActualPrices
	 * under the task name "execute_多线程任务", with the given payload and the current user ID. The
	 * class and method are passed as name strings, so they must keep matching the calculator's
	 * class and its execute method.
	 */
	@FunctionSetValue
	public void operation_asynchronization(Object tasks)throws Throwable{
		Class<?> cls = RevaluateProcessOrdersActualPrices.class;
		String func;
		func = "execute";
		String taskName = func+"_多线程任务";
		ERPTaskExecutorService.AddBackgroundTask(this.getMidContext().getDefaultContext(), cls.getName(), func, taskName,tasks,this.getEnv().getUserID());
	}

}
