/*
 * Formula functions for the detail rows of a material specification document. When a row's
 * inspection characteristic changes, setCharacterInspection first rejects duplicate
 * characteristics across the detail table. It then fills the current row's plant, copy model,
 * decimals, unit, limits and selected set, taken either from the row's class characteristic or
 * from the inspection characteristic itself, with InspectionCharacterFormula supplying derived
 * values. checkRepeatInspectionCharacteristicID applies the duplicate rule again on the parsed
 * entity. isNewBill reports through the _SOID parameter whether the material already has a
 * specification.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EMM_Characteristic;
import com.vellelia.erp.billentity.EMM_CharacteristicValues;
import com.vellelia.erp.billentity.EQM_MaterialSpecificationDtl;
import com.vellelia.erp.billentity.EQM_MaterialSpecificationHead;
import com.vellelia.erp.billentity.QM_InspectionCharacteristic;
import com.vellelia.erp.billentity.QM_MaterialSpecification;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class MaterialSpecificationFormula extends EntityContextAction{

	public MaterialSpecificationFormula(RichDocumentContext context) {
		super(context);
	}
	/**
	 * 项目说明： InspectionCharacteristicID 根据 翻译FID 的事件的表达式
	 * @param InspectionCharacteristicID 检验特性
	 * @throws Throwable 
	 */
	@FunctionSetValue
	public void setCharacterInspection(Long InspectionCharacteristicID) throws Throwable {
		// A non-positive ID means the field was cleared, so the row is left unchanged.
		if(InspectionCharacteristicID <=0){
			return;
		}
		//定位检验特性
		Long qmID = InspectionCharacteristicID;
		QM_InspectionCharacteristic qm_InspectionCharacteristic = QM_InspectionCharacteristic.load(_context,qmID);
		QM_MaterialSpecification oQM_MaterialSpecification = QM_MaterialSpecification.parseEntity(_context);
		DataTable dt_MaterialSpecificationDtl = oQM_MaterialSpecification.getDataTable("EQM_MaterialSpecificationDtl");
		////////////////定位物料说明表体，同一个物料说明中，不能重复分配检验特性///////////////////
		List<Long> newQMID = new ArrayList<Long>();
		int k = 0;	//已记录的检验特性ID个数
		for (int i = 0; i < dt_MaterialSpecificationDtl.size(); i++) {
			Long currentQMID = dt_MaterialSpecificationDtl.getLong(i, "InspectionCharacteristicID");
			if(currentQMID>0){
				newQMID.add(currentQMID);
				for (int h = 0; h < k; h++) {
					if(newQMID.get(h).equals(currentQMID)){
						throw new Exception("主检验特性已经分配给此物料说明");
					} 
				}
				k++;
			}
		}
		//定位当前物料说明明细行
		EQM_MaterialSpecificationDtl oQM_MaterialSpecificationDtl = oQM_MaterialSpecification.eqm_materialSpecificationDtl(getDocument().getCurrentOID("EQM_MaterialSpecificationDtl"));
		Long QM_ControlCharacteristicID = oQM_MaterialSpecificationDtl.getClassCharacteristicID();//分类特性ID
		oQM_MaterialSpecificationDtl.setPlantID(qm_InspectionCharacteristic.getPlantID());
		oQM_MaterialSpecificationDtl.setCopyModel(qm_InspectionCharacteristic.getCopyModel());
		// A class characteristic on the row takes priority; the inspection characteristic then
		// supplies only the plant and copy model.
		if(QM_ControlCharacteristicID>0)//参考分类特性
		{
			EMM_Characteristic oEMM_Characteristic = EMM_Characteristic.load(_context, QM_ControlCharacteristicID);
			// Values are ordered by OID, so the value used for the limits is the one with the
			// lowest OID.
			List<EMM_CharacteristicValues> list = EMM_CharacteristicValues.loader(_context).SOID(QM_ControlCharacteristicID).orderBy("OID").loadList();
			InspectionCharacterFormula f = new InspectionCharacterFormula(_context);
			oQM_MaterialSpecificationDtl.setDecimalPlaces(oEMM_Characteristic.getDecimalPlaces());	//小数位数
			oQM_MaterialSpecificationDtl.setMeasureUnitID(oEMM_Characteristic.getUnitOfMeasureID());//计量单位
			if(list !=null){
				// The first characteristic value and the characteristic's decimal places go to
				// InspectionCharacterFormula. Element 0 of the result becomes the lower limit and
				// element 1 the upper limit.
				String[] oValue = f.getLowerLimitValueAndUpperLimitValue(list.get(0).getCharacteristicValue(), oEMM_Characteristic.getDecimalPlaces());
				oQM_MaterialSpecificationDtl.setLowerSpecificationLimit(oValue[0]);	//取公式的最小值
				oQM_MaterialSpecificationDtl.setUpperSpecificationLimit(oValue[1]);	//最大值
			} else {
				oQM_MaterialSpecificationDtl.setLowerSpecificationLimit("");	//取公式的最小值
				oQM_MaterialSpecificationDtl.setUpperSpecificationLimit("");	//最大值
			}
			Long SelectedSetsID = oEMM_Characteristic.getSelectedSetID();
			oQM_MaterialSpecificationDtl.setSelectedSetsID(SelectedSetsID);
			// The selected set plant is copied only with a positive set ID; otherwise it is reset
			// to 0 so no earlier plant remains on the row.
			if(SelectedSetsID>0){
				Long PlantID = oEMM_Characteristic.getPlantID();
				oQM_MaterialSpecificationDtl.setSelectedSetsPlantID(PlantID);
			} else {
				oQM_MaterialSpecificationDtl.setSelectedSetsPlantID(0l);
			}
		} else {//	================特性值=========================
			// Without a class characteristic, the decimals, unit, target and both limits come
			// straight from the inspection characteristic. The selected set and its plant are then
			// derived by InspectionCharacterFormula.
			oQM_MaterialSpecificationDtl.setDecimalPlaces(qm_InspectionCharacteristic.getDecimalPlaces());	//小数位数
			oQM_MaterialSpecificationDtl.setMeasureUnitID(qm_InspectionCharacteristic.getUnitID());	//计量单位
			oQM_MaterialSpecificationDtl.setTargetValue(qm_InspectionCharacteristic.getTargetValue());	//目标值
			oQM_MaterialSpecificationDtl.setUpperSpecificationLimit(qm_InspectionCharacteristic.getUpperLimitValue());	//主检验特性上限
			oQM_MaterialSpecificationDtl.setLowerSpecificationLimit(qm_InspectionCharacteristic.getLowerLimitValue());	//主检验特性下限
			InspectionCharacterFormula f = new InspectionCharacterFormula(_context);
			//目录、选择集
			Long selectedSetsID = f.getSelectedSetsID(qm_InspectionCharacteristic);
			Long selectedSetsPlantID = f.getSelectedSetsPlantID(qm_InspectionCharacteristic);
			oQM_MaterialSpecificationDtl.setSelectedSetsID(selectedSetsID);	//选定集
			if(selectedSetsID>0){
				oQM_MaterialSpecificationDtl.setSelectedSetsPlantID(selectedSetsPlantID);	//工厂
			}else{
				oQM_MaterialSpecificationDtl.setSelectedSetsPlantID(0l);	//工厂
			}
		}
	}
	/**
	 * 同一个物检验特性主项，不能重复检设置
	 * @throws Throwable 
	 */
	public void checkRepeatInspectionCharacteristicID()throws Throwable
	{
		// Pairwise check over the entity's detail rows that skips empty IDs. The matching
		// characteristic is loaded only to show its use code in the message.
		QM_MaterialSpecification oQM_MaterialSpecification = QM_MaterialSpecification.parseEntity(_context);
		List<EQM_MaterialSpecificationDtl> list = oQM_MaterialSpecification.eqm_materialSpecificationDtls();
		for (int i = 0; i < list.size(); i++) {
			Long r = list.get(i).getInspectionCharacteristicID();
			if(r>0){
				for (int j = i+1; j < list.size(); j++) {
					Long s = list.get(j).getInspectionCharacteristicID();
					if(s>0){
						QM_InspectionCharacteristic oQM_InspectionCharacteristic = QM_InspectionCharacteristic.load(_context, s);
						if(r.equals(s)){
							throw new Exception("主检验特性"+oQM_InspectionCharacteristic.getUseCode()+"已经分配给此物料说明");
						}
					}
				}
			}
		}
	}
	/*
	 * 是否存在物料说明
	 * @return 存在则则点击新增提示已经存在某某物料的物料说明
	 * @throws Throwable
	 */
	public boolean isNewBill(Long materialID) throws Throwable{
		// When heads exist for the material, the SOID of the first one goes into the _SOID
		// parameter and false is returned. Otherwise _SOID is set to 0 and true is returned.
		List<EQM_MaterialSpecificationHead> list = EQM_MaterialSpecificationHead.loader(_context).MaterialID(materialID).loadList();
		if(list !=null){
			evalFormula("SetPara('_SOID',"+list.get(0).getSOID()+")", "");
			return false;
		}
		
		evalFormula("SetPara('_SOID',0)", "");
		return true;
	}
}
