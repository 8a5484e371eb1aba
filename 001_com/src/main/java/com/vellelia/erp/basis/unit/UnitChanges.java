/*
 * Collects unit conversion ratios, one UnitChange per source tag and unit, from two sources. Batch
 * characteristics of a bill are stored under "BILL_"+unitID and the material's unit table under
 * "EGS_Material_Unit_"+unitID. curUnitChange is a shared cursor: selectChange points it at the
 * entry being written, and setCurUnitChange points it at the entry a caller should read. A caller
 * reads curUnitChange only after setCurUnitChange has returned true.
 */
package com.vellelia.erp.basis.unit;

import com.vellelia.erp.billentity.EGS_Material_Unit;
import com.vellelia.erp.billentity.EGS_Material_UnitPerPro;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UnitChanges {

	List<UnitChange> changes = new ArrayList<UnitChange>();
	public UnitChange curUnitChange;
	public RichDocumentContext _context;

	public UnitChanges(RichDocumentContext context) {
		_context = context;
	}

	/**
	 * Find-or-create. The tag is matched ignoring case and the unit ID by equals; if nothing
	 * matches, a new entry with ratio 0/0 is appended. Either way the entry becomes curUnitChange.
	 */
	private  void selectChange(String src, Long UnitID) {
		for (UnitChange curUnitChange : changes) {
			if (curUnitChange.src.equalsIgnoreCase(src)
					&& curUnitChange.UnitID.equals(UnitID)) {
				this.curUnitChange = curUnitChange;
				return;
			}
		}
		this.curUnitChange = new UnitChange();
		curUnitChange.src = src;
		curUnitChange.UnitID = UnitID;
		changes.add(curUnitChange);
	}

	/**
	 * A bill entry wins: it returns at once. A material entry is only remembered while the scan
	 * goes on, so a later bill entry still replaces it. If neither tag matches, it returns false
	 * and curUnitChange is left as it was.
	 */
	public boolean setCurUnitChange(Long UnitID) {
		boolean flag = false;
		for (UnitChange curUnitChange : changes) {
			if (curUnitChange.src.equalsIgnoreCase("BILL_" + UnitID)) {
				this.curUnitChange = curUnitChange;
				return true;
			} else if (curUnitChange.src.equalsIgnoreCase("EGS_Material_Unit_"+UnitID)) {
				this.curUnitChange = curUnitChange;
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 获取批次无差异的单位量
	 * @param BillId
	 * @param MaterialID
	 * @param batchCode
	 * @param count
	 * @throws Throwable
	 */
	public void getBatchCodeUnitChangeAvg(Long BillId, Long MaterialID, String batchCode, BigDecimal count) throws Throwable {
		// An empty batch code or "_" records nothing.
		if (batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
			return;
		}
		BatchCodeFormula bcf = new BatchCodeFormula(_context);
		List<EMM_BillCharacteristic> lchc = bcf.getBatchCodeData(BillId, MaterialID,
				batchCode).emm_billCharacteristics();
		for (EMM_BillCharacteristic chcs : lchc) {
			// Characteristics without a positive ID carry no unit data and are skipped.
			if (chcs.getCharacteristicID() <= 0) {
				continue;
			}
			List<EGS_Material_UnitPerPro> lmups = EGS_Material_UnitPerPro.loader(_context).POID(MaterialID).UnitCharacteristicID(chcs.getCharacteristicID()).loadList();
			if (null == lmups) {
				continue;
			}
			for (EGS_Material_UnitPerPro upp : lmups) {
				// 源头是单据的计算
				Long unitID = upp.getUnit();
				// One bill entry per unit, so repeated calls add into the same entry.
				this.selectChange("BILL_"+ unitID, unitID); 
				BigDecimal numerator = BigDecimal.ZERO;
				BigDecimal denominator = BigDecimal.ZERO;
				// A value of "_" falls back to the per-property plan value.
				if (chcs.getCharacteristicValue().equalsIgnoreCase("_")) {
					numerator = upp.getPlanValue();
				} else {
					numerator = TypeConvertor.toBigDecimal(chcs.getCharacteristicValue());
				}
				// Numerator sums value×count and denominator sums count, so the ratio is a
				// weighted average: value 2 with count 3 and value 4 with count 1 give 10/4 = 2.5.
				this.curUnitChange.numerator = this.curUnitChange.numerator
						.add(numerator.multiply(count));
				this.curUnitChange.denominator = this.curUnitChange.denominator.add(count);
			}
		}

	}

	public void getBatchCodeUnitChange(Long BillId, Long MaterialID,String batchCode) throws Throwable {
		// Weight one per call, so repeated calls average the values equally.
		this.getBatchCodeUnitChangeAvg(BillId, MaterialID, batchCode, BigDecimal.ONE);
	}

	/**
	 * 获取物料单位表的切换量
	 * @param materialID
	 * @throws Throwable
	 */
	public void setMaterial_Unit(final Long materialID) throws Throwable {
		List<EGS_Material_Unit> smus = EGS_Material_Unit.loader(_context).SOID(materialID).loadList();
		if (smus == null) {
			return;
		}

		for (EGS_Material_Unit smu : smus) {
			Long unitID = smu.getUnitID();
			selectChange("EGS_Material_Unit_"+unitID, unitID);
			// Material unit entries are overwritten, not summed, so the latest load wins.
			this.curUnitChange.numerator = smu.getNumerator();
			this.curUnitChange.denominator = smu.getDenominator();
		}

	}
}
