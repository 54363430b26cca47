<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<helpset version="2.0">
	<title>Справка по разделам</title>
	<maps>
		<homeID>system</homeID>
		<mapref location="map.jhm"/>
	</maps>
	<view>
		<name>system</name>
		<label>Начало работы</label>
		<type>javax.help.TOCView</type>
		<data>toc_system.xml</data>
	</view>
	<view>
		<name>accounts</name>
		<label>Счета</label>
		<type>javax.help.TOCView</type>
		<data>toc_accounts.xml</data>
	</view>
	<view>
		<name>operations</name>
		<label>Операции</label>
		<type>javax.help.TOCView</type>
		<data>toc_operations.xml</data>
	</view>
	<view>
		<name>smses</name>
		<label>Сообщения</label>
		<type>javax.help.TOCView</type>
		<data>toc_smses.xml</data>
	</view>
	<view>
		<name>categories</name>
		<label>Категории</label>
		<type>javax.help.TOCView</type>
		<data>toc_categories.xml</data>
	</view>
	<view>
		<name>planing</name>
		<label>Планирование</label>
		<type>javax.help.TOCView</type>
		<data>toc_planing.xml</data>
	</view>
	<view>
		<name>dirty</name>
		<label>Фиксация</label>
		<type>javax.help.TOCView</type>
		<data>toc_dirty.xml</data>
	</view>
	<view>
		<name>budgets</name>
		<label>Бюджеты</label>
		<type>javax.help.TOCView</type>
		<data>toc_budgets.xml</data>
	</view>
</helpset>
