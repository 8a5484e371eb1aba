/*
 * Supplies yes/no checks that decide which actions a project-structure form offers, plus small
 * lookups for the same form. Most Can* methods first test the object type string of the selected
 * node; some then read head fields of the current document or scan its EGS_ObjectSystemStatus
 * table for a selected system status whose OID comes from a GetDictOID formula. Other methods load
 * master data through entity loaders to build a user-status list, propose the next activity number
 * in a network, or find billing-plan and purchase-requisition bill IDs and form keys. The two
 * pGet*SQL methods read a node's TLeft/TRight bounds from EPS_ProjectConstruct and return an SQL
 * fragment starting with "and" that matches the node's subtree. No fields are kept; all data comes
 * through the context given to the constructor.
 */
package com.vellelia.erp.ps.masterdata;

import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_BillingPlanType;
import com.vellelia.erp.billentity.EPS_NetworkType;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_ProjectProfile;
import com.vellelia.erp.billentity.EPS_StatusProfileItem;
import com.vellelia.erp.billentity.PS_ChangeDates4BillingPlan;
import com.vellelia.erp.billentity.PS_ProcurementIndicator;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Stateless helper over the context held by EntityContextAction; each call reads the current
 * document, form metadata or database afresh.
 */
public class ProjectDicUtil extends EntityContextAction {

	public ProjectDicUtil(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Returns whether a node of currentType may be created under a parent of parentType, using a
	 * fixed parent-to-child table with case-insensitive matching. For example, parent PS_Network
	 * allows only PS_Activity, while PS_ActivityElement, PS_MaterialComponent and PS_Milestone
	 * each allow only their own type. A blank or null parent gives false, and a parent type not in
	 * the table falls through with false.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public boolean CanCreateDic(String parentType, String currentType) throws Throwable 
	{
		boolean result = false;
		if(ERPStringUtil.isBlankOrNull(parentType))
		{
			return false;
		}
	    if(parentType.equalsIgnoreCase("PS_Project"))
	    {
	        if(currentType.equalsIgnoreCase("PS_WBSElement") || currentType.equalsIgnoreCase("PS_Network"))
	        {
	            result = true;
	        } 
	    }
	    else if(parentType.equalsIgnoreCase("PS_WBSElement"))
	    {
	        if(currentType.equalsIgnoreCase("PS_WBSElement") || currentType.equalsIgnoreCase("PS_Network") || currentType.equalsIgnoreCase("PS_Activity") || currentType.equalsIgnoreCase("PS_Milestone") || currentType.equalsIgnoreCase("PS_DocumentManage"))
	        {
	            result = true;
	        }
	    }
	    else if(parentType.equalsIgnoreCase("PS_Network"))
	    {
	        if(currentType.equalsIgnoreCase("PS_Activity"))
	        {
	            result = true;
	        }
	    }
	    else if(parentType.equalsIgnoreCase("PS_Activity"))
	    {
	        if(currentType.equalsIgnoreCase("PS_Activity") || currentType.equalsIgnoreCase("PS_ActivityElement") || currentType.equalsIgnoreCase("PS_MaterialComponent") || currentType.equalsIgnoreCase("PS_Milestone"))
	        {
	            result = true;
	        }
	    }
	    else if(parentType.equalsIgnoreCase("PS_ActivityElement"))
	    {
	        if(currentType.equalsIgnoreCase("PS_ActivityElement"))
	        {
	            result = true;
	        }
	    }
	    else if(parentType.equalsIgnoreCase("PS_MaterialComponent"))
	    {
	        if(currentType.equalsIgnoreCase("PS_MaterialComponent"))
	        {
	            result = true;
	        }
	    }
	    else if(parentType.equalsIgnoreCase("PS_Milestone"))
	    {
	        if(currentType.equalsIgnoreCase("PS_Milestone"))
	        {
	            result = true;
	        }
	    }
	    return result;
	}
	
	/**
	 * Every object type except PS_Project, compared case-insensitively, may be deleted.
	 */
	public boolean CanDelete(String objectType) throws Throwable 
	{
		boolean result = false;
		if(objectType.equalsIgnoreCase("PS_Project"))
		{
			return result;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * True only for project, WBS element, network or activity nodes whose EGS_ObjectSystemStatus
	 * table holds a selected row for the status with code CRTD.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public boolean CanRelease(String objectType) throws Throwable 
	{
	 	boolean result = false;
	    // 如果是项目/WBS元素/网络/作业才可以进行显示
	    if(!objectType.equalsIgnoreCase("PS_Project") && !objectType.equalsIgnoreCase("PS_WBSElement") && !objectType.equalsIgnoreCase("PS_Network") && !objectType.equalsIgnoreCase("PS_Activity"))
	    {
	        return result;
	    }
	    // The OID is resolved once, before the scan, so each row is compared with equals against
	    // the same Long value.
	    Long oidStr = Long.valueOf(TypeConvertor.toLong(evalFormula("GetDictOID({SystemStatus},{Code},{CRTD})", "")));
	    String systemStatusKey = "EGS_ObjectSystemStatus";
	    // The label lets the inner loop leave the whole block at once, on the first match or when
	    // rows run out, and reach the final return.
	    loop:
	    if(systemStatusKey != null && systemStatusKey.length() != 0)
	    {
	        DataTable systemStatusDataTable = this.getDocument().getDataTable(systemStatusKey);
	        // Without this table in the document the status cannot be checked, so the action stays
	        // hidden.
	        if(systemStatusDataTable == null)
	        {
	            return result;
	        }
	        Long systemStatus = null;
	        // Resets the cursor so the scan always starts at the first row, wherever earlier code
	        // left it.
	        systemStatusDataTable.beforeFirst();
	        while(true)
	        { 
	            if(!systemStatusDataTable.next())
	            {
	                break loop;
	            }
	            //判断系统状态是否为创建的状态
	            systemStatus = Long.valueOf(systemStatusDataTable.getLong("SystemStatusID"));
	            if(systemStatus != null && systemStatus.equals(oidStr))
	            {
	                // A row for the status counts only when IsStatusSelect is 1; an unselected row
	                // for the same status lets the scan continue.
	                if(systemStatusDataTable.getInt("IsStatusSelect").intValue() == 1)
	                {
	                    result = true;
	                    break loop;
	                }
	            }
	        }
	    }
	    return result;
	}
	
	/**
	 * Also accepts PS_ActivityElement. A selected REL row is enough for any accepted type, while a
	 * selected CRTD row is enough only for PS_Project and PS_WBSElement; a network with only CRTD
	 * selected gives false.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public boolean CanTECO(String objectType) throws Throwable 
	{
	 	boolean result = false;
	    // 如果是项目/WBS元素/网络/作业才可以进行显示
	    if(!objectType.equalsIgnoreCase("PS_Project") && !objectType.equalsIgnoreCase("PS_WBSElement") && !objectType.equalsIgnoreCase("PS_Network") && !objectType.equalsIgnoreCase("PS_Activity") && !objectType.equalsIgnoreCase("PS_ActivityElement"))
	    {
	        return result;
	    }
	    // oidStatus1Str holds the CRTD OID and oidStatus2Str the REL OID; the row checks below
	    // test them in the reverse order.
	    Long oidStatus1Str = Long.valueOf(TypeConvertor.toLong(evalFormula("GetDictOID({SystemStatus},{Code},{CRTD})", "")));
	    Long oidStatus2Str = Long.valueOf(TypeConvertor.toLong(evalFormula("GetDictOID({SystemStatus},{Code},{REL})", "")));
	    String systemStatusKey = "EGS_ObjectSystemStatus";
	    loop:
	    if(systemStatusKey != null && systemStatusKey.length() != 0)
	    {
	        DataTable systemStatusDataTable = this.getDocument().getDataTable(systemStatusKey);
	        if(systemStatusDataTable == null)
	        {
	            return result;
	        }
	        Long systemStatus = null;
	        systemStatusDataTable.beforeFirst();
	        while(true)
	        { 
	            if(!systemStatusDataTable.next())
	            {
	                break loop;
	            }
	            systemStatus = Long.valueOf(systemStatusDataTable.getLong("SystemStatusID"));
	            // REL is tested first on each row, and a selected match ends the scan with true
	            // for every accepted type.
	            if(systemStatus != null && systemStatus.equals(oidStatus2Str))
	            {
	                if(systemStatusDataTable.getInt("IsStatusSelect").intValue() == 1)
	                {
	                    result = true;
	                    break loop;
	                }
	            }
	            // The same row is then tested against CRTD; this branch only returns true for
	            // project and WBS element nodes, so other types keep scanning.
	            systemStatus = Long.valueOf(systemStatusDataTable.getLong("SystemStatusID"));
	            if(systemStatus != null && systemStatus.equals(oidStatus1Str))
	            {
	                if(systemStatusDataTable.getInt("IsStatusSelect").intValue() == 1)
	                {
	                    if(objectType.equalsIgnoreCase("PS_Project") || objectType.equalsIgnoreCase("PS_WBSElement"))
	                    {
	                        result = true;
	                        break loop;
	                    }
	                }
	            }
	        }
	    }
	    return result;
	}
	
	/**
	 * True for the five accepted types when a selected TECO row exists, using the same scan as
	 * CanRelease.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public boolean CanUnTECO(String objectType) throws Throwable 
	{
		boolean result = false;
	    // 如果是项目/WBS元素/网络/作业才可以进行显示
	    if(!objectType.equalsIgnoreCase("PS_Project") && !objectType.equalsIgnoreCase("PS_WBSElement") && !objectType.equalsIgnoreCase("PS_Network") && !objectType.equalsIgnoreCase("PS_Activity") && !objectType.equalsIgnoreCase("PS_ActivityElement"))
	    {
	        return result;
	    }
	    Long oidStr = Long.valueOf(TypeConvertor.toLong(evalFormula("GetDictOID({SystemStatus},{Code},{TECO})", "")));
	    String systemStatusKey = "EGS_ObjectSystemStatus";
	    loop:
	    if(systemStatusKey != null && systemStatusKey.length() != 0)
	    {
	        DataTable systemStatusDataTable = this.getDocument().getDataTable(systemStatusKey);
	        if(systemStatusDataTable == null)
	        {
	            return result;
	        }
	        Long systemStatus = null;
	        systemStatusDataTable.beforeFirst();
	        while(true)
	        { 
	            if(!systemStatusDataTable.next())
	            {
	                break loop;
	            }
	            //判断系统状态是否为技术完成的状态
	            systemStatus = Long.valueOf(systemStatusDataTable.getLong("SystemStatusID"));
	            if(systemStatus != null && systemStatus.equals(oidStr))
	            {
	                if(systemStatusDataTable.getInt("IsStatusSelect").intValue() == 1)
	                {
	                    result = true;
	                    break loop;
	                }
	            }
	        }
	    }
	    return result;
	}
	
	/**
	 * True for the five accepted types when either REL or TECO is selected; the first such row
	 * ends the scan.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public boolean CanClose(String objectType) throws Throwable 
	{
	 	boolean result = false;
	    // 如果是项目/WBS元素/网络/作业才可以进行显示
	    if(!objectType.equalsIgnoreCase("PS_Project") && !objectType.equalsIgnoreCase("PS_WBSElement") && !objectType.equalsIgnoreCase("PS_Network") && !objectType.equalsIgnoreCase("PS_Activity") && !objectType.equalsIgnoreCase("PS_ActivityElement"))
	    {
	        return result;
	    }
	    Long oidStatus1Str = Long.valueOf(TypeConvertor.toLong(evalFormula("GetDictOID({SystemStatus},{Code},{REL})", "")));
	    Long oidStatus2Str = Long.valueOf(TypeConvertor.toLong(evalFormula("GetDictOID({SystemStatus},{Code},{TECO})", "")));
	    String systemStatusKey = "EGS_ObjectSystemStatus";
	    loop:
	    if(systemStatusKey != null && systemStatusKey.length() != 0)
	    {
	        DataTable systemStatusDataTable = this.getDocument().getDataTable(systemStatusKey);
	        if(systemStatusDataTable == null)
	        {
	            return result;
	        }
	        Long systemStatus = null;
	        systemStatusDataTable.beforeFirst();
	        while(true)
	        { 
	            if(!systemStatusDataTable.next())
	            {
	                break loop;
	            }
	            systemStatus = Long.valueOf(systemStatusDataTable.getLong("SystemStatusID"));
	            // One condition covers both OIDs, e.g. a selected TECO row on a network gives true
	            // even when no REL row is selected.
	            if(systemStatus != null && (systemStatus.equals(oidStatus1Str) || systemStatus.equals(oidStatus2Str)))
	            {
	                if(systemStatusDataTable.getInt("IsStatusSelect").intValue() == 1)
	                {
	                    result = true;
	                    break loop;
	                }
	            }
	        }
	    }
	    return result;
	}
	
	/**
	 * True for the five accepted types when the status with code CLSD is selected.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public boolean CanUnClose(String objectType) throws Throwable 
	{
		boolean result = false;
	    // 如果是项目/WBS元素/网络/作业才可以进行显示
	    if(!objectType.equalsIgnoreCase("PS_Project") && !objectType.equalsIgnoreCase("PS_WBSElement") && !objectType.equalsIgnoreCase("PS_Network") && !objectType.equalsIgnoreCase("PS_Activity") && !objectType.equalsIgnoreCase("PS_ActivityElement"))
	    {
	        return result;
	    }
	    Long oidStr = Long.valueOf(TypeConvertor.toLong(evalFormula("GetDictOID({SystemStatus},{Code},{CLSD})", "")));
	    String systemStatusKey = "EGS_ObjectSystemStatus";
	    loop:
	    if(systemStatusKey != null && systemStatusKey.length() != 0)
	    {
	        DataTable systemStatusDataTable = this.getDocument().getDataTable(systemStatusKey);
	        if(systemStatusDataTable == null)
	        {
	            return result;
	        }
	        Long systemStatus = null;
	        systemStatusDataTable.beforeFirst();
	        while(true)
	        { 
	            if(!systemStatusDataTable.next())
	            {
	                break loop;
	            }
	            //判断系统状态是否为关闭的状态
	            systemStatus = Long.valueOf(systemStatusDataTable.getLong("SystemStatusID"));
	            if(systemStatus != null && systemStatus.equals(oidStr))
	            {
	                if(systemStatusDataTable.getInt("IsStatusSelect").intValue() == 1)
	                {
	                    result = true;
	                    break loop;
	                }
	            }
	        }
	    }
	    return result;
	}
	
	/**
	 * Decides by type alone with no document access; project and WBS element are also the two
	 * types for which GetSettlementRuleVestKey reads a form key.
	 */
	public boolean CanSettlementRule(String objectType) throws Throwable 
	{
		boolean result = false;
	    // 如果是项目/WBS元素才可以进行显示
	    if(objectType.equalsIgnoreCase("PS_Project") || objectType.equalsIgnoreCase("PS_WBSElement"))
	    {
	        result = true;
	    }
	    return result;
	}
	
	/**
	 * Type-only check, true for network and activity nodes; CanUpdateCosts and CanPlanActual apply
	 * the same rule.
	 */
	public boolean CanCostItemization(String objectType) throws Throwable 
	{
		boolean result = false;
	    // 如果是网络/作业才可以进行显示
	    if(objectType.equalsIgnoreCase("PS_Network") || objectType.equalsIgnoreCase("PS_Activity"))
	    {
	        result = true;
	    }
	    return result;
	}
	
	/**
	 * Same network-or-activity rule as CanCostItemization.
	 */
	public boolean CanUpdateCosts(String objectType) throws Throwable 
	{
		boolean result = false;
	    // 如果是网络/作业才可以进行显示
	    if(objectType.equalsIgnoreCase("PS_Network") || objectType.equalsIgnoreCase("PS_Activity"))
	    {
	        result = true;
	    }
	    return result;
	}
	
	/**
	 * Besides the type, requires the open form's main table to be EPS_Activity before reading the
	 * ActivityCategory head field; an activity node shown on any other form returns false without
	 * reading it.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public boolean CanEditUnitCosting(String objectType) throws Throwable 
	{
		boolean result = false;
	    // 如果是作业需要外部监测屏蔽
	    if(objectType.equalsIgnoreCase("PS_Activity"))
	    {
	        String mainTableKey = this.getRichDocument().getMetaForm().getDataSource().getDataObject().getMainTableKey();
	        if(mainTableKey.equalsIgnoreCase("EPS_Activity"))
	        {
	            // The head value is converted to Integer and unboxed; only the value 3 enables the
	            // action.
	            int activityCategory = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("ActivityCategory")).intValue();
	            // 外部工序才需要显示
	            if(activityCategory == 3)
	            {
	                result = true;
	            }    
	        }
	    }
	    return result;
	}
	
	/**
	 * Uses the same test as CanEditUnitCosting, so editing and deleting unit costing are offered
	 * together.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public boolean CanDeleteUnitCosting(String objectType) throws Throwable 
	{
		boolean result = false;
	    // 如果是作业需要外部监测屏蔽
	    if(objectType.equalsIgnoreCase("PS_Activity"))
	    {
	        String mainTableKey = this.getRichDocument().getMetaForm().getDataSource().getDataObject().getMainTableKey();
	        if(mainTableKey.equalsIgnoreCase("EPS_Activity"))
	        {
	            int activityCategory = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("ActivityCategory")).intValue();
	            // 外部工序才需要显示
	            if(activityCategory == 3)
	            {
	                result = true;
	            }    
	        }
	    }
	    return result;
	}
	
	/**
	 * Same network-or-activity rule as CanCostItemization.
	 */
	public boolean CanPlanActual(String objectType) throws Throwable 
	{
		boolean result = false;
	    // 如果是网络/作业才可以进行显示
	    if(objectType.equalsIgnoreCase("PS_Network") || objectType.equalsIgnoreCase("PS_Activity"))
	    {
	        result = true;
	    }
	    return result;
	}
	
	/**
	 * Requires an activity on an EPS_Activity form with ActivityCategory 2 or 4; since unit
	 * costing needs category 3, the two sets of actions are never both enabled for one activity.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public boolean CanActivity_PurchaseRequisition(String objectType) throws Throwable 
	{
		boolean result = false;
		if(objectType.equalsIgnoreCase("PS_Activity"))
		{
	        String mainTableKey = this.getRichDocument().getMetaForm().getDataSource().getDataObject().getMainTableKey();
	        if(mainTableKey.equalsIgnoreCase("EPS_Activity"))
	        {
	            int activityCategory = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("ActivityCategory")).intValue();
	            if(activityCategory == 2 || activityCategory == 4)
	            {
	                result = true;
	            }    
	        }
		}
	    return result;
	}
	
	/**
	 * Depends only on the node being an activity; CanActivity_Relation uses the identical rule.
	 */
	public boolean CanActivity_Confirm(String objectType) throws Throwable 
	{
		boolean result = false;
		if(objectType.equalsIgnoreCase("PS_Activity"))
		{
			return true;
		}
	    return result;
	}
	
	/**
	 * Same activity-only rule as CanActivity_Confirm.
	 */
	public boolean CanActivity_Relation(String objectType) throws Throwable 
	{
		boolean result = false;
		if(objectType.equalsIgnoreCase("PS_Activity"))
		{
			return true;
		}
	    return result;
	}
	
	/**
	 * Depends only on the node being a material component.
	 */
	public boolean CanMaterialComponent_PurchaseRequisition(String objectType) throws Throwable 
	{
		boolean result = false;
		if(objectType.equalsIgnoreCase("PS_MaterialComponent"))
		{
			return true;
		}
	    return result;
	}
	
	/**
	 * True only when a WBS element is shown on a form whose main table is EPS_WBSElement and its
	 * IsBillingElement head flag equals 1.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public boolean CanWBS_BillingPlan(String objectType) throws Throwable 
	{
		boolean result = false;
		if(objectType.equalsIgnoreCase("PS_WBSElement"))
		{
	        String mainTableKey = this.getRichDocument().getMetaForm().getDataSource().getDataObject().getMainTableKey();
	        if(mainTableKey.equalsIgnoreCase("EPS_WBSElement"))
	        {
	            int isBillingElement = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsBillingElement")).intValue();
	            if(isBillingElement == 1)
	            {
	            	result = true;
	            }    
	        }
		}
	    return result;
	}
	
	/**
	 * Returns 0 for any node that is not an activity, otherwise the activity's
	 * PurchaseRequisitionBillID head value; the next method supplies the matching key.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public Long GetActPurchaseRequisitionBillID(String objectType) throws Throwable 
	{
		Long billId = 0L;
		if(objectType.equalsIgnoreCase("PS_Activity"))
		{
			billId = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("PurchaseRequisitionBillID"));
		}
		return billId;
	}
	
	/**
	 * Non-activity nodes get the default MM_PurchaseRequisition; for an activity the head field
	 * value is returned as is, with no check against the form list.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public String GetActPurchaseRequisitionBillVestKey(String objectType) throws Throwable 
	{
        String vestKey = "MM_PurchaseRequisition";
        if(objectType.equalsIgnoreCase("PS_Activity"))
        {
        	vestKey = TypeConvertor.toString(this.getDocument().getHeadFieldValue("PurchaseRequisitionVestKey")); 
        }
	    return vestKey;
	}
	
	/**
	 * Material-component counterpart of GetActPurchaseRequisitionBillID, reading the same head
	 * field.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public Long GetMatPurchaseRequisitionBillID(String objectType) throws Throwable 
	{
		Long billId = 0L;
		if(objectType.equalsIgnoreCase("PS_MaterialComponent"))
		{
			billId = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("PurchaseRequisitionBillID"));
		}
		return billId;
	}
	
	/**
	 * Material-component counterpart of GetActPurchaseRequisitionBillVestKey, with the same
	 * default and no form-list check.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public String GetMatPurchaseRequisitionBillVestKey(String objectType) throws Throwable 
	{
        String vestKey = "MM_PurchaseRequisition";
        if(objectType.equalsIgnoreCase("PS_MaterialComponent"))
        {
        	vestKey = TypeConvertor.toString(this.getDocument().getHeadFieldValue("PurchaseRequisitionVestKey")); 
        }
	    return vestKey;
	}
	
	/**
	 * For project and WBS nodes, takes the key from the SettlementRuleVestKey head field; other
	 * types get CO_SettleMent.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public String GetSettlementRuleVestKey(String objectType) throws Throwable 
	{
        String vestKey = "CO_SettleMent";
        if(objectType.equalsIgnoreCase("PS_Project") || objectType.equalsIgnoreCase("PS_WBSElement"))
        {
        	vestKey = TypeConvertor.toString(this.getDocument().getHeadFieldValue("SettlementRuleVestKey")); 
    		// The key is kept only if the metadata factory's form list has a form under it; an
    		// unknown or empty key reverts to CO_SettleMent.
    		MetaFormProfile formProfile = this.getMidContext().getMetaFactory().getMetaFormList().get(vestKey);
    		if(formProfile == null)
    		{
    			vestKey = "CO_SettleMent";
    		}
        }
	    return vestKey;
	}
	
	/**
	 * Finds the PS_ChangeDates4BillingPlan record for a WBS element under the billing plan type
	 * with code 0040 and returns its bill ID, or 0 when no record exists.
	 */
	public Long GetWBSElementBillingPlanBillID(Long wbsElementID) throws Throwable 
	{
		Long billId = 0L;
		EPS_BillingPlanType billingPlanType = EPS_BillingPlanType.loader(getMidContext()).FCode("0040").loadNotNull();
		// Uses load rather than loadNotNull, so a missing record yields null, which the check
		// below turns into 0.
		PS_ChangeDates4BillingPlan entity = PS_ChangeDates4BillingPlan.loader(getMidContext()).WBSElementID(wbsElementID).BillingPlanTypeID(billingPlanType.getOID()).load();
		if(entity != null)
		{
			billId = entity.getBillID();
		}
		return billId;
	}
	
	/**
	 * Reads the plant, project and sales-order priorities from the current document and throws
	 * when any two are equal; for example 1, 2, 1 fails on plant against sales order, while 1, 2,
	 * 3 passes with no effect.
	 */
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void CheckPriorityRepeat() throws Throwable
	{
		PS_ProcurementIndicator indicator = PS_ProcurementIndicator.parseDocument(this.getDocument());
		int priorityPlant 		= indicator.getPriorityPlant();
		int priorityProject 	= indicator.getPriorityProject();
		int prioritySalesOrder 	= indicator.getPrioritySalesOrder();
		if(priorityPlant == priorityProject || prioritySalesOrder == priorityProject || prioritySalesOrder == priorityPlant)
		{
	        throw new Exception("请为优先级输入不同的值");
		}
	}
	
	/**
	 * Proposes the next activity number for a network as a zero-padded string in steps of 10, from
	 * the highest numeric ActivityNo raised to at least ten times the activity count.
	 */
	public String GetActivityNo(Long networkID) throws Throwable
	{
		String actNo = "";
		// A non-positive ID returns an empty string rather than 0010.
		if(networkID <= 0)
		{
			return actNo;
		}
	    // Activities come sorted by ActivityNo, so walking from the end finds the last numeric
	    // number in that order; non-numeric numbers are skipped.
	    List<EPS_Activity> activityList = EPS_Activity.loader(getMidContext()).Network(networkID).orderBy("ActivityNo").loadList();
	    if(activityList != null && activityList.size() > 0)
	    {
	    	int maxActivityNo = 0;
	    	for(int i = activityList.size() - 1; i >= 0; i--)
	    	{
	    		if(StringUtils.isNumeric(activityList.get(i).getActivityNo()))
	    		{
	    			maxActivityNo = TypeConvertor.toInteger(activityList.get(i).getActivityNo());
	    			break;
	    		}
	    	}
	    	// Raises the base to ten per activity, e.g. 5 activities whose highest numeric number
	    	// is 0030 give base 50 and result 0060.
	    	if(maxActivityNo < activityList.size() * 10)
	    	{
	    		maxActivityNo = activityList.size() * 10;
	    	}
	        if(maxActivityNo == 0)
	        {
	            return "0010";
	        }
	        else
	        {
	            // Pads to four digits: a base of 990 or more is unpadded (990 gives 1000), 90 to
	            // 980 gets one zero (90 gives 0100), and below 90 gets two (30 gives 0040).
	            if(maxActivityNo >= 990)
	            {
	                return String.valueOf(maxActivityNo + 10);
	            }
	            else if(maxActivityNo >= 90)
	            {
	                return "0" + (maxActivityNo + 10);
	            }
	            else
	            {
	                return "00" + (maxActivityNo + 10);
	            }
	        }
	    }
	    else
	    {
	        // A network with no activities starts at 0010.
	        return "0010";
	    }
	}
	
	/**
	 * Builds the user-status list of the project definition status profile named by the project
	 * profile; a non-positive ID or a profile without a positive status profile ID gives an empty
	 * string.
	 */
	public String GetProjectUserStatusList(Long projectProfileID) throws Throwable {
		String statusListStr = "";
		if(projectProfileID <= 0)
		{
			return statusListStr;
		}
		EPS_ProjectProfile projectProfile =  EPS_ProjectProfile.load(this.getMidContext(), projectProfileID);
		Long statusProfileID = projectProfile.getProjectDefinitionStatusProfile();
		if(statusProfileID > 0)
		{
		    statusListStr = this.buildStatusList(statusProfileID);  
		}
	    return statusListStr;
	}
	
	/**
	 * Same as GetProjectUserStatusList but for the WBS status profile stored on the project.
	 */
	public String GetWBSUserStatusList(Long projectID) throws Throwable {
		String statusListStr = "";
		if(projectID <= 0)
		{
			return statusListStr;
		}
		EPS_Project dvProject =  EPS_Project.load(this.getMidContext(), projectID);
		Long wbsStatusProfileID = dvProject.getWBSStatusProfileID();
		if(wbsStatusProfileID > 0)
		{
		    statusListStr = this.buildStatusList(wbsStatusProfileID);  
		}
	    return statusListStr;
	}
	
	/**
	 * Same pattern for the status profile stored on a network type.
	 */
	public String GetNetworkUserStatusList(Long networkTypeID) throws Throwable {
		String statusListStr = "";
		if(networkTypeID <= 0)
		{
			return statusListStr;
		}
		EPS_NetworkType networkType =  EPS_NetworkType.load(this.getMidContext(), networkTypeID);
		Long statusProfileID = networkType.getStatusProfileID();  
		if(statusProfileID > 0)
		{
		    statusListStr = this.buildStatusList(statusProfileID);  
		}
	    return statusListStr;
	}
	
	/**
	 * Day count between two dates held as ints, delegated to ERPDateUtil.betweenDays and converted
	 * to int.
	 */
	public int GetDaysBetween(int beginDate, int endDate) throws Throwable {
		return TypeConvertor.toInteger(ERPDateUtil.betweenDays(beginDate, endDate));
	}
	
	/**
	 * Joins the profile's items in StatusNo order as name,code pairs separated by semicolons, e.g.
	 * items (Open, S1) and (Done, S2) give Open,S1;Done,S2; no items give an empty string.
	 */
	private String buildStatusList(Long statusProfileID) throws Throwable {
	    List<EPS_StatusProfileItem> statusProfileItems = EPS_StatusProfileItem.loader(getMidContext()).SOID(statusProfileID).orderBy("StatusNo").loadList();
	    String result = "";
	    if(statusProfileItems != null && statusProfileItems.size() > 0)
	    {
	        for(EPS_StatusProfileItem statusProfileItem : statusProfileItems)
	        {
	            // Each pair is prefixed with a semicolon, and the leading one is cut off after the
	            // loop.
	            result = result + ";" + statusProfileItem.getStatusName() + "," + statusProfileItem.getStatusCode();
	        }
	        if(result.length() > 0)
	        {
	            result = result.substring(1);
	        }
	    }
	    return result;
	}
	
	/**
	 * Builds a filter for the subtree of the EPS_ProjectConstruct node with this ID, using
	 * nested-set bounds: a row whose tleft and tright lie within the node's TLeft and TRight is
	 * the node itself or one of its descendants.
	 */
	public SqlString pGetSubNodeIDSQL(Long nodeID) throws Throwable {
	    if(nodeID <= 0)
	    {
	    	// A non-positive ID gives a condition that matches no row, so callers can still append
	    	// the fragment.
	    	return new SqlString().append("and 1=-1");
	    }
	    DataTable nodeDT = this.getResultSet(new SqlString().append("Select * from EPS_ProjectConstruct Where ID=").appendPara(nodeID));
	    SqlString result;
	    // Expects the node row to exist and reads its bounds and type from the first row.
	    nodeDT.first();
	    int TLeft = nodeDT.getInt("TLeft");
	    int TRight = nodeDT.getInt("TRight");
	    // This subquery is reused in every IN clause below, with the bounds bound as parameters.
	    SqlString subWhereName = new SqlString().append("Select ID from EPS_ProjectConstruct Where tleft>=").appendPara(TLeft).append(" and tright<=").appendPara(TRight);
	    // Activity nodes filter on ActivityID only, network nodes on NetworkID or ActivityID, and
	    // any other type on all three IDs plus production orders.
	    if(nodeDT.getString("AttributeType").equalsIgnoreCase("PS_Activity"))
	    {
	        result = new SqlString().append("and ( ActivityID in (",subWhereName,"))");
	    }
	    else if(nodeDT.getString("AttributeType").equalsIgnoreCase("PS_Network"))
	    {
	        result = new SqlString().append("and ( NetworkID in (",subWhereName,") or ActivityID in (",subWhereName,"))");
	    }
	    else
	    {
	        // The outer parenthesis stays open so an OrderID clause can join the OR list before
	        // the closing parenthesis is appended.
	        result = new SqlString().append("and ( WBSElementID in (",subWhereName,") or NetworkID in (",subWhereName,") or ActivityID in (",subWhereName,")");
	        
	        String subPOIDs = "";
	        // 解析生产订单表头的WBS元素、网络、作业子类节点
	        DataTable prodOrderDT = this.getResultSet(new SqlString().append("Select BillID from EPP_ProductionOrder Where WBSElementID in (",subWhereName,")"));
	        if(prodOrderDT.size() > 0)
	        {
	        	prodOrderDT.beforeFirst();
	            while(prodOrderDT.next())
	            {
	                subPOIDs = subPOIDs + "," + prodOrderDT.getLong("BillID");
	            }
	            // Drops the leading comma, e.g. bills 101 and 102 give 101,102.
	            subPOIDs = subPOIDs.substring(1);
	        }
	        if(subPOIDs.length() > 0)
	        	result = result.append(" or OrderID in (",SqlStringUtil.genMultiParameters(subPOIDs),")");
	        result = result.append(")");
	    }    
	    return result;
	}
	
	/**
	 * Same subtree filter, but the node is looked up by OID and the result depends on the target
	 * document. A production-order document filters directly on OrderID equal to the node, and a
	 * WBS element document in mode 1 filters on that element alone instead of its subtree.
	 */
	public SqlString pGetSelectedNodeSQL(Long nodeID,String docKey,int docMode) throws Throwable {
		SqlString result = new SqlString();
	    if(nodeID <= 0)
	    {
	        return new SqlString().append("and 1=-1");
	    }
	    if(docKey.equalsIgnoreCase("PP_ProductionOrder"))
	    {
	        return new SqlString().append(" and OrderID=").appendPara(nodeID);
	    }
		// Reached only for documents other than production orders, so the node must exist in
		// EPS_ProjectConstruct from here on.
		DataTable nodeDT = this.getResultSet(new SqlString().append("Select * from EPS_ProjectConstruct Where OID=").appendPara(nodeID));
	    nodeDT.first();
	    int TLeft = nodeDT.getInt("TLeft");
	    int TRight = nodeDT.getInt("TRight");
	    // The subquery selects OID, matching the key used for the node lookup above.
	    SqlString subWhereName = new SqlString().append("Select OID from EPS_ProjectConstruct Where tleft>=").appendPara(TLeft).append(" and tright<=").appendPara(TRight);
	    if(nodeDT.getString("AttributeType").equalsIgnoreCase("PS_Activity"))
	    {
	        result = new SqlString().append(" and ( ActivityID in (",subWhereName,"))");
	    }
	    else if(nodeDT.getString("AttributeType").equalsIgnoreCase("PS_Network"))
	    {
	        result = new SqlString().append(" and ( NetworkID in (",subWhereName,") or ActivityID in (",subWhereName,"))");
	    }
	    else
	    {
	    	// WBS元素的树形点选
	    	if(docMode == 1 && docKey.equalsIgnoreCase("PS_WBSElement"))
	    	{
	    	    return new SqlString().append(" and WBSElementID=").appendPara(nodeID);
	    	}
	        result = new SqlString().append(" and ( WBSElementID in (",subWhereName,") or NetworkID in (",subWhereName,") or ActivityID in (",subWhereName,")");
	        String subPOIDs = "";
	        // 解析生产订单表头的WBS元素、网络、作业子类节点
	        DataTable prodOrderDT = this.getResultSet(new SqlString().append("Select SOID from EPP_ProductionOrder Where WBSElementID in (",subWhereName,")"));
	        if(prodOrderDT.size() > 0)
	        {
	        	prodOrderDT.beforeFirst();
	            while(prodOrderDT.next())
	            {
	                subPOIDs = subPOIDs + "," + prodOrderDT.getInt("SOID");
	            }
	            subPOIDs = subPOIDs.substring(1);
	        }
	        if(subPOIDs.length() > 0)
	        	result = result.append(" or OrderID in (",SqlStringUtil.genMultiParameters(subPOIDs),")");
	        // Closes the outer parenthesis opened above, whether or not an OrderID clause was
	        // added.
	        result = result.append(")");
	    }    
	    return result;
	}
}
