/*
 * Keeps the most severe repair notice sent by the observed error holders and ignores the plain
 * progress strings the checker sends. The stored notice supplies the dialog text and error number.
 */
package ru.selvotro.grossbuch.client.fstructure.validation;

import java.util.Observable;
import java.util.Observer;

import ru.selvotro.grossbuch.client.fstructure.errorprc.IerrorPrcData;

public class ProgressObserver implements Observer {
	private IerrorPrcData errObject=null;

	@Override
	public void update(final Observable pObservable, final Object pObject) {
		
		if (pObject instanceof IerrorPrcData) {
			if (errObject==null) {
				errObject=(IerrorPrcData) pObject;
			}
			else if (((IerrorPrcData)pObject).getErrType()>=errObject.getErrType()) {
				errObject = (IerrorPrcData) pObject;
			}
		}
	}
	
	public boolean wasErrors() {
		return (errObject != null);
	}
	
	public String whatveBeenDone() {
		String warning=null;
		if (errObject!=null) {
			warning=errObject.getWarningString();
		}
		return warning;
	}
	
	public int getErrorNumber() {
		int result=0;
		if (errObject!=null) {
			result=errObject.getErrType();
		}
		return result;
	}
}
