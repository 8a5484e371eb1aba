/*
 * Works out procurement type choices for project material components and sums goods receipt
 * quantities for a requisition. Both procurement methods look up the assembly type code, the
 * project of the structure node and that project's IsNoProjectStock flag through GetDictValue
 * formulas built as strings. They then branch on component object type and requirement type. One
 * method returns the list of allowed options and the other returns a single default code.
 * getMaterialGRQuantity sums OverPushGRQuantity over purchase order lines that point at a
 * requisition detail.
 */
package com.vellelia.erp.ps.masterdata;

import com.vellelia.erp.billentity.EPS_ProcurementIndicator;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class MaterialComponentUtil extends EntityContextAction{

	public MaterialComponentUtil(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Returns semicolon-separated "code,label" pairs. Assembly type "L" gives: only A when the
	 * project has no project stock; A and B for object type "E"; B to D for requirement type 1;
	 * only A for requirement type 2; otherwise A to D. Type "N" gives only E. Any other code, or
	 * an ID of 0 or less, gives an empty string.
	 */
	public String getMaterialComponentProcurementType(Long PPAssemblyTypeID,String MaterialComponentObjType,int MaterialComponentReqType,Long PSProjectConstructID) throws Throwable
	{
		String returnValue = "";
		if (PPAssemblyTypeID > 0)
		{
			// The ID is concatenated into the formula text as a number literal, and the result is
			// converted to a string before comparison.
			String assemblytypeCode = TypeConvertor.toString(this.evalFormula("GetDictValue('PP_AssemblyType',"+PPAssemblyTypeID+",'Code')", ""));
			if (assemblytypeCode.equalsIgnoreCase("L"))
			{
				// The project is reached through the project construct node, and its
				// IsNoProjectStock flag is then read from the project dictionary.
				Long ProjectID = TypeConvertor.toLong(this.evalFormula("GetDictValue('PS_ProjectConstruct',"+PSProjectConstructID+",'ProjectID')", ""));
				int NoProjectStock = TypeConvertor.toInteger(this.evalFormula("GetDictValue('PS_Project',"+ProjectID+",'IsNoProjectStock')", "")) ;
				if (NoProjectStock==1)
				{		
					
					returnValue = "A,A-网络预留";
				}
				else
				{		
					if (MaterialComponentObjType.equalsIgnoreCase("E"))
					{
						returnValue = "A,A-网络预留;B,B-WBS元素预留";
					}
					else
					{
						if (MaterialComponentReqType == 1)
						{
							returnValue = "B,B-WBS元素预留;C,C-WBS元素采购申请和预留;D,D-WBS 元素的初始采购申请";
						}
						else
						{
							if (MaterialComponentReqType == 2)
							{
								returnValue = "A,A-网络预留";
							}
							else
							{
								returnValue = "A,A-网络预留;B,B-WBS元素预留;C,C-WBS元素采购申请和预留;D,D-WBS 元素的初始采购申请";
							}
						}
					}
				}
			}
			else
			{
				if (assemblytypeCode.equalsIgnoreCase("N"))
				{
					returnValue = "E,E-网络的采购申请";
				}
			}
		}
		return returnValue;
	}
	
	/**
	 * Returns one code and follows the same branches as the option list. For requirement type 1
	 * with a non-"E" object, it returns C when the procurement indicator's IsPurchaseReqNetwork is
	 * 1, otherwise B, and an empty string when there is no indicator.
	 */
	public String getMaterialComponentProcurementTypeDefaultValue(int PPAssemblyTypeID,Long EPSProcurementIndicatorID,String MaterialComponentObjType,int MaterialComponentReqType,Long PSProjectConstructID) throws Throwable
	{
		String returnValue = "";
		if (PPAssemblyTypeID > 0) 
		{
	         String assemblytypeCode = TypeConvertor.toString(this.evalFormula("GetDictValue('PP_AssemblyType',"+PPAssemblyTypeID+",'Code')", ""));
	         if (assemblytypeCode.equalsIgnoreCase("L"))
	         {
	        	 Long ProjectID = TypeConvertor.toLong(this.evalFormula("GetDictValue('PS_ProjectConstruct',"+PSProjectConstructID+",'ProjectID')", ""));
	        	 int NoProjectStock = TypeConvertor.toInteger(this.evalFormula("GetDictValue('PS_Project',"+ProjectID+",'IsNoProjectStock')", "")) ;
	        	 if (NoProjectStock==1)
	        	 {
	        		returnValue = "A";
	        	 }
	        	 else
	        	 {
	        		 if (MaterialComponentReqType == 1) 
		        	 {
	        			if (MaterialComponentObjType.equalsIgnoreCase("E"))
	        			{
	        				
	        				returnValue = "B";
	        			}
	        			else
	        			{
	        				// With no indicator (ID 0 or less), returnValue stays empty.
	        				if (EPSProcurementIndicatorID > 0) 
			        		 {
	        					EPS_ProcurementIndicator ProcurementIndicator = EPS_ProcurementIndicator.load(this.getMidContext(), EPSProcurementIndicatorID);
			        			returnValue = (ProcurementIndicator.getIsPurchaseReqNetwork() == 1 ? "C" : "B");
			        		 } 
	        			}
		        	 }
		         else 
		         {
		        	 if (MaterialComponentReqType == 2)
		        	 {
		        		 returnValue = "A";
		        	 }
		        	 else 
		        	 {
		        		 // For requirement types other than 1 and 2, a code is returned only when
		        		 // both priorities are positive and the project priority is lower. For
		        		 // example, PriorityProject 1 and PriorityPlant 2 give C when
		        		 // IsPurchaseReqNetwork is 1, and B otherwise. Equal priorities, or
		        		 // project priority 3 with plant priority 2, give an empty string.
		        		 if(EPSProcurementIndicatorID > 0) 
			        	 {
		        			EPS_ProcurementIndicator ProcurementIndicator = EPS_ProcurementIndicator.load(this.getMidContext(), EPSProcurementIndicatorID);
			        		 if (ProcurementIndicator.getIsPurchaseReqNetwork() == 1)
			        		 {
			        			 if (ProcurementIndicator.getPriorityProject() > 0 && ProcurementIndicator.getPriorityPlant() > 0)
			        			 {
			        				 returnValue = (ProcurementIndicator.getPriorityProject()<ProcurementIndicator.getPriorityPlant() ? "C" : "");
			        			 }
			        		 } 
			        		 else 
			        		 {
			        			 if (ProcurementIndicator.getPriorityProject() > 0 && ProcurementIndicator.getPriorityPlant() > 0) 
			        			 {
			        				 returnValue = (ProcurementIndicator.getPriorityProject()<ProcurementIndicator.getPriorityPlant() ? "B" : "");
			        			 }
			        		 }
			        	 } 
		         	}
		         }
	        }
	     } 
	     else 
	     {
	         if (assemblytypeCode.equalsIgnoreCase("N")) 
	         {
	        	 returnValue = "E";
	         }
	     }
	}
		
		  return returnValue;
	}
	
	/**
	 * A negative ID returns zero without querying; an ID of 0 still runs the query.
	 */
	public BigDecimal getMaterialGRQuantity(Long SrcRequisitionBillBallID) throws Throwable
	{
		BigDecimal returnValue = BigDecimal.ZERO;
		
		if (SrcRequisitionBillBallID < 0)
		{
			return returnValue;
		}
		SqlString sql_sel = new SqlString();
		sql_sel.append("Select sum(OverPushGRQuantity) GRQuantity from EMM_PurchaseOrderDtl  where srcRequisitionBillDtlID=");
		// The ID is passed as a bound parameter, not concatenated into the SQL.
		sql_sel.appendPara(SrcRequisitionBillBallID);
		DataTable sel_rs = this.getResultSet(sql_sel);
		if (sel_rs.size()>0) 
		{
			sel_rs.first();
			// SUM yields null when no purchase order line matches, and that case keeps the zero
			// result.
			if (sel_rs.getNumeric("GRQuantity")!=null)       
			{
				returnValue = sel_rs.getNumeric("GRQuantity");
			}
		}
		return returnValue;
	}
}
