package ru.selvotro.grossbuch.client.states.signals;

/**
 * Signal sent by the states to the observers: one of the StateSignals values
 * and an optional payload.
 */
public class SimpleSignalWrapper {
	private int sgnal;
	private Object param;

	public SimpleSignalWrapper(int signal) {
		this(signal, null);
	}

	public SimpleSignalWrapper(int signal, Object param) {
		this.sgnal = signal;
		this.param = param;
	}

	public int getSgnal() {
		return sgnal;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}
}
