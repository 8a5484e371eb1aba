/*
 * Collects UnitChange entries in insertion order and keeps a current entry, which every add and
 * every successful setCurUnitChange moves. Entries are told apart by src, compared ignoring case,
 * and by source unit. The addCurUnitChange overloads either append a new entry or update the
 * match, replacing its ratio or adding a quantity-weighted one. UnitExData.getEXRate calls
 * setCurUnitChange and then reads getCurUnitChange, so that pair must stay together.
 */
package com.vellelia.erp.basis.unit;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UnitChanges {
    // 可以是同一来源不同目标单位之间的转化关系
    // 同要素计量单位之间的转换关系
    public final RichDocumentContext _context;
    private final List<UnitChange>   changes         = new ArrayList<UnitChange>();
    private UnitChange               curUnitChange   = null;

    public UnitChanges(RichDocumentContext context) {
        this._context = context;
    }

    /**
     * The target unit is not compared, so a match keeps its original target and only takes the new
     * ratio; stored source unit IDs must be non-null, since equals is called on them.
     */
    public void addCurUnitChange(String src, Long sUnitID, Long tUnitID, int numerator, int denominator) {
        boolean bFound = false;
        for (UnitChange change : changes) {
            if (change.src.equalsIgnoreCase(src) && change.sUnitID.equals(sUnitID)) {
                curUnitChange = change;
                bFound = true;
                break;
            }
        }
        if (!bFound) {
            curUnitChange = new UnitChange(src, sUnitID, tUnitID, numerator, denominator);
            changes.add(curUnitChange);
        } else {
            curUnitChange.setValue(numerator, denominator);
        }
    }

    /**
     * Appends without checking for an existing key; a null argument leaves both the list and the
     * current entry unchanged.
     */
    public void addUnitChange(UnitChange changeX) {
        if (null == changeX) {
            return;
        }

        curUnitChange = changeX;
        changes.add(curUnitChange);
    }

    /**
     * On a new key, qty is ignored. On a match, qty is scaled to three decimals as an int and both
     * parts are added multiplied by it: qty 2.5 becomes 2500, so ratio 1/4 adds 2500/10000. The
     * arithmetic is plain int, so it wraps silently once a product leaves int range, and a null
     * qty fails on the match path.
     */
    public void addCurUnitChange(String src, Long sUnitID, Long tUnitID, int numerator, int denominator,
            BigDecimal qty) {
        boolean bFound = false;
        for (UnitChange change : changes) {
            if (change.src.equalsIgnoreCase(src) && change.sUnitID.equals(sUnitID)) {
                curUnitChange = change;
                bFound = true;
                break;
            }
        }
        if (!bFound) { // 没有找到
            curUnitChange = new UnitChange(src, sUnitID, tUnitID, numerator, denominator);
            changes.add(curUnitChange);
        } else {
            int integer = 3; //TODO 精度问题
            BigDecimal intResult = qty;
            intResult = intResult.multiply(BigDecimal.valueOf(Math.pow(10, integer)));
            int newQty = TypeConvertor.toInteger(intResult);
            int newNumerator = numerator * newQty;
            int newDenominator = denominator * newQty;
            curUnitChange.AddValue(newNumerator, newDenominator);
        }
    }

    public int getChangSize() {
        return changes.size();
    }

    /**
     * A "BILL_" match returns at once. For the "EGS_Material_Unit_" test, the last matching entry
     * becomes current.
     */
    public boolean setCurUnitChange(Long unitID) {
        // When nothing matches, false is returned and the current entry stays as it was.
        boolean bFound = false;
        for (UnitChange change : changes) {
            if (change.src.equalsIgnoreCase("BILL_" + unitID)) {
                curUnitChange = change;
                return true;
            }
            else if (change.src.equalsIgnoreCase("EGS_Material_Unit_" + unitID)) {
                curUnitChange = change;
                bFound = true;
            }
        }
        return bFound;
    }

    public UnitChange getCurUnitChange() {
        return curUnitChange;
    }

    public UnitChange getUnitChange(String src) {
        for (UnitChange change : changes) {
            if (change.src.equalsIgnoreCase(src)) {
                return change;
            }
        }
        return null;
    }

    /**
     * Matches on source unit alone, whatever the src or target; the first entry added wins, and a
     * null unitID never matches.
     */
    public UnitChange getUnitChange(Long unitID) {
        for (UnitChange change : changes) {
            if (change.sUnitID.equals(unitID)) {
                return change;
            }
        }
        return null;
    }

    public String toString() {
        StringBuilder strBld = new StringBuilder(100);
        try {
            for (UnitChange change : changes) {
                strBld.append(change.toString()).append("\n");
            }
        } catch (Throwable e) {
            LogSvr.getInstance().error(e.getMessage(), e);
        }

        return strBld.toString();
    }
}
