<?xml version="1.0" encoding="UTF-8"?>
<!--
  Input: log.xml or the short log made by cut.xslt.
  Output: an HTML page (UTF-8) for TipShower, newest version first.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8"/>
	<xsl:template match="/">
		<html>
			<head>
				<title>Что нового</title>
				<style type="text/css">body { font-family: Dialog; font-size: 11pt; margin: 4px; }</style>
			</head>
			<body>
				<xsl:for-each select="log/version">
					<xsl:sort select="@id" data-type="number" order="descending"/>
					<p>
						<b>Версия <xsl:value-of select="@name"/></b>
						<xsl:if test="@date">
							<xsl:text> (</xsl:text><xsl:value-of select="@date"/><xsl:text>)</xsl:text>
						</xsl:if>
					</p>
					<ul>
						<xsl:for-each select="change">
							<li><xsl:value-of select="."/></li>
						</xsl:for-each>
					</ul>
				</xsl:for-each>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
