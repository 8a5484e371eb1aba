/*
 * Provides helpers for project list items: it retypes an item found by its code, works out the
 * next four-digit sequence code for a new child under a parent, and counts a project's items
 * flagged as related. Each method loads entities through the context passed to the constructor and
 * saves them through the inherited save. None of the methods depends on another having run first.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.EPS_ListItem;
import com.vellelia.erp.billentity.PS_ListItem;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PS_ListItemFormula extends EntityContextAction
{

	public PS_ListItemFormula(RichDocumentContext context)
	{
		super(context);
	}

	/**
	 * Finds the item whose Code equals the argument. If no item matches, nothing is saved;
	 * otherwise its node type is set to 1 and it is saved.
	 */
	public void changeNodeType(String code) throws Throwable
	{
		PS_ListItem listItem = PS_ListItem.loader(this._context).Code(code).load();
		if (listItem != null)
		{
			listItem.setNodeType(1);
			this.save(listItem);
		}
	}
	 
	/**
	 * Returns an empty string when parentsID is negative or projectID is not positive. Returns
	 * "0010" when the parent has no children in the project; otherwise returns a code ten above
	 * the larger of the highest numeric suffix and ten times the child count.
	 */
	public String getListItemNum(Long parentsID,Long projectID) throws Throwable
	{
		String number = "";

        if (parentsID >= 0 && projectID > 0)
        {
        	int last = 0;
        	List<EPS_ListItem> list = EPS_ListItem.loader(_context).ProjectID(projectID)
               .ParentID(parentsID).orderBy("UseCode").loadList();
            if (list != null && list.size() > 0)                                                                //存在
            {
                // The highest value among rows whose last four characters are numeric is used.
                for (EPS_ListItem listItem:list)
                {
                    String code = listItem.getUseCode();
                    // Only the last four characters of UseCode are read, so a code such as ABC0030
                    // contributes 30.
                    String temp = code.substring(code.length() - 4);
                    // StringUtils.isNumeric accepts digits only, so a suffix like 00A0 is skipped
                    // and never raises last.
                    if (StringUtils.isNumeric(temp+""))
                    {
                        last = Math.max(last, TypeConvertor.toInteger(temp));
                    }
                }
            }
            else // 不存在
            { 
                return "0010";
            }
            // 编号至少取列表项个数 * 10
            if (last < list.size() * 10) 
            {
            	// Raising last to ten times the child count keeps the new code beyond the existing
            	// rows even when their suffixes are small or non-numeric. For example, five
            	// children whose highest suffix is 0030 give a last of 50, and the result is 0060.
            	last = list.size() * 10;
            }
            if (last == 0)
            {
            	return "0010";
            }
            else
            {
            	// Example: three children with highest numeric suffix 0020 make last 30, so the
            	// result is 0040. A last of 100 gives 0110.
            	return (last >= 90) ? "0" + (last + 10) : "00" + (last + 10);
            }
        }
		return number;
	}

	/**
	 * Counts the project's items with IsRelatedProject equal to 1, and returns 0 when the loader
	 * gives null, so a caller can test for a positive result.
	 */
	public int isRelated(Long projectID) throws Throwable
	{
		List<EPS_ListItem> list = EPS_ListItem.loader(_context).ProjectID(projectID)
				.IsRelatedProject(1).loadList();
		if(list != null)
		{
			return list.size();
		}
		return 0;
	}
	
}
