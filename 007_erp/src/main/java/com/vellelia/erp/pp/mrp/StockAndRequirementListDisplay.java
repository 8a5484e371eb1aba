/*
 * Renders the stock/requirement list for one material and plant. Arguments are built from the IDs
 * and an optional plan scheme and select rule, and StockAndRequirementListGenerator turns them
 * into MRP blocks. A DataTable is then built from the billKey/tableKey form metadata, and each
 * block is written into it through an AbstractShowUnit that carries a running quantity.
 * DisplayStockAndRequirementList stores the blocks as JSON in the context parameter TemplateJSON.
 * execSelectRule reads them back and renders them again under a new select rule without rerunning
 * the generator, so it must run after DisplayStockAndRequirementList has set that parameter.
 */
package com.vellelia.erp.pp.mrp;

import com.alibaba.fastjson.JSON;
import com.vellelia.erp.billentity.EPP_PlanScheme;
import com.vellelia.erp.billentity.EPP_SelectRule;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.erp.pp.mrp.entity.Arguments;
import com.vellelia.erp.pp.mrp.stk.ShowOtherTabFormula;
import com.vellelia.erp.pp.mrp.stk.display.AbstractShowUnit;
import com.vellelia.erp.pp.mrp.stk.display.ShowStockAndRequirementList;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StockAndRequirementListDisplay extends EntityContextAction {
	
	private AbstractShowUnit showUnit;

	/**
	 * This constructor leaves args null; showBlock reads args, so it must be set before rendering,
	 * for example through BasicQueryAndSet.
	 */
	public StockAndRequirementListDisplay(RichDocumentContext context) {
		super(context);

	}

	/*
	 * Arguments 传递一些信息给StockAndRequirementListDisplay
	 */
	public StockAndRequirementListDisplay(RichDocumentContext context, Arguments args) {
		super(context);
		this.args = args;
	}
	
	/**
	 * A showUnit passed here replaces the default ShowStockAndRequirementList that showBlock would
	 * create.
	 */
	public StockAndRequirementListDisplay(RichDocumentContext context, Arguments args, String BillKey, String TableKey, AbstractShowUnit showUnit) {
		super(context);
		this.args = args;
		this.billKey = BillKey;
		this.tableKey = TableKey;
		this.showUnit = showUnit;
	}
	
	private Arguments args;
	private String billKey = "PP_StockAndRequirementList";
	private String tableKey = "EPP_StockAndRequirementList";
	final private List<MRPUnit> mapping = new ArrayList<MRPUnit>();
	private List<MRPBlock> blocks;
	/**
	 * Set only when buildArguments gets a non-zero plan scheme ID; showBlock uses it to decide
	 * whether opening stock is counted.
	 */
	private EPP_PlanScheme planScheme;

	public void setBlocks(List<MRPBlock> blocks) {
		this.blocks = blocks;
	}
	
	public AbstractShowUnit getShowUnit() {
		return showUnit;
	}

	public Arguments getArgs() {
		return args;
	}
	public String getBillKey() {
		return billKey;
	}

	public String getTableKey() {
		return tableKey;
	}

	public List<MRPUnit> getMapping4DataTable() {
		return mapping;
	}

	public List<MRPBlock> getBlocks() {
		return blocks;
	}

	public EPP_PlanScheme getPlanScheme() {
		return planScheme;
	}

	public DataTable BasicQueryAndSet(Long materialID, Long PlantID) throws Throwable {
		return BasicQueryAndSet(null, materialID, PlantID, 0l, 0l);
	}
	
	public DataTable BasicQueryAndSet(Arguments args) throws Throwable {
		return BasicQueryAndSet(null, args);
	}
	
	public DataTable BasicQueryAndSet(RichDocument richDocument, Long materialID, Long PlantID) throws Throwable {
		return BasicQueryAndSet(richDocument,materialID, PlantID, 0l, 0l);
	}

	public DataTable BasicQueryAndSet(RichDocument richDocument, Long materialID, Long PlantID, Long planScheme,
			Long selectRule) throws Throwable {
		return BasicQueryAndSet(richDocument, buildArguments(materialID, PlantID, planScheme, selectRule));
	}

	/**
	 * Stores the arguments first, because showBlock reads their stock flags while rendering the
	 * new blocks.
	 */
	public DataTable BasicQueryAndSet(RichDocument richDocument, Arguments args) throws Throwable {
		this.args = args;
		StockAndRequirementListGenerator generator = StockAndRequirementListGenerator.run(_context, args);
		setBlocks(generator.getSingleBlocks());
		return showBlocksOnList(richDocument);
	}

	private Arguments buildArguments(Long materialID, Long PlantID, Long planScheme, Long selectRule)
			throws Throwable {
		Arguments argus = null;
		// A null or zero plan scheme ID builds Arguments without a scheme.
		if (planScheme == null || planScheme == 0) {
			argus = new Arguments(materialID, PlantID);
		} else {
			this.planScheme = EPP_PlanScheme.load(_context, planScheme);
			argus = new Arguments(materialID, PlantID, this.planScheme);
		}

		// IDs of zero or below mean no select rule, so element and stock control keep the defaults
		// from Arguments.
		if (selectRule != null && selectRule > 0l) {// 屏蔽元素及定制齐套
			EPP_SelectRule rule = EPP_SelectRule.load(_context, selectRule);
			argus.initMRPElementControl(rule);
			argus.initStockControl(rule);
			argus.setConsiderBulkMaterial(rule.getIsDependencyRequire4BulkGood() == 1);
		}
		return argus;
	}

	public DataTable showBlocksOnList(RichDocument richDocument) throws Throwable {
		DataTable dt = null;
		
		// Without a document no table is built, and null is returned even when blocks exist.
		if (richDocument != null) {
			dt = buildDataTable();
			richDocument.setDataTable(tableKey, dt);
		}
		
		if (blocks == null) {
			return dt;
		}
		
		for (MRPBlock block : blocks) {
			showBlock(dt, block, planScheme);
		}
		return dt;
	}

	private DataTable buildDataTable() throws Throwable {
		// Throws a message exception when the form or table key is missing. The table gets one
		// column per metadata column, with key and data type, and no rows.
		MetaForm form = getMidContext().getMetaFactory().getMetaForm(billKey);
		if (form == null) {
			MessageFacade.throwException("STOCKANDREQUIREMENTLISTDISPLAY001",billKey);
		}
		MetaTable mtb = form.getDataSource().getDataObject().getTableCollection().get(tableKey);
		if (mtb == null) {
			MessageFacade.throwException("STOCKANDREQUIREMENTLISTDISPLAY002",tableKey);
		}

		Iterator<MetaColumn> iterator = mtb.iterator();
		DataTable dataTable = new DataTable();
		while (iterator.hasNext()) {
			MetaColumn metaColumn = iterator.next();
			ColumnInfo colInfo = new ColumnInfo(metaColumn.getKey(), metaColumn.getDataType());
			dataTable.addColumn(colInfo);
		}
		return dataTable;
	}

		private void showBlock(DataTable dt, MRPBlock block, EPP_PlanScheme planScheme) throws Throwable {
		// Created once and reused for every block; setBlock points it at the block being rendered.
		if (showUnit == null) {
			showUnit = new ShowStockAndRequirementList(this);
		}
		showUnit.setBlock(block);

		BigDecimal sumQuantity = BigDecimal.ZERO;

		if (block.getHeadElement() != null) {
			// Opening stock from the head element, filtered by the argument stock flags, is used
			// only when there is no plan scheme or its outstanding-inventory setting is 2;
			// otherwise the running total starts at zero.
			if (planScheme == null || planScheme.getOutstandingInventory() == 2) {
				sumQuantity = block.getHeadElement().getStockByType(args.isConsiderUnLimitUseStock(),
						args.isConsiderLimitUseStock(), args.isConsiderBlockedStock(),
						args.isConsiderTransferStock());
			}
			// The order is head element, then safety stock, then elements, and each call returns
			// the running total passed to the next, so reordering changes every displayed balance.
			// The total starts again for each block.
			sumQuantity = showUnit.showMRPUnit(dt, block.getHeadElement(), sumQuantity);
		}
		if (block.getSaftyStock() != null) {
			sumQuantity = showUnit.showMRPUnit(dt, block.getSaftyStock(), sumQuantity);
		}

		for (int i = 0; i < block.getElements().size(); i++) {
			MRPUnit mrpUnit = block.getElements().get(i);
			sumQuantity = showUnit.showMRPUnit(dt, mrpUnit, sumQuantity);	
		}
	}
		
		public void DisplayStockAndRequirementList(Long materialID, Long PlantID, Long planScheme, Long selectRule)
				throws Throwable {
			RichDocument richDocument = _context.getRichDocument();
			BasicQueryAndSet(richDocument, materialID,PlantID, planScheme, selectRule);
			
			// Uses the args stored by BasicQueryAndSet, so it must follow that call.
			ShowOtherTabFormula.showOtherTabData(_context,this.args.getMaterialID(),this.args.getPlantID());
			// Saves the generated blocks so execSelectRule can render them again without
			// regenerating.
			_context.setPara("TemplateJSON", JSON.toJSONString(blocks));
		}
		
		public void execSelectRule(
				Long materialID,
				Long PlantID,
				Long planScheme,
				Long selectRule) throws Throwable {

			this.args = buildArguments(materialID, PlantID, planScheme, selectRule);
			// Only the Arguments are rebuilt from the new select rule; the blocks are the ones
			// saved earlier and are not recomputed.
			this.blocks = JSON.parseArray((String) _context.getPara("TemplateJSON"), MRPBlock.class);
					
			showBlocksOnList(_context.getRichDocument());
		}

}
