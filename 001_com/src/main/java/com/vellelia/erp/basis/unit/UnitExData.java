/*
 * Builds a conversion ratio from a source unit towards a target unit, step by step, as
 * numerator/denominator with a base-10 exponent. targetUnitId records how far the chain has
 * reached. Each getEXRate step first checks that targetUnitId equals the step's start unit,
 * throwing otherwise, and then moves it on. The seven dimension exponents of the unit system are
 * kept so that units can be multiplied or divided, and getUnitSystemID_T uses them to find the
 * resulting unit system. When batch-specific units are active, the constructor picks a mode that
 * lets a characteristic value rewrite a material unit's ratio before it is applied.
 */
package com.vellelia.erp.basis.unit;

import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_UnitSystem;
import com.vellelia.erp.billentity.EGS_Material_Unit;
import com.vellelia.erp.billentity.EGS_Material_UnitPerPro;
import com.vellelia.erp.billentity.EMM_ActivateBatchSpecificUnit;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.billentity.V_UnitSystem;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class UnitExData {

	/**
	 * Loaded once by the constructor and used by getEXRate(BK_Unit) as the first step's start
	 * unit.
	 */
	public BK_Unit sourceUnit;

	private Long sourceUnitId;

	// 单位系统ID
	private Long unitSystemId = Long.valueOf(-1L);
	// 分子
	private BigDecimal numerator = BigDecimal.ONE;
	// 分母
	private BigDecimal denominator = BigDecimal.ONE;
	// 指数
	private int exponent = 0;
	// 常量
	private int additiveConstant = 0;

	// 目标单位ID 默认是自己
	private Long targetUnitId;
	// 临时的目标单位计量单位系统
	private Long targetUnitSystemId = Long.valueOf(-1L);
	// 是否为无量纲
	private boolean nonUnitSystem = false;

	// 长度
	private int unitLength = 99;
	// 质量
	private int unitMass = 99;
	// 时间
	private int unitTime = 99;
	// 电流
	private int unitCurrent = 99;
	// 温度
	private int unitTemperature = 99;
	// 克分子量
	private int unitMoleQuantity = 99;
	// 光强
	private int unitLuminosity = 99;
	/**
	 * Zero or negative means not given; resolveMode treats values of 0 or less as absent.
	 */
	private Long billOid = 0L;
	private Long characteristicId = 0L;
	private String characteristicValue;
	private Long materialOid = 0L;

	/**
	 * Chosen once in the constructor; getEXRate(EGS_Material_Unit, …) switches on it.
	 */
	protected int mode = MODE_NORMAL;

	protected static final int MODE_NORMAL = 1;
	protected static final int MODE_BATCH = 2;
	protected static final int MODE_CHARACTERISTIC = 3;

	private boolean batchSpecificActive = false;

	/**
	 * Filled only when resolveMode chooses MODE_BATCH, which is the only mode that reaches
	 * matchCharacteristic.
	 */
	private List<EMM_BillCharacteristic> characteristics;

	private RichDocumentContext context;

	public UnitExData(RichDocumentContext context, Long sourceUnitId)
			throws Throwable {
		this.context = context;

		this.sourceUnitId = sourceUnitId;
		// The target starts at the source with ratio 1/1, meaning no conversion has been applied
		// yet.
		this.targetUnitId = sourceUnitId;

		this.sourceUnit = BK_Unit.loader(this.context)
				.OID(this.sourceUnitId)
				.loadNotNull();
		
		// The short constructor never loads the activation flag, so it always works in normal
		// mode.
		this.mode = MODE_NORMAL;
	}
	
	public UnitExData(RichDocumentContext context, Long sourceUnitId, Long billOid, Long characteristicId, String characteristicValue, Long materialOid)
			throws Throwable {
		
		this.context = context;

		this.sourceUnitId = sourceUnitId;
		this.targetUnitId = sourceUnitId;

		this.billOid = billOid;
		this.characteristicId = characteristicId;
		this.characteristicValue = characteristicValue;
		this.materialOid = materialOid;
		
		this.sourceUnit = BK_Unit.loader(this.context)
				.OID(this.sourceUnitId)
				.loadNotNull();
		// Must come before resolveMode, whose first test reads this flag.
		this.batchSpecificActive = loadBatchSpecificActive();
		this.mode = resolveMode(billOid, characteristicId, materialOid);
	}
	
	/**
	 * Tests in order: inactive, then no material, then a given characteristic, then a bill's
	 * characteristics. Example: active, materialOid 5, characteristicId 0, billOid 12 with two
	 * characteristic rows gives MODE_BATCH; the same bill with no rows gives MODE_NORMAL.
	 */
	private int resolveMode(Long billOid, Long characteristicId, Long materialOid) throws Throwable {
		if (!batchSpecificActive) {
			return MODE_NORMAL;
		}
		if (materialOid <= 0) {
			return MODE_NORMAL;
		}
		if (characteristicId > 0) {
			return MODE_CHARACTERISTIC;
		}
		if (billOid > 0) {
			this.characteristics = EMM_BillCharacteristic.loader(context).SOID(billOid).loadList();
			if (CollectionUtils.isEmpty(this.characteristics)) {
				return MODE_NORMAL;
			}
			else {
				return MODE_BATCH;
			}
		}
		return MODE_NORMAL;
	}
	
	private boolean loadBatchSpecificActive() throws Throwable {
		EMM_ActivateBatchSpecificUnit activateBatchSpecificUnit = 
				EMM_ActivateBatchSpecificUnit.loader(this.context).loadFirst();
		// Only the first activation row counts; no row, or Active other than 1, means inactive.
		return activateBatchSpecificUnit != null && activateBatchSpecificUnit.getActive() == 1;
	}

	/**
	 * 计算当前单位 切换到 基础单位的倍率 只能自身基础单位 如果是量纲的,只能切换到下级,也就是sourceUnit的下级 也就是切换到sourceUnit里面
	 * 
	 */
	public void getEXRate_UnitBase() throws Throwable {
		// 寻找基础单位

		BK_Unit myTargetUnit = BK_Unit.loader(context)
				.OID(this.targetUnitId)
				.loadNotNull();

		BK_UnitSystem unitSystem = BK_UnitSystem.load(this.context, myTargetUnit
				.getUnitSystemID());

		Long baseUnitID = unitSystem.getUnit();

		// A unit system with a negative base unit ID leaves the ratio unchanged.
		if (baseUnitID < 0) {
			return;
		}

		// 如果目标就是 原有的,就不需要处理
		if (this.sourceUnitId.equals(baseUnitID)) {
			return;
		}

		// 如果不是无量纲 得取出来
		if (!getIsNonUnitSystem_S()) {
			// Example: a source unit with numerator 1, denominator 1 and exponent 3 gives ratio
			// 1/1 with exponent 3, i.e. 1000 once getNumerator folds it in.
			this.numerator = this.numerator.multiply(new BigDecimal(this.sourceUnit.getNumerator()));
			this.denominator = this.denominator.multiply(new BigDecimal(this.sourceUnit.getDenominator()));
			this.exponent += this.sourceUnit.getExponent();
			// Assigned, not added; in this class it is read only by toString.
			this.additiveConstant = this.sourceUnit.getAdditiveConstant();
			this.targetUnitId = baseUnitID;
			return;
		}

		return;
	}

	public void getEXRate_Mul(Long dstUnitId) throws Throwable {
		// Both this unit and dstUnitId are first reduced to their own base units.
		getEXRate_UnitBase();

		UnitExData exData2 = new UnitExData(this.context, dstUnitId);
		exData2.getEXRate_UnitBase();

		// getNumerator and getDenominator already fold in the exponent, which is why the exponent
		// is reset to 0 below.
		this.numerator = this.getNumerator().multiply(exData2.getNumerator());

		this.denominator = this.getDenominator().multiply(exData2.getDenominator());
		this.exponent = 0;

		// Adds the other unit's dimension exponents and sets targetUnitSystemId to 0, so
		// getUnitSystemID_T looks up the unit system by the combined dimensions; its base unit
		// becomes the target.
		multiplyUnitSystem(exData2.getUnitSystemID());
		// 单位与系统 同步无法保证
		this.targetUnitId = BK_UnitSystem.load(this.context, getUnitSystemID_T())
				.getUnit();

	}

	// 临时的获取计量单位系统 多个乘起来的
	private void multiplyUnitSystem(Long unitSystemId) throws Throwable {
		// Makes sure the source dimensions have replaced the 99 defaults before anything is added
		// to them.
		getUnitSystemID();
		V_UnitSystem vUnitSystem = V_UnitSystem.load(this.context, unitSystemId);

		this.unitLength += vUnitSystem.getUnitLength();
		this.unitMass += vUnitSystem.getUnitMass();
		this.unitTime += vUnitSystem.getUnitTime();
		this.unitCurrent += vUnitSystem.getUnitCurrent();
		this.unitTemperature += vUnitSystem.getUnitTemperature();
		this.unitMoleQuantity += vUnitSystem.getUnitMoleQuantity();
		this.unitLuminosity += vUnitSystem.getUnitLuminosity();
		// Zero tells getUnitSystemID_T to search by dimension exponents.
		this.targetUnitSystemId = new Long(0);
	}

	/**
	 * Subtracts the dimension exponents of the unit system loaded for the given ID; unlike
	 * multiplyUnitSystem it does not load the source dimensions first.
	 */
	public void unitSystem_Div(Long dstUnitId) throws Throwable {

		V_UnitSystem vUnitSystem = V_UnitSystem.load(this.context, dstUnitId);

		this.unitLength -= vUnitSystem.getUnitLength();
		this.unitMass -= vUnitSystem.getUnitMass();
		this.unitTime -= vUnitSystem.getUnitTime();
		this.unitCurrent -= vUnitSystem.getUnitCurrent();
		this.unitTemperature -= vUnitSystem.getUnitTemperature();
		this.unitMoleQuantity -= vUnitSystem.getUnitMoleQuantity();
		this.unitLuminosity -= vUnitSystem.getUnitLuminosity();
		this.targetUnitSystemId = new Long(0);
	}

	public Long getUnitSystemID() throws Throwable {
		// Lazy: the first call copies the source unit's system and its dimensions.
		if (unitSystemId <= 0) {
			loadUnitSystemInfo();
		}
		return unitSystemId;
	}

	public Long getUnitSystemID_T() throws Throwable {

		// Three states: a negative value is read from the target unit, 0 is found by the dimension
		// vector (throwing if no unit system matches), and a positive value is returned as cached.
		if (targetUnitSystemId < 0) {
			targetUnitSystemId = V_Unit.load(this.context, this.targetUnitId)
					.getUnitSystemID();
		} else if (targetUnitSystemId.longValue() == 0) {
			BK_UnitSystem unitSystem = BK_UnitSystem.loader(context).UnitLength(unitLength)
					.UnitMass(unitMass).UnitTime(unitTime)
					.UnitCurrent(unitCurrent)
					.UnitTemperature(unitTemperature)
					.UnitMoleQuantity(unitMoleQuantity)
					.UnitLuminosity(unitLuminosity).load();

			if (unitSystem == null) {
				throw new Exception("不存在计量休系唯度,长度："+unitLength+"批量:"+unitMass
						+"时间:"+unitTime+"当前:"+unitCurrent+"温度:"+unitTemperature+
						"克分子量:"+unitMoleQuantity+"亮度:"+unitLuminosity);
			}

			this.targetUnitSystemId = unitSystem.getOID();
		}
		return targetUnitSystemId;
	}

	private void loadUnitSystemInfo() throws Throwable {

		this.unitSystemId = this.sourceUnit.getUnitSystemID();
		// Also resets the target system to the source's, so this load overrides any earlier target
		// system value.
		this.targetUnitSystemId = this.sourceUnit.getUnitSystemID();
		BK_UnitSystem unitSystem = BK_UnitSystem.loader(context)
				.OID(unitSystemId)
				.loadNotNull();
		// IsNonSystem equal to 1 marks a unit system without dimensions.
		nonUnitSystem = (unitSystem.getIsNonSystem() == 1 ? true : false);
		this.unitLength = unitSystem.getUnitLength();
		this.unitMass = unitSystem.getUnitMass();
		this.unitTime = unitSystem.getUnitTime();
		this.unitCurrent = unitSystem.getUnitCurrent();
		this.unitTemperature = unitSystem.getUnitTemperature();
		this.unitMoleQuantity = unitSystem.getUnitMoleQuantity();
		this.unitLuminosity = unitSystem.getUnitLuminosity();
	}

	public Long getSourceUnitID() {
		return sourceUnitId;
	}

	public boolean getIsNonUnitSystem_S() {
		return nonUnitSystem;
	}

	public BigDecimal getNumerator() {
		// A positive exponent goes into the numerator and a negative one into the denominator;
		// e.g. exponent 3 turns numerator 2 into 2000, while exponent -2 leaves the numerator as
		// is and multiplies the denominator by 100.
		if (this.exponent > 0) {
			return this.numerator.multiply(new BigDecimal(Math.pow(10, this.exponent)));
		}
		return this.numerator;
	}

	public BigDecimal getDenominator() {
		if (this.exponent < 0) {
			return this.denominator.multiply(new BigDecimal(Math.pow(10, -this.exponent)));
		}
		return this.denominator;
	}

	public Long getTargetUnitID() {
		return this.targetUnitId;
	}

	/**
	 * 获取当前单位的 基础单位 可以有系统单位 或者 量纲的基础单位
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getBaseUnitID() throws Throwable {
		return V_UnitSystem.load(this.context, getUnitSystemID()).getUnitID();
	}

	/*
	 * dst的是目标单位 target不能为0 基础单位 dst的倍率
	 */
	public void getEXRate(BK_Unit myTargetUnit, BK_Unit dstUnit)
			throws Throwable {

		// Chaining rule: the step must start where the previous one ended.
		if (!getTargetUnitID().equals(myTargetUnit.getOID())) {
			throw new Exception("分步计算不能对接");
		}

		// 如果2不是量纲的,计量休系要一样
		if (!getUnitSystemID().equals(dstUnit.getUnitSystemID())
				|| getIsNonUnitSystem_S()) {
			return;
		}

		if (getTargetUnitID().equals(dstUnit.getOID())) {
			return;
		}

		// Cross-multiplies: current 1/1 with myTargetUnit 1/1 and exponent 3 and dstUnit 1/1 and
		// exponent 0 gives 1/1 with exponent 3, i.e. ×1000.
		this.numerator = getNumerator().multiply(new BigDecimal(myTargetUnit.getNumerator()))
				.multiply(new BigDecimal(dstUnit.getDenominator()));

		this.denominator = getDenominator().multiply(new BigDecimal(myTargetUnit.getDenominator()))
				.multiply(new BigDecimal(dstUnit.getNumerator()));

		// Replaced, not added; the previous exponent was folded into the two values just above.
		this.exponent = myTargetUnit.getExponent()
				- dstUnit.getExponent();

		this.targetUnitId = dstUnit.getOID();
		this.targetUnitSystemId = dstUnit.getUnitSystemID();
	}

	/**
	 * 直接指定了目标单位
	 * 
	 * @param dstUnit
	 * @throws Throwable
	 */
	public void getEXRate(BK_Unit dstUnit) throws Throwable {
		// 从源单位开始计算
		getEXRate(this.sourceUnit, dstUnit);
	}

	/**
	 * 物料单位和库存单位之间的计算
	 * 
	 * @param smu
	 * @param dstUnitID
	 * @param changes
	 * @throws Throwable
	 */
	public void getEXRate(EGS_Material_Unit smu, Long dstUnitID,UnitChanges changes) throws Throwable {
		if (!getTargetUnitID().equals(smu.getUnitID())) {
			throw new Exception("分步计算不能对接");
		}
		if (this.getTargetUnitID().equals(dstUnitID)) {
			return;
		}
		
		// MODE_NORMAL has no case and leaves smu as it is; the other two modes may rewrite smu's
		// ratio before it is read below.
		switch (this.mode) {
		case MODE_BATCH: {
			this.matchCharacteristic(smu, dstUnitID);
			break;
		}
		case MODE_CHARACTERISTIC: {
			this.applyCharacteristicValue(smu);
			break;
		}
		}
		
		// A matching UnitChanges entry (bill first, then material) is used instead of smu's own
		// ratio.
		if (null != changes && changes.setCurUnitChange(smu.getUnitID())) {
			this.numerator = this.getNumerator().multiply(changes.curUnitChange.numerator);
			this.denominator = this.getDenominator().multiply(changes.curUnitChange.denominator);
			this.targetUnitId = dstUnitID;
		}
		else {
			this.numerator = this.getNumerator().multiply(smu.getNumerator());
			this.denominator = this.getDenominator().multiply(smu.getDenominator());
			this.targetUnitId = dstUnitID;
		}
		this.exponent = 0;
		
		// -1 makes the next getUnitSystemID_T read the unit system from the new target unit.
		this.targetUnitSystemId = Long.valueOf(-1L);
		}

		private void matchCharacteristic(EGS_Material_Unit smu, Long dstUnitID)
			throws Throwable {
		boolean flag = false;
		// An exact match on the source unit stops the scan. A same-system match is taken but the
		// scan goes on, so a later match replaces it. applyCharacteristicValue runs only if some
		// characteristic matched.
		for (EMM_BillCharacteristic characteristic : this.characteristics) {
			if (BatchCodeUtils.characteristicValueIsEmpty(characteristic
					.getCharacteristicValue())) {
				continue;
			}
			EGS_Material_UnitPerPro perPro = EGS_Material_UnitPerPro.loader(context).SOID(materialOid)
					.UnitCharacteristicID(characteristic.getCharacteristicID())
					.load();
			if (perPro == null || perPro.getUnit().longValue() == 0) {
				continue;
			}
			if (this.sourceUnitId.equals(perPro.getUnit())) {
				this.characteristicValue = characteristic.getCharacteristicValue();
				this.characteristicId = characteristic.getCharacteristicID();
				flag = true;
				break;
			} else {
				// A throwaway instance, used only to compare unit systems with the source.
				UnitExData ue = new UnitExData(this.context, perPro.getUnit());
				if (getUnitSystemID().equals(ue.getUnitSystemID()) && !getIsNonUnitSystem_S()) {
					this.characteristicValue = characteristic.getCharacteristicValue();
					this.characteristicId = characteristic.getCharacteristicID();
					flag = true;
				}
			}
		}
		if (flag) {
			applyCharacteristicValue(smu);
		}
	}

	private void applyCharacteristicValue(EGS_Material_Unit smu) throws Throwable {
		// A non-numeric value, or no per-property row with a unit, leaves smu untouched; otherwise
		// the value is split by BatchCodeUtils.calculationScale into a numerator/denominator pair
		// that is written onto the caller's smu.
		if (StringUtil.isNum(this.characteristicValue)) {
			EGS_Material_UnitPerPro perPro = EGS_Material_UnitPerPro.loader(context).SOID(materialOid)
					.UnitCharacteristicID(this.characteristicId)
					.load();
			if (perPro == null || perPro.getUnit().longValue() == 0) {
				return;
			}
			BigDecimal[] numeratorAndDenominator = BatchCodeUtils
					.calculationScale(new BigDecimal(this.characteristicValue));
			smu.setNumerator(numeratorAndDenominator[0]);
			smu.setDenominator(numeratorAndDenominator[1]);
		}
	}
	
	/**
	 * 直接规范了 切换单位的oid
	 * 
	 * @param smuID
	 * @param dstUnitID
	 * @param changes
	 * @throws Throwable
	 */
	public void getEXRate(Long smuID, Long dstUnitID, UnitChanges changes) throws Throwable {
		// Uses only a UnitChanges entry; without one the ratio and target stay as they were.
		if (!getTargetUnitID().equals(smuID)) {
			throw new Exception("分步计算不能对接");
		}

		if (getTargetUnitID().equals(dstUnitID)) {
			return;
		}
		if (null != changes && changes.setCurUnitChange(smuID)) {
			this.numerator = this.getNumerator().multiply(changes.curUnitChange.numerator);
			this.denominator = this.getDenominator().multiply(changes.curUnitChange.denominator);
			this.exponent = 0;
			this.targetUnitId = dstUnitID;
			this.targetUnitSystemId = Long.valueOf(-1L);
		}
	}

	/**
	 * 跟base顺着来 都是base--> 自己的基础单位 可以是单位系统,可以是量纲 dst 是base套出来的, 批次,特征参数
	 */
	public void getEXRate(BK_Unit myTargetUnit,
			EGS_Material_Unit dstSmu, Long dstUnitID,UnitChanges changes) throws Throwable {

		// Two chained steps when the systems match: current base to dstSmu's unit, then on to
		// dstUnitID. Without dimensions, only the material step runs, and only if the target
		// already equals dstSmu's unit.
		if (getTargetUnitID().equals(dstUnitID)) {
			return;
		}

		// 目标单位
		BK_Unit dstUnit = BK_Unit.load(this.context, dstSmu.getUnitID());

		if (getIsNonUnitSystem_S()) // 如果当前是无计量
		{
			if (dstSmu.getUnitID().equals(this.getTargetUnitID())) {
				getEXRate(dstSmu, dstUnitID,changes); // 处理变换
			}
		} else {
			if (this.getUnitSystemID().equals(dstUnit.getUnitSystemID())) {
				// 计量休系相同 先本基础->源头
				getEXRate(myTargetUnit, dstUnit);
				// 源头->变更
				getEXRate(dstSmu, dstUnitID, changes);
			}
		}
	}

	public void getEXRate(BK_Unit myTargetUnit, BigDecimal numerator_3, BigDecimal denominator_3,
					Long smu_dstUnitID, Long dstUnitID, UnitChanges changes) throws Throwable {
		
			// The early return compares against dstUnitID, while the new target becomes
			// smu_dstUnitID.
			if (getTargetUnitID().equals(dstUnitID)) {
				return;
			}
	
			// Applies the caller-supplied ratio directly, with no chaining check; myTargetUnit,
			// dstUnitID and changes do not enter the calculation.
			this.numerator = this.getNumerator().multiply(numerator_3);
	
			this.denominator = this.getDenominator().multiply(denominator_3);
			this.exponent = 0;
	
			this.targetUnitId = smu_dstUnitID;
			this.targetUnitSystemId = Long.valueOf(-1L);
		}

	public int getMode() {
		return this.mode;
	}
	
	@Override
	public String toString() {
		StringBuilder rs = new StringBuilder(100);
		// A failed lookup is printed and swallowed, so the text may stop partway.
		try {
			rs.append(" 源单位").append("=").append(V_Unit.load(this.context, getSourceUnitID()).getCode());
			rs.append(" 分子").append("=").append(this.numerator);
			rs.append(" 分母").append("=").append(this.denominator);
			rs.append(" 指数").append("=").append(this.exponent);
			rs.append(" 常数").append("=").append(this.additiveConstant);
			rs.append(" 目标单位").append("=").append(V_Unit.load(this.context, getTargetUnitID()).getCode());
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		return rs.toString();
	}

}
