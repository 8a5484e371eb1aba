/*
 * Keeps a list of net material transfers between plants. Each new movement is folded into an
 * existing entry for the same material, valuation type and WBS element. Callers can then look up
 * the entry whose net flow goes into a given plant.
 */
package com.vellelia.erp.co.ml.struct;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class AllocatePlantInfos{
    List<AllocatePlantInfo> infos = new ArrayList<>();

    /**
     * Scans entries in list order and changes only the first match: the same direction adds the
     * quantity and the opposite direction subtracts it. Example: A to B 10, then B to A 4, leaves
     * one entry A to B with 6. With no match, a new entry is appended.
     */
    void addInfo(int fromPlantID, int toPlantID, int materialID, BigDecimal quantity, int valuationTypeID, int wbsID ){
        for(AllocatePlantInfo info:infos){
            if( info.materialID != materialID ){
                continue;
            }

            if( info.fromPlantID == fromPlantID && info.toPlantID == toPlantID 
                && info.valuationTypeID == valuationTypeID && info.wbsID == wbsID ){
                info.quantity = info.quantity.add(quantity);
                return;
            }

            if( info.fromPlantID == toPlantID && info.toPlantID == fromPlantID 
                && info.valuationTypeID == valuationTypeID && info.wbsID == wbsID ){
                info.quantity = info.quantity.subtract(quantity);
                return;
            }
        }

        AllocatePlantInfo newPlantInfo = new AllocatePlantInfo();
        newPlantInfo.fromPlantID = fromPlantID;
        newPlantInfo.toPlantID = toPlantID;
        newPlantInfo.materialID = materialID;
        newPlantInfo.quantity = quantity;
        newPlantInfo.valuationTypeID = valuationTypeID;
        newPlantInfo.wbsID = wbsID;
        infos.add(newPlantInfo);
    }


    /**
     * Returns the live list, so any change the caller makes alters this collection.
     */
    List<AllocatePlantInfo> getInfos(){
        return infos;
    }

    /**
     * Returns the first entry that nets into plantID: either toPlantID with a positive quantity,
     * or fromPlantID with a negative one. An entry netted to zero never matches, and null means no
     * entry was found.
     */
    AllocatePlantInfo findInfo(int plantID, int materialID, int valuationTypeID, int wbsID ){
        for(AllocatePlantInfo info:infos){
            if( info.materialID != materialID ){
                continue;
            }

            if( info.toPlantID  == plantID && info.quantity.compareTo(BigDecimal.ZERO) > 0 && info.valuationTypeID == valuationTypeID  && info.wbsID == wbsID ){
                return info;
            }

            if( info.fromPlantID == plantID && info.quantity.compareTo(BigDecimal.ZERO) < 0 && info.valuationTypeID == valuationTypeID  && info.wbsID == wbsID  ){
                return info;
            }
        }
        return null;
    }
}
