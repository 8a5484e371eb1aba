/*
 * Maps employees to their linked operator records, either for one employee or for every employee
 * that EHR_PA0002 places under an organization, using loaders run in the context passed to the
 * constructor.
 */
package com.vellelia.erp.function;

import com.vellelia.erp.billentity.EHR_PA0002;
import com.vellelia.erp.billentity.SYS_Operator;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionRunOnlyInServer;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class EmployeeFunction extends EntityContextAction{

	public EmployeeFunction(RichDocumentContext _context){
		super(_context);
	}

	/**
	 * Returns the OID of the first operator with this EmployeeID, or -1 for a null or non-positive
	 * id or when no operator is found.
	 */
	@FunctionRunOnlyInServer
	public Long GetOperatorByEmp(Long EmplyeeID) throws Throwable{
		Long oid = -1L;
		if(EmplyeeID == null || EmplyeeID <=0)
			return oid;
		SYS_Operator operator = SYS_Operator.loader(this.getMidContext()).EmployeeID(EmplyeeID).loadFirst();
		if(operator == null)
			return -1L;
		return operator.getOID();
	}
	/**
	 * Returns null for a null or non-positive id, an organization with no employee rows, or
	 * employees with no operators. Otherwise returns the OIDs of all operators linked to any of
	 * those employees, in load order.
	 */
	@FunctionRunOnlyInServer
	public Long[] GetOperatorByOrg(Long OrganizationID) throws Throwable{
		if(OrganizationID == null || OrganizationID <=0)
			return null;
		RichDocumentContext context = this.getMidContext();
		List<EHR_PA0002>  list =  EHR_PA0002.loader(context).OrganizationID(OrganizationID).loadList();
		if(CollectionUtils.isEmpty(list))
			return null;
		Long [] EmployeeIDs = new Long[list.size()];
		for(int i =0 ;i<list.size();i++){
			EHR_PA0002 ehr_PA0002 = list.get(i);
			EmployeeIDs[i] = ehr_PA0002.getEmployeeID();
		}
		List<SYS_Operator> operators = SYS_Operator.loader(context).EmployeeID(EmployeeIDs).loadList();
		if(CollectionUtils.isEmpty(operators))
			return null;
		Long [] oids = new Long[operators.size()];
		for(int i =0;i<operators.size();i++){
			SYS_Operator sys = operators.get(i);
			oids[i] = sys.getOID();
		}
		return oids;

	}

}
