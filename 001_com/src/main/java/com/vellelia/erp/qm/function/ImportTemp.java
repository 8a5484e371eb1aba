/*
 * Holds class literals for four quality and production entities in a private static array typed as
 * Object, created once when the class is initialized.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.PP_ProductionReceipt;
import com.vellelia.erp.billentity.QM_InspectionLotOrigin;
import com.vellelia.erp.billentity.QM_InspectionTypes;
import com.vellelia.erp.billentity.QM_SourceInspectionWorkList;

/**
 * 保持对以下实体类的引用
 */
public class ImportTemp {

	private static Object entityClasses = new Class[]{
		QM_InspectionLotOrigin.class,
		QM_InspectionTypes.class,
		QM_SourceInspectionWorkList.class,
		PP_ProductionReceipt.class
	};

}
