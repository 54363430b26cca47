package ru.selvotro.grossbuch.advert.account.credit.formula;

/**
 * One step of a payment plan, read from a "param.N" property. DepositBaseElement.ItemComparator
 * sorts by index alone, so the three coefficients never affect order.
 */
public class PaymentDescriptionItem {

	//Поправочный коэффициент от базовой суммы платежа
	private double coeffSumm;
	//Поправочный коэффициент от процентной ставки
	private double coeffSummDelta;
	//Поправочный коэффициент от базовой отсчетной даты
	private double coeffData;
	//Индекс плана платежей. Именно по нему происходит сортировка
	private int index;
	
	/**
	 * Coefficients arrive as float and are stored as double, so 0.1f reads back as
	 * 0.10000000149011612.
	 */
	public PaymentDescriptionItem(int inIndex, float coeffSumm, float coeffSummDelta, float coeffData){
		this.coeffSumm = coeffSumm;
		this.coeffSummDelta = coeffSummDelta;
		this.coeffData = coeffData;
		this.index = inIndex;
	}
	
	public double getCoeffSumm() {
		return coeffSumm;
	}

	public void setCoeffSumm(float coeffSumm) {
		this.coeffSumm = coeffSumm;
	}

	public double getCoeffSummDelta() {
		return coeffSummDelta;
	}

	public void setCoeffSummDelta(float coeffSummDelta) {
		this.coeffSummDelta = coeffSummDelta;
	}

	public double getCoeffData() {
		return coeffData;
	}

	public void setCoeffData(float coeffData) {
		this.coeffData = coeffData;
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
