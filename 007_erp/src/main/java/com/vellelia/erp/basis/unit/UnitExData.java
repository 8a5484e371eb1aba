/*
 * Accumulates a conversion factor from a fixed source unit to a changing target unit, kept as an
 * int fraction plus the seven dimension exponents of the current unit system. Construction makes
 * the target equal to the source and copies the source system's exponents; the parameterised
 * constructor also picks a mode and may build batch or characteristic overrides. getEXRate2SI and
 * getEX2Tunit move within one system, while getEXRate_Mul multiplies by another unit and sums
 * exponents. getEXRate, getEXRate1 and getEXRateByChange apply a UnitChange whose ratio
 * adjustByBatchChange may override.
 */
package com.vellelia.erp.basis.unit;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_UnitSystem;
import com.vellelia.erp.billentity.EGS_Material_UnitPerPro;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.billentity.V_UnitSystem;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 转换因子 描述 一个单位 到 多个单位 的转换
 * 
 */
public class UnitExData {
    /**
     * Set by the parameterised constructor and exposed through getMode; the conversion methods
     * here do not branch on it.
     */
    protected static final int MODE_NORMAL = 1;                // 普通模式-原单位存在固定关系
    protected static final int MODE_BATCH = 2;                 // 批次模式
    protected static final int MODE_CHARACTERISTIC = 3;        // 特征模式恒有变量，原单位为特征及特征值确定的单位，目标必为物料基本单位
    private final RichDocumentContext context;
    // sourceUnit 源单位，target 当前持有的单位
    public final BK_Unit                   sourceUnit;
    /**
     * Fixed at construction; getBaseUnitID reads it, and getEXRate_Mul reads it from the other
     * operand to sum exponents.
     */
    private final Long                     sourceUnitID;
    private final Long                     sourceUnitSystemID;
    private final boolean                  nonSystemSource;
    /**
     * Starts at 1/1, so an instance with no conversion applied means identity; fractions are never
     * reduced, so repeated steps grow both parts.
     */
    private int                            numerator         = 1;
    private int                            denominator       = 1;                            // 分数-有分母的概念 源/目标
    private int                            exponent          = 0;                            // 指数:单位前面带用科学计数法表达
    private int                            additiveConstant  = 0;                            // 单位常数：与0 有加法关系的单位偏差
    // targetUnit 目标单位随着转换运算不断变化(乘除因子，转换关系)
    private Long                           targetUnitID;
    /**
     * Recomputed on each setTargetUnitID; conversions within a system stop early while it is true.
     */
    private boolean                        nonSystemTarget;
    // siunit 需要通过 targetUnitID参与运算，记录直接目标单位是SI单位情况
    private Long                           siUnitTarget;
    // currentUnitSystemID 当前单位体系ID：小于0 时按目标单位解析，等于0 表示由单位体系运算合成
    private Long                           currentUnitSystemID = new Long(-1L);
    /**
     * Overwritten by the constructor from the source system; accumulateUnitSystem adds to them,
     * and resolveCurrentUnitSystemID looks up the system with exactly these values.
     */
    private int                            unitLength        = 99;                           // 长度
    private int                            unitMass          = 99;                           // 质量
    private int                            unitTime          = 99;                           // 时间
    private int                            unitCurrent       = 99;                           // 电流
    private int                            unitTemperature   = 99;                           // 温度
    private int                            unitMoleQuantity  = 99;                           // 物质量
    // 注意物质量是MOL，物量是原料、辅料、物资的数量的总称
    private int                            unitLuminosity    = 99;                           // 光强度
    protected int                          mode              = MODE_NORMAL;
    /**
     * Overrides consulted by adjustByBatchChange and looked up by source unit; null means ratios
     * are used as given.
     */
    UnitChanges                            unitChanges       = null;

    /**
     * 
     * @param bk_source : 源单位ID
     * @throws Throwable
     */
    public UnitExData(RichDocumentContext _context, Long bk_source) throws Throwable {
        this.context = _context;
        this.sourceUnitID = bk_source;
        // Runs before sourceUnit is assigned because setTargetUnitID loads the unit itself; it
        // also fills nonSystemTarget and siUnitTarget.
        this.setTargetUnitID(sourceUnitID);   // 目标单位开始是源单位
        // Both loads use loadNotNull, so an unknown unit or unit system ends construction here.
        this.sourceUnit = BK_Unit.loader(_context).OID(this.sourceUnitID).loadNotNull();
        mode = UnitExData.MODE_NORMAL;
        sourceUnitSystemID = sourceUnit.getUnitSystemID();
        BK_UnitSystem unitSysTem = BK_UnitSystem.loader(this.context).OID(sourceUnitSystemID).loadNotNull();
        this.nonSystemSource = (unitSysTem.getIsNonSystem() == 1);   // 源单位是非系统单位
        // Same value setTargetUnitID already stored, since the target is still the source.
        this.currentUnitSystemID = sourceUnit.getUnitSystemID();
        this.unitLength = unitSysTem.getUnitLength(); // 长度
        this.unitMass = unitSysTem.getUnitMass(); // 质量
        this.unitTime = unitSysTem.getUnitTime(); // 时间
        this.unitCurrent = unitSysTem.getUnitCurrent(); // 电流
        this.unitTemperature = unitSysTem.getUnitTemperature(); // 温度
        this.unitMoleQuantity = unitSysTem.getUnitMoleQuantity(); // 物质量 - 注意物质量是MOL，物量是原料、辅料、物资的数量的总称
        this.unitLuminosity = unitSysTem.getUnitLuminosity(); // 光强度
    }

    /**
     * Mode stays normal unless batch-specific units are switched on and a material is given; a
     * positive characteristic ID then takes priority over a batch code.
     */
    public UnitExData(RichDocumentContext _context, Long bk_source, UnitParameter unitParameter) throws Throwable {
        this(_context, bk_source);
        boolean bUseBatchSpeciUnit = SrcUnitChange.isActivateBatchSpecificUnit(context);
        BK_Material material = null;
        if (unitParameter.getMaterialID() > 0) {
            // On the material form, the entity parsed from the form is used instead of loading the
            // material by ID.
            if (_context.getFormKey().equals("V_Material")) {
                material = V_Material.parseEntity(_context).bk_material();
            } else {
                material = BK_Material.load(_context, unitParameter.getMaterialID());
            }
        }

        // The caller's overrides are kept unless the characteristic branch builds a change or the
        // batch branch builds a collection, either of which replaces them.
        this.unitChanges = unitParameter.getUnitChanges();

        if (bUseBatchSpeciUnit && unitParameter.getMaterialID() > 0) {
            if (unitParameter.getCharacteristicID() > 0) { // 有特征——特征模式
                mode = UnitExData.MODE_CHARACTERISTIC;
                // 根据特征配置获取
                // 1.特征单位是什么？
                // 2.单位之间的关系？
                UnitChange change = buildCharacteristicChange(unitParameter.getCharacteristicID(),
                        unitParameter.getCharacteristicValue(), material);
                if (null != change) {
                    unitChanges = new UnitChanges(this.context);
                    unitChanges.addUnitChange(change);
                }
            } else if (unitParameter.getBatchCodeID() > 0) {
                // 根据批次配置
                if (null != material && material.getIsUnitPerPro() != 1) {
                    // Material ID is positive here, so material is set; only per-characteristic
                    // materials go on to use batch values.
                    mode = UnitExData.MODE_NORMAL;
                } else {
                    // Batch characteristics are selected by SOID equal to the batch code ID.
                    List<EMM_BillCharacteristic> characteristics = EMM_BillCharacteristic.loader(this.context)
                            .SOID(unitParameter.getBatchCodeID()).loadList();
                    if (CollectionUtils.isEmpty(characteristics)) {
                        mode = UnitExData.MODE_NORMAL;
                    } else {
                        mode = UnitExData.MODE_BATCH;
                        // The characteristic ID is not positive in this branch; when it is 0,
                        // buildBatchUnitChanges takes the first usable characteristic.
                        unitChanges = buildBatchUnitChanges(characteristics, unitParameter.getCharacteristicID(),
                                material);
                    }
                }
            }
        } else {
            mode = UnitExData.MODE_NORMAL;
        }
    }

    /**
     * 单位转换 到标准单位(SI)的 转换因子
     * <p>
     * 包含以下功能
     * <p>
     * a.特殊单位化的 分数-分子 分母
     * <p>
     * 1.将会影响目标单位
     * <p>
     * b.科学计数法化的 分子变大 分母变小
     * <p>
     * c.有相对热力学温度零点的单位 加上零点的偏差常数
     */
    public void getEXRate2SI() throws Throwable {
        // A non-system target has no SI unit to reach, and an SI target needs nothing, so both
        // cases return with the factor unchanged.
        if (this.getIsNonSystem_T() != false) {
            return; // 目标单位是非系统单位
        }
        // 当前单位体系中的SI单位
        Long targetSystemSI = BK_UnitSystem.load(this.context, this.resolveCurrentUnitSystemID()).getUnitID();
        if (targetSystemSI.compareTo(targetUnitID) == 0) {
            return;
        }
        // Uses the current target unit's own ratio and exponent.
        this.applyUnitRatio(BK_Unit.load(this.context, this.targetUnitID));
        this.setTargetUnitID(targetSystemSI);
    }

    /**
     * Multiplies the factor by the unit's ratio and exponent. Exponent 3 multiplies the numerator
     * by 1000; exponent -2 multiplies the denominator by 100. The additive constant is replaced,
     * not summed.
     */
    private void applyUnitRatio(BK_Unit unit) throws Throwable {
        this.numerator = this.getNumerator() * unit.getNumerator();
        this.denominator = this.getDenominator() * unit.getDenominator();
        if (unit.getExponent() > 0) {
            this.numerator = this.numerator * this.power10(unit.getExponent());
        } else if (unit.getExponent() < 0) {
            this.denominator = this.denominator * this.power10(-unit.getExponent());
        }
        this.additiveConstant = unit.getAdditiveConstant();
    }

    // 10 次方运算，n 不小于0
    private int power10(int n) {
        if (n == 0)
            return 1;
        // Exact only up to n = 9; 10 to the 10th exceeds int and wraps.
        int tmp = 1;
        for (int i = 0; i < n; i++) {
            tmp = tmp * 10;
        }
        return tmp;
    }

    /**
     * Reduces this factor, and a fresh instance for targetUnitID, to their SI units, multiplies
     * the fractions and adds the second unit's system exponents; for example, two units from a
     * system with length exponent 1 give a target in the system whose length exponent is 2.
     */
    public void getEXRate_Mul(Long targetUnitID) throws Throwable {
        // 应该是汇率都是最小单位下的时候进行
        this.getEXRate2SI();
        UnitExData datTarget = new UnitExData(this.context, targetUnitID);
        datTarget.getEXRate2SI();
        this.numerator = this.getNumerator() * datTarget.getNumerator();
        this.denominator = this.getDenominator() * datTarget.getDenominator();
        this.accumulateUnitSystem(datTarget.getUnitSystemID_S()); // 累积单位系统
        // Assigned directly, not via setTargetUnitID, so nonSystemTarget and siUnitTarget still
        // describe the previous target and currentUnitSystemID keeps the resolved composite ID.
        this.targetUnitID = BK_UnitSystem.load(this.context, this.resolveCurrentUnitSystemID()).getUnitID();
    }

    /**
     * Adds another system's exponents to these; 0 as the system ID tells
     * resolveCurrentUnitSystemID to find the system by exponents instead of by target.
     */
    private void accumulateUnitSystem(Long unitSource) throws Throwable {
        V_UnitSystem unitSourceSystem = V_UnitSystem.load(this.context, unitSource);
        this.unitLength = this.unitLength + unitSourceSystem.getUnitLength(); // 长度
        this.unitMass = this.unitMass + unitSourceSystem.getUnitMass(); // 质量
        this.unitTime = this.unitTime + unitSourceSystem.getUnitTime(); // 时间
        this.unitCurrent = this.unitCurrent + unitSourceSystem.getUnitCurrent(); // 电流
        this.unitTemperature = this.unitTemperature + unitSourceSystem.getUnitTemperature(); // 温度
        this.unitMoleQuantity = this.unitMoleQuantity + unitSourceSystem.getUnitMoleQuantity(); // 物质量
        this.unitLuminosity = this.unitLuminosity + unitSourceSystem.getUnitLuminosity(); // 光强度
        this.currentUnitSystemID = 0L; // 进行过单位体系运算，标记为0 即非单一属性，而是通过合成得到
    }

    public Long getUnitSystemID_S() {
        return this.sourceUnitSystemID;
    }

    /**
     * Negative means read the target's own system. 0 means find the system whose seven exponents
     * all match, raising a message exception when none exists. A positive ID is returned as
     * cached, and a looked-up result replaces the field so later calls skip the lookup.
     */
    private Long resolveCurrentUnitSystemID() throws Throwable {
        if (this.currentUnitSystemID < 0) {
            this.currentUnitSystemID = V_Unit.load(this.context, this.targetUnitID).getUnitSystemID();
        } else if (this.currentUnitSystemID == 0) {
            BK_UnitSystem tmpUnitSystem = BK_UnitSystem.loader(this.context).
                    UnitLength(this.unitLength).
                    UnitMass(this.unitMass).
                    UnitTime(this.unitTime).
                    UnitCurrent(this.unitCurrent).
                    UnitTemperature(this.unitTemperature).
                    UnitMoleQuantity(this.unitMoleQuantity).
                    UnitLuminosity(this.unitLuminosity).
                    load();
            if (null == tmpUnitSystem) {
                MessageFacade.throwException("UNITEXDATA000", this.unitLength, this.unitMass, this.unitTime,
                        this.unitCurrent, this.unitTemperature, this.unitMoleQuantity, this.unitLuminosity);
            } else {
                this.currentUnitSystemID = tmpUnitSystem.getOID();
            }
        }
        return this.currentUnitSystemID;
    }

    /**
     * @return the sourceUnitID
     */
    public Long getSourceUnitID() {
        return sourceUnitID;
    }

    /**
     * @return the nonSystemSource
     */
    public boolean getIsNonUnitSystem_S() {
        return nonSystemSource;
    }

    /**
     * 转换因子的 分子
     * 
     * @return the numerator
     */
    public int getNumerator() {
        return numerator;
    }

    /**
     * 转换因子的 分母
     * 
     * @return the denominator
     */
    public int getDenominator() {
        return denominator;
    }

    /**
     * 该方法原则上不应该被用户调用，可以被 unit 转换的 函数体调用
     * 
     * @param targetUnitID the targetUnitID to set
     */
    public void setTargetUnitID(Long targetUnitID) throws Throwable {
        this.targetUnitID = targetUnitID;

        // Resets the system ID to the target's real one, dropping any composite 0.
        currentUnitSystemID = V_Unit.load(context, getTargetUnitID()).getUnitSystemID();

        BK_UnitSystem system = BK_UnitSystem.loader(this.context).OID(currentUnitSystemID).loadNotNull();
        this.nonSystemTarget = (system.getIsNonSystem() == 1);   // 目标单位是非系统单位
        // For a non-system target, siUnitTarget is left as it was, holding the previous system's
        // SI unit or null.
        if (!nonSystemTarget) {
            siUnitTarget = system.getUnitID();
        }

    }

    /**
     * @return the targetUnitID
     */
    public Long getTargetUnitID() {
        return targetUnitID;
    }

    /**
     * @return the siUnitTarget----为SI单位情况下，有意义
     */
    public Long getSIUnit_T() {
        return siUnitTarget;
    }

    /**
     * 目标单位是非系统的
     * 
     * @return the nonSystemTarget
     */
    public boolean getIsNonSystem_T() {
        return this.nonSystemTarget;
    }

    /**
     * Returns the unit recorded on the source unit's system, not a material's base unit.
     */
    public Long getBaseUnitID() throws Throwable {
        V_UnitSystem system = V_UnitSystem.load(context, getUnitSystemID_S());
        return system.getUnitID();
    }

    /**
     * 转换单位 此单位到 另外一个单位
     * 
     * @param unit 要转换到的单位
     */
    public void getEX2Tunit(BK_Unit unit) throws Throwable {
        if (this.getTargetUnitID().equals(unit.getOID())) {
            return;// 目标单位即为源单位
        }
        if (this.getIsNonSystem_T() != false) {
            return; // 目标单位是非系统单位
        }
        // Units of different systems are not divided; like the two returns above, this leaves
        // factor and target untouched without signalling.
        if (!this.resolveCurrentUnitSystemID().equals(unit.getUnitSystemID())) {
            return;// 非同单位体系，不可以相除
        }
        // With an SI unit known, the factor is first brought to SI; otherwise the source unit's
        // own ratio is applied.
        if (this.getSIUnit_T() > 0) {
            // 由转化中 直接从源单位到目标
            if (!this.getTargetUnitID().equals(this.getSIUnit_T())) {
                // 目标单位不是SI单位，先转到SI单位
                this.getEXRate2SI();
            }
        } else {
            this.applyUnitRatio(sourceUnit);
        }
        // Dividing by the target unit swaps its parts: a factor of 1000/1 against a unit with
        // ratio 1/1 and exponent 3 becomes 1000/1000, left unreduced.
        this.numerator = this.getNumerator() * unit.getDenominator();
        this.denominator = this.getDenominator() * unit.getNumerator();
        if (unit.getExponent() > 0) {
            this.denominator = this.denominator * this.power10(unit.getExponent());
        } else if (unit.getExponent() < 0) {
            this.numerator = this.numerator * this.power10(-unit.getExponent());
        }
        this.setTargetUnitID(unit.getOID());
    }

    /**
     * The current target must be the change's source unit, otherwise a message exception is
     * raised; a change whose target is already reached is skipped. Example: factor 1/1 with a
     * change of 1/12 gives 1/12.
     */
    public void getEXRate(UnitChange rfChange, UnitChanges changes) throws Throwable {
        if (this.getTargetUnitID().equals(rfChange.tUnitID)) {
            return; // 目标单位和源单位是同一个单位
        }
        if (!this.getTargetUnitID().equals(rfChange.sUnitID)) {
            // 当前单位必须是转换关系的源单位
            MessageFacade.throwException("UNITEXDATA001");
        }

        // May overwrite rfChange's ratio in place with a matching batch override, so the caller's
        // object keeps the new ratio.
        rfChange = this.adjustByBatchChange(rfChange);
        // setCurUnitChange looks for src "BILL_" or "EGS_Material_Unit_" plus the change's source
        // unit, and a hit supplies the ratio in place of rfChange.
        if (changes == null || !changes.setCurUnitChange(rfChange.sUnitID)) {
            this.numerator = this.getNumerator() * rfChange.getNumerator();
            this.denominator = this.getDenominator() * rfChange.getDenominator();
        } else {
            // 优先使用传入转换集合中匹配的转换关系
            this.numerator = this.getNumerator() * changes.getCurUnitChange().getNumerator();
            this.denominator = this.getDenominator() * changes.getCurUnitChange().getDenominator();
        }
        this.setTargetUnitID(rfChange.tUnitID);
    }

    /**
     * Finds the first override with the same source unit and copies its ratio only if the targets
     * also match; the passed object itself is changed and returned.
     */
    private UnitChange adjustByBatchChange(UnitChange orginal) {
        if (unitChanges == null) {
            return orginal;
        }
        UnitChange unitChange = this.unitChanges.getUnitChange(orginal.sUnitID);
        if (unitChange != null) {
            if (orginal.tUnitID.equals(unitChange.tUnitID)) {
                orginal.setValue(unitChange.getNumerator(), unitChange.getDenominator());
            }
        }
        return orginal;
    }

    /**
     * Returns null for a missing or non-per-characteristic material. Each batch characteristic
     * with a value and a configured unit yields a change, in list order; non-numeric values give
     * null, which addUnitChange drops.
     */
    private UnitChanges buildBatchUnitChanges(List<EMM_BillCharacteristic> characteristics, Long characteristicID,
            BK_Material material) throws Throwable {
        if (null == material || material.getIsUnitPerPro() != 1) {
            return null;
        }
        UnitChanges changes = new UnitChanges(context);
        for (EMM_BillCharacteristic item : characteristics) {
            if (BatchCodeUtils.characteristicValueIsEmpty(item.getCharacteristicValue())) {
                continue;
            }
            EGS_Material_UnitPerPro unitPerPro = EGS_Material_UnitPerPro.loader(context).SOID(material.getOID())
                    .CharacteristicID(item.getCharacteristicID()).load();
            if (unitPerPro == null || unitPerPro.getUnitID() == 0L) {
                continue;
            }
            // 如果未指定默认以第一个特征值为准进行转化
            if (characteristicID == 0) {
                characteristicID = item.getCharacteristicID();
            }
            UnitChange change = buildCharacteristicChange(characteristicID, item.getCharacteristicValue(), material);
            changes.addUnitChange(change);
        }
        return changes;
    }

    /**
     * Only numeric values give a change, keyed by the characteristic ID as text, running from the
     * configured unit to the material's base unit, with the ratio calculationScale makes from the
     * value; a missing row or a unit ID of 0 gives null.
     */
    private UnitChange buildCharacteristicChange(Long characteristicID, String characteristicValue,
            BK_Material material) throws Throwable {
        if (null == material || material.getIsUnitPerPro() != 1) {
            return null;
        }
        UnitChange change = null;
        if (StringUtil.isNum(characteristicValue)) {
            EGS_Material_UnitPerPro unitPerPro = EGS_Material_UnitPerPro.loader(context).SOID(material.getOID())
                    .CharacteristicID(characteristicID).load();
            if (unitPerPro == null || unitPerPro.getUnitID() == 0L) {
                return null;
            }
            int[] newScale = UnitFormula.calculationScale(new BigDecimal(characteristicValue));
            change = new UnitChange(characteristicID + "", unitPerPro.getUnitID(), material.getBaseUnitID(),
                    newScale[0], newScale[1]);
        }
        return change;
    }

    /**
     * 转换单位 该转化比getEXRate 相比多执行了单位相同性判断，与Change中获取单位相等，与目标单位乘除转化
     * 
     * @param rfChange 转换关系
     * @param changes  可选的转换关系集合
     */
    public void getEXRate1(UnitChange rfChange, UnitChanges changes) throws Throwable {
        if (this.getTargetUnitID().equals(rfChange.tUnitID)) {
            return; // 如果单位相同，不需要进行运算
        }
        BK_Unit sUnit = BK_Unit.load(context, rfChange.sUnitID);
        if (rfChange.sUnitID.equals(this.getTargetUnitID())) { // 如果Change源单位
                                                               // 和自己当前单位一致就直接获取上面现成的最终分子分母就可以了
            this.getEXRate(rfChange, changes);
        } else if (!this.getIsNonSystem_T()) {
            // Non-system current targets skip both steps. A different source unit is first reached
            // with getEX2Tunit; if that returns early, for example across systems, the target
            // still differs and getEXRate raises its exception.
            this.getEX2Tunit(sUnit);
            this.getEXRate(rfChange, changes);
        } // 系统单位
    }

    /**
     * 单位转换，按照对应关系
     */
    public void getEXRateByChange(UnitChange unitChange) throws Throwable {
        if (!this.getTargetUnitID().equals(unitChange.sUnitID)) {
            return;  // 要求本身的当前单位和change的源单位相同才能转有意义
        }
        if (this.getTargetUnitID().equals(unitChange.tUnitID)) {
            return;// 目标单位即到达了change的目标单位，数量不需要变化
        }

        unitChange = this.adjustByBatchChange(unitChange);
        // Inverts the current fraction and multiplies it by the change: factor 3/1 with change
        // 1/12 gives (1*1)/(12*3) = 1/36.
        int step1numerator = this.getDenominator();// 源：目标
        int step1denominator = this.getNumerator();// 源：目标
        int step2numerator = unitChange.getNumerator();// 特殊单位：源
        int step2denominator = unitChange.getDenominator();// 特殊单位：源
        // 特殊单位:目标=特殊单位:源*源：目标
        this.numerator = step2numerator * step1numerator;
        this.denominator = step2denominator * step1denominator;
        this.setTargetUnitID(unitChange.tUnitID);
    }

    public int getMode() {
        return mode;
    }

    public String toString() {
        StringBuilder strBld = new StringBuilder(100);

        // Unit codes are loaded here; a failing load is logged and the text built so far is
        // returned.
        try {
            strBld.append(" 源单位").append("=").append(V_Unit.load(this.context, this.getSourceUnitID()).getCode());
            strBld.append(" 分子").append("=").append(numerator);
            strBld.append(" 分母").append("=").append(denominator);
            strBld.append(" 指数").append("=").append(exponent);
            strBld.append(" 常数").append("=").append(additiveConstant);
            strBld.append(" 目标单位").append("=")
                    .append(V_Unit.load(this.context, this.getTargetUnitID()).getCode());
        } catch (Throwable e) {
            LogSvr.getInstance().error(e.getMessage(), e);
        }

        return strBld.toString();
    }

}
