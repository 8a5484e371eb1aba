package com.vellelia.erp.mm.batchcode;
import com.vellelia.erp.billentity.EMM_CharacteristicAllowValue;
import com.vellelia.erp.billentity.EMM_CharacteristicValues;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EMM_MaterialStorage;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.MM_Allocate;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PhysicalInventory;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc: 批次相关Formula类
 */
public class BatchCodeFormula extends EntityContextAction {

    private Map<String, MM_BatchCode> batchCodeMap = new HashMap<>();

    @FunctionSetValue
    public void automaticSetValue4GoodsReceiptBatchCode() throws Throwable {
        RichDocument doc = this.getDocument();
        DataTable dt = doc.getDataTable("EMM_GoodsReceiptDtl");

        for (int i = 0; i <= dt.size() - 1; i++) {
            Long MaterialID = dt.getLong(i, "MaterialID");
            Long PlantID = dt.getLong(i, "PlantID");
            if (materialIsBatchManagement(PlantID, MaterialID)) {
                Long MoveTypeID = dt.getLong(i, "MoveTypeID");
                // Rows without a move type are skipped, since the batch requirement depends on it.
                if (MoveTypeID > 0) {
                    // 判断移动类型是否需要批号
                    boolean needBatchCode = needBatchCodeInfo(PlantID, MaterialID, MoveTypeID, dt.getInt(i, "Direction"));
                    if (needBatchCode) {
                        if (BatchCodeUtils.isEmptyBatchCode(dt.getString(i, "BatchCode"))) {
                            dt.setString(i, "BatchCode", this.automaticGenerationBatchCode(dt.getLong(i, "MoveTypeID")));
                            // BatchCodeType 0 marks the code as generated here, the same as in the
                            // material document path.
                            dt.setInt(i, "BatchCodeType", 0);
                            // The table is flagged dirty only when a row actually received a
                            // generated code.
                            doc.addDirtyTableFlag("EMM_GoodsReceiptDtl");
                        }
                    }
                }
            }
        }
    }

    public void automaticSetValue4DocumentBatchCode() throws Throwable {
        MM_MSEG mm_mseg = MM_MSEG.parseEntity(this.getMidContext());
        DataTable dtMSEG = this.getDocument().getDataTable("EMM_MaterialDocument");
        for (int i = 0; i <= dtMSEG.size() - 1; i++) {
            Long mseg_oid = dtMSEG.getLong(i, "OID");
            Long MaterialID = mm_mseg.getMaterialID(mseg_oid);
            Long PlantID = mm_mseg.getPlantID(mseg_oid);

            if (materialIsBatchManagement(PlantID, MaterialID)) {
                String batchCode = mm_mseg.getBatchCode(mseg_oid);
                if (BatchCodeUtils.isEmptyBatchCode(batchCode)) {

                    // This path generates with plant, material, move type and direction, each read
                    // from the document by the row OID.
                    batchCode = automaticGenerationBatchCode(PlantID, TypeConvertor.toLong(this.getDocument().getValue("MaterialID", mseg_oid)),
                            TypeConvertor.toLong(this.getDocument().getValue("MoveTypeID", mseg_oid)),
                            TypeConvertor.toInteger(this.getDocument().getValue("Direction", mseg_oid)));
                    mm_mseg.setBatchCode(mseg_oid, batchCode);
                    mm_mseg.setBatchCodeType(mseg_oid, 0);
                }
            }


        }
    }

    @FunctionSetValue
    public void automaticSetValue4AllocateBatchCode(int direction) throws Throwable {
        MM_Allocate mm_allocate = MM_Allocate.parseEntity(this.getMidContext());
        Long moveTypeId = mm_allocate.getMoveTypeID();
        /*
         * 移动类型是Z309或Z310时，由表头的From物料生成表头的From批次号
         */
        MoveType moveType = MoveType.load(_context, moveTypeId);
        // Only move types Z309 and Z310 generate the header From batch code, and only when
        // direction is 1.
        if (moveType.getCode().equalsIgnoreCase("Z309") || moveType.getCode().equalsIgnoreCase("Z310")) {
            Long plantId = mm_allocate.getFromPlantID();
            Long materialId = mm_allocate.getFromMaterialID();
            // The From side moves opposite to the given direction, so the batch requirement is
            // checked with the sign flipped.
            boolean needBatchCode = needBatchCodeInfo(plantId, materialId, moveTypeId, -(direction));
            if (materialId >= 0) {
                if (needBatchCode && BatchCodeUtils.isEmptyBatchCode(mm_allocate.getHead_FromBatchCode())) {
                    if (direction == 1) {
                        mm_allocate.setHead_FromBatchCode(this.automaticGenerationBatchCode(mm_allocate.getMoveTypeID()));
                    }

                }
            }
        }

        DataTable dtAllocate = this.getDocument().getDataTable("EMM_AllocateDtl");
        for (int i = 0; i <= dtAllocate.size() - 1; i++) {
            Long dtl_oid = dtAllocate.getLong(i, "OID");
            Long materialId = mm_allocate.getMaterialID(dtl_oid);
            Long fromMaterialId = mm_allocate.getFromMaterialID_Dtl(dtl_oid);
            Long plantId = mm_allocate.getToPlantID(dtl_oid);
            Long fromPlantID = mm_allocate.getFromPlantID_Dtl(dtl_oid);
            // A detail row without its own From plant uses its To plant.
            if (fromPlantID <= 0) {
                fromPlantID = plantId;
            }

            //判断是否指定复数料的From和To侧是否需要生成批次号
            boolean toNeedBatchCode = needBatchCodeInfo(plantId, materialId, mm_allocate.getMoveTypeID(), direction);
            // The From side is examined only when a From material is set or the To side needs a
            // batch code.
            if (fromMaterialId > 0 || toNeedBatchCode) {
                boolean fromNeedBatchCode = needBatchCodeInfo(fromPlantID, fromMaterialId, mm_allocate.getMoveTypeID(), -(direction));
                String to_batchcode = mm_allocate.getToBatchCode(dtl_oid);
                String from_batchcode = mm_allocate.getFromBatchCode(dtl_oid);

                //当FROM侧需要批次，FROM侧的批次号当前为空值，direction为1，且移动类型不是Z309与Z310的时候给FROM侧批次号赋值
                if (fromMaterialId >= 0) {
                    if (fromNeedBatchCode && BatchCodeUtils.isEmptyBatchCode(from_batchcode)) {
                        // Z309 and Z310 are skipped here because the header From batch code covers
                        // them above.
                        if (direction == 1 && !moveType.getCode().equalsIgnoreCase("Z309") && !moveType.getCode().equalsIgnoreCase("Z310")) {

                            mm_allocate.setFromBatchCode(dtl_oid, this.automaticGenerationBatchCode(mm_allocate.getMoveTypeID()));

                        }
                    }
                }
                //当To批次号码的值是空，把批次号码的生成值赋予给它
                if (toNeedBatchCode) {
                    if (BatchCodeUtils.isEmptyBatchCode(to_batchcode)) {
                        // The To side is filled only when direction is -1, and the From side only
                        // when it is 1. One call therefore fills at most one side of a row.
                        if (direction == -1) {
                            mm_allocate.setToBatchCode(dtl_oid, this.automaticGenerationBatchCode(mm_allocate.getMoveTypeID()));
                        }

                    }
                }


            }


        }

    }

    @FunctionSetValue
    public String displayCharacteristicAllowableValue(String tableKey, Long materialOid, Long classificationOid, Long characteristicOid, String columnKey) throws Throwable {
        // Passing "" looks up the characteristic column by the plain "CharacteristicID" field key.
        return this.displayCharacteristicAllowableValue(tableKey, materialOid, classificationOid, characteristicOid, columnKey, "");
    }

    //返回表格允许配额值列表  物料-分类-特征值-允许值
    @FunctionSetValue
    public String displayCharacteristicAllowableValue(String tableKey, Long materialOid, Long classificationOid, Long characteristicOid, String columnKey, String classCharacteristic) throws Throwable {
        // Returns "" unless both the classification and the characteristic OID are positive.
        if (classificationOid > 0 && characteristicOid > 0) {
            RichDocument doc = this.getDocument();
            List selectValue = new ArrayList<String>();
            List allowableValue = new ArrayList<String>();
            String combinKey = "";
            IDLookup idl = IDLookup.getIDLookup(doc.getMetaForm());
            String key_tableKey = idl.getTableKeyByGridKey(tableKey);
            String key_parentGrid_tableKey = idl.getTableKeyByGridKey(idl.getMetaGridByGridKey(tableKey).getParentGridKey());


            int parentRow = -1;
            if (!StringUtil.isBlankOrNull(key_parentGrid_tableKey)) {
                parentRow = doc.getCurrentBookMark(key_parentGrid_tableKey);
            }
            DataTable allowable_tabke = doc.getDataTable(key_tableKey);
            for (int i = 0; i < allowable_tabke.size(); i++) {
                int parentTableRow = allowable_tabke.getParentBookmark(i);
                // With a parent grid, only rows under the parent's current row count. A parentRow
                // of -1 takes every row.
                if (parentRow < 0 || parentTableRow == parentRow) {
                    //选择与当前指定特征相对应的选择值
                    Long key_characs = allowable_tabke.getLong(i, idl.getColumnKeyByFieldKey(classCharacteristic+"CharacteristicID"));
                    if(key_characs.equals(characteristicOid)){
                    String value = allowable_tabke.getString(i, idl.getColumnKeyByFieldKey(columnKey));
                    //去空去_
                    if (!value.equals("") && !value.equals("_")) {
                        // Each kept value is appended after the separator string, so values "A"
                        // and "B" give separator+"A"+separator+"B". A value that itself contains
                        // the separator would split wrongly when read back.
                        combinKey = combinKey + "1067289277@@ May god bless this string does not appear repeatedly" + value;
                        selectValue.add(value);
                    }
                    }
                }
            }
            MM_Classification mm_classication = MM_Classification.load(this.getMidContext(), classificationOid);
            MM_Characteristic mm_characteristic = MM_Characteristic.load(this.getMidContext(), characteristicOid);

            boolean flag = false;
            // Values stored on the material for this characteristic take priority over
            // classification and characteristic values.
            List<EMM_Mtl_Characteristic> materketItem_List = EMM_Mtl_Characteristic.loader(this.getMidContext()).SOID(materialOid).CharacteristicID(characteristicOid).loadList();
            if (materketItem_List.size() > 0) {
                for (EMM_Mtl_Characteristic item : materketItem_List) {
                    String value = item.getCharacteristicValue();
                    //遇到_时停止遍历
                    if ("_".equals(value)) {
                        break;
                    }

                    flag = true;

                    allowableValue.add(value);
                }
            }

            // The characteristic is expected to belong to the classification. Only the first
            // matching classification detail row decides OverWritten.
            EMM_ClassificationDtl classication_dtl = (EMM_ClassificationDtl) mm_classication.emm_classificationDtls("CharacteristicID", characteristicOid).get(0);
            //允许值被覆盖为1时，取分类中的许可值
            boolean overWriterFlag = (classication_dtl.getOverWritten() == 1 ? true : false);

            Long classticationDtlOID = classication_dtl.getOID();

            // OverWritten 1 takes the classification's allowable values for that detail row. Blank
            // values are skipped, and a value is kept only when its dependencies evaluate to true.
            if (!flag && overWriterFlag) {
                List<EMM_CharacteristicAllowValue> allowValue_List = EntityUtil.filter(mm_classication.emm_characteristicAllowValues(), "POID", classticationDtlOID);


                for (EMM_CharacteristicAllowValue item : allowValue_List) {
                    String value = item.getAllowableValue();
                    if (StringUtil.isBlankOrNull(value)) {
                        continue;
                    }
                    boolean b = evaluateDependencies(this.getMidContext(), tableKey, mm_classication.epp_dependencyReference_Grids(), item.getOID());
                    if (b) {
                        allowableValue.add(value);
                    }
                }
            } else if (!flag && !overWriterFlag) {
                List<EMM_CharacteristicValues> characValues_List = mm_characteristic.emm_characteristicValuess();


                for (EMM_CharacteristicValues item : characValues_List) {
                    boolean b = evaluateDependencies(this.getMidContext(), tableKey, mm_characteristic.epp_dependencyReference_Grids(), item.getOID());
                    if (b) {
                        allowableValue.add(item.getCharacteristicValue());
                    }
                }
            }


            return combineKeys(selectValue, allowableValue, combinKey);
        } else {
            return "";
        }

    }


    /**
     * 根据当前分类与特征过滤许可值
     *
     * @param tableKey
     * @param classificationOid
     * @param characteristicOid
     * @param columnKey
     */
    @FunctionSetValue
    public String displayCharacteristicAllowableValue4Material(String tableKey, Long classificationOid, Long characteristicOid, String columnKey) throws Throwable {
        RichDocument doc = this.getDocument();
        List selectValue = new ArrayList<String>();
        List allowableValue = new ArrayList<String>();
        String combinKey = "";

        MetaForm mf = doc.getMetaForm();
        IDLookup idl = IDLookup.getIDLookup(mf);
        DataTable dt_Dtl = doc.getDataTable(idl.getTableKeyByGridKey(tableKey));

        // The bookmark and filter are saved so that the V_Material category filter below can be
        // undone before returning.
        int tempRow = dt_Dtl.getBookmark();
        String tempFilter = dt_Dtl.getFilter();

        if (mf.getKey().equalsIgnoreCase("V_Material")) {
            Long categoryTypeOid = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("MM_CategoryTypeID"));
            dt_Dtl.setFilter("CategoryTypeID==" + categoryTypeOid);
            dt_Dtl.filter();
        }

        for (int i = 0; i < dt_Dtl.size(); i++) {
            Long key_characs = dt_Dtl.getLong(i, idl.getColumnKeyByFieldKey("CharacteristicID"));

            if (key_characs.equals(characteristicOid)) {
                String value = dt_Dtl.getString(i, idl.getColumnKeyByFieldKey(columnKey));
                //去空去_
                if (!value.equals("") && !value.equals("_")) {
                    combinKey = combinKey + "1067289277@@ May god bless this string does not appear repeatedly" + value;
                    selectValue.add(value);
                }
            }

        }

        MM_Classification mm_classication = MM_Classification.loader(this.getMidContext()).ID(classificationOid).load();


        List<EMM_CharacteristicAllowValue> allowValue_List = new ArrayList<EMM_CharacteristicAllowValue>();

        // Unlike the method above, this one gathers the allowable values of every matching detail
        // row with OverWritten 1, not just the first.
        List<EMM_ClassificationDtl> classDtlList = EntityUtil.filter(mm_classication.emm_classificationDtls(),
                EntityUtil.toMap(
                        "CharacteristicID", characteristicOid,
                        "OverWritten", 1
                ));

        for (EMM_ClassificationDtl classDtl : classDtlList) {

            Long classticationDtlOID = classDtl.getOID();
            List<EMM_CharacteristicAllowValue> thisList = EntityUtil.filter(mm_classication.emm_characteristicAllowValues(), "POID", classticationDtlOID);

            allowValue_List.addAll(thisList);
        }

        for (EMM_CharacteristicAllowValue item : allowValue_List) {
            String value = item.getAllowableValue();
            if (StringUtil.isBlankOrNull(value)) {
                continue;
            }
            boolean b = evaluateDependencies(this.getMidContext(), tableKey, mm_classication.epp_dependencyReference_Grids(), item.getOID());
            if (b) {
                allowableValue.add(value);
            }
        }

        //没有带覆盖标志的分类明细时取特征自身的值
        if (classDtlList.size() == 0) {
            MM_Characteristic mm_characteristic = MM_Characteristic.load(this.getMidContext(), characteristicOid);
            List<EMM_CharacteristicValues> characValues_List = mm_characteristic.emm_characteristicValuess();

            for (EMM_CharacteristicValues item : characValues_List) {
                boolean b = evaluateDependencies(this.getMidContext(), tableKey, mm_characteristic.epp_dependencyReference_Grids(), item.getOID());
                if (b) {
                    allowableValue.add(item.getCharacteristicValue());
                }
            }
        }

        // The filter is reapplied before the bookmark is restored, because refiltering changes
        // which rows are visible.
        if (mf.getKey().equalsIgnoreCase("V_Material")) {
            dt_Dtl.setFilter(tempFilter);
            dt_Dtl.filter();
            dt_Dtl.setBookmark(tempRow);
        }
        return combineKeys(selectValue, allowableValue, combinKey);
    }

    //列出所有的许可配额值
    @FunctionSetValue
    public void listAllowedValues(String str) throws Throwable {
        // The input is the allowed part, the marker ":->uu&&&:-->", then the selected part. A
        // string that is only the marker means there is nothing to list.
        if (str.equals(":->uu&&&:-->")) {
            return;
        }
        String[] strArry = str.split(":->uu&&&:-->");
        String[] allowedValues = strArry[0].split("1067289277@@ May god bless this string does not appear repeatedly");
        String[] selectedVuels = null;

        // split drops trailing empty strings. When nothing follows the marker, strArry has length
        // 1 and no value gets checked.
        if (strArry.length == 2) {
            selectedVuels = strArry[1].split("1067289277@@ May god bless this string does not appear repeatedly");
        }

        RichDocument doc = this.getDocument();
        IDLookup idl = IDLookup.getIDLookup(doc.getMetaForm());
        String allowedValuesDatableKey = idl.getTableKeyByFieldKey("AllowableValue");
        DataTable dt = doc.getDataTable(allowedValuesDatableKey);

        for (int i = 0; i < allowedValues.length; i++) {
            // One row is appended per allowed value, in the order given.
            Long oid = dt.getLong(doc.appendDetail(allowedValuesDatableKey), "OID");
            //设置available的值
            doc.setValue("AllowableValue", oid, allowedValues[i]);
            //勾选已选中的值
            if (strArry.length == 2) {
                for (int j = 0; j < selectedVuels.length; j++) {
                    // A value is checked only on an exact string match with a selected value.
                    if (selectedVuels[j].equals(allowedValues[i])) {
                        doc.setValue("SelectValue", oid, 1);
                    }
                }
            }
        }

    }

    @FunctionGetValueScope(value = {FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument})
    public void getSelectedCharacteristicValue(Long oid, String tableKey, String columnKey) throws Throwable {
        List selectedArray = new ArrayList<String>();
        RichDocument doc = this.getDocument();
        RichDocument pDoc = this._context.getParentDocument();
        IDLookup idl = IDLookup.getIDLookup(doc.getMetaForm());
        DataTable dt = doc.getDataTable(idl.getTableKeyByFieldKey("SelectValue"));
        for (int i = 0; i < dt.size(); i++) {
            boolean temp = (dt.getInt(i, "SelectValue_NODB") != 0);
            if (temp) {
                selectedArray.add(dt.getString(i, "AllowableValue"));
            }
        }
        // At least one value must be checked before anything is written to the parent document.
        if (selectedArray.size() == 0) {
            throw new Exception("无选择");
        }


        //Prepare to insert charcteristic row
        MetaForm mf = pDoc.getMetaForm();
        IDLookup pidl = IDLookup.getIDLookup(mf);

        String tableKey_grid = pidl.getTableKeyByGridKey(tableKey);
        int rowIndex = findRowIndex(pDoc, oid, tableKey_grid);//返回当前行索引
        int offset = rowIndex;
        DataTable dt_grid = pDoc.getDataTable(tableKey_grid);


        String tableKey_grid_parent_key = pidl.getTableKeyByGridKey(pidl.getMetaGridByGridKey(tableKey).getParentGridKey());

        String formKey = mf.getKey();
        Long matOID = 0L;

        if (formKey.equalsIgnoreCase("V_Material")) {
            matOID = dt_grid.getLong(rowIndex, "POID");
        }

        //取得当前行的分类类型与父分类
        Long classCateTypeOID = dt_grid.getLong(rowIndex, pidl.getColumnKeyByFieldKey(columnKey + "CategoryTypeID"));
        Long classParOID = dt_grid.getLong(rowIndex, pidl.getColumnKeyByFieldKey(columnKey + "ParentClassificationID"));


        int row = offset;
        Long row_oid = dt_grid.getLong(row, "OID");

        Long curRow_oid = 0L;

        int parentBookMark = -1;
        if (!StringUtil.isBlankOrStrNull(tableKey_grid_parent_key)) {
            parentBookMark = pDoc.getCurrentBookMark(tableKey_grid_parent_key);
            curRow_oid = pDoc.getCurrentOID(tableKey_grid_parent_key);
        }
        //父grid 的OID
        if (curRow_oid == null) {
            curRow_oid = 0L;
        }
        int count = 1;//该sequence值是为了给seq赋值，需要从1开始


        for (int index = 0; index < selectedArray.size(); index++) {
            // offset starts equal to rowIndex and grows by one per value. So the first selected
            // value overwrites the starting row, and each later value gets a new row inserted just
            // below the previous one.
            if (offset > rowIndex) {
                if (formKey.equalsIgnoreCase("V_Material")) {
                    row = row + 1;
                    row  = pDoc.appendDetailByRowIndex(tableKey_grid, row);//新增行                    
                    
                    // On V_Material, new rows take the material OID read from the starting row.
                    dt_grid.setLong(row, "POID", matOID);
                } else {
                    row = row+1;
                    row = pDoc.appendDetailByRowIndex(tableKey_grid, row);                    
                }
                
                //如果是多层级，那么需要关联父枝，并且不同层级的关联的标识，以及parentBookMark也不同
                if (!StringUtil.isBlankOrStrNull(tableKey_grid_parent_key)) {
                    // Inserted rows are tied to the parent grid's current row and its OID.
                    // curRow_oid is 0 when there is no parent grid.
                    dt_grid.setParentBookmark(row, parentBookMark);//关联当前父grid的Bookmark
                    //根据父grid 层级，设置parent id
                    dt_grid.setLong(row, "POID", curRow_oid);
                }

                row_oid = dt_grid.getLong(row, "OID");

                //增加序号的递增
                String sequeceColumnKey = findRowNumberColumnKey(dt_grid, pidl, pDoc);
                if (dt_grid.getMetaData().constains("Sequence")) {
                    dt_grid.setInt(row, "Sequence", count);
                    int rowSize = dt_grid.size();
                    // Sequence is renumbered from this row to the end as row index plus one, so
                    // the row at index 3 ends up with 4 whatever count held.
                    for (int i = row; i < rowSize; i++) {
                        dt_grid.setInt(i, "Sequence", i + 1);
                    }
                } else if (!StringUtil.isEmptyStr(sequeceColumnKey)) {
                    dt_grid.setInt(row, sequeceColumnKey, count);
                    //修改其他行的行号
                    int rowSize = dt_grid.size();
                    for (int i = row; i < rowSize; i++) {
                        dt_grid.setInt(i, sequeceColumnKey, i + 1);
                    }
                }

                //标记为新增行
                pDoc.setValue(columnKey + "IsAdd", row_oid, 1);
            }

            //设置classCateTypeOID体值
            pDoc.setValue(columnKey + "CategoryTypeID", row_oid, classCateTypeOID);
            pDoc.setValue(columnKey + "ParentClassificationID", row_oid, classParOID);
            pDoc.setValue(columnKey + "CharacteristicID", row_oid, oid);
            pDoc.setValue(columnKey + "CharacteristicValue", row_oid, selectedArray.get(index));

            sortDataTable(dt_grid, pidl, pDoc, tableKey);
            offset++;
            count++;
        }

    }


    //check the selected values indicates more than one value while the muti-value checkbox is not checked
    @FunctionSetValue
    public void checkAllowMultipleValue(Long characteristicOid) throws Throwable {
        MM_Characteristic mm_characteristic = MM_Characteristic.load(this.getMidContext(), characteristicOid);

        Object target = mm_characteristic.getMultipleValues();

        // A characteristic with multiple values allowed needs no check.
        if ((int) target == 1) {
            return;
        }
        IDLookup idl = IDLookup.getIDLookup(this.getDocument().getMetaForm());
        String key_sel_tabkey = idl.getTableKeyByFieldKey("SelectValue");
        DataTable dt = this.getDocument().getDataTable(key_sel_tabkey);
        int count = 0;
        for (int i = 0; i < dt.size(); i++) {
            int target_sel = dt.getInt(i, "SelectValue_NODB");
            if (target_sel != 0) {
                count++;
            }
        }
        // Zero or one checked value passes, and two or more are rejected.
        if (count > 1) {
            //目标特性值多于一个，抛出异常
            throw new Exception("此特性不允许多值");
        }

    }


  
 
    @FunctionSetValue
    public void disPlayBatchCode4PhysicalInventory(Long PlantID, Long MaterialID, Long StorageLocationID, String BatchCode) throws Throwable {
        MM_PhysicalInventory mm_physicalInventory = MM_PhysicalInventory.parseEntity(this.getMidContext());
        String dt_key = "EMM_PhysicalInventoryDtl";
        DataTable dt = mm_physicalInventory.getDataTable(dt_key);
        // Rows of the same material with a different batch code are removed. Walking backwards
        // keeps the rows not yet visited at their indices after each delete.
        for (int i = dt.size() - 1; i >= 0; i--) {
            Long materialID = dt.getLong(i, "MaterialID");
            String batchCode = dt.getString(i, "BatchCode");
            if (materialID.equals(MaterialID) && !batchCode.equals(BatchCode)) {
                this.getDocument().deleteDetail(dt_key, dt.getBookmark(i));
            }
        }
        // 找位置
        int index = 0;
        // With this backward walk, the last match wins, so index becomes the lowest row holding
        // BatchCode. It stays 0 when no row matches.
        for (int i = dt.size() - 1; i >= 0; i--) {
            if (dt.getString(i, "BatchCode").equals(BatchCode)) {
                index = i;
            }
        }

        // Stock of StockType 1 for this plant, material and storage location, in batch code order.
        List<EMM_MaterialStorage> mmsList = EMM_MaterialStorage.loader(this.getMidContext()).MaterialID(MaterialID).PlantID(PlantID).StorageLocationID(StorageLocationID).StockType(1).orderBy("BatchCode").loadList();
        if (mmsList == null) {
            throw new Exception("该条件下此物料没有库存批次");
        }
        int mark = index;
        int customIndexm = mark;
        for (int i = 0; i < mmsList.size(); i++) {
            // Records with zero or negative balance get no row.
            if (mmsList.get(i).getQuantityBalance().compareTo(BigDecimal.ZERO) > 0) {
                // The first stock record with a positive balance reuses the row at index. Each
                // later one is inserted right after the row written before it.
                if (mark > index) {
                    customIndexm = this.getDocument().appendDetailByRowIndex(dt_key, ++customIndexm);
                }
                // setValue takes a bookmark, so the row index is converted first.
                int row_oid_physicalValuation = dt.getBookmark(customIndexm);
                this.getDocument().setValue("PlantID", row_oid_physicalValuation, PlantID);
                this.getDocument().setValue("MaterialID", row_oid_physicalValuation, MaterialID);
                this.getDocument().setValue("StorageLocationID", row_oid_physicalValuation, StorageLocationID);
                this.getDocument().setValue("BatchCode", row_oid_physicalValuation, mmsList.get(i).getBatchCode());
                mark++;
            }
        }
    }
}
