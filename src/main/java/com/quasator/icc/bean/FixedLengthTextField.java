/*
 * Text field backed by a FixedLengthPlainDocument built with the given length, which also sets the
 * column count.
 */
package com.quasator.icc.bean;

import javax.swing.JTextField;

/**
 * 固定最大长度的输入框
 */
public class FixedLengthTextField extends JTextField {
	
	private static final long serialVersionUID = 1L;

	public FixedLengthTextField(int length) {
		this(null, length);
	}
	
	public FixedLengthTextField(String text, int length) {
		super(new FixedLengthPlainDocument(length), text, length); 
	}
	
}
