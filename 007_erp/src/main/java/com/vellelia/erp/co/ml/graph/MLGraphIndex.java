/*
 * Works out plot positions for material nodes around a center node. The first node added becomes
 * the center: its y is taken as the center level, level lists from 0 to that level are created,
 * and one spacing, the smaller of height over center level and width over node count, is used on
 * both axes. addLink shifts nodes by level relative to the center and may set parent links. The
 * getters return stored positions, or a random spot near the canvas center for unknown keys.
 */
package com.vellelia.erp.co.ml.graph;

import com.vellelia.yes.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MLGraphIndex extends GraphIndex {
	
	int centerLevel;
	
	int plotCenterX = 400;
	int plotCenterY = 500;
	
	Map<String,PlotXY> plotXYByKey ;

	HashMap<Integer,ArrayList<String>> levelNodeKeys;
	
	int width2 = 1000;
	int height2 = 1000;

	ArrayList<String> circleKeys ;
	
	public MLGraphIndex(int width,int height){
		this.width2 = width;
		this.height2 = height;
		this.plotCenterX = this.width2/2;
		this.plotCenterY = this.height2/2;
		this.plotXYByKey  = new HashMap<String,PlotXY>();
		this.levelNodeKeys = new HashMap<Integer,ArrayList<String>>();
		this.circleKeys = new ArrayList();
	}
	
	/**
	 * Ignored once a center exists. A center set here also makes addNode skip its level and
	 * spacing setup.
	 */
	public void setCenterIndex(String key, int level){
		if (StringUtil.isBlankOrNull(centerKey)){
			this.centerKey = key;
			this.centerLevel = level;
		}
	}
	
	public void addCircleKey(String key){
		if (!this.circleKeys.contains(key)){
			this.circleKeys.add(key);
		}
	}
	
	@Override
	public void addNode(String materialKey,int x,int y){
	    PlotXY xs = new PlotXY(materialKey,this.plotCenterX,this.plotCenterY,x,y);
	    this.plotXYByKey.put(materialKey, xs);
		if (StringUtil.isBlankOrNull(centerKey)){
			this.centerKey = materialKey;
			this.centerLevel = y;
			
			if (this.levelNodeKeys == null){
				this.levelNodeKeys = new HashMap<Integer,ArrayList<String>>();
			}
			
			for (int level=0;level<=this.centerLevel;level++){
				this.levelNodeKeys.put(level, new ArrayList<String>());
				if (level == this.centerLevel){
					this.levelNodeKeys.get(level).add(materialKey);
				}
			}
			
			// The first node's y must be nonzero. With width and height 1000 and center level 4,
			// spacingY is 250 and spacingX is 1000, so both become 250.
			spacingY = height2/this.centerLevel;
			spacingX = width2/this.plotXYByKey.size();
			
			if (spacingX< spacingY)spacingY = spacingX; else spacingX = spacingY;
		}
	}
	
	public void  addLink(String fromKey,String toKey,boolean skiped){
		PlotXY fromXS = plotXYByKey.get(fromKey);
	    PlotXY toXS = plotXYByKey.get(toKey);
	    
	    PlotXY centerXS  = plotXYByKey.get(centerKey);
	    // Links with an unplaced end are dropped. The center must already be placed for the
	    // offsets below.
	    if (fromXS==null || toXS == null ) return;
	    
	    if (!fromKey.equalsIgnoreCase(centerKey)){
		    //第一级或者多个元素的Level是同一个级别的话，取第一个的Level-1，放入集合
	    	if (((fromXS.getPlotY()==1 && toXS.getPlotY()>1) || ( toXS.getPlotY()==fromXS.getPlotY() )) && !skiped){
	    		 fromXS.setPlotY(toXS.getPlotY()-1);
		    }
	    	Integer plotXNX = fromXS.getPlotY();
	    	ArrayList<String> levelKeys = new ArrayList();
		    if (this.levelNodeKeys.containsKey(plotXNX)){
		    	levelKeys = this.levelNodeKeys.get(plotXNX);
		    	levelKeys.add(fromKey);
		    }
		    //根据集合的排位，放到特定位置
		    int indexW2 = levelKeys.size()/2;
		    int indexH2 = levelKeys.size()%2;
		    int lrSign = -1;
		    if (indexH2 == 0) lrSign = 1; //奇数在左
		    int offsetX =  lrSign * indexW2 * spacingX;
		    
		    if (circleKeys.contains(fromKey))
		    	offsetX = spacingX / 2;
		    //设置偏移量并关联父节点
		    fromXS.setOffset(offsetX,(centerXS.getPlotY()  - fromXS.getPlotY())*spacingY  );
		    
		    // Self-links, links to the center and skipped links set no parent.
		    if (!fromKey.equalsIgnoreCase(toKey)){
			    if (!toKey.equalsIgnoreCase(centerKey)){
				    if (!skiped)
				        fromXS.setParent(toXS);
			    }
		    }
		    
	    }
	    if (!toKey.equalsIgnoreCase(centerKey)){
	    	// Center-level targets are listed once and shifted right by half the list size times
	    	// spacingX, unless they are circle keys. Other targets only get a vertical offset.
	    	if (toXS.getPlotY() == centerLevel){
		    	Integer plotXNX = toXS.getPlotY();
		    	ArrayList<String> levelKeys = new ArrayList();
		    	levelKeys = this.levelNodeKeys.get(plotXNX);
		    	if (!levelKeys.contains(toKey)){
		    		levelKeys.add(toKey);
		    	}
			    int indexW2 = levelKeys.size()/2;
			    int offsetX = indexW2 * spacingX;
			    if (!circleKeys.contains(toKey))
			    	toXS.setOffsetX(offsetX);
		    }else{
		        toXS.setOffsetY((centerXS.getPlotY() - toXS.getPlotY()) *spacingY);
		    }

	    }

	}

	@Override
	public int getPlotXByKey(String key){
		if (plotXYByKey.containsKey(key)){
			return plotXYByKey.get(key).getX();
		}else{
			// Unknown keys get the center plus random jitter below one spacing, so the result can
			// differ per call.
			return this.plotCenterX+(int)(this.spacingX*Math.random());
		}
	}

	@Override
	public int getPlotYByKey(String key){
		if (plotXYByKey.containsKey(key)){
			return plotXYByKey.get(key).getY();
		}else{
			return this.plotCenterY+(int)(this.spacingY*Math.random());
		}
	}
	
}
