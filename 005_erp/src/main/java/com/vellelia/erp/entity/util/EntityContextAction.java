/*
 * Base for classes that work on bill and table entities. It holds a RichDocumentContext and
 * forwards each call either straight to that context (document, environment, IDs, queries,
 * formulas) or to a static EntityContext method with the context as first argument. Its only state
 * is _context, and several save variants end in the same EntityContext call.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;

import java.util.List;

/**
 * 实体环境对象提供者: 公式类的基类. 持有中间层上下文, 并在其上新建、查找、保存和删除表单实体与表实体,
 * 每个操作都交给EntityContext.
 */
public class EntityContextAction {

	/**
	 * Set by the constructor; subclasses read it directly.
	 */
	protected RichDocumentContext _context;

	public EntityContextAction(RichDocumentContext context) {
		this._context = context;
	}

	public RichDocumentContext getMidContext() {
		return _context;
	}

	// 当前上下文中的单据
	public RichDocument getDocument() {
		return _context.getRichDocument();
	}

	/**
	 * Same result as getDocument: both return the context's rich document.
	 */
	public RichDocument getRichDocument() {
		return _context.getRichDocument();
	}

	public Env getEnv() {
		return _context.getEnv();
	}

	public Long getClientID() throws Throwable {
		return _context.getClientID();
	}

	public Long getUserID() throws Throwable {
		return _context.getUserID();
	}

	public DataTable getResultSet(SqlString sql) throws Throwable {
		return _context.getResultSet(sql);
	}

	/**
	 * The parameters are passed as varargs to the context, while getResultSet takes an already
	 * built SqlString.
	 */
	public DataTable getPrepareResultSet(String sql, Object... parameters) throws Throwable {
		return _context.getPrepareResultSet(sql, parameters);
	}

	/**
	 * Unlike the query methods, execution goes through EntityContext rather than straight to the
	 * context.
	 */
	public void executeSQL(SqlString sql) throws Throwable {
		EntityContext.executeSQL(_context, sql);
	}

	public Object evalFormula(String formula, String description) throws Throwable {
		return _context.evalFormula(formula, description);
	}

	// 新建实体, 并执行默认值
	public <T extends AbstractBillEntity> T newBillEntity(Class<T> entityClass) throws Throwable {
		return EntityContext.newBillEntity(_context, entityClass);
	}

	// 新建实体, 是否执行默认值
	public <T extends AbstractBillEntity> T newBillEntity(Class<T> entityClass, boolean runDefaultValue) throws Throwable {
		return EntityContext.newBillEntity(_context, entityClass, runDefaultValue);
	}

	// 新建实体, 执行默认值, 并且设置父formKey
	public <T extends AbstractBillEntity> T newBillEntity(Class<T> entityClass, String parentFormKey) throws Throwable {
		// Passes true for running default values, so this overload always runs them.
		return EntityContext.newBillEntity(_context, entityClass, true, parentFormKey);
	}

	// 整单保存
	public void save(AbstractBillEntity entity) throws Throwable {
		EntityContext.save(_context, entity);
	}

	public void save(AbstractBillEntity entity, String saveFormula) throws Throwable {
		EntityContext.save(_context, entity, saveFormula);
	}

	// 第三个参数: 是否经由实体缓存; 这里没有实体缓存, 与save(entity, saveFormula)相同
	public void save(AbstractBillEntity entity, String saveFormula, boolean cache) throws Throwable {
		EntityContext.save(_context, entity, saveFormula);
	}

	public void save(AbstractTableEntity tableEntity, String formKey) throws Throwable {
		EntityContext.save(_context, tableEntity, formKey);
	}

	public void save(List<? extends AbstractTableEntity> tableEntities, String formKey) throws Throwable {
		EntityContext.save(_context, tableEntities, formKey);
	}

	// 保存多个表实体, 表单Key取自表实体所属的表单
	public void save(List<? extends AbstractTableEntity> tableEntities) throws Throwable {
		// A null or empty list does nothing. Otherwise the form key comes from the first entity
		// alone, so a mixed list is saved under the first entity's form key.
		if (tableEntities == null || tableEntities.isEmpty()) {
			return;
		}
		save(tableEntities, tableEntities.get(0).metaTablePropItem_getBillKey());
	}

	// 直接保存, 不执行单据的Macro_MidSave()宏
	public void directSave(AbstractBillEntity entity) throws Throwable {
		EntityContext.directSave(_context, entity);
	}

	// 直接保存, 不经由实体缓存; 这里没有实体缓存, 与directSave相同
	public void directSaveNoCache(AbstractBillEntity entity) throws Throwable {
		EntityContext.directSave(_context, entity);
	}

	// 整单保存; 这里没有实体缓存, 与save相同
	public void noCacheSave(AbstractBillEntity entity) throws Throwable {
		EntityContext.save(_context, entity);
	}

	// 整单删除
	public void delete(AbstractBillEntity entity) throws Throwable {
		EntityContext.delete(_context, entity);
	}

	// 删除一行
	public <T extends AbstractTableEntity> void delete(T tableEntity) throws Throwable {
		EntityContext.delete(_context, tableEntity);
	}

	/**
	 * The callback is passed to EntityContext.cloneBill along with the context and the entity.
	 */
	public <T extends AbstractBillEntity> T cloneBill(T entity, IEntityCallback callback) throws Throwable {
		return EntityContext.cloneBill(_context, entity, callback);
	}
}
