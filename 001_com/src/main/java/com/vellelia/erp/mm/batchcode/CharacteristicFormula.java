/*
 * Validates characteristic master data against the values that other documents already store for
 * it, and rebuilds a material document's characteristic rows when its classification changes. The
 * check methods build a UNION query over every referencing table that getReferenceRelations
 * selects, through queryCharacteristicValues. They then test each stored value against the
 * characteristic's value rows or the classification's allowable values, using BatchCodeUtils range
 * matching. updateCharacteristicValue rewrites referencing tables directly with SQL.
 * updateMaterialCharacteristicValue first runs collectAndClearValues, then
 * rewriteCharacteristicRows, and then re-sorts by Sequence, because rows appended during the
 * rewrite take sequence numbers that fall between existing rows.
 */
package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.basis.classification.ObjectClassificationFormula;
import com.vellelia.erp.billentity.Classification;
import com.vellelia.erp.billentity.EMM_Characteristic;
import com.vellelia.erp.billentity.EMM_CharacteristicAllowValue;
import com.vellelia.erp.billentity.EMM_CharacteristicRestriction;
import com.vellelia.erp.billentity.EMM_CharacteristicValue;
import com.vellelia.erp.billentity.EMM_Classification;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.MM_CategoryType;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.InitDictReferenceRelation;
import com.vellelia.yes.erp.config.InitDictReferenceRelation.Relation;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharacteristicFormula extends EntityContextAction {
	public CharacteristicFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Runs the display-allowed-values check even for new documents; the value-range and
	 * category-type checks run only once the document has been saved before.
	 */
	public void checkCharacteristics() throws Throwable {
		MM_Characteristic characteristic = MM_Characteristic.parseEntity(this.getMidContext());
	
		boolean isDisplayAllowedValue = characteristic.getIsDisplayAllowedValue() == 1;

		List<EMM_CharacteristicValue> values = characteristic.emm_characteristicValues();
		// With the display-allowed flag at 1 and no value rows, the save fails with
		// CHARACTERISTICFORMULA001.
		if(isDisplayAllowedValue && (values == null || values.size() == 0)) {
			MessageFacade.throwException("CHARACTERISTICFORMULA001");
		}
		
		//新增时，详情还没值，不需要校验
		if(this.getDocument().isNew()){
			return;
		}
		
		this.validateCharacteristicValues(characteristic, values);
		
		//适用的分类类型必须存在于特征的限制中
		List<EMM_CharacteristicRestriction> restrictions = characteristic.emm_characteristicRestrictions();
		// Without any restriction rows, every category type is accepted, so no classification
		// needs checking.
		if(restrictions == null || restrictions.size() == 0) {
			return;
		}
		
		// Each loaded detail row belongs to a classification whose OID is the row's SOID; those
		// classifications are loaded one by one below.
		List<EMM_ClassificationDtl> dtls = EMM_ClassificationDtl.loader(this.getMidContext()).CharacteristicID(characteristic.getOID()).loadList();
		if(dtls == null) {
			return;
		}
		
		for(EMM_ClassificationDtl dtl : dtls) {
			List<EMM_Classification> classifications = EMM_Classification.loader(this.getMidContext()).OID(dtl.getSOID()).loadList();
			if(classifications == null) {
				// A null list ends the whole check here, so later detail rows are not examined.
				return;
			}
			
			for(EMM_Classification classification : classifications) {
				// Filters the in-memory restriction rows by the classification's category type.
				List<EMM_CharacteristicRestriction> foundRestrictions = characteristic.emm_characteristicRestrictions("CategoryTypeID", classification.getCategoryTypeID());
				
				// The category type is loaded only to supply its code to the error message.
				MM_CategoryType categoryType = MM_CategoryType.load(this.getMidContext(), classification.getCategoryTypeID());
				
				if(foundRestrictions != null && foundRestrictions.size() != 0) {
					continue;
				}
				
				// The first classification whose category type has no matching restriction aborts
				// with CHARACTERISTICFORMULA002 and that type's code.
				MessageFacade.throwException("CHARACTERISTICFORMULA002", new Object[] {categoryType.getCode()});
			}
		}
	}
	
	/**
	 * Unlike validateCharacteristicValues, this does not throw. When stored usages fall outside
	 * the value rows, it restores oldIsAddtionalValue on the entity and pushes
	 * CHARACTERISTICFORMULA004.
	 */
	public void checkAdditionalValues(int oldIsAddtionalValue, int valuesSize) throws Throwable {
		//新增时，详情还没值，不需要校验
		if(this.getDocument().isNew()){
			return;
		}
		//子节点值为1的时候不需要弹出提示
		if(valuesSize == 1){
			return;
		}
		
		MM_Characteristic characteristic = MM_Characteristic.parseEntity(this.getMidContext());
		List<EMM_CharacteristicValue> values = characteristic.emm_characteristicValues();
		boolean allowed = this.isCharacteristicValueAllowed(characteristic, values);
		if(allowed){//已经存在实例详情时，不需要提示
			return;
		}
		// Undoes the flag change on the in-memory entity, so the save keeps the previous
		// additional-value setting.
		characteristic.setIsAdditionalValue(oldIsAddtionalValue);
		MessageFacade.push("CHARACTERISTICFORMULA004");
	}
	
	/**
	 * Throws CHARACTERISTICFORMULA003 only when additional values are off, value rows exist, no
	 * value rows are stored yet for this SOID, and a stored usage is not covered.
	 */
	private void validateCharacteristicValues(MM_Characteristic characteristic, List<EMM_CharacteristicValue> values) throws Throwable {
		//可以添加附加值，不需要校验
		if(characteristic.getIsAdditionalValue() == 1) {
			return;
		}
		
		//特征值详情为空，不需要校验
		if(values == null || values.size() == 0) {
			return;
		}
		
		// Reads the value rows already persisted under this characteristic's SOID. If any exist,
		// the range check is skipped entirely.
		List<EMM_CharacteristicValue> instanceValues = EMM_CharacteristicValue.loader(_context).SOID(characteristic.getSOID()).loadList();
		
		//有实例详情时， 不需要校验
		if(instanceValues != null && instanceValues.size() > 0) {
			return;
		}
		
		boolean allowed = this.isCharacteristicValueAllowed(characteristic, values);
		if(!allowed) {
			MessageFacade.throwException("CHARACTERISTICFORMULA003");
		}
	}
	
	/**
	 * 检查特征值是否满足在特征或者分类使用它时可以有的取值
	 * 
	 * @param characteristic
	 * @param values 特征值详情
	 * @return true，添加的当前特征值在特征限制或者分类限制的范围内；false，添加的当前特征值不在限制范围内，或者没有特征值可供引用
	 * @throws Throwable
	 */
	private boolean isCharacteristicValueAllowed(MM_Characteristic characteristic, List<EMM_CharacteristicValue> values) throws Throwable {
		// Passing classification ID 0 drops the ClassificationID filter, so usages from every
		// classification are collected.
		DataTable instanceCharacteristicValues = this.queryCharacteristicValues(0L, characteristic.getSOID(), "MM_Characteristic");
		
		//特征值实例中无特征值，不需要校验
		if(instanceCharacteristicValues == null || instanceCharacteristicValues.size() == 0) {
			return true;
		}
		
		boolean allowed = false;
		// An empty stored value sets allowed to true. A non-empty one fails at once when there are
		// no value rows, and passes at once on the first covering row. For example, stored values
		// [empty, X] with value rows that do not cover X give true, then false, so the method
		// returns false.
		for(int i = 0;i < instanceCharacteristicValues.size();i ++) {
			String currentValue = instanceCharacteristicValues.getString(i, "CharacteristicValue");
			//实例中的特征值为空，视为允许
			if(BatchCodeUtils.characteristicValueIsEmpty(currentValue)) {
				allowed = true;
				continue;
			}
			
			if(values == null || values.size() == 0) {
				return false;
			}
			
			for(EMM_CharacteristicValue charValue : values) {
				//当前特征值为空不需要校验
				if(BatchCodeUtils.characteristicValueIsEmpty(charValue.getCharacteristicValue())) {
					continue;
				}
				
				// Interprets both strings according to the characteristic's data type. The
				// configured value may be a range that contains the stored value.
				allowed = BatchCodeUtils.characteristicValueInRange(this.getEnv(), characteristic.getDataType(), currentValue, charValue.getCharacteristicValue());
				
				//只要有一个详情中的区间包含当前特征值，则认为用户可以添加
				if(allowed) {
					return allowed;
				}
			}
		}
		
		// Reached only when no non-empty stored value found a covering row. The result is
		// therefore true only if the last assignment came from an empty stored value.
		return allowed;
	}
	
	
	/**
	 * dtlOID identifies the classification detail row being edited. Its allowable values are the
	 * rows whose POID equals dtlOID, and its characteristic is loaded from the store.
	 */
	public void checkAdditionalValues4Classification(int oldIsAddtionalValue, int valuesSize, Long dtlOID) throws Throwable {
		//新增时，详情还没值，不需要校验
		if(this.getDocument().isNew()){
			return;
		}
		//子节点值为1的时候不需要弹出提示
		if(valuesSize == 1){
			return;
		}	
		Classification classification = Classification.parseEntity(this.getMidContext());
		EMM_ClassificationDtl dtl = classification.emm_classificationDtl(dtlOID);
		// A detail row added in this edit cannot have stored usages yet, so there is nothing to
		// check.
		if(dtl.isAddnew()){
			return;
		}
		List<EMM_CharacteristicAllowValue> characteristicAllowValues = classification.emm_characteristicAllowValues("POID", dtlOID);
		EMM_Characteristic characteristic = EMM_Characteristic.load(_context, dtl.getCharacteristicID());
		boolean allowed = this.isClassificationValueAllowed(classification, characteristic, characteristicAllowValues);
		if(allowed){//已经存在实例详情时，不需要提示
			return;
		}
		// Restores the previous flag on the detail row rather than on the characteristic.
		dtl.setIsAdditionalValue(oldIsAddtionalValue);
		MessageFacade.push("CHARACTERISTICFORMULA004");
	}
	
	/**
	 * Follows the same loop as isCharacteristicValueAllowed. The difference is that usages are
	 * limited to this classification's OID and are compared against AllowableValue.
	 */
	private boolean isClassificationValueAllowed(Classification classification, EMM_Characteristic characteristic, List<EMM_CharacteristicAllowValue> characteristicAllowValues) throws Throwable {
		DataTable instanceCharacteristicValues = this.queryCharacteristicValues(classification.getOID(),characteristic.getSOID(), "MM_Characteristic");
		
		//特征值实例中无特征值，不需要校验
		if(instanceCharacteristicValues == null || instanceCharacteristicValues.size() == 0) {
			return true;
		}
		
		boolean allowed = false;
		for(int i = 0;i < instanceCharacteristicValues.size();i ++) {
			String currentValue = instanceCharacteristicValues.getString(i, "CharacteristicValue");
			//实例中的特征值为空，视为允许
			if(BatchCodeUtils.characteristicValueIsEmpty(currentValue)) {
				allowed = true;
				continue;
			}
			
			if(characteristicAllowValues == null || characteristicAllowValues.size() == 0) {
				return false;
			}
			
			for(EMM_CharacteristicAllowValue charAllowValue : characteristicAllowValues) {
				//当前特征值为空不需要校验
				if(BatchCodeUtils.characteristicValueIsEmpty(charAllowValue.getAllowableValue())) {
					continue;
				}
				
				allowed = BatchCodeUtils.characteristicValueInRange(this.getEnv(), characteristic.getDataType(), currentValue, charAllowValue.getAllowableValue());
				
				//只要有一个详情中的区间包含当前特征值，则认为用户可以添加
				if(allowed) {
					return allowed;
				}
			}
		}
		
		return allowed;
	}
	
	/**
	 * For relations on tables T1 and T2, this builds "select CharacteristicValue from T1 <where>
	 * and … union select CharacteristicValue from T2 <where> and …". The appended conditions begin
	 * with "and", so each relation's where text must already open a where clause.
	 */
	private DataTable queryCharacteristicValues(Long classificationID, Long soid, String objectKey) throws Throwable {
		List<Relation> relations = this.getReferenceRelations(soid, objectKey);
		SqlString sql = new SqlString();

		for (Relation relation : relations) {
			
			if (sql.length() > 0) {
				// SQL UNION also removes duplicate values across tables, so each distinct stored
				// value is tested once.
				sql.append(" union ");
			}
			sql.append("select ", "CharacteristicValue", " from ", relation.getTable(),
					relation.getWhere());
			// A positive classificationID limits rows to that classification; zero or less keeps
			// all classifications.
			if(classificationID > 0) {
				sql.append(" and ", "ClassificationID" + "=").appendPara(classificationID);
			}
			MetaTable mtb = relation.getMetaForm().getMetaTable(relation.getTable());
			// In tables that have the column, rows flagged IsDisplayAllowedValue=1 are left out,
			// so only rows with the flag at 0 count as usages.
			if(mtb.containsKey("IsDisplayAllowedValue")){
				sql.append(" and ", "IsDisplayAllowedValue" + "=").appendPara(0);
			}
		}

		// No qualifying relation leaves the SQL empty. The null result makes both callers treat
		// the value as allowed.
		if (sql.length() <= 0) {
			return null;
		}

		DataTable dt = this.getMidContext().getResultSet(sql);
		return dt;
	}
	
	/**
	 * Sorting by table name fixes the order of the UNION parts. The filters skip the data object's
	 * own main table, form type 7, the MM_Characteristic and Classification forms, and tables
	 * lacking either column.
	 */
	private List<Relation> getReferenceRelations(Long soid, String objectKey) throws Throwable {
		List<Relation> relations = new ArrayList<>();

		String mainTableKey = this.getMidContext().getMetaFactory().getDataObject(objectKey).getMainTableKey();
		List<Relation> refRelations = InitDictReferenceRelation.mergeRelation(objectKey, soid);
		Collections.sort(refRelations, Comparator.comparing(Relation::getTable));

		for (Relation relation : refRelations) {
			
			if (relation.getTable().equalsIgnoreCase(mainTableKey)) {
				continue;
			}
			if (relation.getMetaForm().getFormType().intValue() == 7) {
				continue;
			}
			if (relation.getMetaForm().getKey().equalsIgnoreCase("MM_Characteristic")) {
				continue;
			}
			if (relation.getMetaForm().getKey().equalsIgnoreCase("Classification")) {
				continue;
			}

			MetaTable mtb = relation.getMetaForm().getMetaTable(relation.getTable());

			// Both columns are needed because queryCharacteristicValues selects
			// CharacteristicValue and may filter on ClassificationID.
			if (!mtb.containsKey("CharacteristicValue")
					|| !mtb.containsKey("ClassificationID")) {
				continue;
			}

			relations.add(relation);
		}

		return relations;
	}
	
	/**
	 * 业务说明：更新是否显示允许值，应该根据分类被特征引用的数据反向去更新物料使用分类中特征是否显示允许值
	 * 
	 * @throws Throwable
	 */
	public void updateCharacteristicValue() throws Throwable	{
		//新增时，详情还没值，不需要特殊处理
		RichDocument doc = this.getDocument();
		if(doc.isNew()){
			return;
		}
		
		// Compares the edited flag with the stored one, so this must run before the new flag is
		// persisted; otherwise no change is ever seen.
		MM_Characteristic characteristic = MM_Characteristic.parseEntity(this.getMidContext());
		EMM_Characteristic newCharacteristic = EMM_Characteristic.load(_context, characteristic.getSOID());
		//是否显示允许值不变
		if(characteristic.getIsDisplayAllowedValue() == newCharacteristic.getIsDisplayAllowedValue()) {
			return;
		}
		
		// No classification detail references the characteristic, so no referencing data needs
		// adjusting.
		List<EMM_ClassificationDtl> dtls = EMM_ClassificationDtl.loader(_context).CharacteristicID(characteristic.getSOID()).loadList();
		if(dtls == null || dtls.size() == 0) {
			return;
		}
		
		List<Relation> relations = this.getReferenceRelations(characteristic.getSOID(), "MM_Characteristic");
		//不显示允许值且是否只是显示值为1的得到的DataTable才能继续下一步更新操作
		for(Relation relation : relations) {
			MetaTable mtb = relation.getMetaForm().getMetaTable(relation.getTable());
			if(!mtb.containsKey("IsDisplayAllowedValue")){
				continue;
			}
			//改为显示允许值时不需要做任何处理
			if(characteristic.getIsDisplayAllowedValue() == 1){
				continue;
			}
			SqlString sql = new SqlString();
			// Probes for rows still marked IsOnlyDisplayValue=1. Tables without such rows skip all
			// three statements.
			sql.append("select * from ", relation.getTable(), relation.getWhere());
			sql.append(" and ", "IsOnlyDisplayValue" + "=").appendPara(1);
			
			DataTable dt = this.getMidContext().getResultSet(sql);
			if(dt == null || dt.size() == 0){
				continue;
			}
			//删除不需要显示的允许值
			sql = new SqlString();
			// Rows added automatically (IsAdd=1) that carry a displayed allowed value are removed
			// outright.
			sql.append("delete from ", relation.getTable(), relation.getWhere());
			sql.append(" and ", "IsDisplayAllowedValue" + "=").appendPara(1);
			sql.append(" and ", "IsAdd" + "=").appendPara(1);
			this.executeSQL(sql);
			//将特征值清空，将已经显示值的标志去除
			sql = new SqlString();
			// Original rows (IsAdd=0) that displayed an allowed value are kept. Their value is
			// reset to "_" and both flags are cleared.
			sql.append("update ", relation.getTable());
			sql.append(" set ", "CharacteristicValue" + "=").appendPara("_");
			sql.append(" , ", "IsDisplayAllowedValue" + "=").appendPara(0);
			sql.append(" , ", "IsOnlyDisplayValue" + "=").appendPara(0);
			sql.append(relation.getWhere()).append(" and ", "IsDisplayAllowedValue" + "=").appendPara(1);
			sql.append(" and ", "IsAdd" + "=").appendPara(0);
			this.executeSQL(sql);
			//将特征值去显示
			sql = new SqlString();
			// Rows whose value was not a displayed allowed value keep that value and only lose the
			// IsOnlyDisplayValue marker.
			sql.append("update ", relation.getTable());
			sql.append(" set ", "IsOnlyDisplayValue" + "=").appendPara(0);
			sql.append(relation.getWhere()).append(" and ", "IsDisplayAllowedValue" + "=").appendPara(0);
			sql.append(" and ", "IsOnlyDisplayValue" + "=").appendPara(1);
			this.executeSQL(sql);
		}
	}

	/**
	 * 如果修改了单据头的物料分类，自动更新详情中物料特征表格数据
	 * @throws Throwable
	 */
	public void updateMaterialCharacteristicValue(Long classificationID) throws Throwable {
		// A non-positive classification ID means none is chosen, and empty classification or
		// characteristic tables leave nothing to rebuild.
		if(classificationID <= 0) {
			return;
		}
		
		RichDocument doc = this.getDocument();
		DataTable dtl = doc.getDataTable("EGS_Object_Classification");
		if(dtl == null || dtl.size() == 0) {
			return;
		}
		
		DataTable charDtl = doc.getDataTable("EGS_Object_Characteristic");
		if(charDtl == null || charDtl.size() == 0) {
			return;
		}
		
		Map<Long, List<String>> hideValues = new HashMap<>();
		Map<Long, List<String>> showValues = new HashMap<>();
		this.collectAndClearValues(charDtl, hideValues, showValues);
		//没有需要处理的值
		if(hideValues.isEmpty() && showValues.isEmpty()) {
			return;
		}
		
		this.rewriteCharacteristicRows(doc, charDtl, hideValues, showValues);
		
		// Appended rows sit at the end of the table but carry sequence numbers just after their
		// source row. Sorting by Sequence moves them back beside it.
		charDtl.setSort("Sequence", true);
		charDtl.sort();
		
		doc.addDirtyTableFlag("EGS_Object_Characteristic");
	}
	
	/**
	 * 1、收集旧的需要隐藏的特征值。
	 * 2、加载新的需要显示的特征值
	 * 3、清理字段值
	 */
	private void collectAndClearValues(DataTable charDtl, Map<Long, List<String>> hideValues, Map<Long, List<String>> showValues) throws Throwable {
		// Walks bottom-up so that delete(i) only shifts rows already visited.
		// processedCharacteristic ensures the allowed values are loaded once per characteristic
		// ID: for rows 0:A, 1:A, 2:B, loading happens at rows 2 and 1 only.
		List<Long> processedCharacteristic = new ArrayList<>();
		//自下而上，可以直接修改当前行的值
		for(int i = charDtl.size() - 1;i >= 0;i --) {
			String value = charDtl.getString(i, "CharacteristicValue");
			Long characteristicID = charDtl.getLong(i, "CharacteristicID");
			
			//新的特征，需要修改其可选值
			if(!processedCharacteristic.contains(characteristicID)) {
				this.loadDisplayAllowedValues(charDtl, i, showValues);
			}
			
			processedCharacteristic.add(characteristicID);
			
			//该特征和是否显示可能改变了，则删除原来显示的值，后面重新添加可以显示的值
			if(!showValues.containsKey(characteristicID)) {
				continue;
			}
			
			//收集旧的需要隐藏的值
			if(charDtl.getInt(i, "IsDisplayAllowedValue") == 0 && !"_".equalsIgnoreCase(value) && !StringUtil.isBlankOrNull(value)) {
				List<String> hideList = new ArrayList<>();
				
				if(hideValues.containsKey(characteristicID)){
					hideList = hideValues.get(characteristicID);
				} else {
					hideValues.put(characteristicID, hideList);
				}
				hideList.add(value);
			}
			
			// Every row of an affected characteristic is blanked to "_". Rows added by a previous
			// run (IsAdd=1) are deleted, so only original rows remain for
			// rewriteCharacteristicRows.
			charDtl.setString(i, "CharacteristicValue", "_");
			//之前自动添加的行需要删除
			if(charDtl.getInt(i, "IsAdd") == 1) {
				charDtl.delete(i);
			}
		}
	}
	
	/**
	 * Stores a non-empty display list under the characteristic ID only when the characteristic
	 * displays allowed values and a stored classification detail exists for the row's
	 * classification.
	 */
	private void loadDisplayAllowedValues(DataTable charDtl, int row, Map<Long, List<String>> showValues) throws Throwable {
		Long characteristicID = charDtl.getLong(row, "CharacteristicID");
		MM_Characteristic characteristic = MM_Characteristic.load(_context, characteristicID);
		
		//不显示允许值，不需要重新加载允许值
		if(characteristic.getIsDisplayAllowedValue() == 0) {
			return;
		}
		
		Long classificationID = charDtl.getLong(row, "ClassificationID");
		EMM_ClassificationDtl classificationDtl = EMM_ClassificationDtl.loader(_context).SOID(classificationID).CharacteristicID(characteristicID).load();
		//新增的记录，不需要更新值
		if(classificationDtl == null) {
			return;
		}
		
		ObjectClassificationFormula classificationFormula = new ObjectClassificationFormula(_context);
		List<String> values = classificationFormula.getDisplayAllowedValues(classificationDtl, characteristic);
		if(values != null && values.size() > 0) {
			showValues.put(characteristicID, values);
		}
	}
	
	/**
	 * 根据特征是否能添加附加值， 字符特征的取值情况决定添加几行值
	 * 
	 * @param doc
	 * @param charDtl
	 * @param hideValues
	 * @param showValues
	 * @throws Throwable
	 */
	private void rewriteCharacteristicRows(RichDocument doc, DataTable charDtl, Map<Long, List<String>> hideValues, Map<Long, List<String>> showValues) throws Throwable {
		// oldSize bounds the loop so rows appended during it are not revisited. sequence renumbers
		// rows in visiting order, reserving numbers for each appended row right after its source
		// row.
		int sequence = 1;
		//当前文档的长度
		int oldSize = charDtl.size();
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		
		for(int i = 0;i < charDtl.size() && i < oldSize;i ++) {
			Long characteristicID = charDtl.getLong(i, "CharacteristicID");
			charDtl.setInt(i, "Sequence", sequence);
			
			//不需要特殊处理
			if(!hideValues.containsKey(characteristicID) && !showValues.containsKey(characteristicID)) {
				sequence ++;
				continue;
			}
			
			EMM_Characteristic characteristic = EMM_Characteristic.load(_context, characteristicID);
			
			Long classificationID = charDtl.getLong(i, "ClassificationID");
			EMM_ClassificationDtl classificationDtl = EMM_ClassificationDtl.loader(_context).SOID(classificationID).CharacteristicID(characteristicID).load();
			
			//新加的详情参数，忽略
			if(classificationDtl == null) {
				sequence ++;
				continue;
			}
			
			// Despite its name, oldValues holds the display list loaded for this characteristic
			// from showValues.
			List<String> oldValues = new ArrayList<>();
			if(showValues.containsKey(characteristicID)) {
				oldValues = showValues.get(characteristicID);
			}
			
			//第一次遍历修改原来的那一行
			boolean needModify = true;
			//新的值不显示
			List<String> noShowValues = new ArrayList<>();
			if(hideValues.containsKey(characteristicID)) {
				List<String> characteristicValues = hideValues.get(characteristicID);
				//为了遍历的时候，自己填写在最前面
				Collections.reverse(characteristicValues);
				//原来在显示值中存在的值，需要显示并且不能被删除，因为正在使用，并且同时需要重新计算原来存在的值不需要再次遍历
				for(String characteristicValue : characteristicValues) {
					// A hidden value that is also in the display list is not written here. Keeping
					// it in noShowValues makes the display pass write it without the
					// IsDisplayAllowedValue flag. For example, hidden ["red"] with display
					// ["red","blue"] flags only "blue".
					if(oldValues.contains(characteristicValue)) {
						noShowValues.add(characteristicValue);
						continue;
					}
					
					// The first kept value reuses the current row. Each further value gets an
					// appended row with both flags off; appending still sets IsAdd to 1.
					if(needModify) {
						charDtl.setInt(i, "Sequence", sequence);
						charDtl.setString(i, "CharacteristicValue", characteristicValue);
						
						needModify = false;
					} else {
						//其余的值添加行
						this.appendCharacteristicDetail(idLookup, doc, charDtl, "EGS_Object_Characteristic", i, sequence, characteristicValue, false, false);
					}
					
					sequence ++;
				}
			}
			
			//旧的值和新的值之间有交集则会减少新添加的值的数量
			if(oldValues != null && oldValues.size() > 0) {
				// When the classification detail overrides the characteristic (IsOverWritten=1),
				// its additional-value flag decides; otherwise the characteristic's own flag does.
				int isAddValue = classificationDtl.getIsOverWritten() == 1 ? classificationDtl.getIsAdditionalValue() : characteristic.getIsAdditionalValue();
				boolean mustManyRows = BatchCodeUtils.isRangeCharacteristicValue(oldValues);
				
				for(String characteristicValue : oldValues) {
					//不显示值
					boolean onlyDisplay = !noShowValues.contains(characteristicValue);
					
					//修改的正好是当前的行
					if(needModify) {
						// With neither additional values nor range values, the first display value
						// goes into the current row itself. When additional values are on or the
						// values are ranges, the current row stays "_" and gets its own sequence,
						// then every value is appended. For example, starting at 5 with ["a","b"]
						// gives "_"=5, a=6, b=7.
						if(isAddValue != 1 && !mustManyRows) {
							//修改当前行的值用来显示
							Long oid = charDtl.getLong(i, "OID");
							
							charDtl.setInt(i, "Sequence", sequence);
							
							// Writes through the first form field bound to the column, found by
							// IDLookup, so at least one such field must exist.
							doc.setValue(idLookup.getFieldListKeyByTableColumnKey("EGS_Object_Characteristic", "CharacteristicValue").get(0), oid, characteristicValue);
							if(onlyDisplay) {
								doc.setValue(idLookup.getFieldListKeyByTableColumnKey("EGS_Object_Characteristic", "IsDisplayAllowedValue").get(0), oid, 1);
							}
							
							//都会显示
							doc.setValue(idLookup.getFieldListKeyByTableColumnKey("EGS_Object_Characteristic", "IsOnlyDisplayValue").get(0), oid, 1);
						} else {
							//能添加附加值，或者是区间取值一次只能显示一个值，多个值需要添加多行
							charDtl.setInt(i, "Sequence", sequence);
							charDtl.setString(i, "CharacteristicValue", "_");
							
							sequence ++;
							
							this.appendCharacteristicDetail(idLookup, doc, charDtl, "EGS_Object_Characteristic", i, sequence, characteristicValue, onlyDisplay, true);
						}
						
						needModify = false;
					} else {
						//其余的值添加行
						this.appendCharacteristicDetail(idLookup, doc, charDtl, "EGS_Object_Characteristic", i, sequence, characteristicValue, onlyDisplay, true);
					}
					
					sequence ++;
				}
			}
		}
	}
	
	/**
	 * 按第i行的特征信息追加一行特征值明细
	 * @param idLookup
	 * @param doc
	 * @param charDtl
	 * @param dictKey
	 * @param i
	 * @param sequence
	 * @param characteristicValue 
	 * @param onlyDisplay 是否设置显示允许值标志
	 * @param isAdd 是否设置只显示值标志
	 * @throws Throwable
	 */
	private void appendCharacteristicDetail(IDLookup idLookup, RichDocument doc, DataTable charDtl, String dictKey, int i, int sequence, String characteristicValue, boolean onlyDisplay, boolean isAdd) throws Throwable {
		// Copies POID, category type, classification and characteristic from row i into a new row,
		// and always sets IsAdd=1 so the next collectAndClearValues run deletes it. onlyDisplay
		// sets IsDisplayAllowedValue and isAdd sets IsOnlyDisplayValue.
		Long baseOID = charDtl.getLong(i, "POID");
		Long categoryTypeID = charDtl.getLong(i, "CategoryTypeID");
		Long classificationID = charDtl.getLong(i, "ClassificationID");
		Long characteristicID = charDtl.getLong(i, "CharacteristicID");
		
		int row = doc.appendDetail(dictKey);
		// The row index returned by appendDetail is read from charDtl, so dictKey must name the
		// same table that charDtl holds.
		Long oid = charDtl.getLong(row, "OID");
		
		charDtl.setLong(row, "POID", baseOID);
		charDtl.setInt(row, "Sequence", sequence);
		
		doc.setValue(idLookup.getFieldListKeyByTableColumnKey(dictKey, "CategoryTypeID").get(0), oid, categoryTypeID);
		doc.setValue(idLookup.getFieldListKeyByTableColumnKey(dictKey, "ClassificationID").get(0), oid, classificationID);
		doc.setValue(idLookup.getFieldListKeyByTableColumnKey(dictKey, "CharacteristicID").get(0), oid, characteristicID);
		doc.setValue(idLookup.getFieldListKeyByTableColumnKey(dictKey, "CharacteristicValue").get(0), oid, characteristicValue);
		//设置添加标志
		doc.setValue(idLookup.getFieldListKeyByTableColumnKey(dictKey, "IsAdd").get(0), oid, 1);
		
		if(onlyDisplay) {
			doc.setValue(idLookup.getFieldListKeyByTableColumnKey(dictKey, "IsDisplayAllowedValue").get(0), oid, 1);
		}
		
		if(isAdd) {
			doc.setValue(idLookup.getFieldListKeyByTableColumnKey(dictKey, "IsOnlyDisplayValue").get(0), oid, 1);
		}
	}
}
