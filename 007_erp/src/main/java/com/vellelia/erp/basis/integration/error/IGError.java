/*
 * Static helpers that turn master-data references into integration error text. MaterialError
 * throws at once through MessageFacade, using message key IGERROR000 and a fixed argument list.
 * The Add*Error methods instead append label, value and a separator onto a StringBuilder the
 * caller owns, so several references can be collected before the caller raises the error. The
 * separators and the material label come from the inherited ISysErrNote constants.
 */
package com.vellelia.erp.basis.integration.error;

import com.vellelia.erp.basis.integration.constant.ISysErrNote;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

//Integration Error;
public class IGError  implements ISysErrNote{
	
	
	/**
	 * Loads the material and the plant, which serves as the valuation area, then throws through
	 * MessageFacade, so it never returns normally.
	 */
	public static void MaterialError(RichDocumentContext rdContext , String message , Long materialID, Long plantID/*ValuationAreaID*/) throws Throwable
	{
		final BK_Material entity = BK_Material.load(rdContext, materialID );
		final BK_Plant plant     = BK_Plant.load(rdContext, plantID );
		
		// The argument order (message, material label, code, name, valuation-area label, code,
		// name) must match the placeholders of message key IGERROR000.
		MessageFacade.throwException("IGERROR000", new Object[] {message , cMaterial,entity.getCode(),entity.getName(),cValuaAreaID  , plant.getCode() ,plant.getName()  } );
	}
	
	
	/**
	 * Appends the material label, then either the code and name joined by cErrSplit1 (cErrKong for
	 * an ID of zero or less) when beautify is on, or the raw ID when it is off. It always ends
	 * with cErrSplit2; for example, ID 0 with beautify gives label, cErrKong, ";".
	 */
	public static void AddMaterialError(RichDocumentContext rdContext , StringBuilder message , Long materialID, boolean beautify) throws Throwable
	{
		message.append(cMaterial ); 
		
		if (beautify  ) {
			if (materialID > 0) {
				final BK_Material entity = BK_Material.load(rdContext, materialID );
				message.append(entity.getCode()   ).append(cErrSplit1 ).append( entity.getName() );
			} else {
				message.append(cErrKong ); 
			}
		} else {
			message.append(materialID); 
		}
		
		// The trailing separator lets several Add*Error calls be joined into one message.
		message.append(cErrSplit2); 
	}
	

	/**
	 * Same layout as AddMaterialError, with the plant label written inline.
	 */
	public static void AddPlantError(RichDocumentContext rdContext , StringBuilder message , Long plantID, boolean beautify) throws Throwable
	{
		message.append("工厂:"); 
		
		if (beautify  ) {
			if (plantID > 0) {
				final BK_Plant entity = BK_Plant.load(rdContext, plantID );
				message.append(entity.getCode()   ).append(cErrSplit1 ).append( entity.getName() );
			} else {
				message.append(cErrKong ); 
			}
		} else {
			message.append(plantID); 
		}
		
		message.append(cErrSplit2); 
	}
	
	/**
	 * The customer and vendor variants follow the same steps with their own inline labels.
	 */
	public static void AddCustomerError(RichDocumentContext rdContext , StringBuilder message , Long customerID, boolean beautify) throws Throwable
	{
		message.append("客户："); 
		
		if (beautify  ) {
			if (customerID > 0) {
				final BK_Customer entity = BK_Customer.load(rdContext, customerID );
				message.append(entity.getCode()   ).append(cErrSplit1 ).append( entity.getName() );
			} else {
				message.append(cErrKong ); 
			}
		} else {
			message.append(customerID); 
		}
		
		message.append(cErrSplit2); 
	}
	
	public static void AddVendorError(RichDocumentContext rdContext , StringBuilder message , Long vendorID, boolean beautify) throws Throwable
	{
		message.append("供应商："); 
		
		if (beautify  ) {
			if (vendorID > 0) {
				final BK_Vendor entity = BK_Vendor.load(rdContext, vendorID );
				message.append(entity.getCode()   ).append(cErrSplit1 ).append( entity.getName() );
			} else {
				message.append(cErrKong ); 
			}
		} else {
			message.append(vendorID); 
		}
		
		message.append(cErrSplit2); 
	}
	
}
