/*
 * Totals the gross weight, net weight and volume of sales order and outbound delivery detail rows
 * in one common unit, and prorates a detail row's weight or volume for a pushed quantity. Each
 * totaling method parses its entity from _context and calls findLargestUnitID to pick, among the
 * detail rows' units, the one with the largest numerator/denominator ratio. It writes that unit to
 * the header, then adds each row's value scaled by its own ratio over the chosen unit's ratio. The
 * weight methods also write the net total to the header and return the gross total. The push
 * methods scale a stored detail value linearly by quantity, rounding to three decimals.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

/**
 * Each method parses or loads entities through _context, so its results depend on the document
 * bound to the context this object was built with.
 */
public class WeightAndSizeFormula extends EntityContextAction {

    public WeightAndSizeFormula(RichDocumentContext context) {
        super(context);
    }

    /**
     * 计算销售订单总毛重值
     */
    public BigDecimal countSaleOrderSumWeightValue() throws Throwable {
        BigDecimal totalGrossWeight = BigDecimal.ZERO;// 合计毛重
        BigDecimal totalNetWeight = BigDecimal.ZERO;// 合计净重
        SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(_context);
        DataTable dt = saleOrder.getDataTable("ESD_SaleOrderDtl");
        // With no detail rows, zero is returned before the header's weight unit or net weight is
        // set, so their earlier values stay.
        if (dt.size() == 0) {
            return totalGrossWeight; // 行=0，返回零
        }
        
        // 找到毛重单位：连加各行重量时毛重和净重的单位换算一样，所以就找一套单位就够了
        Long weightUnitID = findLargestUnitID(saleOrder.document, "Dtl_WeightUnitID");
        // The chosen unit is written to the header before the check below, so when no row has a
        // weight unit the header unit is set to 0 and zero is returned.
        saleOrder.setWeightUnitID(weightUnitID);
        if (weightUnitID <= 0) {
            return totalGrossWeight;
        }
        V_Unit bunit = V_Unit.loader(_context).load(weightUnitID);
        // A unit's ratio is numerator over denominator; each row's ratio is divided by this chosen
        // ratio to convert the row into the chosen unit.
        Double b_numerator = Double.parseDouble(bunit.getNumerator() + "");// 分子
        Double b_denominator = Double.parseDouble(bunit.getDenominator() + "");// 分母

        for (int i = 0; i < dt.size(); i++) {
            Long unitID = dt.getLong(i, "WeightUnitID");
            // Rows without a weight unit add nothing to either total, even if they carry weights.
            if (unitID <= 0) {
                continue;
            }
            BigDecimal rowGW = new BigDecimal(dt.getObject(i, "GrossWeight") + "");
            BigDecimal rowNW = new BigDecimal(dt.getObject(i, "NetWeight") + "");

            V_Unit unit = V_Unit.loader(_context).load(unitID);
            Double _numerator = Double.parseDouble(unit.getNumerator() + "");
            Double _denominator = Double.parseDouble(unit.getDenominator() + "");

            // The factor is worked out in double and then wrapped in BigDecimal. Example: a row
            // unit with ratio 1 and a chosen unit with ratio 1000 give a factor of 0.001, so a row
            // gross weight of 2500 adds 2.5.
            totalGrossWeight = totalGrossWeight.add(rowGW.multiply(
                    BigDecimal.valueOf(_numerator / _denominator / (b_numerator / b_denominator))));
            totalNetWeight = totalNetWeight.add(rowNW.multiply(
                    BigDecimal.valueOf(_numerator / _denominator / (b_numerator / b_denominator))));
        }
        // The net total leaves only through the header field; the caller receives the gross total
        // as the return value.
        saleOrder.setNetWeight(totalNetWeight);
        return totalGrossWeight;
    }

    /**
     * 计算销售订单总体积
     */
    public BigDecimal countSaleOrderSumVolumeValue() throws Throwable {
        BigDecimal totalVolume = BigDecimal.ZERO;// 合计体积
        SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(_context);
        DataTable dt = saleOrder.getDataTable("ESD_SaleOrderDtl");
        if (dt.size() == 0) {
            return totalVolume;
        }
        Long volumeUnitID = findLargestUnitID(saleOrder.document, "Dtl_VolumeUnitID");
        // As with weight, the header volume unit is set even when it is 0, and zero is then
        // returned.
        saleOrder.setVolumeUnitID(volumeUnitID);
        if (volumeUnitID <= 0) {
            return totalVolume;
        }
        V_Unit bunit = V_Unit.loader(_context).load(volumeUnitID);
        Double b_numerator = Double.parseDouble(bunit.getNumerator() + "");// 分子
        Double b_denominator = Double.parseDouble(bunit.getDenominator() + "");// 分母

        for (int i = 0; i < dt.size(); i++) {
            Long unitID = dt.getLong(i, "VolumeUnitID");
            // Rows without a volume unit are left out of the total.
            if (unitID <= 0) {
                continue;
            }
            BigDecimal rowVolume = new BigDecimal(dt.getObject(i, "Volume") + "");
            V_Unit unit = V_Unit.loader(_context).load(unitID);
            Double _numerator = Double.parseDouble(unit.getNumerator() + "");
            Double _denominator = Double.parseDouble(unit.getDenominator() + "");
            // Same scaling as the weights. Example: row ratio 1, chosen ratio 1000 and a row
            // volume of 500 add 0.5.
            totalVolume = totalVolume
                    .add(rowVolume.multiply(BigDecimal.valueOf(_numerator / _denominator / (b_numerator / b_denominator))));
        }
        return totalVolume;
    }

    /**
     * 计算发货单总毛重值
     */
    public BigDecimal countOutboundDeliveryWeightValue() throws Throwable {
        BigDecimal totalGrossWeight = BigDecimal.ZERO;// 合计毛重
        BigDecimal totalNetWeight = BigDecimal.ZERO;// 合计净重
        final SD_OutboundDelivery delivery = SD_OutboundDelivery.parseEntity(_context);
        DataTable dt = delivery.getDataTable("ESD_OutboundDeliveryDtl");
        if (dt.size() == 0) {
            return totalGrossWeight;
        }

        // 找到毛重单位：连加各行重量时毛重和净重的单位换算一样，所以就找一套单位就够了
        Long weightUnitID = findLargestUnitID(delivery.document, "Dtl_WeightUnitID");
        // The chosen unit comes from all detail rows, including ItemDataType 2 rows that the loop
        // below leaves out of the totals.
        delivery.setWeightUnitID(weightUnitID);
        if (weightUnitID <= 0) {
            return totalGrossWeight;
        }
        V_Unit bunit = V_Unit.loader(_context).load(weightUnitID);
        Double b_numerator = Double.parseDouble(bunit.getNumerator() + "");// 分子
        Double b_denominator = Double.parseDouble(bunit.getDenominator() + "");// 分母

        for (int i = 0; i < dt.size(); i++) {
            // 行类型为2的行不参与此合计
            Integer itemDataType = dt.getInt(i, "ItemDataType");
            // This filter runs before the unit check, so a type 2 row is skipped even when it has
            // a unit and weights.
            if (itemDataType == 2) {
                continue;
            }
            Long unitID = dt.getLong(i, "WeightUnitID");
            if (unitID <= 0) {
                continue;
            }
            BigDecimal rowGW = new BigDecimal(dt.getObject(i, "GrossWeight") + "");
            BigDecimal rowNW = new BigDecimal(dt.getObject(i, "NetWeight") + "");

            V_Unit unit = V_Unit.loader(_context).load(unitID);
            Double _numerator = Double.parseDouble(unit.getNumerator() + "");
            Double _denominator = Double.parseDouble(unit.getDenominator() + "");

            totalGrossWeight = totalGrossWeight.add(rowGW.multiply(
                    BigDecimal.valueOf(_numerator / _denominator / (b_numerator / b_denominator))));
            totalNetWeight = totalNetWeight.add(rowNW.multiply(
                    BigDecimal.valueOf(_numerator / _denominator / (b_numerator / b_denominator))));
        }
        // As in the sales order version, the net total is stored on the header and the gross total
        // is returned.
        delivery.setNetWeight(totalNetWeight);
        return totalGrossWeight;
    }

    /**
     * 计算发货单总体积
     */
    public BigDecimal countOutboundDeliverySumVolumeValue() throws Throwable {
        BigDecimal totalVolume = BigDecimal.ZERO;// 合计体积
        SD_OutboundDelivery delivery = SD_OutboundDelivery.parseEntity(_context);
        DataTable dt = delivery.getDataTable("ESD_OutboundDeliveryDtl");
        if (dt.size() == 0) {
            return totalVolume;
        }
        Long volumeUnitID = findLargestUnitID(delivery.document, "Dtl_VolumeUnitID");
        // The unit is chosen from every row, while the loop below skips ItemDataType 2 rows.
        delivery.setVolumeUnitID(volumeUnitID);
        if (volumeUnitID <= 0) {
            return totalVolume;
        }
        V_Unit bunit = V_Unit.loader(_context).load(volumeUnitID);
        Double b_numerator = Double.parseDouble(bunit.getNumerator() + "");// 分子
        Double b_denominator = Double.parseDouble(bunit.getDenominator() + "");// 分母

        for (int i = 0; i < dt.size(); i++) {
            // 行类型为2的行不参与此合计
            Integer itemDataType = dt.getInt(i, "ItemDataType");
            // Type 2 rows are dropped before their unit is read, so they add no volume.
            if (itemDataType == 2) {
                continue;
            }
            Long unitID = dt.getLong(i, "VolumeUnitID");
            if (unitID <= 0) {
                continue;
            }
            BigDecimal rowVolume = new BigDecimal(dt.getObject(i, "Volume") + "");
            V_Unit unit = V_Unit.loader(_context).load(unitID);
            Double _numerator = Double.parseDouble(unit.getNumerator() + "");
            Double _denominator = Double.parseDouble(unit.getDenominator() + "");
            totalVolume = totalVolume
                    .add(rowVolume.multiply(BigDecimal.valueOf(_numerator / _denominator / (b_numerator / b_denominator))));
        }
        return totalVolume;
    }

    /**
     * 计算下推后目标单据的毛重
     */
    public BigDecimal calcPushGrossWeight(BigDecimal pushQuantity, Long sourceMasterID, Long targetMasterID)
            throws Throwable {
        // With a positive targetMasterID the basis is the outbound delivery detail loaded by that
        // ID, using its Quantity. Otherwise it is the sales order detail loaded by sourceMasterID,
        // using its BaseQuantity.
        if (targetMasterID > 0) {
            ESD_OutboundDeliveryDtl targetDtler = ESD_OutboundDeliveryDtl.load(_context, targetMasterID);
            BigDecimal targetQuantity = targetDtler.getQuantity();// 数量
            BigDecimal targetWeight = targetDtler.getGrossWeight();// 毛重
            // When the quantities match exactly, the stored weight is returned as is, without the
            // three-decimal rounding.
            if (pushQuantity.compareTo(targetQuantity) == 0) {
                return targetWeight;
            } else {
                // Example: pushQuantity 3 against a target quantity of 4 with gross weight 10
                // gives 30 / 4 = 7.500.
                return pushQuantity.multiply(targetWeight).divide(targetQuantity, 3, BigDecimal.ROUND_HALF_UP);
            }
        } else {
            ESD_SaleOrderDtl sourceDtler = ESD_SaleOrderDtl.load(_context, sourceMasterID);
            BigDecimal sourceQuantity = sourceDtler.getBaseQuantity();// 数量
            // A zero base quantity returns zero before it could be used as a divisor.
            if (sourceQuantity.compareTo(BigDecimal.ZERO) == 0) {
                return BigDecimal.ZERO;
            }
            BigDecimal sourceWeight = sourceDtler.getGrossWeight();// 毛重
            if (pushQuantity.compareTo(sourceQuantity) == 0) {
                return sourceWeight;
            } else {
                // Example: pushQuantity 2 against a base quantity of 6 with gross weight 9 gives
                // 18 / 6 = 3.000.
                return pushQuantity.multiply(sourceWeight).divide(sourceQuantity, 3, BigDecimal.ROUND_HALF_UP);
            }
        }
    }

    /**
     * 计算下推后目标单据的净重
     */
    public BigDecimal calcPushNetWeight(BigDecimal pushQuantity, Long sourceMasterID, Long targetMasterID)
            throws Throwable {
        // Same choice of basis, equality shortcut and rounding as calcPushGrossWeight, applied to
        // NetWeight.
        if (targetMasterID > 0) {
            ESD_OutboundDeliveryDtl targetDtler = ESD_OutboundDeliveryDtl.load(_context, targetMasterID);
            BigDecimal targetQuantity = targetDtler.getQuantity();// 数量
            BigDecimal targetWeight = targetDtler.getNetWeight();// 净重
            if (pushQuantity.compareTo(targetQuantity) == 0) {
                return targetWeight;
            } else {
                // Example: pushQuantity 1 against a quantity of 8 with net weight 5 gives 5 / 8 =
                // 0.625.
                return pushQuantity.multiply(targetWeight).divide(targetQuantity, 3, BigDecimal.ROUND_HALF_UP);
            }
        } else {
            ESD_SaleOrderDtl sourceDtler = ESD_SaleOrderDtl.load(_context, sourceMasterID);
            BigDecimal sourceQuantity = sourceDtler.getBaseQuantity();// 数量
            if (sourceQuantity.compareTo(BigDecimal.ZERO) == 0) {
                return BigDecimal.ZERO;
            }
            BigDecimal sourceWeight = sourceDtler.getNetWeight();// 净重
            if (pushQuantity.compareTo(sourceQuantity) == 0) {
                return sourceWeight;
            } else {
                // Example: pushQuantity 5 against a base quantity of 4 with net weight 2 gives 10
                // / 4 = 2.500, so pushing more than the source scales upward.
                return pushQuantity.multiply(sourceWeight).divide(sourceQuantity, 3, BigDecimal.ROUND_HALF_UP);
            }
        }
    }

    /**
     * 计算下推后目标单据的体积
     */
    public BigDecimal calcPushVolume(BigDecimal pushQuantity, Long sourceMasterID, Long targetMasterID)
            throws Throwable {
        // Same basis and rounding as the weight methods, applied to Volume; targetWeight and
        // sourceWeight hold the volume here.
        if (targetMasterID > 0) {
            ESD_OutboundDeliveryDtl targetDtler = ESD_OutboundDeliveryDtl.load(_context, targetMasterID);
            BigDecimal targetQuantity = targetDtler.getQuantity();// 数量
            BigDecimal targetWeight = targetDtler.getVolume();// 体积
            if (pushQuantity.compareTo(targetQuantity) == 0) {
                return targetWeight;
            } else {
                // Example: pushQuantity 2 against a quantity of 3 with volume 1 gives 2 / 3 =
                // 0.667 after HALF_UP rounding.
                return pushQuantity.multiply(targetWeight).divide(targetQuantity, 3, BigDecimal.ROUND_HALF_UP);
            }
        } else {
            ESD_SaleOrderDtl sourceDtler = ESD_SaleOrderDtl.load(_context, sourceMasterID);
            BigDecimal sourceQuantity = sourceDtler.getBaseQuantity();// 数量
            // A zero base quantity yields zero volume rather than a division.
            if (sourceQuantity.compareTo(BigDecimal.ZERO) == 0) {
                return BigDecimal.ZERO;
            }
            BigDecimal sourceWeight = sourceDtler.getVolume();// 体积
            if (pushQuantity.compareTo(sourceQuantity) == 0) {
                return sourceWeight;
            } else {
                // Example: pushQuantity 4 against a base quantity of 8 with volume 3 gives 12 / 8
                // = 1.500.
                return pushQuantity.multiply(sourceWeight).divide(sourceQuantity, 3, BigDecimal.ROUND_HALF_UP);
            }
        }
    }

    /**
     * 找分子/分母换算系数最大的单位
     */
    private Long findLargestUnitID(RichDocument document, String logicUnitItemKey) throws Throwable {
        // The caller passes a field key, not a table name; the form's IDLookup resolves which
        // table holds that field.
        IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
        DataTable dt = document.get(idLookup.getTableNameByFieldKey(logicUnitItemKey));

        Long unitID = 0L;
        // A missing or empty table returns 0, which the totaling methods treat as having no unit.
        if (dt == null || dt.size() == 0) {
            return unitID;
        }

        BigDecimal coefficient = BigDecimal.ZERO;

        for (int i = 0; i < dt.size(); i++) {
            // The unit is read through the field key at each row's bookmark and converted to Long,
            // so the value comes from the field rather than a fixed column.
            Long lt_UnitID = TypeConvertor
                    .toLong(document.getValue(logicUnitItemKey, dt.getBookmark(i)));
            // A row with no unit is skipped, so the unit is picked from the rows that have one,
            // or 0 if no row has a unit.
            if (lt_UnitID.equals(0L)) {
                continue;
            }
            V_Unit lt_Unit = V_Unit.load(_context, lt_UnitID);
            // The ratio is rounded to six decimals HALF_UP for comparison. Example: numerator 1
            // and denominator 3 give 0.333333.
            BigDecimal c = TypeConvertor.toBigDecimal(lt_Unit.getNumerator())
                    .divide(TypeConvertor.toBigDecimal(lt_Unit.getDenominator()), 6, BigDecimal.ROUND_HALF_UP);
            // Only a strictly greater ratio replaces the current pick, so on ties the earliest row
            // wins. Example: ratios 1, 1000, 1000 pick the second row's unit. Because coefficient
            // starts at zero, a unit whose ratio is not above zero is never picked.
            if (c.compareTo(coefficient) > 0) {
                unitID = lt_UnitID;
                coefficient = c;
            }
        }
        return unitID;
    }

}
