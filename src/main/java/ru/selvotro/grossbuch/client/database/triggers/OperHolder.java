package ru.selvotro.grossbuch.client.database.triggers;

import java.sql.Timestamp;

/**
 * Mutable holder for one operation's values. It runs no queries and checks nothing. Numbers
 * default to 0 and operDate to null until set, and amounts are float, so they carry float
 * rounding.
 */
public class OperHolder
{
	//операционная сумма (как на экране)
	private float realValue;
	
	//сумма, применяемая для изменения счета
	private float accValue;
	
	//тип операции
	private int type;

	//дельта изменения суммы счета
	private float delta;
	
	//дата операции
	private Timestamp operDate;
	
	//ID операции
	private int idOP;
	
	//ID главного счета операции
	private int mainAccID;

	public float getAccValue()
	{
		return accValue;
	}

	public void setAccValue(float accValue)
	{
		this.accValue = accValue;
	}

	public float getDelta()
	{
		return delta;
	}

	public void setDelta(float delta)
	{
		this.delta = delta;
	}

	public float getRealValue()
	{
		return realValue;
	}

	public void setRealValue(float realValue)
	{
		this.realValue = realValue;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getIdOP()
	{
		return idOP;
	}

	public void setIdOP(int idOP)
	{
		this.idOP = idOP;
	}

	public Timestamp getOperDate()
	{
		return operDate;
	}

	public void setOperDate(Timestamp operDate)
	{
		this.operDate = operDate;
	}

	public int getMainAccID()
	{
		return mainAccID;
	}

	public void setMainAccID(int mainAccID)
	{
		this.mainAccID = mainAccID;
	}
	
}
