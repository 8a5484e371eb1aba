package com.vellelia.erp.pp;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.vc.FunFixed;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 特性常用缩写函数
 * 
 */
public class ShortNameFunction_pp extends EntityContextAction {
	/**
	 * Every wrapper below uses the context passed here; it is handed to FunFixed on each call.
	 */
	public ShortNameFunction_pp(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 根据特征的值,获取特性的ID,使用9个下划线的分表
	 * 
	 * @param FiledKey
	 * @throws Throwable
	 */
	public String vc_GetValue(String FiledKey) throws Throwable {
		// Uses the key "Characteristic_CharacteristicID", unlike vc_GetValue2 to vc_GetValue5,
		// which pass "CharacteristicID" and so behave alike. A new FunFixed is built per call, so
		// nothing is kept on this object between calls.
		return new FunFixed(this._context).vc_GetValue("Characteristic_CharacteristicID", FiledKey);
	}

	/**
	 * 根據特徵的值,獲取包含在內的一個特徵對象
	 * 
	 * @param FiledKey
	 * @throws Throwable
	 */
	public String vc_GetValue2(String FiledKey) throws Throwable {
		return new FunFixed(this._context).vc_GetValue("CharacteristicID", FiledKey);
	}

	/**
	 * 根據特性的值,獲取指定特性對象
	 * 
	 * @param FiledKey
	 * @throws Throwable
	 */
	public String vc_GetValue3(String FiledKey) throws Throwable {
		return new FunFixed(this._context).vc_GetValue("CharacteristicID", FiledKey);
	}

	/**
	 * 根據特性的值,獲取包含在內的一個特性對象,當前表單，獲取Search界面上的值
	 * 
	 * @param FiledKey
	 * @throws Throwable
	 */
	public String vc_GetValue4(String FiledKey) throws Throwable {
		return new FunFixed(this._context).vc_GetValue("CharacteristicID", FiledKey);
	}

	/**
	 * 根據特性的值,獲取指定特性對象
	 */
	public String vc_GetValue5(String FiledKey) throws Throwable {
		return new FunFixed(this._context).vc_GetValue("CharacteristicID", FiledKey);
	}

	/**
	 * 根据父表主键获取父表属性列值
	 * 
	 * @param parent_Key
	 * @return 父表属性列值
	 * @throws Throwable
	 */
	public Object vc_GetValue_Parent(String parent_Key) throws Throwable {
		// Passes parent_Key through unchanged; lookup and failure handling are left to FunFixed.
		return new FunFixed(this._context).vc_GetValue_Parent(parent_Key);
	}

	/**
	 * 根据特性的值,更新特性对象的对应值,使用9个下划线的分表
	 * 
	 * @param CharacteristicID
	 * @param Value
	 * @throws Throwable
	 */
	public void vc_SetValue(String CharacteristicID, String Value) throws Throwable {
		// Uses the same key as vc_GetValue, so a value written here is read back there. The
		// numbered variants pair the same way on "CharacteristicID".
		new FunFixed(this._context).vc_SetValue("Characteristic_CharacteristicID", CharacteristicID, Value);// 分表
	}

	/**
	 * 根據特徵的值,更新包含在內的一個特徵對象的對應值
	 * 
	 * @param CharacteristicID
	 * @param Value
	 * @throws Throwable
	 */
	public void vc_SetValue2(String CharacteristicID, String Value) throws Throwable {
		new FunFixed(this._context).vc_SetValue("CharacteristicID", CharacteristicID, Value);
	}

	/**
	 * 根據特性的值,更新指定對象的對應值
	 * 
	 * @param CharacteristicID
	 * @param Value
	 * @throws Throwable
	 */
	public void vc_SetValue3(String CharacteristicID, String Value) throws Throwable {
		new FunFixed(this._context).vc_SetValue("CharacteristicID", CharacteristicID, Value);
	}

	/**
	 * 根據特性的值,更新包含在內的一個特徵對象的對應值
	 * 
	 * @param CharacteristicID
	 * @param Value
	 * @throws Throwable
	 */
	public void vc_SetValue4(String CharacteristicID, String Value) throws Throwable {
		new FunFixed(this._context).vc_SetValue("CharacteristicID", CharacteristicID, Value);
	}

	/**
	 * 根據特性的值,更新指定對象的對應值
	 */
	public void vc_SetValue5(String CharacteristicID, String Value) throws Throwable {
		new FunFixed(this._context).vc_SetValue("CharacteristicID", CharacteristicID, Value);
	}

	/**
	 * 根据源单据类别及源单据主数据,判断指定的特性值是否包含在已分配的特性值中
	 * 
	 * @param CharacteristicValueID
	 *            已分配的特征值的ID
	 * @param ClassificationType
	 *            ZVAR:变式 ZCSE:变式配置 ZCAC:物料分类类别 ZCAF:销售文档内的物料 ZCCC:客户分类
	 *            ZCCH:估计加工批号 ZCHM:计量批次 ZCHR:检验批次 ZCLF:维护物料 ZCPR:项目特征
	 * @throws Throwable
	 */
	public boolean vc_Contain(String CharacteristicValueID, String ClassificationType) throws Throwable {
		// ClassificationType goes through as given, so it must be one of the codes listed in the
		// Javadoc.
		return new FunFixed(this._context).vc_Contain(CharacteristicValueID, ClassificationType);
	}

}
