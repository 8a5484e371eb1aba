/*
 * Runs controlling calculations (cost-center splitting, activity-type price calculation and
 * process-order revaluation) through a helper built from the current mid context. Each result
 * table goes into a new result report document. That document is then sent as a "NewFormShow" UI
 * command carrying its form key, its JSON and an IsTest parameter. IsTest is read from a head
 * field of the current document; in the splitting and price methods it becomes 2 whenever the
 * helper's check result is true. Batch revaluation either runs inline or is handed to a background
 * or scheduled task, with the whole current document's JSON as the argument.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.billentity.CO_RevaluateProcessOrdersActualPrices;
import com.vellelia.erp.co.cca.ActivityTypePriceCalculation;
import com.vellelia.erp.co.cca.RevaluateProcessOrdersActualPrices;
import com.vellelia.erp.co.common.CostCenterSplitting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import org.json.JSONObject;

public class ActivityTypeFormula extends EntityContextAction {

	public ActivityTypeFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 按照成本中心计划业务成本分摊
	 * @throws Throwable
	 */
	public void PlanSplitting() throws Throwable {
		CostCenterSplitting formula = new CostCenterSplitting(this.getMidContext());
		// The check result is read only after Plansplitting has run on the same helper instance.
		DataTable[] returnResult = formula.Plansplitting();
		boolean CalCheckResult = formula.getCalCheckResult();

		RichDocument detaildoc = MidContextTool.newDocument(this.getMidContext(), "CO_CostCenterSplitResult_Rpt");
		// The returned array must hold at least two tables: index 0 fills the cost-center grid and
		// index 1 the cost-element grid, so a shorter array throws here.
		detaildoc.setDataTable("ECO_CostCenterSplitResult_Rpt", returnResult[0]);
		detaildoc.setDataTable("ECO_CostElementSplitResult_Rpt", returnResult[1]);
		JSONObject detailJso = new JSONObject();
		detailJso.put("formKey", "CO_CostCenterSplitResult_Rpt");
		detailJso.put("doc", detaildoc.toJSON());
		// The head value is converted to an int and may be overridden below; for example IsRunTest
		// 0 with a true check result sends IsTest 2.
		int IsTest = TypeConvertor.toInteger(getDocument().getHeadFieldValue("IsRunTest"));
		if (CalCheckResult) {
			IsTest = 2;
		}
		
		Paras paras = new Paras();
		// Passed as an integer, so the report receives 0, 2 or whatever the head field held.
		paras.put("IsTest", IsTest);// 模拟运行不保存
		detailJso.put("para", paras.toJSON());

		UICommand command = new UICommand("NewFormShow", detailJso);
		getDocument().appendUICommand(command);
	}

	/**
	 * 按照成本中心实际业务成本分摊
	 * @throws Throwable
	 */
	public void ActualSplitting() throws Throwable {
		CostCenterSplitting formula = new CostCenterSplitting(this.getMidContext());
		// Same flow as PlanSplitting but using the actual-cost calculation; the two-table contract
		// at indexes 0 and 1 is identical.
		DataTable[] returnResult = formula.ActualSplitting();
		boolean CalCheckResult = formula.getCalCheckResult();

		RichDocument detaildoc = MidContextTool.newDocument(this.getMidContext(), "CO_CostCenterSplitResult_Rpt");
		detaildoc.setDataTable("ECO_CostCenterSplitResult_Rpt", returnResult[0]);
		detaildoc.setDataTable("ECO_CostElementSplitResult_Rpt", returnResult[1]);
		JSONObject detailJso = new JSONObject();
		detailJso.put("formKey", "CO_CostCenterSplitResult_Rpt");
		detailJso.put("doc", detaildoc.toJSON());
		int IsTest = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest"));
		if (CalCheckResult) {
			IsTest = 2;
		}

		Paras paras = new Paras();
		paras.put("IsTest", IsTest);// 模拟运行不保存
		detailJso.put("para", paras.toJSON());

		UICommand command = new UICommand("NewFormShow", detailJso);
		getDocument().appendUICommand(command);
	}

	/**
	 * 按照计划（固定）分摊比例分摊
	 * @throws Throwable
	 */
	public void cal_planPrice() throws Throwable {

		ActivityTypePriceCalculation formula = new ActivityTypePriceCalculation(this.getMidContext());
		// The price calculation returns one table, not an array, so only one grid is filled.
		DataTable table = formula.cal_planPrice();
		boolean CalCheckResult = formula.getCalCheckResult();

		RichDocument doc = MidContextTool.newDocument(this.getMidContext(), "CO_ActivityTypePriceResult_Rpt");
		doc.setDataTable("ECO_ActivityTypePriceResult_Rpt", table);
		JSONObject jso = new JSONObject();
		jso.put("formKey", "CO_ActivityTypePriceResult_Rpt");
		jso.put("doc", doc.toJSON());
		int IsTest = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest"));
		if (CalCheckResult) {
			IsTest = 2;
		}
		Paras paras = new Paras();
		// Unlike the splitting methods, this one sends a boolean: any non-zero value, including
		// the forced 2, becomes true.
		paras.put("IsTest", IsTest == 0 ? false : true);// 模拟运行不保存
		jso.put("para", paras.toJSON());
		UICommand command = new UICommand("NewFormShow", jso);
		getDocument().appendUICommand(command);
	}

	/**
	 * 按照实际分摊比例分摊
	 * @throws Throwable
	 */
	public void cal_ActualPrice() throws Throwable {

		ActivityTypePriceCalculation formula = new ActivityTypePriceCalculation(this.getMidContext());
		DataTable table = formula.cal_ActualPrice();
		boolean CalCheckResult = formula.getCalCheckResult();

		RichDocument doc = MidContextTool.newDocument(this.getMidContext(), "CO_ActivityTypeActualPriceResult_Rpt");
		doc.setDataTable("ECO_ActivityTypeActualPriceResult_Rpt", table);
		JSONObject jso = new JSONObject();
		jso.put("formKey", "CO_ActivityTypeActualPriceResult_Rpt");
		jso.put("doc", doc.toJSON());
		int IsTest = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest"));
		if (CalCheckResult) {
			IsTest = 2;
		}
		Paras paras = new Paras();
		// Here the integer form is passed again, so a true check result arrives as 2.
		paras.put("IsTest", IsTest);// 模拟运行不保存
		jso.put("para", paras.toJSON());
		UICommand command = new UICommand("NewFormShow", jso);
		getDocument().appendUICommand(command);
	}

	// 单次执行按照工序（在制品）重评公式
	public void RevaluateProcessOrderSingleexecute() throws Throwable {

		RevaluateProcessOrdersActualPrices formula = new RevaluateProcessOrdersActualPrices(this.getMidContext());
		// Revaluation exposes no check result, so IsTest below depends only on the head field.
		DataTable table = formula.Singleexecute();

		RichDocument doc = MidContextTool.newDocument(this.getMidContext(), "CO_RevaluateProcessOrderResult_Rpt");
		doc.setDataTable("ECO_RevaluateProcessOrderResult_Rpt", table);

		JSONObject jso = new JSONObject();
		jso.put("formKey", "CO_RevaluateProcessOrderResult_Rpt");
		jso.put("doc", doc.toJSON());
		// This reads the head field "IsTestRun", not "IsRunTest" as the methods above do.
		int IsTest = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsTestRun"));
		Paras paras = new Paras();
		paras.put("IsTest", IsTest == 0 ? false : true);// 模拟运行不保存
		jso.put("para", paras.toJSON());
		UICommand command = new UICommand("NewFormShow", jso);
		getDocument().appendUICommand(command);
	}

	// 批量执行按照工序（在制品）重评公式,若是后台任务，走多线程任务
	public void RevaluateProcessOrderExecute() throws Throwable {

		RevaluateProcessOrdersActualPrices formula = new RevaluateProcessOrdersActualPrices(this.getMidContext());
		// The current document is parsed as a bill only to read its IsBgTask flag.
		CO_RevaluateProcessOrdersActualPrices bill = CO_RevaluateProcessOrdersActualPrices.parseDocument(this.getDocument());

		JSONObject paraJSON = new JSONObject();
		// The whole current document is wrapped under one key, so execute receives the same input
		// whether it runs inline or in the background.
		paraJSON.put("CO_RevaluateProcessOrdersActualPrices", this.getRichDocument().toJSON());
		// Only the value 1 selects the background path; any other value runs inline in this
		// request.
		if (bill.getIsBgTask() == 1) {
			// The background path appends no UI command, so no result form is produced from this
			// call.
			operation_asynchronization(paraJSON);
		} else {
			RichDocument doc = MidContextTool.newDocument(this.getMidContext(), "CO_RevaluateProcessOrderResult_Rpt");
			// Inline runs call the same execute method that the background task targets, passing
			// null as its second argument.
			DataTable table = formula.execute(paraJSON, null);
			doc.setDataTable("ECO_RevaluateProcessOrderResult_Rpt", table);
			JSONObject jso = new JSONObject();
			jso.put("formKey", "CO_RevaluateProcessOrderResult_Rpt");
			jso.put("doc", doc.toJSON());
			int IsTest = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsTestRun"));
			Paras paras = new Paras();
			paras.put("IsTest", IsTest == 0 ? false : true);// 模拟运行不保存
			jso.put("para", paras.toJSON());
			UICommand command = new UICommand("NewFormShow", jso);
			getDocument().appendUICommand(command);
		}
	}

	// 异步任务 -- 以后台任务或计划任务执行
	public void operation_asynchronization(Object args) throws Throwable {

		Class<?> cls = RevaluateProcessOrdersActualPrices.class;
		String classname = cls.getName();
		String asyfuncName = "execute";
		// The task name is built from the method name, giving "execute_多线程任务".
		String taskName = asyfuncName + "_多线程任务";
		String dllKey = classname + "." + asyfuncName;
		// The background executor finds the method from these strings, e.g. dllKey
		// "com.vellelia.erp.co.cca.RevaluateProcessOrdersActualPrices.execute". Renaming or moving
		// execute breaks only this path, with no compile error.
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(getMidContext(), classname, asyfuncName, taskName, args, dllKey);
	}
	
}
