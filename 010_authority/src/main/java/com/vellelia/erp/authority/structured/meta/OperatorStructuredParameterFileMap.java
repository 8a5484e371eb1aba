/*
 * Map of operator parameter-file rows tied to the EAU_OperatorStructureParameterFileDtl table. It
 * can also build a grouping of its own contents by operator id. That grouping is created on first
 * request by loading this map into a new group map with a null parent. It stays cached on this
 * instance until replaced through the setter.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseDataMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class OperatorStructuredParameterFileMap extends BaseDataMap<Long, OperatorStructuredParameterFile> {

    public static final String TABLE_NAME = "EAU_OperatorStructureParameterFileDtl";
    
    private static final long serialVersionUID = 1L;
    
    private OperatorStructuredParameterFileGroupMap operatorStructuredParameterFileGroupMap;
    
    public OperatorStructuredParameterFileMap() {
	super(TABLE_NAME);
    }

    @Override
    public OperatorStructuredParameterFile newInstance(DefaultContext context) throws Throwable {
        return new OperatorStructuredParameterFile();
    }
    
    public OperatorStructuredParameterFileGroupMap getOperatorStructureParameterFileGroupMap(DefaultContext context) throws Throwable {
	// Passing null to the setter makes the next call rebuild the grouping from the map's contents
	// at that time.
	if (operatorStructuredParameterFileGroupMap == null) {
	    OperatorStructuredParameterFileGroupMap map = new OperatorStructuredParameterFileGroupMap(null);
	    map.loadDataMap(context, this);
	    operatorStructuredParameterFileGroupMap = map;
	}
	return operatorStructuredParameterFileGroupMap;
    }

    public void setOperatorStructureParameterFileGroupMap(OperatorStructuredParameterFileGroupMap operatorStructuredParameterFileGroupMap) {
	this.operatorStructuredParameterFileGroupMap = operatorStructuredParameterFileGroupMap;
    }
}
