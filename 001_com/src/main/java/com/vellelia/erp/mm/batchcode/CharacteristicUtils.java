/*
 * Walks a classification inheritance graph stored in EMM_InheritanceRelationship, where SOID is
 * the child and ParentID the parent, and a node may have several parents. Upward walks (ancestor
 * IDs, ancestor characteristics, checkClassification) and downward walks (findChildIds, the
 * recursive count check) query one level at a time and recurse into every returned node.
 * Characteristic lists are built by loading each MM_Classification and reading CharacteristicID
 * from its detail rows. Each public method that returns a list passes it through
 * removeDuplicateWithOrder, so results keep first-seen order without repeats.
 */
package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 特性分类体系（树状自关联结构）的查找方法
 */
public class CharacteristicUtils {
	
	/**
	 * 获取当前节点的所有父节点ID，从底层往上层走，
	 * 重复的节点按首次出现的顺序去重
	 */
	private static List<Long> getAncestorIds(RichDocumentContext _context, Long childID) throws Throwable {
		// Example: child C has parents P1 and P2, which both have parent G. The walk collects [P1,
		// P2, G, G], which becomes [P1, P2, G]. The starting node itself is never included.
		List<Long> ids = new ArrayList<Long>();
		collectAncestorIds(_context, childID, ids);
		List<Long> uniqueList = removeDuplicateWithOrder(ids);
		return uniqueList;
	}

	private static void collectAncestorIds(RichDocumentContext _context, Long childID, List<Long> result) throws Throwable {
		// All direct parents are added before recursing, so a node's own parents come before any
		// of its more distant ancestors.
		List<Long> parentIds = getDirectParentIds(_context, childID);
		result.addAll(parentIds);
		for (Long parentId : parentIds) {
			collectAncestorIds(_context, parentId, result);
		}
	}

	/**
	 * 获取直接父节点（去重）
	 */
	private static List<Long> getDirectParentIds(RichDocumentContext _context, Long childID) throws Throwable {
		List<Long> parentIds = new ArrayList<Long>();
		addDirectParentIds(_context, childID, parentIds);
		List<Long> uniqueList = removeDuplicateWithOrder(parentIds);
		return uniqueList;
	}

	private static void addDirectParentIds(RichDocumentContext _context, Long childID, List<Long> parentIds) throws Throwable {	
		// A node has one row here per parent; no rows means it is a root.
		DataTable dt = _context.getPrepareResultSet("select ParentID from EMM_InheritanceRelationship where SOID=?", new Object[]{ childID });
		for (int i = 0; i < dt.size(); i++) {
			parentIds.add(dt.getLong(i, "ParentID"));
		}
	}

	/**
	 * 保留顺序去重
	 */
	public static List<Long> removeDuplicateWithOrder(List<Long> list) {
		List<Long> resultList = new ArrayList<Long>();
		for (Long id : list) {
			// contains compares with Long.equals, so equal IDs held in different boxed objects
			// still count as duplicates. The scan is quadratic in list length.
			if (!resultList.contains(id)) {
				resultList.add(id);
			}
		}
		return resultList;
	}

	/**
	 * 检查传入的ID是否在该分类的所有父节点中，有则返回true，无则返回false
	 */
	public static boolean checkClassification(RichDocumentContext _context, Long ClassificationID, Long CharacteristicID) throws Throwable {
		Long childID = ClassificationID;
		Long inputID = CharacteristicID;
		// 获取所有父节点ID
		List<Long> ids = getAncestorIds(_context, childID);
		if (ids.contains(inputID)) {
			// 有则返回true
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取所有父节点分类的特性（不含自身）
	 */
	public static List<Long> getCharacteristic(RichDocumentContext _context, Long ClassificationID) throws Throwable {
		Long childID = ClassificationID;
		// 获取所有父节点ID
		List<Long> ids = getAncestorIds(_context, childID);
		// Same as getCharacteristics, but without the classification's own detail rows.
		List<Long> characteristics = new ArrayList<Long>();
		// 遍历所有层级的classification的classificationDtl的Characteristic数据
		for (Long id : ids) {
			MM_Classification classification = MM_Classification.load(_context, id);
			for (EMM_ClassificationDtl classificationDtl : classification.emm_classificationDtls()) {
				characteristics.add(classificationDtl.getCharacteristicID());
			}
		}
		// 去重之后返回
		List<Long> uniqueList = removeDuplicateWithOrder(characteristics);
		return uniqueList;
	}

	/**
	 * 获取自身及所有父节点分类的特性，子类可以使用父类的特性
	 */
	public static List<Long> getCharacteristics(RichDocumentContext _context, Long ClassificationID) throws Throwable {
		Long childID = ClassificationID;
		// 获取所有父节点ID，并加入自身
		List<Long> ids = getAncestorIds(_context, childID);
		// The node's own ID goes last, so its characteristics follow the inherited ones, and an ID
		// found on an ancestor keeps the ancestor's position.
		ids.add(childID);
		List<Long> characteristics = new ArrayList<Long>();
		// 遍历所有层级的classification的classificationDtl的Characteristic数据
		for (Long id : ids) {
			MM_Classification classification = MM_Classification.load(_context, id);
			for (EMM_ClassificationDtl classificationDtl : classification.emm_classificationDtls()) {
				characteristics.add(classificationDtl.getCharacteristicID());
			}
		}
		// 去重之后返回
		List<Long> uniqueList = removeDuplicateWithOrder(characteristics);
		return uniqueList;
	}

	/**
	 * 获取直接子节点（去重）
	 */
	private static List<Long> getDirectChildIds(RichDocumentContext _context, Long parentID) throws Throwable {
		List<Long> childIds = new ArrayList<Long>();
		addDirectChildIds(_context, parentID, childIds);
		List<Long> uniqueList = removeDuplicateWithOrder(childIds);
		return uniqueList;
	}
	
	
	private static void addDirectChildIds(RichDocumentContext _context, Long parentID, List<Long> childIds) throws Throwable {	
		DataTable dt = _context.getPrepareResultSet("select SOID from EMM_InheritanceRelationship where ParentID=?", new Object[]{ parentID });
		for (int i = 0; i < dt.size(); i++) {
			childIds.add(dt.getLong(i, "SOID"));
		}
	}

	private static void collectDescendantIds(RichDocumentContext _context, Long parentID, List<Long> childIds) throws Throwable {
		List<Long> childId = getDirectChildIds(_context, parentID);
		childIds.addAll(childId);
		for (Long id : childId) {
			collectDescendantIds(_context, id, childIds);
		}
	}

	public static List<Long> findChildIds(RichDocumentContext _context, Long inputs) throws Throwable {
		List<Long> ids = new ArrayList<Long>();
		// Depth-first like the ancestor walk. The starting node is not included.
		collectDescendantIds(_context, inputs, ids);
		List<Long> tableIds = removeDuplicateWithOrder(ids);
		return tableIds;
	}
	
	
	
	/**
	 * 向上寻找所有父节点的CharacteristicID集合
	 */
	private static List<Long> getAncestorCharacteristics(RichDocumentContext _context, Long childID) throws Throwable {
		// 获取所有父节点ID
		List<Long> ids = getAncestorIds(_context, childID);
		// Produces the same list as getCharacteristic. isUse takes this list from materialID's
		// ancestors and checks it from characterID downward.
		List<Long> characteristics = new ArrayList<Long>();
		// 遍历所有层级的classification的classificationDtl的Characteristic数据
		for (Long id : ids) {
			MM_Classification classification = MM_Classification.load(_context, id);
			for (EMM_ClassificationDtl classificationDtl : classification.emm_classificationDtls()) {
				characteristics.add(classificationDtl.getCharacteristicID());
			}
		}
		// 去重之后返回
		List<Long> uniqueList = removeDuplicateWithOrder(characteristics);
		return uniqueList;
	}
	
	/**
	 * 判断该分类或其子分类下，是否有物料特性记录使用了传入集合中、且不属于该分类自身的特性；
	 * 当前分类已满足时不再向下查找子分类
	 */
	private static boolean hasMatchingCharacteristic(RichDocumentContext _context, Long classificationId, List<Long> characteristics) throws Throwable {
		List<Long> characterstic = new ArrayList<Long>();
		MM_Classification classification = MM_Classification.load(_context, classificationId);
		for (EMM_ClassificationDtl classificationDtl : classification.emm_classificationDtls()) {
			characterstic.add(classificationDtl.getCharacteristicID());
		}
		// 获得所有不在当前classification中的特性
		List<Long> inCharaceterstic = excludeIds(characteristics, characterstic);
		// 获取当前节点的categoryTypeID
		Long CategoryTypeID = classification.getCategoryTypeID();

		// When nothing remains, false is returned without visiting child classifications.
		if (inCharaceterstic.isEmpty()) {
			// 没有需要查找的特性
			return false;
		}

		// 条件查询
		SqlString sql = buildCountQuery(inCharaceterstic);

		// 在参数列表前部添加类型ID和classificationID
		sql.getParameterListNotNull().add(0, classificationId);
		sql.getParameterListNotNull().add(0, CategoryTypeID);
		
		// 执行查询
		DataTable dt = _context.getPrepareResultSet(sql.getSql(), sql.getParameters());
		int count = dt.getInt("count");

		if (count > 0) {
			// 当前分类下有物料使用了这些特性
			return true;
		}

		// 根据父节点id查询直接子节点们
		List<Long> childIds = getDirectChildIds(_context, classificationId);

		// A leaf with no matching record ends this branch with false.
		if (childIds.isEmpty()) {
			return false;
		} else {
			boolean check = false;
			/* 依次查询子节点 */
			for (Long childId : childIds) {
				// Each child receives the original, unfiltered list and filters it against its own
				// details. The search is depth-first and stops at the first child that matches.
				check = hasMatchingCharacteristic(_context, childId, characteristics);
				// 已找到则不继续遍历
				if (check) {
					break;
				}
			}
			return check;
		}
	}

	private static SqlString buildCountQuery(List<Long> characteristicIds) {
		SqlString sql = new SqlString();
		sql.append("select count(*) count from emm_mtl_characteristic a where a.CategoryTypeID=? and a.ParentClassificationID=?");

		if (CollectionUtils.isNotEmpty(characteristicIds)) {
			// hasMatchingCharacteristic returns early on an empty list, so when called from there
			// the IN list is always opened before the closing parenthesis appended below.
			sql.append(" and a.CharacteristicID in ( ");
			sql.appendPara(characteristicIds.get(0));
			for (int i = 1; i < characteristicIds.size(); i++) {
				sql.append(",").appendPara(characteristicIds.get(i));
			}
		}
		sql.append(")");

		return sql;
	}

	/**
	 * 返回 excludeIds 中不在 ClassificationIds 内的元素
	 */
	private static List<Long> excludeIds(List<Long> excludeIds, List<Long> ClassificationIds) {
		// 用于存储不重复的元素
		List<Long> uniqueClassificationIds = new ArrayList<Long>();

		// Order and duplicates of excludeIds are kept. For example, [1, 2, 3, 3] with
		// ClassificationIds [2] gives [1, 3, 3].
		for (Long excludeLong : excludeIds) {
			// 如果当前元素不在另一个集合中，则添加到结果集合中
			if (!ClassificationIds.contains(excludeLong)) {
				uniqueClassificationIds.add(excludeLong);
			}
		}
		return uniqueClassificationIds;
	}
	
	/**
	 * 取第一个分类所有父节点的特性集合，
	 * 判断第二个分类或其子分类下是否有物料使用了其中不属于该分类的特性
	 */
	public static boolean isUse(RichDocumentContext _context, Long materialID, Long characterID) throws Throwable {
		// 获取所有父节点特性集合
		List<Long> ids = getAncestorCharacteristics(_context, materialID);
		// 从该节点向下寻找使用这些特性的记录
		return hasMatchingCharacteristic(_context, characterID, ids);
	}

}
