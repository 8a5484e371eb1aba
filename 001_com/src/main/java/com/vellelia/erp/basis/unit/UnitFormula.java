/*
 * Converts quantities between units of measure and works out the numerator, denominator, rate or
 * converted value of a conversion, optionally for a material, batch, unit characteristic or
 * purchase info record. The conversion overloads each fix a mode code (rate, numerator,
 * denominator or value) and an error behaviour, then pass down to the core getMaUnitEx. That core
 * either divides within one unit system, or routes both units through the material's base unit and
 * applies the material's own unit rows and batch unit changes. A failed conversion either throws
 * an Exception or yields 1 or 0, depending on the raiseError and zeroOnError flags. The rest of
 * the class lists a material's allowed units as a comma string, checks unit-system dimensions, and
 * rounds or checks scale using a unit's DecimalRounding.
 */
package com.vellelia.erp.basis.unit;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_UnitSystem;
import com.vellelia.erp.billentity.EGS_Material_Unit;
import com.vellelia.erp.billentity.EGS_Material_UnitPerPro;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.V_UnitSystem;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Holds no state besides the four mode codes; every lookup loads entities again through the mid
 * context, so results reflect the stored data at call time.
 */
public class UnitFormula extends EntityContextAction {

	public UnitFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Converts to the reference unit of the source unit's own unit system with material 0, so it
	 * resolves only within that system; the rate is rounded to the target unit's DecimalPlaces.
	 */
	public BigDecimal getUnitExRate(Long sourceUnitID) throws Throwable {
		BK_Unit unit = BK_Unit.load(this.getMidContext(), sourceUnitID);
		Long unitSystemID = unit.getUnitSystemID();
		BK_UnitSystem unitSystem = BK_UnitSystem.load(this.getMidContext(), unitSystemID);

		return this.getMaUnitEx(sourceUnitID, unitSystem.getUnit(), new Long(0), null, this.exRateMode, true);
	}

	/**
	 * Uses material 0, so units from different unit systems reach the "material cannot be empty"
	 * error and throw.
	 */
	public BigDecimal getUnitExRate(Long sourceUnitID, Long targetUnitID) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, new Long(0), null, this.exRateMode, true);
	}

	/**
	 * The target is the material's base unit, resolved by the three-argument getMaUnitEx.
	 */
	public BigDecimal getMaExRate(Long sourceUnitID, Long materialID) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, materialID, this.exRateMode);
	}

	public BigDecimal getMaExRate(Long sourceUnitID, Long targetUnitID, Long materialID) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, materialID, null, this.exRateMode, true);
	}

	public BigDecimal getUnitExNume(Long sourceUnitID, Long targetUnitID) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, new Long(0), null, this.numeratorMode, true);
	}

	/**
	 * With raiseError false, failures return 1 instead of throwing.
	 */
	public BigDecimal getUnitExNume(Long sourceUnitID, Long targetUnitID, Boolean raiseError) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, new Long(0), null, this.numeratorMode, raiseError);
	}

	public BigDecimal getMaUnitExNume(Long sourceUnitID, Long materialID) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, materialID, this.numeratorMode);
	}

	/**
	 * Passes referenceID down so UnitExData can take the reference into account; characteristic
	 * arguments are blank and the rate is zero, so the characteristic shortcut in the core never
	 * applies here.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public BigDecimal getMaUnitBaNume(Long sourceUnitID, Long targetUnitID, Long materialID, Long referenceID)
			throws Throwable {
		return getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, numeratorMode, BigDecimal.ZERO,
				true, true, false, referenceID, 0L, "", BigDecimal.ZERO);
	}

	/**
	 * Uses the purchase info record's quantities when the record ID is positive; otherwise it
	 * behaves like the four-argument form.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public BigDecimal getMaUnitBaNume(Long sourceUnitID, Long targetUnitID, Long materialID, Long referenceID,
			Long purchaseInfoRecordID) throws Throwable {
		return getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, numeratorMode, BigDecimal.ZERO,
				true, true, false, referenceID, 0L, "", BigDecimal.ZERO, purchaseInfoRecordID);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public BigDecimal getMaUnitExNume(Long sourceUnitID, Long targetUnitID, Long materialID) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, this.numeratorMode, true);
	}

	/**
	 * Same as getMaUnitBaNume, but failures return 1 instead of throwing.
	 */
	public BigDecimal getMaUnitBaNume_NoErr(Long sourceUnitID, Long targetUnitID, Long materialID, Long referenceID)
			throws Throwable {
		return getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, numeratorMode, BigDecimal.ZERO,
				false, true, false, referenceID, 0L, "", BigDecimal.ZERO);
	}

	public BigDecimal getMaUnitExNume_NoErr(Long sourceUnitID, Long targetUnitID, Long materialID) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, this.numeratorMode, false);
	}

	public BigDecimal getMaUnitExNume(Long sourceUnitID, Long targetUnitID, Long materialID, Boolean raiseError)
			throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, this.numeratorMode,
				raiseError);
	}

	/**
	 * When the batch code and IDs are usable and the material has per-batch units, the batch's
	 * UnitChanges adjust the material unit rows.
	 */
	public BigDecimal getMaUnitExNume(String batchCode, Long batchFirstID, Long batchSecondID, Long batchThirdID,
			Long sourceUnitID, Long targetUnitID, Long materialID) throws Throwable {
		return this.getMaUnitEx(batchCode, batchFirstID, batchSecondID, batchThirdID, sourceUnitID, targetUnitID,
				materialID, this.numeratorMode, true);
	}

	public BigDecimal getMaUnitExNume_NoErr(String batchCode, Long batchFirstID, Long batchSecondID,
			Long batchThirdID, Long sourceUnitID, Long targetUnitID, Long materialID) throws Throwable {
		return this.getMaUnitEx(batchCode, batchFirstID, batchSecondID, batchThirdID, sourceUnitID, targetUnitID,
				materialID, this.numeratorMode, false);
	}

	public BigDecimal getUnitExDeno(Long sourceUnitID, Long targetUnitID) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, new Long(0), null, this.denominatorMode, true);
	}

	public BigDecimal getUnitExDeno(Long sourceUnitID, Long targetUnitID, Boolean raiseError) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, new Long(0), null, this.denominatorMode, raiseError);
	}

	public BigDecimal getMaUnitExDeno(Long sourceUnitID, Long materialID) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, materialID, this.denominatorMode);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public BigDecimal getMaUnitBaDeno(Long sourceUnitID, Long targetUnitID, Long materialID, Long referenceID)
			throws Throwable {
		return getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, denominatorMode,
				BigDecimal.ZERO, true, true, false, referenceID, 0L, "", BigDecimal.ZERO);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public BigDecimal getMaUnitBaDeno(Long sourceUnitID, Long targetUnitID, Long materialID, Long referenceID,
			Long purchaseInfoRecordID) throws Throwable {
		return getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, denominatorMode,
				BigDecimal.ZERO, true, true, false, referenceID, 0L, "", BigDecimal.ZERO, purchaseInfoRecordID);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public BigDecimal getMaUnitExDeno(Long sourceUnitID, Long targetUnitID, Long materialID) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, this.denominatorMode,
				true);
	}

	public BigDecimal getMaUnitBaDeno_NoErr(Long sourceUnitID, Long targetUnitID, Long materialID, Long referenceID)
			throws Throwable {
		return getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, denominatorMode,
				BigDecimal.ZERO, false, true, false, referenceID, 0L, "", BigDecimal.ZERO);
	}

	public BigDecimal getMaUnitExDeno_NoErr(Long sourceUnitID, Long targetUnitID, Long materialID) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, this.denominatorMode,
				false);
	}

	public BigDecimal getMaUnitExDeno(Long sourceUnitID, Long targetUnitID, Long materialID, boolean raiseError)
			throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, this.denominatorMode,
				raiseError);
	}

	public BigDecimal getMaUnitExDeno(String batchCode, Long batchFirstID, Long batchSecondID, Long batchThirdID,
			Long sourceUnitID, Long targetUnitID, Long materialID) throws Throwable {
		return this.getMaUnitEx(batchCode, batchFirstID, batchSecondID, batchThirdID, sourceUnitID, targetUnitID,
				materialID, this.denominatorMode, true);
	}

	public BigDecimal getMaUnitExDeno_NoErr(String batchCode, Long batchFirstID, Long batchSecondID,
			Long batchThirdID, Long sourceUnitID, Long targetUnitID, Long materialID) throws Throwable {
		return this.getMaUnitEx(batchCode, batchFirstID, batchSecondID, batchThirdID, sourceUnitID, targetUnitID,
				materialID, this.denominatorMode, false);
	}

	/**
	 * Converts value into the reference unit of the source unit's system and rounds the result to
	 * that unit's DecimalRounding.
	 */
	public BigDecimal getUnitExValue(Long sourceUnitID, BigDecimal value) throws Throwable {
		BK_Unit unit = BK_Unit.load(this.getMidContext(), sourceUnitID);
		Long unitSystemID = unit.getUnitSystemID();
		BK_UnitSystem unitSystem = BK_UnitSystem.load(this.getMidContext(), unitSystemID);

		return this.getMaUnitEx(sourceUnitID, unitSystem.getUnit(), new Long(0), null, this.valueMode, value, true,
				true);
	}

	public BigDecimal getUnitExValue(Long sourceUnitID, Long targetUnitID, BigDecimal value) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, new Long(0), null, this.valueMode, value, true, true);
	}

	public BigDecimal getMaUnitExValue(Long sourceUnitID, Long materialID, BigDecimal value) throws Throwable {
		return this.getMaUnitExValue(sourceUnitID, materialID, value, true);
	}

	/**
	 * roundByUnit false keeps 9 decimal places instead of the base unit's DecimalRounding.
	 */
	public BigDecimal getMaUnitExValue(Long sourceUnitID, Long materialID, BigDecimal value, boolean roundByUnit)
			throws Throwable {
		BK_Material material = BK_Material.load(this.getMidContext(), materialID);
		return this.getMaUnitEx(sourceUnitID, material.getBaseUnitID(), materialID, null, this.valueMode, value, true,
				roundByUnit);
	}

	public BigDecimal getMaterialExValue(Long materialID, Long sourceUnitID, Long targetUnitID, BigDecimal value)
			throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, materialID, null, this.valueMode, value, true, true);
	}

	/**
	 * Unlike getMaterialExValue, the caller chooses whether failures throw or return 1.
	 */
	public BigDecimal getMaterialExValue2(Long materialID, Long sourceUnitID, Long targetUnitID, BigDecimal value,
			boolean raiseError) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, materialID, null, this.valueMode, value, raiseError, true);
	}

	/**
	 * Mode codes read by the core branches; checkUnitConverter passes the literal 1 for
	 * numeratorMode, so renumbering these would change its behaviour.
	 */
	int exRateMode = 0;
	int numeratorMode = 1;
	int denominatorMode = 2;
	int valueMode = 3;

	/**
	 * A materialID of 0 passes the guard, but a negative one or a non-positive unit is rejected;
	 * the target is always the material's base unit.
	 */
	public BigDecimal getMaUnitEx(Long unitID, Long materialID, int mode) throws Throwable {
		Boolean raiseError = true;
		if (unitID <= 0L || materialID < 0L) {
			return this.raiseOrOne("目标或源单位不合法", raiseError);
		} else {
			BK_Material material = BK_Material.load(this.getMidContext(), materialID);
			return this.getMaUnitEx(unitID, material.getBaseUnitID(), materialID, null, mode, raiseError);
		}
	}

	/**
	 * The guard failure returns 1 through raiseOrOne, while failures inside the core return 0
	 * because getMaUnitEx_NoErrForZero sets zeroOnError.
	 */
	public BigDecimal getMaUnitEx_NoErr(Long unitID, Long materialID, int mode) throws Throwable {
		Boolean raiseError = false;
		if (unitID <= 0L || materialID < 0L) {
			return this.raiseOrOne("目标或源单位不合法", raiseError);
		} else {
			BK_Material material = BK_Material.load(this.getMidContext(), materialID);
			return this.getMaUnitEx_NoErrForZero(unitID, material.getBaseUnitID(), materialID, null, mode,
					raiseError);
		}
	}

	public BigDecimal getMaUnitEx(String batchCode, Long batchFirstID, Long batchSecondID, Long batchThirdID,
			Long sourceUnitID, Long targetUnitID, Long materialID, int mode, Boolean raiseError) throws Throwable {
		// Falls back to the plain conversion with no batch changes when there is no batch code,
		// the first batch ID is negative, the units match or no material is given.
		if (ERPStringUtil.isBlankOrNull(batchCode) || batchFirstID < 0L || targetUnitID.equals(sourceUnitID)
				|| materialID <= 0L) {
			return this.getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, mode, raiseError);
		} else {
			BK_Material material = BK_Material.load(this.getMidContext(), materialID);
			UnitChanges unitChanges = null;
			// Only materials flagged IsUnitPerPro get batch-specific UnitChanges; for the others
			// unitChanges stays null.
			if (material.getIsUnitPerPro() == 1) {
				BatchCodeFormula unitExNumeFormula = new BatchCodeFormula(this.getMidContext());
				unitChanges = unitExNumeFormula.getUnitChanges(batchCode, batchFirstID, batchSecondID, batchThirdID);
			}

			return this.getMaUnitEx(sourceUnitID, targetUnitID, materialID, unitChanges, mode, raiseError);
		}
	}

	/**
	 * Defaults to a value of ONE, rounding by unit and returning 1 on non-raised errors.
	 */
	public BigDecimal getMaUnitEx(Long sourceUnitID, Long targetUnitID, Long materialID, UnitChanges unitChanges,
			int mode, Boolean raiseError) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, materialID, unitChanges, mode, BigDecimal.ONE, raiseError,
				true);
	}

	public BigDecimal getMaUnitEx_NoErrForZero(Long sourceUnitID, Long targetUnitID, Long materialID,
			UnitChanges unitChanges, int mode, boolean raiseError) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, materialID, unitChanges, mode, BigDecimal.ONE, raiseError,
				true, true);
	}

	public BigDecimal getMaUnitEx(Long sourceUnitID, Long targetUnitID, Long materialID, UnitChanges unitChanges,
			int mode, BigDecimal value, boolean raiseError, boolean roundByUnit) throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, materialID, unitChanges, mode, value,
				Boolean.valueOf(raiseError), roundByUnit, false);
	}

	/**
	 * Supplies a zero reference, no characteristic and a zero characteristicRate; because the rate
	 * is below 1, the characteristic shortcut is skipped.
	 */
	public BigDecimal getMaUnitEx(Long sourceUnitID, Long targetUnitID, Long materialID, UnitChanges unitChanges,
			int mode, BigDecimal value, Boolean raiseError, boolean roundByUnit, boolean zeroOnError)
			throws Throwable {
		return this.getMaUnitEx(sourceUnitID, targetUnitID, materialID, unitChanges, mode, value, raiseError,
				roundByUnit, zeroOnError, 0L, 0L, "", BigDecimal.ZERO);
	}

	public BigDecimal getMaUnitEx(Long sourceUnitID, Long targetUnitID, Long materialID, UnitChanges unitChanges,
			int mode, BigDecimal value, Boolean raiseError, boolean roundByUnit, boolean zeroOnError,
			Long referenceID, Long unitCharacteristicID, String characteristicValue, BigDecimal characteristicRate)
			throws Throwable {
		// Both IDs must be positive; a zero or negative ID goes to raiseOrFallback.
		if (sourceUnitID > 0L && targetUnitID > 0L) {
			if (sourceUnitID.equals(targetUnitID)) {
				// Identical units short-circuit: value mode returns the value unrounded, and every
				// other mode returns 1.
				return mode == this.valueMode ? value : BigDecimal.ONE;
			} else {
				// Each side gets its own UnitExData; later getEXRate calls fill in its numerator
				// and denominator toward a reference unit.
				UnitExData unitExData_s = new UnitExData(this.getMidContext(), sourceUnitID, referenceID,
						unitCharacteristicID, characteristicValue, materialID);
				UnitExData unitExData_t = new UnitExData(this.getMidContext(), targetUnitID, referenceID,
						unitCharacteristicID, characteristicValue, materialID);
				// When the source is in characteristic mode (3), the material's characteristic row
				// supplies the unit the characteristic is tied to.
				if (unitExData_s.getMode() == 3) {
					EGS_Material_UnitPerPro ucmaterial = EGS_Material_UnitPerPro.loader(this._context)
							.SOID(materialID).UnitCharacteristicID(unitCharacteristicID).load();
					if (ucmaterial != null && ucmaterial.getUnit() > 0) {
						// 源单位与特征单位不能按计量体系换算时，直接使用传入的换算值
						UnitExData uc_unitExData = new UnitExData(this.getMidContext(), ucmaterial.getUnit());
						// The rate passed in is returned as it is, whatever the mode, only when
						// the source is not the characteristic unit, cannot be converted by unit
						// system (different system or non-system source) and the rate is at least
						// 1.
						if (!unitExData_s.getSourceUnitID().equals(uc_unitExData.getSourceUnitID())
								&& ((!unitExData_s.getUnitSystemID().equals(uc_unitExData.getUnitSystemID()))
										|| unitExData_s.getIsNonUnitSystem_S())
								&& BigDecimal.ONE.compareTo(characteristicRate) <= 0) {
							return characteristicRate;
						}
					}

				}

				// Same-system path: conversion needs no material, unless the source's system is
				// flagged as non-system.
				if (unitExData_s.getUnitSystemID().equals(unitExData_t.getUnitSystemID())
						&& !unitExData_s.getIsNonUnitSystem_S()) {
					// Fills unitExData_s with the source-to-target ratio, so numerator and
					// denominator below describe the direct conversion.
					unitExData_s.getEXRate(unitExData_t.sourceUnit);
					if (mode == this.numeratorMode) {
						return unitExData_s.getNumerator();
					} else if (mode == this.denominatorMode) {
						return unitExData_s.getDenominator();
					} else if (mode == this.exRateMode) {
						// The rate is rounded half-up to the target unit's DecimalPlaces; for
						// example, numerator 1 and denominator 3 with 4 places give 0.3333.
						return unitExData_s.getNumerator().divide(unitExData_s.getDenominator(),
								unitExData_t.sourceUnit.getDecimalPlaces(), BigDecimal.ROUND_HALF_UP);
					} else {
						// Any mode other than the three above is handled as value mode. Numerator
						// 1000, denominator 1 and value 2.5 give 2500, scaled to the target's
						// DecimalRounding when roundByUnit is set, otherwise to 9 places.
						return mode == this.valueMode && roundByUnit
								? unitExData_s.getNumerator().multiply(value).divide(unitExData_s.getDenominator(),
										unitExData_t.sourceUnit.getDecimalRounding(), BigDecimal.ROUND_HALF_UP)
								: unitExData_s.getNumerator().multiply(value).divide(unitExData_s.getDenominator(), 9,
										BigDecimal.ROUND_HALF_UP);
					}
				} else if (materialID <= 0L) {
					// Units from different systems can only be linked through a material's base
					// unit, so material 0 fails here.
					return this.raiseOrFallback("源单位与目标单位不为同一计量体系时,物料不能为空", raiseError, zeroOnError);
				} else {
					BK_Material material = BK_Material.load(this.getMidContext(), materialID);
					Long baseUnit = material.getBaseUnitID();
					BK_Unit baseU = BK_Unit.loader(this.getMidContext()).load(baseUnit);
					// First maps each side to the base unit through its unit system; this only
					// succeeds when the unit shares the base unit's system.
					unitExData_s.getEXRate(baseU);
					unitExData_t.getEXRate(baseU);
					// For materials with their own unit rows, a matching row overrides the
					// system-based ratio, with batch UnitChanges applied when present.
					if (material.getIsHasUnit() == 1) {
						List<EGS_Material_Unit> MaUn = EGS_Material_Unit.loader(this.getMidContext()).SOID(materialID)
								.loadList();
						if (MaUn != null && CollectionUtils.isNotEmpty(MaUn)) {
							EGS_Material_Unit item1 = this.findUnitInList(unitExData_s, MaUn, baseUnit);
							if (item1 != null) {
								unitExData_s.getEXRate(unitExData_s.sourceUnit, item1, baseUnit, unitChanges);
							}

							EGS_Material_Unit item2 = this.findUnitInList(unitExData_t, MaUn, baseUnit);
							if (item2 != null) {
								unitExData_t.getEXRate(unitExData_t.sourceUnit, item2, baseUnit, unitChanges);
							}
						}
					}

					// Both sides must end at the base unit; otherwise no conversion path exists
					// and the error message names both units.
					if (unitExData_s.getTargetUnitID().equals(baseUnit)
							&& unitExData_t.getTargetUnitID().equals(baseUnit)) {
						if (mode == this.numeratorMode) {
							// The source ratio to base (Ns/Ds) is divided by the target ratio to
							// base (Nt/Dt). A box of 12 pieces to a pack of 6 gives numerator
							// 12×1, denominator 1×6 and a rate of 2.
							return unitExData_s.getNumerator().multiply(unitExData_t.getDenominator());
						} else if (mode == this.denominatorMode) {
							return unitExData_s.getDenominator().multiply(unitExData_t.getNumerator());
						} else if (mode == this.exRateMode) {
							return unitExData_s.getNumerator().multiply(unitExData_t.getDenominator()).divide(
									unitExData_s.getDenominator().multiply(unitExData_t.getNumerator()),
									unitExData_t.sourceUnit.getDecimalPlaces(), BigDecimal.ROUND_HALF_UP);
						} else {
							return roundByUnit ? unitExData_s.getNumerator().multiply(unitExData_t.getDenominator())
									.multiply(value)
									.divide(unitExData_s.getDenominator().multiply(unitExData_t.getNumerator()),
											unitExData_t.sourceUnit.getDecimalRounding(), BigDecimal.ROUND_HALF_UP)
									: unitExData_s.getNumerator().multiply(unitExData_t.getDenominator()).multiply(value)
											.divide(unitExData_s.getDenominator().multiply(unitExData_t.getNumerator()),
													9, BigDecimal.ROUND_HALF_UP);
						}
					} else {
						return this.raiseOrFallback("源单位" + unitExData_s.sourceUnit.getName() + "与目标单位"
								+ unitExData_t.sourceUnit.getName() + "无法换算，请确认单位换算关系", raiseError, zeroOnError);
					}
				}
			}
		} else {
			return this.raiseOrFallback("目标或源单位不合法", raiseError, zeroOnError);
		}
	}

	public BigDecimal getMaUnitEx(Long sourceUnitID, Long targetUnitID, Long materialID, UnitChanges unitChanges,
			int mode, BigDecimal value, Boolean raiseError, boolean roundByUnit, boolean zeroOnError,
			Long referenceID, Long unitCharacteristicID, String characteristicValue, BigDecimal characteristicRate,
			Long purchaseInfoRecordID) throws Throwable {
		// Purchase-record variant; the record's basis and purchase quantities define the ratio
		// instead of the material unit rows.
		UnitExData unitExData_s = new UnitExData(this.getMidContext(), sourceUnitID, referenceID, unitCharacteristicID,
				characteristicValue, materialID);
		UnitExData unitExData_t = new UnitExData(this.getMidContext(), targetUnitID, referenceID, unitCharacteristicID,
				characteristicValue, materialID);

		// A record ID of zero or less falls back to the 13-argument core, raising errors and
		// keeping referenceID.
		if (purchaseInfoRecordID <= 0) {
			return getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, mode, BigDecimal.ZERO, true,
					true, false, referenceID, 0L, "", BigDecimal.ZERO);
		}
		EMM_PurchaseInfoRecordHead pu = EMM_PurchaseInfoRecordHead.load(getMidContext(), purchaseInfoRecordID);
		Long quantUnit = pu.getPurchaseUnitID();
		Long baseUnit = pu.getBasisUnit();

		BigDecimal base = pu.getBasisQuantity();
		BigDecimal quant = pu.getPurchaseQuantity();

		// The record ratio is used only when the record has a purchase quantity and a non-zero
		// material; otherwise the code falls back as at the top.
		if (pu.getPurchaseQuantity() != null && pu.getMaterialID() != 0) {

			// Each side is mapped through the record's purchase unit and basis unit, then combined
			// with the same cross-multiplication as the core's base-unit path.
			unitExData_s.getEXRate(unitExData_s.sourceUnit, base, quant, quantUnit, baseUnit, unitChanges);
			unitExData_t.getEXRate(unitExData_t.sourceUnit, base, quant, quantUnit, baseUnit, unitChanges);

			if (mode == this.numeratorMode) {
				return unitExData_s.getNumerator().multiply(unitExData_t.getDenominator());
			} else if (mode == this.denominatorMode) {
				return unitExData_s.getDenominator().multiply(unitExData_t.getNumerator());
			} else if (mode == this.exRateMode) {
				return unitExData_s.getNumerator().multiply(unitExData_t.getDenominator()).divide(
						unitExData_s.getDenominator().multiply(unitExData_t.getNumerator()),
						unitExData_t.sourceUnit.getDecimalPlaces(), BigDecimal.ROUND_HALF_UP);
			}
			return roundByUnit
					? unitExData_s.getNumerator().multiply(unitExData_t.getDenominator()).multiply(value)
							.divide(unitExData_s.getDenominator().multiply(unitExData_t.getNumerator()),
									unitExData_t.sourceUnit.getDecimalRounding(), BigDecimal.ROUND_HALF_UP)
					: unitExData_s.getNumerator().multiply(unitExData_t.getDenominator()).multiply(value).divide(
							unitExData_s.getDenominator().multiply(unitExData_t.getNumerator()), 9,
							BigDecimal.ROUND_HALF_UP);

		}

		return getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, mode, BigDecimal.ZERO, true,
				true, false, referenceID, 0L, "", BigDecimal.ZERO);
	}

	/**
	 * Returns null when the unit already sits at the base unit, since it needs no material row. An
	 * exact unit ID match wins at once; otherwise the last row whose unit shares the unit system
	 * is used, and one BK_Unit is loaded for each row checked.
	 */
	private EGS_Material_Unit findUnitInList(UnitExData unitExData, List<EGS_Material_Unit> MaUn, Long baseUnit)
			throws Throwable {
		if (unitExData.getTargetUnitID().equals(baseUnit)) {
			return null;
		}
		EGS_Material_Unit returnMaUn = null;
		for (EGS_Material_Unit item : MaUn) {
			if (item.getUnitID().equals(unitExData.getSourceUnitID())) {
				return item;
			}
			BK_Unit in = BK_Unit.load(_context, item.getUnitID());
			if (unitExData.getUnitSystemID().equals(in.getUnitSystemID())) {
				returnMaUn = item;
			}
		}
		return returnMaUn;
	}

	/**
	 * raiseError takes priority; with it off, zeroOnError picks 0 over 1 as the fallback.
	 */
	private BigDecimal raiseOrFallback(String message, Boolean raiseError, Boolean zeroOnError) throws Throwable {
		if (raiseError) {
			throw new Exception(message);
		} else {
			if (zeroOnError) {
				return BigDecimal.ZERO;
			} else {
				return BigDecimal.ONE;
			}
		}
	}

	/**
	 * Used by entry guards that report failures as 1, never 0.
	 */
	private BigDecimal raiseOrOne(String message, Boolean raiseError) throws Throwable {
		return this.raiseOrFallback(message, raiseError, false);
	}

	/**
	 * Returns "0" for a negative or missing material, while the two-argument form uses "-1" for a
	 * non-positive or missing material.
	 */
	public String getUnitFmMaterial(Long materialID) throws Throwable {
		if (materialID < 0L) {
			return "0";
		}
		BK_Material material = BK_Material.loader(this.getMidContext()).OID(materialID).load();
		if (material == null) {
			return "0";
		}
		return this.getUnitFmMaterial(materialID, material.getBaseUnitID());
	}

	/**
	 * The base unit ID leads the string, followed by the collected IDs joined with commas in
	 * HashSet order, which is unspecified.
	 */
	public String getUnitFmMaterial(Long materialID, Long baseUnitID) throws Throwable {
		HashSet<Long> unitSet = new HashSet();
		HashSet<Long> unitSystemSet = new HashSet();
		if (materialID <= 0L) {
			return "-1";
		}
		String result = baseUnitID + "";
		BK_Material uomaterial = BK_Material.loader(this.getMidContext()).OID(materialID).load();
		if (null == uomaterial) {
			return "-1";
		}
		// 处理基础计量单位
		this.collectUnitIds(unitSet, unitSystemSet, baseUnitID);

		// 处理单位
		if (uomaterial.getIsHasUnit() == 1) {
			List<EGS_Material_Unit> maUnitList = EGS_Material_Unit.loader(this.getMidContext()).SOID(materialID)
					.loadList();
			if (maUnitList != null) {
				for (EGS_Material_Unit maunit : maUnitList) {
					this.collectUnitIds(unitSet, unitSystemSet, maunit.getUnitID());
				}
			}
		}
		Iterator uoitr = unitSet.iterator();
		while (uoitr.hasNext()) {
			result += "," + uoitr.next();
		}
		return result;
	}

	/**
	 * A unit in a non-system unit system adds only itself; a unit in any other system adds every
	 * unit of that system, since those convert among themselves.
	 */
	private void collectUnitIds(HashSet<Long> unitSet, HashSet<Long> unitSystemSet, Long unitID) throws Throwable {
		if (unitID <= 0L) {
			return;
		}
		Long unitSystemID = BK_Unit.load(this.getMidContext(), unitID).getUnitSystemID();
		if (unitSystemSet.contains(unitSystemID)) {
			return;
		}
		BK_UnitSystem uoUS = BK_UnitSystem.load(this.getMidContext(), unitSystemID);
		if (uoUS.getIsNonSystem() == 1) {
			if (!unitSet.contains(unitID)) {
				unitSet.add(unitID);
			}
		} else {
			List<BK_Unit> bunit = BK_Unit.loader(this.getMidContext()).UnitSystemID(unitSystemID).loadList();
			if (bunit != null) {
				Long tempID;
				for (int i = 0; i < bunit.size(); i++) {
					tempID = bunit.get(i).getOID();
					if (!unitSet.contains(tempID)) {
						unitSet.add(tempID);
					}
				}
			}
		}
		return;
	}

	/**
	 * When the source and target systems differ in their length dimension, getEXRate_Mul is
	 * applied (target length − 1) times, so a length of 3 means two calls and a length of 0 or 1
	 * means none. The value is then converted from the resulting base unit and scaled by its ratio
	 * to 2 places.
	 */
	public BigDecimal getMaterialExValue(Long materialID, Long sourceUnitID, Long targetUnitID,
			Long targetUnitSystemID, BigDecimal value) throws Throwable {
		Long unitSystemID_s = BK_Unit.load(this.getMidContext(), sourceUnitID).getUnitSystemID();
		BK_UnitSystem unitSystem_s = BK_UnitSystem.load(this.getMidContext(), unitSystemID_s);
		BK_UnitSystem unitSystem_t = BK_UnitSystem.load(this.getMidContext(), targetUnitSystemID);
		UnitExData unitExData_m = new UnitExData(this.getMidContext(), sourceUnitID);

		if (unitSystem_s.getUnitLength() != unitSystem_t.getUnitLength()) {
			int loop = unitSystem_t.getUnitLength() - 1;
			for (int i = 0; i < loop; i++) {
				unitExData_m.getEXRate_Mul(sourceUnitID);
			}
		}
		return this.getMaterialExValue(materialID, unitExData_m.getBaseUnitID(), targetUnitID, value)
				.multiply(unitExData_m.getNumerator())
				.divide(unitExData_m.getDenominator(), 2, IIntegrationConst.RoundingMode);
	}

	/**
	 * A unit system counts as non-system when all seven dimension fields are zero.
	 */
	public boolean IsNonUnitSystem(Long unitSystemID) throws Throwable {
		BK_UnitSystem uosys = BK_UnitSystem.loader(this.getMidContext()).load(unitSystemID);

		if (uosys.getUnitLength() == 0 && uosys.getUnitMass() == 0 && uosys.getUnitTime() == 0
				&& uosys.getUnitCurrent() == 0 && uosys.getUnitTemperature() == 0 && uosys.getUnitMoleQuantity() == 0
				&& uosys.getUnitLuminosity() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * True only when the IsTemperatureRel flag is 1.
	 */
	public boolean IsTempSpec(Long unitSystemID) throws Throwable {
		BK_UnitSystem uosys = BK_UnitSystem.loader(this.getMidContext()).load(unitSystemID);
		if (uosys.getIsTemperatureRel() == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True only when the IsPressureRel flag is 1.
	 */
	public boolean IsPressSpec(Long unitSystemID) throws Throwable {
		BK_UnitSystem uosys = BK_UnitSystem.loader(this.getMidContext()).load(unitSystemID);
		if (uosys.getIsPressureRel() == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The lookup matches all seven dimensions, and only the first row found is
	 * compared. Apart from throwing on a clash, this always returns false, so callers learn of a
	 * conflict only through the exception.
	 */
	public boolean UnitSystemDemCheck(BK_UnitSystem uosys) throws Throwable {
		List<BK_UnitSystem> bkunit = BK_UnitSystem.loader(this.getMidContext()).UnitLength(uosys.getUnitLength())
				.UnitMass(uosys.getUnitMass()).UnitTime(uosys.getUnitTime()).UnitCurrent(uosys.getUnitCurrent())
				.UnitTemperature(uosys.getUnitTemperature()).UnitMoleQuantity(uosys.getUnitMoleQuantity())
				.UnitLuminosity(uosys.getUnitLuminosity()).loadList();
		if (null != bkunit && bkunit.size() != 0) {
			BK_UnitSystem unittmp = bkunit.get(0);
			if (!unittmp.getOID().equals(uosys.getOID())) {
				throw new Exception("尺寸 存在相同维度尺寸" + unittmp.getCode());
			}
		}
		return false;
	}

	/**
	 * Unit 0 yields zero whatever the value. BigDecimal rounding constants 0 to 6 are accepted,
	 * and anything else, including ROUND_UNNECESSARY (7), throws; the scale comes from the unit's
	 * DecimalRounding.
	 */
	public BigDecimal setScaleByUnit(BigDecimal value, Long unitID, int roundingMode) throws Throwable {
		if (unitID == 0) {
			return BigDecimal.ZERO;
		}
		int roundMode = 0;
		if (roundingMode > 6 || roundingMode < 0) {
			throw new Exception("尺寸 非指明舍入方式");
		} else if (roundingMode == BigDecimal.ROUND_CEILING) {
			BK_Unit u = BK_Unit.load(this.getMidContext(), unitID);
			return value.setScale(u.getDecimalRounding(), roundingMode);
		} else if (roundingMode == BigDecimal.ROUND_FLOOR) {
			BK_Unit u = BK_Unit.load(this.getMidContext(), unitID);
			return value.setScale(u.getDecimalRounding(), roundingMode);
		} else {
			BK_Unit u = BK_Unit.load(this.getMidContext(), unitID);
			return value.setScale(u.getDecimalRounding(), roundingMode);
		}
	}

	/**
	 * Reads the unit system being edited from the current document and runs the dimension clash
	 * check on it.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean UnitSystemDemCheck() throws Throwable {
		BK_UnitSystem uosys = V_UnitSystem.parseDocument(this.getDocument()).bk_unitSystem();
		return UnitSystemDemCheck(uosys);
	}

	/**
	 * True means the value carries more decimals than the unit allows: 1.2300 strips to scale 2,
	 * which exceeds a DecimalRounding of 1.
	 */
	public boolean checkScaleByUnitID(BigDecimal value, Long unitID) throws Throwable {
		if (unitID == 0) {
			throw new Exception("计量单位不能为空");
		}
		BK_Unit u = BK_Unit.load(this.getMidContext(), unitID);
		int roundMode = u.getDecimalRounding();
		if (value.stripTrailingZeros().scale() > roundMode) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Maps the unit's DecimalRounding setting to a rounding constant, giving ROUND_HALF_UP only
	 * for the setting 3 and ROUND_UP for every other setting.
	 */
	public int getRoundingMode(Long unitID) throws Throwable {
		if (unitID == 0) {
			throw new Exception("计量单位不能为空");
		}
		BK_Unit u = BK_Unit.load(this.getMidContext(), unitID);
		int roundingMode = u.getDecimalRounding();
		if (roundingMode == 3) {
			return BigDecimal.ROUND_HALF_UP;
		} else {
			return BigDecimal.ROUND_UP;
		}
	}

	/**
	 * Characteristic-aware numerator with no reference; failures return 1, and a rate of at least
	 * 1 can be returned directly by the characteristic shortcut.
	 */
	public BigDecimal getMaUnitChNume_NoErr(Long sourceUnitID, Long targetUnitID, Long materialID,
			String characteristicValue, Long unitCharacteristicID, BigDecimal characteristicRate) throws Throwable {
		return getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, numeratorMode, BigDecimal.ZERO,
				false, true, false, 0L, unitCharacteristicID, characteristicValue, characteristicRate);
	}

	public BigDecimal getMaUnitChDeno_NoErr(Long sourceUnitID, Long targetUnitID, Long materialID,
			String characteristicValue, Long unitCharacteristicID, BigDecimal characteristicRate) throws Throwable {
		return getMaUnitEx(sourceUnitID, targetUnitID, materialID, (UnitChanges) null, denominatorMode,
				BigDecimal.ZERO, false, true, false, 0L, unitCharacteristicID, characteristicValue,
				characteristicRate);
	}

	/**
	 * Runs a numerator-mode conversion that raises, on a new instance over the same context; any
	 * Exception means no conversion path. Throwables that are not Exceptions still propagate.
	 */
	public boolean checkUnitConverter(Long sourceUnit, Long targetUnit, Long material) throws Throwable {
		UnitFormula rxpressionCheck = new UnitFormula(this.getMidContext());
		try {
			rxpressionCheck.getMaUnitEx(sourceUnit, targetUnit, material, null, 1, true);
		} catch (Exception e) {
			return false;
		}
		return true;
	}


	/**
	 * 物料单位到基本单位换算的分子（有批次时按批次的换算关系）
	 */
	public int getNume4MaTunitBatch(Long unitID, Long baseUnitID, Long materialID, Long batchCodeSOID) throws Throwable {
		// intValue drops any fractional part of the numerator, and values beyond the int range do
		// not fit.
		return getMaUnitBaNume(unitID, baseUnitID, materialID, batchCodeSOID).intValue();
	}

	/**
	 * 物料单位到基本单位换算的分母（有批次时按批次的换算关系）
	 */
	public int getDeno4MaTunitBatch(Long unitID, Long baseUnitID, Long materialID, Long batchCodeSOID) throws Throwable {
		return getMaUnitBaDeno(unitID, baseUnitID, materialID, batchCodeSOID).intValue();
	}

	/**
	 * 数量从源单位换算到目标单位，经过基本单位：源单位数量按物料（有批次时按批次）的换算关系换成基本单位数量；
	 * 基本单位数量按单据给出的换算关系（目标单位数量 × 分子 ÷ 分母 = 基本单位数量）换成目标单位数量，
	 * 没有给出换算关系时按物料的换算关系。
	 */
	public BigDecimal getUnitConverterValue(Long materialID, Long batchCodeSOID, BigDecimal value, Long sourceUnitID,
			Long targetUnitID, Long baseUnitID, int baseUnitNumerator, int baseUnitDenominator) throws Throwable {
		// Equal units return the input unrounded; a source already in the base unit skips the
		// first step.
		if (sourceUnitID.equals(targetUnitID)) {
			return value;
		}
		BigDecimal baseValue = value;
		if (!sourceUnitID.equals(baseUnitID)) {
			baseValue = getMaUnitEx(sourceUnitID, baseUnitID, materialID, (UnitChanges) null, valueMode, value, true,
					true, false, batchCodeSOID, 0L, "", BigDecimal.ZERO);
		}
		if (targetUnitID.equals(baseUnitID)) {
			return baseValue;
		}
		// The document ratio is used only when both parts are positive: base 24 with numerator 12
		// and denominator 1 gives 24×1/12 = 2, computed to 10 places and then rounded half-up to
		// the target unit's DecimalRounding.
		if (baseUnitNumerator > 0 && baseUnitDenominator > 0) {
			return setScaleByUnit(baseValue.multiply(new BigDecimal(baseUnitDenominator))
					.divide(new BigDecimal(baseUnitNumerator), 10, BigDecimal.ROUND_HALF_UP), targetUnitID, BigDecimal.ROUND_HALF_UP);
		}
		// Without a document ratio, the base quantity is converted through the material (or batch
		// reference) rules and errors are raised.
		return getMaUnitEx(baseUnitID, targetUnitID, materialID, (UnitChanges) null, valueMode, baseValue, true, true,
				false, batchCodeSOID, 0L, "", BigDecimal.ZERO);
	}

}
