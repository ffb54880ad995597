/*
 * Drags a frame with the mouse: a press records the pointer's screen position, and each drag event
 * shifts the frame's bounds by the distance moved since the last recorded point.
 */
package com.quasator.icc.listener;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

/**
 * 窗口移动监听
 */
public class MoveWindowListener extends MouseAdapter {

	private JFrame frame;
	private Point lastPoint=null;
	
	public MoveWindowListener(JFrame frame){
		this.frame = frame;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		this.lastPoint = e.getLocationOnScreen();
	}
	
	@Override
	public void mouseDragged(MouseEvent e) {
		Point currentPoint = e.getLocationOnScreen();
		// Example: a press at (100,50) followed by a drag to (110,45) moves the frame by dx=10 and
		// dy=-5. Storing currentPoint afterwards keeps each step relative to the previous event.
		int dx = currentPoint.x - lastPoint.x;
		int dy = currentPoint.y - lastPoint.y;
		Rectangle frameBounds = frame.getBounds();
		frameBounds.x += dx;
		frameBounds.y += dy;
		frame.setBounds(frameBounds);
		lastPoint = currentPoint;
	}
}
