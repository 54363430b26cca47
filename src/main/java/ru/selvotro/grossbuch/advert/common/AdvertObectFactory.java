package ru.selvotro.grossbuch.advert.common;

import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.selvotro.grossbuch.advert.account.bank.BankBaseElement;
import ru.selvotro.grossbuch.advert.account.credit.CreditBaseElement;
import ru.selvotro.grossbuch.advert.account.creditcard.CreditCardBaseElement;
import ru.selvotro.grossbuch.advert.account.deposit.DepositBaseElement;
import ru.selvotro.grossbuch.advert.afterstart.AfterStartBaseElement;
import ru.selvotro.grossbuch.advert.banner.BannerBaseElement;
import ru.selvotro.grossbuch.advert.beforestart.BeforeStartBaseElement;
import ru.selvotro.grossbuch.advert.journal.JournalBaseElement;
import ru.selvotro.grossbuch.advert.sponser.SponsorBaseElement;
import ru.selvotro.grossbuch.client.envs.AdvertEnvVariables;

/**
 * Фабрика рекламных элементов: по типу секции строит элементы для всех
 * модулей этого типа из текущей конфигурации рекламной системы.
 */
public class AdvertObectFactory {

	private static final int BANNER = 0;
	private static final int JOURNAL = 1;
	private static final int SPONSOR = 2;
	private static final int AFTER_START = 3;
	private static final int BEFORE_START = 4;
	private static final int CREDIT = 5;
	private static final int CREDIT_CARD = 6;
	private static final int DEPOSIT = 7;
	private static final int BANK = 8;

	/**
	 * Создать список рекламных элементов заданного типа
	 * @param inType тип секции (BANNER ... BANK)
	 * @return список элементов, пустой если модулей этого типа нет
	 */
	public static ArrayList<CommonAdvertBaseElement> createAdvertObjectList(int inType) {
		ArrayList<CommonAdvertBaseElement> resultList = new ArrayList<CommonAdvertBaseElement>();
		NodeList modules = getConfigurationByType(inType);
		String currentID = null;

		for (int i = 0; i < modules.getLength(); i++) {
			currentID = ((Element)modules.item(i)).getAttribute("moduleUniqueID");
			// модуль, чьи данные не пришли с сервера, пропускается
			if (new File(AdvertEnvVariables.getInstance().getDescriptionFilePathByName(currentID)).isFile()) {
				resultList.add(createAdvertObject(inType, currentID));
			}
		}// :~
		return resultList;
	}// :~

	/**
	 * Получить модули секции заданного типа
	 * @param inType тип секции
	 * @return модули секции
	 */
	private static NodeList getConfigurationByType(int inType) {
		AdvertConfiguration configuration = AdvertConfiguration.getInstance();

		switch (inType) {
			case BANNER:
				return configuration.getAdvertBannerConfiguration();
			case JOURNAL:
				return configuration.getAdvertJournalConfiguration();
			case SPONSOR:
				return configuration.getAdvertSponserConfiguration();
			case AFTER_START:
				return configuration.getAdvertAfterStartConfiguration();
			case BEFORE_START:
				return configuration.getAdvertBeforeStartConfiguration();
			case CREDIT:
				return configuration.getAdvertCreditConfiguration();
			case CREDIT_CARD:
				return configuration.getAdvertCreditCardConfiguration();
			case DEPOSIT:
				return configuration.getAdvertDepositConfiguration();
			case BANK:
				return configuration.getAdvertBankConfiguration();
			default:
				throw new IllegalArgumentException("Неизвестный тип рекламного модуля: " + inType);
		}
	}// :~

	/**
	 * Создать рекламный элемент заданного типа
	 * @param inType тип секции
	 * @param inUniqueID уникальный идентификатор модуля
	 * @return рекламный элемент
	 */
	private static CommonAdvertBaseElement createAdvertObject(int inType, String inUniqueID) {
		switch (inType) {
			case BANNER:
				return new BannerBaseElement(inUniqueID);
			case JOURNAL:
				return new JournalBaseElement(inUniqueID);
			case SPONSOR:
				return new SponsorBaseElement(inUniqueID);
			case AFTER_START:
				return new AfterStartBaseElement(inUniqueID);
			case BEFORE_START:
				return new BeforeStartBaseElement(inUniqueID);
			case CREDIT:
				return new CreditBaseElement(inUniqueID);
			case CREDIT_CARD:
				return new CreditCardBaseElement(inUniqueID);
			case DEPOSIT:
				return new DepositBaseElement(inUniqueID);
			default:
				return new BankBaseElement(inUniqueID);
		}
	}// :~

}// :~
