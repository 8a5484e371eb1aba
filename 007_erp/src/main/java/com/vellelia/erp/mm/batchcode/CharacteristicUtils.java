/*
 * Walks a classification hierarchy stored in EMM_InheritanceRelationship, where SOID is the child
 * and ParentID the parent, and gathers characteristic ids from each classification's detail rows.
 * Ancestor and descendant walks recurse depth-first into one shared list, which
 * removeDuplicateWithOrder then deduplicates while keeping first-seen order. isUse takes the
 * inherited characteristic ids and passes them to hasMatchingCharacteristic. That method counts
 * material characteristic rows per classification and recurses into child classifications until
 * one of them matches.
 */
package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.billentity.Classification;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class CharacteristicUtils {
	/**
	 * 获取分类Id的所有父类id
	 * 
	 * @param context
	 * @param classificationId
	 *            当前分类Id
	 * @return
	 * @throws Throwable
	 */
	private static List<Long> getAncestorIds(RichDocumentContext context, Long classificationId) throws Throwable {
		// The starting classification is not added. For example, C with parents A and B, both
		// children of R, collects [A, B, R, R] and returns [A, B, R].
		List<Long> ids = new ArrayList<Long>();
		collectAncestorIds(context, classificationId, ids);
		return removeDuplicateWithOrder(ids);
	}

	private static void collectAncestorIds(RichDocumentContext context, Long classificationId, List<Long> parentIds)
			throws Throwable {

		// 1. 查询当前分类的所有直接父分类
		List<Long> currentParentIds = getDirectParentIds(context, classificationId);
		// Direct parents are appended before each one is descended into, so a parent's own
		// ancestors follow it in the shared list. Duplicates appear where paths meet.
		parentIds.addAll(currentParentIds);
		// 2. 递归收集每个父分类的祖先分类
		for (Long parentId : currentParentIds) {
			collectAncestorIds(context, parentId, parentIds);
		}
	}

	/**
	 * 获取当前分类的直接父分类ID列表
	 * 
	 * @param context
	 * @param classificationId
	 * @return
	 * @throws Throwable
	 */
	private static List<Long> getDirectParentIds(RichDocumentContext context, Long classificationId) throws Throwable {
		List<Long> parentIds = new ArrayList<Long>();
		// 1. 查询EMM_InheritanceRelationship表，找到所有以当前分类为儿子分类的记录
		String sql = "select ParentID from EMM_InheritanceRelationship where SOID=?";
		// 2. 提取所有父分类ID
		DataTable table = context.getPrepareResultSet(sql, classificationId);
		for (int i = 0; i < table.size(); i++) {
			parentIds.add(table.getLong(i, "ParentID"));
		}
		return removeDuplicateWithOrder(parentIds);
	}

	/**
	 * 移除List中重复元素并保持原有顺序
	 * 
	 * @param list 可能包含重复元素的列表
	 * @return 移除重复元素后的新列表，保持原有顺序
	 */
	public static List<Long> removeDuplicateWithOrder(List<Long> list) {
		// Keeps the first occurrence of each value, compared with Long.equals, and returns a new
		// list without changing the input. The contains check makes the cost quadratic in list
		// size.
		List<Long> newList = new ArrayList<Long>();
		for (Long element : list) {
			// 如果新列表中不包含当前元素，则添加到新列表中
			if (!newList.contains(element)) {
				newList.add(element);
			}
		}
		return newList;
	}

	/**
	 * 检查该物料是否使用了该分类（是否继承）
	 * 
	 * @param context
	 * @param matId
	 * @param classificationId
	 * @return
	 * @throws Throwable
	 */
	public static boolean checkClassification(RichDocumentContext context, Long matId, Long classificationId)
			throws Throwable {
		// The starting id is not in its own ancestor list, so only inherited classifications count
		// as a match.
		List<Long> ancestorIds = getAncestorIds(context, matId);
		if (ancestorIds.contains(classificationId))
			return true;
		else
			return false;
	}

	/**
	 * 获取分类下的所有特性id(包括继承的特性)
	 * 
	 * @param context
	 * @param classificationId
	 * @return
	 */
	public static List<Long> getCharacteristic(RichDocumentContext context, Long classificationId) throws Throwable {
		// 1. 获取所有父分类ID
		List<Long> parentIds = getAncestorIds(context, classificationId);
		// Only ancestors are loaded, so characteristics defined directly on classificationId are
		// not collected here. Each ancestor costs one Classification.load.
		List<Long> characteristicIds = new ArrayList<Long>();
		for (Long parentId : parentIds) {
			Classification b = Classification.load(context, parentId);
			List<EMM_ClassificationDtl> dtls = b.emm_classificationDtls();
			for (EMM_ClassificationDtl d : dtls) {
				characteristicIds.add(d.getCharacteristicID());
			}
		}
		return removeDuplicateWithOrder(characteristicIds);
	}
	
	
	/**
	 * 获取物料特性id
	 * @param context
	 * @param classificationId
	 * @return
	 */
	public static List<Long> getCharacteristics(RichDocumentContext context, Long classificationId) throws Throwable {
		// 1. 获取所有父分类ID（包括自身）
		List<Long> parentIds = getAncestorIds(context, classificationId);
		
		// The ancestor list is a fresh ArrayList, so appending changes no shared list. The own
		// classification goes last, which puts its characteristics after the inherited ones before
		// deduplication.
		parentIds.add(classificationId);
		
		List<Long> characteristicIds = new ArrayList<Long>();
		for (Long parentId : parentIds) {
			Classification b = Classification.load(context, parentId);
			List<EMM_ClassificationDtl> dtls = b.emm_classificationDtls();
			for (EMM_ClassificationDtl d : dtls) {
				characteristicIds.add(d.getCharacteristicID());
			}
		}
		return removeDuplicateWithOrder(characteristicIds);
	}
	/**
	 * 获取某个分类的直接子分类ID列表
	 * 
	 * @param context
	 * @param parentId 父分类ID
	 * @return 直接子分类ID列表
	 * @throws Throwable
	 */
	private static List<Long> getDirectChildIds(RichDocumentContext context, Long parentId) throws Throwable {
		List<Long> childIds = new ArrayList<Long>();
		// 1. 查询EMM_InheritanceRelationship表，找到所有以parentId为父分类的记录
		String sql = "select SOID from EMM_InheritanceRelationship where ParentID=?";
		// 2. 提取所有子分类ID
		DataTable table = context.getPrepareResultSet(sql, parentId);
		for (int i = 0; i < table.size(); i++) {
			childIds.add(table.getLong(i, "SOID"));
		}
		return removeDuplicateWithOrder(childIds);
	}

	/**
	 * 递归遍历所有子分类ID
	 * 
	 * @param context
	 * @param parentId
	 * @param childIds 存储子分类ID的列表
	 * @throws Throwable
	 */
	private static void collectDescendantIds(RichDocumentContext context, Long parentId, List<Long> childIds)
			throws Throwable {
		// 1. 查询当前分类的所有直接子分类
		List<Long> currentChildIds = getDirectChildIds(context, parentId);
		childIds.addAll(currentChildIds);
		// 2. 递归收集每个子分类的子分类
		for (Long childId : currentChildIds) {
			collectDescendantIds(context, childId, childIds);
		}
	}

	/**
	 * 查找父分类的所有子分类ID
	 * 
	 * @param context
	 * @param parentId
	 * @return
	 * @throws Throwable
	 */
	public static List<Long> findChildIds(RichDocumentContext context, Long parentId) throws Throwable {
		List<Long> childIds = new ArrayList<Long>();
		// Descendants are gathered depth-first with the direct children first. The starting
		// classification itself is not included.
		collectDescendantIds(context, parentId, childIds);
		return removeDuplicateWithOrder(childIds);
	}

	/**
	 * 查询分类下的特性
	 * 
	 * @param _context
	 * @param classificationId
	 * @throws Throwable
	 */
	private static List<Long> getInheritedCharacteristicIds(RichDocumentContext _context, Long classificationId)
			throws Throwable {
		// 1. 获取分类的所有父分类ID
		List<Long> parentIds = getAncestorIds(_context, classificationId);
		// Gathers the same ids in the same way as getCharacteristic; isUse is its only caller.
		List<Long> characteristicIds = new ArrayList<Long>();
		for (Long parentId : parentIds) {
			Classification b = Classification.load(_context, parentId);
			List<EMM_ClassificationDtl> dtls = b.emm_classificationDtls();
			for (EMM_ClassificationDtl d : dtls) {
				characteristicIds.add(d.getCharacteristicID());
			}
		}
		return removeDuplicateWithOrder(characteristicIds);
	}

	/**
	 * 检查物料使用的分类或后代分类是否包含任何继承的特性
	 * 
	 * @param _context
	 * @param classificationId 根分类Id
	 * @param inheritedCharIds 要检查的继承的特性
	 * @throws Throwable
	 */
	private static boolean hasMatchingCharacteristic(RichDocumentContext _context, Long classificationId,
			List<Long> inheritedCharIds) throws Throwable {
		// 1.获取该分类下的所有特性
		List<Long> charIds = new ArrayList<Long>();
		Classification b = Classification.load(_context, classificationId);
		List<EMM_ClassificationDtl> FEMM_ClassificationDtls = b.emm_classificationDtls();
		for (EMM_ClassificationDtl eCD : FEMM_ClassificationDtls) {
			charIds.add(eCD.getCharacteristicID());
		}
		// 2.从继承的特性中排除该分类的特性
		List<Long> characteristicIds = excludeIds(inheritedCharIds, charIds);
		// 3.查询物料有无不是本身的特性
		Long categoryTypeID = b.getCategoryTypeID();
		// When every inherited characteristic is also defined on this classification, there is
		// nothing left to look for, and the children are not visited either.
		if (characteristicIds.isEmpty()) {
			return false;
		}
		// 构建参数化SQL和参数列表
		SqlString sql1 = buildCountSql(characteristicIds);
		// 添加基础参数到参数列表（保持参数顺序与SQL一致）
		sql1.getParameterListNotNull().add(0, classificationId); // 第二个占位符对应ParentClassificationID
		// Inserting at index 0 after classificationId puts categoryTypeID first. The parameters
		// become [categoryTypeID, classificationId, characteristic ids...], in placeholder order,
		// because buildCountSql writes its first two "?" without values.
		sql1.getParameterListNotNull().add(0, categoryTypeID); // 第一个占位符对应categoryTypeId
		//判断物料在characteristicIds里是否有数据
		DataTable dt = _context.getPrepareResultSet(sql1.getSql(), sql1.getParameters());
		// The count query returns a single row, and its count column decides the match.
		int totalCount = dt.getInt("count");
		if (totalCount > 0) {
			return true;
		}
		// 4. 遍历该根分类所有子分类
		List<Long> children = getDirectChildIds(_context, classificationId);
		if (children.isEmpty()) {
			return false;
		}
		boolean bool = false;
		// The loop stops at the first child subtree that reports a match.
		for (Long child : children) {
			// 检查当前子分类，如果包含物料返回true
			if (hasMatchingCharacteristic(_context, child, inheritedCharIds)) {
				bool = true;
				break;
			}
		}
		return bool;

	}

	/**
	 * 构建参数化"count"统计SQL语句
	 * 
	 * @param characteristicIds CharacteristicIds列表
	 * @return 统计SQL
	 */
	private static SqlString buildCountSql(List<Long> characteristicIds) {
		SqlString SqlString = new SqlString();
		SqlString.append("select count(*) count from emm_mtl_characteristic a "
				+ "where a.CategoryTypeID=? and a.ParentClassificationID=?");
		// 构建IN子句
		if (CollectionUtils.isNotEmpty(characteristicIds)) {
			SqlString.append(" and a.CharacteristicID in ( ");
			SqlString.appendPara(characteristicIds.get(0));
			for (int i = 1; i < characteristicIds.size(); i++) {
				SqlString.append(",").appendPara(characteristicIds.get(i)); // 使用逗号分隔参数
			}
		}
		// This ")" closes the IN list opened inside the if, and the only caller checks for an
		// empty list first. For example, ids [5, 9] give "... and a.CharacteristicID in ( ?,?)"
		// with parameters 5 and 9.
		SqlString.append(")");
		return SqlString;
	}

	/**
	 * 从第一个列表中排除在第二个列表中找到的属性
	 * 
	 * @param listA
	 * @param listB
	 * @return 排除后的新ID列表
	 */
	private static List<Long> excludeIds(List<Long> listA, List<Long> listB) {
		// Keeps listA's order and any duplicates it holds. Membership in listB is the only filter.
		List<Long> resultList = new ArrayList<Long>();
		for (Long id : listA) {
			// 如果ID不在listB中，则添加到结果列表
			if (!listB.contains(id)) {
				resultList.add(id);
			}
		}
		return resultList;
	}

	/**
	 * 判断特性是否使用
	 * 
	 * @param context
	 * @param characteristicId
	 * @param classificationId
	 * @return
	 * @throws Throwable
	 */
	public static boolean isUse(RichDocumentContext context, Long characteristicId, Long classificationId)
			throws Throwable {
		// The inherited ids come from the hierarchy above characteristicId, while the search for
		// matching material rows starts at classificationId and then covers its descendants.
		List<Long> inheritedCharIds = getInheritedCharacteristicIds(context, characteristicId);
		return hasMatchingCharacteristic(context, classificationId, inheritedCharIds);
	}
}
