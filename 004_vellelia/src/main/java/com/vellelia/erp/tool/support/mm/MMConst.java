/*
 * A shared list of the twelve columns that identify one material balance group, in join order.
 */
package com.vellelia.erp.tool.support.mm;

public interface MMConst {
	static final String[] BalanceGroupByColumnName = new String[] {
		"ClientID", "CompanyCodeID", "PlantID", "MaterialID",
		"BaseUnitID", "StorageLocationID", "StoragePointID", "StockType",
		"SpecialIdentity", "DynIdentityID", "BatchCode","GlobalValuationTypeID" };
}
