/*
 * Declares the case conversions entity generation needs for field, table and bill names. Only
 * capitalizeFieldName may throw, since EntityNameHelper reads a dictionary file there.
 */
package com.vellelia.erp.entity.genentity;

public interface IEntityNameHelper {

	public String capitalizeFieldName(String fieldName) throws Throwable;

	public String decapitalizeFieldName(String fieldName);

	public String capitalizeTableName(String tableName);

	public String decapitalizeTableName(String tableName);

	public String capitalizeBillName(String billName);

	public String decapitalizeBillName(String billName);
}
