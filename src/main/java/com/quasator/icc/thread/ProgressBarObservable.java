package com.quasator.icc.thread;

import java.util.Observable;

/**
 * 上传进度的被观察者，通知的消息格式为"percent:id"，由ProgressBarObserver解析
 */
public class ProgressBarObservable extends Observable {
}
