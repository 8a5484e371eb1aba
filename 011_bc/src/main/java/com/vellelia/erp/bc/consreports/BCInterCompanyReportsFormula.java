/*
 * Builds two consolidation reports on intercompany balances between consolidation units.
 * queryICPostRelationReport reads the report head and context parameters and works out the pairs
 * of units to compare. For each offset units method and each of its method settings, it queries
 * summed year balances for the two characteristic sets, adds result rows through createRstDt for
 * both directions of every pair, and then sorts the rows. openVoucherDtl shows the voucher lines
 * behind one pair of units and one method setting in a new BC_OffsetUnitRelationSet_Rpt form. Both
 * paths turn the method setting's assemble lines into SQL conditions through
 * BCInterCompanyCommonFormula, and both use the post level list and the separator held in fields.
 */
package com.vellelia.erp.bc.consreports;

import com.vellelia.erp.bc.investcons.ConsUnitFormula;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.util.BCCharacteristicFormula;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.bc.util.BCInterCompanyCommonFormula;
import com.vellelia.erp.billentity.BC_OUMethodSetting;
import com.vellelia.erp.billentity.BC_OffsetUnitRelationSet_Rpt;
import com.vellelia.erp.billentity.BC_OffsetUnitRelation_Rpt;
import com.vellelia.erp.billentity.EBC_FSItem;
import com.vellelia.erp.billentity.EBC_OUMethodAssemble1;
import com.vellelia.erp.billentity.EBC_OUMethodAssemble2;
import com.vellelia.erp.billentity.EBC_OUMethodSetting;
import com.vellelia.erp.billentity.EBC_OffsetUnitRelationSet1_Rpt;
import com.vellelia.erp.billentity.EBC_OffsetUnitRelationSet2_Rpt;
import com.vellelia.erp.billentity.EBC_OffsetUnitRelation_Rpt;
import com.vellelia.erp.billentity.EBC_OffsetUnitsMethod;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

/**
 * Works on the rich document context given at construction; getDocument, getMidContext and
 * getResultSet used below are inherited from EntityContextAction.
 */
public class BCInterCompanyReportsFormula extends EntityContextAction {

	public BCInterCompanyReportsFormula(RichDocumentContext _context) {
		super(_context);
	}
	/**
	 * Joins two unit IDs into one pair key, such as 5/7, in getConsUnitIDs, and splits that key
	 * again in queryICPostRelationReport, so both sides depend on this single value.
	 */
	private String spechars = "/";
	/**
	 * Comma list of post levels that SqlStringUtil.genMultiParameters turns into a parameterized
	 * IN list; the voucher detail query and the year balance query both filter on it, so the two
	 * reports cover the same post levels.
	 */
	private String Offset_IncludePOSTLEVEL = "_,00,01,08,10";

	/**
	 * 查看凭证明细
	 * @param consUnit1ID
	 * @param consUnit2ID
	 * @param methodSetID
	 * @throws Throwable 
	 */
	public void openVoucherDtl(Long consUnit1ID, Long consUnit2ID, Long methodSetID) throws Throwable {
		BCCharacteristicFormula characteristicFormula = new BCCharacteristicFormula(_context); 
		BCInterCompanyCommonFormula interCompanyCommonFormula = new BCInterCompanyCommonFormula(_context); 
		// Loads the full method setting by its ID; its two assemble lists describe the
		// characteristic set on each side.
		BC_OUMethodSetting bc_OUMethodSetting = BC_OUMethodSetting.load(this.getMidContext(), methodSetID);
		
		List<EBC_OUMethodAssemble1> methodAssemble1s = bc_OUMethodSetting.ebc_oUMethodAssemble1s();
		SqlString set1CharactWhereSql = new SqlString();
		// Each assemble line adds one condition for its characteristic, either a single value or a
		// set. getSetsConditionSql returns the grown SQL, so the variable is reassigned on each
		// turn; with no lines the condition stays empty.
		for(EBC_OUMethodAssemble1 methodAssemble1 : methodAssemble1s){
			String charaVoucherFieldKey = characteristicFormula.getCharaVoucherFieldKey(methodAssemble1.getCharacteristicID());
			Long valueID = methodAssemble1.getDynValueID();
			Long consSetID = methodAssemble1.getSetID();
			set1CharactWhereSql = interCompanyCommonFormula.getSetsConditionSql(set1CharactWhereSql, charaVoucherFieldKey, valueID, consSetID);
		}
		
		// Set 1 holds vouchers of unit 1 that name unit 2 as partner.
		DataTable set1VoucherData = this.getVoucherData(set1CharactWhereSql, consUnit1ID, consUnit2ID);
		
		List<EBC_OUMethodAssemble2> methodAssemble2s = bc_OUMethodSetting.ebc_oUMethodAssemble2s();
		SqlString set2CharactWhereSql = new SqlString();
		for(EBC_OUMethodAssemble2 methodAssemble2 : methodAssemble2s){
			String charaVoucherFieldKey = characteristicFormula.getCharaVoucherFieldKey(methodAssemble2.getCharacteristicID());
			Long valueID = methodAssemble2.getDynValueID();
			Long consSetID = methodAssemble2.getSetID();
			set2CharactWhereSql = interCompanyCommonFormula.getSetsConditionSql(set2CharactWhereSql, charaVoucherFieldKey, valueID, consSetID);
		}
		
		// The unit and partner are swapped here, so set 2 reads vouchers of unit 2 whose partner
		// is unit 1 and the form shows both sides of the same relation.
		DataTable set2VoucherData = this.getVoucherData(set2CharactWhereSql, consUnit2ID, consUnit1ID);
		
		 //打开单据进行展示结果
        String metaFormKey = "BC_OffsetUnitRelationSet_Rpt";
        // A fresh document is created for the result form, so the calling form's own data is left
        // as it is.
        RichDocument doc = MidContextTool.newDocument(this.getMidContext(), metaFormKey);
		
		BC_OffsetUnitRelationSet_Rpt parseDocument = BC_OffsetUnitRelationSet_Rpt.parseDocument(doc);
		parseDocument.setHead_Set1ConsUnitID(consUnit1ID);
		parseDocument.setHead_Set2ConsUnitID(consUnit2ID);
		
		// Column keys come from the set 1 grid's metadata, and each grid column is filled from the
		// voucher column of the same name.
		DataTable dataTable = parseDocument.getDataTable("EBC_OffsetUnitRelationSet1_Rpt");
		DataTableMetaData metaData = dataTable.getMetaData();
		
		int columnCount = metaData.getColumnCount();
		for(int set1Index=0;set1Index< set1VoucherData.size();set1Index++) {
			EBC_OffsetUnitRelationSet1_Rpt newEBC_ICSet1VoucherReportRst = parseDocument.newEBC_OffsetUnitRelationSet1_Rpt();
			
			for(int i=0; i < columnCount; i++) {
				ColumnInfo columnInfo = metaData.getColumnInfo(i);
				String columnKey = columnInfo.getColumnKey();
				newEBC_ICSet1VoucherReportRst.valueByColumnName(columnKey, set1VoucherData.getObject(set1Index, columnKey));
			}
		}
		
		// Set 2 rows are filled the same way, using the same column list taken from the set 1
		// grid.
		for(int set2Index=0;set2Index< set2VoucherData.size();set2Index++) {
			EBC_OffsetUnitRelationSet2_Rpt newEBC_ICSet2VoucherReportRst = parseDocument.newEBC_OffsetUnitRelationSet2_Rpt();
			
			for(int i=0; i < columnCount; i++) {
				ColumnInfo columnInfo = metaData.getColumnInfo(i);
				String columnKey = columnInfo.getColumnKey();
				newEBC_ICSet2VoucherReportRst.valueByColumnName(columnKey, set2VoucherData.getObject(set2Index, columnKey));
			}
		}
        
        // The NewFormShow command carries the form key, the filled document as JSON and an empty
        // parameter set; appending it to the current document is how the filled form reaches the
        // client.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("formKey", "BC_OffsetUnitRelationSet_Rpt");
        jsonObject.put("doc", doc.toJSON());
        Paras paras = new Paras();
        jsonObject.put("para", paras.toJSON());
        this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject));
	}
	
	/**
	 * 获取凭证数据
	 * @param setCharactWhereSql
	 * @param consUnitID
	 * @param partnerUnitID
	 * @return
	 * @throws Throwable
	 */
	private DataTable getVoucherData(SqlString setCharactWhereSql, Long consUnitID, Long partnerUnitID) throws Throwable {
		// Dimension, chart, version, year and period come from the context parameters rather than
		// from a report head, so the caller must have set them.
		Long DimensionID = TypeConvertor.toLong(this.getMidContext().getPara("DimensionID"));
		Long AccountChartID = TypeConvertor.toLong(this.getMidContext().getPara("AccountChartID"));
		Long VersionID = TypeConvertor.toLong(this.getMidContext().getPara("VersionID"));
		int FiscalYear = TypeConvertor.toInteger(this.getMidContext().getPara("FiscalYear"));
		int FiscalPeriod = TypeConvertor.toInteger(this.getMidContext().getPara("FiscalPeriod"));
		
		SqlString querySet1Voucher = new SqlString();
		querySet1Voucher.append(new Object[]{" SELECT * FROM "}).append(new Object[]{"EBC_VoucherDtl"});
		querySet1Voucher.append(new Object[]{" WHERE "});
		querySet1Voucher.append(new Object[]{"ConsUnitID"}).append(new Object[]{" = "}).appendPara(consUnitID);
		querySet1Voucher.append(new Object[]{" AND "}).append(new Object[]{"PartnerConsUnitID"}).append(new Object[]{" = "}).appendPara(partnerUnitID);
		// The characteristic conditions are appended as they are, directly after the post level
		// clause; no AND is added here.
		querySet1Voucher.append(new Object[]{" AND "}).append(new Object[]{"PostLevel"}).append(new Object[]{" IN ("}).append(new Object[]{SqlStringUtil.genMultiParameters(Offset_IncludePOSTLEVEL)}).append(new Object[]{")"});
		querySet1Voucher.append(new Object[]{setCharactWhereSql});

		// Head fields are checked through a subquery on the voucher head, so only lines whose SOID
		// is a head matching all five values are returned.
		querySet1Voucher.append(new Object[]{" AND "}).append(new Object[]{"SOID"}).append(new Object[]{" IN("});
		querySet1Voucher.append(new Object[]{"SELECT OID FROM "}).append(new Object[]{"EBC_VoucherHead"});
		querySet1Voucher.append(new Object[]{" WHERE "});
		querySet1Voucher.append(new Object[]{"DimensionID"}).append(new Object[]{" = "}).appendPara(DimensionID);
		querySet1Voucher.append(new Object[]{" AND "}).append(new Object[]{"AccountChartID"}).append(new Object[]{" = "}).appendPara(AccountChartID);
		querySet1Voucher.append(new Object[]{" AND "}).append(new Object[]{"VersionID"}).append(new Object[]{" = "}).appendPara(VersionID);
		querySet1Voucher.append(new Object[]{" AND "}).append(new Object[]{"FiscalYear"}).append(new Object[]{" = "}).appendPara(FiscalYear);
		querySet1Voucher.append(new Object[]{" AND "}).append(new Object[]{"FiscalPeriod"}).append(new Object[]{" = "}).appendPara(FiscalPeriod);
		querySet1Voucher.append(new Object[]{")"});

		// Sorting by unit code and then partner code gives the form a stable row order.
		querySet1Voucher.append(new Object[]{" ORDER BY "}).append(new Object[]{"ConsUnitCode"}).append(new Object[]{","}).append(new Object[]{"PartnerConsUnitCode"});
		DataTable resultSet = getResultSet(querySet1Voucher);
		return resultSet;
	}
	
	
	/**
	 * 内部交易过账关系报表查询
	 * @throws Throwable 
	 */
	public void queryICPostRelationReport() throws Throwable {
		BCCharacteristicFormula characteristicFormula = new BCCharacteristicFormula(_context); 
		BCInterCompanyCommonFormula interCompanyCommonFormula = new BCInterCompanyCommonFormula(_context); 
		ConsUnitFormula consUnitFormula = new ConsUnitFormula(this.getMidContext());
		
		// Results are written into the current document, which also supplies the dimension,
		// version, chart, year, period, group and the only-show-difference flag.
		BC_OffsetUnitRelation_Rpt icPostRelationReportRst = BC_OffsetUnitRelation_Rpt.parseDocument(this.getDocument());
		List<String> consUnitCompositionIDs = new ArrayList<String>();//合并单位组合
		List<Long> allConsUnitIDs = new ArrayList<Long>();
		Map<Long, String> consUnitIDAndCode = new HashMap<Long, String>();
		// Fills the three collections in place; consUnitCompositionIDs receives pair keys such as
		// 5/7, which drive the inner loop below.
		this.getConsUnitIDs(consUnitFormula, icPostRelationReportRst, consUnitIDAndCode, consUnitCompositionIDs, allConsUnitIDs);
		
		List<EBC_OffsetUnitsMethod> offsetUnitsMethods = new ArrayList<EBC_OffsetUnitsMethod>();
		String offUnitMethodIDs = TypeConvertor.toString(this.getMidContext().getPara("OffsetUnitsMethodID"));
		// Blank or 0 selects every offset units method of the dimension. Otherwise the parameter
		// is a comma list of OIDs, so 12,15 loads those two methods. Both branches order by
		// UseCode.
		if(ERPStringUtil.isBlankOrNull(offUnitMethodIDs) || offUnitMethodIDs.equals("0")){//全部抵消单位方法
			offsetUnitsMethods = EBC_OffsetUnitsMethod.loader(this.getMidContext()).DimensionID(icPostRelationReportRst.getDimensionID()).orderBy("UseCode").loadList();
		}else{
			offsetUnitsMethods = EBC_OffsetUnitsMethod.loader(this.getMidContext()).OID(TypeConvertor.toLongArray(offUnitMethodIDs.split(","))).orderBy("UseCode").loadList();
		}
		for(EBC_OffsetUnitsMethod offsetUnitsMethod : offsetUnitsMethods){
			// Method settings for this method, narrowed by the OUMethodSettingID parameter when it
			// is given.
			List<EBC_OUMethodSetting> methodFSItemSets = this.getMethodFSItemSets(icPostRelationReportRst, offsetUnitsMethod.getOID());
			for(EBC_OUMethodSetting methodFSItemSet : methodFSItemSets){
				BC_OUMethodSetting bc_OUMethodSetting = BC_OUMethodSetting.load(this.getMidContext(), methodFSItemSet.getSOID()); //:抵消单位方法设置（抵消关系设置-记账、核对）
				
				// 集合1与集合2相同或单向抵消时，集合2取集合1的汇总数据
				boolean set1AndSet2IsSame = interCompanyCommonFormula.getSet1AndSet2IsSame(offsetUnitsMethod, bc_OUMethodSetting);
				// A fresh list is made for each setting. disposeMethodSet1 adds the set 1 sign at
				// index 0 and disposeMethodSet2 adds the set 2 sign at index 1, so the two calls
				// must stay in this order.
				List<Integer> set1AndSet2DCIndicator = new ArrayList<Integer>(); 
				DataTable set1VYBDataTable = this.disposeMethodSet1(characteristicFormula, interCompanyCommonFormula, bc_OUMethodSetting, icPostRelationReportRst, offsetUnitsMethod,
															  allConsUnitIDs, set1AndSet2DCIndicator);
				DataTable set2VYBDataTable = this.disposeMethodSet2(characteristicFormula, interCompanyCommonFormula, bc_OUMethodSetting, icPostRelationReportRst, offsetUnitsMethod, 
	 					  										allConsUnitIDs, set1AndSet2DCIndicator);
				
				// When set 2 takes set 1's data, createRstDt still filters it with unit and
				// partner swapped. For pair 5/7, set 2 then reads the rows of unit 7 against 5
				// from the set 1 result. The sign at index 1 still comes from set 2's own assemble
				// lines.
				if(set1AndSet2IsSame || offsetUnitsMethod.getIsUnilateralOffset() == 1){
					set2VYBDataTable = set1VYBDataTable;
				}
				
				// Each pair is written in both directions, so pair 5/7 can add one row with unit 1
				// = 5 and another with unit 1 = 7; createRstDt skips any direction with nothing to
				// show.
				for(String consUnitCompositionID : consUnitCompositionIDs){
					String[] split = consUnitCompositionID.split(spechars);
					Long consUnit1ID = TypeConvertor.toLong(split[0]);
					Long consUnit2ID = TypeConvertor.toLong(split[1]);
					
					this.createRstDt(icPostRelationReportRst, set1VYBDataTable, set2VYBDataTable, 
									 offsetUnitsMethod, methodFSItemSet, consUnit1ID, consUnit2ID,
									 set1AndSet2DCIndicator);
					
					this.createRstDt(icPostRelationReportRst, set1VYBDataTable, set2VYBDataTable, 
									 offsetUnitsMethod, methodFSItemSet, consUnit2ID, consUnit1ID,
									 set1AndSet2DCIndicator);
				}
			}
		}
		
		// Rows were added method by method and pair by pair; this final sort orders them by method
		// code, setting code and the two unit codes, all ascending.
		DataTable icPostRelationData = icPostRelationReportRst.getDataTable("EBC_OffsetUnitRelation_Rpt");
		SortCriteria[] vCriteria = new SortCriteria[4];
		vCriteria[0] = new SortCriteria("OffsetUnitsMethodCode", true);
		vCriteria[1] = new SortCriteria("OUMethodSettingCode", true);
		vCriteria[2] = new SortCriteria("ConsUnit1Code", true);
		vCriteria[3] = new SortCriteria("ConsUnit2Code", true);
		icPostRelationData.setSort(vCriteria);
		icPostRelationData.sort();
	}

	/**
	 * 获取合并单位ID
	 * @param consUnitFormula
	 * @param icPostRelationReportRst
	 * @param consUnitIDAndCode 合并单位ID和合并单位代码对应关系Map
	 * @param consUnitCompositionIDs 合并单位组合
	 * @param allConsUnitIDs
	 * @throws Throwable
	 */
	private void getConsUnitIDs(ConsUnitFormula consUnitFormula, BC_OffsetUnitRelation_Rpt icPostRelationReportRst, Map<Long, String> consUnitIDAndCode, 
			          			List<String> consUnitCompositionIDs, List<Long> allConsUnitIDs) throws Throwable{
		// A value above 0 means the user picked that unit; 0 or less means no unit was picked on
		// that side.
		Long consUnit1ID = TypeConvertor.toLong(this.getMidContext().getPara("ConsUnit1ID"));
		Long consUnit2ID = TypeConvertor.toLong(this.getMidContext().getPara("ConsUnit2ID"));
		// Builds the consolidation group structure for the head's dimension, version, year, period
		// and group.
		ConsGroupNode consGroupNode = consUnitFormula.initConsUnitStruct(icPostRelationReportRst.getDimensionID(), icPostRelationReportRst.getVersionID(), 
										TypeConvertor.toInteger(icPostRelationReportRst.getFiscalYear()), TypeConvertor.toInteger(icPostRelationReportRst.getFiscalPeriod()), 
										icPostRelationReportRst.getConsGroupID());
		
		ArrayList<ConsUnitNode> allSons = consGroupNode.getAllSons();
		// Sorting by unit code first makes the pair keys below follow code order.
		ConsUnitFormula.sortByUnitCode(allSons);
		
		for(ConsUnitNode allSon : allSons){
			// Only nodes with nodeUnitType 0 are taken into the pairs and into the balance
			// queries' unit list.
			if(allSon.nodeUnitType == 0) {
				allConsUnitIDs.add(allSon.oid);
				consUnitIDAndCode.put(allSon.oid, allSon.useCode);
			}
		}
		
		// A group with no such units stops the report with message BC_REPORT008.
		if(CollectionUtils.isEmpty(allConsUnitIDs) || allConsUnitIDs.size() <= 0){
			MessageFacade.throwException("BC_REPORT008");
		}
		
		// A picked unit that is not in the group stops the report with BC_REPORT009; the same
		// check follows for unit 2.
		if(consUnit1ID > 0 && !allConsUnitIDs.contains(consUnit1ID)){
			MessageFacade.throwException("BC_REPORT009");
		}
		
		if(consUnit2ID > 0 && !allConsUnitIDs.contains(consUnit2ID)){
			MessageFacade.throwException("BC_REPORT009");
		}
		
		String consAndPartnerUnit = "";
		// Both units picked: exactly one pair key, such as 5/7, is produced.
		if(consUnit1ID > 0 && consUnit2ID > 0){
			consAndPartnerUnit = consUnit1ID + spechars + consUnit2ID;
			consUnitCompositionIDs.add(consAndPartnerUnit);
			return;
		}
		
		// Only unit 1 picked: it is paired with every other unit of the group. With units 3, 5, 7
		// and unit 1 = 5, the keys are 5/3 and 5/7.
		if(consUnit1ID > 0 && consUnit2ID <= 0){
			for(Long consUnitID : allConsUnitIDs){
				if(!consUnitID.equals(consUnit1ID)){
					consAndPartnerUnit = consUnit1ID + spechars + consUnitID;
					consUnitCompositionIDs.add(consAndPartnerUnit);
				}
			}
			return;
		}
		
		// Only unit 2 picked: the same pairing as above, with unit 2 at the front of each key.
		if(consUnit1ID <= 0 && consUnit2ID > 0){
			for(Long consUnitID : allConsUnitIDs){
				if(!consUnitID.equals(consUnit2ID)){
					consAndPartnerUnit = consUnit2ID + spechars + consUnitID;
					consUnitCompositionIDs.add(consAndPartnerUnit);
				}
			}
			return;
		}
		
		// Neither unit picked: every unordered pair appears once, with i before j. Units 3, 5, 7
		// give 3/5, 3/7 and 5/7, so n units give n(n-1)/2 keys, and the caller adds the reverse
		// direction of each.
		for(int i = 0; i < allConsUnitIDs.size() - 1; i++) {
			for(int j = i + 1; j < allConsUnitIDs.size(); j++) {
				consAndPartnerUnit = allConsUnitIDs.get(i) + spechars + allConsUnitIDs.get(j);
				consUnitCompositionIDs.add(consAndPartnerUnit);
			}
		}
	}
	
	/**
	 * 获取【抵消单位方法设置】设置有特征的汇总数据
	 * @param icPostRelationReportRst
	 * @param setCharactWhereSql 
	 * @return
	 * @throws Throwable 
	 */
	private DataTable getSetsVYBDataTable(BC_OffsetUnitRelation_Rpt icPostRelationReportRst, EBC_OffsetUnitsMethod offsetUnitsMethod, SqlString setCharactWhereSql,
										  List<Long> consUnitIDList) throws Throwable{
		// The period is read from the context parameters and only shapes the sum expression; the
		// WHERE clause filters by year, not by period.
		int fiscalPeriod = TypeConvertor.toInteger(this.getMidContext().getPara("FiscalPeriod"));
		SqlString sumPerMoneyBaSql = BCCommonFormula.getSumPerMoneySql(fiscalPeriod);

		// createRstDt reads SumGroupCryMoneyO, SumMoneyO and SumLocalCryMoneyO from this result,
		// so the sum expression must supply those columns.
		SqlString sumVYBSql = new SqlString();
		sumVYBSql.append(new Object[]{"SELECT "});
		sumVYBSql.append(new Object[]{sumPerMoneyBaSql});
		sumVYBSql.append(new Object[]{","}).append(new Object[]{"ConsUnitID"});
		sumVYBSql.append(new Object[]{","}).append(new Object[]{"PartnerConsUnitID"});
		// With currency grouping, one unit pair can return one row per currency, which is why
		// createRstDt sums over all matching rows instead of reading a single one.
		if(offsetUnitsMethod.getIsDifferenceSepapate() == 1){//根据币种分组
			sumVYBSql.append(new Object[]{","}).append(new Object[]{"CurrencyID"});
		}
		sumVYBSql.append(new Object[]{" FROM "}).append(new Object[]{"EBC_VoucherYearBalance"});
		sumVYBSql.append(new Object[]{" WHERE "});
		sumVYBSql.append(new Object[]{this.getCommonQueryFieldSql(icPostRelationReportRst)}); 
		// Both the unit and its partner must be in the group's unit list, so balances against
		// units outside the group are left out.
		sumVYBSql.append(new Object[]{" AND "}).append(new Object[]{"ConsUnitID"}).append(new Object[]{" IN ("}).append(new Object[]{BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(consUnitIDList.toArray()))}).append(new Object[]{")"});
		sumVYBSql.append(new Object[]{" AND "}).append(new Object[]{"PartnerConsUnitID"}).append(new Object[]{" IN ("}).append(new Object[]{BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(consUnitIDList.toArray()))}).append(new Object[]{")"});
		sumVYBSql.append(new Object[]{setCharactWhereSql});
		
		// The GROUP BY columns match the selected ID columns, including CurrencyID only when it
		// was selected above.
		sumVYBSql.append(new Object[]{" GROUP BY "});
		sumVYBSql.append(new Object[]{"ConsUnitID"});
		sumVYBSql.append(new Object[]{","}).append(new Object[]{"PartnerConsUnitID"});
		if(offsetUnitsMethod.getIsDifferenceSepapate() == 1){//根据币种分组
			sumVYBSql.append(new Object[]{","}).append(new Object[]{"CurrencyID"});
		}
		DataTable sumVYBData = this.getResultSet(sumVYBSql);
		return sumVYBData;
	}

	
	/**
	 * 获取通用字段查询SQL
	 * @param icPostRelationReportRst
	 * @return
	 * @throws Throwable 
	 */
	private SqlString getCommonQueryFieldSql(BC_OffsetUnitRelation_Rpt icPostRelationReportRst) throws Throwable {
		// Each condition names the EBC_VoucherYearBalance table and binds its value as a
		// parameter. The fragment has no leading AND, so it has to come first after WHERE.
		SqlString commonQueryFieldSql = new SqlString();
		commonQueryFieldSql.append(new Object[] {" EBC_VoucherYearBalance.DimensionID"}).append(new Object[] {" = "}).appendPara(icPostRelationReportRst.getDimensionID())
						   .append(new Object[] {" AND EBC_VoucherYearBalance.VersionID"}).append(new Object[] {" = "}).appendPara(icPostRelationReportRst.getVersionID())
						   .append(new Object[] {" AND EBC_VoucherYearBalance.AccountChartID"}).append(new Object[] {" = "}).appendPara(icPostRelationReportRst.getAccountChartID())
						   .append(new Object[] {" AND EBC_VoucherYearBalance.FiscalYear"}).append(new Object[] {" = "}).appendPara(icPostRelationReportRst.getFiscalYear())
						   .append(new Object[] {" AND EBC_VoucherYearBalance.PostLevel IN("}).append(new Object[] {SqlStringUtil.genMultiParameters(Offset_IncludePOSTLEVEL)}).append(new Object[] {")"});
		return commonQueryFieldSql;
	}
	
	/**
	 * 获取抵消单位方法设置
	 * @param icPostRelationReportRst
	 * @param offUnitMethodID
	 * @return
	 * @throws Throwable
	 */
	private List<EBC_OUMethodSetting> getMethodFSItemSets(BC_OffsetUnitRelation_Rpt icPostRelationReportRst, Long offUnitMethodID) throws Throwable {
		// Blank or 0 for OUMethodSettingID loads all settings of this method for the dimension and
		// chart, ordered by Code. Otherwise the comma list of OIDs is loaded for this method and
		// dimension, ordered by UseCode, so an OID belonging to another method yields nothing.
		List<EBC_OUMethodSetting> methodFSItemSets = new ArrayList<EBC_OUMethodSetting>();
		String methodSetIDs = TypeConvertor.toString(this.getMidContext().getPara("OUMethodSettingID"));
		if (ERPStringUtil.isBlankOrNull(methodSetIDs) || methodSetIDs.equals("0")) {
			methodFSItemSets = EBC_OUMethodSetting.loader(this.getMidContext()).OffsetUnitsMethodID(offUnitMethodID).DimensionID(icPostRelationReportRst.getDimensionID())
												  .AccountChartID(icPostRelationReportRst.getAccountChartID()).orderBy("Code").loadList();
		} else {
			methodFSItemSets = EBC_OUMethodSetting.loader(this.getMidContext()).OffsetUnitsMethodID(offUnitMethodID).DimensionID(icPostRelationReportRst.getDimensionID())
												  .OID(TypeConvertor.toLongArray(methodSetIDs.split(","))).orderBy("UseCode").loadList();
		}
		
		return methodFSItemSets;
	}
	
	/**
	 * Builds the set 1 conditions from the setting's first assemble list, works out the sign for
	 * set 1, appends that sign to set1AndSet2DCIndicator, and returns the summed year balances for
	 * those conditions.
	 */
	private DataTable disposeMethodSet1(BCCharacteristicFormula characteristicFormula, 
									    BCInterCompanyCommonFormula interCompanyCommonFormula, BC_OUMethodSetting bc_OUMethodSetting,
			  							BC_OffsetUnitRelation_Rpt icPostRelationReportRst, EBC_OffsetUnitsMethod offsetUnitsMethod,
			  							List<Long> allConsUnitIDs, List<Integer> set1AndSet2DCIndicator) throws Throwable {
		/**
		 * 遍历【抵消方法分配】获取设置过账范围查询条件
		 */
		List<EBC_OUMethodAssemble1> methodAssemble1s = bc_OUMethodSetting.ebc_oUMethodAssemble1s();
		SqlString set1CharactWhereSql = new SqlString();
		//借贷方向根据报表项目的借贷类型确定
		int fsItemDCIndicator = 1;
		for(EBC_OUMethodAssemble1 methodAssemble1 : methodAssemble1s){
			String charaVoucherFieldKey = characteristicFormula.getCharaVoucherFieldKey(methodAssemble1.getCharacteristicID());
			Long valueID = methodAssemble1.getDynValueID();
			Long consSetID = methodAssemble1.getSetID();
			set1CharactWhereSql = interCompanyCommonFormula.getSetsConditionSql(set1CharactWhereSql, charaVoucherFieldKey, valueID, consSetID);
			// Only lines whose dynamic value points at BC_FSItem affect the sign; lines for other
			// characteristics only add conditions.
			if(methodAssemble1.getDynValueIDItemKey().equals("BC_FSItem")){
				if(valueID > 0){
					int dcIndicator = EBC_FSItem.load(getMidContext(), valueID).getDCIndicator();
					if(dcIndicator == -1){
						fsItemDCIndicator = -1;
					}
				}else{
					// With no single item but a set given, the set's first item decides the sign;
					// an empty set, or neither a value nor a set, leaves the sign unchanged.
					if(consSetID > 0){
						//否则取会计科目集的第一个科目
						List<Long> fsItemIDs = interCompanyCommonFormula.getCharactIDsBySet(consSetID);
						if(fsItemIDs != null && fsItemIDs.size() > 0){
							int dcIndicator = EBC_FSItem.load(getMidContext(), fsItemIDs.get(0)).getDCIndicator();
							if(dcIndicator == -1){
								fsItemDCIndicator = -1;
							}
						}
					}
				}
			}
		}
		// Added exactly once per call, after the loop, whatever the lines contained.
		set1AndSet2DCIndicator.add(fsItemDCIndicator);
		
		DataTable set1VYBDataTable = this.getSetsVYBDataTable(icPostRelationReportRst, offsetUnitsMethod, set1CharactWhereSql, allConsUnitIDs);
		return set1VYBDataTable;
	}
	
	/**
	 * Mirrors disposeMethodSet1 for the second assemble list; because it runs after set 1, its
	 * sign lands at index 1.
	 */
	private DataTable disposeMethodSet2(BCCharacteristicFormula characteristicFormula, 
									    BCInterCompanyCommonFormula interCompanyCommonFormula, BC_OUMethodSetting bc_OUMethodSetting,
			  							BC_OffsetUnitRelation_Rpt icPostRelationReportRst, EBC_OffsetUnitsMethod offsetUnitsMethod,
			  							List<Long> allConsUnitIDs, List<Integer> set1AndSet2DCIndicator) throws Throwable {
		/**
		 * 遍历【抵消方法分配】获取设置过账范围查询条件
		 */
		List<EBC_OUMethodAssemble2> methodAssemble2s = bc_OUMethodSetting.ebc_oUMethodAssemble2s();
		SqlString set2CharactWhereSql = new SqlString();
		//借贷方向根据报表项目的借贷类型确定
		int fsItemDCIndicator = 1;
		for(EBC_OUMethodAssemble2 methodAssemble2 : methodAssemble2s){
			String charaVoucherFieldKey = characteristicFormula.getCharaVoucherFieldKey(methodAssemble2.getCharacteristicID());
			Long valueID = methodAssemble2.getDynValueID();
			Long consSetID = methodAssemble2.getSetID(); 
			set2CharactWhereSql = interCompanyCommonFormula.getSetsConditionSql(set2CharactWhereSql, charaVoucherFieldKey, valueID, consSetID);
			if(methodAssemble2.getDynValueIDItemKey().equals("BC_FSItem")){
				if(valueID > 0){
					int dcIndicator = EBC_FSItem.load(getMidContext(), valueID).getDCIndicator();
					if(dcIndicator == -1){
						fsItemDCIndicator = -1;
					}
				}else{
					if(consSetID > 0){
						//否则取会计科目集的第一个科目
						List<Long> fsItemIDs = interCompanyCommonFormula.getCharactIDsBySet(consSetID);
						if(fsItemIDs != null && fsItemIDs.size() > 0){
							int dcIndicator = EBC_FSItem.load(getMidContext(), fsItemIDs.get(0)).getDCIndicator();
							if(dcIndicator == -1){
								fsItemDCIndicator = -1;
							}
						}
					}
				}
			}
		}
		
		// Must follow disposeMethodSet1 on the same list, or createRstDt would read the two signs
		// in the wrong order.
		set1AndSet2DCIndicator.add(fsItemDCIndicator);
		
		DataTable set2VYBDataTable = this.getSetsVYBDataTable(icPostRelationReportRst, offsetUnitsMethod, set2CharactWhereSql, allConsUnitIDs);
		return set2VYBDataTable;
	}
	
	/**
	 * Adds at most one result row for one direction of a unit pair: set 1 is unit 1's balance
	 * against unit 2, and set 2 is unit 2's balance against unit 1.
	 */
	private void createRstDt(BC_OffsetUnitRelation_Rpt icPostRelationReportRst, DataTable set1VYBDataTable, DataTable set2VYBDataTable,
							 EBC_OffsetUnitsMethod offsetUnitsMethod, EBC_OUMethodSetting methodFSItemSet,
							 Long consUnit1ID, Long consUnit2ID, List<Integer> set1AndSet2DCIndicator) throws Throwable {
		String set1Filter[] = {"ConsUnitID", "PartnerConsUnitID"};
		Object set1Keys[] = {consUnit1ID, consUnit2ID};
		// fastFilter returns the indexes of rows matching both key columns; an empty array means
		// that side has no balance.
		int[] set1VYBFilter = set1VYBDataTable.fastFilter(set1Filter, set1Keys);
		
		String set2Filter[] = {"ConsUnitID", "PartnerConsUnitID"};
		Object set2Keys[] = {consUnit2ID, consUnit1ID};
		int[] set2VYBFilter = set2VYBDataTable.fastFilter(set2Filter, set2Keys);
		
		// Neither side has any rows, so no row is written.
		if(set1VYBFilter.length <= 0 && set2VYBFilter.length <= 0){
			return;
		}
		
		boolean isShowSameDtl = false;
		BigDecimal set1Money = BigDecimal.ZERO;
		BigDecimal set2Money = BigDecimal.ZERO;
		//差异额 = 内部交易方A - 内部交易方B
		BigDecimal diffMoney = BigDecimal.ZERO;
		
		// The signs are 1 or -1, set by the dispose methods; multiplying by them reverses a side
		// whose item has DCIndicator -1, so both sides are compared in the same direction.
		BigDecimal set1FsItemIndicator = new BigDecimal(set1AndSet2DCIndicator.get(0));
		BigDecimal set2FsItemIndicator = new BigDecimal(set1AndSet2DCIndicator.get(1));
		
		if(icPostRelationReportRst.getIsOnlyShowDiff() != 1){//非仅显示差异
			isShowSameDtl = true;
		}
		
		if(set1VYBFilter.length > 0){
			//借贷取反时汇总数也取反
			set1Money = this.sumRows(set1VYBDataTable, set1VYBFilter, "SumGroupCryMoneyO").multiply(set1FsItemIndicator);
		}
		
		if(set2VYBFilter.length > 0){
			//借贷取反时汇总数也取反
			set2Money = this.sumRows(set2VYBDataTable, set2VYBFilter, "SumGroupCryMoneyO").multiply(set2FsItemIndicator);
		}
		
		// Example: set 1 sums to 100 with sign 1 and set 2 sums to -100 with sign -1, so set1Money
		// and set2Money are both 100 and the difference is 0.
		diffMoney = set1Money.subtract(set2Money);
		
		// In a unilateral method, a pair direction whose set 1 amount is zero is dropped even if
		// set 2 has an amount.
		if(offsetUnitsMethod.getIsUnilateralOffset() == 1 && set1Money.compareTo(BigDecimal.ZERO) == 0){
			return;
		}
		
		// Both sides are zero after the signs are applied, so there is nothing to show.
		if(set1Money.compareTo(BigDecimal.ZERO) == 0 && set2Money.compareTo(BigDecimal.ZERO) == 0){
			return;
		}
		
		// In only-difference mode, a matched pair such as the 100 against 100 case is dropped.
		if(diffMoney.compareTo(BigDecimal.ZERO) == 0 && icPostRelationReportRst.getIsOnlyShowDiff()==1){
			return;
		}
		
		// The difference stored here is the group currency difference computed above.
		EBC_OffsetUnitRelation_Rpt newEBC_ICPostRelationDtl = icPostRelationReportRst.newEBC_OffsetUnitRelation_Rpt();
		newEBC_ICPostRelationDtl.setOffsetUnitsMethodID(offsetUnitsMethod.getOID());
		newEBC_ICPostRelationDtl.setIsUnilateralOffset(offsetUnitsMethod.getIsUnilateralOffset());
		newEBC_ICPostRelationDtl.setOUMethodSettingID(methodFSItemSet.getOID());
		newEBC_ICPostRelationDtl.setConsUnit1ID(consUnit1ID);
		newEBC_ICPostRelationDtl.setPartnerConsUnit1ID(consUnit2ID);
		newEBC_ICPostRelationDtl.setDiffSumMoney(set1Money.subtract(set2Money));

		// A side's amount columns are filled only when that side has rows; otherwise they keep
		// whatever the new row starts with.
		if(set1VYBFilter.length > 0){
			newEBC_ICPostRelationDtl.setSumMoney1(this.sumRows(set1VYBDataTable, set1VYBFilter, "SumMoneyO").multiply(set1FsItemIndicator));
			newEBC_ICPostRelationDtl.setLocalCrySumMoney1(this.sumRows(set1VYBDataTable, set1VYBFilter, "SumLocalCryMoneyO").multiply(set1FsItemIndicator));
			newEBC_ICPostRelationDtl.setGroupCrySumMoney1(set1Money);
		}
		// Side 2 is the same pair seen from unit 2, so partner 2 is unit 1.
		newEBC_ICPostRelationDtl.setConsUnit2ID(consUnit2ID);
		newEBC_ICPostRelationDtl.setPartnerConsUnit2ID(consUnit1ID);
		if(set2VYBFilter.length > 0){
			newEBC_ICPostRelationDtl.setSumMoney2(this.sumRows(set2VYBDataTable, set2VYBFilter, "SumMoneyO").multiply(set2FsItemIndicator));
			newEBC_ICPostRelationDtl.setLocalCrySumMoney2(this.sumRows(set2VYBDataTable, set2VYBFilter, "SumLocalCryMoneyO").multiply(set2FsItemIndicator));
			newEBC_ICPostRelationDtl.setGroupCrySumMoney2(set2Money);
		}
	}
	
	/**
	 * Adds the column value of each listed row; an empty array gives 0.
	 */
	private BigDecimal sumRows(DataTable dataTable, int[] rows, String columnKey) {
		BigDecimal sum = BigDecimal.ZERO;
		for(int row : rows){
			sum = sum.add(dataTable.getNumeric(row, columnKey));
		}
		return sum;
	}
	
}
