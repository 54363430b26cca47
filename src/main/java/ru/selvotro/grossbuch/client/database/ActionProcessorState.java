package ru.selvotro.grossbuch.client.database;

//механизм для интерактивного показа текущего события импорта
//смысл класса - передать в этот обработчик событий микроинфо по текущему его состоянию
public class ActionProcessorState {

	//константное состояние - до начала работы анализатора
	public static final int BEFORE_PROCESS_START = 0;
	//константное состояние - после окончания работы анализатора
	public static final int AFTER_PROCESS_END = 1;
	//константное состояние - обработка
	public static final int IN_PROCESS = 2;
	
	//текущее состояние - по умолчанию до начала работы
	private int currentState = BEFORE_PROCESS_START;
	//описание текущего элемента состояния, что оно значит сейчас
	private String currenStateDescription = null;

	
	public ActionProcessorState() {
		super();
	}

	//получить текущее состояние
	public int getCurrentState() {
		return currentState;
	}

	//указать состояние
	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	//получить описание статуса
	public String getCurrenStateDescription() {
		return currenStateDescription;
	}

	//указать описание
	public void setCurrenStateDescription(String currenStateDescription) {
		this.currenStateDescription = currenStateDescription;
	}
}
