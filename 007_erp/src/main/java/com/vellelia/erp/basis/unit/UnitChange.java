/*
 * Holds one conversion from a source unit to a target unit as an int numerator and denominator,
 * tagged with a src key that UnitChanges matches ignoring case. The units and key are fixed at
 * construction; only the ratio changes, replaced by setValue or summed by AddValue.
 */
package com.vellelia.erp.basis.unit;

import com.vellelia.yes.common.log.LogSvr;

public class UnitChange {
    public final String      src;
    public final Long        sUnitID;
    public final Long        tUnitID;
    private int              numerator         = 0;
    private int              denominator       = 0;

    public UnitChange(String src, Long sUnitID, Long tUnitID, int numerator, int denominator) {
        this.src = src;
        this.sUnitID = sUnitID;
        this.tUnitID = tUnitID;
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public void setValue(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Adds the parts separately, not as fractions: 1/2 followed by AddValue(3, 4) gives 4/6.
     */
    public void AddValue(int numerator, int denominator) {
        this.numerator += numerator;
        this.denominator += denominator;
    }

    public int getNumerator() {
        return numerator;
    }

    public int getDenominator() {
        return denominator;
    }

    public String toString() {
        StringBuilder strBld = new StringBuilder(100);
        try {
            strBld.append(" 源单位").append("=").append(sUnitID);
            strBld.append(" 分子").append("=").append(numerator);
            strBld.append(" 分母").append("=").append(denominator);
            strBld.append(" 目标单位").append("=").append(tUnitID);
        } catch (Throwable e) {
            LogSvr.getInstance().error(e.getMessage(), e);
        }

        return strBld.toString();
    }

}
