/*
 * Validates and fills in product hierarchy structure nodes, and reads settings from the product
 * hierarchy header. checkProductHierarchyCode checks that a node's code has the length set by the
 * header's per-level lengths, then calls checkParentCode to make sure the code starts with its
 * parent's code. getParentID puts the parent's code in front of the typed code. The remaining
 * methods read the header table: getProductHierarchy and ProductHierarchy allow only one header,
 * and getProductHierarchyMaxLevel caches the deepest node level in the context parameter
 * "ProductlevelMaxLevel".
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.billentity.BK_ProdHierStruc;
import com.vellelia.erp.billentity.BK_ProductHierarchy;
import com.vellelia.erp.billentity.V_ProdHierStruc;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

public class ProductHierFormula extends EntityContextAction {

	public ProductHierFormula(RichDocumentContext context) {
		super(context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkProductHierarchyCode() throws Throwable {
		V_ProdHierStruc viewEntity = V_ProdHierStruc.parseEntity(getMidContext());
		String UseCode = viewEntity.getUseCode();
		int NodeLevel = viewEntity.getNodeLevel();
		Long bK_ProductHierarchyID = viewEntity.getProductHierarchyID();
		if (bK_ProductHierarchyID <= 0) {
			throw new Exception("产品层次不能为空！");
		}
		BK_ProductHierarchy prodHier = BK_ProductHierarchy.load(getMidContext(), bK_ProductHierarchyID);
		int TotalLength = 0;// 总长度
		// The expected length is the sum of AccountLength1 through AccountLengthN, where N is
		// NodeLevel. For example, NodeLevel 2 with AccountLength1 = 2 and AccountLength2 = 3 gives
		// 5, so UseCode must be 5 characters long. A level with no positive length throws, because
		// the node is deeper than the header allows.
		for (int index = 0; index < NodeLevel; index++) {
			Long accountLength = TypeConvertor
					.toLong(prodHier.valueByFieldKey("AccountLength" + (index + 1)));
			if (accountLength <= 0) {
				throw new Exception("产品层次超出允许的范围！");
			}
			TotalLength += accountLength;
		}

		// When NodeLevel is 0 the loop never runs, so only an empty UseCode passes.
		if (UseCode.length() != TotalLength) {
			throw new Exception("产品层次代码" + UseCode + "格式不符，应为" + TotalLength + "位,请检查代码是否错误或上级阶段是否选错！");
		}

		// 校验层次关系(新节点代码是否以上级代码开头)
		checkParentCode(viewEntity.getUseCode(), viewEntity.getParentID());
	}

	private void checkParentCode(String code, Long parentID) throws Throwable {
		// A parentID that is not positive marks a root node, which has no prefix to check.
		// Otherwise the parent's Code comes from the dictionary cache. For example, parent "01"
		// with code "01005" passes, but "02005" throws.
		if (parentID > 0) {
			String ParentCode = TypeConvertor.toString(getMidContext().getDictCache()
					.getItem("ProdHierStruc", parentID.longValue()).getValue("Code"));
			if (!code.startsWith(ParentCode)) {
				throw new Exception("产品层次代码与上级层次代码不一致！");
			}
		}
	}

	/**
	 * 将上级节点代码加到使用代码之前
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void getParentID() throws Throwable {
		// The method adds the parent's code in front of UseCode rather than returning an ID. For
		// example, parent code "01" and UseCode "5" give "015". A null UseCode becomes just the
		// parent code.
		V_ProdHierStruc cur = V_ProdHierStruc.parseDocument(this.getDocument());
		Long bK_ProdHierStrucID = cur.getParentID();
		BK_ProdHierStruc struc = BK_ProdHierStruc.load(getMidContext(), bK_ProdHierStrucID);
		String leafCode = struc.getCode();
		String useCode = cur.getUseCode();
		if (useCode == null) {
			cur.setUseCode(leafCode);
		} else {
			cur.setUseCode(leafCode + useCode);
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getProductHierarchy() throws Throwable {
		SqlString sql = new SqlString().append("select oid from BK_ProductHierarchy");
		DataTable db = getMidContext().getResultSet(sql);
		// Returns the OID of the first row the query gives back, or 0 when the table is empty or
		// there is no result.
		if ((db != null) && (db.size() != 0)) {
			return db.getLong(0, "OID");
		}
		return Long.valueOf(0L);
	}

	/**
	 * 目前只允许配置一套产品层次结构,已存在则报错
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void ProductHierarchy() throws Throwable {
		SqlString sql = new SqlString().append("select oid from BK_ProductHierarchy");
		DataTable db = getMidContext().getResultSet(sql);
		// Any existing header row throws, so this check passes only while no product hierarchy has
		// been set up yet.
		if (db.size() > 0) {
			throw new Exception("目前只支持配置一套产品层次结构！");
		}
	}

	/**
	 * 取产品层次最大层级
	 * 
	 * @throws Throwable
	 */
	public int getProductHierarchyMaxLevel(Long ProductHierarchyID, boolean reget) throws Throwable {
		if (ProductHierarchyID <= 0) {
			return 0;
		}
		// reget forces a new query. Otherwise the cached value is used whenever the key is
		// present. If the query returns no rows, nothing is cached and 0 is returned.
		String key = "ProductlevelMaxLevel";
		boolean isExist = true;
		if (getMidContext().getParas(key) == null) {
			isExist = false;
		}
		int MaxLevel = 0;
		if (reget || !isExist) { // 需要重新计算
			SqlString sql = new SqlString()
					.append("select Max(NodeLevel) Max from BK_ProdHierStruc where ProductHierarchyID=")
					.appendPara(ProductHierarchyID);
			DataTable db = getMidContext().getResultSet(sql);
			if (db.size() > 0) {
				MaxLevel = db.getInt(0, "Max");
				_context.setParas(key, MaxLevel);
			}
		} else {
			MaxLevel = VarUtil.toInteger(getMidContext().getParas(key));
		}
		return MaxLevel;
	}

}
