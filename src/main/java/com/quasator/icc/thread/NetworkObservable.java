/*
 * Observable network status where 1 means connected; each set notifies observers with the new
 * value.
 */
package com.quasator.icc.thread;

import java.util.Observable;

public class NetworkObservable extends Observable {

	/**
	 * 缺省为已联通网络
	 */
	private int connectStatus = 1;

	public int getConnectStatus() {
		return connectStatus;
	}

	public void setConnectStatus(int connectStatus) {
		this.connectStatus = connectStatus;
		// setChanged must come first, otherwise notifyObservers sends nothing.
		setChanged();
		notifyObservers(connectStatus);
	}

}
