/*
 * Limits a Swing text document to maxLength characters by trimming each insertion to the room left
 * under the cap.
 */
package com.quasator.icc.bean;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 最多容纳maxLength个字符的文本，超出的输入被截掉
 */
public class FixedLengthPlainDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private int maxLength;

	public FixedLengthPlainDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		if (str == null) {
			return;
		}
		// With maxLength 10 and 7 characters present, room is 3, so inserting "abcdef" keeps
		// "abc". When room is 0 or less, the insert is dropped.
		int room = maxLength - getLength();
		if (room > 0) {
			super.insertString(offset, str.length() > room ? str.substring(0, room) : str, a);
		}
	}
}
