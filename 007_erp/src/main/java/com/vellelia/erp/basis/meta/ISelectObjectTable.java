/*
 * Callback that receives one selectable object per call from MetaFunction.
 */
package com.vellelia.erp.basis.meta;

interface ISelectObjectTable {
	
	public void add(String objectKey, String objectCaption, boolean isSelected);

}
