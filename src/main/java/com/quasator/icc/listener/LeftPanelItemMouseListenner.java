/*
 * Switches the right-hand content when a left-side item is clicked. It marks the clicked item
 * selected and clears the other selected item in the set. It then shows the CardLayout card whose
 * name is the item's name, and calls select() on that card's panel if it implements IPanelSelect.
 */
package com.quasator.icc.listener;

import com.quasator.icc.panel.IPanelSelect;
import com.quasator.icc.panel.LeftItemPanel;
import com.quasator.icc.panel.MainRightPanel;

import java.awt.CardLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

/**
 * 首页鼠标选择点击面板更换事件监听
 * 
 */
public class LeftPanelItemMouseListenner extends MouseAdapter{

	/**
	 * 主右侧面板
	 */
	private MainRightPanel mainRightPanel;
	
	/**
	 * 左侧整块
	 */
	private Set<LeftItemPanel> itemPanelSet;

	// App 右边的面板对象，不属于左边的面板对象
	private Map<String, JPanel> showPanels;
	
	public LeftPanelItemMouseListenner(MainRightPanel mainRightPanel, Set<LeftItemPanel> itemPanelSet) {
		this.mainRightPanel = mainRightPanel;
		this.itemPanelSet = itemPanelSet;
		this.showPanels = mainRightPanel.getShowPanels();
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		LeftItemPanel itemPanel = (LeftItemPanel) e.getSource();
		itemPanel.setSelected(true);
		itemPanel.validate();
		itemPanel.repaint();
		// With a null or empty set, the clicked item is highlighted but the card is not switched.
		if(itemPanelSet==null || itemPanelSet.isEmpty()){
			return;
		}
		for(LeftItemPanel panel:itemPanelSet){
			if(itemPanel!=panel){
				if(panel.isSelected()){
					panel.setSelected(false);
					panel.validate();
					panel.repaint();
					// The loop stops at the first other selected item, so it assumes at most one
					// item is selected at a time.
					break;
				}
			}
		}
		// The right panel's layout must be a CardLayout, and each item's name must match a card
		// name for show to switch anything.
		CardLayout cl = (CardLayout)(mainRightPanel.getLayout());
		cl.show(mainRightPanel, itemPanel.getName());
		JPanel panel = showPanels.get(itemPanel.getName());
		if(panel!=null && panel instanceof IPanelSelect){
			IPanelSelect select=(IPanelSelect)panel;
			select.select();
		}
	}
}
