/*
 * Runs as a start listener. It puts the ID of the client with code 000 into the environment as
 * ClientID, and builds a form for each enabled report model. It then loads cell reports and
 * commits. A failure in one report model is logged and skipped, so the remaining models are still
 * built; errors outside that loop are not caught.
 */
package com.vellelia.erp.basis.reportmodel;

import com.vellelia.erp.basis.celldimensionreport.base.ReportDataFormula;
import com.vellelia.erp.billentity.BK_ReportModel;
import com.vellelia.erp.billentity.V_Client;
import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateReportForm implements IStartListener {
	
	private static final Logger logger = LoggerFactory.getLogger(CreateReportForm.class);
	
	private static String DefaultClientCode = "000";
	
	public void invoke(DefaultContext context) throws Throwable {
		RichDocumentContext _context = new RichDocumentContext(context);
		
		V_Client defaultClient = V_Client.loader(_context).Code(DefaultClientCode).loadNotNull();
		Long defaultClientID = defaultClient.getOID();
		// ClientID is put into the environment before any of the loaders and formulas below run.
		_context.getEnv().put("ClientID",defaultClientID);
		
		List<BK_ReportModel> reportModelList = BK_ReportModel.loader(_context).Enable(1).loadList();
		
		if(reportModelList != null){
			// A single ReportModelFormula built on the same context serves every report model in
			// the loop.
			ReportModelFormula reportModelFormula = new ReportModelFormula(_context);
			for(BK_ReportModel reportModel : reportModelList){
				Long reportModelID = reportModel.getOID();
				String reportName = reportModel.getName();
				try {
					logger.info("开始动态构建{}", reportName);
					reportModelFormula.createForm(reportModelID);
					logger.info("动态构建{}完成", reportName);
					
				} catch (Throwable e) {
					logger.error("动态构建表单{}失败，请检查配置！", reportName, e);
				}
			}
		}
		
		ReportDataFormula reportDataFormula = new ReportDataFormula(_context);
		reportDataFormula.quartzLoadCellReport();
		
		// The commit comes once, after both the form building and the cell report loading.
		context.commit();
	}

}
