/*
 * Evaluates the configuration dependencies attached to a routing process detail row, following the
 * same flow as the BOM context. callback stores the row in processDtl, then either evaluates its
 * single type-2 selection condition as a boolean or runs all type-3 and then all type-4 procedure
 * scripts. Procedure results are discarded here, so any effect comes only from what each script
 * does inside the bill's document.
 */
package com.vellelia.erp.pp.vc.exp;

import com.vellelia.erp.billentity.EPP_DependencyReference_Grid;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.erp.billentity.PP_Dependency;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;
import java.util.Map;

public class RoutingContext implements IDependCallback {

	private RichDocumentContext context;
	private AbstractBillEntity billEntity;
	/**
	 * Set by callback before either helper reads it; it holds the row from the most recent call.
	 */
	private EPP_Routing_ProcessDtl processDtl;
	
	public RoutingContext(RichDocumentContext context,AbstractBillEntity billEntity) {
		this.context = context;
		this.billEntity = billEntity;
	}
	
	/**
	 * Keeps the routing's reference rows whose POID is this process row's OID and whose
	 * DenpendencyType matches.
	 */
	private List<EPP_DependencyReference_Grid> getDependencyReferenceGrid(EPP_Routing_ProcessDtl processDtl,int denpendencyType) throws Throwable {
		PP_Routing routing = (PP_Routing)processDtl.getBillEntity();
		Map<String, Object> conditions = EntityUtil.toMap(new Object[]{"POID", processDtl.getOID(),"DenpendencyType", denpendencyType});
		List<EPP_DependencyReference_Grid> list = EntityUtil.filter(routing.epp_dependencyReference_Grids(), conditions);

		return list;
	}
	
	/**
	 * No selection condition means selected; one is evaluated as boolean; two or more throw.
	 */
	private boolean checkSelectionCondition(AbstractBillEntity mainBillEntity) throws Throwable {
		List<EPP_DependencyReference_Grid> references = this.getDependencyReferenceGrid(this.processDtl, 2);
		if(references.size() == 0) {
			return true;
		}
		if(references.size() > 1) {
			throw new Exception("存在多个选择条件!");
		}
		Long dependID = references.get(0).getDependencyID();
		PP_Dependency dependency = PP_Dependency.loader(this.context).load(dependID);
		String code = dependency.getSourceCodeText();
		Object result = mainBillEntity.document.evaluate(code, "相关性选择条件执行");
		if(TypeConvertor.toBoolean(result)) {
			return true;
		} else {
			return false;
		}
		
	}
	
	private void executeDependencies(AbstractBillEntity mainBillEntity,int denpendencyType) throws Throwable {
		List<EPP_DependencyReference_Grid> references = this.getDependencyReferenceGrid(this.processDtl, denpendencyType);
		for(EPP_DependencyReference_Grid r:references) {
			Long dependID = r.getDependencyID();
			PP_Dependency dependency = PP_Dependency.loader(this.context).load(dependID);
			String code = dependency.getSourceCodeText();
			// The value returned by evaluate is ignored.
			mainBillEntity.document.evaluate(code, "相关性程序执行");
		}
	}
	
	@Override
	public Object callback(AbstractTableEntity tableEntity,int type) throws Throwable {
		this.processDtl = (EPP_Routing_ProcessDtl) tableEntity;
		// Types 3 and 4 both trigger both passes in the order 3 then 4; any other type throws.
		switch(type) {
		case 2:
			return this.checkSelectionCondition(this.billEntity);
		case 3:
		case 4:
			this.executeDependencies(this.billEntity, 3);
			this.executeDependencies(this.billEntity, 4);
			return null;
		}
		throw new Exception();
	}
	
	@Override
	public String getValue(String tableKey) throws Throwable {
		throw new Exception();
	}

}
