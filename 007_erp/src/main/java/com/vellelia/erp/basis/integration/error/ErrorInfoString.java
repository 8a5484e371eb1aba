/*
 * Builds one error message by chaining appends onto a single StringBuilder, then either returns
 * the text or throws it as an ERPException. Each appender loads the referenced master-data entity
 * through the shared RichDocumentContext and writes a label, its code, an underscore and its name.
 * Every label except AddMaterial's starts with a comma, so a chain usually opens with AddText or
 * AddMaterial. The two sales-invoice overloads inspect a ValueDataSaleInvoice header; when its
 * group or key ID is zero, they describe the context of the missing setting instead. The buffer is
 * never cleared, so the order of calls is the order of the fragments. For example,
 * AddText("X").AddMaterial(5).AddPlant(7).Error() throws "X物料：code_name,工厂:code_name".
 */
package com.vellelia.erp.basis.integration.error;

import com.vellelia.erp.basis.integration.voucher.beans.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_DistributionChannel;
import com.vellelia.erp.billentity.BK_Division;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EGS_AccountKey;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EPP_BOMUsage;
import com.vellelia.erp.billentity.ESD_CustomerAccountAssGroup;
import com.vellelia.erp.billentity.ESD_MaterialAccAssGroup;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**************
 * 错误信息构建
 */
public class ErrorInfoString 
{
	/**
	 * Every entity load goes through this context, and it supplies the environment for the thrown
	 * exception.
	 */
	final RichDocumentContext rdContext;
	
	final StringBuilder errorBuffer;
	public ErrorInfoString(RichDocumentContext _rdContext)
	{
		rdContext = _rdContext;
		
		// The capacity of 100 characters only sizes the buffer at the start; longer messages grow
		// it.
		errorBuffer = new StringBuilder( 100);
	}
	
	
	/**
	 * Appends raw text with no separator, typically the message that leads the chain, and returns
	 * this so calls can be chained.
	 */
	public ErrorInfoString AddText(String text)
	{
		errorBuffer.append(text); 
		return this;
	}
	
	public ErrorInfoString AddMaterial(Long materialID) throws Throwable
	{
		return AddMaterial(materialID,"物料：");
	}
	
	/**
	 * Loads the material by ID and appends the prefix, code, '_' and name. The prefix has no
	 * leading comma, so this suits the start of a message; the one-argument overload supplies a
	 * default material label.
	 */
	public ErrorInfoString AddMaterial(Long materialID , String prefix) throws Throwable
	{
		final BK_Material materialEntity = BK_Material.load(rdContext, materialID);

		errorBuffer.append(prefix).append(materialEntity.getCode()).append("_").append(materialEntity.getName());
				
		return this;
	}
	 
	public ErrorInfoString AddPlant(Long plantID) throws Throwable
	{
		final BK_Plant plantEntity = BK_Plant.load(rdContext, plantID);

		errorBuffer.append(",工厂:").append(plantEntity.getCode() ).append("_").append(plantEntity.getName());
				
		return this;
	}

	/**
	 * Takes a plant ID: the plant's code and name are written under the valuation-area label.
	 */
	public ErrorInfoString AddValuationAreaID(Long plantID) throws Throwable
	{
		final BK_Plant plantEntity = BK_Plant.load(rdContext, plantID);

		errorBuffer.append(",评估范围:").append( plantEntity.getCode()).append("_").append( plantEntity.getName());
				
		return this;
	}
	
	public ErrorInfoString AddBOMUsage(Long bomUsageID) throws Throwable
	{
		final EPP_BOMUsage entity = EPP_BOMUsage.load(rdContext, bomUsageID);

		errorBuffer.append(",用途：").append(entity.getCode() ).append("_").append(entity.getName());
				
		return this;
	}
	
	/**
	 * Ends the chain by throwing an ERPException that carries everything appended so far, so it
	 * never returns normally.
	 */
	public void Error() 
	{
		throw new ERPException(rdContext.getEnv(), errorBuffer.toString());
	}
	
	public ErrorInfoString AddConditionType(Long entityID) throws Throwable
	{
		final EGS_ConditionType entity = EGS_ConditionType.load(rdContext, entityID);

		// Uses the condition type's use code rather than getCode, unlike the other appenders.
		errorBuffer.append(",条件类型:").append(entity.getUseCode() ).append("_").append(entity.getName());
				
		return this;
	}

	public ErrorInfoString SaleOrganization(Long entityID) throws Throwable
	{
		final BK_SaleOrganization entity = BK_SaleOrganization.load(rdContext, entityID);

		errorBuffer.append(",销售组织:").append(entity.getCode() ).append("_").append(entity.getName());
				
		return this;
	}

	/**
	 * With a zero customer account assignment group ID, lists each positive ID among customer,
	 * sales organization, distribution channel and division, then asks for the group to be set.
	 * Otherwise it prints the group itself. Example: group 0, customer 12, organization 0, channel
	 * 3 and division 0 give ",客户:code_name,分销渠道:code_name 请设置客户科目分配组".
	 */
	public ErrorInfoString CustomerAccountAsgGroup(ValueDataSaleInvoice header) throws Throwable
	{
		if ( header.getCustomerAccountAssgtgroupID().longValue()  == 0)
		{
				// IDs of zero or less are skipped, so only the keys present on the header are
				// described.
				if( header.getCustomerID()  > 0) { 
					final BK_Customer entity = BK_Customer.load(rdContext, header.getCustomerID()  );
					errorBuffer.append(",客户:").append(  entity.getCode() ).append("_").append(entity.getName());
				}
				
				if( header.getSaleOrganizationID()  > 0) { 
					final BK_SaleOrganization entity = BK_SaleOrganization.load(rdContext, header.getSaleOrganizationID()  );
					errorBuffer.append(",销售组织:").append(  entity.getCode() ).append("_").append(entity.getName());
				}
				
				if( header.getDistributionChannelID() > 0) { 
					final BK_DistributionChannel entity = BK_DistributionChannel.load(rdContext, header.getDistributionChannelID()  );
					errorBuffer.append(",分销渠道:").append( entity.getCode() ).append("_").append( entity.getName());
				}
				
				if(  header.getDivisionID() > 0) { 
					final BK_Division entity = BK_Division.load(rdContext,   header.getDivisionID() );
					errorBuffer.append(",产品部门:").append( entity.getCode() ).append("_").append( entity.getName());
				}
				
				// The request for the missing group is appended after a space rather than a comma.
				errorBuffer.append( " 请设置客户科目分配组");
		} else {
				final ESD_CustomerAccountAssGroup entity = ESD_CustomerAccountAssGroup.load(rdContext, header.getCustomerAccountAssgtgroupID() );
				errorBuffer.append(",客户科目分配组:").append(  entity.getCode() ).append("_").append( entity.getName());
		}
			
		return this;
	}
	
	public ErrorInfoString CustomerAccountAsgGroup(Long customerAccountAsgGroupID) throws Throwable
	{
		final ESD_CustomerAccountAssGroup entity = ESD_CustomerAccountAssGroup.load(rdContext, customerAccountAsgGroupID);

		errorBuffer.append(",客户科目分配组:").append(  entity.getCode() ).append("_").append( entity.getName());
				
		return this;
	}
	
	/**
	 * Follows the same pattern as the customer variant, checking material, sales organization and
	 * distribution channel; the division is not part of this message.
	 */
	public ErrorInfoString MaterialAccountAssGroup(ValueDataSaleInvoice header) throws Throwable
	{
		if ( header.getMaterialAccountAssGroupID().longValue() == 0)
		{
			if( header.getMaterialID() > 0) { 
				final  BK_Material entity = BK_Material.load(rdContext,  header.getMaterialID() );
				errorBuffer.append(",物料:").append(  entity.getCode() ).append("_").append(  entity.getName());
			}

			if( header.getSaleOrganizationID() > 0) { 
				final  BK_SaleOrganization entity = BK_SaleOrganization.load(rdContext,  header.getSaleOrganizationID() );
				errorBuffer.append(",销售组织:").append(  entity.getCode() ).append("_").append(  entity.getName());
			}
			
			if( header.getDistributionChannelID() > 0) {
			  final  BK_DistributionChannel entity = BK_DistributionChannel.load(rdContext,  header.getDistributionChannelID() );
			  errorBuffer.append(",分销渠道:").append(  entity.getCode() ).append("_").append(  entity.getName());
			}
			
			errorBuffer.append( " 请设置物料科目分配组");
		} else {
			final ESD_MaterialAccAssGroup entity = ESD_MaterialAccAssGroup.load(rdContext, header.getMaterialAccountAssGroupID() );
			errorBuffer.append(",物料科目分配组:").append( entity.getCode() ).append("_").append( entity.getName());
		}
			
		return this;
	}

	public ErrorInfoString MaterialAccountAssGroup(Long materialAccountAsgGroupID) throws Throwable
	{
		final ESD_MaterialAccAssGroup entity = ESD_MaterialAccAssGroup.load(rdContext,materialAccountAsgGroupID);

		errorBuffer.append(",物料科目分配组:").append(  entity.getCode() ).append("_").append( entity.getName());
				
		return this;
	}
	
	public ErrorInfoString AccountKey(Long entityID) throws Throwable
	{
		final EGS_AccountKey entity = EGS_AccountKey.load(rdContext, entityID);

		errorBuffer.append(",科目确定关键字:").append( entity.getCode() ).append("_").append( entity.getName());
				
		return this;
	}
	
	/**
	 * When the account key ID is zero, names the condition type the key belongs to and asks for
	 * the key to be set; otherwise it prints the key.
	 */
	public ErrorInfoString AccountKey(ValueDataSaleInvoice header) throws Throwable
	{
		final Long AccountKeyID =  header.getAccountKeyID();
		
		if (AccountKeyID.longValue()   == 0)
		{
			final EGS_ConditionType entity = EGS_ConditionType.load(rdContext,  header.getConditionTypeID());
			// Uses getCode here, not getUseCode as AddConditionType does, and the text ends with a
			// trailing comma.
			errorBuffer.append(",条件类型:").append( entity.getCode() ).append("_").append( entity.getName()).append(" 请设置科目确定关键字,");
			
		} else {
			final EGS_AccountKey entity = EGS_AccountKey.load(rdContext, AccountKeyID );
			errorBuffer.append(",科目确定关键字:").append( entity.getCode() ).append("_").append( entity.getName());
		}
			
		return this;
	}

	public ErrorInfoString DistributionChannel(Long entityID) throws Throwable
	{
		final BK_DistributionChannel entity = BK_DistributionChannel.load(rdContext, entityID);

		errorBuffer.append(",分销渠道:").append( entity.getCode() ).append("_").append( entity.getName());
				
		return this;
	}
	
	public ErrorInfoString Division(Long entityID) throws Throwable
	{
		final BK_Division entity = BK_Division.load(rdContext, entityID);

		errorBuffer.append(",产品部门:").append( entity.getCode() ).append("_").append( entity.getName());
				
		return this;
	}
	
	public ErrorInfoString Customer(Long entityID) throws Throwable
	{
		final BK_Customer entity = BK_Customer.load(rdContext, entityID);

		errorBuffer.append(",客户:").append( entity.getCode() ).append("_").append( entity.getName());
				
		return this;
	}
	
	public ErrorInfoString Vendor(Long entityID) throws Throwable
	{
		final BK_Vendor entity = BK_Vendor.load(rdContext, entityID);

		errorBuffer.append(",供应商:").append( entity.getCode() ).append("_").append( entity.getName());
				
		return this;
	}
	
	/**
	 * Returns the accumulated text without throwing, for callers that report the error rather than
	 * raise it.
	 */
	@Override
	public String toString()
	{
		return errorBuffer.toString();
	}
}
