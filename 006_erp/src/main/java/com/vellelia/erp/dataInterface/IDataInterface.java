/*
 * Marker interface that declares no methods.
 */
package com.vellelia.erp.dataInterface;

public interface IDataInterface {
}
