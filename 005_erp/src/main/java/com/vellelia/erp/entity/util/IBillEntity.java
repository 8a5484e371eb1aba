/*
 * Contract for reading and writing a bill's data tables by table key and its field values by field
 * key, optionally scoped to a row OID.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yigo.struct.datatable.DataTable;

public interface IBillEntity {

	String getMetaFormKey() throws Throwable;

	DataTable getDataTable(String tableKey) throws Throwable;

	void setDataTable(String tableKey, DataTable dt) throws Throwable;

	Object getValue(String fieldKey) throws Throwable;

	Object getValue(String fieldKey, Long oid) throws Throwable;

	void setValue(String fieldKey, Object value) throws Throwable;

	void setValue(String fieldKey, Long oid, Object value) throws Throwable;
}
