/*
 * Supplies Graph with an element's key and the keys of the peers that must sort before it.
 */
package com.vellelia.erp.basis.TRansRequestData.convertor;

public interface INodeElement {
	Object getKey();

	Object[] getPeers();
}
