package com.vellelia.erp.mm.batchcode;
import com.vellelia.erp.basis.integration.function.ExFunction;
import com.vellelia.erp.billentity.EMM_BatchCodeNumber;
import com.vellelia.erp.billentity.EMM_Characteristic;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchCodeFormula extends EntityContextAction {

	private Map<String, MM_BatchCode> batchCodeCache = new HashMap<String, MM_BatchCode>();
	
	private Map<String, BigDecimal> batchQuantities = new HashMap<String, BigDecimal>();

	/**
	 * 检验批自动创建批次主数据的动作
	 */
	@FunctionSetValue
	public void autoCreateBatchCodeMasterData4QM() throws Throwable {
		QM_InspectionLot qmInspectionLot = QM_InspectionLot
				.parseEntity(this.getMidContext());

		Boolean createBatchCode = TypeConvertor
				.toBoolean(getMidContext().getParas("_CreateBatchCode"));
		if (!createBatchCode) {
			return;
		}

		MM_BatchCode mmBatchCode = (MM_BatchCode) new EntityContextAction(
				getMidContext()).newBillEntity(MM_BatchCode.class);

		int batchLevel = getBatchLevel();

		// Zeros and null fill the values an inspection lot does not supply. The same batch level
		// is passed here and to the characteristic rebuild so both agree.
		this.saveBatchCodeAtNow(mmBatchCode, qmInspectionLot.getBatchCode(),
				qmInspectionLot.getMaterialID(), qmInspectionLot.getPlantID(),
				qmInspectionLot.getStorageLocationID(),
				qmInspectionLot.getClientID(), 0L, 0L, 0L,
				qmInspectionLot.getCreator(), qmInspectionLot.getCreateTime(),
				0L, null, 0L, false, batchLevel);

		this.rebuildBillCharacteristics(mmBatchCode, false, null, batchLevel);

		this.save(mmBatchCode, "Macro_MidSave()");

		// The lot is linked to the batch record only after that record has been saved.
		qmInspectionLot.setBatchCodeBillID(mmBatchCode.getBillID());

	}

	/**
	 * 自动生成批编号的动作
	 * 
	 * @param MoveTypeID
	 * @return
	 * @throws Throwable
	 */
	public String automaticGenerationBatchCode(Long MoveTypeID)
			throws Throwable {
		// "_" is the value callers get when no batch code is generated.
		if (!isBatchNumberAssignmentActive()) {
			return "_";
		}
		
		// 1, 查找当前批编号范围
		EMM_BatchCodeNumber batchCodeNumber = EMM_BatchCodeNumber.loader(
				this.getMidContext()).load();
		if (batchCodeNumber == null) {
			throw new Exception("请先设定批编码范围！");
		}
		
		// 当移动类型作为参数传入的时候再去判断是否允许自动生成批编号
		if (MoveTypeID > 0L) {
			EMM_MoveType moveType = EMM_MoveType.load(
					this.getMidContext(), MoveTypeID);
			// A move type whose CreateNewBatch is "G" opts out of automatic numbering and returns
			// the same "_" as an inactive assignment.
			if (moveType.getCreateNewBatch().equalsIgnoreCase("G")) {
				DebugUtil.debug("自动批编号分配不活动或不允许");
				return "_";
			}
		}

		// 允许二开
		Object revalue = ExFunction.getExFunction(this,
				"MakeAutomaticBatchCode");// 生成批次编码

		// A non-blank result from the MakeAutomaticBatchCode extension wins and the number range
		// status is left untouched. The range must still exist, because it is loaded and checked
		// first.
		if (!StringUtil.isBlankOrNull(revalue)) {
			return revalue.toString();
		}

		String numberRangeFrom = batchCodeNumber.getStartNumber();
		String numberRangeTo = batchCodeNumber.getEndNumber();
		
		// 否则按照编号范围的当前状态递增生成批编号
		int status = batchCodeNumber.getNumberRangeStatus();

		String batchCode = "";
		// 用递增后的状态值替换起始编号的末尾位数，总长度为10
		String statusString = String.valueOf(++status);
		int strLenth = statusString.length();
		// The code keeps the leading 10 - n characters of the start number and appends the
		// incremented status, so the result is always 10 characters. For example, start
		// "0000000000" and status 41 give "42", keeping 8 characters, so the code is "0000000042".
		// The start number must hold at least 10 - n characters, or substring throws.
		batchCode = numberRangeFrom.substring(0, 10 - strLenth) + statusString;

		// Only an exact match with the end number stops generation, and that end value itself is
		// never handed out.
		if (batchCode.equalsIgnoreCase(numberRangeTo)) {
			throw new Exception("编号范围已经截止");
		}

		// The new status is stored only after the range check passes, so a rejected code does not
		// use up a number.
		batchCodeNumber.setNumberRangeStatus(status);
		this.save(batchCodeNumber, "MM_SetBatchCodeNumber");
		return batchCode;
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void updateCharacteristicInfo() throws Throwable {
		// 查询出所有的分类号的详细信息
		MM_Classification classification = MM_Classification
				.parseDocument(getDocument());
		Long classificationID = classification.getID();
		// Only an existing classification propagates its detail rows. A new one returns before any
		// synchronisation.
		if (classification.emm_classification().isAddnew()) {
			return;
		}
		List lst = classification.emm_classificationDtls();
		syncClassificationCharacteristics(classificationID, lst);
		syncMaterialCharValues(classificationID, lst);
		syncPlantCharValues(classificationID, lst);
		syncConfigPlanVars(classificationID, lst);
		syncBillCharacteristics(classificationID, lst);
	}

	/**
	 * 物料主数据Material的特性信息更新
	 * 
	 * @throws Throwable
	 */
	public void updateCharacteristicInfo4Material() throws Throwable {
		V_Material material = V_Material.parseDocument(getDocument());
		Long materialOID = material.getID();

		this.generateVariantCharAssignments(materialOID, material);
		this.generatePlantConfigVars(materialOID, material);
		this.generatePlantPlanVars(materialOID, material);
	}

	/**
	 * 表格中物料特性允许值的可编辑状态：特性绑定了字段时不可编辑
	 * 
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean allowableValueCellEnabledWhen4Classification()
			throws Throwable {
		MM_Classification classification = MM_Classification
				.parseEntity(this.getMidContext());
		Long oid = getDocument().getCurrentOID("EMM_ClassificationDtl");
		Long characteristicID = classification.getCharacteristicID(oid);
		if (characteristicID <= 0L) {
			return true;
		}

		MM_Characteristic characteristic = MM_Characteristic.load(
				this.getMidContext(), characteristicID);
		// A characteristic bound to a field gets its value from that field, so the allowable value
		// cell is editable only when no field is bound.
		return StringUtil.isBlankOrNull(characteristic.getFieldName());
	}

	/**
	 * 显示分配的特性表
	 * 
	 * @return
	 * @throws Throwable
	 */
	public boolean showCharacteristicGrid(Long plantID, Long materialID)
			throws Throwable {
		if (materialID <= 0) {
			return false;
		}

		if (!materialIsBatchManagement(plantID, materialID)) {
			return false;
		}

		Long batchCateTypeID = this.getBatchCategoryTypeDefaultValue();
		List<EMM_Mtl_ClassificationIn> classificationIn = EMM_Mtl_ClassificationIn
				.loader(this.getMidContext()).SOID(materialID)
				.CategoryTypeID(batchCateTypeID).loadList();
		// Only a null result hides the grid, and an empty list still shows it.
		if (classificationIn == null) {
			return false;
		}

		return true;
	}

	/**
	 * 当特性绑定了字段且该字段在MM_MSEG中有对应的项时返回true
	 * 
	 * @param charID
	 * @param value
	 * @return
	 * @throws Throwable
	 */
	public boolean isConvertCellType(Long charID, String value) throws Throwable {
		if (BatchCodeUtils.characteristicValueIsEmpty(value)) {
			return false;
		}
		if (charID <= 0L) {
			return false;
		}

		MM_Characteristic characteristic = MM_Characteristic.load(
				this.getMidContext(), charID);

		String fieldName = characteristic.getFieldName();
		if (StringUtil.isBlankOrNull(fieldName)) {
			return false;
		}
		// True only when the bound field also has an item in the MM_MSEG form.
		IDLookup idLookup = IDLookup.getIDLookup(MM_MSEG.metaForm(this
				.getMidContext()));
		String matnrItemKey = idLookup.getItemKeyByFieldKey(fieldName);

		if (StringUtil.isBlankOrNull(matnrItemKey)) {
			return false;
		}

		return true;
	}

	/**
	 * 控制输入值不可编辑
	 * 
	 * @param charID
	 * @return
	 * @throws Throwable
	 */
	public boolean enabledWhenCharacteristicValue(Long charID) throws Throwable {
		if (charID <= 0L) {
			return false;
		}

		EMM_Characteristic characteristic = EMM_Characteristic.load(
				this.getMidContext(), charID);
		String fieldName = characteristic.getFieldName();
		if (StringUtil.isBlankOrNull(fieldName)) {
			return true;
		}
		return false;
	}

	/**
	 * 新增物料特性值行
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void addMaterialCharacteristicValue(String gridKey, Long parentOID,
			Long extensionID, Long classificationId, 
			Long enterCharID, String colkey)
			throws Throwable {
		
		if (StringUtil.isBlankOrStrNull(gridKey)) {
			return;
		}

		/** 物料类别 扩展类 特性编码 列号 */
		
		RichDocument _doc = this.getDocument();
		MetaForm _mf = _doc.getMetaForm();

		IDLookup _idL = IDLookup.getIDLookup(_mf);
		String tablekey = _idL.getTableKeyByGridKey(gridKey);
		Long currentOID = getDocument().getCurrentOID(tablekey);
		if (currentOID <= 0L) {
			return;
		}
		
		//增加处理条件判断
		if (enterCharID <= 0L){
			return;
		}
		//判断特性是否为单值特性
		MM_Characteristic characteristic = MM_Characteristic.load(this.getMidContext(), enterCharID);
		//MultipleValues 多值 1 / 单值 0
		if(characteristic.getMultipleValues()==0 && !"MM_MaterialImpl_Classificationgrid0Embed".equals(gridKey) ){
			throw new UserException(-1,"特性 " + characteristic.getCodeName() +" 不允许多值。");
		}

		// 如果行数太多 先判断一下增加哪一行
		DataTable dt = _doc.getDataTable(tablekey);
		int idex = 0;
		// There is no break, so the last row with the current OID wins. If none matches, the new
		// row goes at position 1.
		for (int i = 0; i < dt.size(); i++) {
			Long OID = dt.getLong(i, "OID");
			if (OID.equals(currentOID)) {
				idex = i;
			}
		}
		int i = idex + 1;
		int bookmark = _doc.getCurrentBookMark(tablekey);
		int key2;
		String filter = dt.getFilter();
		// For V_Material the table is narrowed to the extension's category type before appending,
		// so the row index applies to the filtered view. The previous filter, saved above, is
		// restored at the end.
		if (_mf.getKey().equalsIgnoreCase("V_Material")) {
			dt.setFilter("CategoryTypeID==" + extensionID);
			dt.filter();
			dt.setBookmark(bookmark);

			key2 = _doc.appendDetailByRowIndex(tablekey, i);
		} else {
			key2 = _doc.appendDetailByRowIndex(tablekey, i);
		}

		dt.setLong(key2, "POID", parentOID);
		Long pkKey = dt.getLong(key2, "OID");
		// Sequence briefly holds the row count. The loop below then renumbers 1..n in table order,
		// so sorting keeps the new row where it was inserted.
		dt.setInt(key2, "Sequence", dt.size());
		
		
		_doc.setValue(colkey+"CategoryTypeID", pkKey, extensionID);
		_doc.setValue(colkey+"ParentClassificationID", pkKey, classificationId);
		_doc.setValue(colkey+"CharacteristicID", pkKey, enterCharID);
		// "_" marks the value as not yet entered without flagging the document as changed.
		_doc.setValueNoChanged(colkey+"CharacteristicValue", pkKey, "_");
		_doc.setValue(colkey+"IsAdd", pkKey, 1);


		// 添加行后还原排序
		for (int ii = 0; ii < dt.size(); ii++) {
			dt.setInt(ii, "Sequence", ii + 1);
		}
		dt.setSort("Sequence", true);
		dt.sort();

		if (_mf.getKey().equalsIgnoreCase("V_Material")) {
			dt.setFilter(filter);
			dt.filter();
			dt.setBookmark(bookmark);
		}
	}
	
	@FunctionSetValue
	public void addCharacteristicValue(String gridKey,  Long savestrid, Long strtypeid, Long enterCharID) 
	throws Throwable 
	{
		addCharacteristicValue(gridKey, savestrid, strtypeid, enterCharID, "");
	}

	/**
	 * 在当前行之后新增特性值行
	 * @param savestrid
	 * @param strtypeid
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void addCharacteristicValue(String gridKey, 
			Long savestrid, Long strtypeid, Long enterCharID, String ext)
			throws Throwable {
		// 查询单据
		RichDocument _doc = this.getDocument();
		MetaForm _mf = _doc.getMetaForm();

		IDLookup _idL = IDLookup.getIDLookup(_doc.getMetaForm());
		String tablekey = _idL.getTableKeyByGridKey(gridKey);

		String parentGridKey = _idL.getMetaGridByGridKey(gridKey).getParentGridKey();
		String profile =_idL.getTableKeyByGridKey(parentGridKey);

		Long currentOID = _doc.getCurrentOID(tablekey);
		if (currentOID <= 0L) {
			return;
		}
		
		//增加处理条件判断
		if (enterCharID <= 0L){
			return;
		}

		DataTable dt = getDocument().getDataTable(tablekey);
		int index = 0;
		for (int i = 0; i < dt.size(); i++) {
			Long OID = dt.getLong(i, "OID");
			if (OID.equals(currentOID)) {
				index = i;
				break;
			}
		}
		

		//判断特性是否可用
		MM_Characteristic cha = MM_Characteristic.load(this.getMidContext(), enterCharID);
		if(cha.getMultipleValues()==0){
			throw new UserException(-1,"特性 " + cha.getCodeName() +" 不允许多值。");
		}

		// The row is inserted directly after the current row, or after row 0 when the current OID
		// is not found.
		int key = _doc.appendDetailByRowIndex(tablekey, index + 1);
		Long pkKey = dt.getLong(key, "OID");

		Long masterpkKey = Long.valueOf(0L);
		// Under a parent grid the new row is linked to the parent's current row by both bookmark
		// and POID.
		if (!StringUtil.isBlankOrStrNull(profile)) {
			int _poid = _doc.getCurrentBookMark(profile);
			dt.setParentBookmark(key, _poid);
			Long poidKey = _doc.getCurrentOID(profile);
			dt.setLong(key, "POID", poidKey);
			masterpkKey = _doc.getCurrentOID(profile);
		}

		_doc.setValue(ext+"CategoryTypeID", pkKey, savestrid);// 分类类型组件
		_doc.setValue(ext+"ParentClassificationID", pkKey, strtypeid);
		_doc.setValue(ext+"CharacteristicID", pkKey, enterCharID);
		_doc.setValueNoChanged(ext+"CharacteristicValue", pkKey, "_");
		_doc.setValue(ext+"IsAdd", pkKey, 1);

		restoreRowOrder(dt);
	}

	/**
	 * 按照当前行顺序还原排序
	 * 
	 * @param dt
	 * @throws Throwable
	 */
	private void restoreRowOrder(DataTable dt) throws Throwable {
		// CharacteristicID serves as a temporary sort key holding each row's current position, and
		// the real values are put back by OID after sorting. For example, characteristics 7 and 3
		// become keys 0 and 1 and then revert. This relies on OIDs being unique within the table.
		Map<Long, Long> tempMap = new HashMap<Long, Long>();
		for (int i = 0; i < dt.size(); i++) {
			tempMap.put(dt.getLong(i, "OID"), dt.getLong(i, "CharacteristicID"));
			dt.setLong(i, "CharacteristicID", Long.valueOf(i));
		}
		dt.setSort("CharacteristicID", true);

		dt.sort();

		for (int i = 0; i < dt.size(); i++) {
			dt.setLong(i, "CharacteristicID",
					(Long) tempMap.get(dt.getLong(i, "OID")));
		}
	}

	/**
	 * 检查输入的特性值，出错时返回错误信息
	 * 
	 * @param gridKey
	 * @param charID
	 * @param value
	 * @param eCharID
	 * @param parentCharID
	 * @return
	 * @throws Throwable
	 */
	public String checkCharacteristicValue4Input(String gridKey, Long charID,
			String value, Long eCharID, Long parentCharID) throws Throwable {
		RichDocument _doc = this.getDocument();
		IDLookup _idL = IDLookup.getIDLookup(_doc.getMetaForm());
		String tablekey = _idL.getTableKeyByGridKey(gridKey);

		Long currentOID = getDocument().getCurrentOID(tablekey);
		if (currentOID <= 0L) {
			return "";
		}

		String revalue = "";
		try {
			revalue = resolveValue(parentCharID, charID, value, eCharID, true);
		} catch (Exception e) {
			// A failure while resolving is returned as the message instead of being thrown, so the
			// caller always gets a string.
			revalue = e.getMessage();
		}
		return revalue;
	}

	/**
	 * 检查数据表中是否有重复的特性值
	 * 
	 * @param gridKey
	 * @param colKey
	 * @throws Throwable
	 */
	@FunctionSetValue
	public String multiCheckRepeatCharacteristicValue(String gridKey,
			String colKey) throws Throwable {
		return multiCheckRepeatCharacteristicValue(gridKey, colKey, "");
	}
	
	@FunctionSetValue
	public String multiCheckRepeatCharacteristicValue(String gridKey,
			String colKey, String poidGridVar) throws Throwable {
		RichDocument _doc = this.getDocument();
		IDLookup _idL = IDLookup.getIDLookup(_doc.getMetaForm());
		String tablekey = _idL.getTableKeyByGridKey(gridKey);
		DataTable dt = _doc.getDataTable(tablekey);

		String parentGridKey = _idL.getMetaGridByGridKey(gridKey).getParentGridKey();
		String profile = _idL.getTableKeyByGridKey(parentGridKey);

		Long poidKey = Long.valueOf(0L);
		if (!StringUtil.isBlankOrStrNull(profile)) {
			poidKey = _doc.getCurrentOID(profile);
		}

		for (int i = 0; i < dt.size(); i++) {
			Long poid = dt.getLong(i, "POID");

			// 只检查属于当前父行的数据行
			if (poidKey.equals(poid) || poidKey.equals(Long.valueOf(0L))) {
				Long charID = dt.getLong(i, colKey + "CharacteristicID");
				String charValue = dt.getString(i, colKey + "CharacteristicValue");

				// The error column is poidGridVar followed by "_NODB". With the two-argument
				// overload this is just "_NODB".
				String errorKey = poidGridVar + "_NODB";
				
				String errorMsg = findDuplicateCharacteristicValue(colKey, charID, charValue, dt, poid);
				String preErrorMsg = dt.getString(i, errorKey);
				// An existing message is replaced only when it is empty, ends with ")重复...", or
				// contains "检查公式的辅助字段". Any other validation message on the row is kept.
				if (StringUtil.isEmptyStr(preErrorMsg) || preErrorMsg.endsWith(")重复...")|| preErrorMsg.contains("检查公式的辅助字段")) {
					
					dt.setString(i, errorKey, errorMsg);
				}
			}
		}

		// The table is flagged dirty so the error column changes made above are sent back.
		_doc.addDirtyTableFlag(tablekey);
		return "";
	}

	/**
	 * 检查EMM_CharacteristicValue中的允许值是否重复
	 * 
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String checkRepeatCharacteristicValue4LimitValue() throws Throwable {
		RichDocument _doc = this.getDocument();
		DataTable dt = _doc.getDataTable("EMM_CharacteristicValue");

		int rowCount = dt.size();
		String[] values = new String[rowCount];
		int index = 0;
		for (int i = 0; i < rowCount; i++) {
			values[index] = dt.getString(i, "AllowableValue");
			for (int j = 0; j < index; j++) {
				// The "_" placeholder is never reported as a duplicate. Every other value is
				// compared with all earlier rows.
				if ((values[index].equals("_"))
						|| (!values[j].equals(values[index]))) {
					continue;
				}

				return "特性值重复";
			}

			index++;
		}

		return "";
	}

	/**
	 * 当 特性值 修改时, 判断新修改的值是否在当前类型允许值范围内
	 * 
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String checkMaterialCharacteristicValue() throws Throwable {
		V_Material material = V_Material.parseEntity(getMidContext());

		Long oid = getDocument().getCurrentOID("EMM_Mtl_Characteristic");
		if (oid <= 0L) {
			return "";
		}

		Long characteristicID = material.getCharacteristicID(oid);
		if (characteristicID <= 0L) {
			return "";
		}
		String value = material.getCharacteristicValue(oid);
		return validateCharacteristicValueRange(characteristicID,
				material.getParentClassificationID(oid), value, true, false);

	}

	/**
	 * 模板表格的结果
	 * 
	 * @param charID
	 * @param value
	 * @return
	 * @throws Throwable
	 */
	public String checkCharacteristicValue4VariantTable(Long charID,
			String value) throws Throwable {
		MM_Characteristic characteristic = MM_Characteristic.load(
				this.getMidContext(), charID);
		if (BatchCodeUtils.characteristicValueIsEmpty(value)) {
			return "特性值不能为空!";
		}

		try {
			this.checkCharacteristicValueFormat(characteristic, value);
		} catch (Exception e) {
			return e.getMessage();
		}

		// 是否允许增加值
		if (characteristic.getAdditionalValues() == 1) {
			return "True";
		}

		int a = characteristic.emm_characteristicValuess(
				"CharacteristicValue", value).size();
		if (0 != a) {
			return "True";
		}

		return "特性值(" + value + ")不在特性(" + characteristic.getCodeName()
				+ ")范围内!";
	}

	/**
	 * 批编号条件情况的表格 - 检查表格中的特性值是否在允许范围内以及是否重复
	 * 
	 * @param gridKey
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	public String checkBatchConditionCharacteristicValue(String gridKey, Long parentCharacteristicID, Long characteristicID, String value) throws Throwable {
		// 检查表名合规性
		if (StringUtil.isNumeric(gridKey)) {
			throw new Exception("checkBatchConditionCharacteristicValue改为传gridKey,需要修改");
		}

		RichDocument document = this.getDocument();
		IDLookup _idL = IDLookup.getIDLookup(document.getMetaForm());
		String tablekey = _idL.getTableKeyByGridKey(gridKey);

		Long currentOID = getDocument().getCurrentOID(tablekey);
		if (currentOID <= 0L) {
			return "";
		}

		if (characteristicID <= 0L) {
			return "";
		}

		//检查该值是否在特性允许值范围内
		String flag = validateCharacteristicValueRange(characteristicID,
				parentCharacteristicID, value, true, false);

		if (StringUtil.isEmptyStr(flag)) {
			IDLookup _idLookup = IDLookup.getIDLookup(document.getMetaForm());
			DataTable dt = document.getDataTable(tablekey);

			String parentGridKey = _idLookup.getMetaGridByGridKey(gridKey).getParentGridKey();
			String profile = _idLookup.getTableKeyByGridKey(parentGridKey);

			Long poidKey = 0L;
			if (!StringUtil.isBlankOrStrNull(profile)) {
				// A missing current parent OID is treated as 0.
				poidKey = Long.valueOf(document.getCurrentOID(profile) == null ? 0 : document.getCurrentOID(profile));
			}
			
			String colKey = "";
			// The duplicate check runs only when the range check found no error. An empty column
			// prefix means unprefixed column names.
			flag = findDuplicateCharacteristicValue(colKey, characteristicID, value, dt, poidKey);
		}

		return flag;
	}

	/**
	 * 根据特性绑定的表字段设置特性的数据类型、长度和名称
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void changeDateType() throws Throwable {
		
		MM_Characteristic bd = MM_Characteristic
				.parseEntity(this.getMidContext());
		String fieldName = bd.getFieldName();
		String tableName = bd.getTableName();
		if (StringUtil.isBlankOrNull(tableName)
				|| StringUtil.isBlankOrNull(fieldName)) {
			return;
		}

		MetaTable mt = null;
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		MetaFormList forms = metaFactory.getMetaFormList();
		String metaKey = "";
		IDLookup idLookup = null;
		MetaForm form = null;
		for (int i = 0; i < forms.size(); i++) {
			MetaFormProfile mp = (MetaFormProfile) forms.get(i);
			String key = mp.getKey();
			// 排除条件表单
			form = metaFactory.getMetaForm(key);
			if (key.indexOf("Cond_") >= 0) {
				continue;
			}

			boolean hasTable = ((form.getDataSource() != null) 
					&& (form.getDataSource().getDataObject().getTableCollection() != null) 
					&& (form.getDataSource().getDataObject().contains(tableName)));
			if (hasTable) {
				idLookup = IDLookup.getIDLookup(form);

				boolean containFieldKey = idLookup.containFieldKey(fieldName);

				if (containFieldKey) {
					MetaTable metaTable = form.getDataSource().getDataObject().getMetaTable(tableName);
					metaKey = idLookup.getColumnKeyByFieldKey(fieldName);
					// 判断meta表中是否有该字段对应的列
					boolean containMetaKey = metaTable.containsKey(metaKey);
					if (containMetaKey) {
						mt = metaTable;
						break;
					}
				}

			} else {
				continue;
			}
		}

		// When no form maps the field to a column of the table, the data type cannot be derived.
		if (null == mt) {
			throw new Exception("表" + tableName + "不存在对应的字段!");
		}

		MetaColumn mc = (MetaColumn) mt.get(metaKey);
		String controlType = idLookup.getFieldControlType(fieldName);

		// 根据列的数据类型和控件类型确定特性的数据类型
		int type = mc.getDataType();
		// These column types are always text with the column's length, whatever the control. The
		// Dict check below applies only to the other column types.
		if ((type == 1002) || (type == 1011) || (type == 1012)) {
			bd.setDataType(1);
			bd.setNumberofChars(mc.getLength());
		} else {
			// 下拉框类型的字段显示为文本类型
			if (controlType.equalsIgnoreCase("Dict")||controlType.equalsIgnoreCase("DynamicDict")) {
				bd.setDataType(1);// 文本类型
				bd.setNumberofChars(100);
			} else if ((type == 1001) || (type == 1010) || (type == 1005)) {
				// A UTC date picker over a numeric column becomes data type 3 and not required.
				// Otherwise it is a number taking its precision and scale from the column.
				if (controlType.equalsIgnoreCase("UTCDatePicker")) {
					bd.setDataType(3);// 此处为时间类型
					bd.setEntryRequired(0);// 必输项为否
				} else {
					bd.setDataType(2);// 此处为带长度数字类型
					// 整数位与小数位
					bd.setNumberofChars(mc.getPrecision());
					bd.setDecimalPlaces(mc.getScale());
				}

			} else if (controlType.equalsIgnoreCase("UTCDatePicker")) {
				bd.setDataType(3);
				bd.setEntryRequired(0);// 必输项为否
			} else if (controlType.equalsIgnoreCase("DatePicker")) {
				bd.setDataType(4);
			} else {
				// Thrown before any attribute of the characteristic has been changed.
				throw new Exception("不支持的数据类型");
			}
		}

		bd.setName(idLookup.getFieldCaption(fieldName));
	}
}
