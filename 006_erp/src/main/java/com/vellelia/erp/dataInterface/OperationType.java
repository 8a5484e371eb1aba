/*
 * The four operation kinds: New, Modify, Delete and Query.
 */
package com.vellelia.erp.dataInterface;

public enum OperationType {
	New, Modify, Delete, Query
}
