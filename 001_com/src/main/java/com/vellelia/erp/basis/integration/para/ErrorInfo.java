/*
 * Builds a readable error message from master-data records and finally throws it. Each Add or
 * named method loads one record by ID through the shared context and appends a label, the record's
 * code, an underscore and its name to one buffer. Each returns this, so calls chain, e.g. new
 * ErrorInfo(ctx).AddMaterial(5L).AddPlant(7L).Error(). Every label except AddMaterial's default
 * one starts with a comma, so a material or AddText segment normally comes first. The buffer is
 * never cleared, so one instance keeps adding text across all its calls.
 */
package com.vellelia.erp.basis.integration.para;

import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_DistributionChannel;
import com.vellelia.erp.billentity.BK_Division;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.EGS_AccountKey;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EPP_BOMUsage;
import com.vellelia.erp.billentity.ESD_CustomerAccountAsgGroup;
import com.vellelia.erp.billentity.ESD_MaterialAccountAssGroup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class ErrorInfo {
	/**
	 * Context passed to every entity load; it must stay valid for the whole life of this instance.
	 */
	final  RichDocumentContext context;
	/**
	 * Holds the message built so far; Error() and toString() both read it whole.
	 */
	final StringBuilder buffer;
	public ErrorInfo(RichDocumentContext c){
		context=c;
		// 100 is only the starting capacity; the builder grows as segments are appended.
		buffer=new StringBuilder(100);
		
	}

	/**
	 * Appends the text as given, with no label or separator, so the caller supplies any comma or
	 * spacing.
	 */
	public ErrorInfo AddText(String s) throws Exception{
		buffer.append(s);
		return this;
	}
	
	public ErrorInfo AddMaterial(Long MID) throws Throwable{
		// Uses the default material label; unlike the other labels it has no leading comma, so it
		// suits the first segment.
		return AddMaterial(MID, "物料：");
	}
	public ErrorInfo AddMaterial(Long MID,String prefix) throws Throwable{
		  BK_Material m = BK_Material.load(context, MID);
		  // With code M01 and name Bolt, this appends "物料：M01_Bolt", and a following AddPlant adds
		  // ",工厂:P1_Main".
		  buffer.append(prefix).append(m.getCode()).append("_").append(m.getName());
			return this;
	}

	public ErrorInfo AddPlant(Long plantID) throws Throwable{
		  BK_Plant plant = BK_Plant.load(context, plantID);
		  buffer.append(",工厂:").append(plant.getCode()).append("_").append(plant.getName());
			return this;
	}

	public ErrorInfo AddValuationAreaID(Long valuationAreaID) throws Throwable{
		  // The valuation-area ID is loaded as a plant record, so the caller must pass a plant ID
		  // here.
		  BK_Plant plant = BK_Plant.load(context, valuationAreaID);
		  buffer.append(",评估范围:").append(plant.getCode()).append("_").append(plant.getName());
			return this;
	}

	public ErrorInfo AddBOMUsage(Long BOMUsageID) throws Throwable{
		EPP_BOMUsage bomUsage = EPP_BOMUsage.load(context, BOMUsageID);
		  buffer.append(",用途：").append(bomUsage.getCode()).append("_").append(bomUsage.getName());
		return this;
	}
	
	/**
	 * Never returns normally, so it belongs at the end of a chain; the exception message is the
	 * whole buffer.
	 */
	public void Error() throws Exception{
		throw new Exception(buffer.toString());
	}

	public ErrorInfo AddConditionType(Long ConditionType) throws Throwable{
		  EGS_ConditionType n = EGS_ConditionType.load(context, ConditionType);
		  // Condition types show their use code rather than getCode() before the name.
		  buffer.append(",条件类型:").append(n.getUseCode()).append("_").append(n.getName());
		  return this;
	}

	public ErrorInfo SaleOrganization(Long SalesOrg) throws Throwable{
		 BK_SaleOrganization salesOrg = BK_SaleOrganization.load(context, SalesOrg);
		  buffer.append(",销售组织:").append(salesOrg.getCode()).append("_").append(salesOrg.getName());
		 return this;
	}
	
	 public ErrorInfo CustomerAccountAsgGroup(Long customerLevelGroupid ) throws Throwable {
		 ESD_CustomerAccountAsgGroup gl = ESD_CustomerAccountAsgGroup.load(context, customerLevelGroupid);
		  buffer.append(",客户科目分配组:").append(gl.getCode()).append("_").append(gl.getName());
		 return this;
		 
	 }
	 public ErrorInfo MaterialAccountAssGroup(Long materialLevelGroupid ) throws Throwable {
		 ESD_MaterialAccountAssGroup ml = ESD_MaterialAccountAssGroup.load(context, materialLevelGroupid);
		  buffer.append(",物料科目分配组:").append(ml.getCode()).append("_").append(ml.getName());
		 return this;
	 }
	 
	   public ErrorInfo AccountKey(Long AccountKey ) throws Throwable {
		   EGS_AccountKey akey = EGS_AccountKey.load(context, AccountKey);
		   buffer.append(",科目确定关键字:").append(akey.getCode()).append("_").append(akey.getName());
		   return this;
	   }
	 
	 public ErrorInfo DistributionChannel(Long DistributionChannel ) throws Throwable {
		 
		 BK_DistributionChannel dc=BK_DistributionChannel.load(context, DistributionChannel);
		   buffer.append(",分销渠道:").append(dc.getCode()).append("_").append(dc.getName());
		   return this;
	   }
	 public ErrorInfo Division(Long Division ) throws Throwable {
		   BK_Division division= BK_Division.load(context, Division);
		   buffer.append(",产品组:").append(division.getCode()).append("_").append(division.getName());
		   return this;
	   }
	 public ErrorInfo Customer(Long Customer ) throws Throwable {
		   BK_Customer c=BK_Customer.load(context, Customer);
		   buffer.append(",客户:").append(c.getCode()).append("_").append(c.getName());
		   return this;
	   }	 
	@Override
	public String toString(){
		// Lets the caller use the text without throwing, for example to log it or add it to a
		// larger message.
		return buffer.toString();
	}
	 
}
