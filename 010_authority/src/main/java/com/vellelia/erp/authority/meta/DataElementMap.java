package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseMetaMap;
import com.vellelia.erp.authority.util.MetaUtil;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DataElementMap extends BaseMetaMap<String, DataElement> {

	/**
	 * Builds a DataElement from metadata the first time its key is requested and caches it. If the
	 * metadata is missing, the method returns null and caches nothing, so each later lookup
	 * queries MetaUtil again.
	 */
	public DataElement getDataElement(DefaultContext context, String dataElementKey) throws Throwable {
		DataElement value = this.get(dataElementKey);
		if (value == null) {
			MetaDataElement metaDataElement = MetaUtil.getDataElement(context, dataElementKey);
			if (metaDataElement != null) {
				value = new DataElement(context, metaDataElement);	
				this.put(dataElementKey, value);
			} 
		}
		return value;
	}

}
