/*
 * Contract for elements that can render themselves as an XML string.
 */
package com.vellelia.erp.dataelement;

public interface IElement {
	String toXml();
}
