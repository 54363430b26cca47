/*
 * Stores a rounding value and a currency; change() writes them into the shared EnvEngine as the
 * digit format value and the base currency name, so currency must be non-null.
 */
package ru.selvotro.grossbuch2.gui.processor;

import ru.selvotro.grossbuch.client.database.objects.CurrencyItem;
import ru.selvotro.grossbuch.client.envs.EnvEngine;

public class CommandUpdateRound
{
	private Integer round;
	private CurrencyItem currency;

	public CommandUpdateRound (Integer inRound, CurrencyItem inCurrency)
	{
		round = inRound;
		currency = inCurrency;
	}

	public void change ()
	{
		EnvEngine.getInstance().setDigitFormatValue (round);
		EnvEngine.getInstance().setBaseCurrencyName (currency.getName());
	}
}
