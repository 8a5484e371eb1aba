/*
 * Holds one quantity of a material moving from one plant to another for one valuation type and WBS
 * element; AllocatePlantInfos creates and updates these entries.
 */
package com.vellelia.erp.co.ml.struct;

import java.math.BigDecimal;

class AllocatePlantInfo{
    //调拨工厂
    int fromPlantID;
    int toPlantID;
    int materialID;
    int valuationTypeID;
    int wbsID;
    BigDecimal quantity;

    public String toString() {
        return "fromPlantID=" + this.fromPlantID + ",toPlantID=" + this.toPlantID + ",materialID=" + this.materialID + ",quantity=" + this.quantity + ",wbsID=" + this.wbsID ;
    }
}
